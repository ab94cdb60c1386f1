package org.cyritra.bloc.usercenter.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;

import org.cyritra.bloc.app.AppHolder;

/**
 * Small helpers of the user center and its window.
 */
public class CommonUtils {
    private static final long[] lastClicks = new long[8];

    /** True when the button of this kind was pressed less than half a second ago. */
    public static boolean isFastClick(int kind) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClicks[kind] < 500;
        lastClicks[kind] = now;
        return fast;
    }

    /** Widens the view's touch area by the given pixels, through its parent. */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= left;
                rect.top -= top;
                rect.right += right;
                rect.bottom += bottom;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /** The current time in seconds, as the server's signature takes it. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The device's language with its country, e.g. "zh-CN". */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /** Encodes the characters of the address that are not allowed in a URL, keeping its structure. */
    public static String encodeUrl(String url) {
        StringBuilder out = new StringBuilder();
        for (char c : url.toCharArray()) {
            if (c > 0x7f || c == ' ') {
                try {
                    out.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
                } catch (Exception e) {
                    out.append(c);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** The system's share sheet, to one package when pkg is given; with a file, the file goes too. */
    public static void systemShare(Context context, String pkg, String title, String text, File file) {
        Intent chooser = QuickShare.chooser(pkg, title, text, file);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Remembers the module the window shows last. */
    public static void setCurrentType(Context context, String type) {
        context.getSharedPreferences(AppHolder.instance.keyPrefix + "window", Context.MODE_PRIVATE)
                .edit().putString("current_type", type).apply();
    }
}
