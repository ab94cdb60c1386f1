package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.BlocManager;

/**
 * Click handler that expands the old float view. The isIdle check drops taps while an animation is
 * running, and it is cleared before the animations start.
 */
class OldFloatViewExpandListener implements View.OnClickListener {
    final WindowFloatViewOld floatView;

    OldFloatViewExpandListener(WindowFloatViewOld oldWindowFloatView) {
        this.floatView = oldWindowFloatView;
    }

    @Override
    public void onClick(View v) {
        if (this.floatView.isIdle) {
            this.floatView.isIdle = false;
            BlocManager.showFloatView(this.floatView.context, "window");
            this.floatView.animationView.toggleExtend(new OldFloatExpandAnimCallback(this), Boolean.valueOf(this.floatView.alignRight));
            this.floatView.rotateView(this.floatView.iconView, this.floatView.alignRight, new OldFloatExpandRotateCallback(this));
        }
    }
}
