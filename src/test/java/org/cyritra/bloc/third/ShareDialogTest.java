package org.cyritra.bloc.third;

import static org.cyritra.bloc.third.ShareTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.cyritra.bloc.R;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Builds share dialogs for an AppActivity from app keys and a list of channel ids, then checks
 * each path share takes. Several channels give a grid listing them in its own order and hand the
 * picked one the content. A single channel is shared without showing anything, and no known
 * channel falls back to the system chooser. With a callback set, a pick is only reported to it. A
 * channel's answer reaches the recorder through onActivityResult.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void listsFiltersAndHandsOnTheChannels() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Map<String, Object> extras = new HashMap<>();
        extras.put("WE_CHAT_APP_ID", "wx1");
        extras.put("QQ_APP_ID", "1101");
        extras.put("SINA_APP_KEY", "k1");
        ShareContent content = new ShareContent();
        content.setText("come play");
        content.setImagePath(image(activity.getFilesDir(), "shot.png").getPath());
        Recorder recorder = new Recorder();

        // Ids 5, 4 and 1 come out of the grid in the order 1, 4, 5, not in the order given.
        ShareDialog dialog = new ShareDialog(activity, extras, List.of(5, 4, 1));
        dialog.share(content, recorder);
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.gridView);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ShareItem item = (ShareItem) grid.getAdapter().getItem(i);
            items.add(item.getId() + " " + item.getLabel());
        }
        assertEquals(List.of("1 微信好友", "4 QQ空间", "5 新浪微博"), items);
        // picking Qzone hands the content to the QQ channel, whose answer comes as a result
        grid.performItemClick(null, 1, 1);
        // Picking position 1 (Qzone) closes the dialog and starts the QQ activity for a result
        // with cflag 1.
        assertFalse(dialog.isShowing());
        Intent toQzone = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, toQzone.getIntExtra("cflag", 0));
        // The first result with request code 10103 is handled and recorded as a cancel for channel
        // 4; a second one returns false, so only one answer is taken.
        assertTrue(dialog.onActivityResult(10103, Activity.RESULT_CANCELED, null));
        assertFalse(dialog.onActivityResult(10103, Activity.RESULT_CANCELED, null));
        assertEquals(List.of("cancel 4"), recorder.events);
        dialog.release();

        // one item shares at once, unshown
        ShareDialog single = new ShareDialog(activity, extras, List.of(2));
        // A single channel shares without showing the dialog, and its failure for a missing app
        // arrives only after the looper idles, as the recorder's second event.
        single.share(content, recorder);
        assertFalse(single.isShowing());
        ShadowLooper.idleMainLooper();
        assertEquals("failed 2 您还没有安装微信", recorder.events.get(1));

        // none: the system share with the image; without content the dialog cancels
        new ShareDialog(activity, extras, List.of(9)).share(content, recorder);
        // With id 9 the dialog lists no channel, so share starts a chooser that wraps a send
        // intent carrying the text and the image stream.
        Intent chooser = lastStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("come play", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        ShareDialog empty = new ShareDialog(activity, extras, List.of(9));
        boolean[] cancelled = {false};
        // Showing a dialog that has no channels and no content cancels it after an idle.
        empty.setOnCancelListener(d -> cancelled[0] = true);
        empty.show();
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled[0]);

        // with a callback the picked channel goes there; the cancel button closes
        ShareDialog picker = new ShareDialog(activity, extras, List.of(1, 3));
        List<String> picked = new ArrayList<>();
        // The callback receives the channel object and its grid position; position 1 of ids 1 and
        // 3 gives ThirdTencent with share type 3.
        picker.setCallback((channel, position) -> picked.add(channel.getClass().getSimpleName() + " " + channel.getShareType() + " " + position));
        picker.show();
        ((GridView) picker.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        assertEquals(List.of("ThirdTencent 3 1"), picked);
        picker.show();
        // The dialog can be shown again after a pick, and the cancel text closes it.
        picker.findViewById(R.id.txt_cancel).performClick();
        assertFalse(picker.isShowing());
    }
}
