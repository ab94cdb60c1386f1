/*
 * Picasso callback for the preview overlay that takeScreenshot builds on its ScreenshotUtils path.
 * On success it starts a 250 ms set that scales the image to nothing while moving it 30 dp right
 * and down by the shorter screen side less 50 dp. ScreenshotPreviewListener closes the overlay and
 * opens page 1 with path once the set ends. On failure the overlay is removed and the "window"
 * float view is shown again.
 */
package org.cyritra.bloc.service.floatview;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.usercenter.window.ScreenUtils;

class ScreenshotPreviewCallback implements Callback {
    final WindowFloatViewOld owner;
    final FrameLayout layout;
    final String path;
    final ImageView view;

    ScreenshotPreviewCallback(WindowFloatViewOld aOwner, FrameLayout aContainer, String aPath, ImageView aImageView) {
        owner = aOwner;
        layout = aContainer;
        path = aPath;
        view = aImageView;
    }

    public void onSuccess() {
        // The shorter side is the same in either orientation. With 720x1280 the drop is 720 px
        // less 50 dp.
        final int minHeight = Math.min(ScreenUtils.getScreenWidth(owner.context),
                ScreenUtils.getScreenHeight(owner.context));
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, DisplayUtils.dip2px(owner.context, 30),
                0, minHeight - DisplayUtils.dip2px(owner.context, 50));
        // No pivot is given, so the image shrinks toward its top-left corner while it moves.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0);

        AnimationSet animation = new AnimationSet(true);
        animation.setAnimationListener(new ScreenshotPreviewListener(this));
        animation.addAnimation(scaleAnimation);
        animation.addAnimation(translateAnimation);

        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(false);
        animation.setFillBefore(true);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        // The 500 ms start offset leaves the full-size screenshot in view before it flies off.
        animation.setStartOffset(500);
        animation.cancel();
        animation.reset();
        view.startAnimation(animation);
    }

    public void onError() {
        // layout is the overlay window added by takeScreenshot, so this clears the empty preview
        // before the float view returns.
        owner.windowManager.removeView(layout);
        BlocManager.showFloatView(owner.context, "window");
    }
}
