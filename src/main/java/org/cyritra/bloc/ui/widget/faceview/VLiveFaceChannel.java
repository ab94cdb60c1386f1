package org.cyritra.bloc.ui.widget.faceview;

import java.util.List;

/**
 * One page of the paged face panel's faces.
 */
public class VLiveFaceChannel {
    private List<VLiveFaceInfo> faceInfoList;

    public List<VLiveFaceInfo> getFaceInfoList() {
        return faceInfoList;
    }

    public void setFaceInfoList(List<VLiveFaceInfo> faceInfoList) {
        this.faceInfoList = faceInfoList;
    }
}
