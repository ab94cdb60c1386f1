/*
 * Receives Weibo share results returning to the app and passes them to ThirdSina, then closes. The
 * static onCreate, onNewIntent and onDestroy hold the work, so another Activity can call them from
 * its own lifecycle. Any Activity passed in must implement IWeiboHandler.Response, because it is
 * cast to one. onCreate builds and registers a Weibo API and keeps it in a static field that
 * onNewIntent reuses and onDestroy clears.
 */
package org.cyritra.bloc.third.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.cyritra.bloc.third.ThirdSina;
import org.cyritra.bloc.usercenter.window.LogUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * 微博微博客户端分享回调
 * 
 * 
 */
public class BlocWBShareResponseActivity extends Activity implements IWeiboHandler.Response {

	/**
	 * Shared by all instances and set only after registerApp returns, so onNewIntent ignores
	 * intents until an onCreate with a non-empty app key gets that far.
	 */
	private static IWeiboShareAPI weiboApi;

	public static void onBlocResponse(BaseResponse data) {
		ThirdSina.onResponse(data);
	}

	public static void onCreate(Activity activity) {
		// With no app key, no API is created, so no response is handled and the activity stays
		// open.
		if(StringUtils.isEmpty(ThirdSina.appKey)){
			return ;
		}
		try {
	        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity, ThirdSina.appKey);
	        api.registerApp();

	        weiboApi = api;
	
	        api.handleWeiboResponse(activity.getIntent(), (IWeiboHandler.Response) activity); // 当前应用唤起微博分享后，返回当前应用
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtils.error(activity.getClass().getName() + " onCreate(...) err |" + e.toString());
		}
	}

	public static void onDestroy(Activity activity) {
		weiboApi = null;
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		IWeiboShareAPI api = weiboApi;
		if (api != null) {
			try {
				api.handleWeiboResponse(intent, (IWeiboHandler.Response) activity);
			} catch (Throwable e) {
				e.printStackTrace();
				LogUtils.error(activity.getClass().getName() + " onNewIntent(...) err |" + e.toString());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BlocWBShareResponseActivity.onCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BlocWBShareResponseActivity.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BlocWBShareResponseActivity.onNewIntent(this, intent);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		onBlocResponse(baseResp);
		// Closing right after the response hands control back to the screen that started the
		// share.
		finish();
	}
}
