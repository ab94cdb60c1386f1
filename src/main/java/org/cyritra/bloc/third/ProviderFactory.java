package org.cyritra.bloc.third;

import android.app.Activity;

import java.util.Map;

import org.cyritra.bloc.usercenter.window.LogUtils;

/**
 * Makes the channel's provider and loads its app ids from the extras (or the stored preferences).
 */
public class ProviderFactory {

    /**
     * sdkObjects are the SDK objects a channel may be handed at creation; no enabled channel
     * takes any. Null when the channel is disabled or its class cannot be made.
     */
    public static BaseThird create(Activity activity, ShareChannel channel, Map<String, Object> extras, Object... sdkObjects) {
        Class<? extends BaseThird> implClass = channel.getImplClass();
        if (implClass == null) {
            return null;
        }
        try {
            BaseThird third = implClass.getConstructor(Activity.class).newInstance(activity);
            third.loadConfig(extras);
            return third;
        } catch (Exception e) {
            LogUtils.error("create share provider " + channel + " failed: " + e);
            return null;
        }
    }
}
