/*
 * Shows a pull-to-refresh list of class items loaded through NetDataManager and opens the tapped
 * item's link in WebViewActivity. When the fragment becomes visible with no data, it loads through
 * getHomeIndex; a pull-down reloads through getHomeIndexNet. Both callbacks read the shared
 * NetDataManager.getInstance().chtContents list and store it in chtContentses. They then hand it
 * to the adapter, which reads that field on every getCount and getView.
 */
package com.solvador.app.fragments;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.listeners.OnCommResultListener;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.model.bean.ChtContents;
import com.solvador.app.utils.DateUtils;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

import java.util.Date;
import java.util.List;

@Deprecated
public class HuiSchoolFragment extends BaseFragment {

    private ListView lv_selection_classes;
    private SwipeRefreshLayout srl_selection_classes;
    private SelectClassAdapter selectClassAdapter;
    /**
     * Null until the first successful load; the adapter is created only after this is set, so
     * getCount never sees it null.
     */
    private List<ChtContents> chtContentses;
    private RelativeLayout rl_title;

    @Override
    protected View createView() {
        View view = UIUtils.inflate(R.layout.fragment_selection_class);
        lv_selection_classes = (ListView) view.findViewById(R.id.lv_selection_classes);
        srl_selection_classes = (SwipeRefreshLayout) view.findViewById(R.id.srl_selection_classes);
        srl_selection_classes.setColorSchemeResources(R.color.theme_title_blue);
        srl_selection_classes.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When a swipe triggers this, the layout already shows the spinner, so it is only
                // switched on if it is not.
                if (!srl_selection_classes.isRefreshing()) {
                    srl_selection_classes.setRefreshing(true);
                }
                getDataFromNet();
            }
        });
        // Adds a blank row after the items; its position equals chtContentses.size(), which the
        // click guard rejects.
        View view1 = UIUtils.inflate(R.layout.view_tab_blank);
        lv_selection_classes.addFooterView(view1);
        lv_selection_classes.setOnItemClickListener(onItemClickListener);
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only once the view exists (srl_selection_classes is set in createView) and while
        // the list is null or empty, so returning to a filled page does not reload it.
        if (isVisibleToUser && srl_selection_classes != null && (chtContentses == null || chtContentses.size() == 0)) {
            if (!srl_selection_classes.isRefreshing()) {
                srl_selection_classes.setRefreshing(true);
            }
            initData();
        }
    }

    private void initData() {
        NetDataManager.getInstance().getHomeIndex(new OnCommResultListener() {
            @Override
            public void onResult(boolean hasContent) {
                // The spinner is stopped on both outcomes; when there is no content, the previous
                // list and adapter stay as they were.
                srl_selection_classes.setRefreshing(false);
                if (hasContent) {
                    processSelectClassData(NetDataManager.getInstance().chtContents);
                }
            }
        });
    }

    private void getDataFromNet() {
        NetDataManager.getInstance().getHomeIndexNet(new OnCommResultListener() {
            @Override
            public void onResult(boolean hasContent) {
                srl_selection_classes.setRefreshing(false);
                if (hasContent) {
                    processSelectClassData(NetDataManager.getInstance().chtContents);
                }
            }
        });
    }

    /**
     * Stores the list reference rather than a copy, so the adapter shows whatever this list holds.
     */
    private void processSelectClassData(List<ChtContents> list) {
        this.chtContentses = list;
        // The first result creates and attaches the adapter; later results reattach it and notify,
        // so the rows redraw from the new list.
        if (selectClassAdapter == null) {
            selectClassAdapter = new SelectClassAdapter();
            lv_selection_classes.setAdapter(selectClassAdapter);
            LogUtils.d("new HotProductAdapter()");
        } else {
            lv_selection_classes.setAdapter(selectClassAdapter);
            selectClassAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each click is first reported to VdsAgent; then the item's link, title and share text are
     * passed as extras to WebViewActivity.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // The list has no header, so the click position indexes chtContentses directly; the
            // footer row has no entry.
            if (chtContentses == null || position >= chtContentses.size()) {
                return;
            }
            ChtContents chtcon = chtContentses.get(position);
            UIUtils.startActivity(new Intent(getActivity(), WebViewActivity.class)
                    .putExtra("url", chtcon.getLnkurl()).putExtra("shareTitle", chtcon.getTitle()).putExtra("shareContent", chtcon.getShareContent()));
        }
    };

    class SelectClassAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return chtContentses.size();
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
            ViewHolder holder;
            // Holder reuse: a newly inflated row keeps its looked-up views in its tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.item_select_classes);
                holder = new ViewHolder();
                holder.iv_select_class_img = (ImageView) convertView.findViewById(R.id.iv_select_class_img);
                holder.tv_select_class_title = (TextView) convertView.findViewById(R.id.tv_select_class_title);
                holder.tv_select_class_readers = (TextView) convertView.findViewById(R.id.tv_select_class_readers);
                holder.tv_select_class_time = (TextView) convertView.findViewById(R.id.tv_select_class_time);
                holder.tv_select_class_notice = (TextView) convertView.findViewById(R.id.tv_select_class_notice);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ChtContents chtcon = chtContentses.get(position);
            DisplayUtils.displayRoundRectImage(chtcon.getBigPicture(), holder.iv_select_class_img);
            holder.tv_select_class_title.setText(chtcon.getTitle());
            holder.tv_select_class_readers.setText(chtcon.getReaders() + "");
            // Herald items show the notice and the holding time, formatted from epoch milliseconds
            // as month and day followed by hour and minute. holdingTime is unboxed into new Date,
            // so it must be non-null for these items.
            if (chtcon != null && chtcon.getIsHerald()) {
                holder.tv_select_class_notice.setVisibility(View.VISIBLE);
                holder.tv_select_class_time.setVisibility(View.VISIBLE);
                Long holdingTime = chtcon.getHoldingTime();
                String dateText = DateUtils.format(new Date(holdingTime), "MM月dd日 HH:mm");
                holder.tv_select_class_time.setText(dateText);
            } else {
                // INVISIBLE rather than GONE keeps the space of both views, so rows keep the same
                // layout whether or not they are heralds.
                holder.tv_select_class_notice.setVisibility(View.INVISIBLE);
                holder.tv_select_class_time.setVisibility(View.INVISIBLE);

            }

            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv_select_class_img;
        TextView tv_select_class_title;
        TextView tv_select_class_readers;
        TextView tv_select_class_time;
        TextView tv_select_class_notice;

    }

    /**
     * rl_title is set in createView, so this works only after the view has been created.
     */
    public void hideTitle() {
        rl_title.setVisibility(View.GONE);
    }
}
