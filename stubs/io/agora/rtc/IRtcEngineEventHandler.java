package io.agora.rtc;

/**
 * Stand-in for the Agora RTC engine's event handler (see RtcEngine): the engine's answers that
 * come later, on the engine's own thread.
 */
public abstract class IRtcEngineEventHandler {

    /** The channel was joined as uid (given, or chosen by the engine when 0). */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** The channel was left; stats tell how long the call lasted. */
    public void onLeaveChannel(RtcStats stats) {
    }

    public static class RtcStats {
        /** Seconds in the channel. */
        public int totalDuration;
    }
}
