package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Aliyun Log Service SDK's LOGClient: the log service cannot be reached here, so
 * the client keeps each request it is given (in {@link #posted}) and reports it as posted.
 * <p>
 * Test hook: {@link #posted}, every PostLogRequest in the order given; read a group with
 * {@code request.mLogGroup.LogGroupToJsonString()}.
 */
public class LOGClient {

    public static final List<PostLogRequest> posted = Collections.synchronizedList(new ArrayList<PostLogRequest>());

    private final String endpoint;
    private final StsTokenCredentialProvider credentialProvider;
    private final ClientConfiguration configuration;

    public LOGClient(Context context, String endpoint, StsTokenCredentialProvider credentialProvider,
                     ClientConfiguration configuration) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.configuration = configuration;
    }

    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback)
            throws LogException {
        posted.add(request);
        if (callback != null) {
            callback.onSuccess(request, new PostLogResult());
        }
    }
}
