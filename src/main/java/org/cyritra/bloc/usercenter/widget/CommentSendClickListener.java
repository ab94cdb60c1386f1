/*
 * Handles the comment dialog's send button. Text that is empty after trimming only shows a toast.
 * Otherwise the keyboard is hidden, the two pending keys and the text go to the send listener if
 * one is set, and the dialog's state is cleared.
 */
package org.cyritra.bloc.usercenter.widget;

import android.view.View;
import android.widget.Toast;

import org.cyritra.bloc.utils.EventLogger;
import org.cyritra.bloc.utils.StringUtils;

class CommentSendClickListener implements View.OnClickListener {

    final CommentDialog dialog;

    CommentSendClickListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String content = dialog.editText.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(dialog.activity, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        } else {
            EventLogger.hideSoftInput(dialog.activity, dialog.editText);
            if (dialog.sendListener != null) {
                dialog.sendListener.onSend(dialog.pendingFirst, dialog.pendingSecond, content);
            }
            // Clearing happens even when no listener is set. The dialog stays open, and its text
            // is left in the field.
            dialog.clearState();
        }
    }

}
