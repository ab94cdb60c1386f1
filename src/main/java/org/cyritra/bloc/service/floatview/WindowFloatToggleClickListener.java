package org.cyritra.bloc.service.floatview;

import android.view.View;

class WindowFloatToggleClickListener implements View.OnClickListener {
    final WindowFloatView floatView;

    WindowFloatToggleClickListener(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onClick(View v) {
        // isHidden means a red-dot message is pending. The dot returns to the icon and the
        // menu-side dot is hidden; otherwise every dot is hidden.
        if (this.floatView.isHidden) {
            this.floatView.redPoint.setVisibility(0);
            if (this.floatView.onRight) {
                if (this.floatView.rightRedPoint != null) {
                    this.floatView.rightRedPoint.setVisibility(4);
                }
            } else if (this.floatView.leftRedPoint != null) {
                this.floatView.leftRedPoint.setVisibility(4);
            }
        } else {
            this.floatView.redPoint.setVisibility(4);
            if (this.floatView.leftRedPoint != null) {
                this.floatView.leftRedPoint.setVisibility(4);
            }
            if (this.floatView.rightRedPoint != null) {
                this.floatView.rightRedPoint.setVisibility(4);
            }
        }
        // Removes the menu window, shows the icon again and restarts the timer.
        this.floatView.windowManager.removeView(this.floatView.bigBgView);
        this.floatView.iconLayout.setVisibility(0);
        this.floatView.isOpen = false;
        this.floatView.startTimer();
    }
}
