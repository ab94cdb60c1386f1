package org.cyritra.bloc.utils;

import io.agora.rtc.IRtcEngineEventHandler;

import org.cyritra.bloc.usercenter.window.NaviWindowController;

/**
 * The voice engine's answers, which come on its own thread: on the main thread, a joined channel
 * makes the room logged in and playing, a left one ends it; either way the overlay is refreshed
 * and the room listener told.
 */
class SwSdkEventHandler extends IRtcEngineEventHandler {
    final SwSdkUtil util;

    SwSdkEventHandler(SwSdkUtil util) {
        this.util = util;
    }

    @Override
    public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
        util.handler.post(new Runnable() {
            @Override
            public void run() {
                util.roomId = channel;
                util.isLogin = true;
                util.playing = true;
                onRoomChange(true);
            }
        });
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        util.handler.post(new Runnable() {
            @Override
            public void run() {
                onRoomChange(false);
            }
        });
    }

    void onRoomChange(boolean voice) {
        NaviWindowController.refresh();
        if (util.roomListener != null) {
            util.roomListener.onVoiceChange(voice);
        }
    }
}
