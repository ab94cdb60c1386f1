/*
 * Hides the new float icon against the screen edge in two steps. Message 1 sets isAlpha, dims
 * iconLayout to 20% opacity and posts a fresh message to the float view's handler after 1 ms.
 * Message 0 shifts the icon past the edge on the side named by onRight by half its measured width.
 * The expand listener reads isAlpha to undo both changes.
 */
package org.cyritra.bloc.service.floatview;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import org.cyritra.bloc.usercenter.window.LogUtils;

class WindowFloatEdgeHandler extends Handler {
    final WindowFloatView floatView;

    WindowFloatEdgeHandler(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.floatView.iconLayout
                        .getLayoutParams();
                // Before the first measure getMeasuredWidth is 0, so 40 px is the fallback. A
                // measured width of 120 gives a margin of -60 instead.
                int hiddenWidth = 40;
                int width = this.floatView.iconLayout.getMeasuredWidth();
                if (width > 0) {
                    hiddenWidth = width / 2;
                }
                if (this.floatView.onRight) {
                    LogUtils.debug("tom", "浮标在屏幕右侧，往右隐藏");
                    layoutParams.setMargins(0, 0, -hiddenWidth, 0);
                } else {
                    LogUtils.debug("tom", "浮标在屏幕左侧，往左隐藏");
                    layoutParams.setMargins(-hiddenWidth, 0, 0, 0);
                }
                this.floatView.iconLayout.setLayoutParams(layoutParams);
                return;
            case 1:
                this.floatView.isAlpha = true;
                this.floatView.iconLayout.setAlpha(0.2f);
                // A new Message has what 0, so the delayed message takes the edge-hiding branch.
                Message message = new Message();
                this.floatView.handler.sendMessageDelayed(message, 1);
                return;
            default:
                return;
        }
    }
}
