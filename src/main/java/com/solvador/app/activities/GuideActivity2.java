/*
 * Lets the user choose who they travel with: 1 children, 2 parents, 3 lover, 0 no decision, and -1
 * for nothing chosen yet. With guide_flag 0 it ends the guide: the choice is saved to CacheUtils
 * and MainActivity opens. With guide_flag 9 it edits the saved choice. The cached value is
 * preselected, and the new choice is saved locally, or sent to the server first when a profile
 * number exists, before the screen closes.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.application.UserSp;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.UIUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class GuideActivity2 extends NoTitleBaseActivity implements View.OnClickListener {
    private ImageView iv_children;
    private ImageView iv_parents;
    private ImageView iv_lover;
    private ImageView iv_no_decision;

    private Button bt_go_main;
    private LinearLayout ll_update;
    /**
     * -1 blocks bt_go_main until a choice is made. In edit mode initData replaces it with the
     * cached value.
     */
    private int travelWith = -1;
    /**
     * 0:引导页面  9：修改
     */
    private int flag;

    @Override
    protected void initN() {
        flag = getIntent().getIntExtra("guide_flag", 0);
        setContentView(R.layout.activity_guide_2);
    }

    @Override
    protected void initData() {
        // Uses views found in initView, so initView must have run before this.
        if (flag == 9) {
            bt_go_main.setVisibility(View.GONE);
            ll_update.setVisibility(View.VISIBLE);
            travelWith = CacheUtils.getTravelWith();
            if (travelWith == 1) {
                iv_children.setVisibility(View.VISIBLE);
            } else if (travelWith == 2) {
                iv_parents.setVisibility(View.VISIBLE);
            } else if (travelWith == 3) {
                iv_lover.setVisibility(View.VISIBLE);
            } else {
                iv_no_decision.setVisibility(View.VISIBLE);
            }
        } else {
            // The label depends on the experience stored by GuideActivity1: 0 leads to the
            // beginner guide text, and any other value to the home-page text.
            bt_go_main.setText(CacheUtils.getTravelExperience() == 0 ? "搞定，前往新手指南" : "搞定，前往我的首页");
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.bt_children).setOnClickListener(this);
        findViewById(R.id.bt_parents).setOnClickListener(this);
        findViewById(R.id.bt_lover).setOnClickListener(this);
        findViewById(R.id.bt_no_decision).setOnClickListener(this);
        findViewById(R.id.bt_go_main).setOnClickListener(this);
        findViewById(R.id.bt_update_profile_info).setOnClickListener(this);
        findViewById(R.id.bt_not_update).setOnClickListener(this);
        iv_children = (ImageView) findViewById(R.id.iv_children);
        iv_parents = (ImageView) findViewById(R.id.iv_parents);
        iv_lover = (ImageView) findViewById(R.id.iv_lover);
        iv_no_decision = (ImageView) findViewById(R.id.iv_no_decision);
        bt_go_main = (Button) findViewById(R.id.bt_go_main);
        ll_update = (LinearLayout) findViewById(R.id.ll_update);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.bt_children:
                // Every choice clears all four marks first, so only the newest one is shown.
                removeAllChoose();
                iv_children.setVisibility(View.VISIBLE);
                travelWith = 1;
                bt_go_main.setEnabled(true);
                break;
            case R.id.bt_parents:
                removeAllChoose();
                iv_parents.setVisibility(View.VISIBLE);
                travelWith = 2;
                bt_go_main.setEnabled(true);
                break;
            case R.id.bt_lover:
                removeAllChoose();
                iv_lover.setVisibility(View.VISIBLE);
                travelWith = 3;
                bt_go_main.setEnabled(true);
                break;
            case R.id.bt_no_decision:
                removeAllChoose();
                iv_no_decision.setVisibility(View.VISIBLE);
                travelWith = 0;
                bt_go_main.setEnabled(true);
                break;
            case R.id.bt_go_main:
                if (travelWith == -1) {
                    UIUtils.showLongToastSafe("请选择计划和谁一块出行，才可以前往哦");
                    return;
                }
                CacheUtils.setTravelWith(travelWith);
                UIUtils.startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.bt_update_profile_info:
                // Without a profile number the choice is only cached locally. Otherwise
                // updateGuideData caches it only after the server call succeeds.
                if (TextUtils.isEmpty(UserSp.getInstance().getProfileNo())) {
                    CacheUtils.setTravelWith(travelWith);
                    UIUtils.showShortToastSafe("修改成功");
                    finish();
                } else {
                    updateGuideData();
                }
                break;
            case R.id.bt_not_update:
                finish();
                break;
        }
    }

    /**
     * The request runs on the io scheduler and its result arrives on the main thread. Only onNextN
     * writes the cache and closes the screen, so nothing is saved locally until a result arrives.
     */
    private void updateGuideData() {
        RetrofitManager.builder()
                .updateUserInfo(UserSp.getInstance().getProfileNo(), travelWith, CacheUtils.getTravelExperience())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {

                    @Override
                    protected void onNextN(String s) {
                        CacheUtils.setTravelWith(travelWith);
                        UIUtils.showToastSafe("修改成功");
                        finish();
                    }
                });
    }

    private void removeAllChoose() {
        iv_children.setVisibility(View.INVISIBLE);
        iv_parents.setVisibility(View.INVISIBLE);
        iv_lover.setVisibility(View.INVISIBLE);
        iv_no_decision.setVisibility(View.INVISIBLE);
    }
}
