/*
 * Listens for red-dot messages and keeps the float view's dot in step with
 * BlocManager.isShowRedPot. redPointVisible records the last state, and the menu listeners read it
 * to decide where the dot goes.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.interfaces.IRedPotCallBack;

class RedPotMessageCallback implements IRedPotCallBack {
    final WindowFloatView floatView;

    RedPotMessageCallback(WindowFloatView windowFloatView) {
        this.floatView = windowFloatView;
    }

    @Override
    public void onReceiveMessage(String key) {
        // Only "gonglvspot" messages are handled. redPointVisible tracks whether the dot is shown
        // and is left unchanged when redPoint is null.
        if (key != null && key.equals("gonglvspot")) {
            // The message only prompts a re-read. Whether to show the dot comes from isShowRedPot,
            // not from the message.
            if (BlocManager.isShowRedPot(this.floatView.context, "gonglvspot")) {
                if (this.floatView.redPoint == null) {
                    return;
                }
                this.floatView.redPoint.setVisibility(View.VISIBLE);
                this.floatView.redPointVisible = true;
                return;
            }
            if (this.floatView.redPoint == null) {
                return;
            }
            // INVISIBLE keeps the dot's layout space, so the icon layout does not shift when the
            // dot hides.
            this.floatView.redPoint.setVisibility(View.INVISIBLE);
            this.floatView.redPointVisible = false;
        }
    }
}
