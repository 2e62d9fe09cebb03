/*
 * Stand-in for the family photo-album server (not the real one): the Efamily/ paths of
 * digitalalbum.contract.CloudAlbumService and the Tv/ page that the set-top box browser opens when
 * a photo is cast. It keeps, per family, the photos uploaded to it (bytes, MD5 of the first 1024
 * bytes, time, and whether each is shared "2" or only cached "1"), in memory. Loopback only.
 *
 * The app reaches it through DigitalalbumNetworkUtils.setPublicNetworkIpAddress /
 * setPrivateNetworkIpAddress(getBaseUrl()), set before the first album request.
 *
 * Run alone, from the project root: java stubs/server/album/AlbumServer.java [port] (default 8002).
 */
package album;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumServer {

    private static final String SHARE = "2";
    private static final String CACHE = "1";

    /** One photo of a family. */
    public static class Photo {
        public final String verify;
        public final long time;
        public final byte[] bytes;
        public String status;

        Photo(String verify, long time, byte[] bytes, String status) {
            this.verify = verify;
            this.time = time;
            this.bytes = bytes;
            this.status = status;
        }
    }

    private final HttpServer http;
    /** hitv id to family id. */
    private final Map<String, String> families = new HashMap<>();
    /** family id to its photos by verify, in upload order. */
    private final Map<String, Map<String, Photo>> albums = new HashMap<>();

    public AlbumServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static AlbumServer start(int port) throws IOException {
        AlbumServer server = new AlbumServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        AlbumServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8002);
        System.out.println("album server stand-in on " + server.getBaseUrl());
    }

    /** The base address the app is pointed at, ending in "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The photos a family keeps, in upload order. */
    public synchronized List<Photo> getPhotos(String efamilyId) {
        Map<String, Photo> album = albums.get(efamilyId);
        return album == null ? new ArrayList<Photo>() : new ArrayList<>(album.values());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/Tv/")) {
                send(exchange, 200, "text/html; charset=utf-8", tvPage().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/Efamily/Album/photo/")) {
                String[] parts = path.substring("/Efamily/Album/photo/".length()).split("/");
                Photo photo = parts.length == 2 ? find(parts[0], parts[1].replace(".jpg", "")) : null;
                if (photo == null) {
                    send(exchange, 404, "text/plain", "no photo".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/jpeg", photo.bytes);
                }
            } else {
                Map<String, Object> reply = answer(path, query, exchange);
                send(exchange, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> query, HttpExchange exchange) throws IOException {
        if (path.equals("/Efamily/FamilyUser/user_login")) {
            String hitvId = query.get("hitv_id");
            if (hitvId == null || hitvId.isEmpty()) {
                return status(1, "缺少hitv_id");
            }
            String efamilyId = families.get(hitvId);
            if (efamilyId == null) {
                efamilyId = "ef" + (families.size() + 1);
                families.put(hitvId, efamilyId);
                albums.put(efamilyId, new LinkedHashMap<String, Photo>());
            }
            Map<String, Object> reply = status(0, "ok");
            Map<String, Object> userInfo = new HashMap<>();
            userInfo.put("efamily_id", efamilyId);
            reply.put("user_info", userInfo);
            return reply;
        }
        Map<String, String> form = query;
        if (path.equals("/Efamily/Album/photo_upload")) {
            form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseMultipart(exchange, form, files);
            Map<String, Photo> album = albums.get(form.get("efamily_id"));
            byte[] bytes = files.get("mypic");
            if (album == null) {
                return status(2, "家庭不存在");
            }
            if (bytes == null || bytes.length == 0 || form.get("image_verify") == null) {
                return status(3, "没有照片");
            }
            String status = "share".equals(form.get("image_status")) ? SHARE : CACHE;
            long time = Long.parseLong(form.getOrDefault("image_time", "0"));
            album.put(form.get("image_verify"), new Photo(form.get("image_verify"), time, bytes, status));
            return status(0, "ok");
        }
        Map<String, Photo> album = albums.get(form.get("efamily_id"));
        if (album == null) {
            return status(2, "家庭不存在");
        }
        switch (path) {
            case "/Efamily/Album/photo_list": {
                List<Photo> shared = new ArrayList<>();
                for (Photo photo : album.values()) {
                    if (SHARE.equals(photo.status)) {
                        shared.add(photo);
                    }
                }
                shared.sort((a, b) -> Long.compare(b.time, a.time));
                int count = Integer.parseInt(form.getOrDefault("page_count", "60"));
                int from = Integer.parseInt(form.getOrDefault("page_index", "0")) * count;
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = from; i < Math.min(shared.size(), from + count); i++) {
                    Photo photo = shared.get(i);
                    String src = getBaseUrl() + "Efamily/Album/photo/" + form.get("efamily_id") + "/" + photo.verify + ".jpg";
                    Map<String, Object> item = new HashMap<>();
                    item.put("image_date", photo.time);
                    item.put("image_src", src);
                    item.put("image_thumb", src);
                    item.put("image_verify", photo.verify);
                    list.add(item);
                }
                Map<String, Object> reply = status(0, "ok");
                reply.put("image_list", list);
                return reply;
            }
            case "/Efamily/Album/get_user_share_info": {
                int shared = 0;
                for (Photo photo : album.values()) {
                    shared += SHARE.equals(photo.status) ? 1 : 0;
                }
                Map<String, Object> reply = status(0, "ok");
                Map<String, Object> info = new HashMap<>();
                info.put("image_count", shared);
                reply.put("share_info", info);
                return reply;
            }
            case "/Efamily/Album/photo_verify": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Photo photo : album.values()) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("status", photo.status);
                    item.put("verify", photo.verify);
                    list.add(item);
                }
                Map<String, Object> reply = status(0, "ok");
                reply.put("verify_list", list);
                return reply;
            }
            case "/Efamily/Album/change_photo_status":
            case "/Efamily/Album/photo_remove": {
                Photo photo = album.get(form.get("image_verify"));
                if (photo == null) {
                    return status(4, "照片不存在");
                }
                // Removing a photo from the shared album keeps it cached for casting.
                photo.status = path.endsWith("photo_remove") || !"share".equals(form.get("status")) ? CACHE : SHARE;
                return status(0, "ok");
            }
            default:
                return status(404, "未知接口");
        }
    }

    private Photo find(String efamilyId, String verify) {
        synchronized (this) {
            Map<String, Photo> album = albums.get(efamilyId);
            return album == null ? null : album.get(verify);
        }
    }

    private static Map<String, Object> status(int code, String message) {
        Map<String, Object> status = new HashMap<>();
        status.put("code", code);
        status.put("message", message);
        Map<String, Object> reply = new HashMap<>();
        reply.put("status", status);
        return reply;
    }

    /** The reply as JSON: maps, lists, strings and numbers. */
    @SuppressWarnings("unchecked")
    private static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (value instanceof List) {
            for (Object o : (List<Object>) value) {
                sb.append(sb.length() == 0 ? "[" : ",").append(json(o));
            }
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        if (value == null || value instanceof Number) {
            return String.valueOf(value);
        }
        for (char c : String.valueOf(value).toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return "\"" + sb + "\"";
    }

    /** The page the box shows: the photo of #/showphoto/<verify>/<efamily_id>, or #/photolist. */
    private static String tvPage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>家庭相册</title></head>"
                + "<body style=\"margin:0;background:#000;color:#fff\"><div id=\"v\">家庭相册</div><script>"
                + "function show(){var p=location.hash.split('/');var v=document.getElementById('v');"
                + "if(p[1]=='showphoto'){v.innerHTML='<img style=\"width:100%\" src=\"/Efamily/Album/photo/'+p[3]+'/'+p[2]+'.jpg\">';}"
                + "else{v.innerHTML='家庭相册';}}window.onhashchange=show;show();</script></body></html>";
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return map;
    }

    /** Reads a multipart/form-data body: text parts into fields, parts with a file name into files. */
    private static void parseMultipart(HttpExchange exchange, Map<String, String> fields, Map<String, byte[]> files) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (name != null) {
                if (attribute(headers, "filename") != null) {
                    files.put(name, content);
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
