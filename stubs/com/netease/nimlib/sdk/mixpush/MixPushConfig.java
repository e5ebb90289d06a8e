// Stand-in for the NetEase IM SDK's MixPushConfig (vendor push keys; no push service here).
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String hwAppId;
    public String hwCertificateName;
    public String vivoCertificateName;
    public String oppoAppId;
    public String oppoAppKey;
    public String oppoAppSercet;
    public String oppoCertificateName;
}
