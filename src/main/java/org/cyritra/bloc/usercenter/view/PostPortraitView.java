/*
 * Portrait version of the post editor with title and content fields, image and video buttons shown
 * according to the constructor flags, and location buttons that only show toasts. Picking an image
 * runs PhotoPicker with request 10001. The host forwards the result to onActivityResult, which
 * decodes the first chosen file and inserts it into the content as an inline image span. Rotation
 * asks the host for landscape through the PostCallback, and back goes to the activity's own back
 * handling.
 */
package org.cyritra.bloc.usercenter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.PostCallback;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.photo.PhotoPicker;
import org.cyritra.photo.activity.ThumbSelectActivity;
import org.cyritra.photo.bean.ImageItem;

public class PostPortraitView extends FrameLayout implements View.OnClickListener, ActivityCallback {
    private TextView rotateButton;
    private ImageView emojiButton;
    private ImageView imageButton;
    private ImageView videoButton;
    private TextView locationButton;
    private ImageView locationDelButton;
    private ImageView backButton;
    private EditText titleEdit;
    private EditText contentEdit;

    private Activity activity;
    private PostCallback callback;

    private boolean sent = false;
    /**
     * Both flags only decide button visibility in initViews; the click handlers do not check them.
     */
    private boolean videoAllowed = false;
    private boolean imageAllowed = false;


    /**
     * activity must be assigned before initViews, since every resource lookup and the inflater use
     * it.
     */
    public PostPortraitView(Activity activity, boolean videoAllowed, boolean imageAllowed, PostCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        this.imageAllowed = imageAllowed;
        this.videoAllowed = videoAllowed;
        initViews();
    }

    public PostPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decodes a subsampled bitmap and wraps it in an ImageSpan over a three-character placeholder.
     * It then inserts that at the cursor in the content field. Any exception thrown along the way
     * is printed and swallowed, so the caller sees no error.
     */
    private void insertImage(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This is a full decode, not a bounds-only pass, because the span needs the bitmap
            // itself.
            options.inJustDecodeBounds = false;
            options.inSampleSize = 3;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            ImageSpan imageSpan = new ImageSpan(activity, bitmap);
            // The placeholder is exactly three characters so the span from 0 to 3 covers all of
            // it; changing the text means changing the end offset too.
            String tmpStr = "pic";
            SpannableString spanStr = new SpannableString(tmpStr);
            //将选择的图片追加到EditText中光标所在位置
            spanStr.setSpan(imageSpan//用ImageSpan对象替换pic
                    , 0 //指定开始位置
                    , 3 //指定结束位置
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index = contentEdit.getSelectionStart();//获取光标所在位置
            Editable editable = contentEdit.getEditableText();
            // A cursor of -1 or at the end appends. Otherwise the span is inserted at the cursor:
            // index 5 in a 10-character text puts it before the sixth character.
            if (index < 0 || index >= editable.length()) {
                editable.append(spanStr);
            } else {
                editable.insert(index, spanStr);//光标所在位置插入文字
            }
            System.out.println("插入的图片：" + spanStr.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // a child of this frame.
        View root = inflater.inflate(ResUtils.id(activity, R.layout.bloc_post_portrait), this, false);
        addView(root);
        rotateButton = (TextView) root.findViewById(ResUtils.id(activity, R.id.post_rotate));
        rotateButton.setOnClickListener(this);
        emojiButton = (ImageView) root.findViewById(ResUtils.id(activity, R.id.post_emoji));
        emojiButton.setOnClickListener(this);
        imageButton = (ImageView) root.findViewById(ResUtils.id(activity, R.id.post_image));
        if (!imageAllowed) {
            imageButton.setVisibility(View.GONE);
        }
        imageButton.setOnClickListener(this);
        videoButton = (ImageView) root.findViewById(ResUtils.id(activity, R.id.post_video));
        if (!videoAllowed) {
            videoButton.setVisibility(View.GONE);
        }
        videoButton.setOnClickListener(this);
        // The location buttons get listeners, but their clicks only show toasts.
        locationButton = (TextView) root.findViewById(ResUtils.id(activity, R.id.post_location));
        locationButton.setOnClickListener(this);
        locationDelButton = (ImageView) root.findViewById(ResUtils.id(activity, R.id.post_location_del));
        locationDelButton.setOnClickListener(this);
        titleEdit = (EditText) root.findViewById(ResUtils.id(activity, R.id.post_title));
        contentEdit = (EditText) root.findViewById(ResUtils.id(activity, R.id.post_content));
        backButton = (ImageView) root.findViewById(ResUtils.id(activity, R.id.post_back));
        backButton.setOnClickListener(this);
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 10001 with RESULT_OK is handled; a missing or empty list does nothing, and
        // of several picks only the first is inserted.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            List<ImageItem> selected = (List<ImageItem>) data.getSerializableExtra("list");
            if (selected == null || selected.size() == 0) {
                return;
            }

            insertImage(selected.get(0).path);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtils.id(activity, R.id.post_rotate)) {
            // The change to landscape is only requested while the trimmed content is
            // empty; the title is not checked.
            if (!StringUtils.isEmpty(contentEdit.getEditableText().toString().trim())) {
                Toast.makeText(activity, "已有内容，不支横屏显示", Toast.LENGTH_SHORT).show();
            } else {
                if (callback != null) {
                    callback.onOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
                }
            }
        } else if (v.getId() == ResUtils.id(activity, R.id.post_emoji)) {

        } else if (v.getId() == ResUtils.id(activity, R.id.post_image)) {
            // The result is expected to reach onActivityResult, which checks for this same request
            // code.
            PhotoPicker.pick(activity, 10001);
        } else if (v.getId() == ResUtils.id(activity, R.id.post_video)) {
            // Started without a request code, so its outcome never comes back to onActivityResult.
            activity.startActivity(new Intent(activity, ThumbSelectActivity.class));
        } else if (v.getId() == ResUtils.id(activity, R.id.post_back)) {
            // Back goes through the activity's own back handling, not through the PostCallback as
            // in the landscape editor.
            activity.onBackPressed();
        } else if (v.getId() == ResUtils.id(activity, R.id.post_location)) {
            // Neither location button stores or sends anything; each only shows a short toast.
            Toast.makeText(activity, "定位中...", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == ResUtils.id(activity, R.id.post_location_del)) {
            Toast.makeText(activity, "删除定位", Toast.LENGTH_SHORT).show();
        }
    }
}
