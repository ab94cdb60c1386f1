package org.cyritra.bloc.usercenter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;

/**
 * The window overlay's navigation bar: back, forward, the opacity seek bar, shrink and close.
 */
public class WindowNaviView extends LinearLayout {
    private final View naviRoot;

    public WindowNaviView(Context context) {
        super(context);
        View.inflate(context, ResUtils.id(context, R.layout.bloc_window_navi_view), this);
        naviRoot = findViewById(ResUtils.id(context, R.id.navi_root));
    }

    /**
     * The bar's background follows the overlay's opacity (0 to 100); its buttons stay opaque.
     */
    public void setNaviAlpha(int progress) {
        Drawable background = naviRoot.getBackground();
        if (background != null) {
            background.mutate().setAlpha(Math.max(progress, 5) * 255 / 100);
        }
    }
}
