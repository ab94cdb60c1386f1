package org.cyritra.bloc.third.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * What one share sends: title, text, link, a local image and channel extras (WeChat reads a
 * "thumbBmp" Bitmap from them).
 */
public class ShareContent {
    private String title;
    private String text;
    private String url;
    private String imagePath;
    private Map<String, Object> extra = new HashMap<String, Object>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }
}
