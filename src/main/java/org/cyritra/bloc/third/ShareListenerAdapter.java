/*
 * Forwards each Tencent UI callback (complete, error or cancel) to the OnShareListener given at
 * construction. Each call is tagged with the ThirdTencent share type as it stands when the
 * callback fires. With a null listener every callback does nothing.
 */
package org.cyritra.bloc.third;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.cyritra.bloc.third.interfaces.OnShareListener;

class ShareListenerAdapter implements IUiListener {
	final ThirdTencent tencent;
	final OnShareListener listener;

	ShareListenerAdapter(ThirdTencent tencent, OnShareListener listener) {
		this.tencent = tencent;
		this.listener = listener;
	}

	@Override
	public void onComplete(Object response) {
		if(listener != null) {
			// Only the share type is passed on; the response object is dropped.
			listener.onShareSucceed(tencent.shareType);
		}
	}

	@Override
	public void onError(UiError e) {
		if(listener != null) {
			listener.onShareFailed(tencent.shareType, e.errorMessage);
		}
	}

	@Override
	public void onCancel() {
		if(listener != null) {
			listener.onShareCancel(tencent.shareType);
		}
	}
}
