package com.netease.nimlib.sdk.mixpush;

/**
 * The keys of each push platform the app uses; a platform without its keys isn't used.
 */
public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String hwAppId;
    public String vivoAppId;
    public String oppoAppKey;
    public String oppoAppSecret;
    public String fcmCertificateName;
}
