package org.cyritra.bloc.usercenter.view;

import android.content.Intent;

/**
 * A view that its hosting activity hands the back signal, activity results and new intents to.
 */
public interface ActivityCallback {
    void onBack();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
