/*
 * Animation listener for FlyAnimCallback's shrink-and-slide set. When the set ends, it removes the
 * preview overlay from the window manager and opens navigation page 1 with the screenshot path
 * held by ScreenshotSavedCallBack.
 */
package org.cyritra.bloc.service.floatview;

import android.view.animation.Animation;

import org.cyritra.bloc.usercenter.window.NaviWindowController;

class FlyAnimListener implements Animation.AnimationListener {

    final FlyAnimCallback parent;

    FlyAnimListener(FlyAnimCallback aParent) {
        super();
        parent = aParent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.parent.owner.windowManager.removeView(parent.layout);
        NaviWindowController.getInstance(parent.parent.owner.context).openPage(1, parent.parent.path);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
