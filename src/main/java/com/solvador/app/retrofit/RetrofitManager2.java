package com.solvador.app.retrofit;

/**
 * The client the log upload (LOGClientUtil) fetches its STS credentials with: the app's own RetrofitManager.
 */
public class RetrofitManager2 {

    public static RetrofitManager builder() {
        return RetrofitManager.builder();
    }
}
