/*
 * A share bar view that inflates a row of five share buttons, sends their clicks to ShareUtil, and
 * reports results through a static ShareListener. Callers build it from XML, call init to set the
 * context and decode the fallback icon, may register a listener, and then call a bindClickListener
 * variant. The Bitmap variant shares a given image. The URL variant shares a link with a thumbnail
 * that is loaded asynchronously into shareBitmap. init has to come before any click, because
 * mActivity goes to every share call. It also has to come before the URL bind, because that bind
 * falls back to the icon init decodes. Each bind replaces the click listener on all five buttons.
 */
package com.solvador.app.socialshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.share.BaseRequest;

import me.shaohui.shareutil.ShareUtil;
import me.shaohui.shareutil.share.ShareListener;

public class ShareThirdMarketGroup extends RelativeLayout {

    private Context mActivity;
    private OnClickListener onClickListener;
    /**
     * shareBitmap is the thumbnail the URL bind sends at click time; iconBitmap is the fallback
     * decoded by init.
     */
    private Bitmap shareBitmap, iconBitmap;
    private ImageView weixin, pengyouquan, weibo, qq, qq_zone;
    /**
     * Containers for the weibo and both QQ buttons, which the URL bind hides when onlyWeiXin is
     * "1"; the two WeChat buttons have no container field and so stay visible.
     */
    private LinearLayout ll_weibo, ll_qq, ll_qq_zone;
    /**
     * Receives only onStart directly; success, failure and cancel reach it through the adapter
     * stored in the static shareListener.
     */
    private OnShareListener onShareListener;

    /**
     * 微博分享请求，WeiboActivity 发送后清空
     */
    public static BaseRequest weiboRequest;

    public ShareThirdMarketGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and then added as this view's only child, with
        // full width and wrapped height.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_sharethirdmaket_oneline, null);
        weixin = (ImageView) view.findViewById(R.id.iv_share_weixin);
        pengyouquan = (ImageView) view.findViewById(R.id.iv_share_weixinquan);
        weibo = (ImageView) view.findViewById(R.id.iv_share_weibo);
        qq = (ImageView) view.findViewById(R.id.iv_share_qq);
        qq_zone = (ImageView) view.findViewById(R.id.iv_share_qq_zone);

