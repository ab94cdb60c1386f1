/*
 * Lets a ViewPager take its height from its first child: after the normal measure pass, child 0 is
 * measured with the pager's own specs and its height replaces the pager's, within the limit the
 * parent allows.
 */
package org.cyritra.bloc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.cyritra.support.v4.view.ViewPager;

public class AutoViewPager extends ViewPager {

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Estimate height to display.
     */
    private int measureChildHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY wins; otherwise the child's height (0 with no child) is used, capped under
        // AT_MOST: a 700 px child in an AT_MOST 500 spec gives 500.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (view != null) {
                result = view.getMeasuredHeight();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // Runs first so the width is measured and kept by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View view = getChildAt(0);
        if (view != null) {
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
        int height = measureChildHeight(heightMeasureSpec, view);
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
