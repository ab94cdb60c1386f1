/*
 * Landscape editor for a forum post with a title, content, an emoji panel, up to six images and an
 * optional talk category. Sending trims the fields and shows a progress dialog that cannot be
 * cancelled. With images, it uploads them through UploadCallback, which fetches a token and hands
 * off to PictureCallback and then PostResultCallback. Without images, it fetches a token for
 * PostTokenCallback. The upload chain ends in onPostResult through deliverPostResult, which closes
 * the dialog and shows the outcome. The host learns about closing and rotation through the
 * PostCallback and feeds picker results in through onActivityResult.
 */
package org.cyritra.bloc.usercenter.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.BlocActivity;
import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.PostCallback;
import org.cyritra.bloc.ui.widget.FaceLayout;
import org.cyritra.bloc.usercenter.adapter.ImageAdapter;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;
import org.cyritra.bloc.usercenter.entry.BbsTalkResult;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.utils.EventLogger;
import org.cyritra.bloc.utils.PostUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StatusBarUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.widget.decorator.RecycleViewDivider;
import org.cyritra.photo.bean.ImageItem;
import org.cyritra.support.v7.widget.LinearLayoutManager;
import org.cyritra.support.v7.widget.RecyclerView;

public class PostLandView extends FrameLayout implements View.OnClickListener, ActivityCallback {
    private TextView rotateButton;
    private ImageView emojiButton;
    private ImageView imageButton;
    private LinearLayout classifyRoot;
    TextView classifyText;
    private EditText titleEdit;
    private EditText contentEdit;
    private FaceLayout faceLayout;
    private RecyclerView imageList;
    private ImageAdapter imageAdapter;
    private TextView cancelButton;
    private TextView sendButton;
    private ImageView backButton;
    private ImageView closeButton;

    /**
     * Selected images in display order; the adapter is handed this same list, and addImage,
     * onActivityResult and the picker launch all work on it.
     */
    private ArrayList<ImageItem> photos = new ArrayList<>();
    private int uploadCount = 0;
    private ProgressDialog progressDialog = null;
    /**
     * Null means no category is sent; ClassifySelectListener sets it and submitPost reads it.
     */
    BbsTalkResult.Talk selectedTalk;
    /**
     * Non-null only while the category overlay is attached; dismissClassify and
     * ClassifySelectListener remove the overlay and reset this to null.
     */
    PostClassifyView classifyView;
    boolean landscapeLocked = false;
    private boolean imagesAllowed = false;
    private PostCallback callback;
    /**
     * activity, title and content are package-visible so the callback classes can read them; title
     * and content hold the trimmed values from the last submitPost.
     */
    Activity activity;
    String title;
    String content;

    /**
     * The views are built and a token request is started during construction, so activity must be
     * assigned before initViews runs.
     */
    public PostLandView(Activity activity, boolean locked, boolean imagesAllowed, PostCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        this.imagesAllowed = imagesAllowed;
        landscapeLocked = locked;
        initViews();
    }

