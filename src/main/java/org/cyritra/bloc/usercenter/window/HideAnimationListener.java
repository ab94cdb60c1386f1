package org.cyritra.bloc.usercenter.window;

import android.animation.Animator;

import org.cyritra.bloc.BlocManager;

/**
 * Once the browser has shrunk into the float, its window leaves the screen, so the game takes
 * touches again, and the float shows; the browser is kept for the next show.
 */
class HideAnimationListener implements Animator.AnimatorListener {
    final NaviWindowController controller;

    HideAnimationListener(NaviWindowController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        NaviWindowController.visible = false;
        try {
            controller.windowManager.removeView(controller.containerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BlocManager.showFloatView(controller.activity, "window");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
