package org.cyritra.bloc.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * The bloc screens' status bar: hidden, as in the game, with the keyboard resizing the screen.
 */
public class StatusBarUtils {
    /** The system status bar's height in pixels, once init has read it. */
    public static int statusBarHeight;

    public static void init(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Full screen without a title; must run before setContentView. */
    public static void setStatusBar(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The keyboard resizes the screen, so the editor's fields stay above it. */
    public static void setup(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
