/*
 * Besides joinChannel, leaveChannel and getCallId, each method only prints and returns a code
 * based on the released flag and its arguments. No setting is kept, so muting, speaker, profile,
 * mixing and recording calls change nothing.
 */
package io.agora.rtc;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Agora RTC engine (a voice service, not rebuilt: no audio goes anywhere). One
 * engine at a time, made by create and released by destroy. It keeps the channel it is in and
 * answers each call from that: joinChannel and leaveChannel report through the event handler on
 * the engine's own thread, as the service does; a join while in a channel is refused (-17); a
 * call on a released engine answers -7 (not initialised); a bad argument answers -2. Every call
 * is printed on System.out as "[agora] name(args) -> answer".
 */
public class RtcEngine {
    private static RtcEngine instance;
    private static int nextUid = 1000;

    private final IRtcEngineEventHandler handler;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "agora");
        thread.setDaemon(true);
        return thread;
    });
    private boolean released;
    private String channel;
    private int uid;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || handler == null) {
            throw new Exception("[agora] create: no context or handler");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        print("create(" + appId + ")", 0);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.released = true;
            instance.worker.shutdown();
            instance = null;
        }
        print("destroy()", 0);
    }

    private static int print(String call, int answer) {
        System.out.println("[agora] " + call + " -> " + answer);
        return answer;
    }

    private int answer(String call, boolean valid) {
        return print(call, released ? -7 : valid ? 0 : -2);
    }

    public synchronized int joinChannel(String token, final String channelName, String optionalInfo, int id) {
        if (released || channel != null || channelName == null || channelName.isEmpty()) {
            return print("joinChannel(" + channelName + ", " + id + ")", released ? -7 : channel != null ? -17 : -2);
        }
        channel = channelName;
        // A uid of 0 takes the next value of a static counter that starts at 1000, so ids come in
        // sequence; the SDK assigns its own.
        uid = id != 0 ? id : nextUid++;
        joinedAt = System.currentTimeMillis();
        final int joined = uid;
        // Elapsed is always 0 here, where the SDK gives the milliseconds from the joinChannel call
        // to this callback.
        worker.execute(() -> handler.onJoinChannelSuccess(channelName, joined, 0));
        return print("joinChannel(" + channelName + ", " + id + ")", 0);
    }

    public synchronized int leaveChannel() {
        if (!released && channel != null) {
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
            channel = null;
            worker.execute(() -> handler.onLeaveChannel(stats));
        }
        return answer("leaveChannel()", true);
    }

    public synchronized String getCallId() {
        String callId = channel == null ? "" : channel + "-" + uid + "-" + joinedAt;
        System.out.println("[agora] getCallId() -> " + callId);
        return callId;
    }

    public int enableAudio() {
        return answer("enableAudio()", true);
    }

    public int disableAudio() {
        return answer("disableAudio()", true);
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return answer("enableAudioVolumeIndication(" + interval + ", " + smooth + ")", smooth >= 0);
    }

    public void monitorConnectionEvent(boolean monitor) {
        answer("monitorConnectionEvent(" + monitor + ")", true);
    }

    public int muteAllRemoteAudioStreams(boolean mute) {
        return answer("muteAllRemoteAudioStreams(" + mute + ")", true);
    }

    public int muteLocalAudioStream(boolean mute) {
        return answer("muteLocalAudioStream(" + mute + ")", true);
    }

    public int muteRemoteAudioStream(int userId, boolean mute) {
        return answer("muteRemoteAudioStream(" + userId + ", " + mute + ")", userId != 0);
    }

    public int setAudioProfile(int profile, int scenario) {
        return answer("setAudioProfile(" + profile + ", " + scenario + ")", profile >= 0 && scenario >= 0);
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return answer("setEnableSpeakerphone(" + enabled + ")", true);
    }

    public int setSpeakerphoneVolume(int volume) {
        return answer("setSpeakerphoneVolume(" + volume + ")", volume >= 0 && volume <= 255);
    }

    public int setLogFile(String log) {
        return answer("setLogFile(" + log + ")", log != null && !log.isEmpty());
    }

    /**
     * Only an existing local file passes, so an online audio address, which the SDK can mix,
     * answers -2 here.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return answer("startAudioMixing(" + filePath + ", " + loopback + ", " + replace + ", " + cycle + ")",
                filePath != null && new File(filePath).isFile());
    }

    public int pauseAudioMixing() {
        return answer("pauseAudioMixing()", true);
    }

    public int resumeAudioMixing() {
        return answer("resumeAudioMixing()", true);
    }

    public int stopAudioMixing() {
        return answer("stopAudioMixing()", true);
    }

    public int startAudioRecording(String filePath, int quality) {
        return answer("startAudioRecording(" + filePath + ", " + quality + ")", channel != null && filePath != null);
    }

    public int stopAudioRecording() {
        return answer("stopAudioRecording()", true);
    }
}
