/*
 * Each request becomes one OkHttp call, and its outcome goes back through the callback on the main
 * looper. Unlike xUtils 2, which runs requests on its own HttpClient stack and can cache GET
 * answers, this stub has OkHttp do the work and never reads the cache switch.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for xUtils 2's HttpUtils, handing each request on to OkHttp; the real library cannot be
 * had here.
 * <p>
 * send() performs the request on OkHttp's background threads and calls back on the main thread:
 * onStart, then onSuccess with {@code ResponseInfo.result} the body text (status below 300), or
 * onFailure with the status and its reason phrase, or with the I/O error and its message. The
 * body is the params' body entity (Content-Type from the params' "Content-Type" header, else the
 * entity's), or multipart/form-data when file fields were added, or empty; params' other headers
 * go with the request.
 */
public class HttpUtils {

    public static final HttpCache sHttpCache = new HttpCache();

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing, while xUtils 2's send returns an HttpHandler that can cancel the request;
     * here a request, once started, always runs to its end and reports back.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (callBack != null) {
            callBack.setRequestUrl(url);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        Request request;
        try {
            request = buildRequest(method, url, params);
        } catch (IOException | IllegalArgumentException e) {
            fail(main, callBack, new HttpException(e), e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    fail(main, callBack, new HttpException(e), e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                if (response.code() >= 300) {
                    fail(main, callBack, new HttpException(response.code(), response.message()), response.message());
                    return;
                }
                Headers headers = response.headers();
                Header[] allHeaders = new Header[headers.size()];
                for (int i = 0; i < headers.size(); i++) {
                    allHeaders[i] = new BasicHeader(headers.name(i), headers.value(i));
                }
                @SuppressWarnings("unchecked")
                final ResponseInfo<T> info = new ResponseInfo<T>(allHeaders, (T) body);
                // onLoading is never called on any path, unlike xUtils 2, which reports upload and
                // download progress through it; the callback only ever sees onStart and then
                // onSuccess or onFailure.
                if (callBack != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                }
            }
        });
    }

    private static Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        String contentType = null;
        if (params != null) {
            for (Header header : params.getHeaders()) {
                if ("Content-Type".equalsIgnoreCase(header.getName())) {
                    contentType = header.getValue();
                } else {
                    builder.addHeader(header.getName(), header.getValue());
                }
            }
        }
        RequestBody body = null;
        if (params != null && params.getEntity() != null) {
            HttpEntity entity = params.getEntity();
            if (contentType == null && entity.getContentType() != null) {
                contentType = entity.getContentType().getValue();
            }
            body = RequestBody.create(contentType == null ? null : MediaType.parse(contentType),
                    EntityUtils.toByteArray(entity));
        } else if (params != null && !params.getFileParams().isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, File> field : params.getFileParams().entrySet()) {
                File file = field.getValue();
                multipart.addFormDataPart(field.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
            }
            body = multipart.build();
        } else if (contentType != null) {
            builder.header("Content-Type", contentType);
        }
        switch (method) {
            case GET:
                builder.get();
                break;
            case POST:
                builder.post(body != null ? body : RequestBody.create(null, new byte[0]));
                break;
            case DELETE:
                if (body != null) {
                    builder.delete(body);
                } else {
                    builder.delete();
                }
                break;
        }
        return builder.build();
    }

    private static <T> void fail(Handler main, final RequestCallBack<T> callBack, final HttpException error,
                                 final String msg) {
        if (callBack == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
