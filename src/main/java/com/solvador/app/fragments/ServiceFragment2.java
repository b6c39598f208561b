/*
 * Builds a customer-service screen with up to three recommended guidebook images, an FAQ list, and
 * phone and online-chat entries. createView wires the clicks and starts two fetches: guidebooks
 * through NetDataManager and FAQs through Retrofit with Rx. Each fetch stores a successful result
 * as JSON in CacheUtils and reloads that cache when the request fails. The fragment registers
 * itself as the Ntalker listener to toggle an unread-message badge and unregisters in
 * onDestroyView. A separate chain, startqimo, the permission check, init, startKFService or
 * getPeers, then ChatActivity, initialises a chat SDK once per process, guarded by the static
 * BaseApplication.isKFSDK flag.
 */
package com.solvador.app.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.XNSDKListener;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.PocketBookContentsActivity;
import com.solvador.app.activities.PocketBookFirstActivity;
import com.solvador.app.activities.PocketBookListActivity;
import com.solvador.app.adapters.ServiceFaqAdapter;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.application.DataUtils;
import com.solvador.app.application.HZCAnalytics;
import com.solvador.app.application.UserSp;
import com.solvador.app.dialogs.PhoneServiceDialog;
import com.solvador.app.listeners.OnResultListListener;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.model.response.PocketBookRespV4;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.response.CommonQuestionResp;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.NoScrollListView;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.utils.NetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.List;

