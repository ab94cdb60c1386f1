package org.cyritra.bloc.service.floatview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.OnVoiceDictateListener;
import org.cyritra.bloc.utils.VoiceDictateHelper;
import org.cyritra.bloc.voice.engine.SpeechErrors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sends engine events straight into a dictation float's own listener and checks both the float's
 * texts and what reaches the game's listener in VoiceDictateHelper. A second test checks that the
 * Kf float's tip hides after exactly its delay. The text helper returns "(hidden)" for a view that
 * is not visible, so one assertion covers both visibility and text.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAndKfFloatTest {

    /** The game's shared listener: each event as a line. */
    static class Heard implements OnVoiceDictateListener {
        /**
         * Events are kept in order with their arguments, so the whole list can be compared through
         * toString.
         */
        final List<String> events = new ArrayList<>();
        @Override public void onInitSuccess() { events.add("init"); }
        @Override public void onInitFailed(String reason) { events.add("initFailed " + reason); }
        @Override public void onBeginOfSpeech() { events.add("begin"); }
        @Override public void onVolumeChanged(int volume, byte[] data) { events.add("volume"); }
        @Override public void onEndOfSpeech() { events.add("end"); }
        @Override public void onResult(String text) { events.add("result " + text); }
        @Override public void onError(int code, String message) { events.add("error " + code + " " + message); }
        @Override public void onEvent(int type, int arg1, int arg2, Bundle obj) { events.add("event"); }
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
    }

    @Test
    public void dictationShowsSubmitsAndReportsErrors() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Heard heard = new Heard();
        VoiceDictateHelper.listener = heard;
        VoiceDictateFloatView view = new VoiceDictateFloatView(activity);
        // Calls go to the view's listener as the engine would make them; init, begin, end and
        // result are passed on to the game's listener.
        OnVoiceDictateListener engine = view.dictateListener;

        engine.onInitSuccess();
        engine.onBeginOfSpeech();
        assertEquals("正在聆听…", text(view, R.id.voice_listening));
        engine.onEndOfSpeech();
        assertEquals("(hidden)", text(view, R.id.voice_listening));
        assertEquals("正在转换…", text(view, R.id.voice_converting));
        engine.onResult("你好");
        assertEquals("你好", text(view, R.id.voice_result));
        assertEquals("(hidden)", text(view, R.id.voice_converting));
        assertEquals("[init, begin, end, result 你好]", heard.events.toString());

        heard.events.clear();
        // The empty result and the NO_RESULT error are not passed on, since the events list starts
        // with the next error, and together they leave retryCount at 2.
        engine.onResult("");
        engine.onError(SpeechErrors.NO_RESULT, "no match");
        assertEquals(2, view.retryCount);
        assertEquals("没有听清，请再说一次", text(view, R.id.voice_error));
        // Another error code shows the engine's message, stores a general errorMessage and is
        // passed on to the game's listener.
        engine.onError(20001, "网络错误");
        assertEquals("网络错误", text(view, R.id.voice_error));
        assertEquals("转换失败，请重试", view.errorMessage);
        engine.onInitFailed("no engine");
        assertEquals("[error 20001 网络错误, initFailed no engine]", heard.events.toString());
        // The listener is static, so clearing it keeps later tests from receiving these events.
        VoiceDictateHelper.listener = null;
    }

    @Test
    public void kfTipGoesAwayOnTheDelayedMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KfFloatView view = new KfFloatView(activity);
        view.showTip("客服回复了你");
        assertEquals("客服回复了你", text(view, R.id.kf_tip));
        // Idling one millisecond short of TIP_MILLIS leaves the tip shown; one more millisecond
        // runs the delayed message that hides it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KfFloatView.TIP_MILLIS - 1));
        assertEquals("客服回复了你", text(view, R.id.kf_tip));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("(hidden)", text(view, R.id.kf_tip));
    }
}
