/*
 * Runs a four-page guide pager. It shows a title that fades and changes per page, a row of page
 * dots, and entry points that send the user onward. init does all of the setup: it wires the skip
 * icon, the join button and the bottom text, builds the auto-advance Handler, and attaches the
 * fragments and the page listener. The two buttons branch on login state, the stored
 * information-valid flag and CacheUtils.getCdlStatus(). Depending on these, they go to
 * MainActivity, to MainActivity plus CDLActivationActivity1, to LoginActivity2, or to a page URL
 * fetched through Retrofit and shown in WebViewActivity. playVideo's completion starts the
 * Handler's timed page loop, and onDestroy stops it.
 */
package com.solvador.app.activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.application.UserSp;
import com.solvador.app.fragments.BaseFragment;
import com.solvador.app.fragments.GuideFragmentStep1;
import com.solvador.app.fragments.GuideFragmentStep2;
import com.solvador.app.fragments.GuideFragmentStep3;
import com.solvador.app.fragments.GuideFragmentStep4;
import com.solvador.app.listeners.NoDubleClickListener;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.request.GetPageUrlReq;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewPagerActivity extends BaseActivity {

    private ViewPager viewPager;
    private FragmentManager fm;
    /**
     * Shared by the pager adapter and onPageSelected. Its order (step 1 to 4) is the page order,
     * and instantiateItem overwrites entries with the fragments the pager actually shows.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private MyViewPagerAdapter adapter;
    private LinearLayout ll_point_group;
    private TextView tv_title;
    private Handler handler;
    /**
     * Gates the auto-advance step in the Handler; it starts true.
     */
    private boolean isLooper = true;
    /**
     * The activity itself, used by the click handlers for TCAgent events and intents.
     */
    private Context context;
    private Button btn_join;
    private ImageView img_jump;
    private TextView tv_bottom;


    @Override
    protected void init() {
        setContentView(R.layout.activity_viewpager);
        fm = getSupportFragmentManager();
        context = this;
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_point_group = (LinearLayout) findViewById(R.id.ll_point_group);
        btn_join = (Button) findViewById(R.id.btn_join);
        img_jump = (ImageView)findViewById(R.id.img_jump);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        // The skip icon shows unless "x_show" has been stored as false. The default of true means
        // it also shows when the key was never written.
        if(CacheUtils.getBoolean("x_show",true)){
            img_jump.setVisibility(View.VISIBLE);
        }else {
            img_jump.setVisibility(View.GONE);
        }
        // Records in CacheUtils that this guide has been opened. It is written on every init, not
        // just the first.
        CacheUtils.putBoolean("IS_OPEN_MAIN_PAGER_2", true);

        img_jump.setOnClickListener(new NoDubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Logs the skip event, opens MainActivity and finishes, so Back from the main
                // screen does not return to the guide.
                TCAgent.onEvent(context,"hyyskip");
                Intent mainIntent = new Intent(context, MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });

        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                TCAgent.onEvent(context,"hyyxianzaijiaru");
                // A user who is not logged in goes to login. A logged-in user with valid
                // information is routed by CDL status. A logged-in user without valid information
                // always goes through the page-URL request.
                if(isLogin()){
                    if (UserSp.getInstance().getIS_InformationValiD()) {
                        // Status 2 opens only MainActivity. Status 1 starts MainActivity and then
                        // CDLActivationActivity1 before finishing, so the activation screen sits
                        // on top with the main screen beneath it.
                        if(CacheUtils.getCdlStatus() == 2){
                            Intent mainIntent = new Intent(mContext, MainActivity.class);
                            startActivity(mainIntent);
                            finish();
                        }else if(CacheUtils.getCdlStatus() == 1){
                            Intent mainIntent = new Intent(mContext, MainActivity.class);
                            startActivity(mainIntent);
                            Intent intent = new Intent(mContext, CDLActivationActivity1.class);
                            startActivity(intent);
                            finish();
                        }else {

                            // Any other status, for example 0, fetches a page URL. This code is
                            // inside the information-valid branch, so validStatus is always "1"
                            // here. idlStatus is the status written as a decimal string, for
                            // example 0 becomes "0".
                            GetPageUrlReq request = new GetPageUrlReq();
                            request.setValidStatus(UserSp.getInstance().getIS_InformationValiD()?"1":"0");
                            request.setIdlStatus(CacheUtils.getCdlStatus()+"");
                            // The request runs on the io scheduler and its result arrives on the
                            // main thread, where starting activities and finish are allowed.
                            RetrofitManager.builder()
                                    .getPageUrl(request)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseSubscriber<String>() {
                                        @Override
                                        protected void onNextN(String result) {
                                            // The fetched result becomes the WebView's "url". The
                                            // share extras are deliberately empty strings and
                                            // "from" marks the launch source.
                                            Intent intent = new Intent(UIUtils.getContext(),WebViewActivity.class)
                                                    .putExtra("url",result)
                                                    .putExtra("no_title","no")
                                                    .putExtra("from","kaipin")
                                                    .putExtra("shareTitle","")
                                                    .putExtra("shareContent","")
                                                    .putExtra("shareImgUrl","");
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // On any request error the failure is logged and the
                                            // user falls back to MainActivity, so the guide is
                                            // never left waiting on a dead request.
                                            super.onError(e);
                                            LogUtils.e("navigatetags---error" , e.getMessage());
                                            Intent mainIntent = new Intent(mContext, MainActivity.class);
                                            startActivity(mainIntent);
                                            finish();

                                        }
                                    });

                        }
                    } else {
                        // In this branch the information flag is false, so validStatus is always
                        // "0". The request and the outcomes are otherwise the same as the other
                        // fetch.
                        GetPageUrlReq request = new GetPageUrlReq();
                        request.setValidStatus(UserSp.getInstance().getIS_InformationValiD()?"1":"0");
                        request.setIdlStatus(CacheUtils.getCdlStatus()+"");
                        RetrofitManager.builder()
                                .getPageUrl(request)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<String>() {
                                    @Override
                                    protected void onNextN(String result) {
                                         Intent intent = new Intent(UIUtils.getContext(),WebViewActivity.class)
                                                .putExtra("url",result)
                                                .putExtra("no_title","no")
                                                .putExtra("from","kaipin")
                                                .putExtra("shareTitle","")
                                                .putExtra("shareContent","")
                                                .putExtra("shareImgUrl","");
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        LogUtils.e("navigatetags---error" , e.getMessage());
                                        Intent mainIntent = new Intent(mContext, MainActivity.class);
                                        startActivity(mainIntent);
                                        finish();
                                    }
                                });

                    }
                }else{
                    // The login screen gets "from" = "1" to mark the join button as the source.
                    // This activity is not finished, so it stays under the login screen.
                    Intent intent = new Intent(UIUtils.getContext(), LoginActivity2.class);
                    intent.putExtra("from","1");
                    startActivity(intent);
                }
            }
        });
        tv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                TCAgent.onEvent(context,"hyyjihuorukou");
                if(isLogin()) {
                    // Here only status 1 is handled without a request. Status 2 also goes to the
                    // page-URL fetch, unlike the join button. Login is the only check made before
                    // the CDL status; the information flag is not consulted first.
                    if (CacheUtils.getCdlStatus() == 1){
                        Intent mainIntent = new Intent(mContext, MainActivity.class);
                        startActivity(mainIntent);
                        Intent intent = new Intent(mContext, CDLActivationActivity1.class);
                        startActivity(intent);
                        finish();
                    }else {
                        GetPageUrlReq request = new GetPageUrlReq();
                        // validStatus is read live here, so it can be "1" or "0", unlike the join
                        // button's branches, where it is fixed by the enclosing check.
                        request.setValidStatus(UserSp.getInstance().getIS_InformationValiD()?"1":"0");
                        request.setIdlStatus(CacheUtils.getCdlStatus()+"");
                        // type "2" is set only on this request; the join button's requests leave
                        // type unset.
                        request.setType("2");
                        RetrofitManager.builder()
                                .getPageUrl(request)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<String>() {
                                    @Override
                                    protected void onNextN(String result) {
                                        Intent intent = new Intent(UIUtils.getContext(),WebViewActivity.class)
                                                .putExtra("url",result)
                                                .putExtra("no_title","no")
                                                .putExtra("from","kaipin")
                                                .putExtra("shareTitle","")
                                                .putExtra("shareContent","")
                                                .putExtra("shareImgUrl","");
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        LogUtils.e("navigatetags---error" , e.getMessage());
                                        Intent mainIntent = new Intent(mContext, MainActivity.class);
                                        startActivity(mainIntent);
                                        finish();
                                    }
                                });
                    }
            }else{
                Intent intent = new Intent(UIUtils.getContext(), LoginActivity2.class);
                // "from" = "2" marks the bottom text as the source, as opposed to "1" from the
                // join button.
                intent.putExtra("from","2");
               startActivity(intent);
         }

        }
        });
        // Message 1 schedules message 2 after 3000 ms. Message 2 advances one page while isLooper
        // is true and then sends 1 again. Starting from page 0, the pager steps 0→1→2→3 at roughly
        // 3-second intervals and stops there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        handler.sendEmptyMessageDelayed(2, 3000);
                        break;
                    case 2:
                        if (isLooper) {
                            int currentItem = viewPager.getCurrentItem();//获取当前索引
                            // With four pages, the condition holds for items 0, 1 and 2. At item 3
                            // nothing is advanced and no further message is sent, which ends the
                            // loop on the last page.
                            if (currentItem <= 2) {//当前索引小于顶
                                currentItem++;
                                viewPager.setCurrentItem(currentItem, true);//切换界面
                                handler.sendEmptyMessage(1);
                                //递归
                            }
                        }
                        break;
                }
            }
        };
        // Alpha animation on the title: 0.5 → 0 → 1 over 1200 ms, starting 200 ms after it is
        // started.
        objectAnimator2 = ObjectAnimator.ofFloat(tv_title, "alpha", 0.5f, 0.0f, 1f);
        objectAnimator2.setDuration(1200);
        objectAnimator2.setStartDelay(200);

        // This order must match the casts in onPageSelected: position 0 is cast to
        // GuideFragmentStep1, 1 to Step2, and so on.
        fragments.add(new GuideFragmentStep1());
        fragments.add(new GuideFragmentStep2());
        fragments.add(new GuideFragmentStep3());
        fragments.add(new GuideFragmentStep4());
        adapter = new MyViewPagerAdapter(fm);
        viewPager.setAdapter(adapter);
        // The page listener is attached after setAdapter, so the title for page 0 is set here
        // rather than by onPageSelected.
        tv_title.setText("中国驾照就能租");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.e("positionOffset--", positionOffset + "---" + positionOffsetPixels);

                // The title fades as the page is dragged. For example, an offset of 0.25 gives an
                // alpha of 0.75, and it returns to full opacity at offset 0.
                tv_title.setAlpha(1.0f-positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Each branch casts fragments.get(position) to its page class before calling
                // isSelected, which relies on the list order set in init. Positions outside 0–3
                // change neither the fragments nor the title.
                if(position==0){
                    ((GuideFragmentStep1) fragments.get(position)).isSelected(position);
                    tv_title.setText("中国驾照就能租");
                }else if(position==1){
                    ((GuideFragmentStep2) fragments.get(position)).isSelected(position);
                    tv_title.setText("全球顶级车行 海量租车资源");
                }else if(position==2){
                    ((GuideFragmentStep3) fragments.get(position)).isSelected(position);
                    tv_title.setText("8:00-22:00小时双语服务");
                }else if(position==3){
                    ((GuideFragmentStep4) fragments.get(position)).isSelected(position);
                    tv_title.setText("精彩海外自驾攻略");
                }


                // The dots come from the layout's children of ll_point_group. For example, at
                // position 2 only child 2 gets point_selected and every other child gets
                // point_noselected.
                for (int i = 0; i < ll_point_group.getChildCount(); i++) {
                    // 选中的切换成选中的小红点
                    if (position == i) {
                        ((ImageView) ll_point_group.getChildAt(i)).setImageResource(R.drawable.point_selected);
                    } else {
                        ((ImageView) ll_point_group.getChildAt(i)).setImageResource(R.drawable.point_noselected);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView() {
    }

    /**
     * Pager adapter backed by the shared fragments list; it reports four pages.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for
            // that position yet. On a first launch the list's own instances are used.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the pager shows the fragments it restored; onPageSelected selects those
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * Plays the given video once. When playback finishes, it sends message 1 to start the
     * Handler's timed page loop.
     */
    public void playVideo(final VideoView videoView, Uri videoUri) {
        if (videoUri == null) {
            // A null Uri is rejected before the VideoView is touched.
            throw new IllegalArgumentException("Uri can not be null");
        }
        videoView.setVideoURI(videoUri);

        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is off so that playback reaches its end and the completion callback
                // runs.
                mp.setLooping(false);
                LogUtils.e("videoPlayer---", "onPrepared");
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Message 1 waits 3 seconds and then starts auto-advancing the pager.
                handler.sendEmptyMessage(1);

            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.e("videoPlayer---", what + "---" + extra);
                // Returning true reports the error as handled. MediaPlayer then skips the
                // completion callback, so a playback error does not start the auto-advance.
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        LogUtils.e("OnDestroy-----","onBackPressed");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtils.e("OnDestroy-----","xxxx");
        // Pending messages 1 and 2 are removed before the handler reference is cleared, so no
        // delayed page step runs against a destroyed activity.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler = null;
    }
    ObjectAnimator objectAnimator2;
    /**
     * Returns false when StringUtils.isEmpty reports the stored token as empty, and true
     * otherwise. Both buttons use it to decide between the login screen and the routing paths.
     */
    private boolean isLogin() {
        String token = UserSp.getInstance().getToken();
        LogUtils.e("token " + token);
        if (StringUtils.isEmpty(token)) {
            //未登录
            return false;
        }else{
            return true;
        }

    }
}
