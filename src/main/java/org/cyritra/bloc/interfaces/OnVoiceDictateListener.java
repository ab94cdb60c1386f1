package org.cyritra.bloc.interfaces;

import android.os.Bundle;

/**
 * Hears a voice dictation: the engine's start, the speech's begin and end, the volume, the text
 * recognised, and errors (codes in voice.engine.SpeechErrors).
 */
public interface OnVoiceDictateListener {
    void onInitSuccess();

    void onInitFailed(String reason);

    void onBeginOfSpeech();

    void onVolumeChanged(int volume, byte[] data);

    void onEndOfSpeech();

    void onResult(String text);

    void onError(int code, String message);

    void onEvent(int type, int arg1, int arg2, Bundle obj);
}
