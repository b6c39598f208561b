/*
 * Shows a list of messages with pull-to-refresh: initView wires a SwipeRefreshLayout and binds a
 * MessageAdapter to the ListView, and initData fills that adapter with ten locally built
 * MessageBean items titled with a fixed prefix plus their index. initData must run after initView,
 * because it hands the list to the adapter that initView creates.
 */
package com.solvador.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.solvador.app.R;
import com.solvador.app.adapters.MessageAdapter;
import com.solvador.app.net.model.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {


    private ListView message_list;
    private MessageAdapter messageAdapter;
    private SwipeRefreshLayout message_swipe_refresh_layout;


    /**
     * Backing data handed to the adapter; it is rebuilt from scratch each time initData runs.
     */
    private List<MessageBean> mbList;

    @Override
    protected void init() {
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void initView() {
        message_swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.message_swipe_refresh_layout);
        message_list = (ListView) findViewById(R.id.message_list);
        messageAdapter = new MessageAdapter(mContext);
        message_list.setAdapter(messageAdapter);

        // 刷新
        message_swipe_refresh_layout.setColorSchemeResources(R.color.theme_title_blue);
        message_swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped again within the same callback, and the list itself is
                // not reloaded here.
                if (!message_swipe_refresh_layout.isRefreshing()) {
                    message_swipe_refresh_layout.setRefreshing(true);
                }
                message_swipe_refresh_layout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initData() {
        mbList = new ArrayList<>();
        //以下开始添加数据
        for (int i = 0; i < 10; i++) {
            MessageBean mb = new MessageBean();
            mb.setTitle("示例应用" + i);
            mbList.add(mb);
        }
        messageAdapter.initItems(mbList);
    }
}
