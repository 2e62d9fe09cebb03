/*
 * Stand-in for the HiTV API server: the HiTVV2/, UserV3/, HiTVDevice/ and Test/ paths of
 * com.ralrito.hitv.network.HiTVNetworkService, in the reply shapes of network/result/*.
 * Plain JDK HTTP server on 127.0.0.1 only. It keeps users, verify codes, access and refresh
 * tokens (which expire), favourites, devices and binding sessions, business tokens, comments,
 * feedback and statistics in memory, and checks the request signatures of HiTVNetwork. Content
 * (channels, playbills, media URLs, home/discover/category lists, news, search, app config, VR
 * videos, web article pages) comes from hitv-content.json beside this file; the streams of its
 * media URLs are served under media/ as HLS playlists (a live channel's has no end). A verify code is
 * printed where a phone would get it.
 * Status codes: 0 success, 100 access token expired, 200 session expired, others errors.
 * Run from the project root: java stubs/server/hitvapi/HiTVApiServer.java [port] [content file]
 * (port also from -Dhitv.api.port, default 8001; the privacy pages private/*.html also on the
 * port the app derives for them, 8001 -> 8002). Token lifetimes: -Dhitv.api.accessTokenSeconds
 * (default 7200) and -Dhitv.api.refreshTokenSeconds (30 days), read when a token is issued.
 * App config offers the version of -Dhitv.api.offered.version=CODE:NAME (read at each request;
 * default the app's own, from the content file), with its package served under download/.
 * In-process (tests, launcher): startForApp() before the app's HiTVClient is first used.
 */
package hitvapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class HiTVApiServer {

    /** The setting of the version that app_config offers, CODE:NAME; else the app's own (the content file's). */
    public static final String OFFERED_VERSION = "hitv.api.offered.version";
    static final int ERR_PARAM = 1, ERR_SIGN = 2, ERR_PASSWORD = 3, ERR_EXISTS = 4, ERR_VERIFY = 5,
            ERR_NO_USER = 6, NEED_REFRESH = 100, SESSION_EXPIRED = 200;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");
    private static final int SEGMENT_SECONDS = 10;
    private static final long SESSION_LIFETIME_MS = 5 * 60 * 1000, VERIFY_LIFETIME_MS = 10 * 60 * 1000;

    private final HttpServer server;
    private HttpServer pages;
    private final Map<String, Object> content;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, User> usersByAccount = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, Verify> verifies = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();
    private final Map<String, List<Object>> comments = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final List<Object> statistics = new ArrayList<>();

    static class User {
        String hitvId, account, nickname, salt, passwordHash;
        final List<Map<String, Object>> favors = new ArrayList<>();
        final List<Map<String, Object>> devices = new ArrayList<>();
        final Map<String, Map<String, Object>> businessTokens = new HashMap<>();
    }

    static class Verify {
        String phone, type, code;
        long expires;
    }

    static class Token {
        String hitvId;
        long expires;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    @SuppressWarnings("unchecked")
    public HiTVApiServer(int port, Path contentFile) throws IOException {
        this.content = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(contentFile), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        // The app links its privacy pages at its API address with 8001 replaced by 8002
        // (MainTabActivity): on such a port they are answered on the derived one too.
        int pagesPort = Integer.parseInt(String.valueOf(port).replace("8001", "8002"));
        if (pagesPort != port) {
            pages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), pagesPort), 0);
            pages.createContext("/private/", this::handle);
            pages.setExecutor(server.getExecutor());
        }
    }

    public HiTVApiServer start() {
        server.start();
        if (pages != null) {
            pages.start();
        }
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("hitv.api.port", "8001"));
        HiTVApiServer s = new HiTVApiServer(port, contentFile(args.length > 1 ? args[1] : null)).start();
        System.out.println("HiTV API stand-in on http://127.0.0.1:" + s.getPort() + "/"
                + (s.pages != null ? " (privacy pages also on port " + s.pages.getAddress().getPort() + ")" : ""));
    }

    /**
     * One server per JVM for the app run in-process: started on -Dhitv.api.port (default any free
     * port) unless hitv.api.public is already set, and the app's settings hitv.api.public and
     * hitv.api.private pointed at it. Returns the app's API address.
     */
    public static synchronized String startForApp() throws IOException {
        if (System.getProperty("hitv.api.public") == null) {
            HiTVApiServer s = new HiTVApiServer(Integer.getInteger("hitv.api.port", 0), contentFile(null)).start();
            String base = "http://127.0.0.1:" + s.getPort() + "/";
            System.setProperty("hitv.api.private", base);
            System.setProperty("hitv.api.public", base);
        }
        return System.getProperty("hitv.api.public");
    }

    private static Path contentFile(String given) {
        Path file = Paths.get(given != null ? given : "stubs/server/hitvapi/hitv-content.json");
        return Files.exists(file) || given != null ? file : Paths.get("..").resolve(file);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("media/")) {
                Map<String, String> q = new HashMap<>();
                parseQuery(ex.getRequestURI().getRawQuery(), q);
                String playlist = playlist(path, q);
                if (playlist == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no stream " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.startsWith("download/")) {
                send(ex, 200, "application/vnd.android.package-archive", ("APK " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", placeholder(path));
                return;
            }
            Object page = ((Map<?, ?>) content.get("pages")).get(path);
            if (page != null) {
                send(ex, 200, "text/html; charset=utf-8", ((String) page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), p);
            }
            Map<String, Object> reply;
            int httpCode = 200;
            try {
                reply = route(path, p, base);
            } catch (Fail f) {
                reply = status(f.code, f.getMessage());
                httpCode = f.code == 404 ? 404 : 200;
            }
            send(ex, httpCode, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Json.write(status(500, "服务器错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseQuery(String query, Map<String, String> p) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(split + 4).replaceFirst("\r\n$", "");
            p.putIfAbsent(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xFFFF) / 65535f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- API ----

    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> route(String path, Map<String, String> p, String base) {
        if (p.containsKey("app_key")) {
            secret(p.get("app_key"));
        }
        switch (path) {
            case "HiTVV2/network_check":
                return ok();
            case "HiTVV2/get_app_global_config": {
                Map<String, Object> config = withUrls((Map<String, Object>) content.get("app_config"), base);
                Map<String, Object> newest = (Map<String, Object>) config.get("newest_version");
                String own = newest.get("version_code") + ":" + newest.get("version_name");
                String setting = System.getProperty(OFFERED_VERSION, own);
                String[] offered = setting.split(":", 2);
                if (!own.equals(setting)) {
                    newest.put("update_info", "");
                }
                newest.put("version_code", Integer.parseInt(offered[0]));
                newest.put("version_name", offered[1]);
                newest.put("update_url", base + "download/hitv-" + offered[1] + ".apk");
                return ok("result", config);
            }
            case "UserV3/get_verify_code":
                return verifyCode(p);
            case "UserV3/register":
                return register(p);
            case "UserV3/login": {
                sign(p, "account", "password");
                User user = usersByAccount.get(p.get("account"));
                if (user == null) {
                    throw new Fail(ERR_NO_USER, "用户不存在");
                }
                if (!hash(user.salt, p.get("password")).equals(user.passwordHash)) {
                    throw new Fail(ERR_PASSWORD, "密码错误");
                }
                return loginSession(user, null);
            }
            case "UserV3/password_reset": {
                sign(p, "account", "new_password", "verify_id", "verify_code");
                User user = usersByAccount.get(p.get("account"));
                if (user == null) {
                    throw new Fail(ERR_NO_USER, "用户不存在");
                }
                useVerify(p, "password_reset");
                user.passwordHash = hash(user.salt, required(p, "new_password"));
                accessTokens.values().removeIf(t -> t.hitvId.equals(user.hitvId));
                refreshTokens.values().removeIf(t -> t.hitvId.equals(user.hitvId));
                return ok();
            }
            case "UserV3/refresh_access_token": {
                sign(p, "hitv_id", "refresh_token");
                Token refresh = refreshTokens.get(p.get("refresh_token"));
                if (refresh == null || !refresh.hitvId.equals(p.get("hitv_id")) || refresh.expires < now()) {
                    throw new Fail(SESSION_EXPIRED, "登录已过期，请重新登录");
                }
                return loginSession(usersById.get(refresh.hitvId), p.get("refresh_token"));
            }
            case "UserV3/change_user_info": {
                sign(p, "hitv_id", "access_token");
                User user = auth(p);
                if (!"nickname".equals(p.get("param_type"))) {
                    throw new Fail(ERR_PARAM, "不支持的参数");
                }
                user.nickname = required(p, "param_value");
                return ok();
            }
            case "HiTVV2/get_channel_list": {
                List<Object> channels = channels(p.get("channel_type"), base);
                boolean tv = "tv".equals(p.get("channel_type"));
                return ok("channel_list", channels,
                        "channel_hot", channels.subList(0, Math.min(4, channels.size())),
                        "banner_list", tv ? articles("banner_list", base) : new ArrayList<>(),
                        "ad_list", tv ? articles("ad_list", base) : new ArrayList<>());
            }
            case "HiTVV2/get_channel_info":
                return ok("channel_info", map("channel_service_id", channel(p.get("video_id"))[1].get("channel_service_id")));
            case "HiTVV2/get_channel_playbill":
                channel(p.get("video_id"));
                return ok("playbill_list", playbills());
            case "HiTVV2/get_media_info_v3":
                if (p.get("hitv_id") != null) {
                    auth(p);
                }
                return media(p, base);
            case "HiTVV2/media_noLogin_encrypt":
                return media(p, base);
            case "HiTVV2/get_index_list":
                return ok(withUrls((Map<String, Object>) content.get("index"), base));
            case "HiTVV2/get_discover_list":
                return ok(withUrls((Map<String, Object>) content.get("discover"), base));
            case "HiTVV2/get_category_list": {
                List<Object> items = (List<Object>) ((Map<String, Object>) content.get("categories")).get(p.get("category_key"));
                if (items == null) {
                    throw new Fail(ERR_PARAM, "分类不存在");
                }
                int size = Integer.parseInt(required(p, "page_count"));
                int from = Math.min(items.size(), Integer.parseInt(required(p, "page_index")) * size);
                return ok("item_list", withUrls(items.subList(from, Math.min(items.size(), from + size)), base));
            }
            case "HiTVV2/get_news_area_list": {
                List<Object> areas = new ArrayList<>();
                for (Object o : list("news_areas")) {
                    Map<String, Object> area = new LinkedHashMap<>((Map<String, Object>) o);
                    area.put("news_count", news(String.valueOf(area.get("area_id"))).size());
                    areas.add(area);
                }
                return ok("result", areas);
            }
            case "HiTVV2/get_news_list": {
                // A news item of the content file is dated by its days_ago (0 today, 1 yesterday).
                LocalDate day = LocalDate.of(Integer.parseInt(required(p, "search_year")),
                        Integer.parseInt(required(p, "search_month")), Integer.parseInt(required(p, "search_day")));
                long daysAgo = java.time.temporal.ChronoUnit.DAYS.between(day, LocalDate.now());
                List<Object> result = new ArrayList<>();
                for (Object o : news(p.get("area_id"))) {
                    Map<String, Object> n = (Map<String, Object>) o;
                    if (((Number) n.get("days_ago")).longValue() == daysAgo) {
                        result.add(map("video_id", n.get("video_id"), "news_title", n.get("news_title")));
                    }
                }
                return ok("result", result);
            }
            case "HiTVV2/get_news_video_info":
                for (Object a : list("news_areas")) {
                    for (Object o : news(String.valueOf(((Map<String, Object>) a).get("area_id")))) {
                        Map<String, Object> n = (Map<String, Object>) o;
                        if (n.get("video_id").equals(p.get("video_id"))) {
                            return ok("result", map("video_url", url(base, n.get("video_url"))));
                        }
                    }
                }
                throw new Fail(ERR_PARAM, "视频不存在");
            case "HiTVV2/get_vr_video_info": {
                String expected = md5(p.get("app_key") + p.get("hitv_id") + p.get("access_token") + p.get("video_id"));
                if (!expected.equals(p.get("sign"))) {
                    throw new Fail(ERR_SIGN, "签名错误");
                }
                auth(p);
                Map<String, Object> vr = find(list("vr_videos"), "video_id", p.get("video_id"));
                return ok("media", map("media_url", url(base, vr.get("url"))));
            }
            case "Test/test_get_hitv_video": {
                Map<String, Object> video = find(list("hitv_videos"), "video_key", p.get("video_key"));
                return ok("data", map("url", url(base, video.get("url"))));
            }
            case "HiTVV2/search_integration":
                return ok("result", search(required(p, "search_keyword")));
            case "UserV3/get_favor_channel_list": {
                sign(p, "hitv_id", "access_token");
                return ok("channel_list", auth(p).favors);
            }
            case "UserV3/is_favor_channel": {
                sign(p, "hitv_id", "access_token", "video_id");
                Map<String, Object> favor = favor(auth(p), "channel_video_id", p.get("video_id"));
                return ok("favor", favor == null ? null : map("favor_key", favor.get("favor_key")));
            }
            case "UserV3/add_favor_channel": {
                sign(p, "hitv_id", "access_token", "video_id");
                User user = auth(p);
                Map<String, Object> favor = favor(user, "channel_video_id", p.get("video_id"));
                if (favor == null) {
                    Map<String, Object>[] channel = channel(p.get("video_id"));
                    favor = map("favor_key", UUID.randomUUID().toString().replace("-", ""),
                            "favor_time", now() / 1000,
                            "channel_type", "tv".equals(channel[0].get("type")) ? 0 : 1,
                            "channel_video_id", p.get("video_id"),
                            "channel_name", channel[1].get("channel_name"),
                            "channel_thumb", url(base, channel[1].get("channel_thumb")));
                    user.favors.add(favor);
                }
                return ok("favor_key", favor.get("favor_key"), "favor_time", favor.get("favor_time"), "video_id", p.get("video_id"));
            }
            case "UserV3/remove_favor_channel": {
                sign(p, "hitv_id", "access_token", "favor_key");
                User user = auth(p);
                Map<String, Object> favor = favor(user, "favor_key", p.get("favor_key"));
                if (favor == null) {
                    throw new Fail(ERR_PARAM, "收藏不存在");
                }
                user.favors.remove(favor);
                return ok();
            }
            case "UserV3/get_business_token":
            case "UserV3/refresh_business_token": {
                // The app sends the user's hitv_id without a token: the user's login session
                // (a refresh token that has not expired) stands for it. The key is kept as given.
                User user = usersById.get(p.get("hitv_id"));
                if (user == null) {
                    throw new Fail(ERR_NO_USER, "用户不存在");
                }
                if (refreshTokens.values().stream().noneMatch(t -> t.hitvId.equals(user.hitvId) && t.expires >= now())) {
                    throw new Fail(SESSION_EXPIRED, "登录已过期，请重新登录");
                }
                String app = p.getOrDefault("business_app_key", "");
                Map<String, Object> tokens = user.businessTokens.get(app);
                if (path.endsWith("get_business_token") || tokens == null) {
                    tokens = map("access_token", newKey(), "refresh_token", newKey());
                    user.businessTokens.put(app, tokens);
                } else {
                    tokens.put("access_token", newKey());
                }
                return ok("data", tokens);
            }
            case "HiTVDevice/get_device_list": {
                sign(p, "hitv_id", "access_token");
                return ok("device_list", auth(p).devices);
            }
            case "HiTVDevice/remove_device": {
                sign(p, "hitv_id", "access_token");
                User user = auth(p);
                if (!user.devices.removeIf(d -> d.get("device_unique_id").equals(p.get("device_id"))
                        && String.valueOf(d.get("device_type_id")).equals(p.get("device_type_id")))) {
                    throw new Fail(ERR_PARAM, "设备不存在");
                }
                return ok();
            }
            case "HiTVDevice/get_session_info":
            case "HiTVDevice/set_session_user":
            case "HiTVDevice/set_session_device_binding":
                return bindingSession(path, p);
            case "HiTVV2/post_feedback": {
                String text = required(p, "feedback_content");
                feedback.add(text);
                System.out.println("[feedback " + p.get("hitv_id") + "] " + text);
                return ok();
            }
            case "HiTVV2/post_statistic_data": {
                String token = p.getOrDefault("access_token", "");
                if (!md5(token + p.get("app_key") + p.get("time_stamp") + secret(p.get("app_key"))).equals(p.get("sign"))) {
                    throw new Fail(ERR_SIGN, "签名错误");
                }
                Object records = Json.parse(required(p, "data_array"));
                statistics.addAll(records instanceof List ? (List<Object>) records : Arrays.asList(records));
                System.out.println("[statistics " + p.get("hitv_id") + "] " + Json.write(records));
                return ok();
            }
            case "HiTVV2/get_vod_comment_list":
                return ok("data", comments.getOrDefault(p.get("video_id"), new ArrayList<>()));
            case "HiTVV2/post_article_comment": {
                User user = usersById.get(p.get("hitv_id"));
                if (user == null) {
                    throw new Fail(ERR_NO_USER, "请先登录");
                }
                comments.computeIfAbsent(required(p, "article_id"), k -> new ArrayList<>()).add(0, map(
                        "comment_key", newKey(), "user_nickname", user.nickname,
                        "comment_content", required(p, "comment_content"),
                        "create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
                return ok();
            }
            default:
                throw new Fail(404, "接口不存在: " + path);
        }
    }

    private Map<String, Object> verifyCode(Map<String, String> p) {
        sign(p, "phone_number", "verify_type");
        String number = required(p, "phone_number");
        String type = required(p, "verify_type");
        if (!number.matches("\\d{5,15}")) {
            throw new Fail(ERR_PARAM, "手机号格式错误");
        }
        if ("register".equals(type) && usersByAccount.containsKey(number)) {
            throw new Fail(ERR_EXISTS, "该手机号已注册");
        }
        if ("password_reset".equals(type) && !usersByAccount.containsKey(number)) {
            throw new Fail(ERR_NO_USER, "用户不存在");
        }
        Verify v = new Verify();
        v.phone = number;
        v.type = type;
        v.code = String.format("%06d", random.nextInt(1000000));
        v.expires = now() + VERIFY_LIFETIME_MS;
        String id = newKey();
        verifies.put(id, v);
        System.out.println("[SMS to " + number + "] HiTV verify code: " + v.code);
        return ok("verify", map("verify_id", id));
    }

    private Map<String, Object> register(Map<String, String> p) {
        sign(p, "account", "password", "nickname", "verify_id", "verify_code");
        String account = required(p, "account");
        if (usersByAccount.containsKey(account)) {
            throw new Fail(ERR_EXISTS, "该手机号已注册");
        }
        useVerify(p, "register");
        User user = new User();
        user.hitvId = String.valueOf(100001 + usersById.size());
        user.account = account;
        user.nickname = p.getOrDefault("nickname", account);
        user.salt = newKey();
        user.passwordHash = hash(user.salt, required(p, "password"));
        usersByAccount.put(account, user);
        usersById.put(user.hitvId, user);
        return loginSession(user, null);
    }

    private void useVerify(Map<String, String> p, String type) {
        Verify v = verifies.get(p.get("verify_id"));
        if (v == null || v.expires < now() || !v.type.equals(type) || !v.phone.equals(p.get("account"))
                || !v.code.equals(p.get("verify_code"))) {
            throw new Fail(ERR_VERIFY, "验证码错误");
        }
        verifies.remove(p.get("verify_id"));
    }

    /** New access token (and refresh token unless one is kept), with the user. */
    private Map<String, Object> loginSession(User user, String keptRefreshToken) {
        String access = newKey();
        accessTokens.put(access, token(user, Long.getLong("hitv.api.accessTokenSeconds", 7200) * 1000));
        String refresh = keptRefreshToken;
        if (refresh == null) {
            refresh = newKey();
            refreshTokens.put(refresh, token(user, Long.getLong("hitv.api.refreshTokenSeconds", 30L * 24 * 3600) * 1000));
        }
        return ok("token", map("access_token", access, "refresh_token", refresh),
                "user", map("hitv_id", user.hitvId, "account", user.account, "nickname", user.nickname, "avatar", ""));
    }

    private Token token(User user, long lifetime) {
        Token t = new Token();
        t.hitvId = user.hitvId;
        t.expires = now() + lifetime;
        return t;
    }

    /** The user of hitv_id and access_token: 100 when the token has expired, 200 when it is unknown. */
    private User auth(Map<String, String> p) {
        Token t = accessTokens.get(p.get("access_token"));
        if (t == null || !t.hitvId.equals(p.get("hitv_id"))) {
            throw new Fail(SESSION_EXPIRED, "登录已过期，请重新登录");
        }
        if (t.expires < now()) {
            throw new Fail(NEED_REFRESH, "access_token已过期");
        }
        return usersById.get(t.hitvId);
    }

    /** HiTVNetwork's signature: md5 of the named values, app_key, time_stamp and the app's secret. */
    private void sign(Map<String, String> p, String... names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(p.get(name));
        }
        String appKey = required(p, "app_key");
        sb.append(appKey).append(p.get("time_stamp")).append(secret(appKey));
        if (!md5(sb.toString()).equals(p.get("sign"))) {
            throw new Fail(ERR_SIGN, "签名错误");
        }
    }

    @SuppressWarnings("unchecked")
    private String secret(String appKey) {
        Object secret = ((Map<String, Object>) content.get("apps")).get(appKey);
        if (secret == null) {
            throw new Fail(ERR_SIGN, "app_key无效");
        }
        return (String) secret;
    }

    private Map<String, Object> bindingSession(String path, Map<String, String> p) {
        sign(p, "hitv_id", "access_token");
        User user = auth(p);
        String deviceId = required(p, "device_id");
        Map<String, Object> device = find(list("devices"), "device_unique_id", deviceId);
        String key = required(p, "session_key");
        Map<String, Object> session = sessions.get(key);
        if (session == null) {
            if (!path.endsWith("get_session_info")) {
                throw new Fail(ERR_PARAM, "会话不存在");
            }
            session = map("device_id", deviceId, "created", now(), "session_code", 0, "session_message", "等待确认");
            sessions.put(key, session);
        }
        if (!deviceId.equals(session.get("device_id"))) {
            throw new Fail(ERR_PARAM, "会话与设备不符");
        }
        if ((int) session.get("session_code") < 3 && (long) session.get("created") + SESSION_LIFETIME_MS < now()) {
            session.put("session_code", 100);
            session.put("session_message", "二维码已过期，请刷新后重试");
        }
        int code = (int) session.get("session_code");
        if (path.endsWith("set_session_user") && code == 0) {
            // The user who scanned the code joins the session; the box waits for 添加.
            session.put("hitv_id", user.hitvId);
            session.put("session_code", 1);
            session.put("session_message", "等待添加");
        } else if (path.endsWith("set_session_device_binding")) {
            if (code != 1 || !user.hitvId.equals(session.get("hitv_id"))) {
                throw new Fail(ERR_PARAM, code == 100 ? (String) session.get("session_message") : "会话未确认");
            }
            user.devices.removeIf(d -> d.get("device_unique_id").equals(deviceId));
            user.devices.add(map("device_unique_id", deviceId, "device_type_id", device.get("device_type_id")));
            session.put("session_code", 3);
            session.put("session_message", "绑定成功");
        }
        Map<String, Object> info = map("session_code", session.get("session_code"), "session_message", session.get("session_message"));
        return path.endsWith("set_session_device_binding") ? ok() : ok("session_info", info);
    }

    // ---- content ----

    @SuppressWarnings("unchecked")
    private List<Object> list(String name) {
        Object list = content.get(name);
        return list == null ? new ArrayList<>() : (List<Object>) list;
    }

    @SuppressWarnings("unchecked")
    private List<Object> news(String areaId) {
        Object news = ((Map<String, Object>) content.get("news")).get(areaId);
        return news == null ? new ArrayList<>() : (List<Object>) news;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(List<Object> list, String field, String value) {
        for (Object o : list) {
            if (String.valueOf(((Map<String, Object>) o).get(field)).equals(value)) {
                return (Map<String, Object>) o;
            }
        }
        throw new Fail(ERR_PARAM, "不存在: " + value);
    }

    private static Map<String, Object> favor(User user, String field, String value) {
        for (Map<String, Object> f : user.favors) {
            if (String.valueOf(f.get(field)).equals(value)) {
                return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<Object> channels(String type, String base) {
        List<Object> result = new ArrayList<>();
        for (Object o : list("channels")) {
            Map<String, Object> c = (Map<String, Object>) o;
            if (c.get("type").equals(type)) {
                result.add(map("channel_id", c.get("channel_id"), "channel_video_id", c.get("channel_video_id"),
                        "channel_name", c.get("channel_name"), "channel_thumb", url(base, c.get("channel_thumb"))));
            }
        }
        return result;
    }

    /** The channel of a video id: {type holder, channel}. */
    @SuppressWarnings("unchecked")
    private Map<String, Object>[] channel(String videoId) {
        Map<String, Object> c = find(list("channels"), "channel_video_id", videoId);
        return new Map[]{map("type", c.get("type")), c};
    }

    @SuppressWarnings("unchecked")
    private List<Object> articles(String name, String base) {
        return withUrls(list(name), base);
    }

    /** A copy with every "thumb" made absolute. */
    @SuppressWarnings("unchecked")
    private <T> T withUrls(T value, String base) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                copy.put(e.getKey(), e.getKey().endsWith("thumb") ? url(base, e.getValue()) : withUrls(e.getValue(), base));
            }
            return (T) copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                copy.add(withUrls(o, base));
            }
            return (T) copy;
        }
        return value;
    }

    private static String url(String base, Object path) {
        String s = String.valueOf(path);
        return s.startsWith("http") ? s : base + s;
    }

    /** Three days of programmes from the template: 1 replayable when over, 2 on air, 0 to come. */
    @SuppressWarnings("unchecked")
    private List<Object> playbills() {
        List<Object> days = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (int d = 2; d >= 0; d--) {
            LocalDate day = now.toLocalDate().minusDays(d);
            List<Object> playbill = new ArrayList<>();
            for (Object o : list("playbill_template")) {
                Map<String, Object> t = (Map<String, Object>) o;
                LocalDateTime begin = day.atTime(java.time.LocalTime.parse((String) t.get("begin"), TIME));
                long length = ((Number) t.get("length")).longValue();
                int canPlay = !begin.plusSeconds(length).isAfter(now) ? 1 : !begin.isAfter(now) ? 2 : 0;
                playbill.add(map("media_title", t.get("title"), "media_date", day.format(DAY),
                        "media_begin_time", begin.format(TIME), "media_time_length", length, "can_play", canPlay));
            }
            days.add(map("day", day.format(DAY), "playbill", playbill));
        }
        return days;
    }

    private Map<String, Object> media(Map<String, String> p, String base) {
        Map<String, Object> c = channel(p.get("video_id"))[1];
        // A channel's stream is given as its MPEG-TS address; the players ask for the .m3u8 one.
        String url = base + stream(c) + ".ts?channel=" + c.get("channel_video_id");
        if (p.get("media_date") != null && p.get("media_begin_time") != null) {
            url += "&date=" + p.get("media_date") + "&begin=" + p.get("media_begin_time") + "&length=" + p.get("media_time_length");
        }
        return ok("media", map("media_url", url));
    }

    /** A channel's stream path, media/TYPE/NAME: a channel open on the public network has a name of its own. */
    private static String stream(Map<String, Object> c) {
        return "media/" + c.get("type") + "/" + c.getOrDefault("stream", c.get("channel_video_id"));
    }

    /**
     * The HLS playlist of a stream that media() or the content gives, null for any other. A
     * channel's (media/TYPE/STREAM.m3u8) is live, its latest segments with no end, unless it is a
     * catch-up (date, begin, length), which ends after length seconds; a clip (news, VOD, VR) ends
     * after its own length.
     */
    @SuppressWarnings("unchecked")
    private String playlist(String path, Map<String, String> q) {
        for (Object o : list("channels")) {
            Map<String, Object> c = (Map<String, Object>) o;
            if (path.equals(stream(c) + ".m3u8")) {
                if (q.get("date") == null || q.get("begin") == null) {
                    return segments(System.currentTimeMillis() / 1000 / SEGMENT_SECONDS, 3 * SEGMENT_SECONDS, false);
                }
                return q.getOrDefault("length", "").matches("\\d+") ? segments(0, Long.parseLong(q.get("length")), true) : null;
            }
        }
        List<Object> clips = new ArrayList<>(list("vr_videos"));
        clips.addAll(list("hitv_videos"));
        for (Object area : ((Map<String, Object>) content.get("news")).values()) {
            clips.addAll((List<Object>) area);
        }
        for (Object o : clips) {
            Map<String, Object> clip = (Map<String, Object>) o;
            if (path.equals(clip.getOrDefault("url", clip.get("video_url")))) {
                return segments(0, ((Number) clip.get("length")).longValue(), true);
            }
        }
        return null;
    }

    /** Segments of SEGMENT_SECONDS (the last one shorter) for the given seconds, numbered from first. */
    private static String segments(long first, long seconds, boolean ends) {
        StringBuilder s = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (long at = 0, n = first; at < seconds; at += SEGMENT_SECONDS, n++) {
            s.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, seconds - at)).append(".0,\nsegment").append(n).append(".ts\n");
        }
        return ends ? s.append("#EXT-X-ENDLIST\n").toString() : s.toString();
    }

    /** Programmes that are on or over whose title or channel holds the keyword. */
    @SuppressWarnings("unchecked")
    private List<Object> search(String keyword) {
        List<Object> result = new ArrayList<>();
        for (Object o : list("channels")) {
            Map<String, Object> c = (Map<String, Object>) o;
            for (Object day : playbills()) {
                for (Object b : (List<Object>) ((Map<String, Object>) day).get("playbill")) {
                    Map<String, Object> m = (Map<String, Object>) b;
                    String title = c.get("channel_name") + " " + m.get("media_title");
                    if ((int) m.get("can_play") != 0 && title.contains(keyword)) {
                        result.add(map("title", title, "action", "video", "data", map(
                                "video_id", c.get("channel_video_id"), "channel_name", c.get("channel_name"),
                                "video_date", m.get("media_date"), "video_time_begin", m.get("media_begin_time"),
                                "video_time_length", String.valueOf(m.get("media_time_length")))));
                    }
                }
            }
        }
        return result;
    }

    // ---- helpers ----

    private static String required(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw new Fail(ERR_PARAM, "缺少参数 " + name);
        }
        return v;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            return hex(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> status(int code, String message) {
        return map("status", map("code", code, "message", message));
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = status(0, "success");
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> ok(Map<String, Object> fields) {
        Map<String, Object> m = status(0, "success");
        m.putAll(fields);
        return m;
    }

    /** Just enough JSON for the content file, the statistics records and the replies. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            return new Json(text).value();
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    ws();
                    String key = string();
                    ws();
                    i++; // ':'
                    m.put(key, value());
                    ws();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    ws();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') {
                return string();
            }
            for (Object literal : new Object[]{true, false, null}) {
                if (s.startsWith(String.valueOf(literal), i)) {
                    i += String.valueOf(literal).length();
                    return literal;
                }
            }
            int begin = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String n = s.substring(begin, i);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private String string() {
            i++;
            StringBuilder sb = new StringBuilder();
            char c;
            while ((c = s.charAt(i++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                    } else {
                        sb.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
                    }
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        @SuppressWarnings("unchecked")
        static String write(Object v) {
            if (v == null || v instanceof Boolean || v instanceof Integer || v instanceof Long) {
                return String.valueOf(v);
            }
            if (v instanceof Number) {
                double d = ((Number) v).doubleValue();
                return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
            }
            StringBuilder sb = new StringBuilder();
            if (v instanceof Map) {
                sb.append('{');
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    sb.append(sb.length() > 1 ? "," : "").append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                return sb.append('}').toString();
            }
            if (v instanceof List) {
                sb.append('[');
                for (Object o : (List<Object>) v) {
                    sb.append(sb.length() > 1 ? "," : "").append(write(o));
                }
                return sb.append(']').toString();
            }
            sb.append('"');
            for (char c : String.valueOf(v).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            return sb.append('"').toString();
        }
    }
}
