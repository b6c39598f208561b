/*
 * Shows the file-display layout and keeps a URL list holding a single empty entry; initData does
 * nothing, so no request is made.
 */
package com.solvador.app.activities;

import com.solvador.app.R;

import java.util.ArrayList;
import java.util.List;

public class NetApiActivity extends BaseActivity {
    private List<String> urls = new ArrayList<String>();

    @Override
    protected void init() {
        urls.add("");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_file_display);
    }

    @Override
    protected void initData() {

    }
}
