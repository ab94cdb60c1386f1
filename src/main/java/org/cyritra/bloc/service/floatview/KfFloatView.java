/*
 * Shows a tip line in a floating frame and hides it after a delay. showTip sets and reveals the
 * text, then posts message 0, 3000 ms later, to a handler built around this view.
 * handleDelayedMessage turns the tip GONE.
 */
package org.cyritra.bloc.service.floatview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;

/**
 * The customer service float: a tip shown beside it goes away by itself after a while.
 */
public class KfFloatView extends FrameLayout {
    static final long TIP_MILLIS = 3000;
    final Handler handler = new KfFloatViewHandler(this);
    private final TextView tipView;

    public KfFloatView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResUtils.id(context, R.layout.bloc_kf_float), this);
        tipView = (TextView) findViewById(ResUtils.id(context, R.id.kf_tip));
    }

    public void showTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(VISIBLE);
        // Dropping any pending message first restarts the countdown. A tip shown at 0 ms and
        // another at 2000 ms stays until 5000 ms, not 3000.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, TIP_MILLIS);
    }

    void handleDelayedMessage() {
        // GONE rather than INVISIBLE, so the hidden tip takes no space in the frame.
        tipView.setVisibility(GONE);
    }
}
