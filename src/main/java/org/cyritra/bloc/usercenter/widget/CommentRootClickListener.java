package org.cyritra.bloc.usercenter.widget;

import android.view.View;

import org.cyritra.bloc.utils.EventLogger;

/**
 * A tap outside the input box hides the keyboard and dismisses the dialog, which keeps the draft.
 */
class CommentRootClickListener implements View.OnClickListener {

    final CommentDialog dialog;

    CommentRootClickListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventLogger.hideSoftInput(dialog.activity, dialog.editText);
        dialog.dismiss();
    }
}
