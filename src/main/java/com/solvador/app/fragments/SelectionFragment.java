/*
 * Shows a pull-to-refresh list of content entries and opens a tapped entry in a web view. Loading
 * starts either when the fragment becomes visible while holding no entries (initData) or when the
 * user swipes down (getDataFromNet). Both callbacks read the list from the shared NetDataManager
 * instance field, not from the callback, and pass it to processSelectClassData. That method stores
 * the list in chtContentses, which the adapter and the click listener both read directly. The view
 * must exist before any load, because every callback touches srl_selection_classes.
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
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.listeners.OnCommResultListener;
import com.solvador.app.net.model.bean.ChtContents;
import com.solvador.app.utils.DateUtils;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

import java.util.Date;
import java.util.List;

public class SelectionFragment extends BaseFragment{

    private ListView lv_selection_classes;
    private SwipeRefreshLayout srl_selection_classes;
    /**
     * Read by getCount, getView and the click listener; replaced whole on every successful load
     * and null until the first one.
     */
    private List<ChtContents> chtContentses;
    /**
     * Created on the first successful load only, so getCount is first called after chtContentses
     * has been assigned.
     */
    private SelectClassAdapter selectClassAdapter;

    @Override
    protected View createView() {

        View ll_selection_class = UIUtils.inflate(R.layout.fragment_selection_class);
        lv_selection_classes = (ListView) ll_selection_class.findViewById(R.id.lv_selection_classes);
        srl_selection_classes = (SwipeRefreshLayout) ll_selection_class.findViewById(R.id.srl_selection_classes);

        //设置小菊花颜色
        srl_selection_classes.setColorSchemeResources(R.color.theme_title_blue);
        // A swipe loads through getHomeIndexNet, while the visibility-triggered load in initData
        // uses getHomeIndex.
        srl_selection_classes.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched on here only if it is not already showing.
                if (!srl_selection_classes.isRefreshing()) {
                    srl_selection_classes.setRefreshing(true);
                }
                //加载数据
                getDataFromNet();
            }
        });

        //添加一个底部占位条目
        View footView = UIUtils.inflate(R.layout.view_tab_blank);
        // The footer is a blank spacer row that the ListView places after the data rows, at
        // position chtContentses.size(), which is why the click listener ignores that position.
        lv_selection_classes.addFooterView(footView);
        lv_selection_classes.setOnItemClickListener(onItemClickListener);

        return ll_selection_class;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads only when the fragment turns visible, its view already exists (setUserVisibleHint
        // can be called before createView, leaving srl_selection_classes null) and no entries are
        // held, so switching back to a filled tab does not reload.
        if (isVisibleToUser && srl_selection_classes != null && (this.chtContentses==null || this.chtContentses.size()==0)) {
            //加载数据
            if (!srl_selection_classes.isRefreshing()) {
                srl_selection_classes.setRefreshing(true);
            }
            initData();
        }
    }

    private void initData() {
        //加载数据
        NetDataManager.getInstance().getHomeIndex(new OnCommResultListener() {
            @Override
            public void onResult(boolean result) {
                // On failure only the spinner stops; any list already shown stays as it was.
                if (result) {
                    processSelectClassData(NetDataManager.getInstance().chtContents);
                } else {
                    srl_selection_classes.setRefreshing(false);
                }
            }
        });
    }

    private void getDataFromNet() {
        NetDataManager.getInstance().getHomeIndexNet(new OnCommResultListener() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    processSelectClassData(NetDataManager.getInstance().chtContents);
                } else {
                    srl_selection_classes.setRefreshing(false);
                }
            }
        });
    }

    /**
     * A later load reuses the same adapter and calls notifyDataSetChanged, so the rows are rebuilt
     * from the new list.
     */
    private void processSelectClassData(List<ChtContents> result) {
        srl_selection_classes.setRefreshing(false);
        chtContentses = result;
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
     * 适配器
     */
    class SelectClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return chtContentses.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; rows are looked up in chtContentses by
            // position in getView and in the click listener instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
            // stored as the tag, and a reused row gets its holder back from that tag.
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.item_select_classes);
                viewHolder = new ViewHolder();
                viewHolder.iv_select_class_img = (ImageView) convertView.findViewById(R.id.iv_select_class_img);
                viewHolder.tv_select_class_title = (TextView) convertView.findViewById(R.id.tv_select_class_title);
                viewHolder.tv_select_class_readers = (TextView) convertView.findViewById(R.id.tv_select_class_readers);
                viewHolder.tv_select_class_time = (TextView) convertView.findViewById(R.id.tv_select_class_time);
                viewHolder.tv_select_class_notice = (TextView) convertView.findViewById(R.id.tv_select_class_notice);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ChtContents chtContent = chtContentses.get(position);
            DisplayUtils.displayRoundRectImage(chtContent.getBigPicture(), viewHolder.iv_select_class_img);
            viewHolder.tv_select_class_title.setText(chtContent.getTitle());
            // Appending an empty string makes the count a String, so setText shows it as text
            // rather than taking a numeric overload.
            viewHolder.tv_select_class_readers.setText(chtContent.getReaders() + "");
            // Both branches set visibility because a recycled row may still carry the state of the
            // entry it showed before; INVISIBLE keeps the hidden views' space in the row layout.
            if (chtContent != null && chtContent.getIsHerald()) {
                viewHolder.tv_select_class_notice.setVisibility(View.VISIBLE);
                viewHolder.tv_select_class_time.setVisibility(View.VISIBLE);
                // The holding time is turned into a Date as epoch milliseconds and shown as month,
                // day, hour and minute.
                Long time = chtContent.getHoldingTime();
                String formattedTime = DateUtils.format(new Date(time), "MM月dd日 HH:mm");
                viewHolder.tv_select_class_time.setText(formattedTime);
            } else {
                viewHolder.tv_select_class_notice.setVisibility(View.INVISIBLE);
                viewHolder.tv_select_class_time.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv_select_class_img;//精选课程图片
        TextView tv_select_class_title;//精选课程标题
        TextView tv_select_class_readers;//精选课程观看人数
        TextView tv_select_class_time;//精选课程上课时间
        TextView tv_select_class_notice;//精选课程上课通知
    }

    //每一条数据的点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //底部占位条目没有对应数据
            if (chtContentses == null || position >= chtContentses.size()) {
                return;
            }
            ChtContents chtContent = chtContentses.get(position);
            // Passes the entry's link, title and share text to WebViewActivity under the keys url,
            // shareTitle and shareContent.
            UIUtils.startActivity(new Intent(getActivity(), WebViewActivity.class)
                    .putExtra("url", chtContent.getLnkurl())
                    .putExtra("shareTitle", chtContent.getTitle())
                    .putExtra("shareContent", chtContent.getShareContent())
            );
        }
    };
}
