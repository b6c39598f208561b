/*
 * Dialog listing a "no travel plans" entry followed by the current month and the twelve months
 * after it, each formatted as a year-and-month label. initView inflates the layout and makes the
 * outer frame dismiss on tap. initData builds timeList, attaches TimeAdapter and wires item taps.
 * A tap hands the chosen label to the listener, records checkItem so the adapter marks that row,
 * and dismisses the dialog.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CDLTimeDialog extends BaseDialog {
    FrameLayout cdl_dialog_time_fl;
    ListView cdl_dialog_time_list;
    TimeAdapter timeAdapter;
    List<String> timeList;

    /**
     * -1 matches no position, so no row is marked until one is chosen.
     */
    int checkItem = -1;

    public CDLTimeDialog(Context context) {
        super(context);
    }

    private CDLTimeOnSelectListener cdlTimeOnSelectListener;

    public void setCdlTimeOnSelectListener(CDLTimeOnSelectListener cdlTimeOnSelectListener) {
        this.cdlTimeOnSelectListener = cdlTimeOnSelectListener;
    }

    public interface CDLTimeOnSelectListener {
        void onSelect(String time);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_cdl_time);
        cdl_dialog_time_list = (ListView) findViewById(R.id.cdl_dialog_time_list);
        cdl_dialog_time_fl = (FrameLayout) findViewById(R.id.cdl_dialog_time_fl);
        cdl_dialog_time_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        timeList = new ArrayList<>();
        timeAdapter = new TimeAdapter();
        cdl_dialog_time_list.setAdapter(timeAdapter);
        // The placeholder sits at position 0, so month entries start at position 1.
        timeList.add("暂无出行计划");

        // 列出从本月起的 13 个月
        Calendar cal = Calendar.getInstance();
        // Uses the default locale; the pattern gives only year and month, so the day set below
        // never shows.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        // Calendar is lenient, so an out-of-range month carries into the year. For example, month
        // index 11 plus 13 gives 24, which becomes index 0 two years later. Both ends are taken on
        // the 1st, so a 29th-31st neither overflows the end nor drifts while stepping.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 13);
        // endDate keeps the time of day from Calendar.getInstance(), and beginDate is taken a
        // moment later, so when cal reaches the end month it is not before endDate and that month
        // is left out. For example, with the current month at index 2 the loop adds indexes 2
        // through 14, that is 13 months, and timeList then holds 14 entries.
        Date beginDate = new Date();
        Date endDate = cal.getTime();
        cal.setTime(beginDate);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        while (cal.getTime().before(endDate)) {
            String format = sdf.format(cal.getTime());
            timeList.add(format);
            cal.add(Calendar.MONTH, 1);
        }
        timeAdapter.notifyDataSetChanged();

        // The listener is attached only after the list is filled. cdlTimeOnSelectListener is not
        // null-checked, so it must be set before a row is tapped.
        cdl_dialog_time_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                cdlTimeOnSelectListener.onSelect(timeList.get(position));
                // Stored after the callback, so getView marks this row on any later redraw of the
                // list.
                checkItem = position;
                dismiss();
            }
        });
    }

    class TimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return timeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.item_cdl_time_select);
            }
            ImageView implImg = (ImageView) convertView.findViewById(R.id.item_cdl_select_time_img);
            TextView text = (TextView) convertView.findViewById(R.id.item_cdl_select_time_text);
            // Both branches set the enabled state, colour and check-mark visibility, because
            // recycled rows may carry the other state.
            if (position == checkItem) {
                text.setEnabled(false);
                text.setTextColor(UIUtils.getColor(R.color.text_green_00b07c));
                implImg.setVisibility(View.VISIBLE);
            } else {
                text.setEnabled(true);
                text.setTextColor(UIUtils.getColor(R.color.text_black_2e3e4c));
                implImg.setVisibility(View.GONE);
            }
            text.setText(timeList.get(position));
            return convertView;
        }
    }
}
