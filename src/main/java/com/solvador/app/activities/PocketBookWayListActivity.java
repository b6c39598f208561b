/*
 * Lists route images decoded from a JSON array passed in the intent. A tap on a row hands that
 * entry's link URL and its share title, description and picture to UIUtils.change2Page. init
 * parses the extra, sets the title and sets the layout. initView finds the list, adds a footer and
 * wires the click handler. initData attaches the adapter, which reads the list field on every
 * call.
 */
package com.solvador.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.adapters.MyAdapter;
import com.solvador.app.net.model.response.PocketbookFirstResp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PocketBookWayListActivity extends BaseActivity {

    /**
     * Starts empty, so no rows show when the extra is missing or empty; init replaces it with the
     * parsed list.
     */
    private List<PocketbookFirstResp.BookChaptersBean.BookcontentBean> list = new ArrayList<>();

    /**
     * Reads the list field on each call, so it sees the list that init assigned.
     */
    private MyAdapter adapter = new MyAdapter() {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated only when there is no recycled view; later reuses take the image
            // view from the holder kept in the tag.
            if (convertView == null) {
                convertView = View.inflate(PocketBookWayListActivity.this, R.layout.item_pocketbook_way, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_pocketbook_way = (ImageView) convertView.findViewById(R.id.iv_pocketbook_way);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DisplayUtils.displayImage(list.get(position).getImgurl(), viewHolder.iv_pocketbook_way);
            return convertView;
        }
    };

    @Override
    protected void init() {
        setTitle(getIntent().getStringExtra("pocketbook_way_title"));
        String way_list_s = getIntent().getStringExtra("pocketbook_way_list");
        // A missing or empty extra skips parsing and keeps the empty list.
        if (!TextUtils.isEmpty(way_list_s)){
            list = JSON.parseArray(way_list_s, PocketbookFirstResp.BookChaptersBean.BookcontentBean.class);


        }

        setContentView(R.layout.activity_pocketbook_way_list);

    }

    private ListView lv_common;
    @Override
    protected void initView() {
        lv_common = (ListView) findViewById(R.id.lv_common);
        View view = View.inflate(this,R.layout.view_more_notice,null);
        // The footer is added before initData sets the adapter, since older Android versions
        // reject addFooterView after setAdapter.
        lv_common.addFooterView(view);
        lv_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // the footer row has no entry in the list
                if (position >= list.size()) {
                    return;
                }
                // With two entries the footer is position 2 and returns above, so only positions 0
                // and 1 reach here and index the list directly.
                PocketbookFirstResp.BookChaptersBean.BookcontentBean bean = list.get(position);
                UIUtils.change2Page( bean.getLnkurl(), bean.getSharettl(), bean.getSharedes(),  bean.getSharepic());
            }
        });
    }

    @Override
    protected void initData() {
        lv_common.setAdapter(adapter);

    }
    /**
     * Caches the row's image view between reuses.
     */
    private class ViewHolder {
        ImageView iv_pocketbook_way;
    }
}
