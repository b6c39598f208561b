/*
 * Base class for portrait-locked screens that keeps a static registry of every live instance and a
 * reference to the one currently resumed. onCreate registers the instance, applies window
 * settings, builds the loading dialog, and then calls the abstract hooks init, initView and
 * initData in that order. onResume and onPause keep the foreground reference current and report
 * page start and end to the TalkingData and Umeng analytics agents. The static finishAll variants
 * and getCurrentActivity work on the shared registry under its lock. A centered custom title view
 * is inflated the first time setTitle is called.
 */
package com.solvador.app.activities;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity2 extends FragmentActivity{
	/**
	 * Starts as a fixed prefix; onCreate appends the local class name, for example
	 * "BaseActivity2-->activities.CouponActivity".
	 */
	public String TAG = "BaseActivity2-->";
	
	/**
	 * Set in onResume and cleared in onPause, so it is null whenever no screen of this type is
	 * resumed.
	 */
	private static BaseActivity2 mForegroundActivity = null; // 记录前台Activity
	/**
	 * Static and shared by all subclasses, kept in creation order: added in onCreate and removed
	 * in onDestroy.
	 */
	private static final List<BaseActivity2> mActivities = new LinkedList<BaseActivity2>(); // 记录所有的activity

	
	protected Context mContext;
	private TextView mCustomTitle;
	protected View view;
	
	private Dialog pd;
	
	/**
	 * Subclasses set their content view in init (CouponActivity does), so initView and initData
	 * can use views that init inflated.
	 */
	protected abstract void init(); //初始化
	protected abstract void initView();
	protected abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The instance is registered before any other setup, so finishAll can reach it even while
		// it is still being created.
		mActivities.add(this);
		mContext = this;
		TAG = TAG + getLocalClassName();
		super.onCreate(savedInstanceState);
		LogUtils.d("onCreate::: " + getClass().getSimpleName());
		//锁定竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//防止键盘挡住屏幕底部 
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//统一颜色
		setStateBarColor(UIUtils.getColor(R.color.theme_title_blue));
		// The dialog is built before the hooks run, so init, initView and initData may already
		// call showProgressDialog.
		initProgressDialog();
		PushAgent.getInstance(this).onAppStart();
		init();
		initView();
		initData();
	}
	


	private Boolean actionBarFlag = true;
	public void hideActionBar() {
		actionBarFlag = false;
	}
	
	
	private void initProgressDialog(){
		pd = DisplayUtils.createLoadingDialog(this);
	}
	
	public void showProgressDialog(){
		pd.show();
	}
	
	public void hideProgressDialog(){
		pd.hide();
	}
	
	
	private void initActionBar() {
		// Inflated without a parent because the action bar receives it as a custom view with
		// centered layout params.
		mCustomTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.view_custom_actionbar_title, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		// Without an action bar the title view still exists, so setTitle can set its text without
		// failing.
		if (getActionBar() != null) {
			getActionBar().setCustomView(mCustomTitle, params);
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// The title view is inflated lazily on the first setTitle call and reused after that.
		if (mCustomTitle == null) {
			initActionBar();
		}
		mCustomTitle.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		if (mCustomTitle == null) {
			initActionBar();
		}
		mCustomTitle.setText(getString(titleId));
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Back presses from the top bar on RentCarActivity are counted as a TalkingData event
			// before navigating back.
			if(this.getLocalClassName().equals("activities.RentCarActivity")){//统计
				TCAgent.onEvent(mContext, "sousuoback");
			}
			this.onBackPressed();
			break;
		}
		// Every item, including home, is still passed to the superclass.
		return super.onMenuItemSelected(featureId, item);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setStateBarColor(int color) {
		// The status bar color can only be set on API 21 and above; older versions keep the
		// default color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivities.remove(this);
		// 此处做dialog的消除, 只针对跳转过程中的dialog
		pd.dismiss();
		LogUtils.d("onDestroy::: " + getClass().getSimpleName());
	}

	@Override
	protected void onResume() {
		// Marked as foreground before the superclass call, so the reference is already set while
		// resume work runs.
		mForegroundActivity = this;
		super.onResume();
		TCAgent.onPageStart(mContext, this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		LogUtils.d("onResume::: " + getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		mForegroundActivity = null;
		super.onPause();
		TCAgent.onPageEnd(mContext, this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		LogUtils.d("onPause::: " + getClass().getSimpleName());
	}

	/**
	 * 关闭所有Activity
	 */
	public static void finishAll() {
		synchronized (mActivities) {
			LogUtils.d("finishAll, activity count = " + mActivities.size());
			for (BaseActivity2 activity : mActivities) {
				activity.finish();
			}
			// The registry is emptied at once, so hasActivity returns false right away even though
			// the finished screens are destroyed later.
			mActivities.clear();
		}
	}

	/**
	 * 将传进来的activity实例从mActivities中移除，并关闭其它所有activity 再将传进来的实例添加到mActivities中
	 * 
	 * @param except
	 */
	public static void finishAll(BaseActivity2 except) {
		// Finds except by identity, closes everything else, then puts it back, leaving except as
		// the only entry; if except was never registered, the list ends up empty.
		synchronized (mActivities) {
			boolean isFound = false;
			for (BaseActivity2 activity : mActivities) {
				if (activity == except) {
					isFound = true;
					mActivities.remove(except);
					break;
				}
			}
			finishAll();

			if (isFound) {
				mActivities.add(except);
			}
		}
	}


	public static boolean hasActivity() {
		return mActivities.size() > 0;
	}
	
	public static BaseActivity2 getForegroundActivity() {
		return mForegroundActivity;
	}

	/**
	 * Copies the list under the lock and returns its last element, which is the most recently
	 * created screen that is still registered, or null if there is none.
	 */
	public static BaseActivity2 getCurrentActivity() {
		List<BaseActivity2> copy;
		synchronized (mActivities) {
			copy = new ArrayList<BaseActivity2>(mActivities);
		}
		return (copy.size() > 0) ? copy.get(copy.size() - 1) : null;
	}

	
	/** 退出程序 */
	public void exitApp() {
		finishAll();
		// The process is killed only after every registered screen has been asked to finish.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
