/*
 * Completion callback that takeScreenshot hands to ScreenShotHelper.capture. On each call it asks
 * the media scanner to index the saved file. If the file is missing it logs and restores the
 * "window" float view. Otherwise it adds a full-screen transparent overlay window and has Picasso
 * load the file into an ImageView inside it, and FlyAnimCallback then animates or removes that
 * overlay. path is the string later passed to page 1.
 */
package org.cyritra.bloc.service.floatview;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.window.LogUtils;

class ScreenshotSavedCallBack implements CallBack {
    final WindowFloatViewOld owner;
    final File file;
    final String path;

    ScreenshotSavedCallBack(WindowFloatViewOld aOwner, File saveFile, String aPath) {
        owner = aOwner;
        file = saveFile;
        path = aPath;
    }

    public void showSavedScreenshot(Integer code) {
        // The scan broadcast goes out before the existence check, so it is sent even when the file
        // is absent.
        owner.context.sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        if (!file.exists()) {
            LogUtils.error("bloc", "Screenshot fail!");
            BlocManager.showFloatView(owner.context, "window");
            return;
        }
        FrameLayout container = new FrameLayout(owner.context);
        // The overlay covers the screen but takes no key focus, and touches outside its area pass
        // to the windows behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);
        params.gravity = Gravity.TOP;
        owner.windowManager.addView(container, params);

        ImageView imageView = new ImageView(owner.context);
        container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The container and image view are passed along so the callback can animate the image and
        // remove the overlay on either outcome.
        Picasso.with(owner.context).load(file).into(imageView,
                new FlyAnimCallback(this, container, imageView));
    }

    @Override
    public void onCall(Object result) {
        // The value must be an Integer, or the cast throws ClassCastException. The code itself is
        // not used.
        showSavedScreenshot((Integer) result);
    }

}
