package org.cyritra.bloc.service.floatview;

import android.view.View;
import android.widget.FrameLayout;

class WindowFloatExpandClickListener implements View.OnClickListener {
    final WindowFloatView floatView;

    WindowFloatExpandClickListener(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onClick(View v) {
        // Undoes the edge hide by zeroing the margins and restoring full opacity before the menu
        // opens.
        if (this.floatView.isAlpha) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.floatView.iconLayout
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            this.floatView.iconLayout.setLayoutParams(layoutParams);
            this.floatView.iconLayout.setAlpha(1f);
            this.floatView.isAlpha = false;
        }
        // A pending red dot moves from the icon to the menu on the icon's side; without one, every
        // dot stays hidden.
        if (this.floatView.isHidden) {
            this.floatView.redPoint.setVisibility(4);
            if (this.floatView.onRight) {
                if (this.floatView.rightRedPoint != null) {
                    this.floatView.rightRedPoint.setVisibility(0);
                }
            } else if (this.floatView.leftRedPoint != null) {
                this.floatView.leftRedPoint.setVisibility(0);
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
        FrameLayout.LayoutParams params;
        // Only the menu on the icon's side is shown, with its top margin at anchorPoint.y; the
        // other menu is GONE.
        if (this.floatView.onRight) {
            this.floatView.rightMenuRoot.setVisibility(0);
            params = (FrameLayout.LayoutParams) this.floatView.rightMenuRoot.getLayoutParams();
            params.topMargin = this.floatView.anchorPoint.y;
            this.floatView.rightMenuRoot.setLayoutParams(params);
            this.floatView.leftMenuRoot.setVisibility(8);
        } else {
            this.floatView.leftMenuRoot.setVisibility(0);
            params = (FrameLayout.LayoutParams) this.floatView.leftMenuRoot.getLayoutParams();
            params.topMargin = this.floatView.anchorPoint.y;
            this.floatView.leftMenuRoot.setLayoutParams(params);
            this.floatView.rightMenuRoot.setVisibility(8);
        }
        this.floatView.iconLayout.setVisibility(8);
        // The icon is GONE while the menu window is added, and stopTimer is called while the menu
        // is open.
        this.floatView.windowManager.addView(this.floatView.bigBgView, this.floatView.windowParams);
        this.floatView.isFocused = this.floatView.isOpen = true;
        this.floatView.stopTimer();
    }
}
