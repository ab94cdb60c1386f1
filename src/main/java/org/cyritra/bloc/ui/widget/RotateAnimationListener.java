package org.cyritra.bloc.ui.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Runs when the main button's turn ends: the finished turn is detached, unless the button has
 * already started another.
 */
class RotateAnimationListener implements Animation.AnimationListener {
    final AnimationView parent;
    final RotateAnimation rotate;

    RotateAnimationListener(AnimationView animationView, RotateAnimation rotateAnimation) {
        parent = animationView;
        rotate = rotateAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View main = parent.items.get(0);
        if (main.getAnimation() == rotate) {
            main.clearAnimation();
        }
    }
}
