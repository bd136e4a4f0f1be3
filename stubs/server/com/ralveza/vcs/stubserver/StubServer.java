/*
 * Stands in for the maker's backend, which can't be had: the endpoints of com/welsalia/frame/http/API.java,
 * com/ralveza/vcs/app/data/net/NewApi.kt and com/welsalia/common/net/MainApi.kt, all served by path from one
 * base URL (their paths are absolute, so "http://127.0.0.1:PORT/" serves all three). Data: stubs/server/data.json
 * (categories with their packs and clips, the ad-op switches). Clip audio (WAV tones) and pack covers (PNG) are
 * made on the fly. Every JSON answer is the backend's envelope {code, msg, data} (HttpResult); the Kotlin APIs
 * that declare the bare data type read it through their converter.
 *
 * Start: StubServer.start(port) (0 = any free port), or run main [port] [data.json]. The app is pointed at it
 * with the JVM property vcs.server = baseUrl(); startForApp() does both once per JVM.
 * Sign-in, goods and orders of MainApi are served too: accounts (a channel's sign-in code and its token) and goods
 * groups come from data.json, and a sign-in with a code no account has makes a new account; no order is ever paid. The collected-pack list and feedback posts are served as well.
 * The update check (MainApi.queryUpdateInfo) answers data.json's "update" entry (versionNum 0: no newer version).
 */
