package org.cyritra.bloc.service;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.service.floatview.BaseFloat;
import org.cyritra.bloc.service.floatview.WindowFloatView;
import org.cyritra.bloc.service.floatview.WindowFloatViewOld;

/**
 * The float views of the game's activity, one per type, made when first asked for. A new activity
 * gets new ones; the old activity's are destroyed.
 */
public class FloatService {
    private static FloatService instance;
    private final Activity activity;
    private final Map<String, BaseFloat> floatViews = new HashMap<String, BaseFloat>();

    private FloatService(Activity activity) {
        this.activity = activity;
    }

    public static synchronized FloatService getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            if (instance != null) {
                for (BaseFloat floatView : instance.floatViews.values()) {
                    floatView.destroy();
                }
            }
            instance = new FloatService(activity);
        }
        return instance;
    }

    /**
     * The float of this type: "window" is the bloc float button (the older one when the settings ask
     * for it). Null for other types.
     */
    public BaseFloat getFloatView(String type) {
        BaseFloat floatView = floatViews.get(type);
        if (floatView == null && "window".equals(type)) {
            floatView = BlocManager.isOldFloat(activity) ? new WindowFloatViewOld(activity) : new WindowFloatView(activity);
            floatViews.put(type, floatView);
        }
        return floatView;
    }

    public FloatPosition getFloatPosition(String type) {
        BaseFloat floatView = floatViews.get(type);
        return floatView == null ? null : new FloatPosition(floatView.anchorPoint.y);
    }

    public static class FloatPosition {
        public final int y;

        FloatPosition(int y) {
            this.y = y;
        }
    }
}
