package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.usercenter.entry.BbsTalkResult;

class ClassifySelectListener implements PostClassifyView.ClassifyListener {
    final PostLandView landView;

    ClassifySelectListener(PostLandView landView) {
        this.landView = landView;
    }

    @Override
    public void onDismiss() {
        landView.removeView(landView.classifyView);
        landView.classifyView = null;
    }

    @Override
    public void onSelect(BbsTalkResult.Talk talk) {
        // Selecting "综合交流" updates the label and clears selectedTalk, so the post goes out
        // with no talk id for it.
        if (!talk.name.equals("综合交流")) {
            landView.selectedTalk = talk;
        } else {
            landView.selectedTalk = null;
        }

        if (talk != null) {
            landView.classifyText.setText(talk.name);
        }

        landView.removeView(landView.classifyView);
        landView.classifyView = null;
    }
}
