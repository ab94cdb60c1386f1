/*
 * When the image chooser is cancelled, answers each pending WebView file callback with null and
 * clears it, so the page's file input is not left waiting.
 */
package org.cyritra.bloc.usercenter.general;

import android.content.DialogInterface;

/**
 * Cancelling the picker answers the page's file callbacks with null.
 */
class ChooserCancelListener implements DialogInterface.OnCancelListener {
    final UserCenterActivity activity;

    ChooserCancelListener(UserCenterActivity userCenterActivity) {
        this.activity = userCenterActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
            // Cleared after answering so a later result cannot reply to the same request a second
            // time.
            activity.filePathCallback = null;
        }
        if (activity.filePathCallbacks != null) {
            activity.filePathCallbacks.onReceiveValue(null);
            activity.filePathCallbacks = null;
        }
    }
}
