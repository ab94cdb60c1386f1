/*
 * A single shared comment-input dialog that keeps a draft between showings. The two pending
 * strings identify what the comment is for. dismiss saves the trimmed text under those two keys
 * and then clears them. show puts the draft back only when the same non-empty keys have been set
 * again. CommentSendClickListener reads the text and the pending keys, calls OnSendListener, and
 * clears every saved and pending value.
 */
package org.cyritra.bloc.usercenter.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

public class CommentDialog extends Dialog {

    /**
     * Created with the activity from the first getInstance call. Later calls return this same
     * dialog whatever activity they pass, until resetInstance sets it to null.
     */
    private static CommentDialog instance;
    Activity activity;
    private FrameLayout root;
    EditText editText;
    private TextView sendButton;
    OnSendListener sendListener;
    String pendingFirst;
    String pendingSecond;
    private String savedText;
    private String savedFirst;
    private String savedSecond;


    private CommentDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initWindow();
    }

    public static CommentDialog getInstance(Activity activity) {
        if (instance == null) {
            synchronized (CommentDialog.class) {
                if (instance == null) {
                    instance = new CommentDialog(activity);
                }
            }
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A feature request on a window must come before its content is set, so this stays above
        // setContentView at the end of this method.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // ResUtils.id maps the compiled layout id to the id found by name in the running package.
        setContentView(ResUtils.id(activity, R.layout.usercenter_sdk_comment_layout));

        initViews();
    }

    private void initViews() {
        root = (FrameLayout) findViewById(ResUtils.id(activity, R.id.root));
        root.setOnClickListener(new CommentRootClickListener(this));
        editText = (EditText) findViewById(ResUtils.id(activity, R.id.usercenter_sdk_comment_edit));
        sendButton = (TextView) findViewById(ResUtils.id(activity, R.id.usercenter_sdk_comment_send));
        sendButton.setOnClickListener(new CommentSendClickListener(this));
    }

    /**
     * Runs on every dismiss. It moves the pending keys into the saved ones and clears the pending
     * keys, so a caller must set both keys again before each show for the draft to come back.
     */
    private void saveState() {
        savedText = editText.getText().toString().trim();
        savedFirst = pendingFirst;
        savedSecond = pendingSecond;
        pendingFirst = null;
        pendingSecond = null;
    }

    public CommentDialog setPendingFirst(String pendingFirst) {
        this.pendingFirst = pendingFirst;
        return this;
    }

    public CommentDialog setSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
        return this;
    }

    public void clearState() {
        savedText = null;
        savedFirst = null;
        savedSecond = null;
        pendingFirst = null;
        pendingSecond = null;
    }

    public CommentDialog setPendingSecond(String pendingSecond) {
        this.pendingSecond = pendingSecond;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The trimmed text is saved after the window closes. After a send, the keys are already
        // null, so the text is saved with null keys and will not be restored.
        saveState();
    }

    @Override
    public void show() {
        super.show();
        // initWindow starts with the keyboard hidden. Once shown, the keyboard is forced visible
        // and the window pans to keep the field in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Example: dismiss with keys "a" and "b" and text "hi". Then
        // setPendingFirst("a").setPendingSecond("b").show() restores "hi". Keys "a" and "c", an
        // empty key, or empty saved text clear the field instead.
        if (!StringUtils.isEmpty(savedFirst) && savedFirst.equals(pendingFirst)
                && !StringUtils.isEmpty(savedSecond) && savedSecond.equals(pendingSecond)
                && !StringUtils.isEmpty(savedText))
            editText.setText(savedText);
        else
            editText.setText("");

    }

    /**
     * Receives the two pending keys and the trimmed, non-empty text.
     */
    public interface OnSendListener {
        void onSend(String first, String second, String text);
    }


}
