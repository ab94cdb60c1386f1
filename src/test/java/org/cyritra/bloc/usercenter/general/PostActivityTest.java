/*
 * Runs the post screen against the local test server and checks its layout, its input and the
 * requests it sends. The server's log lines, marked "[server]", are caught from System.out and
 * filtered by served(), so tests can match the order of auth, upload, token and post calls. A
 * content provider under the "media" authority serves the paths that the image picker lists.
 * Opening picks the landscape or portrait view, and rotating is refused once text or images are
 * present. Sending with no content, after a server rejection or to an unreachable server shows a
 * toast and keeps the screen open.
 */
package org.cyritra.bloc.usercenter.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.cyritra.bloc.BlocActivity;
import org.cyritra.bloc.R;
import org.cyritra.bloc.server.BlocServer;
import org.cyritra.bloc.usercenter.view.PostClassifyView;
import org.cyritra.bloc.usercenter.view.PostLandView;
import org.cyritra.bloc.usercenter.view.PostPortraitView;
import org.cyritra.photo.activity.ThumbSelectActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {
    /** The device's media, as the picker's MediaStore query sees it. */
    public static class Media extends ContentProvider {
        /**
         * Static and kept between tests, so each test that picks media sets it before opening the
         * activity.
         */
        static String[] paths = new String[0];

        @Override public boolean onCreate() { return true; }
        /**
         * Each row holds only a path, so the query must ask for exactly one column, since
         * MatrixCursor.addRow throws when the row length differs from the column count. Selection
         * and sort order are ignored.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Gathers everything printed while a test runs; served() reads it and empties it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream old;

    @Before
    public void start() throws Exception {
        BlocServer.start(0);
        old = System.out;
        // Autoflush is on, and println(String) also echoes to the real stdout so the log stays
        // visible.
        System.setOut(new PrintStream(out, true) {
            @Override public void println(String x) { super.println(x); old.println(x); }
        });
        // Registered under the "media" authority, so queries for media content URIs reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @After
    public void end() {
        // Restores stdout so later test classes do not write into this buffer.
        System.setOut(old);
    }

    private Activity open(boolean photo, boolean video) {
        // The two extras choose which upload buttons appear; with photos off the image button is
        // hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("isAllowUploadPhoto", photo).putExtra("isAllowUploadVideo", video);
        return Robolectric.buildActivity(PostActivity.class, intent).setup().get();
    }

    private static View content(Activity activity) {
        // The first child of the content frame is the post view in use, landscape or portrait.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.post_content)).setText(text);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, giving at most 500 rounds of 10 ms. The main
        // looper is idled each round so that posted replies and toasts run.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean toasted(Activity activity, Object text) {
        // An Integer is a string resource id, and anything else must be a String.
        String expected = text instanceof Integer ? activity.getString((Integer) text) : (String) text;
        return expected.equals(ShadowToast.getTextOfLatestToast());
    }

    private static String file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // The file holds text, not image data, and the tests only need it to exist under its
            // name.
            stream.write(("image " + name).getBytes());
        }
        return file.getPath();
    }

    /** The server's answers since the last call, in order. */
    private String served() {
        String lines = out.toString();
        out.reset();
        // Multiline mode deletes every line that does not start with "[server]", together with its
        // newline, leaving the server's lines in order.
        return lines.replaceAll("(?m)^(?!\\[server\\]).*\\n", "");
    }

    @Test
    public void opensLandscapeRotatesAndCloses() {
        Activity activity = open(false, true);
        assertTrue(content(activity) instanceof PostLandView);
        // 0 and 1 are SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_PORTRAIT.
        assertEquals(0, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.findViewById(R.id.post_image).getVisibility());

        click(activity, R.id.post_rotate);
        assertTrue(content(activity) instanceof PostPortraitView);
        assertEquals(1, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.findViewById(R.id.post_image).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.post_video).getVisibility());
        click(activity, R.id.post_rotate);
        assertTrue(content(activity) instanceof PostLandView);

        type(activity, " text ");
        // Text is present, so rotating is refused with the has-content toast.
        click(activity, R.id.post_rotate);
        assertTrue(toasted(activity, R.string.bloc_has_content));
        // Blank text with one image still counts as content.
        type(activity, "  ");
        ((PostLandView) content(activity)).addImage("/sdcard/a.jpg");
        // Clears the earlier toast so the check below sees a new one.
        ShadowToast.reset();
        click(activity, R.id.post_rotate);
        assertTrue(toasted(activity, R.string.bloc_has_content));
        assertTrue(content(activity) instanceof PostLandView);

        // Each of the three close buttons finishes a freshly opened screen.
        for (int id : new int[]{R.id.post_cancle, R.id.uc_sdk_webviewtool_back_left, R.id.uc_sdk_webviewtool_close_left}) {
            Activity post = open(true, true);
            click(post, id);
            assertTrue(post.isFinishing());
        }
    }

    @Test
    public void sendsWithoutImages() throws Exception {
        Activity activity = open(true, true);
        click(activity, R.id.post_send);
        assertTrue(toasted(activity, R.string.bloc_post_content_not_null));

        // Waits until the auth check made on opening has been logged. served() also empties the
        // buffer, so the send below is matched on its own.
        waitFor(() -> served().contains("/bbs/auth"));
        type(activity, "hello");
        click(activity, R.id.post_send);
        waitFor(() -> toasted(activity, R.string.bloc_send_success));
        assertTrue(activity.isFinishing());
        String served = served();
        // A token request comes first, then the post carrying content=hello, each answered with 0.
        assertTrue(served, served.matches("(?s).*\\[server\\] /bbs/token .*-> 0 .*\\n\\[server\\] /bbs/post .*content=hello.*-> 0 .*"));
        // With no images and no chosen category, neither talk[...] nor picture[...] is sent.
        assertFalse(served.contains("talk[") || served.contains("picture["));
    }

    @Test
    public void showsTheServersMessageOrTheFailureText() throws Exception {
        Activity activity = open(true, true);
        type(activity, "卖外挂");
        click(activity, R.id.post_send);
        // The server's own message is shown as a toast, and the screen stays open for editing.
        waitFor(() -> toasted(activity, "内容含有违规词"));
        assertFalse(activity.isFinishing());

        String server = System.getProperty("bloc.server");
        // Nothing answers on port 1 of the local host, so the send fails.
        System.setProperty("bloc.server", "http://127.0.0.1:1");
        try {
            click(activity, R.id.post_send);
            waitFor(() -> toasted(activity, R.string.bloc_send_failed));
        } finally {
            // Restored in finally so later tests reach the test server again.
            System.setProperty("bloc.server", server);
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sendsImagesAndTheChosenCategory() throws Exception {
        Activity activity = open(true, true);
        PostLandView view = (PostLandView) content(activity);
        click(activity, R.id.post_classify_root);
        // The category list is added to the landscape view as its second child.
        PostClassifyView classify = (PostClassifyView) view.getChildAt(1);
        ViewGroup talks = (ViewGroup) classify.findViewById(R.id.recyclerview);
        assertEquals("综合交流", ((TextView) talks.getChildAt(0)).getText().toString());
        // The first row is there at once, but the full four rows arrive later, so they are
        // awaited.
        waitFor(() -> talks.getChildCount() == 4);
        // A positive bottom shows the rows are laid out and can take a click.
        assertTrue(talks.getChildAt(1).getBottom() > 0);
        talks.getChildAt(1).performClick();
        assertEquals("攻略心得", ((TextView) activity.findViewById(R.id.post_classify)).getText().toString());
        // Choosing a category removes the list again.
        assertEquals(1, view.getChildCount());

        view.addImage(file("a.png"));
        view.addImage(file("b.png"));
        type(activity, "two pictures");
        // Empties the log so that only the send's requests are matched.
        served();
        click(activity, R.id.post_send);
        waitFor(() -> toasted(activity, R.string.bloc_send_success));
        String served = served();
        // Each image is uploaded in turn before the token and post calls. The post names category
        // 2 for row 1, and lists the uploaded addresses in the order they were added.
        assertTrue(served, served.matches("(?s).*\\[server\\] /bbs/upload \\{name=a.png\\} -> 0 .*"
                + "\\[server\\] /bbs/upload \\{name=b.png\\} -> 0 .*\\[server\\] /bbs/token .*"
                + "\\[server\\] /bbs/post .*talk\\[0\\]=2, picture\\[0\\]=http.*/a.png, picture\\[1\\]=http.*/b.png\\} -> 0 .*"));
    }

    @Test
    public void theGeneralTalkReplacesAnEarlierChoice() throws Exception {
        Activity activity = open(true, true);
        PostLandView view = (PostLandView) content(activity);
        // Chooses row 1, then reopens the list and chooses row 0.
        for (int talk : new int[]{1, 0}) {
            click(activity, R.id.post_classify_root);
            ViewGroup talks = (ViewGroup) view.getChildAt(1).findViewById(R.id.recyclerview);
            waitFor(() -> talks.getChildCount() == 4);
            talks.getChildAt(talk).performClick();
        }
        assertEquals("综合交流", ((TextView) activity.findViewById(R.id.post_classify)).getText().toString());
        type(activity, "general");
        served();
        click(activity, R.id.post_send);
        waitFor(() -> toasted(activity, R.string.bloc_send_success));
        String served = served();
        // The general category, row 0, sends no talk[...] at all, so choosing it drops the earlier
        // choice.
        assertTrue(served, served.contains("/bbs/post ") && !served.contains("talk["));
    }

    @Test
    public void checksUserAuthOnOpen() throws Exception {
        // With this device id the auth check on opening fails, and the screen shows the
        // verify-first toast without closing.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "unverified-device");
        Activity activity = open(true, true);
        waitFor(() -> toasted(activity, "请先完成实名认证再发帖"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emojiPanelInsertsFaces() {
        Activity activity = open(true, true);
        View panel = activity.findViewById(R.id.post_face_layout);
        click(activity, R.id.post_emoji);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A second click hides the panel, and the third click below opens it again for the grid.
        click(activity, R.id.post_emoji);
        assertEquals(View.GONE, panel.getVisibility());
        click(activity, R.id.post_emoji);

        GridView grid = (GridView) panel.findViewById(R.id.gridView1);
        // There are 60 faces, consecutive code points from U+1F601 to U+1F63C.
        assertEquals(60, grid.getCount());
        EditText edit = (EditText) activity.findViewById(R.id.post_content);
        grid.performItemClick(null, 0, 0);
        assertEquals("\uD83D\uDE01", edit.getText().toString());
        edit.setText("ab");
        edit.setSelection(1);
        // The face is inserted at the cursor, between a and b.
        grid.performItemClick(null, 1, 1);
        assertEquals("a\uD83D\uDE02b", edit.getText().toString());
        edit.setSelection(0, 1);
        // A selection is replaced: "a" becomes face 59, U+1F63C.
        grid.performItemClick(null, 59, 59);
        assertEquals("\uD83D\uDE3C\uD83D\uDE02b", edit.getText().toString());
    }

    @Test
    public void picksImagesSixAtMost() throws Exception {
        Media.paths = new String[]{file("a.png"), file("b.png"), file("c.png")};
        Activity activity = open(true, true);
        PostLandView view = (PostLandView) content(activity);
        // One image is already in the view before the picker opens.
        view.addImage(Media.paths[0]);
        click(activity, R.id.post_image);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(20001, started.requestCode);

        Activity picker = Robolectric.buildActivity(BlocActivity.class, started.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photo_grid);
        // The grid lists the three paths served by Media.
        assertEquals(3, grid.getCount());
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 0, 0);
        click(picker, R.id.photo_done);
        // Hands the picker's result back to the post screen as if the picker had returned.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(1, view.getImageCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.post_images)).getChildCount());

        // Adding past six is refused: the count stays at 6 and the limit toast shows.
        for (int i = 0; i < 6; i++) {
            view.addImage(Media.paths[1]);
        }
        assertEquals(6, view.getImageCount());
        assertTrue(toasted(activity, R.string.bloc_pic_num_limit));
        ShadowToast.reset();
        // At the limit the image button only shows the toast and starts no picker.
        click(activity, R.id.post_image);
        assertTrue(toasted(activity, R.string.bloc_pic_num_limit));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void portraitInsertsImagesAndStartsTheVideoPicker() throws Exception {
        Media.paths = new String[]{file("a.png")};
        Activity activity = open(true, true);
        click(activity, R.id.post_rotate);
        click(activity, R.id.post_image);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ThumbSelectActivity.class, started.intent).setup().get();
        ((GridView) picker.findViewById(R.id.photo_grid)).performItemClick(null, 0, 0);
        click(picker, R.id.photo_done);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        EditText edit = (EditText) activity.findViewById(R.id.post_content);
        // In portrait the picked image goes into the text as an ImageSpan.
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);

        click(activity, R.id.post_video);
        // The video button starts ThumbSelectActivity with a plain start, not for a result.
        assertEquals(ThumbSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.post_location);
        assertTrue(toasted(activity, "定位中..."));
        click(activity, R.id.post_location_del);
        assertTrue(toasted(activity, "删除定位"));
        click(activity, R.id.post_rotate);
        // Portrait refuses to rotate back with its own content message, because the text now holds
        // an image.
        assertTrue(toasted(activity, "已有内容，不支横屏显示"));
        click(activity, R.id.post_back);
        assertTrue(activity.isFinishing());
    }
}
