/*
 * Lists the share channels, each with a key, an enabled flag, its implementation class and the
 * name of an SDK class it depends on. getImplClass returns the implementation only when the
 * channel is enabled and that SDK class can be loaded; any exception from Class.forName makes it
 * return null, so callers skip the channel.
 */
package org.cyritra.bloc.third;

public enum ShareChannel {
    WE_CHAT("wechat", true, ThirdWeChat.class, "com.tencent.mm.opensdk.openapi.IWXAPI"),
    TENCENT("tencent", true, ThirdTencent.class, "com.tencent.tauth.Tencent"),
    FACEBOOK("facebook", false, ThirdFaceBook.class, "com.facebook.FacebookSdk"),
    SINA("sina", true, ThirdSina.class, "com.sina.weibo.sdk.api.share.IWeiboShareAPI");

    private String key;
    private boolean enabled;
    private String sdkClassName;
    private Class<? extends BaseThird> implClass;

    ShareChannel(String key, boolean enabled, Class<? extends BaseThird> implClass, String sdkClassName) {
        this.enabled = enabled;
        this.sdkClassName = sdkClassName;
        this.implClass = implClass;
        this.key = key;
    }

    public Class<? extends BaseThird> getImplClass() {
        if (!enabled) return null;
        String className = sdkClassName;
        if (className != null && className.length() > 0) {
            try {
                Class.forName(sdkClassName);
            } catch (Exception x) {
                return null;
            }
        }
        return implClass;
    }
}
