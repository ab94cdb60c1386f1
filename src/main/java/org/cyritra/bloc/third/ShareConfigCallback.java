/*
 * Receives a share configuration response, dismisses the given dialog, and passes the config bean
 * to the wrapped callback. When the response failed or carries no bean, the callback gets null
 * instead and a short toast shows the bloc_wait_retry string.
 */
package org.cyritra.bloc.third;

import android.app.Dialog;
import android.content.res.Resources;
import android.widget.Toast;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;

class ShareConfigCallback implements CallBack {
    final CallBack callback;
    final BaseThird third;
    final Dialog dialog;

    ShareConfigCallback(BaseThird third, Dialog dialog, CallBack callback) {
        this.third = third;
        this.dialog = dialog;
        this.callback = callback;
    }

    public void onConfigLoaded(ShareConfigResponse response) {
        // A failed dismiss is only printed, so the result still reaches the callback.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception x) {
            x.printStackTrace();
        }

        if (response != null && response.isSuccess()) {
            ShareConfigResponse.RConfBean configBean = response.getRConfBean();
            if (configBean != null) {
                if (callback != null) {
                    callback.onCall(configBean);
                }
                return;
            }
        }

        if (callback != null) {
            callback.onCall(null);
        }
        // The string is looked up by name at runtime, so it must exist in the app's resources or
        // getString throws.
        Resources resources = third.activity.getResources();
        Toast.makeText(third.activity, third.activity.getString(resources.getIdentifier("bloc_wait_retry", "string", third.activity.getPackageName())), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCall(Object o) {
        onConfigLoaded((ShareConfigResponse) o);
    }
}
