/*
 * Runs once a screenshot has been written to imageFile. It broadcasts a media-scan intent for the
 * file, then puts a full-screen transparent overlay window on screen. Picasso loads the image into
 * that overlay, and ScreenshotLoadCallback takes over from there. If the file does not exist, it
 * logs an error and calls showFloatView with "window" instead.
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

class ScreenshotCallback implements CallBack {

	final WindowFloatView floatView;
	final File imageFile;
	final String imagePath;
	
	ScreenshotCallback(WindowFloatView floatView, File file, String path) {
		this.floatView = floatView;
		this.imageFile = file;
		this.imagePath = path;
	}
	
    public void showScreenshot(Integer code) {
        // The scan broadcast goes out before the existence check, so it is sent even when the file
        // is missing.
        this.floatView.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(this.imageFile)));
        if (this.imageFile.exists()) {
            FrameLayout layout = new FrameLayout(this.floatView.context);
            // The overlay fills the screen. FLAG_NOT_FOCUSABLE keeps key input away from it, and
            // FLAG_NOT_TOUCH_MODAL lets touches outside its bounds pass to windows behind it.
            WindowManager.LayoutParams wmlayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
            wmlayoutParams.gravity = Gravity.TOP;
            // The window is added before the image loads. ScreenshotLoadCallback removes it again
            // on load error, and the animation listener removes it at animation end.
            this.floatView.windowManager.addView(layout, wmlayoutParams);
            ImageView imageView = new ImageView(this.floatView.context);
            layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Picasso.with(this.floatView.context).load(this.imageFile).into(imageView, new ScreenshotLoadCallback(this, layout, imageView));
            return;
        }
        LogUtils.error("bloc", "Screenshot fail!");
        BlocManager.showFloatView(this.floatView.context, "window");
    }

    @Override
    public void onCall(Object result) {
        // result must be an Integer or null; any other type throws ClassCastException here.
        showScreenshot((Integer) result);
    }
}
