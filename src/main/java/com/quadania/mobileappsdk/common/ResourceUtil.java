package com.quadania.mobileappsdk.common;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the app's package.
 */
public class ResourceUtil {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getStringForResName(Context context, String name) {
        return context.getString(getStringId(context, name));
    }
}
