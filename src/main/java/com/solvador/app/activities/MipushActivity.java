/*
 * Handles a tapped push notification by parsing its JSON "body" extra into a UMessage and routing
 * the user on the message's "openType" extra. The value "native", or no openType at all, opens
 * SplashActivity. The value "H5" opens WebViewActivity with the extra's url and an empty title.
 * Each routed path, and a body that fails to parse, finishes this activity afterwards.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvador.app.SplashActivity;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushActivity extends UmengNotifyClickActivity {
    private static String TAG = MipushActivity.class.getName();
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.w("hzc_push", "MipushActivity.onCreate");
    }

    @Override
    public void onMessage(Intent intent) {
        LogUtils.w("hzc_push", "MipushActivity.onMessage");
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        LogUtils.w("hzc_push", "msg:"+body);
        try {
            // A malformed body makes the JSONObject constructor throw JSONException, which lands
            // in the catch below and falls back to SplashActivity.
            JSONObject msgJsonObject = new JSONObject(body);
            UMessage uMessage = new UMessage(msgJsonObject);
            Message msg = Message.obtain();
            msg.obj = body;
            handler.sendMessage(msg);
            
            // Without an openType extra the fallback is SplashActivity; an openType other than
            // "native" or "H5" matches neither branch, so nothing is started and this activity
            // stays open.
            if(uMessage!=null&&uMessage.extra!=null&&uMessage.extra.get("openType")!=null){
                String openType = uMessage.extra.get("openType");
                if(openType.equals("native")){
                    // Intents here are built on the context from UIUtils rather than on this
                    // activity.
                    UIUtils.startActivity(new Intent(UIUtils.getContext(), SplashActivity.class));
                    finish();
                }else if(openType.equals("H5")){
                    // The url is read straight from the message extras, so a missing "url" key
                    // passes a null url extra.
                    UIUtils.startActivity(new Intent(UIUtils.getContext(), WebViewActivity.class).putExtra("title", "").putExtra("url", uMessage.extra.get("url")));
                    finish();
                }
            }else{
                UIUtils.startActivity(new Intent(UIUtils.getContext(), SplashActivity.class));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UIUtils.startActivity(new Intent(UIUtils.getContext(), SplashActivity.class));
            finish();
        }
    }
}
