package org.cyritra.bloc.server;

import org.json.JSONObject;

/**
 * The stand-in server's share-config answer: GET /share/config?platform=wx|qq|sina&package=...
 * answers the app id and secret that data.json's "share" holds for that package and platform
 * (code 0, "r_conf"), or code 404 when it holds none.
 */
public class ShareApi {
    public static void register(BlocServer server) {
        server.route("/share/config", request -> {
            String platform = request.param("platform", "");
            JSONObject app = request.data.getJSONObject("share").optJSONObject(request.param("package", ""));
            JSONObject conf = app == null ? null : app.optJSONObject(platform);
            JSONObject answer = new JSONObject();
            if (conf == null) {
                return BlocServer.Response.json(answer.put("code", 404).put("msg", "no share config for " + platform));
            }
            return BlocServer.Response.json(answer.put("code", 0).put("r_conf", conf));
        });
    }
}
