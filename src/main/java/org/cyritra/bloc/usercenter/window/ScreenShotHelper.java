package org.cyritra.bloc.usercenter.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.View;

import java.io.FileOutputStream;

import org.cyritra.bloc.interfaces.CallBack;

/**
 * Captures what the activity's window shows, the game's surface included, with PixelCopy
 * (Android 7.0 and later), into a JPEG file.
 */
public class ScreenShotHelper {
    private static ScreenShotHelper instance;
    private final Handler handler;

    private ScreenShotHelper(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static synchronized ScreenShotHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenShotHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Writes the window's picture to path and then reports PixelCopy's result code (0 is success)
     * on the main thread; no file is written on failure.
     */
    public void capture(Activity activity, final String path, final CallBack<Integer> callback) {
        View decor = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int result) {
                if (result == PixelCopy.SUCCESS) {
                    try (FileOutputStream out = new FileOutputStream(path)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (Exception e) {
                        LogUtils.error("ScreenShotHelper", String.valueOf(e));
                    }
                }
                bitmap.recycle();
                callback.onCall(result);
            }
        }, handler);
    }
}
