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
        // Only the right-side menu dot is touched here, and the icon's visibility is left
        // unchanged.
        if (this.floatView.isHidden) {
            this.floatView.redPoint.setVisibility(0);
            if (this.floatView.rightRedPoint != null) {
                this.floatView.rightRedPoint.setVisibility(4);
            }
        } else {
            this.floatView.redPoint.setVisibility(4);
            if (this.floatView.rightRedPoint != null) {
                this.floatView.rightRedPoint.setVisibility(4);
            }
        }
        this.floatView.windowManager.removeView(this.floatView.bigBgView);
        this.floatView.isOpen = false;
        // needsReset is set and the navi window is closed. startTimer is not called, unlike the
        // other close paths.
        this.floatView.needsReset = true;
        this.floatView.isFocused = false;
        NaviWindowController.getInstance(this.floatView.context).close();
    }
}
