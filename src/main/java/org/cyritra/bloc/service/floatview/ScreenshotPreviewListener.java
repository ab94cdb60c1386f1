/*
 * Animation listener for ScreenshotPreviewCallback's shrink-and-slide set. When the set ends, it
 * removes the preview overlay window and opens navigation page 1 with the PNG path chosen by
 * takeScreenshot.
 */
package org.cyritra.bloc.service.floatview;

import android.view.animation.Animation;

import org.cyritra.bloc.usercenter.window.NaviWindowController;

class ScreenshotPreviewListener implements Animation.AnimationListener {

    final ScreenshotPreviewCallback parent;

    ScreenshotPreviewListener(ScreenshotPreviewCallback aParent) {
        super();
        parent = aParent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.owner.windowManager.removeView(parent.layout);
        NaviWindowController.getInstance(parent.owner.context).openPage(1, parent.path);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
