/*
 * Shows a promotional image pop-up pinned to the top of the screen at full display width. The
 * image URL and link target come from the MktAppElasticLayerResp given to the constructor; tapping
 * the image opens that link in WebViewActivity, records an app_tc event with GrowingIO and TCAgent
 * and dismisses the dialog. Every dismiss, whether from the image or the close button, also
 * records app_tc_closed, so an image tap yields both events.
 */
package com.solvador.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.retrofit.response.MktAppElasticLayerResp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.LogUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 广告图片弹出框 -- 屏幕宽度
public class AdvertisementDialog4 extends Dialog {

    private Context mContext;
    private ImageView img_advertisement, img_close;
    private LinearLayout ll_dialog;
    private FrameLayout fl_dialog;



    /**
     * Source of the image URL and link; it is read in initView, on clicks and in dismiss, so it
     * must not be null.
     */
    private MktAppElasticLayerResp advertisingMainResp;

    /**
     * Uses the CenterDialog style; the context is kept for starting WebViewActivity and for
     * TCAgent events.
     */
    public AdvertisementDialog4(Context context, MktAppElasticLayerResp advertisingMainResp) {
        super(context, R.style.CenterDialog);
        mContext = context;
        this.advertisingMainResp = advertisingMainResp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    protected void initView() {
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_advertisement2);
        img_advertisement = (ImageView) findViewById(R.id.img_advertisement);
        img_close = (ImageView) findViewById(R.id.img_close);
        // Image loading starts as soon as the view exists, using the URL from the response.
        DisplayUtils.displayRoundRectImage(advertisingMainResp.getImgUrl(), img_advertisement, 4);
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
        fl_dialog = (FrameLayout) findViewById(R.id.fl_dialog);
        img_advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The web page is started before tracking, so a JSONException in tracking cannot
                // stop navigation.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", advertisingMainResp.getAcyLink());
                mContext.startActivity(intent);
                try {
                    // Both trackers receive the image URL under the same pop_up key.
                    GrowingIO.getInstance().track("app_tc", new JSONObject().put("pop_up", advertisingMainResp.getImgUrl()));
                    LogUtils.e("growingIo---","app_tc--"+advertisingMainResp.getImgUrl());
                    Map<String, Object> map = new HashMap<>();
                    map.put("pop_up", advertisingMainResp.getImgUrl());
                    TCAgent.onEvent(mContext,"app_tc","app_tc",map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        // The listener does nothing besides the instrumentation call, but it makes the frame
        // clickable, so taps on it are consumed there.
        fl_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

    }

    @Override
    public void dismiss() {
        // The dialog closes first; the close event is then recorded on every call, including the
        // one made after an image tap.
        super.dismiss();
        try {
            GrowingIO.getInstance().track("app_tc_closed",   new JSONObject().put("pop_up", advertisingMainResp.getImgUrl()));
            LogUtils.e("growingIo---","app_tc_closed--"+advertisingMainResp.getImgUrl());
            Map<String, Object> map = new HashMap<>();
            map.put("pop_up", advertisingMainResp.getImgUrl());
            TCAgent.onEvent(mContext,"app_tc_closed","app_tc_closed",map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void initData() {
    }

    @Override
    public void show() {
        super.show();
        // Width is set after super.show(), once the window is showing; the default display's
        // getWidth gives the full screen width in pixels.
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.CenterDialog_Animation);
    }
}
