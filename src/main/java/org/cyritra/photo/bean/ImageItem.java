package org.cyritra.photo.bean;

import java.io.Serializable;

/**
 * A picked image or video: its file path and its 1-based place in the selection.
 */
public class ImageItem implements Serializable {
    public String path;
    public int index;
}
