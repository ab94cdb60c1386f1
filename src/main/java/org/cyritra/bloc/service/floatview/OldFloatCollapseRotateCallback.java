package org.cyritra.bloc.service.floatview;

import android.view.animation.Animation;

/**
 * The float icon's turn back while the menu closes; once it ends the icon drops the animation.
 */
class OldFloatCollapseRotateCallback implements Animation.AnimationListener {
    final OldFloatViewCollapseListener listener;

    OldFloatCollapseRotateCallback(OldFloatViewCollapseListener collapseListener) {
        this.listener = collapseListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.listener.floatView.iconView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
