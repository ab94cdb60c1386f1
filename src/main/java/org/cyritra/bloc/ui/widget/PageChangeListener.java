/*
 * Keeps the page dots in step with the pager: the old page's dot turns light, the new page's dot
 * turns black, and selectedIndex records which one is dark.
 */
package org.cyritra.bloc.ui.widget;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.support.v4.view.ViewPager;

/**
 * Moves the dark dot to the page shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PostFaceView view;

    PageChangeListener(PostFaceView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        view.dots.get(view.selectedIndex).setDotBackground(ResUtils.id(view.activity, R.drawable.bloc_shape_round_light));
        view.dots.get(position).setDotBackground(ResUtils.id(view.activity, R.drawable.bloc_shape_round_black));
        // Updated last, because the next page change reads selectedIndex to find the dot to
        // lighten.
        view.selectedIndex = position;
    }
}
