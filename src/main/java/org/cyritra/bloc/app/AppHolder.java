package org.cyritra.bloc.app;

import android.content.Context;

import java.io.File;

import org.cyritra.bloc.utils.InterfaceRecorder;

/**
 * The bloc SDK's folders and settings, made once from the app's context, and the float button's
 * last places on screen. Its init also starts the interface recorder.
 */
public class AppHolder {
    public static AppHolder instance;

    public static int floatX;
    public static int floatY;
    public static boolean floatRight;
    public static int screenX;
    public static int screenY;

    public final String rootPath;
    public final String downloadDir;
    public final String cacheDir;
    public final String screenshotDir;
    public final String keyPrefix;

    private AppHolder(Context context) {
        File root = context.getExternalFilesDir(null);
        rootPath = (root != null ? root : context.getFilesDir()).getAbsolutePath() + "/bloc";
        downloadDir = rootPath + "/download";
        cacheDir = context.getCacheDir().getAbsolutePath() + "/bloc";
        screenshotDir = rootPath + "/screenshot";
        keyPrefix = context.getPackageName() + "_";
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new AppHolder(context.getApplicationContext());
        }
        InterfaceRecorder.getInstance(context);
    }
}
