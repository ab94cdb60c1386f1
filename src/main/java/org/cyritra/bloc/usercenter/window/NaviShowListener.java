package org.cyritra.bloc.usercenter.window;

import android.animation.Animator;
import android.view.View;

/**
 * Once the browser has grown in, the navigation bar shows. Also called with a null animator where
 * nothing animates.
 */
class NaviShowListener implements Animator.AnimatorListener {
    final NaviWindowController controller;

    NaviShowListener(NaviWindowController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (controller.naviView != null) {
            controller.naviView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
