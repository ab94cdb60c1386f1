package org.cyritra.bloc.service.floatview;

import android.view.animation.Animation;

/**
 * The float icon's turn back while the menu closes; once it ends the icon drops the animation.
 */
class OldFloatBackgroundRotateCallback implements Animation.AnimationListener {
    final OldFloatBackgroundClickListener listener;

    OldFloatBackgroundRotateCallback(OldFloatBackgroundClickListener backgroundListener) {
        this.listener = backgroundListener;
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
