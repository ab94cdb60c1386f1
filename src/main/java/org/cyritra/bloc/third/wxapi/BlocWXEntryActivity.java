/*
 * Base Activity for WeChat callbacks. It creates a WeChat API with ThirdWeChat.appId and passes
 * the launching intent, and any later one, to a new WXEventHandler bound to the activity. Its
 * static methods let other Activities run the same steps from their own lifecycle, and onWxResp
 * hands a response on to ThirdWeChat.
 */
package org.cyritra.bloc.third.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cyritra.bloc.third.ThirdWeChat;

public abstract class BlocWXEntryActivity extends Activity {
	public static final String WECHAT_SHARE = "wechat_share";
	/**
	 * Static and shared, so onNewIntent skips handling while it is null, before onCreate or after
	 * onDestroy.
	 */
	private static IWXAPI wxApi;

	private static IWXAPIEventHandler createEventHandler(Activity activity) {
		return new WXEventHandler(activity);
	}

	public static void onCreate(Activity activity) {
		try {
			// Each onCreate replaces the API held from any earlier instance, and onDestroy of any
			// instance clears it for all.
			wxApi = WXAPIFactory.createWXAPI(activity, ThirdWeChat.appId);

			wxApi.handleIntent(activity.getIntent(), createEventHandler(activity));
		} catch (Throwable e) {
			// Failures are only printed; the intent is left unhandled.
			e.printStackTrace();
		}
	}

	public static void onDestroy(Activity activity) {
		wxApi = null;
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		IWXAPI api = wxApi;
		if (api != null) {
			try {
				api.handleIntent(intent, createEventHandler(activity));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public static void onWxResp(Activity activity, BaseResp res) {
		ThirdWeChat.onResponse(activity, res);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BlocWXEntryActivity.onCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BlocWXEntryActivity.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BlocWXEntryActivity.onNewIntent(this, intent);
	}
}
