/*
 * Lets a tester view and replace the three saved debug base addresses and see which offline
 * web-cache files are present. init sets the layout. initView binds the fields, fills them from
 * UrlConfig's saved values and wires the save button. The save button writes the fields back to
 * UrlConfig and points its live static address fields at them. initData reads the saved web-cache
 * config JSON, keeps each entry whose file exists, and hands the pairs to CacheFileAdapter.
 */
package com.solvador.app.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.adapters.CacheFileAdapter;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.retrofit.response.CacheDataResp;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.FileUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Debug screen (MainActivity's debug button): edits the saved debug base addresses of the API,
 * the H5 pages and the transfer H5 pages, and lists the offline web-cache files on the device;
 * tapping one opens its text.
 */
public class EngineerActivity extends BaseActivity {

    /**
     * These three fields are filled once from UrlConfig in initView and read back only when save
     * is tapped.
     */
    private EditText et_debug_base_url;
    private EditText et_h5_debug_base_url;
    private EditText et_transfer_h5_debug_base_url;
    private RecyclerView rv_cache_file;

    @Override
    protected void init() {
        // The layout must be set before initView, whose findViewById calls would find nothing
        // without it.
        setContentView(R.layout.activity_engineer);
        setTitle("工程师模式");
    }

    @Override
    protected void initView() {
        et_debug_base_url = (EditText) findViewById(R.id.et_debug_base_url);
        et_h5_debug_base_url = (EditText) findViewById(R.id.et_h5_debug_base_url);
        et_transfer_h5_debug_base_url = (EditText) findViewById(R.id.et_transfer_h5_debug_base_url);
        rv_cache_file = (RecyclerView) findViewById(R.id.rv_cache_file);
        rv_cache_file.setLayoutManager(new LinearLayoutManager(this));

        // Prefilling with the saved values means an untouched field saves back what was already
        // stored.
        et_debug_base_url.setText(UrlConfig.getDebugBaseUrl());
        et_h5_debug_base_url.setText(UrlConfig.getH5DebugBaseUrl());
        et_transfer_h5_debug_base_url.setText(UrlConfig.getTransferH5DebugBaseUrl());

        findViewById(R.id.bt_save_debug_url).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Values are trimmed before saving; an empty field is saved as empty text rather
                // than rejected.
                UrlConfig.setDebugBaseUrl(et_debug_base_url.getText().toString().trim());
                UrlConfig.setH5DebugBaseUrl(et_h5_debug_base_url.getText().toString().trim());
                UrlConfig.setTransferH5DebugBaseUrl(et_transfer_h5_debug_base_url.getText().toString().trim());
                // the requests and pages that follow go to the saved addresses
                UrlConfig.BASE_URL = UrlConfig.URL = UrlConfig.getDebugBaseUrl();
                // The live fields take the values read back through UrlConfig's getters, not the
                // raw field text.
                UrlConfig.H5_BASE_URL = UrlConfig.getH5DebugBaseUrl();
                UrlConfig.TRANSFER_H5_BASE_URL = UrlConfig.getTransferH5DebugBaseUrl();
                UIUtils.showToastSafe("已保存");
            }
        });
    }

    /**
     * The cached files are the ones named in the saved web-cache config that exist under
     * /hzc/ on external storage, named by the MD5 of url + version.
     */
    @Override
    protected void initData() {
        // Each list entry is a one-entry map pairing a cache bean with its file, the shape
        // CacheFileAdapter is given.
        List<Map<CacheDataResp.CacheBean, File>> files = new ArrayList<>();
        String config = CacheUtils.getWebCaheConfig();
        // With no saved config the list stays empty, and the adapter is still set, so the screen
        // shows an empty list.
        if (!StringUtils.isEmpty(config)) {
            CacheDataResp cacheDataResp = JSON.parseObject(config, CacheDataResp.class);
            for (CacheDataResp.CacheBean bean : cacheDataResp.getList()) {
                // A failure on one entry is logged and skipped, so the remaining entries are still
                // checked.
                try {
                    File file = FileUtils.getWebCacheFile(bean);
                    // Entries whose file is absent are left out, so only files actually on the
                    // device are listed.
                    if (file.exists()) {
                        Map<CacheDataResp.CacheBean, File> item = new HashMap<>();
                        item.put(bean, file);
                        files.add(item);
                    }
                } catch (Exception e) {
                    LogUtils.e("webcache----", e.getMessage());
                }
            }
        }
        rv_cache_file.setAdapter(new CacheFileAdapter(this, files));
    }
}
