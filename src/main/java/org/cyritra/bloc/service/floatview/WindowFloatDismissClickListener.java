/*
 * Collapses the expanded menu back to the float icon. It removes bigBgView, shows iconLayout,
 * clears isFocused and isOpen, and restarts the timer that the expand listener stopped.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

class WindowFloatDismissClickListener implements View.OnClickListener {
    final WindowFloatView floatView;

    WindowFloatDismissClickListener(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onClick(View v) {
        // Red-dot handling matches the left and right menu listeners: a pending dot goes back
        // onto the icon.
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
        // Removal needs bigBgView to still be attached. A second removal without an expand in
        // between would throw.
        this.floatView.windowManager.removeView(this.floatView.bigBgView);
        this.floatView.iconLayout.setVisibility(View.VISIBLE);
        this.floatView.isFocused = this.floatView.isOpen = false;
        // Pairs with stopTimer in the expand listener, so the idle timer runs only while the menu
        // is closed.
        this.floatView.startTimer();
    }
}
