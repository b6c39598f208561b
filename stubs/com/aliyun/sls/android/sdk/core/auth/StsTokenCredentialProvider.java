package com.aliyun.sls.android.sdk.core.auth;

/**
 * Stand-in for the Aliyun Log Service SDK's StsTokenCredentialProvider: keeps the STS credentials
 * it is given; the real SDK cannot be had here.
 */
public class StsTokenCredentialProvider {

    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;

    public StsTokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }
}
