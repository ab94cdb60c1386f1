package org.cyritra.bloc.server;

import org.json.JSONObject;

/**
 * The stand-in server's answers for the float window, from data.json "float": the game's latest
 * red-dot message of each key. Each answer is printed as a "[server] ..." line.
 */
public class FloatApi {

    public static void register(BlocServer server) {
        server.route("/bloc/redpot", FloatApi::redPot);
    }

    private static BlocServer.Response redPot(BlocServer.Request request) throws Exception {
        String gameId = request.param("gameid", "");
        JSONObject games = request.data.getJSONObject("float").getJSONObject("redpot");
        JSONObject answer = games.has(gameId) ? new JSONObject().put("code", 0).put("redpot", games.getJSONObject(gameId))
                : new JSONObject().put("code", 1).put("msg", "unknown game " + gameId);
        System.out.println("[server] redpot " + gameId + " -> " + answer.opt("redpot"));
        return BlocServer.Response.json(answer);
    }
}
