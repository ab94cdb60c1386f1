package org.cyritra.bloc.usercenter.view;

import android.view.View;

/**
 * A long press hides the browser's load-time debug view.
 */
class TimeLongClickListener implements View.OnLongClickListener {
    final BrowserView browserView;

    TimeLongClickListener(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public boolean onLongClick(View v) {
        v.setVisibility(View.GONE);
        return true;
    }
}
