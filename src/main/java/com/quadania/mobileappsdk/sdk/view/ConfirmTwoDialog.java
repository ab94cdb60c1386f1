/*
 * Shows a message dialog whose confirm and cancel buttons forward their clicks to one callback,
 * set after construction with setDialogCallback. Until a callback is set, clicks do nothing, and
 * the listeners never dismiss the dialog themselves.
 */
package com.quadania.mobileappsdk.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.cyritra.bloc.R;

/**
 * A message with a cancel and a confirm button, each handed to the callback.
 */
public class ConfirmTwoDialog extends Dialog {
    private ConfirmDialogCallback callback;

    public interface ConfirmDialogCallback {
        void onClickConfirmBtn(View v);

        void onClickCancelBtn(View v);
    }

    public ConfirmTwoDialog(Activity activity, String msg) {
        super(activity, R.style.GasdkDialog);
        setContentView(R.layout.gasdk_confirm_two_dialog);
        ((TextView) findViewById(R.id.gasdk_dialog_message)).setText(msg);
        // The callback field is read when the click happens, not when the listener is made, so a
        // callback set after the constructor still gets the clicks.
        findViewById(R.id.gasdk_dialog_confirm).setOnClickListener(v -> {
            if (callback != null) callback.onClickConfirmBtn(v);
        });
        findViewById(R.id.gasdk_dialog_cancel).setOnClickListener(v -> {
            if (callback != null) callback.onClickCancelBtn(v);
        });
    }

    public void setDialogCallback(ConfirmDialogCallback callback) {
        this.callback = callback;
    }
}
