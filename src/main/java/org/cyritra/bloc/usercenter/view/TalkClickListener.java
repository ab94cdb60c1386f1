/*
 * Each talk row gets its own listener holding that row's talk. A tap reaches the overlay through
 * the adapter and reports the talk to onSelect, or does nothing when no listener is set.
 */
package org.cyritra.bloc.usercenter.view;

import android.view.View;

import org.cyritra.bloc.usercenter.entry.BbsTalkResult;

/**
 * A tapped talk is handed to the overlay's listener as the chosen category.
 */
class TalkClickListener implements View.OnClickListener {
    final PostClassifyView.ClassifyAdapter adapter;
    final BbsTalkResult.Talk talk;

    TalkClickListener(PostClassifyView.ClassifyAdapter adapter, BbsTalkResult.Talk talk) {
        this.adapter = adapter;
        this.talk = talk;
    }

    @Override
    public void onClick(View v) {
        // The overlay is looked up through the adapter when the tap comes, not kept here.
        PostClassifyView classifyView = adapter.getClassifyView();
        if (classifyView.classifyListener != null) {
            classifyView.classifyListener.onSelect(talk);
        }
    }
}
