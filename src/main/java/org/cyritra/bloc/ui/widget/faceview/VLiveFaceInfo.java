package org.cyritra.bloc.ui.widget.faceview;

/**
 * One face of the paged face panel: the text it inserts.
 */
public class VLiveFaceInfo {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
