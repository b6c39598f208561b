/*
 * An Android screen for activating a driving-licence service that shows a licence card from intent
 * extras, then collects a planned travel time, a destination country and an email before posting
 * them to the server. init reads the extras and compiles the email pattern, initView binds views
 * and click handlers, and initData loads the country list from a bundled asset and wires the time
 * dialog. The fields planTime, planCountry and email are shared state: the dialogs and the grid
 * adapter write them, checkEmail validates them, and postPlanDate sends them. Email validity is
 * checked both when the soft keyboard closes and on submit.
 */
package com.solvador.app.activities;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.CDLCitySelectDialog;
import com.solvador.app.dialogs.CDLQuanyiLoadingDialog;
import com.solvador.app.dialogs.CDLTimeDialog;
import com.solvador.app.net.model.bean.CDLCitySelect;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.response.BaseResponse;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.GridSpacingItemDecoration;
import com.solvador.app.views.KeyboardChangeListener;
import com.solvador.app.views.ObservableScrollView.ObservableScrollView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CDLActivationActivity2 extends BaseActivity {

    /**
     * Intent extra keys the launching screen must use; init reads all four and initView shows them
     * on the card.
     */
    public static final String CDLIMG = "cdlimgae";
    public static final String CDLUSERNAME = "cdlusername";
    public static final String CDLDATE = "cdldate";
    public static final String CDLTYPE = "cdltype";


    CDLCitySelectDialog cdlCitySelectDialog;
    CDLQuanyiLoadingDialog cdlQuanyiLoadingDialog;
    CDLTimeDialog cdlTimeDialog;
    RecyclerView cdl_country_select_rl;
    CountryAdapter countryAdapter;
    /**
     * Adapter position of the highlighted country tile; -1 means no tile is highlighted yet.
     */
    int chckItem = -1;

    EditText cdl_email_edit;

    CDLCitySelect cDLCitySelect;
    Subscription mSubscription1;
    Subscription mSubscription2;
    Button cdl_2_submit_btn;

    List<String> hotCountrys;
    TextView cdl_2_country_select_text;
    TextView cdl_2_time_select_text;

    TextView card_1_username_text;
    TextView card_1_effectiveDate_text;
    TextView card_1_licenseType_text;
    ImageView card_1_leficon_img;

    GridLayoutManager gridLayoutManager;

    private KeyboardChangeListener mKeyboardChangeListener;

    Pattern regex;
    String check = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
    ObservableScrollView scrollView;
    TextView tv_cdl_license;
    /**
     * Travel plan values start empty so checkEmail rejects a submit until the dialogs or the grid
     * have filled them.
     */
    String planCountry = "";
    String planTime = "";
    String email = "";

    String cdlimage = "";
    String cdlusername = "";
    String cdldate = "";
    String cdltype = "";

    @Override
    protected void init() {
        setContentView(R.layout.activity_cdl_2);
        setTitle("激活驾照全球通");
        // Compiled once here because both the keyboard listener and checkEmail reuse it.
        regex = Pattern.compile(check);

        cdlimage = getIntent().getStringExtra(CDLIMG);
        cdlusername = getIntent().getStringExtra(CDLUSERNAME);
        cdldate = getIntent().getStringExtra(CDLDATE);
        cdltype = getIntent().getStringExtra(CDLTYPE);

    }

    @Override
    protected void initView() {
        cdlQuanyiLoadingDialog = new CDLQuanyiLoadingDialog(this);
        scrollView = (ObservableScrollView) findViewById(R.id.cdl_scrollview);
        tv_cdl_license = (TextView) findViewById(R.id.tv_cdl_license);
        card_1_leficon_img = (ImageView) findViewById(R.id.card_1_leficon_img);
        card_1_username_text = (TextView) findViewById(R.id.card_1_username_text);
        card_1_effectiveDate_text = (TextView) findViewById(R.id.card_1_effectiveDate_text);
        card_1_licenseType_text = (TextView) findViewById(R.id.card_1_licenseType_text);

        cdl_2_country_select_text = (TextView) findViewById(R.id.cdl_2_country_select_text);

        // Glide loads the image extra asynchronously into the card icon.
        Glide.with(mContext).load(cdlimage).into(card_1_leficon_img);
        card_1_username_text.setText(cdlusername);
        card_1_effectiveDate_text.setText(cdldate);
        card_1_licenseType_text.setText(cdltype);

        cdl_email_edit = (EditText) findViewById(R.id.cdl_email_edit);
        mKeyboardChangeListener = new KeyboardChangeListener(CDLActivationActivity2.this);
        mKeyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // Opening the keyboard scrolls to the bottom so the email field near the end of
                // the form stays visible.
                if (isShow) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    LogUtils.e("------------展开");
                } else {
                    String email = cdl_email_edit.getText().toString();
                    // Runs on every keyboard close, so an empty field also shows the banner
                    // because the pattern needs at least one character on each side of "@".
                    if (!regex.matcher(email).matches()) {
                        showTopTost("请检查邮箱");
                    }
                    LogUtils.e("------------收起");
                }
            }
        });
        cdl_2_time_select_text = (TextView) findViewById(R.id.cdl_2_time_select_text);
        hotCountrys = new ArrayList<>();
        countryAdapter = new CountryAdapter();
        cdl_country_select_rl = (RecyclerView) findViewById(R.id.cdl_country_select_rl);
        // Three-column grid; the spacing decoration also uses 3 columns so the gaps line up with
        // the columns.
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        cdl_country_select_rl.setLayoutManager(gridLayoutManager);
        cdl_country_select_rl.addItemDecoration(new GridSpacingItemDecoration(3, UIUtils.dip2px(20), true));
        cdl_2_submit_btn = (Button) findViewById(R.id.cdl_2_submit_btn);
        cdl_2_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                HZCAnalytics.analyticsForSubmitActivateCDL(CDLActivationActivity2.this);

                if (checkEmail()) {
                    // A fresh loading dialog replaces the old one before each submit, so a
                    // repeated press starts from a new instance instead of reusing the previous
                    // one.
                    if (cdlQuanyiLoadingDialog != null) {
                        cdlQuanyiLoadingDialog = null;
                        cdlQuanyiLoadingDialog = new CDLQuanyiLoadingDialog(mContext);
                    }
                    cdlQuanyiLoadingDialog.show();
                    // Called only after validation passes, so planTime, planCountry and email are
                    // already set.
                    postPlanDate();
                }
            }
        });


        cdl_2_time_select_text.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // cdlTimeDialog is created in initData, so this click relies on initData having
                // run first.
                cdlTimeDialog.show();
            }
        });

    }

    /**
     * Sends the stored plan and email with the user's profile number; it does nothing when no
     * profile number is stored.
     */
    private void postPlanDate() {
        String profileNO = UserSp.getInstance().getProfileNo();
        if (TextUtils.isEmpty(profileNO)) {
            return;
        }
        // Only subscribeOn is set with no observeOn, so the request and both callbacks run off the
        // main thread.
        mSubscription2 = RetrofitManager.builder().postCDLActivateInfo(profileNO, planCountry, planTime, email).subscribeOn(Schedulers.io()).subscribe(new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse response) {
                if (response.isResult()) {
                    // On success the loading dialog is given the result; on failure the server's
                    // error message is shown as a toast.
                    cdlQuanyiLoadingDialog.setResult(response.isResult());
                } else {
                    UIUtils.showToastSafe(response.getError().getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Validates in a fixed order and stops at the first failure, so the user sees one message at a
     * time: time, then country, then email presence, then email format.
     */
    private boolean checkEmail() {
        email = cdl_email_edit.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(planTime)) {
            showTopTost("请选择计划出行时间");
            return false;
        }

        // A country is required unless the chosen time is the no-plan option, which lets that
        // choice submit with an empty planCountry.
        if (TextUtils.isEmpty(planCountry) && !planTime.equals("暂无出行计划")) {
            showTopTost("请选择出行计划");
            return false;
        }

        if (TextUtils.isEmpty(email)) {
            showTopTost("请输入邮箱");
            return false;
        }
        if (!regex.matcher(email).matches()) {
            showTopTost("请检查邮箱");
            return false;
        }
        return true;
    }

    /**
     * Slides the message banner down from 200 pixels above its place over 500 ms, holds it for 2
     * seconds, then slides it back up over 1 second and hides it.
     */
    private void showTopTost(String mag) {
        tv_cdl_license.setText(mag);
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -200.0f, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        // fillAfter keeps the banner at the end position after the slide-in instead of snapping
        // back.
        animation.setFillAfter(true);
        tv_cdl_license.startAnimation(animation);
        tv_cdl_license.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The Timer runs on its own thread, so the slide-out is posted back to the UI
                // thread; cancelling inside run stops that thread after this single task.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -200.0f);
                                animation.setDuration(1000);
                                animation.setInterpolator(new AccelerateInterpolator());
                                animation.setFillAfter(true);
                                tv_cdl_license.startAnimation(animation);
                                tv_cdl_license.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void initData() {
        cdl_country_select_rl.setAdapter(countryAdapter);

        // Observable.just takes a ready value, so readLocalJson reads the asset on the calling
        // thread here; only the JSON parsing in map runs on the io scheduler.
        mSubscription1 = Observable.just(readLocalJson("CDLCountry.json")).subscribeOn(Schedulers.io()).map(new Func1<String, CDLCitySelect>() {
            @Override
            public CDLCitySelect call(String s) {
                cDLCitySelect = JSON.parseObject(s, CDLCitySelect.class);
                return cDLCitySelect;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CDLCitySelect>() {
            @Override
            public void call(CDLCitySelect cdlCitySelect) {
                if (cdlCitySelect != null) {
                    cdlCitySelectDialog = new CDLCitySelectDialog(CDLActivationActivity2.this, cDLCitySelect);
                    // The parsed hot-country list replaces the empty placeholder, and "other" is
                    // appended so the last tile opens the full picker.
                    hotCountrys = cDLCitySelect.getHotCountry();
                    hotCountrys.add("其他");
                    countryAdapter.notifyDataSetChanged();
                    cdlCitySelectDialog.setCdlCitySelectListener(new CDLCitySelectDialog.CDLCitySelectListener() {
                        @Override
                        public void onClick(String country) {
                            planCountry = country;
                            // The picked country overwrites the last tile, so that slot shows the
                            // choice but keeps its position and still reopens the picker when
                            // clicked.
                            hotCountrys.set(hotCountrys.size() - 1, country);

                            countryAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.e(throwable.getMessage());
            }
        });
        cdlTimeDialog = new CDLTimeDialog(this);
        cdlTimeDialog.setCdlTimeOnSelectListener(new CDLTimeDialog.CDLTimeOnSelectListener() {
            @Override
            public void onSelect(String time) {
                // Stored directly; checkEmail later compares it against the no-plan option to
                // decide whether a country is required.
                planTime = time;

                // The country label is shown only for the no-plan option and hidden for any other
                // time.
                if(planTime.equals("暂无出行计划")){
                    cdl_2_country_select_text.setVisibility(View.VISIBLE);
                }else{
                    cdl_2_country_select_text.setVisibility(View.GONE);
                }

                cdl_2_time_select_text.setText(time);
                // Switches from the hint color to the normal text color once a real time has been
                // chosen.
                cdl_2_time_select_text.setTextColor(UIUtils.getColor(R.color.text_black_2e3e4c));
            }
        });
    }

    /**
     * Reads a whole asset file as UTF-8 text in one read sized by available(); any exception is
     * swallowed and the empty string is returned.
     */
    public String readLocalJson(String path) {
        String jsonString = "";
        InputStream is = null;
        try {
            is = getResources().getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            jsonString = new String(buffer, "utf-8");
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        LogUtils.e(jsonString);
        return jsonString;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The asset-loading and activation subscriptions are released here.
        if (!mSubscription1.isUnsubscribed()) {
            mSubscription1.unsubscribe();
        }
        // mSubscription2 stays null until the first submit reaches the network call, hence the
        // null check.
        if (mSubscription2 != null && !mSubscription2.isUnsubscribed()) {
            mSubscription2.unsubscribe();
        }
    }

    /**
     * Grid of hot-country tiles backed by the activity's hotCountrys list; it has no items until
     * initData replaces the list.
     */
    class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(UIUtils.inflate(R.layout.item_cdl_select_cty));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Names longer than 4 characters are cut to their first 4 plus "...", so a 6-character
            // name shows 4 characters and the ellipsis.
            if (hotCountrys.get(position).length() > 4) {
                String substring = hotCountrys.get(position).substring(0, 4);
                holder.item_cdl_select_cty_text.setText(substring + "...");
            } else {
                holder.item_cdl_select_cty_text.setText(hotCountrys.get(position));
            }

            // Only the tile whose position equals chckItem gets the green text, selected
            // background and check icon; every other tile is reset, since views are recycled.
            if (position == chckItem) {
                holder.item_cdl_select_cty_text.setTextColor(UIUtils.getColor(R.color.btn_green));
                holder.item_cdl_select_cty_rl.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.bg_roundrect_cdl_selected_city));
                holder.item_cdl_select_cty_img.setVisibility(View.VISIBLE);
            } else {
                holder.item_cdl_select_cty_text.setTextColor(UIUtils.getColor(R.color.text_gray_768fa4));
                holder.item_cdl_select_cty_rl.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.bg_roundrect_cdl_cty));
                holder.item_cdl_select_cty_img.setVisibility(View.GONE);
            }

            holder.item_cdl_select_cty_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // position is captured when the tile is bound, so the click records the index
                    // the tile had at that time.
                    chckItem = position;
                    // the last item is "other" and opens the full country picker
                    if (chckItem == (hotCountrys.size() - 1)) {
                        // The picker exists only after the asset load succeeds; before then a
                        // click on the last tile does nothing visible.
                        if (cdlCitySelectDialog != null) {
                            cdlCitySelectDialog.show();
                        }
                    } else {
                        // A normal tile sets the country directly and redraws so the highlight
                        // moves to it.
                        planCountry = hotCountrys.get(position);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Tracks the live list, so the item count follows both the asset load and the appended
            // "other" entry.
            return hotCountrys.size();
        }

        /**
         * Holds the label, the clickable background and the check icon of one country tile.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView item_cdl_select_cty_text;
            RelativeLayout item_cdl_select_cty_rl;
            ImageView item_cdl_select_cty_img;

            public MyViewHolder(View itemView) {
                super(itemView);

                item_cdl_select_cty_text = (TextView) itemView.findViewById(R.id.item_cdl_select_cty_text);
                item_cdl_select_cty_rl = (RelativeLayout) itemView.findViewById(R.id.item_cdl_select_cty_rl);
                item_cdl_select_cty_img = (ImageView) itemView.findViewById(R.id.item_cdl_select_cty_img);
            }
        }
    }

}
