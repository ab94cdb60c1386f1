package com.quadania.mobileappsdk.sdk.permission;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadania.mobileappsdk.common.ResourceUtil;

/**
 * The tip shown at the top of the screen while a permission is being asked for, telling why it is
 * needed. Kind 2 is the camera.
 */
public class GAPermissionToast {
    private static GAPermissionToast instance;
    private TextView tipView;

    public static GAPermissionToast getInstance() {
        if (instance == null) {
            instance = new GAPermissionToast();
        }
        return instance;
    }

    public void showToast(Activity activity, int kind) {
        closeToast(false);
        tipView = new TextView(activity);
        tipView.setText(ResourceUtil.getStringForResName(activity, "gasdk_base_string_permission_tip_" + kind));
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(Color.argb(220, 30, 30, 30));
        tipView.setPadding(32, 24, 32, 24);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(tipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** Takes the tip away, whether the permission was granted or not. */
    public void closeToast(boolean granted) {
        if (tipView != null && tipView.getParent() != null) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        tipView = null;
    }
}
