/*
 * Routes close events from the post editor back to the BrowserView: a posted close clears the post
 * screen, any other close goes through its back-press handling, and orientation changes are
 * ignored.
 */
package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.PostCallback;

class BrowserPostCallback implements PostCallback {
    final BrowserView browser;

    BrowserPostCallback(BrowserView browser) {
        this.browser = browser;
    }

    @Override
    public void onOrientationChange(int orientation) {

    }

    @Override
    public void onClose(boolean posted) {
        if (posted) {
            browser.clearPostLand();
        } else {
            browser.handleBackPress(null);
        }
    }
}
