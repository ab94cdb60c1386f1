package org.cyritra.bloc.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * The stand-in server's answers for the user center's web screen, from data.json "web": the
 * game's navigation (toolbars per module, share params, share types), the module pages at
 * UrlConfig's addresses (each tells back the game, language and whether the signature holds),
 * and the images pages share (a PNG of the listed size and colour). Each answer is printed as a
 * "[server] ..." line.
 */
public class WebApi {

    public static void register(BlocServer server) {
        server.route("/bloc/navigation", WebApi::navigation);
        server.route("/bloc/image/", WebApi::image);
        for (String page : new String[]{"/bbs/strategy", "/bbs/match", "/bbs/pull", "/produce/forum",
                "/produce/zone", "/produce/award", "/user/club"}) {
            server.route(page, WebApi::page);
        }
    }

    private static JSONObject config(BlocServer.Request request) throws Exception {
        return request.data.getJSONObject("web");
    }

    private static BlocServer.Response navigation(BlocServer.Request request) throws Exception {
        String gameId = request.param("gameid", "");
        JSONObject games = config(request).getJSONObject("navigation");
        JSONObject answer = games.has(gameId) ? new JSONObject(games.getJSONObject(gameId).toString())
                .put("code", 0) : new JSONObject().put("code", 1).put("msg", "unknown game " + gameId);
        System.out.println("[server] navigation " + gameId + " -> " + answer.getInt("code"));
        return BlocServer.Response.json(answer);
    }

    private static BlocServer.Response page(BlocServer.Request request) throws Exception {
        JSONObject pages = config(request).getJSONObject("pages");
        String title = pages.optString(request.path, request.path);
        String data = request.param("data", "");
        String timestamp = request.param("timestamp", "");
        boolean signed = !data.isEmpty() && sign("data=" + data, "timestamp=" + timestamp).equals(request.param("sign", ""));
        System.out.println("[server] page " + request.path + " game " + request.param("gameid", "") + " signed " + signed);
        return BlocServer.Response.html("<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>game " + request.param("gameid", "") + ", " + request.param("lang", "")
                + (signed ? ", signed" : ", unsigned") + "</p></body></html>");
    }

    private static BlocServer.Response image(BlocServer.Request request) throws Exception {
        String name = request.path.substring("/bloc/image/".length());
        JSONObject images = config(request).getJSONObject("images");
        if (!images.has(name)) {
            return new BlocServer.Response(404, "text/plain", ("no image " + name).getBytes(StandardCharsets.UTF_8));
        }
        JSONObject spec = images.getJSONObject(name);
        BufferedImage image = new BufferedImage(spec.getInt("size"), spec.getInt("size"), BufferedImage.TYPE_INT_RGB);
        Color color = Color.decode(spec.getString("color"));
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        System.out.println("[server] image " + name);
        return new BlocServer.Response(200, "image/png", out.toByteArray());
    }

    /** As the client signs: MD5 (hex) of the sorted pairs joined with '&'. */
    private static String sign(String... pairs) throws Exception {
        Arrays.sort(pairs);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(String.join("&", pairs).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
