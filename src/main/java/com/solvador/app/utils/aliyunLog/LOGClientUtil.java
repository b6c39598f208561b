/*
 * Uploads log groups to Aliyun Log Service with temporary STS credentials obtained from
 * RetrofitManager2.getStsAuth, cached as JSON under the "stslog" key and reused until they expire.
 * The constructor loads or fetches a token and builds the LOGClient through setupSLSClient.
 * asyncUploadLog and asyncUploadLog2 post a group at once while the token is valid; otherwise they
 * fetch a new token first and post in its callback. Token fetches run on the RxJava io scheduler,
 * so authResp and logClient are replaced from that thread while callers read them from their own.
 * asyncUploadLog2 also notifies an UplogLister after a successful post.
 */
package com.solvador.app.utils.aliyunLog;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.solvador.app.application.BaseApplication;
import com.solvador.app.retrofit.BaseSubscriber;
import com.solvador.app.retrofit.RetrofitManager2;
import com.solvador.app.retrofit.response.StsAuthResp;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtils;

import rx.schedulers.Schedulers;

public class LOGClientUtil{
    public  String project = "staging-service";  //Project 名字
    public  String logStore = "staging_app";  //LogStore 名字

    /**
     * Last group handed to asyncUploadLog or asyncUploadLog2; initStsAuthData reads it to know
     * what to post after a refresh.
     */
    public LogGroup logGroup;
    /**
     * Written from the io-thread subscriber and read by callers, hence volatile; getExpiration is
     * compared with epoch seconds, not milliseconds.
     */
    public volatile StsAuthResp authResp;
    /**
     * Stays null until setupSLSClient first runs; every token install replaces it with a new
     * client.
     */
    public LOGClient logClient;
    public Context context = BaseApplication.getApplication();
    UplogLister uplogLister;

