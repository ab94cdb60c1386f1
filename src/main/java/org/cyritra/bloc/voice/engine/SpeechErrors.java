package org.cyritra.bloc.voice.engine;

/**
 * The voice dictation's error codes.
 */
public class SpeechErrors {
    /** The speech gave no text. */
    public static final int NO_RESULT = 10118;
}
