/*
 * Shows one pocket book's chapters in a WebView, one chapter at a time, with a right-side drawer
 * listing every chapter and header buttons for back, previous, next and share. init reads the book
 * name and id from the launching intent, and initView fills the header title with that name.
 * initView also wires the buttons, the drawer and the chapter list. initData posts the book id to
 * the chapter-list endpoint; on success it stores the chapters in mlist, fills the menu adapter,
 * configures the WebView, loads the first chapter and only then attaches the previous/next
 * handlers. The static select_item is the zero-based index of the current chapter, and the menu,
 * the page buttons, the page label and sharing all read or change it.
 */
package com.solvador.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.solvador.app.R;
import com.solvador.app.adapters.ProcketBookDetailMenuAdapter;
import com.solvador.app.application.JSCallJava;
import com.solvador.app.dialogs.ShareDialog;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.bean.CarListHeader;
import com.solvador.app.net.model.bean.OrderInfo;
import com.solvador.app.net.model.bean.ProcketBookDetailBean;
import com.solvador.app.net.model.request.PocketDetailRequest;
import com.solvador.app.net.model.response.PocketDetailResp;
import com.solvador.app.utils.UIUtils;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class PocketBookDetailActivity extends NoTitleBaseActivity {

    private WebView procket_book_detail_webview;
    private ImageButton procket_book_detail_menu_imbtn, procket_book_detail_back_imbtn, procket_book_detail_page_pre_imbtn,
            procket_book_detail_page_next_imbtn, procket_book_detail_share_imbtn;
    private TextView procket_book_detail_page_text, procket_book_detail_title_text;
    private ProgressBar pb_webview_progress;
    private ListView procket_book_detail_Right_menu;
    private ProcketBookDetailMenuAdapter menuAdapter;
    private List<ProcketBookDetailBean> mlist;
    private String Url;
    /**
     * Static, so one value is shared by every instance of this activity and by any other class.
     * The page label shows it one-based: index 2 of 5 chapters reads "3/5".
     */
    public static int select_item;
    private DrawerLayout procket_booke_detail_drawlayout;
    public static final String BOOKNAME = "book_name";
    public static final String BOOKID = "book_Id";
    private String bookName, bookId;

    @Override
    protected void init() {
        bookName = getIntent().getStringExtra(BOOKNAME);
        bookId = getIntent().getStringExtra(BOOKID);
        // Reset on each launch because a static keeps its value from any earlier use of the
        // activity.
        select_item = 0;
        setContentView(View.inflate(this, R.layout.activity_procketbookdetail, null));
    }

    @Override
    protected void initView() {
        procket_book_detail_back_imbtn = (ImageButton) findViewById(R.id.procket_book_detail_back_imbtn);
        procket_book_detail_share_imbtn = (ImageButton) findViewById(R.id.procket_book_detail_share_imbtn);
        procket_book_detail_page_text = (TextView) findViewById(R.id.procket_book_detail_page_text);
        procket_book_detail_page_pre_imbtn = (ImageButton) findViewById(R.id.procket_book_detail_page_pre_imbtn);
        procket_book_detail_page_next_imbtn = (ImageButton) findViewById(R.id.procket_book_detail_page_next_imbtn);
        procket_book_detail_title_text = (TextView) findViewById(R.id.procket_book_detail_title_text);
        procket_book_detail_title_text.setText(bookName);
        pb_webview_progress = (ProgressBar) findViewById(R.id.pb_webview_progress);
        procket_booke_detail_drawlayout = (DrawerLayout) findViewById(R.id.procket_booke_detail_drawlayout);
        procket_book_detail_Right_menu = (ListView) findViewById(R.id.procket_book_detail_Right_menu);
        procket_book_detail_webview = (WebView) findViewById(R.id.procket_book_detail_webview);
        procket_book_detail_menu_imbtn = (ImageButton) findViewById(R.id.procket_book_detail_menu_imbtn);
        procket_book_detail_Right_menu = (ListView) findViewById(R.id.procket_book_detail_Right_menu);
        // Starts empty; it gets the chapters only when initData's success callback calls
        // refreshItems.
        menuAdapter = new ProcketBookDetailMenuAdapter(this);
        procket_book_detail_Right_menu.setAdapter(menuAdapter);

        // Must run after the DrawerLayout above has been found, because initEvent attaches the
        // slide listener to it.
        initEvent();

        procket_book_detail_menu_imbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                procket_booke_detail_drawlayout.openDrawer(Gravity.RIGHT);
                // Makes the list redraw its rows when the drawer opens.
                menuAdapter.notifyDataSetInvalidated();
            }
        });

        procket_book_detail_back_imbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Position i in the menu is used directly as an index into mlist, because the adapter was
        // filled from that same list.
        procket_book_detail_Right_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                procket_booke_detail_drawlayout.closeDrawers();
                select_item = i;
                menuAdapter.notifyDataSetInvalidated();
                // Url keeps the link of the chapter most recently picked from the menu.
                Url = mlist.get(i).getLnkurl();
                procket_book_detail_webview.loadUrl(Url);
                procket_book_detail_page_text.setText((select_item + 1) + "/" + mlist.size());
            }
        });

        procket_book_detail_share_imbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing can be shared before the chapter list has loaded, or when it is empty;
                // this guard also keeps mlist.get from running on a null list.
                if (mlist == null || mlist.isEmpty()) {
                    return;
                }
                ShareDialog dialog = new ShareDialog(PocketBookDetailActivity.this);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setShareUrl(mlist.get(select_item).getLnkurl());
                // The share title is the book name in 《》 brackets followed by the current
                // chapter's title.
                dialog.setTitle("《" + bookName + "》" + mlist.get(select_item).getTitle());
                dialog.setContent(mlist.get(select_item).getShareContent());
                dialog.show();
            }
        });
    }

    private void initEvent() {
        procket_booke_detail_drawlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {//侧拉过程的回调 view是drawLayout的子view，会根据侧滑而左右移动，v[0-1]，表示移动位置，0左边未展现，1右边未隐藏
                View content = procket_booke_detail_drawlayout.getChildAt(0);
                // Moves the main content left by the drawer width times the slide fraction. For a
                // 300 px drawer at v = 0.5 the content shifts by -150 px, so it slides along with
                // the drawer instead of being covered by it.
                ViewHelper.setTranslationX(content, -view.getMeasuredWidth() * v);
                // Places the transform pivot at the content's right edge, halfway down.
                ViewHelper.setPivotX(content, content.getMeasuredWidth());
                ViewHelper.setPivotY(content, content.getMeasuredHeight() / 2);
                content.invalidate();
            }

            @Override
            public void onDrawerOpened(View view) {//打开时的回调

            }

            @Override
            public void onDrawerClosed(View view) {//关闭时的回调

            }

            @Override
            public void onDrawerStateChanged(int i) {//过程状态的改变回调  有3种状态：STATE_DRAGGING（拖拽中），STATE_SETTLING（自动化滑动中,例如手指松开后，自动关闭或打开）,STATE_IDLE（空闲状态，侧拉结束或者未侧拉时）
            }
        });
    }

    @Override
    protected void initData() {
        // The dialog stays up until either the success callback or the failure callback hides it.
        showProgressDialog();
        PocketDetailRequest request = new PocketDetailRequest();
        request.setPocketBookId(bookId);
        HttpUtil.postJson(UrlConfig.URL + "v2/pocketBook/pocketChaptersList", "20006001", request, new RequestCallBackImpl() {

            @Override
            public void success(String responseInfo) {
                hideProgressDialog();
                // fastjson maps the response body onto PocketDetailResp, and its chapter list
                // becomes the shared mlist.
                PocketDetailResp resp = JSON.parseObject(responseInfo, PocketDetailResp.class);
                mlist = resp.getChaptersList();
                menuAdapter.refreshItems(mlist);
                // select_item is still 0 from init at this point, so with 8 chapters the label
                // reads "1/8".
                procket_book_detail_page_text.setText((select_item + 1) + "/" + mlist.size());
                // Configures the WebView and loads the first chapter now that the chapter links
                // are known.
                initWebview();

                // The page handlers are attached only here, so the previous and next buttons do
                // nothing until the list has loaded.
                procket_book_detail_page_pre_imbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // At the first chapter the index is not moved below 0; a toast tells the
                        // user this is already the first page.
                        if (select_item <= 0) {
                            Toast toast = Toast.makeText(PocketBookDetailActivity.this, "当前已是第一页", Toast.LENGTH_SHORT);
                            toast.show();
                            // The toast that was shown is also passed to VdsAgent.
                            VdsAgent.showToast(toast);
                        } else {
                            --select_item;
                            String lnkurl = mlist.get(select_item).getLnkurl();
                            procket_book_detail_webview.loadUrl(lnkurl);
                            menuAdapter.notifyDataSetInvalidated();
                            procket_book_detail_page_text.setText((select_item + 1) + "/" + mlist.size());
                        }
                    }
                });

                procket_book_detail_page_next_imbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Upper bound check: with 5 chapters and select_item 4, 4 + 1 >= 5, so a
                        // toast says this is already the last page.
                        if (select_item + 1 >= mlist.size()) {
                            Toast toast = Toast.makeText(PocketBookDetailActivity.this, "当前已是最后一页", Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        } else {
                            ++select_item;
                            String lnkurl = mlist.get(select_item).getLnkurl();
                            procket_book_detail_webview.loadUrl(lnkurl);
                            menuAdapter.notifyDataSetInvalidated();
                            procket_book_detail_page_text.setText((select_item + 1) + "/" + mlist.size());
                        }
                    }
                });

            }

            @Override
            public void failure(String errorCode, String message) {
                // On failure mlist stays unset and the WebView is neither configured nor loaded;
                // only the server's message is shown.
                hideProgressDialog();
                Toast toast = Toast.makeText(PocketBookDetailActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        });
    }


    protected void addJsMethod() {
        final JSNativeMethod jsMethod = new JSNativeMethod(procket_book_detail_webview);
        procket_book_detail_webview.addJavascriptInterface(jsMethod, "AndroidCall");
    }

    /**
     * Runs after each successful chapter fetch. It sets up the JS bridge, the settings and the
     * clients before loading the first chapter, so that first page already has them.
     */
    private void initWebview() {
        addJsMethod();

        // The user agent is the WebView's default string as rewritten by
        // UIUtils.getWebViewUserAgent.
        procket_book_detail_webview.getSettings().setUserAgentString(UIUtils.getWebViewUserAgent(procket_book_detail_webview.getSettings().getUserAgentString()));
        //设置不使用缓存，只从网络获取数据.
        procket_book_detail_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用WebView对“视口”HTML元标记的支持
        procket_book_detail_webview.getSettings().setUseWideViewPort(true);
        //支持视图显示模式
        procket_book_detail_webview.getSettings().setLoadWithOverviewMode(true);
        //启用JavaScript
        procket_book_detail_webview.getSettings().setJavaScriptEnabled(true);
        //允许JavaScript打开新窗口
        procket_book_detail_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //启用localStorage和sessionStorage
        procket_book_detail_webview.getSettings().setDomStorageEnabled(true);
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();

        procket_book_detail_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//在当前WebView中打开章节链接，其他链接交给外部应用
                // A link stays in this WebView only when its host matches the host of some chapter
                // link.
                if (isChapterHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        // Any other link goes to whatever app handles ACTION_VIEW. If no app can
                        // open it, the exception is caught and the tap is ignored.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                    }
                }
                // Returning true stops the WebView from loading the URL itself; the chapter case
                // loads it with an explicit call instead.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        procket_book_detail_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and drives the progress bar directly.
                pb_webview_progress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // With an empty chapter list nothing is loaded and the WebView stays blank.
        if (!mlist.isEmpty()) {
            String lnkurl = mlist.get(0).getLnkurl();
            procket_book_detail_webview.loadUrl(lnkurl);
            // Loading a fresh list always moves back to the first chapter.
            select_item = 0;
            procket_book_detail_page_text.setText((select_item + 1) + "/" + mlist.size());
        }
    }

    /**
     * Compares the URL's host, ignoring letter case, with the host of each chapter link in turn
     * and returns on the first match. A URL with no host, or a call made before mlist is loaded,
     * gives false.
     */
    private boolean isChapterHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null || mlist == null) {
            return false;
        }
        for (ProcketBookDetailBean bean : mlist) {
            String lnk = bean.getLnkurl();
            // Chapters whose link is null are skipped.
            if (lnk != null && host.equalsIgnoreCase(Uri.parse(lnk).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclass of JSCallJava for this page. onChangePoi, onJSBack, onSetCarlistHeader,
     * onTakeCamera and onMobilePay have empty bodies here; only imageCallBack and startNewWebView
     * act.
     */
    final class JSNativeMethod extends JSCallJava {
        public JSNativeMethod(WebView mWebView) {
            super(mWebView);
        }

        @Override
        protected void onChangePoi(String poi) {
        }

        @Override
        protected void onJSBack(String flag){
        }

        @Override
        protected void onSetCarlistHeader(CarListHeader carlistHeader) {
        }

        @Override
        protected void onTakeCamera() {
        }

        @Override
        @JavascriptInterface
        public String imageCallBack(String url) {
            // Opens TouchImageviewActivity, passing the image URL from the page in the
            // "touchimg_url" extra.
            Intent mIntent = new Intent(PocketBookDetailActivity.this, TouchImageviewActivity.class);
            mIntent.putExtra("touchimg_url", url);
            UIUtils.startActivity(mIntent);
            // The returned string goes back to the calling script.
            return "test android";
        }

        @Override
        protected void onMobilePay(OrderInfo orderInfo) {
        }

        @JavascriptInterface
        public void startNewWebView(String url) {
            // A script can ask for a URL to be opened through UIUtils.change2Page.
            UIUtils.change2Page(url);
        }
    }


    @Override
    protected void initN() {
    }

}
