package org.cyritra.bloc.ui.widget;

/**
 * One face of the emoji panel: the text it inserts.
 */
public class FaceInfo {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
