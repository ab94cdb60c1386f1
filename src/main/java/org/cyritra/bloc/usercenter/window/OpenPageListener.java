package org.cyritra.bloc.usercenter.window;

/**
 * Once the browser has grown in, the navigation bar shows and the page opens: 0 the post editor,
 * 1 the post editor with the picture at the first path.
 */
class OpenPageListener extends NaviShowListener {
    final int page;
    final String[] paths;

    OpenPageListener(NaviWindowController controller, int page, String[] paths) {
        super(controller);
        this.page = page;
        this.paths = paths;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        super.onAnimationEnd(animation);
        if (NaviWindowController.browserView != null) {
            NaviWindowController.browserView.showPostLand(page, paths);
        }
    }
}
