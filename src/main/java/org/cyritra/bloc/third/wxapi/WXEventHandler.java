package org.cyritra.bloc.third.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Handles what WeChat delivers to the entry activity: a response goes to onWxResp and out as the
 * "wechat_share" broadcast with its code in "share_code"; the activity then closes.
 */
class WXEventHandler implements IWXAPIEventHandler {
	final Activity activity;

	WXEventHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReq(BaseReq req) {
		activity.finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		BlocWXEntryActivity.onWxResp(activity, resp);
		Intent intent = new Intent(BlocWXEntryActivity.WECHAT_SHARE);
		intent.putExtra("share_code", resp.errCode);
		activity.sendBroadcast(intent);
		activity.finish();
	}
}
