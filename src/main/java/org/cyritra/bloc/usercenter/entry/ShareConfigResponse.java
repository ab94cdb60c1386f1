/*
 * Parses the share-config JSON in its constructor and exposes whether the request succeeded and
 * the app id and secret it carried.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * The server's share-config answer: code 0 is success, and "r_conf" holds the channel's app id
 * and secret.
 */
public class ShareConfigResponse {
    private int code;
    private RConfBean rConf;

    public ShareConfigResponse(JSONObject json) {
        // A missing code becomes -1, so isSuccess is true only when the JSON really holds code 0.
        code = json.optInt("code", -1);
        JSONObject conf = json.optJSONObject("r_conf");
        // Without an "r_conf" object getRConfBean returns null; with one, missing keys take
        // optString's default instead of throwing.
        if (conf != null) {
            rConf = new RConfBean(conf.optString("app_id"), conf.optString("app_secret"));
        }
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public RConfBean getRConfBean() {
        return rConf;
    }

    public static class RConfBean {
        private String appId;
        private String appSecret;

        RConfBean(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }
    }
}
