/*
 * Bottom-anchored list dialog that shows each area from Constant.areaList as "name(tel code)" and
 * enables only the row whose name matches the area passed in. initView inflates the layout and
 * wires the item tap, and initData attaches the adapter, so initView must have run first or
 * lv_area_choose is still null. A tap hands the chosen area to the optional listener and dismisses
 * the dialog.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.application.Constant;
import com.solvador.app.net.model.bean.Area;

import java.util.ArrayList;

public class AreaChooseDialog extends BaseDialog {
    /**
     * Holds the same list object as Constant.areaList with no copy, so changes made to that list
     * show up here.
     */
    private ArrayList<Area> areas = Constant.areaList;
    private Area checkedArea;
    private ListView lv_area_choose;
    private OnAreaChooseListener listener;
    private Context context;

    public interface OnAreaChooseListener {
        void setOnAreaChoose(Area area);
    }

    public AreaChooseDialog(Context context, Area area) {
        super(context);
        this.checkedArea = area;
        this.context = context;
    }

    public void setOnAreaChooseLister(OnAreaChooseListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData() {
        // When the shared list is null no adapter is set and the list stays empty.
        if (areas != null) {
            lv_area_choose.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return areas.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    // Rows are recycled, so both the enabled state and the text are set on every
                    // call and a reused row keeps nothing from its earlier position.
                    if (convertView == null)
                        convertView = View.inflate(context, R.layout.item_area, null);
                    TextView tv = (TextView) convertView.findViewById(R.id.tv_area);
                    Area area = areas.get(position);
                    // checkedArea must be non-null. Only the row whose name equals the checked
                    // area's name exactly is enabled.
                    tv.setEnabled(area.getAreaName().contentEquals(checkedArea.getAreaName()));
                    // For example, a name "A" with tel code "86" is shown as "A(86)".
                    tv.setText(area.getAreaName() + "(" + area.getAreaTelCode() + ")");
                    return convertView;
                }
            });
        }
    }

    @Override
    protected void initView() {
        Window window = getWindow();//将窗口位置置于底部
        window.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_area_choose);
        // Touching outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        lv_area_choose = (ListView) findViewById(R.id.lv_area_choose);
        lv_area_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The listener is optional; the dialog is dismissed either way.
                if (listener != null)
                    listener.setOnAreaChoose(areas.get(position));
                dismiss();
            }
        });
    }

}
