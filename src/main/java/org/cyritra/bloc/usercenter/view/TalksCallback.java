/*
 * Receives the fetched talk list for the overlay. The progress is dismissed whatever the outcome,
 * then a good result's talks are added and the adapter redraws.
 */
package org.cyritra.bloc.usercenter.view;

import android.util.Log;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsTalkResult;

/**
 * The server's talks go after the local entry in the overlay's list.
 */
class TalksCallback implements CallBack {
    final TokenCallback parent;

    TalksCallback(TokenCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCall(Object object) {
        BbsTalkResult result = (BbsTalkResult) object;
        PostClassifyView classifyView = parent.classifyView;
        classifyView.dismissProgress();
        // A null result or a nonzero code only logs, and the list keeps what it already holds.
        if (result == null || result.code != 0) {
            Log.e("bloc", "bbsGetTalk fail");
            return;
        }
        // addAll appends, so the entries already listed stay in front.
        classifyView.talks.addAll(result.data);
        classifyView.classifyAdapter.notifyDataSetChanged();
    }
}
