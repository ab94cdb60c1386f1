package org.cyritra.bloc.service.floatview;

import android.view.View;

class WindowFloatResetClickListener implements View.OnClickListener {
    final WindowFloatView floatView;

    WindowFloatResetClickListener(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onClick(View v) {
        // Moves the pending red dot back to the icon, or hides every dot if none is pending, as
        // the toggle listener does.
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
        this.floatView.windowManager.removeView(this.floatView.bigBgView);
        this.floatView.iconLayout.setVisibility(0);
        // Unlike the toggle listener, this also clears isFocused before the timer restarts.
        this.floatView.isFocused = this.floatView.isOpen = false;
        this.floatView.startTimer();
    }
}
