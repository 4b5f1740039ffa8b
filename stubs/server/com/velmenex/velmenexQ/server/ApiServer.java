/*
 * Runs a JDK HttpServer on a free loopback port and dispatches each request under /share/ to the
 * Route registered for its path after that prefix; the parts built in the constructor add their
 * routes through route. The more specific contexts win over /share/ by longest prefix, and serve
 * fixed HTML pages, a generated WAV tone and a solid PNG. serve first consumes any failure queued
 * by failNext for the path, then parses the urlencoded or multipart body into a Request, calls the
 * route and wraps the result in the JSON envelope, or wraps an ApiError's code and message
 * instead. A Reply also spreads its extras into the envelope's top level, and every answer uses
 * HTTP 200. start reads catalogue.json from a path relative to the working directory before the
 * server begins listening.
 */
package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers the
 * paths the app posts to under /share/, in the envelope the app reads
 * ({"resultCode":1000,"resultMsg":…,"result":…}). State is kept in memory, seeded from catalogue.json
 * beside this file.
 */
public class ApiServer {

    /** What a route answers with when the request can't be served: a result code and its message. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its form fields, headers and, from a multipart body, its files. */
    public static class Request {
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final Map<String, byte[]> files = new HashMap<>();

        Request(Map<String, String> params, Map<String, String> headers) {
            this.params = params;
            this.headers = headers;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** A result with extra keys for the envelope's top level, beside "result" (e.g. myMessageCount). */
    public static class Reply {
        final Object result;
        final JSONObject extras;

        public Reply(Object result, JSONObject extras) {
            this.result = result;
            this.extras = extras;
        }
    }

    /** Answers one path; the returned value becomes the envelope's result. */
    public interface Route {
        Object handle(Request request);
    }

    public static final int OK = 1000;
    public static final int RELOGIN = 2000;
    public static final int FAIL = 1001;

    final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, ApiError> failures = new ConcurrentHashMap<>();
    final JSONObject catalogue;
    final Accounts accounts;
    final Commerce commerce;
    final Library library;
    final OlderAccounts olderAccounts;

    private ApiServer(JSONObject catalogue) throws IOException {
        this.catalogue = catalogue;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/share/", this::serve);
        http.createContext("/share/h5/lesson", this::lessonPage);
        http.createContext("/share/audio/", this::audio);
        http.createContext("/share/ppt/", this::slide);
        http.createContext("/speech/", this::speechPage);
        http.createContext("/agreement.html", exchange -> page(exchange, "用户协议", "使用本应用即表示您同意本协议。"));
        http.createContext("/privacy.html", exchange -> page(exchange, "隐私政策", "我们只为提供服务收集必要的信息。"));
        accounts = new Accounts(this);
        commerce = new Commerce(this);
        library = new Library(this);
        new Feedback(this);
        new Catalogue(this);
        new Profile(this, http);
        new Binding(this);
        olderAccounts = new OlderAccounts(this);
        new Older(this);
        new OlderCircle(this);
        new OlderPlayer(this);
    }

    /** Starts a server on a free loopback port with the catalogue beside this file. */
    public static ApiServer start() throws IOException {
        File file = new File("stubs/server/com/velmenex/velmenexQ/server/catalogue.json");
        JSONObject catalogue = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        ApiServer server = new ApiServer(catalogue);
        server.http.start();
        return server;
    }

    /** The base URL to give the app (the app.api.url setting). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/share/";
    }

    /** The share host to give the app (the app.share.url setting): it serves a micro lesson's courseware page. */
    public String shareUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The SMS code last issued to a phone (the server also prints it), or null. */
    public String lastSmsCode(String phone) {
        return accounts.lastCode(phone);
    }

    public void stop() {
        http.stop(0);
    }

    /** Makes the next request to path answer code and message instead of its route (for a test's error path). */
    public void failNext(String path, int code, String message) {
        failures.put(path, new ApiError(code, message));
    }

    /** The catalogue item of that list with that id; a missing one answers FAIL with the message. */
    JSONObject find(String list, int id, String missing) {
        return find(list, id, "id", missing);
    }

    JSONObject find(String list, int id, String key, String missing) {
        for (Object item : catalogue.getJSONArray(list)) {
            if (((JSONObject) item).getIntValue(key) == id) {
                return (JSONObject) item;
            }
        }
        throw new ApiError(FAIL, missing);
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route of a path, for a part that answers an older path as a newer one does. */
    Route routeOf(String path) {
        return routes.get(path);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/share/".length());
        JSONObject envelope = new JSONObject();
        try {
            ApiError failure = failures.remove(path);
            if (failure != null) {
                throw failure;
            }
            Route route = routes.get(path);
            if (route == null) {
                throw new ApiError(FAIL, "接口不存在: " + path);
            }
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
            Request request = new Request(new HashMap<>(), headers);
            form(exchange, request);
            Object result = route.handle(request);
            envelope.put("resultCode", OK);
            envelope.put("resultMsg", "成功");
            if (result instanceof Reply) {
                envelope.putAll(((Reply) result).extras);
                result = ((Reply) result).result;
            }
            envelope.put("result", result == null ? "" : result);
        } catch (ApiError e) {
            envelope.put("resultCode", e.code);
            envelope.put("resultMsg", e.getMessage());
            envelope.put("result", "");
        }
        byte[] body = envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A lesson's web page (what course/getCourseUrl points at): its course and lesson titles. */
    private void lessonPage(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        JSONObject lesson = find("lessons", Integer.parseInt(query.replaceAll(".*cid=(\\d+).*", "$1")), "cid", "");
        page(exchange, find("courses", lesson.getIntValue("courseId"), "").getString("title"), lesson.getString("ctitle"));
    }

    /** A micro lesson's courseware page (speech/{id}/kejian on the share host): its title and content. */
    private void speechPage(HttpExchange exchange) throws IOException {
        JSONObject speech = find("speeches", Integer.parseInt(exchange.getRequestURI().getPath().split("/")[2]), "");
        page(exchange, speech.getString("title"), speech.getString("content"));
    }

    private static void page(HttpExchange exchange, String title, String text) throws IOException {
        byte[] body = ("<html><body><h1>" + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A lesson's audio: one second of a 440 Hz tone, as 8 kHz 8-bit mono WAV. */
    private void audio(HttpExchange exchange) throws IOException {
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
        for (int i = 0; i < rate; i++) {
            wav.put((byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav.array());
        }
    }

    /** A lesson's slide: a plain 320x180 PNG. */
    private void slide(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3F7FBF));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** The urlencoded form body into the request's fields; a multipart body gives its text parts and its files. */
    private static void form(HttpExchange exchange, Request request) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] raw = readAll(exchange.getRequestBody());
        if (type.startsWith("multipart/")) {
            // one char per byte, so a file's bytes come through the split unchanged
            String body = new String(raw, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(Pattern.quote(boundary))) {
                int nameAt = part.indexOf("name=\"");
                int split = part.indexOf("\r\n\r\n");
                if (nameAt >= 0 && split > nameAt && part.endsWith("\r\n")) {
                    String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                    byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    if (part.substring(0, split).contains("filename=")) {
                        request.files.put(name, value);
                    } else {
                        request.params.put(name, new String(value, StandardCharsets.UTF_8));
                    }
                }
            }
            return;
        }
        for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
