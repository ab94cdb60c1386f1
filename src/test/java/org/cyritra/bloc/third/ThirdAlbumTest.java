/*
 * Shares an image to the device album. The test saves a 64×64 PNG under the files dir and asks
 * ThirdAlbum to share it. It then waits on the main looper until a media-scanner broadcast
 * appears. Finally it checks that a copy of the same size, with the source's name, sits in the app
 * cache and is the broadcast's data.
 */
package org.cyritra.bloc.third;

import static org.cyritra.bloc.third.ShareTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.third.domain.ShareContent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdAlbumTest {

    @Test
    public void copiesTheImageIntoTheCacheAndHasItScanned() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        File image = image(new File(activity.getFilesDir(), "game"), "album.png");
        ShareContent content = new ShareContent();
        content.setImagePath(image.getPath());
        Recorder recorder = new Recorder();
        // The recorder sees type 0, as no share type is set on this channel.
        new ThirdAlbum(activity).share(content, recorder);
        File copy = new File(AppHolder.instance.cacheDir, "album.png");
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The copy and the scan finish off the test thread and post back, so the broadcast is
        // awaited before the sizes are compared.
        await(() -> broadcasts.stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        assertEquals(image.length(), copy.length());
        assertTrue(broadcasts.stream().anyMatch(i -> Uri.fromFile(copy).equals(i.getData())));
        assertEquals(List.of("succeed 0"), recorder.events);
    }
}
