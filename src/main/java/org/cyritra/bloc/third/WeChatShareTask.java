/*
 * Wraps one ThirdWeChat.sendMessage call with its content and api. WeChatConfigCallBack posts it
 * on chat.handler once the app id is stored.
 */
package org.cyritra.bloc.third;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.cyritra.bloc.third.domain.ShareContent;

/**
 * Sends one WeChat share on the handler's looper.
 */
class WeChatShareTask implements Runnable {
	final ThirdWeChat chat;
	final ShareContent content;
	final IWXAPI api;

	WeChatShareTask(ThirdWeChat chat, ShareContent content, IWXAPI api) {
		this.chat = chat;
		this.content = content;
		this.api = api;
	}

	@Override
	public void run() {
		chat.sendMessage(content, api);
	}
}
