package org.cyritra.bloc.usercenter.general;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import org.cyritra.bloc.interfaces.PostCallback;
import org.cyritra.bloc.usercenter.view.ActivityCallback;
import org.cyritra.bloc.usercenter.view.PostLandView;
import org.cyritra.bloc.usercenter.view.PostPortraitView;
import org.cyritra.bloc.utils.StatusBarUtils;

/**
 * Hosts the post screen. The current view is swapped on orientation change and receives forwarded
 * results, new intents and the destroy signal.
 */
public class PostActivity extends Activity implements PostCallback {
    private boolean allowUploadVideo = false;
    private boolean allowUploadPhoto = false;
    private ActivityCallback postView;

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        ActivityCallback activityCallback = this.postView;
        if (activityCallback != null) {
            activityCallback.onActivityResult(i, i2, intent);
        }
    }

    @Override
    public void onClose(boolean z) {
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtils.setStatusBar(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A null intent or missing extras leave both flags false.
            this.allowUploadPhoto = intent.getBooleanExtra("isAllowUploadPhoto", false);
            this.allowUploadVideo = intent.getBooleanExtra("isAllowUploadVideo", false);
        }
        // The screen always opens in landscape, because 2 selects the landscape view.
        onOrientationChange(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCallback activityCallback = this.postView;
        if (activityCallback != null) {
            activityCallback.onBack();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityCallback activityCallback = this.postView;
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    @Override
    public void onOrientationChange(int i) {
        ActivityCallback activityCallback;
        // Only 1 (portrait) and 2 (landscape) are accepted, and any other value keeps the current
        // view. Each call builds a fresh view, so state held by the old one is dropped.
        if (i == 1) {
            setRequestedOrientation(1);
            activityCallback = new PostPortraitView(this, allowUploadVideo, allowUploadPhoto, this);
        } else if (i == 2) {
            setRequestedOrientation(0);
            activityCallback = new PostLandView(this, true, allowUploadPhoto, this);
        } else {
            return;
        }
        this.postView = activityCallback;
        setContentView((View) activityCallback);
    }
}
