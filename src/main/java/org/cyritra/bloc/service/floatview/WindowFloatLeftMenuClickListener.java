/*
 * Closes the opened float menu on a tap. It sets the red dots by the pending-message flag, takes
 * the large background view out of the window manager, shows the icon again, marks the float
 * closed and restarts its timer.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

class WindowFloatLeftMenuClickListener implements View.OnClickListener {
    final WindowFloatView floatView;

    WindowFloatLeftMenuClickListener(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onClick(View v) {
        // redPointVisible means a red-dot message is pending. The dot returns to the icon and
        // the menu-side dot is hidden; otherwise every dot is hidden.
        if (this.floatView.redPointVisible) {
            this.floatView.redPoint.setVisibility(View.VISIBLE);
            // Only the dot beside the menu on the side the float sits on is hidden; a dot view
            // that is null is skipped.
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
        // The background view must still be attached to the window manager here, or removeView
        // throws.
        this.floatView.windowManager.removeView(this.floatView.bigBgView);
        this.floatView.iconLayout.setVisibility(View.VISIBLE);
        this.floatView.isOpen = false;
        // The timer restarts only after isOpen is false and the icon is visible again.
        this.floatView.startTimer();
    }
}
