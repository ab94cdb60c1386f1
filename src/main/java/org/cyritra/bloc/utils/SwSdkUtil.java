/*
 * Wraps one shared Agora RtcEngine for voice rooms. Creating the singleton creates the engine with
 * the voice app id from BlocManager's config and turns on volume reports every 500 ms. Each engine
 * call first checks that the engine exists and, without it, returns -1, "0" or nothing. The class
 * keeps its own login, playing and recording flags. muteAllRemoteAudioStreams updates playing,
 * refreshes NaviWindowController and notifies both listeners. recycle and destroy release the
 * engine and clear the singleton, and engine events go to SwSdkEventHandler, which is given this
 * instance.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.interfaces.VLiveRoomListener;
import org.cyritra.bloc.usercenter.window.NaviWindowController;

/**
 * 声网SDK工具类
 */
public class SwSdkUtil {

    private static String appId;
    /**
     * Static and replaced on every getInstance call. initSdk uses whichever context the latest
     * call supplied.
     */
    static Context context;
    private static SwSdkUtil instance;
    /**
     * Static, so one engine is shared. It is null before a successful initSdk and after destroy.
     */
    private static RtcEngine engine;
    /**
     * 初始化成功标志
     */
    private boolean initialized = false;
    /**
     * Set by muteAllRemoteAudioStreams, and cleared by a successful leaveChannel and by destroy.
     */
    boolean playing = false;
    /**
     * Changed only by muteLocalAudioStream. destroy does not reset it.
     */
    private boolean recording = false;
    /**
     * Starts as "", is reset to "" by a successful leaveChannel, and is set to null by destroy.
     */
    public String roomId = "";
    /**
     * Within this class it is changed only by leaveChannel and destroy.
     */
    public boolean isLogin = false;
    VLiveRoomListener roomListener;
    /**
     * The Handler binds to the Looper of the thread that creates the singleton, so that thread
     * must have one.
     */
    Handler handler = new Handler();
    private OnVoiceChangeListener voiceListener;

    /**
     * 声网事件处理
     */
    private IRtcEngineEventHandler eventHandler = new SwSdkEventHandler(this);


    /**
     * 私有化构造方法，未初始化时初始化SDK
     */
    private SwSdkUtil() {
        // A new object always starts with initialized false, so constructing one always tries to
        // create the engine.
        if (!initialized) {
            initSdk();
        }
    }

    /**
     * 获取实例
     */
    public static SwSdkUtil getInstance(Context context) {
        // The context is stored even when the singleton already exists. It only matters the next
        // time initSdk actually creates an engine.
        SwSdkUtil.context = context;
        if (instance == null)
            synchronized (SwSdkUtil.class) {
                if (instance == null)
                    instance = new SwSdkUtil();
            }
        return instance;
    }

    public static void recycle() {
        if (instance != null) {
            instance.destroy();
        }
        // destroy already clears instance when initialized. This line also drops an instance whose
        // engine was never created.
        instance = null;
    }

    /**
     * 释放引擎
     */
    public void destroy() {
        try {
            if (!initialized) {
                // Returns before touching anything when no engine was created, so instance and the
                // flags stay as they are.
                return;
            }
            roomId = null;
            isLogin = false;
            playing = false;
            initialized = false;
            // Cleared so the next getInstance builds a new object, and with it a new engine.
            instance = null;
            RtcEngine.destroy();
            engine = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭音频
     */
    public void disableAudio() {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return;
        }
        engine.disableAudio();
    }

    /**
     * 开启音频
     */
    public void enableAudio() {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return;
        }
        engine.enableAudio();
    }

