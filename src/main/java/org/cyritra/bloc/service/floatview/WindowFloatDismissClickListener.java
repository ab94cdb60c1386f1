package org.cyritra.bloc.service.floatview;

import android.view.View;

class WindowFloatDismissClickListener implements View.OnClickListener {
    final WindowFloatView floatView;

    WindowFloatDismissClickListener(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onClick(View v) {
        // Red-dot handling matches the toggle and reset listeners: a pending dot goes back onto
        // the icon.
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
        // Both isFocused and isOpen are cleared, and the icon is visible again before the timer
        // restarts.
        this.floatView.isFocused = this.floatView.isOpen = false;
        this.floatView.startTimer();
    }
}
