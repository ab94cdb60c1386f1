package org.cyritra.bloc.interfaces;

/**
 * Hears the voice room's sound being turned on (true) or off (false).
 */
public interface VLiveRoomListener {
    void onVoiceChange(boolean voice);
}
