/*
 * Runnable that finishes the given activity unless it is already finishing, printing any exception
 * instead of letting it escape.
 */
package org.cyritra.bloc.usercenter.general;

class CloseActivityTask implements Runnable {
    final UserCenterActivity activity;

    CloseActivityTask(UserCenterActivity userCenterActivity) {
        this.activity = userCenterActivity;
    }

    @Override
    public void run() {
        try {
            // Skips calling finish a second time.
            if (!this.activity.isFinishing()) {
                this.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
