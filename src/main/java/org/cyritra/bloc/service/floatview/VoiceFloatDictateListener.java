/*
 * Connects speech-dictation events to the dictation float view's UI and, for most events, also to
 * the static VoiceDictateHelper.listener when one is set. A non-empty result is shown in
 * resultText and submitted. An empty result or a NO_RESULT error goes to onNoResult, and in those
 * cases the helper listener is not told. onEvent and onVolumeChanged are ignored, and onResult is
 * not forwarded.
 */
package org.cyritra.bloc.service.floatview;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import org.cyritra.bloc.interfaces.OnVoiceDictateListener;
import org.cyritra.bloc.utils.VoiceDictateHelper;
import org.cyritra.bloc.voice.engine.SpeechErrors;

/**
 * VoiceFloatView回调
 */
class VoiceFloatDictateListener implements OnVoiceDictateListener {
    final VoiceDictateFloatView floatView;

    VoiceFloatDictateListener(VoiceDictateFloatView voiceDictateFloatView) {
        this.floatView = voiceDictateFloatView;
    }

    @Override
    public void onResult(String text) {
        Log.d("Bloc.VoiceFloatView", "onResult:" + text);
        // Any result, empty or not, resets retryCount to 0.
        this.floatView.retryCount = 0;
        if (TextUtils.isEmpty(text)) {
            this.floatView.onNoResult();
            return;
        }
        this.floatView.resultText.setText(text);
        this.floatView.submitResult();
    }

    @Override
    public void onBeginOfSpeech() {
        Log.d("Bloc.VoiceFloatView", "onBeginOfSpeech");
        // Shows the first of the three state views and hides the other two.
        this.floatView.setStateViewsVisibility(View.VISIBLE, View.GONE, View.GONE);
        if (VoiceDictateHelper.listener != null) {
            VoiceDictateHelper.listener.onBeginOfSpeech();
        }
    }

    @Override
    public void onEndOfSpeech() {
        Log.d("Bloc.VoiceFloatView", "onEndOfSpeech");
        // Listening stops before the converting state shows. The result or error arrives later
        // through onResult or onError.
        this.floatView.stopListening();
        this.floatView.showConvertingState();
        if (VoiceDictateHelper.listener != null) {
            VoiceDictateHelper.listener.onEndOfSpeech();
        }
    }

    @Override
    public void onError(int code, String message) {
        Log.d("Bloc.VoiceFloatView", "onError errorCode:" + code + ",errorMsg:" + message);
        // NO_RESULT is handled like an empty result and is not passed to the helper listener.
        if (code == SpeechErrors.NO_RESULT) {
            this.floatView.onNoResult();
            return;
        }
        // errorMessage holds the engine's message only while showErrorState runs. It is then set
        // to the fixed retry text, which later readers of the field see.
        this.floatView.errorMessage = message;
        this.floatView.showErrorState();
        this.floatView.errorMessage = "转换失败，请重试";
        if (VoiceDictateHelper.listener != null) {
            VoiceDictateHelper.listener.onError(code, message);
        }
    }

    @Override
    public void onEvent(int type, int arg1, int arg2, Bundle obj) {
    }

    @Override
    public void onInitSuccess() {
        Log.d("Bloc.VoiceFloatView", "onInitSuccess");
        if (VoiceDictateHelper.listener != null) {
            VoiceDictateHelper.listener.onInitSuccess();
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
    }

    @Override
    public void onInitFailed(String reason) {
        Log.d("Bloc.VoiceFloatView", "onInitFailed:" + reason);
        if (VoiceDictateHelper.listener != null) {
            VoiceDictateHelper.listener.onInitFailed(reason);
        }
    }
}
