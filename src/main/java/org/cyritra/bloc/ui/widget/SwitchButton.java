package org.cyritra.bloc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;

/**
 * An on/off switch: a tap toggles it, its background tells the state.
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackgroundResource(ResUtils.id(context, R.drawable.bloc_switch_button));
    }

    /** Sets the state at once, without a transition. */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }
}
