/*
 * Activity that reads photo and video upload flags from its launch intent and builds a portrait or
 * landscape post view to match the requested orientation. The view it holds receives forwarded
 * activity results and new intents, and gets a back notification when the activity is destroyed. A
 * close request from the view goes through the back action. The screen opens in landscape.
 */
package org.cyritra.bloc.usercenter.general;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import org.cyritra.bloc.interfaces.PostCallback;
import org.cyritra.bloc.usercenter.view.ActivityCallback;
import org.cyritra.bloc.usercenter.view.PostLandView;
import org.cyritra.bloc.usercenter.view.PostPortraitView;
import org.cyritra.bloc.utils.StatusBarUtils;

public class PostActivity extends Activity implements PostCallback {
    private boolean allowUploadVideo = false;
    private boolean allowUploadPhoto = false;
    /**
     * The current view is null until onCreate builds one and is replaced on each orientation
     * change, so every forwarded call checks it for null first.
     */
    private ActivityCallback postView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.postView != null) {
            this.postView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClose(boolean posted) {
        // The posted flag is ignored, so closing always behaves like the back button.
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
        Intent intent = getIntent();
        // Without an intent, both upload flags stay false.
        if (intent != null) {
            this.allowUploadPhoto = intent.getBooleanExtra("isAllowUploadPhoto", false);
            this.allowUploadVideo = intent.getBooleanExtra("isAllowUploadVideo", false);
        }
        // The screen always opens in landscape.
        onOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.postView != null) {
            this.postView.onBack();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.postView != null) {
            this.postView.onNewIntent(intent);
        }
    }

    @Override
    public void onOrientationChange(int orientation) {
        ActivityCallback view;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            view = new PostPortraitView(this, allowUploadVideo, allowUploadPhoto, this);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            view = new PostLandView(this, true, allowUploadPhoto, this);
        } else {
            // Any other orientation value leaves the current view and content unchanged.
            return;
        }
        this.postView = view;
        // The cast relies on each view class also being a View.
        setContentView((View) view);
    }
}
