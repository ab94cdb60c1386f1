/*
 * Forwards Tencent UI callbacks to whatever listener the ThirdTencent instance holds at the moment
 * each one fires, along with its current share type. A null listener makes the callback a no-op.
 */
package org.cyritra.bloc.third;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ThirdTencentUiListener implements IUiListener {
	final ThirdTencent tencent;

	ThirdTencentUiListener(ThirdTencent tencent) {
		this.tencent = tencent;
	}

	@Override
	public void onComplete(Object response) {
		if(tencent.listener != null) {
			tencent.listener.onShareSucceed(tencent.shareType);
		}
	}

	@Override
	public void onError(UiError e) {
		if(tencent.listener != null) {
			tencent.listener.onShareFailed(tencent.shareType, e.errorMessage);
		}
	}

	@Override
	public void onCancel() {
		if(tencent.listener != null) {
			tencent.listener.onShareCancel(tencent.shareType);
		}
	}
}
