package org.cyritra.bloc.service.floatview;

import android.view.View;

class WindowFloatRightMenuClickListener implements View.OnClickListener {
    final WindowFloatView floatView;

    WindowFloatRightMenuClickListener(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onClick(View v) {
        // Moves the pending red dot back to the icon, or hides every dot if none is pending, as
        // the left menu listener does.
        if (this.floatView.redPointVisible) {
            this.floatView.redPoint.setVisibility(View.VISIBLE);
            if (this.floatView.onRight) {
                if (this.floatView.rightRedPoint != null) {
                    this.floatView.rightRedPoint.setVisibility(View.INVISIBLE);
                }
            } else if (this.floatView.leftRedPoint != null) {
                this.floatView.leftRedPoint.setVisibility(View.INVISIBLE);
            }
        } else {
            this.floatView.redPoint.setVisibility(View.INVISIBLE);
            if (this.floatView.leftRedPoint != null) {
                this.floatView.leftRedPoint.setVisibility(View.INVISIBLE);
            }
            if (this.floatView.rightRedPoint != null) {
                this.floatView.rightRedPoint.setVisibility(View.INVISIBLE);
            }
        }
        this.floatView.windowManager.removeView(this.floatView.bigBgView);
        this.floatView.iconLayout.setVisibility(View.VISIBLE);
        // Unlike the left menu listener, this also clears isFocused before the timer restarts.
        this.floatView.isFocused = this.floatView.isOpen = false;
        this.floatView.startTimer();
    }
}