    /**
     * 开启说话者音量提示
     *
     * @param intervals 报告音量的时间间隔
     * @param smooth    平滑系数
     */
    public void enableAudioVolumeIndication(int intervals, int smooth) {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return;
        }
        engine.enableAudioVolumeIndication(intervals, smooth);
    }

    /**
     * 获取通话ID
     */
    public String getCallId() {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            // "0" is returned as the call id when there is no engine.
            return "0";
        }
        return engine.getCallId();
    }

    /**
     * 初始化声网Sdk
     */
    public void initSdk() {
        try {
            if (initialized) {
                Log.e("bloc", "SwSdkUtil:RtcEngine has init!!");
                return;
            }

            appId = BlocManager.getBlocConfig().getVoiceAppId();
            // If create throws, the error is only printed and initialized stays false. A later
            // initSdk call tries again, and until then every wrapper finds a null engine.
            engine = RtcEngine.create(context, appId, eventHandler);
            // Agora's interval is in milliseconds, so volume is reported every 500 ms with
            // smoothing factor 3. enableAudioVolumeIndication can change this later.
            engine.enableAudioVolumeIndication(500, 3);
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否已登录并在播放
     */
    public boolean isAudio() {
        // True only while logged in and with remote audio unmuted through
        // muteAllRemoteAudioStreams.
        return isLogin() && playing;
    }

    /**
     * 有没有登录
     */
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * 有没有在播放
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * 有没有在录音
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * 加入一个RTC的通话频道
     *
     * @param channelName  频道名
     * @param optionalInfo 附加信息
     * @param id           用户ID
     */
    public void joinChannel(String channelName, String optionalInfo, int id) {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return;
        }
        // Joining changes no flags and does not set roomId here.
        engine.joinChannel("", channelName, optionalInfo, id);
    }

    /**
     * 离开频道
     */
    public int leaveChannel() {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return -1;
        }
        int code = engine.leaveChannel();
        // Agora returns 0 on success. Success clears login, playing and roomId, and any other code
        // marks the user as still logged in.
        if (code == 0) {
            isLogin = false;
            playing = false;
            roomId = "";
        } else {
            isLogin = true;
        }
        return code;
    }

    /**
     * 监听网络连接状态
     *
     * @param monitor 是否监听网络连接状态
     */
    public void monitorConnectionEvent(boolean monitor) {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return;
        }
        engine.monitorConnectionEvent(monitor);
    }

    /**
     * 关闭所有的远端音频流
     */
    public int muteAllRemoteAudioStreams(boolean mute) {
        if (engine == null) {
            // Without an engine this fails (-1) and changes no flags and calls no listeners.
            return -1;
        }
        int code = engine.muteAllRemoteAudioStreams(mute);
        // Only a zero code changes state, so a failed mute leaves playing and the listeners
        // untouched.
        if (code == 0) {
            if (mute) {
                playing = false;
                // refresh runs after playing is updated, in both branches.
                NaviWindowController.refresh();
            } else {
                playing = true;
                NaviWindowController.refresh();
            }
            // Both listeners receive !mute, so true means remote audio now plays.
            if (roomListener != null)
                roomListener.onVoiceChange(!mute);
            if (voiceListener != null)
                voiceListener.onVoiceChange(!mute);
        }
        return code;
    }

    /**
     * 关闭本地音频流发送
     *
     * @param mute 关闭音频发送
     */
    public int muteLocalAudioStream(boolean mute) {
        if (engine == null) {
            // Without an engine this fails (-1) and leaves recording unchanged.
            return -1;
        }
        // recording is set before the engine call, so it reflects the request even when the engine
        // returns an error code.
        if (mute) {
            recording = false;
        } else {
            recording = true;
        }
        return engine.muteLocalAudioStream(mute);
    }

    /**
     * 关闭远端音频流
     *
     * @param userId id
     * @param mute   关闭音频流
     */
    public int muteRemoteAudioStream(int userId, boolean mute) {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return -1;
        }
        return engine.muteRemoteAudioStream(userId, mute);
    }

    /**
     * 暂停播放背景音乐文件及混音
     */
    public void pauseAudioMixing() {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return;
        }
        engine.pauseAudioMixing();
    }

    /**
     * 获取房间ID
     */
    public String playRoomId() {
        // May be "" after leaving, or null after destroy.
        return roomId;
    }

    /**
     * 注册VLive声音改变监听器
     */
    public void registerOnVoiceChangeListener(OnVoiceChangeListener voiceListener) {
        // Only one voice listener is held, and registering another replaces it.
        this.voiceListener = voiceListener;
    }

    /**
     * 注册VLive房间监听器
     */
    public void registerVLiveRoomListener(VLiveRoomListener listener) {
        // Only one room listener is held, and it is notified from muteAllRemoteAudioStreams.
        this.roomListener = listener;
    }

    /**
     * 恢复播放背景音乐文件及混音
     */
    public int resumeAudioMixing() {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return -1;
        }
        return engine.resumeAudioMixing();
    }

    /**
     * 设置音频配置参数
     *
     * @param profile  音频配置参数
     * @param scenario 音频应用场景
     */
    public int setAudioProfile(int profile, int scenario) {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return -1;
        }
        return engine.setAudioProfile(profile, scenario);
    }

    /**
     * 设置是否使用扬声器
     *
     * @param enabled 是否开启扬声器
     */
    public void setEnableSpeakerphone(boolean enabled) {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return;
        }
        engine.setEnableSpeakerphone(enabled);
    }

    /**
     * 设置日志文件
     *
     * @param log log名称
     */
    public void setLogFile(String log) {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return;
        }
        engine.setLogFile(log);
    }

    /**
     * 设置扬声器音量
     */
    public void setSpeakerphoneVolume(int volume) {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return;
        }
        engine.setSpeakerphoneVolume(volume);
    }

    /**
     * 设置音乐混音开始
     *
     * @param filePath       混音的音频文件路径
     * @param loopback       是否只有本地可以听到混音
     * @param replace        是否用混音文件替换麦克风流
     * @param playbackCycles 混音文件的循环播放次数
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int playbackCycles) {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return -1;
        }
        return engine.startAudioMixing(filePath, loopback, replace, playbackCycles);
    }

    /**
     * 开启通话录音
     *
     * @param filePath 保存录音数据的文件路径
     * @param quality  录音音质
     */
    public int startAudioRecording(String filePath, int quality) {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return -1;
        }
        return engine.startAudioRecording(filePath, quality);
    }

    /**
     * 停止混音
     */
    public int stopAudioMixing() {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return -1;
        }
        return engine.stopAudioMixing();
    }

    /**
     * 停止录音
     */
    public int stopAudioRecording() {
        if (engine == null) {
            Log.e("bloc", "SwSdkUtil:RtcEngine not init!!");
            return -1;
        }
        return engine.stopAudioRecording();
    }

    /**
     * 移除VLive声音改变监听器
     */
    public void unregisterOnVoiceChangeListener() {
        voiceListener = null;
    }

    /**
     * 移除VLive房间监听器
     */
    public void unregisterVLiveRoomListener() {
        roomListener = null;
    }


    /**
     * 声音发生变化时触发的接口
     */
    public interface OnVoiceChangeListener {
        /**
         * 声音发生变化时，为true代表开启声音播放，为false代表关闭声音播放
         */
        public void onVoiceChange(boolean voice);
    }


}
