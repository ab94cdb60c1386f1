/*
 * Hides the activity's timeText on a long press.
 */
package org.cyritra.bloc.usercenter.general;

import android.view.View;

/**
 * A long press hides the load-time debug view.
 */
class TimeLongClickListener implements View.OnLongClickListener {
    final UserCenterActivity activity;

    TimeLongClickListener(UserCenterActivity userCenterActivity) {
        this.activity = userCenterActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.timeText.setVisibility(View.GONE);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
