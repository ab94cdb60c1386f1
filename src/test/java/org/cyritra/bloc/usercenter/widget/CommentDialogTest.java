/*
 * Checks the shared CommentDialog. A draft is kept for each pair of first and second ids.
 * Whitespace-only text shows a toast and sends nothing, and sending trims the text, reports the
 * pair and clears that pair's draft.
 */
package org.cyritra.bloc.usercenter.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {

    @Test
    public void draftPerPairBlankToastAndSend() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is one shared instance, so it is reset to keep state from earlier tests out.
        CommentDialog.resetInstance();
        final List<String> sent = new ArrayList<>();
        CommentDialog dialog = CommentDialog.getInstance(activity).setSendListener(new CommentDialog.OnSendListener() {
            @Override
            public void onSend(String first, String second, String text) {
                sent.add(first + "/" + second + "/" + text);
            }
        });
        EditText edit = dialog.findViewById(R.id.usercenter_sdk_comment_edit);
        dialog.setPendingFirst("post1").setPendingSecond("floor2").show();
        // Tapping root dismisses the dialog. The trimmed text becomes the draft for post1/floor2
        // and shows again for that pair, while floor3 starts empty.
        edit.setText(" draft ");
        dialog.findViewById(R.id.root).performClick();
        assertFalse(dialog.isShowing());

        CommentDialog.getInstance(activity).setPendingFirst("post1").setPendingSecond("floor2").show();
        assertEquals("draft", edit.getText().toString());
        dialog.dismiss();
        dialog.setPendingFirst("post1").setPendingSecond("floor3").show();
        assertEquals("", edit.getText().toString());

        edit.setText("   ");
        dialog.findViewById(R.id.usercenter_sdk_comment_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());

        // The listener gets post1/floor3 and the trimmed text; reopening the same pair afterwards
        // shows an empty field.
        edit.setText(" nice ");
        dialog.findViewById(R.id.usercenter_sdk_comment_send).performClick();
        assertEquals("[post1/floor3/nice]", sent.toString());
        dialog.dismiss();
        dialog.setPendingFirst("post1").setPendingSecond("floor3").show();
        assertEquals("", edit.getText().toString());
    }
}
