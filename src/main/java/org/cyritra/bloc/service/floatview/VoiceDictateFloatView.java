/*
 * Switches the dictation float among three state views plus a result text. The state methods
 * change visibilities either all at once through setStateViewsVisibility or on one view alone.
 * submitResult clears every state view and hands the result text to VoiceDictateHelper.listener
 * when one is set.
 */
package org.cyritra.bloc.service.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.OnVoiceDictateListener;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.VoiceDictateHelper;

/**
 * The voice dictation's float: it shows the dictation's state (listening, converting, error) and
 * the text recognised, which it submits to the shared VoiceDictateHelper.listener. The dictation
 * engine reports to its dictateListener.
 */
public class VoiceDictateFloatView extends FrameLayout {
    /** No-result answers in a row. */
    int retryCount;
    /**
     * Default text for showErrorState. It is package-private, so it can be replaced before an
     * error is shown.
     */
    String errorMessage = "转换失败，请重试";
    TextView resultText;
    private final View listeningView;
    private final View convertingView;
    private final TextView errorView;
    /**
     * Field initializers run before the constructor body, so this listener exists before any child
     * view below is looked up.
     */
    public final OnVoiceDictateListener dictateListener = new VoiceFloatDictateListener(this);

    public VoiceDictateFloatView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResUtils.id(context, R.layout.bloc_voice_dictate_float), this);
        listeningView = findViewById(ResUtils.id(context, R.id.voice_listening));
        convertingView = findViewById(ResUtils.id(context, R.id.voice_converting));
        errorView = (TextView) findViewById(ResUtils.id(context, R.id.voice_error));
        resultText = (TextView) findViewById(ResUtils.id(context, R.id.voice_result));
    }

    /**
     * Each argument is a View visibility constant, applied in order to listening, converting and
     * error.
     */
    void setStateViewsVisibility(int listening, int converting, int error) {
        listeningView.setVisibility(listening);
        convertingView.setVisibility(converting);
        errorView.setVisibility(error);
    }

    /**
     * Touches only the listening view and leaves the converting and error views as they were.
     */
    void stopListening() {
        listeningView.setVisibility(GONE);
    }

    /**
     * Only reveals converting. The listening view stays as it is unless stopListening has hidden
     * it.
     */
    void showConvertingState() {
        convertingView.setVisibility(VISIBLE);
    }

    /**
     * The error text is always errorMessage here, unlike onNoResult, which takes its text from a
     * string resource.
     */
    void showErrorState() {
        errorView.setText(errorMessage);
        setStateViewsVisibility(GONE, GONE, VISIBLE);
    }

    void onNoResult() {
        // Grows by one on each no-result answer. Nothing in this class resets it.
        retryCount++;
        errorView.setText(ResUtils.id(getContext(), R.string.bloc_voice_no_result));
        setStateViewsVisibility(GONE, GONE, VISIBLE);
    }

    /** Hands the text shown on to the shared listener. */
    void submitResult() {
        // The result text view is not among these, so the recognised text stays on screen.
        setStateViewsVisibility(GONE, GONE, GONE);
        // With no listener set, the text is not passed anywhere.
        if (VoiceDictateHelper.listener != null) {
            VoiceDictateHelper.listener.onResult(resultText.getText().toString());
        }
    }
}