    /**
     * Three outcomes: no usable cache fetches a token without posting, a valid cached token builds
     * the client at once, and an expired one goes through initStsAuthData.
     */
    public LOGClientUtil(){
        String string = CacheUtils.getString("stslog", "");
        // An empty string is the default returned when nothing is cached under "stslog", so it
        // means no stored token.
        if(!string.equals("")){
            // 缓存内容含有密钥,不输出原文
            LogUtils.e("authresp----","cached sts auth found");
            authResp =  JSON.parseObject(
                    CacheUtils.getString("stslog", ""),
                    StsAuthResp.class);
        }
        // Also reached when the cached JSON parsed to null.
        if(authResp==null){
            initStsAuthData2();
        }else{
            try {
                // Integer division truncates milliseconds, e.g. 1,700,000,000,900 ms becomes
                // 1,700,000,000 s; an expiration equal to that value is not greater, so the token
                // counts as expired.
                if(authResp.getExpiration() > System.currentTimeMillis()/1000){
                    LogUtils.e("xxx发送日志5----",System.currentTimeMillis()/1000 +"---"+authResp.getExpiration());
                    setupSLSClient(authResp);
                    SLSLog.enableLog();
                }else{
                    initStsAuthData();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches, caches and installs a token without posting anything, used when the constructor
     * finds no cached token.
     */
    private void initStsAuthData2() {
        RetrofitManager2.builder().getStsAuth()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<StsAuthResp>() {
                    @Override
                    protected void onNextN(StsAuthResp stsAuthResp) {
                        CacheUtils.putString("stslog", JSON.toJSONString(stsAuthResp));
                        // setupSLSClient runs before authResp is assigned, so a thread that sees
                        // the new authResp through the volatile field also sees the new logClient.
                        setupSLSClient(stsAuthResp);
                        authResp = stsAuthResp;
                        LogUtils.e("authresp--xxx--",stsAuthResp.toString());
                        SLSLog.enableLog();
                    }
                });
    }

    /**
     * Fetches a new token, caches and installs it, then posts the group stored in the logGroup
     * field when the fetch started. The field is read when the fetch starts, so an asyncUploadLog
     * call made in between does not change what is sent. When reached from the constructor no group is stored yet,
     * and the outer catch ends the step without posting.
     */
    private void initStsAuthData(){
        final LogGroup group = logGroup;
        RetrofitManager2.builder().getStsAuth()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<StsAuthResp>() {
                    @Override
                    protected void onNextN(StsAuthResp stsAuthResp) {
                            CacheUtils.putString("stslog", JSON.toJSONString(stsAuthResp));
                            setupSLSClient(stsAuthResp);
                            authResp = stsAuthResp;
                            LogUtils.e("authresp--xxx--",stsAuthResp.toString());
                            SLSLog.enableLog();
                            try {
                        LogUtils.e("xxx发送日志3--",group.LogGroupToJsonString());
                        try {
                            // Project and log store names are taken from the token response, not
                            // from the project and logStore fields.
                            PostLogRequest request = new PostLogRequest(authResp.getProjectName(),  authResp.getLogStore(), group);
                            // The post result is only logged; nothing is retried or reported to a
                            // caller.
                            logClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                                public void onSuccess(PostLogRequest request, PostLogResult result) {
                                    LogUtils.e("logclientUtil---onSuccess", "onSuccess");
                                }
                                @Override
                                public void onFailure(PostLogRequest request, LogException exception) {
                                    LogUtils.e("logclientUtil---onFailure", exception.getMessage());
                                }
                            });
                        } catch (LogException e) {
                            e.printStackTrace();
                            LogUtils.e("logclientUtil---LogException","exception"+ e.getMessage());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                                LogUtils.e("xxx发送日志4--",e.getMessage());
                    }
                    }
                });


    }
    /**
     * Credentials and the endpoint both come from the argument.
     */
    public void setupSLSClient(StsAuthResp authResp) {
        // The key id, secret and security token together form the temporary credential the SDK
        // signs requests with.
        StsTokenCredentialProvider credentialProvider = new StsTokenCredentialProvider(
                authResp.getAccessKeyID(),authResp.getAccessKeySecret(), authResp.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are in milliseconds, 15 seconds each; the SDK may run up to 30 requests at
        // once, retries a failed one twice, and may use Wi-Fi or mobile data.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(30);
        conf.setMaxErrorRetry(2);
        conf.setCachable(true);
        conf.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);
        SLSLog.enableLog();
        // endpoint 取自传入的鉴权信息
        logClient = new LOGClient(context, authResp.getEndpoint(), credentialProvider, conf);
    }

    /**
     * Precondition: logGroup must be non-null, because the log call right after the assignment
     * dereferences it outside any try block.
     */
    public void asyncUploadLog(
            LogGroup  logGroup){
        // Stored before the token check so that initStsAuthData, which reads the field, posts this
        // group after a refresh.
        this.logGroup = logGroup;
        LogUtils.e("logGroup------",logGroup.LogGroupToJsonString());
        LogUtils.e("stsauthRep",String.valueOf(authResp));
        // No token yet, for instance while the constructor's fetch is still running: a second
        // fetch starts and posts this group when it returns.
        if(authResp==null){
            initStsAuthData();
        }else{
            try {
                // Same seconds comparison as in the constructor; a token expiring in the current
                // second is refreshed.
                if(authResp.getExpiration() > System.currentTimeMillis()/1000){
                    LogUtils.e("xxx发送日志6--",(System.currentTimeMillis()/1000)+ "----"+authResp.getExpiration());
                    LogUtils.e("xxx发送日志",logGroup.LogGroupToJsonString());
                    try {
                        PostLogRequest request = new PostLogRequest(authResp.getProjectName(),  authResp.getLogStore(), logGroup);
                        logClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                            public void onSuccess(PostLogRequest request, PostLogResult result) {
                                LogUtils.e("logclientUtil---onSuccess", "onSuccess");
                            }
                            @Override
                            public void onFailure(PostLogRequest request, LogException exception) {
                                LogUtils.e("logclientUtil---onFailure", exception.getMessage());
                            }
                        });
                    } catch (LogException e) {
                        e.printStackTrace();
                        LogUtils.e("logclientUtil---LogException","exception"+ e.getMessage());
                    }
                }else{
                    // Expired token: the group is posted only after the refreshed token has been
                    // installed.
                    LogUtils.e("xxx发送日志2--",logGroup.LogGroupToJsonString());
                    initStsAuthData();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Same three branches as asyncUploadLog, but the fetch-then-post code is written inline. The
     * posts use the logGroup parameter rather than a snapshot of the field, so later calls cannot
     * change what this one sends.
     */
    public void asyncUploadLog2(LogGroup logGroup,UplogLister uplogLister){
        // Updated for initStsAuthData's benefit, although this method's own posts read the
        // parameter.
        this.logGroup = logGroup;
        if(authResp==null){
            LogUtils.e("xxx发送日志6--",logGroup.LogGroupToJsonString());
            RetrofitManager2.builder().getStsAuth()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<StsAuthResp>() {
                        @Override
                        protected void onNextN(StsAuthResp stsAuthResp) {
                            CacheUtils.putString("stslog", JSON.toJSONString(stsAuthResp));
                            setupSLSClient(stsAuthResp);
                            authResp = stsAuthResp;
                            LogUtils.e("authresp--xxx--",stsAuthResp.toString());
                            SLSLog.enableLog();
                            try {
                                LogUtils.e("xxx发送日志3--",logGroup.LogGroupToJsonString());
                                try {
                                    PostLogRequest request = new PostLogRequest(authResp.getProjectName(),  authResp.getLogStore(), logGroup);
                                    logClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                                        public void onSuccess(PostLogRequest request, PostLogResult result) {
                                            LogUtils.e("logclientUtil---onSuccess", "onSuccess");
                                            // The listener hears only of success; a failed post or
                                            // a LogException is logged and the listener is never
                                            // called.
                                            uplogLister.success();
                                        }
                                        @Override
                                        public void onFailure(PostLogRequest request, LogException exception) {
                                            LogUtils.e("logclientUtil---onFailure", exception.getMessage());
                                        }
                                    });
                                } catch (LogException e) {
                                    e.printStackTrace();
                                    LogUtils.e("logclientUtil---LogException","exception"+ e.getMessage());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                LogUtils.e("xxx发送日志4--",e.getMessage());
                            }
                        }
                    });
        }else{
            try {
                // Valid token: post immediately with the current client and report success to the
                // listener.
                if(authResp.getExpiration() > System.currentTimeMillis()/1000){
                    LogUtils.e("xxx发送日志6--",(System.currentTimeMillis()/1000)+ "----"+authResp.getExpiration());
                    LogUtils.e("xxx发送日志",logGroup.LogGroupToJsonString());
                    try {
                        PostLogRequest request = new PostLogRequest(authResp.getProjectName(),  authResp.getLogStore(), logGroup);
                        logClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                            public void onSuccess(PostLogRequest request, PostLogResult result) {
                                LogUtils.e("logclientUtil---onSuccess", "onSuccess");
                                uplogLister.success();
                            }
                            @Override
                            public void onFailure(PostLogRequest request, LogException exception) {
                                LogUtils.e("logclientUtil---onFailure", exception.getMessage());
                            }
                        });
                    } catch (LogException e) {
                        e.printStackTrace();
                        LogUtils.e("logclientUtil---LogException","exception"+ e.getMessage());
                    }
                }else{
                    LogUtils.e("xxx发送日志2--",logGroup.LogGroupToJsonString());
                    // Expired token: fetch, cache and install a new one, then post the group from
                    // the fetch callback.
                    RetrofitManager2.builder().getStsAuth()
                            .subscribeOn(Schedulers.io())
                            .subscribe(new BaseSubscriber<StsAuthResp>() {
                                @Override
                                protected void onNextN(StsAuthResp stsAuthResp) {
                                    CacheUtils.putString("stslog", JSON.toJSONString(stsAuthResp));
                                    setupSLSClient(stsAuthResp);
                                    authResp = stsAuthResp;
                                    LogUtils.e("authresp--xxx--",stsAuthResp.toString());
                                    SLSLog.enableLog();
                                    try {
                                        LogUtils.e("xxx发送日志3--",logGroup.LogGroupToJsonString());
                                        try {
                                            PostLogRequest request = new PostLogRequest(authResp.getProjectName(),  authResp.getLogStore(), logGroup);
                                            logClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                                                public void onSuccess(PostLogRequest request, PostLogResult result) {
                                                    LogUtils.e("logclientUtil---onSuccess", "onSuccess");
                                                    // The listener is called from the SDK's completion
                                                    // callback, not from the thread that called
                                                    // asyncUploadLog2.
                                                    uplogLister.success();
                                                }
                                                @Override
                                                public void onFailure(PostLogRequest request, LogException exception) {
                                                    LogUtils.e("logclientUtil---onFailure", exception.getMessage());
                                                }
                                            });
                                        } catch (LogException e) {
                                            e.printStackTrace();
                                            LogUtils.e("logclientUtil---LogException","exception"+ e.getMessage());
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        LogUtils.e("xxx发送日志4--",e.getMessage());
                                    }
                                }
                            });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Callback for asyncUploadLog2 that has a single method, invoked only after a post succeeds.
     */
    public interface UplogLister {
        void  success();
    }
}
