/*
 * Ends the screenshot preview. When the shrink animation ends, it removes the overlay window that
 * ScreenshotCallback added, then opens page 1 with the saved image path.
 */
package org.cyritra.bloc.service.floatview;

import android.view.animation.Animation;

import org.cyritra.bloc.usercenter.window.NaviWindowController;

class ScreenshotAnimationListener implements Animation.AnimationListener {
	final ScreenshotLoadCallback loadCallback;
	
	ScreenshotAnimationListener(ScreenshotLoadCallback callback) {
		this.loadCallback = callback;
	}
	
    @Override
    public void onAnimationEnd(Animation animation) {
        // Uses the overlay layout reached through the load callback, the same one that was added
        // to the window manager.
        this.loadCallback.owner.floatView.windowManager.removeView(this.loadCallback.layout);
        NaviWindowController.getInstance(this.loadCallback.owner.floatView.context).
        		openPage(1, this.loadCallback.owner.imagePath);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
