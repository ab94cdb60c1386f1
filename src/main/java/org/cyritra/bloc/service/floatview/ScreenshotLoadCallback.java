/*
 * Animates the loaded screenshot away. A failed load removes the overlay and calls showFloatView
 * with "window". A successful load starts a 250 ms animation set after a 500 ms delay. It shrinks
 * the image toward its top-left corner and slides it 30 dp right and down. The vertical slide is
 * the smaller screen side minus 50 dp, for example 1080 on a 1080x1920 screen minus 50 dp in
 * pixels. ScreenshotAnimationListener handles the end of the animation.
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
import org.cyritra.bloc.usercenter.window.ScreenUtils;
import org.cyritra.bloc.utils.DisplayUtils;

class ScreenshotLoadCallback implements Callback {

	final ScreenshotCallback owner;
	final FrameLayout layout;
	final ImageView imageView;
	
	ScreenshotLoadCallback(ScreenshotCallback callback, FrameLayout layout, ImageView imageView) {
		this.owner = callback;
		this.layout = layout;
		this.imageView = imageView;
	}
	
    public void onError() {
        this.owner.floatView.windowManager.removeView(this.layout);
        BlocManager.showFloatView(this.owner.floatView.context, "window");
    }

    public void onSuccess() {
        // The animation values are pixels, so dp values go through dip2px. The vertical distance
        // uses the smaller of width and height.
        Animation translateAnimation = new TranslateAnimation(0.0f, DisplayUtils.dip2px(this.owner.floatView.context, 30), 0.0f, Math.min(ScreenUtils.getScreenWidth(this.owner.floatView.context), ScreenUtils.getScreenHeight(this.owner.floatView.context)) - DisplayUtils.dip2px(this.owner.floatView.context, 50));
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setAnimationListener(new ScreenshotAnimationListener(this));
        // Scales from full size to zero around the default pivot (0,0), so the image collapses
        // toward its top-left corner while it translates.
        animationSet.addAnimation(new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f));
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setDuration(250);
        animationSet.setFillAfter(false);
        animationSet.setFillBefore(true);
        animationSet.setRepeatMode(Animation.REVERSE);
        animationSet.setRepeatCount(Animation.INFINITE);
        animationSet.setStartOffset(500);
        // cancel and reset return the set to its start state before startAnimation, with
        // fillBefore holding the first frame during the 500 ms offset.
        animationSet.cancel();
        animationSet.reset();
        this.imageView.startAnimation(animationSet);
    }
}
