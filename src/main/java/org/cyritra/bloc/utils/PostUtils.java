/*
 * Each public call wraps its work in a Callable that async runs on a fresh thread. The Callable
 * calls request, parses the reply as JSON and fills a result object. async then posts that object,
 * or the call's preset failure value, to the callback on the main thread. form builds both query
 * strings and form bodies, and read gathers reply and file bytes. No state is shared between
 * calls, so several can run at once and answer in any order.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import org.cyritra.bloc.api.config.UrlConfig;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;
import org.cyritra.bloc.usercenter.entry.BbsTalkResult;
import org.cyritra.bloc.usercenter.window.LogUtils;
import org.cyritra.photo.bean.ImageItem;

/**
 * The bbs server's post calls. Each runs on a worker thread and answers its callback on the main
 * thread; a call that fails (no answer, or one that cannot be read) answers null, a post one
 * with code -1.
 */
public class PostUtils {
    static final String PATH_TOKEN = "/bbs/token";
    private static final String PATH_UPLOAD = "/bbs/upload";
    private static final String PATH_TALKS = "/bbs/talks";
    private static final String PATH_POST = "/bbs/post";
    private static final String PATH_AUTH = "/bbs/auth";
    private static final String FORM = "application/x-www-form-urlencoded";

    /** Uploads each image's file and answers the addresses the server gave them, in order. */
    public static void uploadImages(Context context, final ArrayList<ImageItem> images, CallBack<ArrayList<String>> callback) {
        // A copy, so the caller can change its own list after the call without affecting the
        // worker's loop.
        final ArrayList<ImageItem> files = new ArrayList<>(images);
        async(new Callable<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() throws Exception {
                ArrayList<String> urls = new ArrayList<>();
                for (ImageItem image : files) {
                    File file = new File(image.path);
                    // The file name goes in the query and the raw file bytes form the body, so
                    // request sends a POST; read closes the file stream.
                    JSONObject json = new JSONObject(request(PATH_UPLOAD, form("name", file.getName()),
                            "application/octet-stream", read(new FileInputStream(file))));
                    // A missing code counts as -1. The first refused image ends the whole batch
                    // with null, and the addresses gathered so far are dropped. An empty list
                    // answers an empty list.
                    if (json.optInt("code", -1) != 0) {
                        LogUtils.error("upload failed: " + json.optString("msg"));
                        return null;
                    }
                    urls.add(json.getString("url"));
                }
                return urls;
            }
        }, null, callback);
    }

    public static void getTalks(Context context, final String token, final int page, CallBack<BbsTalkResult> callback) {
        async(new Callable<BbsTalkResult>() {
            @Override
            public BbsTalkResult call() throws Exception {
                // A GET, since the body is null: form("token", "t", "page", 2) gives the query
                // token=t&page=2, and a null token leaves that pair out.
                JSONObject json = new JSONObject(request(PATH_TALKS, form("token", token, "page", page), null, null));
                BbsTalkResult result = new BbsTalkResult();
                result.code = json.optInt("code", -1);
                result.msg = json.optString("msg");
                JSONArray talks = json.optJSONArray("data");
                // A reply without a data array leaves data empty; a talk lacking talk_id or name
                // throws, and the whole call answers null.
                for (int i = 0; talks != null && i < talks.length(); i++) {
                    BbsTalkResult.Talk talk = new BbsTalkResult.Talk();
                    talk.talk_id = talks.getJSONObject(i).getString("talk_id");
                    talk.name = talks.getJSONObject(i).getString("name");
                    result.data.add(talk);
                }
                return result;
            }
        }, null, callback);
    }

    /**
     * Sends a post; talkIds and pictures go as talk[i] and picture[i], location and video when
     * given. When no answer can be had, the result has code -1 and no msg.
     */
    public static void sendPost(Context context, String token, String title, String content, String[] talkIds,
                                String location, String video, String[] pictures, CallBack<BbsPostResult> callback) {
        // Names and values alternate for form; a null location or video, like any other null
        // value, is left out of the body.
        List<Object> fields = new ArrayList<Object>(Arrays.asList("token", token, "title", title, "content", content,
                "location", location, "video", video));
        // Indexes start at 0, so two ids give talk[0] and talk[1], which form encodes as
        // talk%5B0%5D and talk%5B1%5D.
        for (int i = 0; talkIds != null && i < talkIds.length; i++) {
            fields.addAll(Arrays.asList("talk[" + i + "]", talkIds[i]));
        }
        for (int i = 0; pictures != null && i < pictures.length; i++) {
            fields.addAll(Arrays.asList("picture[" + i + "]", pictures[i]));
        }
        // The value async answers when request or parsing throws.
        BbsPostResult failed = new BbsPostResult();
        failed.code = -1;
        postForResult(PATH_POST, fields.toArray(), failed, callback);
    }

    /** Asks whether the token's user may post: code 0 means yes, else msg says why not; null when no answer. */
    public static void checkUserAuth(Context context, String token, CallBack<BbsPostResult> callback) {
        // A null failure value, so an unreachable server answers null rather than a result with
        // code -1.
        postForResult(PATH_AUTH, new Object[]{"token", token}, null, callback);
    }

    private static void postForResult(final String path, final Object[] fields, BbsPostResult failed,
                                      CallBack<BbsPostResult> callback) {
        async(new Callable<BbsPostResult>() {
            @Override
            public BbsPostResult call() throws Exception {
                // No query: all fields go in a UTF-8 form body, which makes request send a POST.
                JSONObject json = new JSONObject(request(path, null, FORM, form(fields).getBytes("UTF-8")));
                BbsPostResult result = new BbsPostResult();
                result.code = json.optInt("code", -1);
                result.msg = json.optString("msg");
                return result;
            }
        }, failed, callback);
    }

    /** Runs work on a worker thread, then hands its result (failed when it threw) to the callback on the main thread. */
    public static <T> void async(final Callable<T> work, final T failed, final CallBack<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Preset, so an exception from work leaves the failure value in place.
                T result = failed;
                try {
                    result = work.call();
                } catch (Exception e) {
                    LogUtils.error("bbs request failed: " + e);
                }
                final T answer = result;
                // Posting through the main looper runs the callback on the UI thread whatever the
                // outcome.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCall(answer);
                    }
                });
            }
        }).start();
    }

    /** One request to the server: a GET, or a POST when there is a body; answers the body of a 200 reply. */
    public static String request(String path, String query, String type, byte[] body) throws IOException {
        // Path "/bbs/talks" with query "page=1" gives server() followed by "/bbs/talks?page=1"; a
        // null query adds nothing.
        URL url = new URL(UrlConfig.server() + path + (query == null ? "" : "?" + query));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // type matters only here; without a body the request stays a GET and sends no
            // Content-Type.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", type);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // Any status but 200 becomes an IOException, which async logs before it answers its
            // failure value.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            return new String(read(connection.getInputStream()), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** name=value pairs, URL-encoded and joined with '&'; a null value leaves its pair out. */
    public static String form(Object... pairs) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Steps by pairs; with an odd count the last name has no value and is ignored.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                // URLEncoder turns a space into '+', so ("title", "a b", "page", 2) gives
                // title=a+b&page=2; '&' goes only before pairs after the first one written.
                builder.append(builder.length() > 0 ? "&" : "").append(URLEncoder.encode(String.valueOf(pairs[i]), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
            }
        }
        return builder.toString();
    }

    /**
     * Reads the whole stream into memory and closes it even when reading throws, so callers need
     * not close what they pass in.
     */
    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
