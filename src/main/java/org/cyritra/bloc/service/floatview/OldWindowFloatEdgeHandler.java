/*
 * Hides the old float icon in two steps. Message 1 sets transparent, dims iconLayout to 20%
 * opacity and posts message 0 to the float view's handler 100 ms later. Message 0 gives iconLayout
 * a negative 40 px margin on the side named by alignRight, so part of the icon sits past the
 * screen edge.
 */
package org.cyritra.bloc.service.floatview;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import org.cyritra.bloc.usercenter.window.LogUtils;

class OldWindowFloatEdgeHandler extends Handler {
    final WindowFloatViewOld floatView;

    OldWindowFloatEdgeHandler(WindowFloatViewOld oldWindowFloatView) {
        this.floatView = oldWindowFloatView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // 向所在一侧的屏幕边缘隐藏
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.floatView.iconLayout
                        .getLayoutParams();
                // Only one margin is made negative; the other three are reset to 0. The values are
                // pixels, since setMargins takes pixels.
                if (this.floatView.alignRight) {
                    LogUtils.debug("tom", "浮标在屏幕右侧，往右隐藏");
                    layoutParams
                            .setMargins(0,
                                    0,
                                    -40,
                                    0);
                } else {
                    LogUtils.debug("tom", "浮标在屏幕左侧，往左隐藏");
                    layoutParams
                            .setMargins(-40,
                                    0,
                                    0,
                                    0);
                }
                // Setting the params back asks for a new layout; changing the margins on the
                // object alone does not.
                this.floatView.iconLayout.setLayoutParams(layoutParams);
                return;
            case 1:
                // 变为半透明，稍后再贴边隐藏
                this.floatView.transparent = true;
                this.floatView.iconLayout.setAlpha(0.2f);
                Message message = new Message();
                // what 0 makes the delayed message take the edge-hiding branch above.
                message.what = 0;
                this.floatView.handler.sendMessageDelayed(message, 100);
                return;
            default:
                return;
        }
    }
}
