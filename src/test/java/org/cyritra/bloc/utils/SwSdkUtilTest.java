/*
 * Runs the voice-room helper through join, mute and leave inside a Robolectric activity, with the
 * entrance overlay shown so that its web page can be watched. After each call the test checks the
 * helper's own state and how often the overlay page has reloaded. It then checks the order of the
 * room and voice callbacks, and finally the engine calls printed once the helper is recycled.
 */
package org.cyritra.bloc.utils;

import static org.cyritra.bloc.third.ShareTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lua.GameTest;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.server.BlocServer;
import org.cyritra.bloc.usercenter.window.NaviWindowController;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Robolectric qualifiers for a 640 by 360 dp landscape screen at mdpi, where one dp is one pixel.
 */
@Config(qualifiers = "w640dp-h360dp-mdpi")
public class SwSdkUtilTest extends GameTest {


    /**
     * Walks every view the shadow window manager holds and returns the first browser web view it
     * finds, or null when no window has one, as happens before the overlay is shown.
     */
    private WebView overlayPage() {
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (window.findViewById(R.id.browser_webview) != null) {
                return window.findViewById(R.id.browser_webview);
            }
        }
        return null;
    }

    @Test
    public void voiceRoomJoinMuteAndLeave() throws Exception {
        BlocServer.start(0);
        NaviWindowController.release();
        BlocManager.showEntranceTactic(activity);
        // Runs the main looper's queued work for one second of clock time, so the overlay's
        // windows exist before overlayPage searches them.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final WebView page = overlayPage();

        SwSdkUtil voice = SwSdkUtil.getInstance(activity);
        // A second getInstance must give the same helper, which is why the log below holds exactly
        // one create call.
        assertSame(voice, SwSdkUtil.getInstance(activity));
        final List<String> heard = new ArrayList<>();
        voice.registerVLiveRoomListener(on -> heard.add("room " + on));
        voice.registerOnVoiceChangeListener(on -> heard.add("voice " + on));

        voice.joinChannel("room7", "", 0);
        await(voice::isLogin);
        assertEquals("room7", voice.playRoomId());
        assertTrue(voice.isAudio());
        // Each step that reaches the page reloads it once: joining makes the count 1, muting
        // remote audio 2, and leaving 3.
        assertEquals(1, shadowOf(page).getReloadInvocations());

        assertEquals(0, voice.muteAllRemoteAudioStreams(true));
        assertFalse(voice.isAudio());
        assertEquals(2, shadowOf(page).getReloadInvocations());
        // Passing false unmutes the microphone, so recording turns on; passing true turns it off
        // again.
        assertEquals(0, voice.muteLocalAudioStream(false));
        assertTrue(voice.isRecording());
        voice.muteLocalAudioStream(true);
        assertFalse(voice.isRecording());

        assertEquals(0, voice.leaveChannel());
        assertFalse(voice.isLogin());
        assertEquals("", voice.playRoomId());
        // The listeners may fire after leaveChannel returns, so the test waits for all four events
        // before it compares them.
        await(() -> heard.size() == 4);
        // Exactly four events in this order, three from the room listener and one from the voice
        // listener, so an added or reordered callback fails here.
        assertEquals("[room true, room false, voice false, room false]", heard.toString());
        assertEquals(3, shadowOf(page).getReloadInvocations());

        SwSdkUtil.recycle();
        String printed = printed();
        // Counts the create lines: splitting on the marker gives one piece more than its matches,
        // so a single create gives two pieces and the count 1.
        assertEquals(1, printed.split("\\[agora\\] create\\(").length - 1);
        // the engine gets the app id of the settings
        assertTrue(printed, printed.contains("[agora] create(a6f31c8e9b2d4f70a5c1e8b7d2f9a046) -> 0\n"));
        // The log shows the room id and the 0 passed to joinChannel; the empty second argument
        // does not appear in it.
        assertTrue(printed, printed.contains("[agora] joinChannel(room7, 0) -> 0\n"));
        assertTrue(printed.contains("[agora] muteLocalAudioStream(true) -> 0\n"));
        assertTrue(printed.contains("[agora] destroy() -> 0\n"));
    }
}
