package org.cyritra.bloc.service.floatview;

import android.animation.ValueAnimator;

/**
 * Moves the float window to each point of its slide to the edge.
 */
class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WindowFloatView floatView;

    PositionUpdateListener(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        WindowFloatView.FloatPoint point = (WindowFloatView.FloatPoint) animation.getAnimatedValue();
        this.floatView.updatePosition(this.floatView.floatParams.gravity, (int) point.x, (int) point.y);
    }
}
