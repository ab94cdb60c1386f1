/*
 * Routes messages whose what is 0 to the float view's handleDelayedMessage, and ignores every
 * other code.
 */
package org.cyritra.bloc.service.floatview;

import android.os.Handler;
import android.os.Message;

class KfFloatViewHandler extends Handler {
    final KfFloatView floatView;

    KfFloatViewHandler(KfFloatView kfFloatView) {
        this.floatView = kfFloatView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.floatView.handleDelayedMessage();
            default:
        }
    }
}