package com.ralveza.vcs.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StubServer {

    /** The JVM property that points every base URL of the app at a server. */
    public static final String PROPERTY = "vcs.server";

    /** One endpoint. Returns what goes into the envelope's data, or a {@link Raw} reply; throws {@link Fail}. */
    interface Handler {
        Object handle(Request request) throws IOException;
    }

    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> pathParams;
        final String body;
        final Map<String, List<String>> headers;

        Request(String method, String path, Map<String, String> query, Map<String, String> pathParams, String body,
                Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.pathParams = pathParams;
            this.body = body;
            this.headers = headers;
        }

        /** A query or path parameter; null when absent. */
        String param(String name) {
            String v = pathParams.get(name);
            return v != null ? v : query.get(name);
        }

        int intParam(String name, int fallback) {
            String v = param(name);
            if (v == null || v.isEmpty()) return fallback;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "bad " + name + ": " + v);
            }
        }
    }

    /** A reply that is not JSON (audio, images). */
    static final class Raw {
        final String contentType;
        final byte[] bytes;

        Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+?)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(re.toString());
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int SAMPLE_RATE = 16000;

    private final List<Route> routes = new ArrayList<>();
    private final JsonObject data;
    private final Map<Integer, JsonObject> packs = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> clips = new LinkedHashMap<>();
    private final Set<Integer> collectedPacks = ConcurrentHashMap.newKeySet();
    private final Map<String, Set<Integer>> collectedClips = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    private final List<JsonObject> feedbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port, JsonObject data) throws IOException {
        this.data = data;
        for (JsonElement c : data.getAsJsonArray("categories")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("packs")) {
                JsonObject pack = p.getAsJsonObject();
                packs.put(pack.get("id").getAsInt(), pack);
                for (JsonElement clip : pack.getAsJsonArray("clips")) {
                    clips.put(clip.getAsJsonObject().get("id").getAsInt(), clip.getAsJsonObject());
                }
            }
        }
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    /** The handler table: method, path (a {name} segment part matches anything up to the next '/'), handler. */
    private void routes() {
        // ad-op switches: API.getAdInfo and MainApi.getAdOptionInfo
        on("GET", "/product-config/app/ad_op/info", r -> adOp());
        on("GET", "/api/app/ad_op/info", r -> adOp());
        // latest version (MainApi.queryUpdateInfo): data.json's "update"
        on("GET", "/api/app/ad_op/new_update", r -> data.get("update"));
        // voice packs: API.getVoiceList; API/NewApi.getAudioCont
        on("GET", "/resourceManage/app/voice/list", this::voiceList);
        on("GET", "/resourceManage/app/voice/content/list", this::packContents);
        // favourite packs (one verb each: query, add, remove) and favourite clips (list, add, remove), kept in memory
        on("GET", "/resourceManage/app/voice/content/package/collect", r -> collectedPacks.contains(packId(r)));
        on("POST", "/resourceManage/app/voice/content/package/collect", r -> collectedPacks.add(packId(r)) || true);
        on("DELETE", "/resourceManage/app/voice/content/package/collect", r -> collectedPacks.remove(packId(r)) || true);
        on("GET", "/resourceManage/app/voice/content/collect", this::collectedClipList);
        on("POST", "/resourceManage/app/voice/content/collect", r -> clipsOf(r).add(clipId(r)) || true);
        on("DELETE", "/resourceManage/app/voice/content/collect", r -> clipsOf(r).remove(clipId(r)) || true);
        // the favourite packs page: NewApi/API.getCollectVoices (packs, plus how many clips this device collected)
        on("GET", "/resourceManage/app/voice/content/package/collect/list", this::collectedPackList);
        // MainApi.feedback and the older API.feedback: kept in memory in the order received
        on("POST", "/api/app_opinion_feedback/app", this::feedback);
        on("POST", "/product-config/app/app_opinion_feedback/app", this::feedback);
        // files the JSON answers point at
        on("GET", "/files/voice/{id}.wav", r -> new Raw("audio/wav", wav(clip(r))));
        on("GET", "/files/cover/{id}.png", this::cover);
        // sign-in (MainApi.login/getUserInfo/logout): accounts from data.json, sessions in memory
        on("POST", "/api/auth/app/login", this::login);
        on("GET", "/api/auth/app/info", r -> account(r).get("user"));
        on("DELETE", "/api/auth/app/logout", r -> sessions.remove(token(r)) != null || true);
        // goods of a group (MainApi.getGoodList needs a session, getGoodListWithOutToken not)
        on("GET", "/api/app/goods/group/{groupId}", r -> goods(r, true));
        on("GET", "/api/app/goods/group/{groupId}/not", r -> goods(r, false));
        // orders (MainApi.weChatOrder, queryWeChatOrderStatus): no payment service, so no order is ever paid
        on("POST", "/api/app/pay/transactions", this::order);
        on("GET", "/api/app/pay/transactions/prepay_id/{prepayId}", this::orderState);
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    // ---------------------------------------------------------------- endpoints

    private Object adOp() {
        JsonObject out = new JsonObject();
        out.add("appStatus", data.get("appStatus"));
        out.add("adExtraVos", data.has("adExtraVos") ? data.get("adExtraVos") : new JsonArray());
        out.add("adOpList", data.get("adOpList"));
        return out;
    }

    /**
     * Categories with their packs and the first page of the first pack's clips (as the pack-contents route pages
     * them); size caps the packs of each category and the clips of that page.
     */
    private Object voiceList(Request r) {
        int size = r.intParam("size", Integer.MAX_VALUE);
        JsonArray out = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject();
            JsonArray categoryPacks = category.getAsJsonArray("packs");
            JsonArray voicePacks = new JsonArray();
            for (JsonElement p : categoryPacks) {
                if (voicePacks.size() >= size) break;
                voicePacks.add(voiceBean(p.getAsJsonObject()));
            }
            JsonObject parent = new JsonObject();
            parent.add("name", category.get("name"));
            parent.addProperty("coverUrl", baseUrl() + "files/cover/");
            parent.add("appVoicePackages", voicePacks);
            JsonArray firstClips = categoryPacks.size() > 0
                    ? categoryPacks.get(0).getAsJsonObject().getAsJsonArray("clips") : new JsonArray();
            parent.add("voiceContents", clipPage(r, firstClips).get("content"));
            out.add(parent);
        }
        return out;
    }

    /** One page (1-based, size 20 unless given) of a pack's clips. */
    private Object packContents(Request r) {
        return clipPage(r, pack(r).getAsJsonArray("clips"));
    }

    /** API.getCollectList: one page (1-based, size 20 unless given) of the clips the device collected, in data order. */
    private Object collectedClipList(Request r) {
        Set<Integer> collected = clipsOf(r);
        JsonArray all = new JsonArray();
        for (JsonObject clip : clips.values()) {
            if (collected.contains(clip.get("id").getAsInt())) all.add(clip);
        }
        return clipPage(r, all);
    }

    /** VoiceContParentsBean: the page (page, size) of the given clips that the request asks for, with its page info. */
    private JsonObject clipPage(Request r, JsonArray all) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = r.intParam("size", 20);
        if (size < 1) throw new Fail(400, "bad size: " + size);
        Set<Integer> collected = clipsOf(r);
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            content.add(voiceContBean(all.get(i).getAsJsonObject(), collected));
        }
        int totalPage = (all.size() + size - 1) / size;
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalNum", all.size());
        pageInfo.addProperty("totalPage", totalPage);
        pageInfo.addProperty("more", page < totalPage);
        JsonObject out = new JsonObject();
        out.add("content", content);
        out.addProperty("totalNum", all.size());
        out.add("pageInfo", pageInfo);
        return out;
    }

    /**
     * LoginResp {token} for the account whose channel and code match (of data.json or made by an earlier sign-in),
     * else for a new account made for them; the code is what the channel's sign-in SDK gives, so a login without
     * one is refused.
     */
    private synchronized Object login(Request r) {
        JsonObject req = body(r);
        String channel = req.has("channel") && !req.get("channel").isJsonNull() ? req.get("channel").getAsString() : "";
        String code = req.has("code") && !req.get("code").isJsonNull() ? req.get("code").getAsString() : "";
        if (code.isEmpty()) throw new Fail(401, "no sign-in code from the " + channel + " sign-in");
        if (!data.has("accounts")) data.add("accounts", new JsonArray());
        JsonArray accounts = data.getAsJsonArray("accounts");
        JsonObject found = null;
        for (JsonElement a : accounts) {
            JsonObject account = a.getAsJsonObject();
            if (channel.equals(account.get("channel").getAsString()) && code.equals(account.get("code").getAsString())) {
                found = account;
            }
        }
        if (found == null) {
            int id = accounts.size() + 1;
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("nickName", "用户" + id);
            user.addProperty("avatarUrl", "");
            user.addProperty("mStatus", false);
            user.addProperty("mType", "");
            user.addProperty("expireTime", "");
            found = new JsonObject();
            found.addProperty("channel", channel);
            found.addProperty("code", code);
            found.addProperty("token", "stub-token-" + id);
            found.add("user", user);
            accounts.add(found);
        }
        String token = found.get("token").getAsString();
        sessions.put(token, found);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        return out;
    }

    /** The account of the request's session (header "token"); 401 without one. */
    private JsonObject account(Request r) {
        JsonObject account = sessions.get(token(r));
        if (account == null) throw new Fail(401, "not signed in");
        return account;
    }

    private static String token(Request r) {
        for (Map.Entry<String, List<String>> h : r.headers.entrySet()) {
            if ("token".equalsIgnoreCase(h.getKey()) && !h.getValue().isEmpty()) return h.getValue().get(0);
        }
        return "";
    }

    private Object goods(Request r, boolean needsSession) {
        if (needsSession) account(r);
        JsonObject groups = data.has("goodsGroups") ? data.getAsJsonObject("goodsGroups") : new JsonObject();
        JsonElement group = groups.get(r.param("groupId"));
        if (group == null) throw new Fail(404, "no goods group " + r.param("groupId"));
        return group;
    }

    /** WePayOrderResp {prepayId} for a good of data.json; the order stays unpaid. */
    private Object order(Request r) {
        account(r);
        JsonObject req = body(r);
        long id = req.has("id") ? req.get("id").getAsLong() : -1;
        boolean known = false;
        JsonObject groups = data.has("goodsGroups") ? data.getAsJsonObject("goodsGroups") : new JsonObject();
        for (String g : groups.keySet()) {
            for (JsonElement good : groups.getAsJsonArray(g)) {
                if (good.getAsJsonObject().get("id").getAsLong() == id) known = true;
            }
        }
        if (!known) throw new Fail(404, "no good " + id);
        String prepayId = "stub-prepay-" + orders.size() + "-" + id;
        orders.put(prepayId, "NOTPAY");
        JsonObject out = new JsonObject();
        out.addProperty("prepayId", prepayId);
        return out;
    }

    private Object orderState(Request r) {
        String state = orders.get(r.param("prepayId"));
        if (state == null) throw new Fail(404, "no order " + r.param("prepayId"));
        JsonObject out = new JsonObject();
        out.addProperty("prepayId", r.param("prepayId"));
        out.addProperty("tradeState", state);
        return out;
    }

    private static JsonObject body(Request r) {
        try {
            JsonElement e = JsonParser.parseString(r.body == null || r.body.isEmpty() ? "{}" : r.body);
            if (!e.isJsonObject()) throw new Fail(400, "body is not a JSON object");
            return e.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new Fail(400, "bad body: " + e.getMessage());
        }
    }

    /** MyCollectVoicesBean: the collected packs (covers relative to urlPre) and count = the device's collected clips. */
    private Object collectedPackList(Request r) {
        JsonArray content = new JsonArray();
        for (Map.Entry<Integer, JsonObject> e : packs.entrySet()) {
            if (collectedPacks.contains(e.getKey())) content.add(voiceBean(e.getValue()));
        }
        JsonObject out = new JsonObject();
        out.add("content", content);
        out.addProperty("count", clipsOf(r).size());
        out.addProperty("urlPre", baseUrl() + "files/cover/");
        return out;
    }

    /**
     * A Feedback body (packId, source, content, deviceId, versionCode, phone), or the older one (appId, channel,
     * content, deviceNumber, mjVersion, phone); the content is required.
     */
    private Object feedback(Request r) {
        JsonObject body;
        try {
            body = JsonParser.parseString(r.body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "feedback: not a JSON object");
        }
        JsonElement content = body.get("content");
        if (content == null || !content.isJsonPrimitive() || content.getAsString().trim().isEmpty()) {
            throw new Fail(400, "feedback: content is empty");
        }
        feedbacks.add(body);
        return null;
    }

    /** The feedback posts received so far, oldest first. */
    public List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private Raw cover(Request r) throws IOException {
        int id = r.intParam("id", 0);
        if (!packs.containsKey(id)) throw new Fail(404, "no pack " + id);
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 0.137f) % 1f, 0.45f, 0.85f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new Raw("image/png", png.toByteArray());
    }

    // ---------------------------------------------------------------- beans as the app reads them

    /** VoiceBean: id, name, titleCover (relative to the category's coverUrl), contentCount. */
    private static JsonObject voiceBean(JsonObject pack) {
        JsonObject o = new JsonObject();
        o.add("id", pack.get("id"));
        o.add("name", pack.get("name"));
        o.addProperty("titleCover", pack.get("id").getAsInt() + ".png");
        o.addProperty("contentCount", pack.getAsJsonArray("clips").size());
        return o;
    }

    /** VoiceContBean of a server clip (state 0): id, name, content, url of its audio, collectFlag. */
    private JsonObject voiceContBean(JsonObject clip, Set<Integer> collected) {
        int id = clip.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("name", clip.has("name") ? clip.get("name") : clip.get("content"));
        o.add("content", clip.get("content"));
        o.addProperty("url", baseUrl() + "files/voice/" + id + ".wav");
        o.addProperty("state", 0);
        o.addProperty("collectFlag", collected.contains(id));
        return o;
    }

    private int packId(Request r) {
        return pack(r).get("id").getAsInt();
    }

    private JsonObject pack(Request r) {
        int id = r.intParam("id", -1);
        JsonObject pack = packs.get(id);
        if (pack == null) throw new Fail(404, "no pack " + id);
        return pack;
    }

    private int clipId(Request r) {
        return clip(r).get("id").getAsInt();
    }

    private JsonObject clip(Request r) {
        int id = r.intParam("id", -1);
        JsonObject clip = clips.get(id);
        if (clip == null) throw new Fail(404, "no clip " + id);
        return clip;
    }

    /** The clips a device has collected. */
    private Set<Integer> clipsOf(Request r) {
        String device = r.param("deviceNum");
        return collectedClips.computeIfAbsent(device == null ? "" : device, k -> ConcurrentHashMap.newKeySet());
    }

    /** A mono 16-bit PCM WAV: the clip's tone (Hz) for its length (ms), faded in and out. */
    static byte[] wav(JsonObject clip) {
        double hz = clip.has("tone") ? clip.get("tone").getAsDouble() : 440;
        int samples = SAMPLE_RATE * (clip.has("ms") ? clip.get("ms").getAsInt() : 500) / 1000;
        int fade = SAMPLE_RATE / 50;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            double gain = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) fade);
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE) * 12000 * gain));
        }
        return b.array();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        int status = 200;
        byte[] bytes;
        String type = "application/json;charset=utf-8";
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Object result = dispatch(method, path, query(ex.getRequestURI().getRawQuery()), body,
                    ex.getRequestHeaders());
            if (result instanceof Raw) {
                type = ((Raw) result).contentType;
                bytes = ((Raw) result).bytes;
            } else {
                bytes = envelope(200, "success", result);
            }
        } catch (Fail f) {
            status = f.code;
            bytes = envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException | IOException e) {
            status = 500;
            bytes = envelope(500, String.valueOf(e), null);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(String method, String rawPath, Map<String, String> query, String body,
                            Map<String, List<String>> headers) throws IOException {
        String path = decode(rawPath);
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < route.names.size(); i++) params.put(route.names.get(i), m.group(i + 1));
            return route.handler.handle(new Request(method, path, query, params, body, headers));
        }
        throw pathKnown ? new Fail(405, method + " not allowed on " + path) : new Fail(404, "no endpoint " + path);
    }

    private static byte[] envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- life cycle

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with the data file named by vcs.server.data or stubs/server/data.json. */
    public static StubServer start(int port) {
        String file = System.getProperty("vcs.server.data", "stubs/server/data.json");
        return start(port, Paths.get(file));
    }

    public static StubServer start(int port, Path dataFile) {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            StubServer server = new StubServer(port, JsonParser.parseReader(in).getAsJsonObject());
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + dataFile.toAbsolutePath() + ": " + e, e);
        }
    }

    private static StubServer forApp;

    /** Starts one server for the app in this JVM unless vcs.server already names one, sets vcs.server, returns its value. */
    public static String startForApp() {
        synchronized (System.getProperties()) {
            String url = System.getProperty(PROPERTY);
            if (url == null || url.isEmpty()) {
                forApp = start(0);
                url = forApp.baseUrl();
                System.setProperty(PROPERTY, url);
            }
            return url;
        }
    }

    /** The server startForApp started (null when vcs.server named another). */
    public static StubServer forApp() {
        return forApp;
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs by itself: main [port (default 8080)] [data file]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("stub server at " + server.baseUrl() + " (-D" + PROPERTY + "=" + server.baseUrl() + ")");
        Thread.currentThread().join();
    }
}
