package com.solvador.app.retrofit;

import com.solvador.app.managers.SignatureManager;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.base.RequestBase;
import com.solvador.app.retrofit.response.BaseResponse;
import com.solvador.app.retrofit.response.StsAuthResp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/**
 * Client for the log upload's own calls (LOGClientUtil). Unlike RetrofitManager's client it has no
 * logging interceptor and no response cache, so fetching upload credentials adds nothing to the
 * logs being uploaded and never answers from a stale cache.
 */
public class RetrofitManager2 {

    private final HzcService mHzcService;
    private static OkHttpClient mOkHttpClient;

    public static RetrofitManager2 builder() {
        return new RetrofitManager2();
    }

    private RetrofitManager2() {
        initOkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlConfig.URL)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mHzcService = retrofit.create(HzcService.class);
    }

    private void initOkHttpClient() {
        if (mOkHttpClient == null) {
            synchronized (RetrofitManager2.class) {
                if (mOkHttpClient == null) {
                    mOkHttpClient = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(true)
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }

    /**
     * STS credentials for the log service (v1/sts/auth).
     */
    public Observable<BaseResponse<StsAuthResp>> getStsAuth() {
        RequestBase request = new RequestBase();
        request.setHeader(HttpUtil.getRequestHeader());
        request.getHeader().setSvccode("20003001");
        request.getHeader().setSign(SignatureManager.generateSign(request));
        return mHzcService.stsAuth(request);
    }
}
