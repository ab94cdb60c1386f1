package org.cyritra.bloc.ui.widget;

import java.util.List;

/**
 * One page of the emoji panel's faces.
 */
public class FaceChannel {
    private List<FaceInfo> faces;

    public List<FaceInfo> getFaces() {
        return faces;
    }

    public void setFaces(List<FaceInfo> faces) {
        this.faces = faces;
    }
}
