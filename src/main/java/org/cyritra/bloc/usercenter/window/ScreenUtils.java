package org.cyritra.bloc.usercenter.window;

import android.content.Context;

/**
 * The screen's size in pixels, as the display reports it now.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
