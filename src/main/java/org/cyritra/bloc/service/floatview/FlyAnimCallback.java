/*
 * Picasso callback for the full-screen preview overlay that ScreenshotSavedCallBack builds after a
 * capture. On a successful load it starts a set that shrinks the image while sliding it, and
 * FlyAnimListener closes the overlay and opens navigation page 1 once that set ends. On a failed
 * load it removes the overlay and shows the "window" float view again.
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

class FlyAnimCallback implements Callback {
    final ScreenshotSavedCallBack parent;
    final FrameLayout layout;
    final ImageView view;

    FlyAnimCallback(ScreenshotSavedCallBack aParent, FrameLayout aContainer, ImageView aImageView) {
        parent = aParent;
        layout = aContainer;
        view = aImageView;
    }

    public void onSuccess() {
        // The shorter screen side sets the vertical travel, so it is the same in either
        // orientation. With sides 1080 and 1920, the image moves down 1080 px less 50 dp in pixels
        // and right 30 dp.
        final int minHeight = Math.min(ScreenUtils.getScreenWidth(parent.owner.context),
                ScreenUtils.getScreenHeight(parent.owner.context));
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, DisplayUtils.dip2px(parent.owner.context, 30),
                0, minHeight - DisplayUtils.dip2px(parent.owner.context, 50));
        // No pivot is given, so the image shrinks toward its own top-left corner as it moves.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0);

        // Passing true makes the linear interpolator set below apply to both child animations.
        AnimationSet animation = new AnimationSet(true);
        animation.setAnimationListener(new FlyAnimListener(this));
        animation.addAnimation(scaleAnimation);
        animation.addAnimation(translateAnimation);

        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(false);
        animation.setFillBefore(true);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        // Each 250 ms run starts after a 500 ms delay, which keeps the full-size image on screen
        // for half a second first.
        animation.setStartOffset(500);
        animation.cancel();
        animation.reset();
        view.startAnimation(animation);
    }

    public void onError() {
        // The layout passed in is the overlay window, so removing it clears the preview before the
        // float view comes back.
        parent.owner.windowManager.removeView(layout);
        BlocManager.showFloatView(parent.owner.context, "window");
    }
}
