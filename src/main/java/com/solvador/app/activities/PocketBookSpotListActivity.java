/*
 * Lists spot images decoded from a JSON array passed in the intent, drawing each with rounded
 * corners, and opens SpotViewPagerActivity with the content id of the tapped entry. init parses
 * the extra, sets the title and sets the layout. initView finds the list, adds a footer row and
 * wires the click handler. initData then attaches the adapter, which reads the list field on every
 * call.
 */
package com.solvador.app.activities;

import android.content.Intent;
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

public class PocketBookSpotListActivity extends BaseActivity {

    /**
     * Starts empty, so the list shows no rows when the extra is missing or empty; init replaces it
     * with the parsed list.
     */
    private List<PocketbookFirstResp.BookChaptersBean.BookcontentBean> list = new ArrayList<>();

    /**
     * Reads the list field on each call rather than a copy, so the list assigned in init is what
     * it shows.
     */
    private MyAdapter adapter = new MyAdapter() {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated only when there is no recycled view; the holder stored in the tag
            // saves repeating findViewById on reuse.
            if (convertView == null) {
                convertView = View.inflate(PocketBookSpotListActivity.this, R.layout.item_pocketbook_viewspot, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_pocketbook_viewspot = (ImageView) convertView.findViewById(R.id.iv_pocketbook_viewspot);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DisplayUtils.displayRoundRectImage(list.get(position).getImgurl(), viewHolder.iv_pocketbook_viewspot,4);
            return convertView;
        }
    };

    @Override
    protected void init() {
        setTitle(getIntent().getStringExtra("pocketbook_spot_title"));
        String spot_list_s = getIntent().getStringExtra("pocketbook_spot_list");
        // A missing or empty extra skips parsing and keeps the empty list.
        if (!TextUtils.isEmpty(spot_list_s)){
            list = JSON.parseArray(spot_list_s, PocketbookFirstResp.BookChaptersBean.BookcontentBean.class);
        }

        setContentView(R.layout.activity_listview);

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
                // With three entries the footer is at position 3 and is stopped above. Positions 0
                // to 2 map straight to list indexes because there is no header row.
                UIUtils.startActivity(new Intent(UIUtils.getContext(),SpotViewPagerActivity.class).putExtra("pocketbook_content_id",list.get(position).getContentiD()+""));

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
        ImageView iv_pocketbook_viewspot;
    }
}
