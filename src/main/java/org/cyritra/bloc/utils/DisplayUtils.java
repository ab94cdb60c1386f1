package org.cyritra.bloc.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dip2px(Context context, int dip) {
        return dip2px(dip, context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(float dip, float density) {
        // should + 0.5f in oder to solve float->int cast problem
        // e.g. (int) (1.999) =1
        return (int)(dip * density + 0.5f);
    }

    public static int px2dip(Context context, int px) {
        return px2dip(px, context.getResources().getDisplayMetrics().density);
    }

    public static int px2dip(float px, float density) {
        // Same rounding: 45 px at density 2.0 is 22.5, plus 0.5 gives 23.
        return (int) (px / density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px2sp(px, context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static float px2sp(float px, float density) {
        // Same rounding, to a whole sp: 28 px at scaledDensity 2.0 gives 14.
        return (int) (px / density + 0.5f);
    }

    public static float sp2px(Context context, float sp) {
        return sp2px(sp, context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static float sp2px(float sp, float density) {
        // Also rounded, to a whole px: 14 sp at scaledDensity 2.0 gives 28.
        return (int) (sp * density + 0.5f);
    }
}
