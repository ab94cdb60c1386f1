/*
 * Carries the server's navigation settings as three collections handed in at construction: toolbar
 * configs by module, share-channel params and share type numbers. Because it is Serializable, it
 * can be put into an Intent or a Bundle.
 */
package org.cyritra.bloc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's navigation: each module's toolbar, the share channels' params and share types.
 */
public class NavigationParams implements Serializable {
    private final HashMap<String, ToolbarConfig> toolbarConfigs;
    private final HashMap<String, Object> thirdParams;
    private final ArrayList<Integer> shareTypes;

    public NavigationParams(HashMap<String, ToolbarConfig> toolbarConfigs, HashMap<String, Object> thirdParams,
                            ArrayList<Integer> shareTypes) {
        this.toolbarConfigs = toolbarConfigs;
        this.thirdParams = thirdParams;
        this.shareTypes = shareTypes;
    }

    /**
     * The getters return the stored map and list objects themselves, so any change a caller makes
     * shows up in this object too.
     */
    public Map<String, ToolbarConfig> getToolbarConfigs() {
        return toolbarConfigs;
    }

    public Map<String, Object> getThirdParams() {
        return thirdParams;
    }

    public ArrayList<Integer> getShareTypes() {
        return shareTypes;
    }
}
