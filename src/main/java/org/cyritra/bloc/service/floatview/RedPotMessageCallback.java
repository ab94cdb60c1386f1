package org.cyritra.bloc.service.floatview;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.interfaces.IRedPotCallBack;

class RedPotMessageCallback implements IRedPotCallBack {
    final WindowFloatView floatView;

    RedPotMessageCallback(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onReceiveMessage(String  msg) {
        // Only "gonglvspot" messages are handled. isHidden tracks whether the dot is shown and is
        // left unchanged when redPoint is null.
        if (msg != null && msg.equals("gonglvspot")) {
            if (BlocManager.isShowRedPot(this.floatView.context, "gonglvspot")) {
                if (this.floatView.redPoint == null) {
                    return;
                }
                this.floatView.redPoint.setVisibility(0);
                this.floatView.isHidden = true;
                return;
            }
            if (this.floatView.redPoint == null) {
                return;
            }
            this.floatView.redPoint.setVisibility(4);
            this.floatView.isHidden = false;
        }
    }
}