import m7.imkfsdk.chat.ChatActivity;
import m7.imkfsdk.chat.LoadingFragmentDialog;
import m7.imkfsdk.chat.PeerDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ServiceFragment2 extends BaseFragment implements XNSDKListener {

    /**
     * The three recommendation slots, in order, match books indices 0, 1 and 2.
     */
    private ImageView iv_recommend_1;
    private ImageView iv_recommend_2;
    private ImageView iv_recommend_3;

    /**
     * Stays null until a fetch succeeds with a non-empty list or the cache is loaded, which is why
     * every recommendation click checks both null and size.
     */
    private List<PocketBookRespV4.BooklistBean> books;

    /**
     * Host activity captured in createView; onUnReadMsg casts it to MainActivity.
     */
    private Context context;

    private ImageView iv_message_count_2;

    private NoScrollListView service_question_list;

    private ServiceFaqAdapter serviceFaqAdapter;
    private List<CommonQuestionResp.FaqListBean> faqListBeanList;
    /**
     * Created once per createView; init shows it and both SDK-init callbacks dismiss it.
     */
    private LoadingFragmentDialog loadingDialog;

    @Override
    protected View createView() {
        View view = UIUtils.inflate(R.layout.fragment_service_2);
        // context must be set before the listeners and SDK callbacks that read it can run.
        context = getActivity();
        loadingDialog = new LoadingFragmentDialog();
        iv_recommend_1 = (ImageView) view.findViewById(R.id.iv_recommend_1);
        iv_recommend_2 = (ImageView) view.findViewById(R.id.iv_recommend_2);
        iv_recommend_3 = (ImageView) view.findViewById(R.id.iv_recommend_3);
        iv_message_count_2 = (ImageView) view.findViewById(R.id.iv_message_count_2);

        iv_recommend_1.setOnClickListener(onClickListener);
        iv_recommend_2.setOnClickListener(onClickListener);
        iv_recommend_3.setOnClickListener(onClickListener);
        view.findViewById(R.id.ll_service_online).setOnClickListener(
                onClickListener);
        view.findViewById(R.id.ll_service_phone).setOnClickListener(
                onClickListener);
        view.findViewById(R.id.tv_port_more).setOnClickListener(onClickListener);
        service_question_list = (NoScrollListView) view.findViewById(R.id.service_question_list);
        // The list is made non-focusable, so it does not take focus from the rest of the screen.
        service_question_list.setFocusable(false);
        serviceFaqAdapter = new ServiceFaqAdapter(getContext());
        service_question_list.setAdapter(serviceFaqAdapter);
        // Both fetches run asynchronously, so the view is returned before any data arrives; their
        // callbacks fill the views afterwards.
        getDataFromNet();
        getCommonQuestion();
        // Registered here and cleared in onDestroyView, so badge callbacks target only a live
        // view.
        Ntalker.getInstance().setSDKListener(this);
        return view;
    }


    //启动android原生的相机
    public void openCamera(Context context) {
        int version = android.os.Build.VERSION.SDK_INT;
        // Launches the system capture intent with request code 8 through the activity stored in
        // the field, not the method's parameter, so the result goes to that activity's
        // onActivityResult.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        ((Activity) this.context).startActivityForResult(intent, 8);
    }

    /**
     * Shared by all six registered views; each branch first records an analytics event, then opens
     * its target.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {

                case R.id.iv_recommend_1:
                    // Slot n opens books.get(n-1) only when the list holds at least n items; for
                    // example, with two books a tap on slot 3 does nothing.
                    if (books != null && books.size() > 0) {
                        HZCAnalytics.analyticsForkoudaishu(getActivity(), books.get(0).getName());
                        changeActivity(books.get(0));
                    }
                    break;
                case R.id.iv_recommend_2:
                    if (books != null && books.size() > 1) {
                        HZCAnalytics.analyticsForkoudaishu(getActivity(), books.get(1).getName());
                        changeActivity(books.get(1));
                    }
                    break;
                case R.id.iv_recommend_3:
                    if (books != null && books.size() > 2) {
                        HZCAnalytics.analyticsForkoudaishu(getActivity(), books.get(2).getName());
                        changeActivity(books.get(2));
                    }
                    break;
                case R.id.tv_port_more:
                    HZCAnalytics.analyticsForZijiazhinan(getActivity());
                    UIUtils.startActivity(new Intent(UIUtils.getContext(),
                            PocketBookListActivity.class));
                    break;
                case R.id.ll_service_phone:
                    HZCAnalytics.analyticsForTelephone(getActivity());
                    PhoneServiceDialog dialog = new PhoneServiceDialog(getActivity());
                    dialog.show();
                    break;
                case R.id.ll_service_online:
                    HZCAnalytics.analyticsForOnlineService(getActivity());
                    // Online service goes through DataUtils.startNTalkerPage, not through the
                    // startqimo chain below.
                    DataUtils.startNTalkerPage(getContext());
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Before Android 6.0, permissions are granted at install, so init runs at once. From 6.0 on,
     * READ_PHONE_STATE is checked at runtime, and if it is not yet granted, a request goes out
     * with code 0x1111; init then runs only from onRequestPermissionsResult.
     */
    private void startqimo() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            init();
        } else {
            int hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                init();
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 0x1111);
            }
        }
    }

    private void init() {
        // With no data connection it only shows a toast; the loading dialog is never shown, so
        // nothing is left to dismiss.
        if (!NetUtils.hasDataConnection(getContext())) {
            Toast toast = Toast.makeText(getActivity(), "当前没有网络连接", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        loadingDialog.show(getActivity().getFragmentManager(), "");
        // isKFSDK is static, so after one successful init in the process later calls skip straight
        // to getPeers; the dialog shown just above is dismissed at once in that case.
        if (BaseApplication.isKFSDK) {
            loadingDialog.dismiss();
            getPeers();
        } else {
            startKFService();
        }
    }

    private void getPeers() {
        // Branches on the number of peers: more than one shows a PeerDialog to choose from,
        // exactly one opens chat with that peer's id, and zero opens chat with an empty id.
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> list) {
                System.out.println("获取技能组成功");
                if (list.size() > 1) {
                    PeerDialog dialog = new PeerDialog();
                    Bundle bundle = new Bundle();
                    // The list is passed through the Bundle as Serializable under "Peers", with
                    // type "init" in the same bundle.
                    bundle.putSerializable("Peers", (Serializable) list);
                    bundle.putString("type", "init");
                    dialog.setArguments(bundle);
                    dialog.show(getActivity().getFragmentManager(), "");
                } else if (list.size() == 1) {
                    startChatActivity(list.get(0).getId());
                } else {
                    startChatActivity("");
                }
            }

            @Override
            public void onFailed() {
                System.out.println("获取技能组失败了");
            }
        });
    }

    private void startKFService() {
        // Setup runs on a new thread; the init listener is registered before init is called, so
        // neither outcome callback is missed.
        new Thread() {
            @Override
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {

                    @Override
                    public void oninitSuccess() {
                        // On success the static flag is set so later init calls skip setup; the
                        // chain then continues straight into getPeers.
                        BaseApplication.isKFSDK = true;
                        loadingDialog.dismiss();
                        getPeers();
                        Log.d("MobileApplication", "sdk初始化成功");
                    }

                    @Override
                    public void onInitFailed() {
                        // On failure the flag is reset, so the next init attempt runs setup again.
                        BaseApplication.isKFSDK = false;
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(getActivity(), "客服初始化失败", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        Log.d("MobileApplication", "sdk初始化失败, 请填写正确的accessid");

                    }
                });
                // With a non-empty profile number, the user's mobile is tagged into the display
                // name and the profile number is the user id; otherwise fixed "username" and
                // "userId" strings are sent.
                if (!TextUtils.isEmpty(UserSp.getInstance().getProfileNo())) {
                    IMChatManager
                            .getInstance()
                            .init(BaseApplication.getApplication(),
                                    "action",
                                    "YOUR_ACCESS_ID",
                                    "Android4.10.2 " + UserSp
                                            .getInstance().getMobile(),
                                    UserSp.getInstance().getProfileNo());
                } else {
                    IMChatManager
                            .getInstance()
                            .init(BaseApplication.getApplication(),
                                    "action",
                                    "YOUR_ACCESS_ID",
                                    "username",
                                    "userId");

                }
            }
        }.start();
    }

    private void startChatActivity(String peerId) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // ChatActivity receives the chosen peer under the "PeerId" extra; an empty string is
        // passed when there is no peer.
        intent.putExtra("PeerId", peerId);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request made by startqimo is handled; an empty result array, which Android
        // delivers when the request is interrupted, is ignored. A single permission was requested,
        // so only the first result is checked.
        if (requestCode == 0x1111 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                init();
            }
        }
    }

    private void changeActivity(PocketBookRespV4.BooklistBean booklistBean) {
        // isIsnew picks the target: true opens PocketBookContentsActivity, false opens
        // PocketBookFirstActivity; both receive the bean under "pocketbook_bean".
        Intent intent = new Intent(getActivity(), booklistBean.isIsnew() ? PocketBookContentsActivity.class
                : PocketBookFirstActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pocketbook_bean", booklistBean);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    public void getDataFromNet() {
        NetDataManager.getInstance().getPocketBookViewNet(new OnResultListListener<PocketBookRespV4.BooklistBean>() {
            @Override
            public void onSuccess(List<PocketBookRespV4.BooklistBean> booklistBeanList) {

                // A null or empty success leaves books and the cache untouched, so the previous
                // images stay on screen.
                if (booklistBeanList != null && booklistBeanList.size() > 0) {
                    books = booklistBeanList;
                    refreshPocketBook(books);
                    // Only non-empty lists are cached, which keeps the fallback below from ever
                    // loading an empty list.
                    CacheUtils.putString("cache_assist_recommend", JSON.toJSONString(booklistBeanList));

                }
            }

            @Override
            public void onfailure(String errorCode, String errorMessage) {
                UIUtils.showShortToastSafe(errorMessage);
                // On failure the error is shown and the last cached list, if any, is parsed back;
                // for example, a cached two-item list fills slots 1 and 2 and hides slot 3.
                String poInfo = CacheUtils.getString("cache_assist_recommend", "");
                if (!TextUtils.isEmpty(poInfo)) {
                    books = JSON.parseArray(poInfo, PocketBookRespV4.BooklistBean.class);
                    refreshPocketBook(books);
                }
            }
        });
    }

    private void refreshPocketBook(List<PocketBookRespV4.BooklistBean> books) {
        // Size 1 fills slot 1 and hides slots 2 and 3; size 2 fills slots 1 and 2 and hides 3; any
        // larger size fills all three. Callers pass only non-empty lists, since get(0) is read in
        // every branch.
        switch (books.size()) {
            case 1:
                // ImageLoader loads asynchronously, and the slot receives its bitmap only in
                // onLoadingComplete, after DisplayUtils.fillet has processed it with
                // UIUtils.dip2px(4).
                ImageLoader.getInstance().loadImage(books.get(0).getViewPic(), new
                        SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                iv_recommend_1.setImageBitmap(DisplayUtils.fillet(347120,
                                        loadedImage, UIUtils.dip2px(4)));
                            }
                        });
                iv_recommend_2.setVisibility(View.INVISIBLE);
                iv_recommend_3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                ImageLoader.getInstance().loadImage(books.get(0).getViewPic(), new
                        SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                iv_recommend_1.setImageBitmap(DisplayUtils.fillet(347120,
                                        loadedImage, UIUtils.dip2px(4)));
                            }
                        });

                ImageLoader.getInstance().loadImage(books.get(1).getViewPic(), new
                        SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                iv_recommend_2.setImageBitmap(DisplayUtils.fillet(347120,
                                        loadedImage, UIUtils.dip2px(4)));

                            }
                        });
                iv_recommend_3.setVisibility(View.INVISIBLE);
                break;
            default:
                ImageLoader.getInstance().loadImage(books.get(0).getViewPic(), new
                        SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                iv_recommend_1.setImageBitmap(DisplayUtils.fillet(347120,
                                        loadedImage, UIUtils.dip2px(4)));
                            }
                        });

                ImageLoader.getInstance().loadImage(books.get(1).getViewPic(), new
                        SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                iv_recommend_2.setImageBitmap(DisplayUtils.fillet(347120,
                                        loadedImage, UIUtils.dip2px(4)));

                            }
                        });
                ImageLoader.getInstance().loadImage(books.get(2).getViewPic(), new
                        SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                iv_recommend_3.setImageBitmap(DisplayUtils.fillet(347120,
                                        loadedImage, UIUtils.dip2px(4)));

                            }
                        });

                break;
        }


    }

    private void getCommonQuestion() {
        // The request runs on the IO scheduler, and results are delivered on the main thread, so
        // the adapter can be refreshed directly in both callbacks.
        RetrofitManager.builder().getCommonQuestion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CommonQuestionResp>() {
                    @Override
                    public void call(CommonQuestionResp commonQuestionResp) {
                        // A success replaces the whole FAQ list in the adapter and overwrites the
                        // cached copy.
                        faqListBeanList = commonQuestionResp.getFaqList();
                        serviceFaqAdapter.refreshItems(faqListBeanList);
                        CacheUtils.putString("cache_assist_question", JSON.toJSONString(faqListBeanList));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On any error the cached list, if present, is shown instead, and the
                        // no-network toast appears whether or not a cache existed.
                        String cache = CacheUtils.getString("cache_assist_question", "");
                        if (!TextUtils.isEmpty(cache)) {
                            faqListBeanList = JSON.parseArray(cache, CommonQuestionResp.FaqListBean.class);
                            serviceFaqAdapter.refreshItems(faqListBeanList);
                        }
                        UIUtils.showToastSafe(UIUtils.getString(R.string.text_no_network));
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onUnReadMsg(String s, String s1, String s2, final int count) {
        // The SDK callback is posted to the main thread before any view is touched.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // A count of 0 hides both this fragment's badge and MainActivity's indicator, and
                // any other count shows both. The null check skips updates if the badge view has
                // not been bound yet.
                if (count == 0) {
                    if (iv_message_count_2 != null) {
                        iv_message_count_2.setVisibility(View.INVISIBLE);
                        ((MainActivity) context).setMessageCountShow(View.INVISIBLE);
                    }
                } else {
                    if (iv_message_count_2 != null) {
                        iv_message_count_2.setVisibility(View.VISIBLE);
                        ((MainActivity) context).setMessageCountShow(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The listener is cleared before the view is torn down, so later unread callbacks no
        // longer reach this fragment's views.
        Ntalker.getInstance().setSDKListener(null);
        super.onDestroyView();
    }

    /**
     * The remaining XNSDKListener callbacks are empty, so these SDK events have no effect on this
     * screen.
     */
    @Override
    public void onError(int i) {

    }

    @Override
    public void onChatMsg(boolean b, String s, String s1, String s2, long l, boolean b1,
                          int i, String s3) {

    }

    @Override
    public void onClickUrlorEmailorNumber(int i, String s) {

    }

    @Override
    public void onClickShowGoods(int i, int i1, String s, String s1, String s2, String s3,
                                 String s4, String s5) {

    }

    @Override
    public void onClickMatchedStr(String s, String s1) {

    }

}
