/*
 * Dialog that asks for recording options through a sound switch and an HD switch. On creation it
 * builds a full-screen, transparent, untitled window and sets each switch from a stored per-user
 * boolean that defaults to on. Confirm passes both switch states to OnRecordListener and
 * dismisses. Cancel cancels the dialog. show sizes the root view from the screen's long and short
 * sides.
 */
package org.cyritra.bloc.usercenter.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.cyritra.bloc.R;
import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.ui.widget.SwitchButton;
import org.cyritra.bloc.usercenter.window.ScreenUtils;
import org.cyritra.bloc.utils.EventLogger;
import org.cyritra.bloc.utils.FileUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StatusBarUtils;

public class WindowRecordDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private LinearLayout root;
    private SwitchButton soundSwitch;
    private SwitchButton hdSwitch;
    private OnRecordListener listener;


    public WindowRecordDialog(Activity context) {
        super(context);
        this.activity = context;
        initWindow();
    }

    private void initWindow() {

        StatusBarUtils.init(activity.getApplicationContext());
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // From KitKat the navigation bar is also made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setFlags is given the same value as the mask, so both flags are switched on. From
            // KitKat the translucent navigation flag is added.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Must come before setContentView below, as Android requires features to be requested
        // before content is added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(ResUtils.id(activity, R.layout.bloc_window_record));

        initViews();
    }

    private void initViews() {

        // Cast to LinearLayout, while show later casts its layout params to FrameLayout params, so
        // the layout must keep a LinearLayout root inside a FrameLayout parent.
        root = (LinearLayout) findViewById(ResUtils.id(activity, R.id.root));
        soundSwitch = (SwitchButton) findViewById(ResUtils.id(activity, R.id.sound_switch));
        hdSwitch = (SwitchButton) findViewById(ResUtils.id(activity, R.id.hd_switch));
        findViewById(ResUtils.id(activity, R.id.sure)).setOnClickListener(this);
        findViewById(ResUtils.id(activity, R.id.cancle)).setOnClickListener(this);

        // The key is "record_sound_" plus the user id, prefixed with AppHolder.instance.keyPrefix,
        // so each user gets a separate setting. A missing value reads as true.
        String soundKey = "record_sound_" + EventLogger.getUserId(activity);
        boolean isSoundOn = FileUtils.getBoolean(AppHolder.instance.keyPrefix + soundKey, true);
        soundSwitch.setCheckedImmediately(isSoundOn);

        // Same scheme as the sound key, with "record_hd_" as the base and true as the default.
        String hdKey = "record_hd_" + EventLogger.getUserId(activity);
        boolean isHdOn = FileUtils.getBoolean(AppHolder.instance.keyPrefix + hdKey, true);
        hdSwitch.setCheckedImmediately(isHdOn);
    }

    /**
     * Uses the longer screen side, so the result is the same in either orientation. Example: 1080
     * x 1920 gives 0.45 * 1920 = 864 px.
     */
    public int getDialogWidth() {
        float longSide = Math.max(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
        return (int) (0.45 * longSide);
    }

    /**
     * Uses the shorter side. Example: 1080 x 1920 gives 0.5 * 1080 = 540 px.
     */
    public int getDialogHeight() {
        float shortSide = Math.min(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
        return (int) (0.5 * shortSide);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Click ids are compared through the same ResUtils mapping that was used to find the
        // buttons, so the mapped ids match.
        if (viewId == ResUtils.id(activity, R.id.sure)) {
            if (listener != null)
                listener.onConfirm(soundSwitch.isChecked(), hdSwitch.isChecked());
            // The listener gets the switch states at click time, and the dialog closes whether or
            // not a listener is set.
            dismiss();
        } else if (viewId == ResUtils.id(activity, R.id.cancle)) {
            // Dialog.cancel runs any cancel listener and then dismisses. onConfirm is not called
            // on this path.
            cancel();
        }
    }

    public WindowRecordDialog setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The size is applied after super.show, each time the dialog is shown, so it follows the
        // current screen size.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
        params.width = getDialogWidth();
        params.height = getDialogHeight();
        root.setLayoutParams(params);
    }

    public interface OnRecordListener {
        void onConfirm(boolean isSoundOn, boolean isHdOn);
    }
}
