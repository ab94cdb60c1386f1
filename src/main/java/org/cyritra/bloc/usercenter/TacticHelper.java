package org.cyritra.bloc.usercenter;

import android.app.Activity;

import org.cyritra.bloc.utils.EventLogger;

/**
 * Times a module page the user opened himself: the time it stays in front is logged on release
 * as the event "<module>_stay" in seconds.
 */
public class TacticHelper {
    private final String module;
    private long shownAt;
    private long shownTime;

    private TacticHelper(String module) {
        this.module = module;
        this.shownAt = System.currentTimeMillis();
    }

    public static TacticHelper create(Activity activity, int type, String extra, String module) {
        return new TacticHelper(module);
    }

    public void onPause() {
        if (shownAt > 0) {
            shownTime += System.currentTimeMillis() - shownAt;
            shownAt = 0;
        }
    }

    public void onResume() {
        if (shownAt == 0) {
            shownAt = System.currentTimeMillis();
        }
    }

    public void release() {
        onPause();
        EventLogger.logEvent(module + "_stay", String.valueOf(shownTime / 1000));
    }
}