    public PostLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null result means the chain failed before any reply. Code 0 is success and asks the host
     * to close with posted true. Any other code shows the server's msg, or the generic failure
     * text when msg is empty. On failure the editor stays open with its content, so the user can
     * send again.
     */
    private void onPostResult(BbsPostResult bbsPostResult) {
        dismissProgress();

        if (bbsPostResult == null) {
            Toast.makeText(activity, activity.getString(ResUtils.id(activity, R.string.bloc_send_failed)),
                    Toast.LENGTH_SHORT).show();
        } else if (bbsPostResult.code == 0) {
            Toast.makeText(activity, activity.getString(ResUtils.id(activity, R.string.bloc_send_success)),
                    Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onClose(true);
            }
        } else {
            String msg = (StringUtils.isEmpty(bbsPostResult.msg)) ? activity.getString(ResUtils.id(activity,
                    R.string.bloc_send_failed)) : bbsPostResult.msg;

            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    // Lets the upload and post callbacks hand their result to this view.
    static void deliverPostResult(PostLandView view, BbsPostResult result) {
        view.onPostResult(result);
    }

    private void initViews() {
        StatusBarUtils.setup(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so layout parameters declared on the XML root are dropped
        // and addView gives it the frame's default ones.
        View root = inflater.inflate(ResUtils.id(activity, R.layout.bloc_post_land), null);
        addView(root);
        rotateButton = (TextView) root.findViewById(ResUtils.id(activity, R.id.post_rotate));
        rotateButton.setOnClickListener(this);
        emojiButton = (ImageView) root.findViewById(ResUtils.id(activity, R.id.post_emoji));
        emojiButton.setOnClickListener(this);

        imageButton = (ImageView) root.findViewById(ResUtils.id(activity, R.id.post_image));
        imageButton.setOnClickListener(this);
        if (!imagesAllowed) {
            imageButton.setVisibility(View.GONE);
        }

        classifyRoot = (LinearLayout) root.findViewById(ResUtils.id(activity, R.id.post_classify_root));
        classifyRoot.setOnClickListener(this);
        classifyText = (TextView) root.findViewById(ResUtils.id(activity, R.id.post_classify));
        titleEdit = (EditText) root.findViewById(ResUtils.id(activity, R.id.post_title));
        contentEdit = (EditText) root.findViewById(ResUtils.id(activity, R.id.post_content));
        imageList = (RecyclerView) root.findViewById(ResUtils.id(activity, R.id.post_images));

        // Images scroll horizontally in a single row.
        imageList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // 设置分割线
        imageList.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL,
                DisplayUtils.dip2px(activity, 2), 0));

        // The adapter gets the photos list itself, and each change to photos is followed by
        // setImages so the row refreshes.
        imageAdapter = new ImageAdapter(ResUtils.id(activity, R.layout.bloc_post_image_item));
        imageList.setAdapter(imageAdapter);
        imageAdapter.setImages(photos);

        cancelButton = (TextView) root.findViewById(ResUtils.id(activity, R.id.post_cancle));
        cancelButton.setOnClickListener(this);
        sendButton = (TextView) root.findViewById(ResUtils.id(activity, R.id.post_send));
        sendButton.setOnClickListener(this);
        faceLayout = (FaceLayout) root.findViewById(ResUtils.id(activity, R.id.post_face_layout));
        // The emoji panel writes into the content field, not the title.
        faceLayout.setInputView(contentEdit);

        backButton = (ImageView) root.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_back_left));
        backButton.setOnClickListener(this);
        closeButton = (ImageView) root.findViewById(ResUtils.id(activity, R.id.uc_sdk_webviewtool_close_left));
        closeButton.setOnClickListener(this);

