/*
 * Splash screen with two launch paths. When the launching intent carries a data URI, it reads
 * openType and a URL from the query, caches a decoded H5 address, reports the wakeup to the server
 * and then opens MainActivity. Otherwise it plays a bundled video; completion or error posts
 * message 1 to the handler, which starts the logo slide, whose end posts message 2 to navigate. In
 * parallel it asks for storage and camera permission, and once granted initImageLoader configures
 * the image loader and posts firstInit. The handler field is shared by these callbacks and is
 * cleared in onDestroy so that null-checked late callbacks do nothing.
 */
package com.solvador.app;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.activities.BaseActivity;
import com.solvador.app.activities.CDLGuideActivity;
import com.solvador.app.activities.ViewPagerActivity;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.Constant;
import com.solvador.app.application.UserSp;
import com.solvador.app.managers.VersionManager;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.request.FirstInitReq;
import com.solvador.app.net.model.request.WeakupAndDownLoaderReq;
import com.solvador.app.net.model.response.FirstInitResp;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.FileUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.SystemUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.CustomVideoView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Implements AnimationListener so that the AnimationSet built in startAnimation reports back to
 * this activity's onAnimationEnd, which performs the navigation.
 */
public class SplashAcitity2 extends BaseActivity implements Animation.AnimationListener {
	/**
	 * Shared by every permission request here and matched in doNext; results with any other code
	 * are ignored.
	 */
	private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

	private IWXAPI api;
	private Context context;

	private View ll_guide_image;
	private ImageView spalsh_adver_img;
	private CustomVideoView videoView;
	private ImageView imgLogo;
	private Handler handler;
	private TextView spalsh_tiaoguo_text;

	/**
	 * objectAnimator slides the logo and is started only by handler message 1; objectAnimator2
	 * fades the advert image as soon as the layout is shown.
	 */
	ObjectAnimator objectAnimator;
	ObjectAnimator objectAnimator2;

	/**
	 * Assigned from the parsed body in the firstInit success callback.
	 */
	FirstInitResp firstInitResp;

	@Override
	protected void init() {

		// Kept so that the anonymous network callbacks can build intents against this activity.
		context = this;

		Intent intent = getIntent();
		Uri uri = intent.getData();
		// A non-null data URI means the launch came from a link; in this branch no layout is
		// inflated and the screen only waits for the wakeup request.
		if (uri != null) {
			LogUtils.e("shceme------", uri.toString());

			String opentype = uri.getQueryParameter("openType");
			String url = uri.getQueryParameter("urlEncode");
			// urlEncode wins; url is used only when urlEncode is absent or empty.
			if (uri.getQueryParameter("urlEncode") == null || uri.getQueryParameter("urlEncode").equals("")) {
				url = uri.getQueryParameter("url");
			}

			LogUtils.e("shceme------", opentype + "----" + url);

			// Remains empty unless openType is exactly "H5" and a URL is present, and that empty
			// value is still sent as openLink below.
			String h5url = "";
			if (!TextUtils.isEmpty(opentype) && !TextUtils.isEmpty(url)) {
				if (opentype.equals("H5")) {

					try {
						// getQueryParameter has already decoded once, so this is a second round: a
						// parameter carrying "%253A" comes back from the Uri as "%3A" and becomes
						// ":" here. If decoding throws, h5url stays empty and the empty string is
						// cached.
						h5url = URLDecoder.decode(url, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					LogUtils.e("shceme------", opentype + "----" + url);
					CacheUtils.putString("open_type", opentype);
					CacheUtils.putString("open_url", h5url);

				} else {
					LogUtils.e("shceme------", "isnoH5");
				}
			}

			// Resets the application's main current item to 0 before MainActivity is opened.
			BaseApplication.getApplication().setMainCurrentItem(0);

			WeakupAndDownLoaderReq req = new WeakupAndDownLoaderReq();

			req.setDeviceToken(CacheUtils.getString("umeng_device", ""));
			req.setOpenLink(h5url);

			req.setProfileNo(UserSp.getInstance().getProfileNo());

			// Both callbacks open MainActivity and finish, so the link launch waits for the
			// request to end but not for it to succeed.
			HttpUtil.postJson(UrlConfig.URL + "v8/wakeupanddownload/save", "20023001", req,
					new RequestCallBackImpl() {
						@Override
						public void success(String jsonStr) {
							LogUtils.e("jsonStr---", jsonStr);

							Intent intent = new Intent(context, MainActivity.class);
							startActivity(intent);
							finish();

						}

						@Override
						public void failure(String code, String msg) {
							Intent intent = new Intent(context, MainActivity.class);
							startActivity(intent);
							finish();
						}
					});

		} else {

			// When this activity is not the task root, it finishes and returns before any layout,
			// video or permission work is done.
			if (!isTaskRoot()) {
				finish();
				return;
			}

			setContentView(R.layout.activity_splash2);

			ll_guide_image = findViewById(R.id.ll_guide_image);
			spalsh_adver_img = (ImageView) findViewById(R.id.spalsh_adver_img);

			spalsh_tiaoguo_text = (TextView) findViewById(R.id.spalsh_tiaoguo_text);

			videoView = (CustomVideoView) findViewById(R.id.videoView);
			imgLogo = (ImageView) findViewById(R.id.img_logo);
			// android.resource URI for the raw resource img_sp in this package.
			Uri videoUrl = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.img_sp);
			playVideo(videoView, videoUrl);

			objectAnimator2 = ObjectAnimator.ofFloat(spalsh_adver_img, "alpha", 0.6f, 0f);
			objectAnimator2.setDuration(500);
			objectAnimator2.start();

			// Moves the logo 400 px down over 400 ms; it is built here but started only when
			// message 1 arrives.
			objectAnimator = ObjectAnimator.ofFloat(imgLogo, "translationY", 0f, 400);
			objectAnimator.setDuration(400);
			objectAnimator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {

							// onDestroy sets the handler to null, so an animation ending after
							// destruction sends nothing.
							if (SplashAcitity2.this.handler != null) {
								SplashAcitity2.this.handler.sendEmptyMessage(2);
							}
						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}
					});

			// Created without a Looper argument, so it posts to the looper of the thread running
			// init. It is assigned after playVideo registers its listeners, which read the field
			// only when they fire.
			handler = new Handler() {

				public void handleMessage(Message msg) {

					super.handleMessage(msg);

					switch (msg.what) {
					case 1:
						// 开始动画

						objectAnimator.start();

						break;
					case 2:

						// The flag defaults to false when missing, so without it the handler opens
						// ViewPagerActivity with a fade instead of MainActivity.
						final boolean isOpenMainPager2 = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);
						Intent intent = new Intent();
						if (isOpenMainPager2) {
							intent.setClass(SplashAcitity2.this, MainActivity.class);

							startActivity(intent);

							overridePendingTransition(R.anim.sp1, 0);
							SplashAcitity2.this.finish();
						} else {
							intent.setClass(SplashAcitity2.this, ViewPagerActivity.class);

							startActivity(intent);

							SplashAcitity2.this.finish();
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						}
						break;
					default:
						break;
					}
				}
			};

