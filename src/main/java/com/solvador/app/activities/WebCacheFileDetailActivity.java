/*
 * Shows the locally cached copy of one web resource as plain text; the item passed in the
 * serializable "bean" extra supplies both the screen title and the cache key. All setup happens in
 * initN, while initData and initView are left empty. The cache file is found on external storage
 * by hashing the item's url and version, then read line by line into the content view. The back
 * button just finishes the activity.
 */
package com.solvador.app.activities;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.retrofit.response.CacheDataResp;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.MD5Encoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class WebCacheFileDetailActivity extends NoTitleBaseActivity{

    private TextView tv_title;
    private ImageView img_back;
    private TextView tv_content;

    private CacheDataResp.CacheBean bean;
    @Override
    protected void initN() {
        setContentView(R.layout.activity_webcachefiledetail);

        // The screen must be started with a "bean" extra, because bean.getName() and the path
        // below dereference it without a check.
        bean = (CacheDataResp.CacheBean) getIntent().getSerializableExtra("bean");

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);

        tv_title.setText(bean.getName());
        String content ="";
        // When external storage is not mounted, nothing is read and tv_content is never set.
        if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
            try {

                // cache file name is the MD5 of url + version
                String path = android.os.Environment.getExternalStorageDirectory().getPath()+ "/hzc/"+ MD5Encoder.encode(bean.getUrl()+bean.getVersion());
                File file = new File(path);


                // A missing cache file is not treated as an error: content stays "" and the view
                // is set to empty text.
                if (file.exists()) {

                    FileInputStream fis = new FileInputStream(file);
                    InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                    BufferedReader br = new BufferedReader(isr);
                    try {
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        LogUtils.e("cachefile---",line);
                        // readLine strips line terminators, so each line gets "\n" back; the
                        // result therefore ends with one trailing newline, e.g. a two-line file
                        // gives "a\nb\n".
                        content +=line+"\n";
                    }

                    } finally {
                        isr.close();
                        br.close();
                    }

                }

            } catch (Exception e) {
                // A read failure is only logged, and any lines appended before it are still shown
                // by the setText below.
                e.printStackTrace();
                LogUtils.e("cachefile---exception",String.valueOf(e.getMessage()));
            }

            tv_content.setText(content);

        }


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
}
