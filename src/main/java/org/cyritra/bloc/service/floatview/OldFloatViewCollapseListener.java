package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.BlocManager;

/**
 * Click handler that collapses the old float view. It uses the same isIdle check as the background
 * listener, so taps during an animation do nothing.
 */
class OldFloatViewCollapseListener implements View.OnClickListener {
    final WindowFloatViewOld floatView;

    OldFloatViewCollapseListener(WindowFloatViewOld oldWindowFloatView) {
        this.floatView = oldWindowFloatView;
    }

    @Override
    public void onClick(View v) {
        if (this.floatView.isIdle) {
            this.floatView.isIdle = false;
            BlocManager.showFloatView(this.floatView.context, "window");
            this.floatView.animationView.toggleExtend(new OldFloatCollapseAnimCallback(this), this.floatView.alignRight);
            this.floatView.rotateView(this.floatView.iconView, this.floatView.alignRight, new OldFloatCollapseRotateCallback(this));
        }
    }
}
