/*
 * Retrofit GET to a full URL supplied per call, returning the raw response body.
 */
package com.solvador.app.X5readFile;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface LoadFileApi {

    /**
     * @param path 完整的url
     */
    @GET
    Call<ResponseBody> loadPdfFile(@Url String path);

}