        ll_weibo = (LinearLayout) view.findViewById(R.id.ll_weibo);
        ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
        ll_qq_zone = (LinearLayout) view.findViewById(R.id.ll_qq_zone);
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 给分享控件传递数据
     */
    public void init(Context activity) {
        mActivity = activity;
        // This icon is the URL bind's thumbnail when no image URL is given or the load fails;
        // until init runs it is null.
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_share);
    }

    /**
     * Static, so all instances share it: every click reads it at that moment, and the listener set
     * last receives the outcomes of shares from any instance.
     */
    public static ShareListener shareListener;

    public void setOnShareListener(ShareListener shareListener) {
        ShareThirdMarketGroup.shareListener = shareListener;
    }

    /**
     * 分享状态回调，onStart 收到所点按钮的 id 名
     */
    public interface OnShareListener {
        void onStart(String type);

        void onCancel();

        void onError();

        void onComplete();
    }

    /**
     * The outcomes reach the listener through a ShareListener set as the static shareListener, so
     * the last call wins here too.
     */
    public void setOnShareListener(final OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
        // The anonymous adapter calls the onShareListener parameter it captured, not the field, so
        // each registration builds its own adapter.
        setOnShareListener(new ShareListener() {
            @Override
            public void shareSuccess() {
                onShareListener.onComplete();
            }

            @Override
            public void shareFailure(Exception e) {
                onShareListener.onError();
            }

            @Override
            public void shareCancel() {
                onShareListener.onCancel();
            }
        });
    }


    /**
     * 各种分享的点击事件
     */
    public void bindClickListener(final Bitmap bitmap) {
        // Each click passes Bitmap.createBitmap(bitmap), an immutable bitmap that the platform may
        // return as the source itself or as a copy.
        onClickListener = new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // onStart fires before analytics and the share call, with the entry name of the
                // clicked view's id, for example iv_share_qq.
                if (onShareListener != null) {
                    onShareListener.onStart(getResources().getResourceEntryName(v.getId()));
                }
                switch (v.getId()) {
                    case R.id.iv_share_weixin://微信好友
                        // Only this variant records an analytics event for each platform before
                        // sharing.
                        HZCAnalytics.analyticsForCDLShareToWeChat(mActivity);
                        // Each button passes its own platform code to ShareUtil, and the URL bind
                        // uses the same code for each button.
                        ShareUtil.shareImage(mActivity, 3, Bitmap.createBitmap(bitmap), shareListener);
                        break;
                    case R.id.iv_share_weixinquan://微信朋友圈
                        HZCAnalytics.analyticsForCDLShareToMoments(mActivity);
                        ShareUtil.shareImage(mActivity, 4, Bitmap.createBitmap(bitmap), shareListener);
                        break;
                    case R.id.iv_share_weibo://新浪微博
                        HZCAnalytics.analyticsForCDLShareToWeibo(mActivity);
                        ShareUtil.shareImage(mActivity, 5, Bitmap.createBitmap(bitmap), shareListener);
                        break;
                    case R.id.iv_share_qq://QQ 好友
                        HZCAnalytics.analyticsForCDLShareToQQ(mActivity);
                        ShareUtil.shareImage(mActivity, 1, Bitmap.createBitmap(bitmap), shareListener);
                        break;
                    case R.id.iv_share_qq_zone://QQ 空间
                        HZCAnalytics.analyticsForCDLShareToQQZoom(mActivity);
                        ShareUtil.shareImage(mActivity, 2, Bitmap.createBitmap(bitmap), shareListener);
                        break;
                    default:
                        break;
                }
            }
        };
        // All five buttons share one listener, which tells them apart by view id.
        weixin.setOnClickListener(onClickListener);
        pengyouquan.setOnClickListener(onClickListener);
        weibo.setOnClickListener(onClickListener);
        qq.setOnClickListener(onClickListener);
        qq_zone.setOnClickListener(onClickListener);
    }

    /**
     * 同下，minishare 为空，即按普通链接分享
     */
    public void bindClickListener(String shareUrl, String title, String description, String imgeUrl, String onlyWeiXin) {
        bindClickListener(shareUrl, title, description, imgeUrl, onlyWeiXin, null);
    }

    /**
     * 各种分享的点击事件
     * shareUrl 分享链接
     * title
     * description
     * imgeUrl 分享图片地址，为空时使用默认图标
     * onlyWeiXin 为 "1" 时只显示微信分享
     * minishare 为 "miniApp" 时以小程序形式分享给微信好友
     */
    public void bindClickListener(final String shareUrl, final String title, final String description, final String imgeUrl, String onlyWeiXin, final String minishare) {
        // Only "1" hides the three containers. INVISIBLE keeps their space, so the WeChat buttons
        // do not move. No branch sets them visible again, so a later bind with another value
        // leaves them hidden.
        if (!StringUtils.isEmpty(onlyWeiXin)) {
            if (onlyWeiXin.equals("1")) {
                ll_weibo.setVisibility(View.INVISIBLE);
                ll_qq.setVisibility(View.INVISIBLE);
                ll_qq_zone.setVisibility(View.INVISIBLE);
            }
        }
        // TextUtils.isEmpty treats both null and "" as empty, and either one uses the icon
        // straight away.
        if (!TextUtils.isEmpty(imgeUrl)) {
            // The load is asynchronous. Until it completes or fails, shareBitmap keeps its
            // previous value (the fallback icon on the first bind), and a click in that window
            // shares that value.
            if (shareBitmap == null) {
                shareBitmap = iconBitmap;
            }
            ImageLoader.getInstance().loadImage(imgeUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    LogUtils.e("shareImageByteCount----", getBitmapSize(loadedImage) + "---" + imageUri);
                    // The click listener reads the shareBitmap field when a button is pressed, so
                    // clicks after this point share the loaded image.
                    shareBitmap = loadedImage;
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    // A failed load falls back to the init icon, replacing any image that an
                    // earlier bind loaded.
                    shareBitmap = iconBitmap;
                }
            });
        } else {
            shareBitmap = iconBitmap;
        }
        // shareUrl, title, description and minishare are fixed when the listener is created, but
        // shareBitmap is read from the field on each click.
        onClickListener = new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onShareListener != null) {
                    onShareListener.onStart(getResources().getResourceEntryName(v.getId()));
                }
                switch (v.getId()) {
                    case R.id.iv_share_weixin://微信好友
                        // Only the exact string "miniApp" sends WeChat friends through
                        // shareMedia2; null or any other value, such as "miniapp", uses
                        // shareMedia, and the other buttons ignore minishare.
                        if (minishare == null || !minishare.equals("miniApp")) {
                            // The utm_source suffix is added only to the log text; shareUrl is
                            // shared unchanged.
                            LogUtils.e("shareImageByteCount----", shareUrl + "&utm_source=weixin");
                            ShareUtil.shareMedia(mActivity, 3, title, description, shareUrl, shareBitmap, shareListener);
                        } else {
                            LogUtils.e("shareMiniUrl----", shareUrl);
                            ShareUtil.shareMedia2(mActivity, 3, title, description, shareUrl, shareBitmap, shareListener);
                        }
                        break;
                    case R.id.iv_share_weixinquan://微信朋友圈
                        ShareUtil.shareMedia(mActivity, 4, title, description, shareUrl, shareBitmap, shareListener);
                        break;
                    case R.id.iv_share_weibo://新浪微博
                        ShareUtil.shareMedia(mActivity, 5, title, description, shareUrl, shareBitmap, shareListener);
                        break;
                    case R.id.iv_share_qq://QQ 好友
                        ShareUtil.shareMedia(mActivity, 1, title, description, shareUrl, shareBitmap, shareListener);
                        break;
                    case R.id.iv_share_qq_zone://QQ 空间
                        ShareUtil.shareMedia(mActivity, 2, title, description, shareUrl, shareBitmap, shareListener);
                        break;
                    default:
                        break;
                }
            }
        };

        weixin.setOnClickListener(onClickListener);
        pengyouquan.setOnClickListener(onClickListener);
        weibo.setOnClickListener(onClickListener);
        qq.setOnClickListener(onClickListener);
        qq_zone.setOnClickListener(onClickListener);
    }

    /**
     * Chooses the byte count by API level: the allocation size from 19, the used size from 12, and
     * otherwise row bytes times height. For example, 400 row bytes and 50 rows give 20000. bitmap
     * must not be null.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // API 19
            return bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) { // API 12
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();                // earlier
    }
}
