/*
 * Hosts a web car-rental flow in a WebView under a native header that shows pickup and return
 * places, dates and day count taken from the launching intent. The page calls native code through
 * the AndroidCall bridge for payment, sharing, image saving, login tokens and analytics. Results
 * go back to the page by loading javascript: URLs such as PaySuccess(n) and shareSuccess(n).
 * Alipay results come back through mHandler and WeChat results through a broadcast receiver, and
 * both end in paySuccess or payFalure. The host of the launch URL is kept so the login token is
 * only pushed into pages from that host.
 */
package com.solvador.app.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.solvador.app.R;
import com.solvador.app.application.PayResult;
import com.solvador.app.application.Constant;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.DialogPublic;
import com.solvador.app.dialogs.DialogShare;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.model.bean.GetCarBean;
import com.solvador.app.net.model.bean.H5ShareBean;
import com.solvador.app.net.model.bean.OrderInfo;
import com.solvador.app.net.model.bean.PaySuccess;
import com.solvador.app.net.model.bean.PlaceOrder;
import com.solvador.app.net.model.bean.WXPayInfo;
import com.solvador.app.socialshare.ShareThirdMarketGroup;
import com.solvador.app.utils.FileUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * JavaScript is turned on in initWebView, so the lint warning is suppressed for the whole class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CarListActivity extends BaseActivity {
	
	/**
	 * star_city_tv1 and star_city_tv3 show the pickup and return places; star_time_tv2 and
	 * start_time_tv4 show the two dates, following the extras read in getDataFromIntent.
	 */
	private TextView star_city_tv1, star_time_tv2,
	                 webview_topbar_time_tv, star_city_tv3,
			         start_time_tv4,webview_topbar_tittle_tv;
	private LinearLayout webview_topbar_mid_layout;
	/**
	 * The raw extras are kept here because they are read before the views exist; initData copies
	 * them into the views later.
	 */
	private String star_city_tv1_str, star_time_tv2_str,
	               star_city_tv3_str, start_time_tv4_str;
	
	private ImageButton webview_topbar_back_imbtn;
	private WebView wv_content;
	private LinearLayout ll_no_net;
	private ProgressBar pb_webview_download;
	protected String url;
	/**
	 * The latest page title chooses both the header layout and the back-button behaviour. It
	 * starts as an empty string rather than null, so the equals calls in onBackPressed work before
	 * any title arrives.
	 */
	protected String wvTitle = "";
	/**
	 * Set by mobilePay before a payment starts, so that paySuccess can report this order's id.
	 */
	private OrderInfo order;


	/**
	 * A file-chooser callback for the single-Uri overloads. While it is non-null a chooser is
	 * outstanding and new requests are ignored; onActivityResult sets it back to null.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Both file-chooser callback styles use this request code, so one onActivityResult branch
	 * serves both.
	 */
	public static final int RESULTCODE_FILECHOOSER = 0x01;
	private ValueCallback<Uri[]> mUploadMessages;
	/**
	 * Holds picks that passed the size check; only the last one is delivered, and then the list is
	 * cleared.
	 */
	private List<Uri> uriList = new ArrayList<>();
	/**
	 * The number of rental days; it defaults to 0, which shows as "共0天".
	 */
	private int dayss;
	private ImageButton webview_topbar_share_imbtn;

	/************ 跳转后的标记 *****************/
	public static final String FLAG_CHANGEPOI_PARAM = "flag_changepoi_param";
    /**
     * Request code for the RentCarActivity started by changePoi. Its result intent carries new
     * trip extras under the same keys as the launch intent.
     */
    public static final int RESULTCODE_CHANGEPOI = 0x02;
	/**
	 * This action and permission are passed together to UIUtils.registerAppReceiver in init to
	 * receive WeChat payment results.
	 */
	public static final String WXPAY_RECEIVER = "com.solvador.app.XWPAYCALLBACK";
	public static final String WXPAY_PERMISSION = "com.solvador.app.permission.WXPAY_CALLBACK";
	private BroadcastReceiver wxPayCallbackReceiver;
	private IntentFilter intentFilter;
	/**
	 * Host of the URL from the intent. SET_TOKEN_FLAG injects the token only while the current
	 * page has this host.
	 */
	private String trustedHost;

	private static final int SDK_PAY_FLAG = 1;
	public static final int SDK_PAY_FLAG_WX = 2;
	private static final int SET_TOKEN_FLAG = 998;

	/**
	 * A no-argument Handler binds to the thread that builds the activity, the main thread, so
	 * handleMessage can touch the WebView. The Alipay worker thread and the JS bridge thread post
	 * here instead of calling loadUrl themselves.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					// msg.obj is the raw string returned by PayTask.pay on the worker thread.
					PayResult payResult = new PayResult((String) msg.obj);

					// 支付宝返回此次支付结果及加签
					@SuppressWarnings("unused")
					String resultInfo = payResult.getResult();

					String resultStatus = payResult.getResultStatus();

					LogUtils.i("resultStatus:==>>>"+resultStatus);
					
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						 paySuccess();
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(CarListActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
									.show();

						} else {
							// 其他值就可以判断为支付失败
							payFalure();
						}
					}
					break;
				}
				case SET_TOKEN_FLAG: {
					// The token that getAppToken put in the message.
					String token =(String) msg.obj;
					String pageUrl = wv_content.getUrl();
					// Skips injection when there is no trusted host or no current URL, or when the
					// hosts differ. For example, launched on host a and now showing a page from
					// host b gives b ≠ a, so nothing is sent.
					if (trustedHost == null || pageUrl == null || !trustedHost.equals(Uri.parse(pageUrl).getHost())) {
						break;
					}
					// The token is placed inside a single-quoted JS string literal, and the page
					// must define setAppToken.
					wv_content.loadUrl("javascript:setAppToken('" + token + "')");
					break;
				}

				default:
					break;
				}
			};
		};
		
	/**
	 * Tells the page the payment failed with PaySuccess(0). It loads a URL, so callers run it on
	 * the UI thread: the handler, the receiver, or runOnUiThread.
	 */
	public void payFalure() {
		wv_content.loadUrl("javascript:PaySuccess(0)");
		LogUtils.i("payFalure:==>>>javascript:PaySuccess(0)");
		Toast.makeText(CarListActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Reports success to the page with PaySuccess(1), and sends pay statistics only when mobilePay
	 * has parsed an order.
	 */
	public void paySuccess() {
		wv_content.loadUrl("javascript:PaySuccess(1)");
		LogUtils.i("paySuccess:==>>>javascript:PaySuccess(1)");
		if(order!=null){
			// 付款成功统计
			NetDataManager.getInstance().sendOrderPayData(order.getOrderId());
		}

		Toast.makeText(CarListActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * initWebView calls this before the first loadUrl, so the object is present from the first
	 * page on.
	 */
	protected void addJsMethod() {
		wv_content.addJavascriptInterface(new JSNativeMethod(), "AndroidCall");// H5调用的接口名字 AndroidCall
	}

	/**
	 * Builds a share dialog from the page's JSON. The outcome goes back as shareSuccess(1) on
	 * completion and shareSuccess(0) on cancel or error; onStart reports nothing.
	 */
	private void share(String parmas) {
		H5ShareBean shareBean = JSON.parseObject(parmas,H5ShareBean.class);

		DialogShare dialogShare = new DialogShare(CarListActivity.this);
		dialogShare.setCanceledOnTouchOutside(true);

		dialogShare.setShareUrl(shareBean.getLinkurl());
		dialogShare.setTitle(shareBean.getTitle());
		dialogShare.setContent(shareBean.getContent());
		dialogShare.setShareImageUrl(shareBean.getImgurl());
		dialogShare.setShareType(shareBean.getType());

		dialogShare.setShareStutesListener(new ShareThirdMarketGroup.OnShareListener() {
			@Override
			public void onStart(String model) {
			}

			@Override
			public void onComplete() {
				wv_content.loadUrl("javascript:shareSuccess(1)");
			}

			@Override
			public void onCancel() {
				wv_content.loadUrl("javascript:shareSuccess(0)");
			}

			@Override
			public void onError() {
				wv_content.loadUrl("javascript:shareSuccess(0)");
			}
		});
		dialogShare.show();
	}

	@Override
	protected void init() {
		hideActionBar();
		//透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.activity_webview_carlist);
		// This only stores the extras; the views are filled in initData, which needs initView to
		// have run first.
		getDataFromIntent(getIntent());

		// A wxresult of "0" counts as success; any other value counts as failure.
		wxPayCallbackReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
                String wxresult = intent.getStringExtra("wxresult");
                LogUtils.d("wxresult:==>>>"+ wxresult);
				if(wxresult.contentEquals("0")){
					paySuccess();
				}else {
					payFalure();
				}
			}
		};
		intentFilter = new IntentFilter(WXPAY_RECEIVER);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, because
		// unregisterReceiver throws for a receiver that was never registered.
		UIUtils.registerAppReceiver(this, wxPayCallbackReceiver, intentFilter, WXPAY_PERMISSION);
	}
	
	/**
	 * Used both for the launch intent and for the RentCarActivity result. Each call replaces url
	 * and trustedHost with what the given intent carries.
	 */
	private void getDataFromIntent(Intent intent) {
		url = intent.getStringExtra("url");
		LogUtils.i("传入的url==>"+url);
		// A null url gives a null trustedHost, and then every token injection is skipped.
		trustedHost = url == null ? null : Uri.parse(url).getHost();
		star_city_tv1_str = intent.getStringExtra("getCarPlace");
		star_city_tv3_str = intent.getStringExtra("returnCarPlace");
		star_time_tv2_str = intent.getStringExtra("getCarDate");
		start_time_tv4_str = intent.getStringExtra("returnCarDate");
		dayss = intent.getIntExtra("days", 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wxPayCallbackReceiver);
	}
	
	@Override
	public void initView() {
		star_city_tv1 = (TextView) findViewById(R.id.star_city_tv1);
		star_time_tv2 = (TextView) findViewById(R.id.star_time_tv2);
		webview_topbar_time_tv = (TextView) findViewById(R.id.webview_topbar_time_tv);
		star_city_tv3 = (TextView) findViewById(R.id.star_city_tv3);
		start_time_tv4 = (TextView) findViewById(R.id.start_time_tv4);
		webview_topbar_tittle_tv = (TextView) findViewById(R.id.webview_topbar_tittle_tv);
		webview_topbar_mid_layout = (LinearLayout) findViewById(R.id.webview_topbar_mid_layout);


		webview_topbar_back_imbtn = (ImageButton) findViewById(R.id.webview_topbar_back_imbtn);
		wv_content = (WebView) findViewById(R.id.wv_content);
		pb_webview_download = (ProgressBar) findViewById(R.id.pb_webview_download);
		// WebChromeClient reports progress from 0 to 100, so that is the range set here.
		pb_webview_download.setMax(100);
		ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);

		// The trip header is shown first; page titles switch it in the title callbacks.
		webview_topbar_mid_layout.setVisibility(View.VISIBLE);
		webview_topbar_tittle_tv.setVisibility(View.GONE);
		
		// Tapping the no-network panel hides it and reloads; onPageStarted makes the WebView
		// visible again.
		ll_no_net.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_no_net.setVisibility(View.GONE);
				wv_content.reload();
			}
		});
		
		webview_topbar_back_imbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		initWebView();
	}

	@Override
	public void initData() {
		star_city_tv1.setText(star_city_tv1_str);
		star_time_tv2.setText(star_time_tv2_str);
		star_city_tv3.setText(star_city_tv3_str);
		start_time_tv4.setText(start_time_tv4_str);
		// For example, days = 3 shows "共3天".
		webview_topbar_time_tv.setText("共"+dayss+"天");
		// With no URL, the header is filled but no page is loaded.
		if(!StringUtils.isEmpty(url)){
			wv_content.loadUrl(url);
		}
	}

	private void initWebView() {
		addJsMethod();
		wv_content.getSettings().setUserAgentString(UIUtils.getString(R.string.webview_agent));
		wv_content.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 覆盖网页缓存
		wv_content.getSettings().setUseWideViewPort(true);// 设置可以使用wideviewport
		wv_content.getSettings().setLoadWithOverviewMode(true);// 适应屏幕大小
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//是否允许通过 javascript 去自动打开窗口。默认为 false。这适用于由 JavaScript 的 window.open
		wv_content.getSettings().setDomStorageEnabled(true);

		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();


		wv_content.getSettings().setAllowFileAccess(true); // 允许访问文件
		wv_content.getSettings().setDatabaseEnabled(true);


		wv_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.i("跳转url==>"+url);
				if(url.indexOf("window:HZC:SHAREURL")!=-1) {
					shareRed(url);
				}else if (url.contains("window:HZC:ADDRESS")){
					finish();
				}else if(url.contains("WINDOW:HZC:HOME") || url.contains("window:HZC:HOME")){
					finish();
				}else if(url.contains("window:HZC:LOGIN")){
					// Opens login on top of this screen without finishing it.
					UIUtils.startActivity(new Intent(CarListActivity.this,LoginActivity2.class));
				}else if(url.contains("http")){
					return false;
				}
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The error handler hides the WebView, so it is shown again each time a page
				// starts.
				wv_content.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pb_webview_download.setVisibility(View.GONE);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Swaps the WebView for the no-network panel, which reloads when tapped.
				wv_content.setVisibility(View.GONE);
				ll_no_net.setVisibility(View.VISIBLE);
				LogUtils.e(errorCode+"  "+description+"  "+failingUrl);
			}
		});

		wv_content.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb_webview_download.setProgress(newProgress);

				// Empty titles and titles containing "/" leave wvTitle and the header unchanged.
				if(StringUtils.isEmpty(view.getTitle())) return;
				if(view.getTitle().contains("/")) return;
				wvTitle = view.getTitle();

					// A title containing " 租车" (with the leading space) or equal to "车辆列表" shows
					// the trip header. Any other title, such as "订单填写", hides the header and shows
					// the title text instead.
					if (wvTitle.indexOf(" 租车") != -1 || wvTitle.equals("车辆列表")) {
						webview_topbar_mid_layout.setVisibility(View.VISIBLE);
						webview_topbar_tittle_tv.setVisibility(View.GONE);
					} else {
						webview_topbar_mid_layout.setVisibility(View.GONE);
						webview_topbar_tittle_tv.setVisibility(View.VISIBLE);
						webview_topbar_tittle_tv.setText(wvTitle);
					}
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The same rule as in onProgressChanged, but without the empty and "/" filter, so
				// any received title replaces wvTitle.
				wvTitle = title;
					if (wvTitle.indexOf(" 租车") != -1 || wvTitle.equals("车辆列表")) {
						webview_topbar_mid_layout.setVisibility(View.VISIBLE);
						webview_topbar_tittle_tv.setVisibility(View.GONE);
					} else {
						webview_topbar_mid_layout.setVisibility(View.GONE);
						webview_topbar_tittle_tv.setVisibility(View.VISIBLE);
						webview_topbar_tittle_tv.setText(wvTitle);
					}
			}
			
			// These openFileChooser overloads are not in the public WebChromeClient API, so they
			// carry no @Override. acceptType is ignored and only images are offered.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				if (mUploadMessage == null) {
					mUploadMessage = uploadMsg;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					startActivityForResult( Intent.createChooser( i, "File Chooser" ), RESULTCODE_FILECHOOSER );
					
				}
			}
			
			// Both shorter and longer forms forward to the two-argument version.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "");
			}
			
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}

			// If a callback is already pending, the new one is not stored, but a chooser still
			// opens. Returning true promises that onActivityResult will answer the callback.
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
											 WebChromeClient.FileChooserParams fileChooserParams) {

				if (mUploadMessages == null) {
					mUploadMessages = filePathCallback;
				}
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), RESULTCODE_FILECHOOSER);

				return true;
			}
				});
	}
	

	/**红包分享**/
	private void shareRed(String url) {
		// Everything before the first "http", the marker prefix, is dropped to get the link that
		// is shared.
		int index = url.indexOf("http");
		String shareurl = url.substring(index);
		LogUtils.d("红包url  " + shareurl);

		DialogShare dialogShare = new DialogShare(CarListActivity.this);
		dialogShare.setCanceledOnTouchOutside(true);

		dialogShare.setShareUrl(shareurl);
		// Unlike share(), the title and text are fixed here and no result goes back to the page.
		dialogShare.setTitle("我订接送机的需求就是，便宜+可靠");
		dialogShare.setContent("中文专车全球接送，透明消费绝不隐形。7x24中文客服安全靠谱，赶紧走起！");
		dialogShare.show();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Both callback styles are answered from the same result. A cancelled chooser or a null
		// intent gives a null Uri.
		if(requestCode == RESULTCODE_FILECHOOSER) {
			if (null != mUploadMessage) {
				Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
				mUploadMessage.onReceiveValue(result);
				// Cleared so the next openFileChooser call can open a chooser.
				mUploadMessage = null;
			}
		 if (mUploadMessages != null) {
			 Uri uri;
			 if (intent == null || resultCode != RESULT_OK) {
				 uri = null;
			 } else {
				 uri = intent.getData();
			 }
			if (uri != null) {
				String path = FileUtils.getImageAbsolutePath(CarListActivity.this, uri);
				File file = new File(path == null ? "" : path);
				LogUtils.d("file.length()"+ file.length());
				// The limit is 2 × 1024 × 1024 = 2,097,152 bytes. A larger image gets a toast and
				// is not added.
				if (file.length() > 1024*1024*2) {
					Toast.makeText(CarListActivity.this, "上传的图片不能大于2M", Toast.LENGTH_LONG).show();
				} else {
					uriList.add(uri);
				}
			}

			// An empty array tells the page nothing was picked. Otherwise only the newest Uri is
			// sent and the list is emptied.
			if (uriList.isEmpty()) {
				 Uri[] uris = new Uri[]{};
				 mUploadMessages.onReceiveValue(uris);
			 } else {
				 Uri[] uris = new Uri[]{uriList.get(uriList.size() - 1)};
				 mUploadMessages.onReceiveValue(uris);	
				uriList.clear();
			 }
			 // Cleared so the next onShowFileChooser stores a fresh callback.
			 mUploadMessages = null;
		 }
		} else if(requestCode == RESULTCODE_CHANGEPOI && intent != null) {
            getDataFromIntent(intent);
            initData();
        }
	}
	
	@Override
	public void onBackPressed() {
	
		// Only a WebView with history checks titles; without history the screen closes. The
		// order-form title asks before going back, and the payment title offers to keep paying or
		// to leave for the main screen. The listed titles close the screen, and any other title
		// steps back one page.
		if (wv_content.canGoBack()) {
			
			if(!StringUtils.isEmpty(wvTitle)&&wvTitle.equals("订单填写")){
				backDialog("提示", "您的订单还未完成,是否确定离开当前页面?");
			}else if(!StringUtils.isEmpty(wvTitle)&&wvTitle.equals("支付方式")){
				final DialogPublic dialogNotice = new DialogPublic(CarListActivity.this, "提示", "您还未完成订单支付,\n确认退出吗");
				dialogNotice.show();
				dialogNotice.setOKButtonTitle("继续支付",new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogNotice.dismiss();
					}
				});
				dialogNotice.setCancelButtonTitle("稍后再付", new OnClickListener() {
					@Override
					public void onClick(View v) {
						UIUtils.goBack2MainActivity(CarListActivity.this);
						finish();
					}
				});
			}else if(wvTitle.equals("惠租车接送机")){
				finish();
			}else if(wvTitle.contentEquals("订单列表")){
				finish();
			}else if(wvTitle.contentEquals("订单成功")){
				finish();
			}else if(wvTitle.indexOf(" 租车") !=-1 || wvTitle.equals("车辆列表")){
				finish();
			}else {
				wv_content.goBack();
			}
		} else {
			finish();
		}
	}


	/**
	 * OK dismisses the dialog and goes back one page; Cancel only dismisses.
	 */
	private void backDialog(String title, String content) {
		final DialogPublic dialogService = new DialogPublic(this, title,
				content);
		dialogService.show();
		dialogService.setOKButtonTitle("确定", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogService.dismiss();
				wv_content.goBack();
			}
		});
		dialogService.setCancelButtonTitle("取消", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogService.dismiss();
			}
		});
		
	}
		
		/**
		 * The WebView calls these methods on its own background thread. That is why UI work is
		 * posted through mHandler or runOnUiThread.
		 */
		final class JSNativeMethod {
			
			@JavascriptInterface
			public String imageCallBack(String url){
				Intent intent = new Intent(CarListActivity.this,TouchImageviewActivity.class);
				intent.putExtra("touchimg_url",url);
				UIUtils.startActivity(intent);
				return "test android";
			};

			@JavascriptInterface
			public  void mobilePay(String orderInfo) {
				if(TextUtils.isEmpty(orderInfo)){
					UIUtils.showShortToastSafe("orderInfo为空");
					return;
				}
				LogUtils.i("orderInfo:==>>>"+orderInfo);
				// Stored in the field so paySuccess can report this order later.
				order = JSON.parseObject(orderInfo, OrderInfo.class);
				if(order.getPayType().contentEquals("1")){
					String payInfoAlipay = order.getUrl();
					LogUtils.i("payInfoAlipay:==>>>"+payInfoAlipay);
					final String payInfoAlipay2 = payInfoAlipay;
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(CarListActivity.this);
							String result = alipay.pay(payInfoAlipay2, true);
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};

					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}else if(order.getPayType().contentEquals("2")){
					IWXAPI api = WXAPIFactory.createWXAPI(CarListActivity.this, Constant.getWXAppId());
					// Every "package" substring in the JSON, in keys and values alike, becomes
					// "pkg" before it is parsed into WXPayInfo.
					String payInfoWX = order.getUrl().replace("package", "pkg");
					LogUtils.i("payInfoWX:==>>>"+payInfoWX);
					WXPayInfo wxPayInfo = JSON.parseObject(payInfoWX, WXPayInfo.class);
					
					PayReq req = new PayReq(); 
					req.appId = Constant.getWXAppId();
					req.partnerId = wxPayInfo.getPartnerid();; 
					req.prepayId = wxPayInfo.getPrepayid();
					req.nonceStr = wxPayInfo.getNoncestr();
					req.timeStamp = wxPayInfo.getTimestamp();
					req.packageValue = wxPayInfo.getPkg();
					req.sign = wxPayInfo.getSign();
					
					// Without WeChat installed, the page is told the payment failed, on the UI
					// thread.
					if(api.isWXAppInstalled()){
						api.sendReq(req);
					}else{
						Toast.makeText(CarListActivity.this, "您未安装微信或您的微信版本太低", Toast.LENGTH_SHORT).show();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								payFalure();
							}
						});
					}
				}
			}
			
			@JavascriptInterface
			public void bookPage() {
				UIUtils.startActivity(new Intent(mContext,RentCarActivity.class));
				
			}
			
			@JavascriptInterface
			public void changePoi (String obj) {
				LogUtils.i("changePoiParam==>"+obj);
				startActivityForResult(new Intent(CarListActivity.this,RentCarActivity.class).
				          putExtra(FLAG_CHANGEPOI_PARAM, obj), RESULTCODE_CHANGEPOI);
				CarListActivity.this.overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_unchange);//Activity切换效果，从下面进入
			}
			
			@JavascriptInterface
			public void goPocketBook() {
				UIUtils.startActivity(new Intent(mContext,PocketBookListActivity.class));
			}

			@JavascriptInterface
			public void socialShare(final String parmas) {
				LogUtils.e(parmas);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						share(parmas);
					}
				});
			}

			@JavascriptInterface
			public void getAppToken(){
				if(UserSp.getInstance().getToken().isEmpty()){
					UIUtils.startActivity(new Intent(mContext, LoginActivity2.class));
				} else {
					android.os.Message msg = new Message();
					msg.what = SET_TOKEN_FLAG;
					msg.obj = UserSp.getInstance().getToken();
					mHandler.sendMessage(msg);
				}
			}

			@JavascriptInterface
			public void saveFile(String parmas){
				// The JSON's url is loaded as a bitmap and saved on completion; a failed load only
				// calls the superclass.
				GetCarBean getCarBean = JSON.parseObject(parmas,GetCarBean.class);
				ImageLoader.getInstance().loadImage(getCarBean.getUrl(), new SimpleImageLoadingListener(){

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						FileUtils.saveBitmap(mContext, loadedImage);
						Toast.makeText(mContext, "图片已存入"+FileUtils.getDownloadDir(), Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
					}
				});
			}

			@JavascriptInterface
			public void AppAnalysisOrder(String parmas){
				LogUtils.e("--------->"+parmas);
				PaySuccess paySuccess = JSON.parseObject(parmas,PaySuccess.class);
				Order order = Order.createOrder(paySuccess.getOrderId(), Integer.parseInt(paySuccess.getTotal()), "CNY").
						addItem(paySuccess.getCategory(), paySuccess.getName(), Integer.parseInt(paySuccess.getUnitPrice()), Integer.parseInt(paySuccess.getAmount()));
				TalkingDataAppCpa.onPay(paySuccess.getAccount(), paySuccess.getOrderId(), Integer.parseInt(paySuccess.getTotal()), "CNY", paySuccess.getPayType(), order);
			}

			@JavascriptInterface
			public void AppAnalysisPlaceOrder(String parmas){
				LogUtils.i("AppAnalysisPlaceOrder<==",parmas);
				PlaceOrder placeOrder = JSON.parseObject(parmas,PlaceOrder.class);
				Order order = Order.createOrder(placeOrder.getOrderId(),placeOrder.getTotal(), "CNY").addItem(placeOrder.getCategory(),
				placeOrder.getName(),placeOrder.getUnitPrice(), placeOrder.getAmount());
				TalkingDataAppCpa.onPlaceOrder(placeOrder.getAccount(),order);
			}
		}
}
