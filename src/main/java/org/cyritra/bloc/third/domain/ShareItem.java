package org.cyritra.bloc.third.domain;

import android.graphics.drawable.Drawable;

import org.cyritra.bloc.third.ShareProvider;

/**
 * One entry of the share dialog: its id is the share type the provider is set to when it is picked.
 */
public class ShareItem {
    private int id;
    private ShareProvider provider;
    private Drawable icon;
    private String label;

    public ShareItem(int id, ShareProvider provider) {
        this.id = id;
        this.provider = provider;
    }

    public int getId() {
        return id;
    }

    public ShareProvider getProvider() {
        return provider;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