        // This token goes to UserAuthCallback; each send fetches its own token again, separately
        // from this one.
        fetchToken();
    }

    private void submitPost() {
        // Trimmed values are kept in fields because the later callbacks read title and content
        // from this view.
        title = titleEdit.getText().toString().trim();
        content = contentEdit.getText().toString().trim();
        // Only the content is required; an empty title is accepted.
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(activity, activity.getString(ResUtils.id(activity, R.string.bloc_post_content_not_null)),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // A one-element array with the chosen talk's id, or null when no category or the built-in
        // entry was chosen.
        String[] talkId = selectedTalk == null ? null : new String[]{selectedTalk.talk_id};

        int count = photos.size();

        showProgress();

        // With images, the upload comes first and the token is fetched only after the URLs come
        // back; otherwise the token is fetched straight away.
        if (count > 0) {
            // 首先上传图片
            PostUtils.uploadImages(activity, photos, new UploadCallback(this, talkId));
        } else {
            EventLogger.fetchToken(activity, new PostTokenCallback(this, talkId));
        }
    }

    private void showProgress() {
        // The dialog is not cancelable and stays up until dismissProgress runs; each call creates
        // a new dialog.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void fetchToken() {
        EventLogger.fetchToken(activity, new UserAuthCallback(this));
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 20001 with RESULT_OK is handled, and the returned list replaces the current
        // photos instead of adding to them.
        if (resultCode == Activity.RESULT_OK && requestCode == 20001) {
            List<ImageItem> selected = (List<ImageItem>) data.getSerializableExtra("list");
            // A missing list leaves the current photos unchanged.
            if (selected == null) {
                return;
            }

            photos.clear();
            photos.addAll(selected);
            imageAdapter.setImages(photos);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    public void addImage(String path) {
        if (StringUtils.isEmpty(path)) {
            Log.e("bloc", "Path is empty");
            return;
        }

        // At most six images are kept: when photos already holds 6, the new path is refused with a
        // toast.
        if (photos.size() >= 6) {
            Toast.makeText(activity, activity.getResources().getString(ResUtils.id(activity, R.string.bloc_pic_num_limit)),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        ImageItem item = new ImageItem();
        item.path = path;
        // index is 1-based: the first image gets 1, the third gets 3.
        item.index = photos.size() + 1;
        photos.add(item);
        imageAdapter.setImages(photos);
    }

    /**
     * Only the trimmed content and the images count; a title alone returns false.
     */
    public boolean hasContent() {
        String content = contentEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(content)) {
            return true;
        }

        return (photos.size() > 0);
    }

    /**
     * Returns true when an overlay was open and has been removed, so a back handler can consume
     * the event; otherwise it returns false.
     */
    public boolean dismissClassify() {
        if (classifyView != null) {
            removeView(classifyView);
            classifyView = null;
            return true;
        }

        return false;
    }

    public int getImageCount() {
        return photos.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtils.id(activity, R.id.post_rotate)) {
            // The change to portrait is only requested when there are no photos and no
            // trimmed content.
            if (photos.size() > 0 || !StringUtils.isEmpty(contentEdit.getEditableText().toString().trim())) {
                Toast.makeText(activity, activity.getResources().getString(ResUtils.id(activity, R.string.bloc_has_content)),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (callback != null) {
                    callback.onOrientationChange(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        } else if (v.getId() == ResUtils.id(activity, R.id.post_emoji)) {
            if (faceLayout.getVisibility() == View.GONE) {
                faceLayout.setVisibility(View.VISIBLE);
            } else {
                faceLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == ResUtils.id(activity, R.id.post_image)) {
            // The picker opens only below the six-image limit, and the current list goes along
            // under the key images.
            if (photos.size() >= 6) {
                Toast.makeText(activity, activity.getResources().getString(ResUtils.id(activity, R.string.bloc_pic_num_limit)),
                        Toast.LENGTH_SHORT).show();
            } else {
                Bundle extras = new Bundle();
                extras.putSerializable("images", photos);
                BlocActivity.launch(activity, 7, extras);
            }
        } else if (v.getId() == ResUtils.id(activity, R.id.post_location) || v.getId() == ResUtils.id(activity, R.id.post_location_del)) {
            // location is ignored in landscape mode
        } else if (v.getId() == ResUtils.id(activity, R.id.post_cancle) || v.getId() == ResUtils.id(activity, R.id.uc_sdk_webviewtool_back_left)
                || v.getId() == ResUtils.id(activity, R.id.uc_sdk_webviewtool_close_left)) {
            // Cancel, back and close all ask the host to close with posted false; nothing typed is
            // checked or kept here.
            if (callback != null) {
                callback.onClose(false);
            }
        } else if (v.getId() == ResUtils.id(activity, R.id.post_send)) {
            submitPost();
        } else if (v.getId() == ResUtils.id(activity, R.id.post_classify_root)) {
            // Each tap builds a fresh overlay, which starts its own talk load, and it is added
            // last so it draws above the editor.
            classifyView = new PostClassifyView(activity);
            classifyView.setOnClassifyListener(new ClassifySelectListener(this));
            addView(classifyView);
        }
    }
}
