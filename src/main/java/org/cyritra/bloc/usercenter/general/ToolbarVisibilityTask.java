/*
 * Runnable that shows or hides the activity's web-view toolbar roots according to its
 * toolbarPosition string. The position decides which of the top, bottom, left, right or default
 * roots are changed, and an empty position changes only the default root. The final step sets the
 * chosen root id to the target visibility, but only "right" or an empty position reaches it.
 */
package org.cyritra.bloc.usercenter.general;

import android.view.View;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

class ToolbarVisibilityTask implements Runnable {
    final UserCenterActivity activity;
    final boolean hide;

    ToolbarVisibilityTask(UserCenterActivity userCenterActivity, boolean hide) {
        this.activity = userCenterActivity;
        this.hide = hide;
    }

    @Override
    public void run() {
        int visibility;
        int rootId;
        if (!this.hide) {
            visibility = View.VISIBLE;
            // Showing changes only the root for the named position; "bottom", "left" and "top"
            // return after setting their root, so only "right" falls through to the shared step.
            if (!StringUtils.isEmpty(this.activity.toolbarPosition)) {
                if (this.activity.toolbarPosition.equals("bottom")) {
                    this.activity.toolRoot.setVisibility(View.VISIBLE);
                }
                if (this.activity.toolbarPosition.equals("left")) {
                    this.activity.findViewById(ResUtils.id(this.activity, R.id.uc_sdk_webviewtool_root_left)).setVisibility(View.VISIBLE);
                }
                if (this.activity.toolbarPosition.equals("top")) {
                    this.activity.toolRootTop.setVisibility(View.VISIBLE);
                }
                if (!this.activity.toolbarPosition.equals("right")) {
                    return;
                }
                rootId = R.id.uc_sdk_webviewtool_root_right;
            } else {
                // An empty position targets the default root.
                rootId = R.id.uc_sdk_webviewtool_root_default;
            }
        } else {
            visibility = View.GONE;
            // Hiding also hides other roots: "bottom" and "top" each hide their own root plus left
            // and right, and "left" hides bottom, top and left.
            if (!StringUtils.isEmpty(this.activity.toolbarPosition)) {
                if (this.activity.toolbarPosition.equals("bottom")) {
                    this.activity.toolRoot.setVisibility(View.GONE);
                    this.activity.findViewById(ResUtils.id(this.activity, R.id.uc_sdk_webviewtool_root_left)).setVisibility(View.GONE);
                    this.activity.findViewById(ResUtils.id(this.activity, R.id.uc_sdk_webviewtool_root_right)).setVisibility(View.GONE);
                }
                if (this.activity.toolbarPosition.equals("top")) {
                    this.activity.toolRootTop.setVisibility(View.GONE);
                    this.activity.findViewById(ResUtils.id(this.activity, R.id.uc_sdk_webviewtool_root_left)).setVisibility(View.GONE);
                    this.activity.findViewById(ResUtils.id(this.activity, R.id.uc_sdk_webviewtool_root_right)).setVisibility(View.GONE);
                }
                if (this.activity.toolbarPosition.equals("left")) {
                    this.activity.toolRoot.setVisibility(View.GONE);
                    this.activity.toolRootTop.setVisibility(View.GONE);
                    this.activity.findViewById(ResUtils.id(this.activity, R.id.uc_sdk_webviewtool_root_left)).setVisibility(View.GONE);
                }
                // For example, "top" hides top, left and right and returns, while an unrecognised
                // value such as "center" changes nothing and returns.
                if (!this.activity.toolbarPosition.equals("right")) {
                    return;
                }
                // "right" hides bottom and top here, then its own root in the final step.
                this.activity.toolRoot.setVisibility(View.GONE);
                this.activity.toolRootTop.setVisibility(View.GONE);
                rootId = R.id.uc_sdk_webviewtool_root_right;
            } else {
                rootId = R.id.uc_sdk_webviewtool_root_default;
            }
        }
        this.activity.findViewById(ResUtils.id(this.activity, rootId)).setVisibility(visibility);
    }
}