			initWeiXinApi();

			// Android 6.0的读写设备权限要动态申请
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				LogUtils.d("The api level of system is lower than 23, so run app logic directly.");
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA },
							WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
				} else {
					initImageLoader();
				}
			} else {
				// 先进行读取本地文件的权限申请
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA },
							WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
				} else {
					initImageLoader();
				}
			}
			// Skip control: it pauses the video and navigates at once, choosing between
			// MainActivity and ViewPagerActivity with the same flag as message 2.
			spalsh_tiaoguo_text.setVisibility(View.VISIBLE);
			spalsh_tiaoguo_text.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					videoView.pause();
					final boolean isOpenMainPager2 = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);
					Intent intent = new Intent();
					if (isOpenMainPager2) {
						intent.setClass(SplashAcitity2.this, MainActivity.class);
					} else {
						intent.setClass(SplashAcitity2.this, ViewPagerActivity.class);
					}
					startActivity(intent);
					overridePendingTransition(R.anim.sp1, 0);
					SplashAcitity2.this.finish();
				}
			});
		}

	}

	@Override
	protected void initView() {

	}

	// 初始化数据
	@Override
	protected void initData() {

	}


	/**
	 * Throws IllegalArgumentException for a null uri. Completion and error both post message 1, so
	 * the logo animation and the navigation that follows run whether the video plays out or fails.
	 */
	public void playVideo(VideoView videoView, Uri uri) {

		if (uri == null) {

			throw new IllegalArgumentException("Uri can not be null");
		}

		videoView.setVideoURI(uri);

		videoView.start();

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				// Non-looping playback lets the completion listener fire, which is what starts the
				// logo animation.
				mp.setLooping(false);

				LogUtils.e("videoPlayer---", "onPrepared");

			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {

				// 开始动画
				handler.sendEmptyMessage(1);
			}
		});

		// Returning true marks the error as handled, so VideoView shows no error dialog and does
		// not call the completion listener; message 1 is sent here instead.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {

				LogUtils.e("videoPlayer---", what + "---" + extra);

				// 播放失败时直接开始动画
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}

				return true;
			}
		});

	}

	/**
	 * Creates the API object with the app id from Constant and registers that same id.
	 */
	private void initWeiXinApi() {

		api = WXAPIFactory.createWXAPI(SplashAcitity2.this, Constant.getWXAppId(), true);

		api.registerApp(Constant.getWXAppId());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		doNext(requestCode, grantResults);
	}

	/**
	 * Returns without action on an empty result array. Only grantResults[0], the storage
	 * permission, decides; the camera result is not checked. On denial a toast is shown, and
	 * storage alone is requested again only while shouldShowRequestPermissionRationale is true;
	 * otherwise nothing further happens here.
	 */
	private void doNext(int requestCode, int[] grantResults) {
		if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
			if (grantResults == null || grantResults.length == 0) {
				return;
			}
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initImageLoader();
			} else {
				UIUtils.showShortToastSafe("拒绝此权限将导致APP无法使用");
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
				}
			}
		}
	}

	/**
	 * Fades ll_guide_image from full to half opacity over 300 ms, and fillAfter keeps the
	 * half-opacity look. Its end reaches onAnimationEnd because the listener is this activity.
	 * Only the firstInit failure callback calls it.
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

		// Unlike handler message 2, this path falls back to CDLGuideActivity when the flag is
		// false or missing.
		final boolean isOpenMainPager2 = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);

		Intent intent = new Intent();
		if (isOpenMainPager2) {
			intent.setClass(this, MainActivity.class);
		} else {
			intent.setClass(this, CDLGuideActivity.class);
		}
		startActivity(intent);

		overridePendingTransition(R.anim.sp1, 0);
		finish();

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	private void initImageLoader() {

		// Five download threads, a 10 MB LRU memory cache, a disk cache in the app cache
		// directory, and 5 s connect and 30 s read timeouts for image downloads.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplication())
				.threadPoolSize(5).memoryCache(new LruMemoryCache(10 * 1024 * 1024)).memoryCacheSize(20 * 1024 * 1024)
				.diskCacheSize(200 * 1024 * 1024).diskCacheFileCount(200)
				.diskCache(new UnlimitedDiskCache(FileUtils.getFile(FileUtils.getCacheDir())))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(getApplication(), 5 * 1000, 30 * 1000)).writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(configuration);

		FirstInitReq req = new FirstInitReq();

		// The statistics id sent to firstInit is the Android id.
		req.setStatisticsId(SystemUtils.getAndroidId());

		HttpUtil.postJson(UrlConfig.URL + "v3/homes/firstInit", "20023001", req,
				new RequestCallBackImpl() {

					@Override
					public void onStart() {
						super.onStart();

						LogUtils.e("firstInitReq---", "onstart");

					}

					// Records IS_OPEN_MAIN_PAGER as true, clears first_adv_open and stores the
					// parsed response; it does not navigate, leaving that to the video and
					// animation path.
					@Override
					public void success(String jsonStr) {

						LogUtils.e("firstInitReq---", jsonStr);

						VersionManager.getInstance().initialize(null);
						CacheUtils.putBoolean("IS_OPEN_MAIN_PAGER", true);
						firstInitResp = JSON.parseObject(jsonStr, FirstInitResp.class);

						CacheUtils.putBoolean("first_adv_open", false);
					}

					// On failure startAnimation runs, so its end navigates away, and the server
					// message is shown as a toast.
					@Override
					public void failure(String code, String msg) {
						LogUtils.e("SplashActivity---", msg);

						SplashAcitity2.this.startAnimation();
						UIUtils.showToastSafe(msg);
					}
				});

	}


	/**
	 * Cancels the timer and clears the handler and video view, so callbacks that null-check the
	 * handler after destruction send no messages.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		timer.cancel();
		handler = null;
		videoView = null;
	}

	/**
	 * Three-second countdown with one-second ticks that do nothing; onFinish navigates exactly as
	 * onAnimationEnd does, to MainActivity or CDLGuideActivity.
	 */
	CountDownTimer timer = new CountDownTimer(3000, 1000) {
		@Override
		public void onTick(long l) {

		}

		@Override
		public void onFinish() {


			final boolean isOpenMainPager2 = CacheUtils.getBoolean("IS_OPEN_MAIN_PAGER_2", false);

			Intent intent = new Intent();
			if (isOpenMainPager2) {
				intent.setClass(SplashAcitity2.this, MainActivity.class);
			} else {
				intent.setClass(SplashAcitity2.this, CDLGuideActivity.class);
			}
			startActivity(intent);

			overridePendingTransition(R.anim.sp1, 0);
			SplashAcitity2.this.finish();
		}
	};

}
