/*
 * Decides where a launch goes before the main screen appears. A launch whose intent carries data
 * may store an H5 target from its query, reports the wake-up to the server, and opens MainActivity
 * once that request ends either way. A normal launch finishes at once unless it is the task root;
 * otherwise it fires two config fetches, asks for storage and camera permission when storage is
 * not granted, and then shows a server-supplied splash image with a three-second countdown or
 * opens ViewPagerActivity. The cached flag IS_OPEN_MAIN_PAGER_2 picks between those paths at each
 * branch point, and onDestroy empties the app cache directory and the image caches.
 */
package com.solvador.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.activities.BaseActivity;
import com.solvador.app.activities.ViewPagerActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.Constant;
import com.solvador.app.application.UserSp;
import com.solvador.app.managers.VersionManager;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.request.FirstInitReq;
import com.solvador.app.net.model.request.ShowStartCloseBtnReq;
import com.solvador.app.net.model.request.WeakupAndDownLoaderReq;
import com.solvador.app.net.model.response.FirstInitResp;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.response.CheckStatesRespV7;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.FileUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.SystemUtils;
import com.solvador.app.utils.UIUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Listens to its own fade animation so that onAnimationEnd, not the click or failure that started
 * the fade, performs the navigation.
 */
public class SplashAcitity extends BaseActivity implements Animation.AnimationListener{
	private ImageView spalsh_adver_img;
	private TextView spalsh_tiaoguo_text;
	private View ll_guide_image;
	/**
	 * Both permission requests use this code, and doNext only handles results that carry it.
	 */
	private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
	/**
	 * Created only on a normal launch as task root, so it stays null on the link path; onDestroy
	 * checks for that.
	 */
	private Handler handler;
	private IWXAPI  api;
	private Context context;
	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}
	
	/**
	 * 初始化微信相关
	 */
	private void initWeiXinApi() {
		api = WXAPIFactory.createWXAPI(this, Constant.getWXAppId(), true);
		api.registerApp(Constant.getWXAppId());
	}
	
	/**
	 * Filled in by the firstInit success callback and read again later by the splash image click
	 * listener.
	 */
	FirstInitResp firstInitResp;

	@Override
	protected void init() {

		// Set before any branch because onDestroy reads it on every path, including the early
		// finish when this is not the task root.
		context = this;

		//h5拉起app的处理代码
		Intent intent = getIntent();
		Uri uri=  intent.getData();
		if (uri != null){
			LogUtils.e("shceme------",uri.toString());
			String opentype = uri.getQueryParameter("openType");
			String url;
			// A non-empty urlEncode parameter wins over url; for example
			// ?openType=H5&url=a&urlEncode=b yields b.
			if( uri.getQueryParameter("urlEncode") == null || uri.getQueryParameter("urlEncode").equals("")){
				url= uri.getQueryParameter("url");
			}else{
				url= uri.getQueryParameter("urlEncode");
			}
			LogUtils.e("shceme------",opentype + "----" + url );
			String h5url = "";
			// When either parameter is empty nothing is cached and h5url stays "", which is still
			// sent as the open link below.
			if (  !TextUtils.isEmpty(opentype) && !TextUtils.isEmpty(url)){

				// Only the exact value "H5" is decoded and cached; any other openType is just
				// logged.
				if (opentype.equals("H5")){
					// Both caught exceptions leave h5url as "", so an empty open_url is cached
					// when decoding fails.
					try {
						h5url = URLDecoder.decode(url,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					LogUtils.e("shceme------",opentype + "----" + url );
					CacheUtils.putString("open_type",opentype);
					CacheUtils.putString("open_url",h5url);
				}else{
					LogUtils.e("shceme------","isnoH5" );
				}

			}

			// 拉起app也是开启了首页
			BaseApplication.getApplication().setMainCurrentItem(0);
			WeakupAndDownLoaderReq req =new WeakupAndDownLoaderReq();
			req.setDeviceToken(CacheUtils.getString("umeng_device",""));
			req.setOpenLink(h5url);
			req.setProfileNo(UserSp.getInstance().getProfileNo());
			// Both callbacks start MainActivity and finish, so the result only affects logging,
			// but the splash stays open until the response arrives.
			HttpUtil.postJson(UrlConfig.URL + "v8/wakeupanddownload/save", "20023001", req, new RequestCallBackImpl() {
				@Override
				public void success(String jsonStr) {
					LogUtils.e("jsonStr---",jsonStr);
					Intent intent = new Intent(context,MainActivity.class);
					SplashAcitity.this.startActivity(intent);
					SplashAcitity.this.finish();
				}
				@Override
				public void failure(String code, String msg) {
					Intent intent = new Intent(context,MainActivity.class);
					SplashAcitity.this.startActivity(intent);
					SplashAcitity.this.finish();
				}
			});

		}else {

			//正常启动的
			if (!this.isTaskRoot()) {
				// Another activity already roots this task; finishing before setContentView leaves
				// every view field null.
				finish();
			} else {
				setContentView(R.layout.activity_splash);
				ll_guide_image = findViewById(R.id.ll_guide_image);
				spalsh_adver_img = (ImageView) findViewById(R.id.spalsh_adver_img);
				spalsh_tiaoguo_text = (TextView) findViewById(R.id.spalsh_tiaoguo_text);
				// Skip handler used until the splash image loads; initImageLoader's success
				// callback replaces it with one that fades first.
				spalsh_tiaoguo_text.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						boolean isOpenMainPager2 = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);
						if (isOpenMainPager2) {
							spalsh_tiaoguo_text.setVisibility(View.VISIBLE);
							Intent intent = new Intent(mContext, MainActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.sp1, 0);
							finish();
						}else {
							Intent intent = new Intent(mContext, ViewPagerActivity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						}
					}
				});
				// Message 11, sent with a 2000 ms delay, opens the guide pages; onDestroy removes
				// it so it cannot fire after the activity is gone.
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 11:
							Intent intent = new Intent(SplashAcitity.this, ViewPagerActivity.class);
							SplashAcitity.this.startActivity(intent);
							SplashAcitity.this.finish();
							SplashAcitity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							break;
						}
					}
				};
				// These start regardless of the permission outcome; the two config fetches run
				// asynchronously and nothing here waits for them.
				initWeiXinApi();
				VersionManager.getInstance().initialize(null);
				initImageLoader2();
				switchCollectIsShow();
				// Both branches run the same steps: ask for storage and camera when storage is not
				// granted, otherwise go straight to the flag check.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					LogUtils.d("The api level of system is lower than 23, so run app logic directly.");
					if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
					}else{
						boolean isOpenMainPager2 = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);
						if (isOpenMainPager2) {
							spalsh_tiaoguo_text.setVisibility(View.VISIBLE);
							initImageLoader();
						}else {
							// Without the flag there is no splash image: the guide pages open
							// after two seconds.
							handler.sendEmptyMessageDelayed(11, 2000);
						}
					}
				} else {
					// The answer arrives in onRequestPermissionsResult, which hands it to doNext.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
					}else{
						boolean isOpenMainPager2 = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);
						if (isOpenMainPager2) {
							spalsh_tiaoguo_text.setVisibility(View.VISIBLE);
							initImageLoader();
						}else {
							handler.sendEmptyMessageDelayed(11, 2000);
						}
					}
				}
				//启动时刷新用户信息
				refreshUserInfo();


			}
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		doNext(requestCode,grantResults);
	}
	/**
	 * Only the first result, the storage permission, decides; e.g. [GRANTED, DENIED] still
	 * proceeds. An empty result array does nothing and the splash stays on screen. Unlike the
	 * direct path, a grant without the flag opens the guide pages immediately instead of after two
	 * seconds.
	 */
	private void doNext(int requestCode , int[] grantResults){
		if(requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE && grantResults != null && grantResults.length != 0){
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
				boolean isOpenMainPager2 = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);
				if (isOpenMainPager2) {
					spalsh_tiaoguo_text.setVisibility(View.VISIBLE);
					initImageLoader();
				}else {
					Intent intent = new Intent(this, ViewPagerActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}else{
				// After denial the request repeats, for storage only, while the system still
				// offers a rationale; otherwise the activity finishes.
				UIUtils.showShortToastSafe("拒绝此权限将导致APP无法使用");
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
				} else {
					finish();
				}
			}
		}
	}
	
	/**
	 * Fades the guide container from full to half opacity over 300 ms; fillAfter keeps it dimmed
	 * until onAnimationEnd navigates away.
	 */
	private void startAnimation() {
		AlphaAnimation aa = new AlphaAnimation(1, 0.5f);
		aa.setDuration(300);
		AnimationSet aSet = new AnimationSet(false);
		aSet.addAnimation(aa);
		aSet.setAnimationListener(this);
		aSet.setFillAfter(true);
		ll_guide_image.startAnimation(aSet); 
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// With the flag set this opens MainActivity using the sp1 enter transition; otherwise the
		// guide pages with a cross-fade.
		boolean isOpenMainPager2 = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);
		Intent intent = new Intent();
		if (isOpenMainPager2) {
			spalsh_tiaoguo_text.setVisibility(View.VISIBLE);
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.sp1, 0);
			finish();
		}else {
			intent = new Intent(this, ViewPagerActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	/**
	 * Runs 3000 ms with 1000 ms ticks that do nothing; it is started only after the splash image
	 * loads, and on finish it opens MainActivity, the flag choosing only the transition.
	 */
	CountDownTimer timer = new CountDownTimer(
			3000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			LogUtils.e("timerOnFinish---","xxxxxxxxxxxxxx" );
			boolean isOpenMainPager2 = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);
			if (isOpenMainPager2) {
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.sp1, 0);
				finish();
			}else {
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	};

	/**
	 * Image loader set up with 5 threads, a 10 MB LRU memory cache, a 200 MB / 200-file disk
	 * limit, a disk cache in the app cache folder, and 5 s connect and 30 s read timeouts.
	 */
	private void initImageLoader() {
		File cacheDir = FileUtils.getFile(FileUtils.getCacheDir()) ;
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
				.Builder(getApplication())
				.threadPoolSize(5)
				.memoryCache(new LruMemoryCache(10 * 1024 * 1024))
				.memoryCacheSize(20 * 1024 * 1024)
				.diskCacheSize(200 * 1024 * 1024)
				.diskCacheFileCount(200)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(getApplication(), 5000, 30000))
				.writeDebugLogs().build();
		// Must run before the success callback displays the splash image through the loader.
		ImageLoader.getInstance().init(configuration);
		FirstInitReq req =new FirstInitReq();
		req.setStatisticsId(SystemUtils.getAndroidId());
		// The response supplies the splash image and its link and share fields, parsed into
		// firstInitResp.
		HttpUtil.postJson(UrlConfig.URL + "v3/homes/firstInit", "20023001", req, new RequestCallBackImpl() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.e("firstInitReq---","onstart" );
			}
			@Override
			public void success(String jsonStr) {
				LogUtils.e("firstInitReq---",jsonStr);
				VersionManager.getInstance().initialize(null);
				SplashAcitity.this.firstInitResp = JSON.parseObject(jsonStr, FirstInitResp.class);
				LogUtils.e("firstInitReq---",SplashAcitity.this.firstInitResp.toString());
				DisplayUtils.displaySpalshImage(SplashAcitity.this.firstInitResp.getImageUrl(),SplashAcitity.this.spalsh_adver_img);
				// Reset on each load; only a click on an image that has a link sets it to true.
				CacheUtils.putBoolean("first_adv_open",false);
				SplashAcitity.this.spalsh_adver_img.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// With an empty link the click is ignored and the countdown keeps running.
						if (!TextUtils.isEmpty(SplashAcitity.this.firstInitResp.getLinkUrl())) {
							CacheUtils.putBoolean("first_adv_open", true);
							Intent intent = new Intent(UIUtils.getContext(),
									WebViewActivity.class)
									.putExtra("url", SplashAcitity.this.firstInitResp.getLinkUrl())
									.putExtra("shareTitle",SplashAcitity.this.firstInitResp.getShareTitle())
									.putExtra("shareContent",SplashAcitity.this.firstInitResp.getShareDes())
									.putExtra("shareImgUrl",SplashAcitity.this.firstInitResp.getShareIcon())
									.putExtra("splashflag",true);
							UIUtils.startActivity(intent);
							// The countdown is not cancelled here; onDestroy cancels it when this
							// activity is torn down.
							finish();
						}
					}
				});
					// From here the user either waits three seconds or taps skip, which cancels
					// the countdown and navigates through the fade.
					timer.start();
					spalsh_tiaoguo_text.setVisibility(View.VISIBLE);
					spalsh_tiaoguo_text.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							startAnimation();
							timer.cancel();
						}
					});
			}
			@Override
			public void failure(String code, String msg) {
				LogUtils.e("SplashActivity---1",msg);
				// On failure no image is shown; the fade runs and onAnimationEnd navigates.
				startAnimation();
			}
		});
	}

	/**
	 * Reads the server switch Switch_X_For_First: a keyUrl of exactly "true" or "false" is cached
	 * as x_show, and any other or missing value leaves the cached value unchanged.
	 */
	private void initImageLoader2() {
		ShowStartCloseBtnReq req =new ShowStartCloseBtnReq();
		req.setKeyName("Switch_X_For_First");
		HttpUtil.postJson(UrlConfig.URL + "v8/wakeupanddownload/getAppH5ConfigByKey", "20023001", req, new RequestCallBackImpl() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.e("firstInitReq---","onstart" );
			}
			@Override
			public void success(String jsonStr) {
				LogUtils.e("ShowStartCloseBtnReq---",jsonStr);
				String keyurl = JSONObject.parseObject(jsonStr).getString("keyUrl");
				if ("false".equals(keyurl)) {
					CacheUtils.putBoolean("x_show", false);
				}else if ("true".equals(keyurl)) {
					CacheUtils.putBoolean("x_show", true);
				}
			}
			@Override
			public void failure(String code, String msg) {
				LogUtils.e("SplashActivity---2",msg);
			}
		});
	}

	/**
	 * Same lookup for Switch_Collect_For_First, cached as collect_show with the same rule for
	 * values other than "true" or "false".
	 */
	private void switchCollectIsShow() {
		ShowStartCloseBtnReq req =new ShowStartCloseBtnReq();
		req.setKeyName("Switch_Collect_For_First");
		HttpUtil.postJson(UrlConfig.URL + "v8/wakeupanddownload/getAppH5ConfigByKey", "20023001", req, new RequestCallBackImpl() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.e("firstInitReq---","onstart" );
			}
			@Override
			public void success(String jsonStr) {
				LogUtils.e("ShowStartCloseBtnReq---",jsonStr);
				String keyurl = JSONObject.parseObject(jsonStr).getString("keyUrl");
				if ("false".equals(keyurl)) {
					CacheUtils.putBoolean("collect_show", false);
				}else if ("true".equals(keyurl)) {
					CacheUtils.putBoolean("collect_show", true);
				}
			}
			@Override
			public void failure(String code, String msg) {
				LogUtils.e("SplashActivity---2",msg);
			}
		});
	}

	/**
	 * Runs only with a stored token; the request runs on the io scheduler and the result is
	 * handled on the main thread, saving the information-valid flag, the third-party user profile
	 * when present, the cdl status and the level.
	 */
	private void refreshUserInfo() {
		/**
		 * 刷新用户信息
		 */
		if (isLogin()){

			RetrofitManager.builder().getCheckStates(UserSp.getInstance().getToken())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BaseSubscriber<CheckStatesRespV7>() {
						@Override
						protected void onNextN(CheckStatesRespV7 respV6) {
							if (!respV6.isTokenSta()) {

							}
							CheckStatesRespV7.ThirdUserBean bean =respV6.getThirdUser();
							UserSp.getInstance().setIS_InformationValiD(respV6.isInformationValiD());
							LogUtils.e("thirdUserBean---",String.valueOf(bean));
							if (bean != null) {
								UserSp.getInstance().setUserWXInfo(bean.getWeixinHeadUrl(),bean.getWeixinNickName(),bean.getWeixinOpenID(),bean.getWeixinUnionID());
							}
							CacheUtils.setCdlStatus(respV6.getCdlStatus());
							CacheUtils.setUserlevel(respV6.getLevel());
							LogUtils.e("checkStates----", JSON.toJSONString(respV6));
						}
					});
		}
	}

	/**
	 * Logged in means the stored token is non-empty per StringUtils.isEmpty.
	 */
	private boolean isLogin() {
		String token = UserSp.getInstance().getToken();
		LogUtils.e("token "+ token);
		if (StringUtils.isEmpty(token)){
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling a countdown that never started is harmless, so this runs on every path.
		timer.cancel();
		if (handler != null) {
			handler.removeMessages(11);
		}
		// Deletes the whole cache directory tree, not only its contents, and then clears the image
		// loader's disk and memory caches.
		File file = context.getCacheDir();
		deleteDir(file);
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Deletes depth-first so each directory is empty before its own delete; e.g. cache/a/x.txt
	 * removes x.txt, then a, then cache. The first failed delete stops the walk and returns false,
	 * leaving the remaining entries in place.
	 */
	private static boolean deleteDir(File dir) {
		if (dir!= null && dir.isDirectory()) {
			String[] children = dir.list();
			//递归删除目录中的子目录下
			for (int i = 0; i < children.length; i++) {
				LogUtils.e("fileChildren---", children[i]);
				LogUtils.e("fileChildren---", new File(children[i]).getName());
				boolean success = deleteDir(new File(dir, children[i]));
				LogUtils.e("fileChildren---", success + "");
				if (!success) {
					return false;
				}
			}
		}
        // 目录此时为空，可以删除
		return dir.delete();
	}

	/**
	 * Appends paths in pre-order, each directory before its contents, into the given list and
	 * returns that same list; e.g. root holding d/f gives [root/d, root/d/f]. A file or unreadable
	 * directory yields nothing because listFiles returns null.
	 */
	private List<String> ergodic(File file, List<String> resultFileName){

		File files[] = file.listFiles();

		if (files != null) {// 先判断目录是否为空，否则会报空指针
			for (File file2 : files) {
				if (file2.isDirectory()) {
					resultFileName.add(file2.getPath());
					ergodic(file2, resultFileName);// 如果是文件夹，则递归，并将结果存入resultFileName中
				} else {
					resultFileName.add(file2.getPath());
				}
			}
		}
		return resultFileName;
	}
}
