/*
 * Dialog button handler that clears the browser's post screen first and then, only when a callback
 * was supplied, reports true to it.
 */
package org.cyritra.bloc.usercenter.view;

import android.content.DialogInterface;

import org.cyritra.bloc.interfaces.CallBack;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final BrowserView browserView;
    final CallBack callback;

    ConfirmClickListener(BrowserView browserView, CallBack callback) {
        this.browserView = browserView;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        browserView.clearPostLand();
        if (callback != null) {
            callback.onCall(true);
        }
    }
}
