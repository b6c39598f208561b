/*
 * Shows one web page in a MyWebViewLayout. init reads the "url" extra, sets a green status bar and
 * the layout, and initView finds the web view. initData loads the url only when it is non-empty.
 */
package com.solvador.app.activities;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.solvador.app.R;
import com.solvador.app.views.MyWebViewLayout;

public class MyWebviewActivity extends BaseActivity {
    private MyWebViewLayout mwv_test;
    private String url;

    @Override
    protected void init() {
        setStateBarColor(Color.GREEN);
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_mywebview);
        Log.e("xaxx", "MyWebviewActivity------->>>");
    }

    @Override
    protected void initView() {
        mwv_test = (MyWebViewLayout) findViewById(R.id.mwv_test);
    }

    @Override
    protected void initData() {
        if(!TextUtils.isEmpty(url))
            mwv_test.loadUrl(url);
    }
}
