package org.cyritra.bloc.ui.widget.faceview;

import android.content.Context;
import android.view.View;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;

/**
 * One page dot under the face pages; its drawable tells whether its page is the one shown.
 */
public class VLiveDotView extends View {

    public VLiveDotView(Context context) {
        super(context);
    }

    public void setDotBackground(int resId) {
        setBackgroundResource(resId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getResources().getDimensionPixelSize(ResUtils.id(getContext(), R.dimen.bloc_face_dot_size));
        setMeasuredDimension(size, size);
    }
}
