package org.cyritra.bloc.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in server's bbs answers for the post editor, from data.json "post": tokens for the
 * listed apps, the user-auth check (devices listed "unverified" may not post), the talks by page,
 * image uploads (kept in memory and served back), and posts, checked against the token, the
 * talks, the uploads and the banned words. Each answer is printed as a "[server] ..." line.
 */
public class PostApi {
    private final BlocServer server;
    /** token -> device it was given to */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** image address -> bytes */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private PostApi(BlocServer server) {
        this.server = server;
    }

    public static void register(BlocServer server) {
        PostApi api = new PostApi(server);
        server.route("/bbs/token", api::token);
        server.route("/bbs/auth", api::auth);
        server.route("/bbs/talks", api::talks);
        server.route("/bbs/upload", api::upload);
        server.route("/bbs/image/", api::image);
        server.route("/bbs/post", api::post);
    }

    private BlocServer.Response token(BlocServer.Request request) throws Exception {
        String app = request.param("app", "");
        if (!contains(config(request).getJSONArray("apps"), app)) {
            return answer(request, 1, "unknown app " + app, null, null);
        }
        String token = Integer.toHexString((app + request.param("device", "")).hashCode()) + "-" + tokens.size();
        tokens.put(token, request.param("device", ""));
        return answer(request, 0, "", "token", token);
    }

    private BlocServer.Response auth(BlocServer.Request request) throws Exception {
        String refusal = refusal(request);
        return answer(request, refusal == null ? 0 : 1, refusal == null ? "" : refusal, null, null);
    }

    private BlocServer.Response talks(BlocServer.Request request) throws Exception {
        if (!tokens.containsKey(request.param("token", ""))) {
            return answer(request, 1, "token invalid", null, null);
        }
        JSONArray all = config(request).getJSONArray("talks");
        int size = config(request).getInt("pageSize");
        int page = Integer.parseInt(request.param("page", "0"));
        JSONArray data = new JSONArray();
        for (int i = page * size; i < all.length() && i < (page + 1) * size; i++) {
            data.put(all.get(i));
        }
        return answer(request, 0, "", "data", data);
    }

    private BlocServer.Response upload(BlocServer.Request request) throws Exception {
        if (request.body.length == 0) {
            return answer(request, 1, "empty file", null, null);
        }
        String url = server.url() + "/bbs/image/" + images.size() + "/" + request.param("name", "image");
        images.put(url, request.body);
        return answer(request, 0, "", "url", url);
    }

    private BlocServer.Response image(BlocServer.Request request) {
        byte[] bytes = images.get(server.url() + request.path);
        return new BlocServer.Response(bytes == null ? 404 : 200, "application/octet-stream", bytes == null ? new byte[0] : bytes);
    }

    private BlocServer.Response post(BlocServer.Request request) throws Exception {
        JSONObject config = config(request);
        String refusal = refusal(request);
        String content = request.param("content", "");
        if (refusal == null && content.trim().isEmpty()) {
            refusal = "content empty";
        }
        JSONArray banned = config.getJSONArray("banned");
        for (int i = 0; refusal == null && i < banned.length(); i++) {
            if (content.contains(banned.getString(i))) {
                refusal = config.getString("bannedMsg");
            }
        }
        JSONArray ids = new JSONArray();
        for (int i = 0; i < config.getJSONArray("talks").length(); i++) {
            ids.put(config.getJSONArray("talks").getJSONObject(i).getString("talk_id"));
        }
        for (int i = 0; refusal == null && request.params.containsKey("talk[" + i + "]"); i++) {
            if (!contains(ids, request.params.get("talk[" + i + "]"))) {
                refusal = "no such talk";
            }
        }
        for (int i = 0; refusal == null && request.params.containsKey("picture[" + i + "]"); i++) {
            if (!images.containsKey(request.params.get("picture[" + i + "]"))) {
                refusal = "unknown picture";
            }
        }
        return answer(request, refusal == null ? 0 : 1, refusal == null ? config.getString("postedMsg") : refusal, null, null);
    }

    /** Why the request's token may not post, or null when it may. */
    private String refusal(BlocServer.Request request) throws Exception {
        String device = tokens.get(request.param("token", ""));
        if (device == null) {
            return "token invalid";
        }
        return contains(config(request).getJSONArray("unverified"), device) ? config(request).getString("unverifiedMsg") : null;
    }

    private static JSONObject config(BlocServer.Request request) throws Exception {
        return request.data.getJSONObject("post");
    }

    private static boolean contains(JSONArray array, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static BlocServer.Response answer(BlocServer.Request request, int code, String msg, String key, Object value) throws Exception {
        System.out.println("[server] " + request.path + " " + request.params + " -> " + code + " " + msg);
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        if (key != null) {
            json.put(key, value);
        }
        return BlocServer.Response.json(json);
    }
}
