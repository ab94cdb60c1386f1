/*
 * Closes the expanded menu and the navigation window. Any pending red dot goes back onto the icon
 * dot and the right menu dot is hidden; leftRedPoint is not touched. It removes bigBgView, clears
 * isOpen and isFocused, sets needsReset and calls NaviWindowController.close. Unlike the dismiss
 * listener, it does not show the icon or restart the timer.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.usercenter.window.NaviWindowController;

class WindowFloatCloseClickListener implements View.OnClickListener {
    final WindowFloatView floatView;

    WindowFloatCloseClickListener(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onClick(View v) {
        if (this.floatView.redPointVisible) {
            this.floatView.redPoint.setVisibility(View.VISIBLE);
            if (this.floatView.rightRedPoint != null) {
                this.floatView.rightRedPoint.setVisibility(View.INVISIBLE);
            }
        } else {
            this.floatView.redPoint.setVisibility(View.INVISIBLE);
            if (this.floatView.rightRedPoint != null) {
                this.floatView.rightRedPoint.setVisibility(View.INVISIBLE);
            }
        }
        // bigBgView must have been added by the expand listener, since removeView of a view that
        // is not attached throws.
        this.floatView.windowManager.removeView(this.floatView.bigBgView);
        this.floatView.isOpen = false;
        this.floatView.needsReset = true;
        this.floatView.isFocused = false;
        NaviWindowController.getInstance(this.floatView.context).close();
    }
}
