package com.solvador.app.utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each Retrofit call: method, URL and body of the request, then status, time taken and body
 * of the response. The response body is peeked, so the converter still reads all of it.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "okhttp";

    private static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * Largest response body read for the log, in bytes.
     */
    private static final long MAX_BODY_BYTES = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.i(TAG, "--> " + request.method() + " " + request.url());
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            MediaType contentType = requestBody.contentType();
            Charset charset = contentType == null ? UTF8 : contentType.charset(UTF8);
            LogUtils.longText(TAG, buffer.readString(charset));
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtils.e(TAG, "<-- HTTP FAILED " + request.url() + ": " + e.getMessage());
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        LogUtils.i(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        ResponseBody peeked = response.peekBody(MAX_BODY_BYTES);
        LogUtils.longText(TAG, peeked.string());
        return response;
    }
}
