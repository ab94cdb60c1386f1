package org.cyritra.bloc.model;

import java.io.Serializable;

/**
 * A module's toolbar: its position (top, right, left, bottom) and background colour.
 */
public class ToolbarConfig implements Serializable {
    private final String position;
    private final String backgroundColor;

    public ToolbarConfig(String position, String backgroundColor) {
        this.position = position;
        this.backgroundColor = backgroundColor;
    }

    public String getPosition() {
        return position;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
