package org.cyritra.bloc.third;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;

/**
 * Stores the WeChat app id from a fetched share config, then sends the pending share.
 */
class WeChatConfigCallBack implements CallBack {
	final ThirdWeChat chat;
	final ShareContent content;

	WeChatConfigCallBack(ThirdWeChat chat, ShareContent content) {
		this.chat = chat;
		this.content = content;
	}

	@Override
	public void onCall(Object data) {
		ShareConfigResponse.RConfBean config = (ShareConfigResponse.RConfBean) data;
		// A null config changes nothing; ShareConfigCallback has shown the retry toast.
		if (config == null) {
			return;
		}
		ThirdWeChat.appId = config.getAppId();
		chat.config.put("WE_CHAT_APP_ID", ThirdWeChat.appId);
		chat.config.put("WE_CHAT_APP_SECRET", config.getAppSecret());
		chat.preferences.edit().putString("WE_CHAT_APP_ID", ThirdWeChat.appId).putString("WE_CHAT_APP_SECRET", config.getAppSecret()).apply();
		IWXAPI api = chat.getApi(ThirdWeChat.appId);
		if (api != null) {
			chat.handler.post(new WeChatShareTask(chat, content, api));
		}
	}
}
