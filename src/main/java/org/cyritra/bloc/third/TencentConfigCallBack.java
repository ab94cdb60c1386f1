/*
 * Receives a share-config result and copies its app id and secret into the static
 * ThirdTencent.appId, the instance's config map and its preferences. It then retries the share
 * with the stored content and listener. It runs as a CallBack whose data is expected to be a
 * ShareConfigResponse.RConfBean.
 */
package org.cyritra.bloc.third;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;

class TencentConfigCallBack implements CallBack {
	final ThirdTencent tencent;
	final OnShareListener listener;
	final ShareContent content;

	TencentConfigCallBack(ThirdTencent tencent, OnShareListener listener, ShareContent content) {
		this.tencent = tencent;
		this.listener = listener;
		this.content = content;
	}

	@Override
	public void onCall(Object data) {
		// Data of any other non-null type throws ClassCastException here; null is passed through
		// and ignored.
		applyConfigAndShare((ShareConfigResponse.RConfBean) data);
	}

	public void applyConfigAndShare(ShareConfigResponse.RConfBean config) {
		if (config == null) {
			return;
		}

		ThirdTencent.appId = config.getAppId();
		String appKey = config.getAppSecret();
		tencent.config.put("QQ_APP_ID", ThirdTencent.appId);
		tencent.config.put("QQ_APP_KEY", appKey);
		tencent.preferences.edit().putString("QQ_APP_ID", ThirdTencent.appId).putString("QQ_APP_KEY", appKey).apply();
		// Without a listener the config is still stored, but no share is started.
		if (listener != null) {
			tencent.share(content, listener);
		}
	}
}
