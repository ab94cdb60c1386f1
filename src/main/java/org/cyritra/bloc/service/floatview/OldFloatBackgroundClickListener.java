package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.BlocManager;

/**
 * Click handler on the open menu's background: it collapses the menu as the collapse icon does. The
 * isIdle check drops taps while an animation is running, and it is cleared before the animations
 * start.
 */
class OldFloatBackgroundClickListener implements View.OnClickListener {
    final WindowFloatViewOld floatView;

    OldFloatBackgroundClickListener(WindowFloatViewOld oldWindowFloatView) {
        this.floatView = oldWindowFloatView;
    }

    @Override
    public void onClick(View v) {
        if (this.floatView.isIdle) {
            this.floatView.isIdle = false;
            BlocManager.showFloatView(this.floatView.context, "window");
            this.floatView.animationView.toggleExtend(new OldFloatBackgroundAnimCallback(this), this.floatView.alignRight);
            this.floatView.rotateView(this.floatView.iconView, this.floatView.alignRight, new OldFloatBackgroundRotateCallback(this));
        }
    }
}
