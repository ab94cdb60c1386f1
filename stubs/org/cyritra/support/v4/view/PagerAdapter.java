package org.cyritra.support.v4.view;

import android.view.ViewGroup;

/**
 * Stand-in for the repackaged support library's PagerAdapter (not to be had here): the pages a
 * ViewPager shows; instantiateItem adds page position's view to the pager.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);
}
