package org.cyritra.bloc.utils;

import org.cyritra.bloc.interfaces.OnVoiceDictateListener;

/**
 * The voice dictation's shared listener: the game's, told of each dictation the SDK runs.
 */
public class VoiceDictateHelper {
    public static OnVoiceDictateListener listener;
}
