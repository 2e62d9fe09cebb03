/*
 * Stand-in for the set-top box (not the real device): its n32 HTTP API (app.remote.event), its
 * browser's dtv/browser/GlobalVar_Ex (photo cast, on port 5552 and on the n32 port) and its
 * alive_req discovery announcements.
 * Loopback only: HTTP listens on 127.0.0.1, and announcements go to the address of the setting
 * "hitv.stb.discovery" (host:port, the one RemoteControlSocket listens on), which must be a
 * loopback address, else none is sent. It keeps the box's state: power, channel, play type,
 * position, volume, text input and the keys it received.
 *
 * Run alone: java -Dhitv.stb.discovery=127.0.0.1:PORT stubs/server/stb/SetTopBoxServer.java [httpPort]
 * (default 7799). In-process (tests, launcher): startForApp().
 */
package stb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SetTopBoxServer {
    public static final String DISCOVERY_SETTING = "hitv.stb.discovery";

    /** Number, service id and name of each channel the box receives (the operator's, as in
     *  stubs/server/hitvapi/hitv-content.json). */
    private static final String[][] CHANNELS = {
            {"1", "2001", "综合频道"}, {"2", "2002", "新闻频道"}, {"3", "2003", "体育频道"},
            {"4", "2004", "电影频道"}, {"5", "2005", "少儿频道"}, {"6", "2006", "纪录频道"},
            {"21", "3001", "新闻广播"}, {"22", "3002", "音乐广播"}, {"23", "3003", "交通广播"}};

    /** The box's browser answers on its own port, as the album's RemoteControlUtils expects. */
    public static final int BROWSER_PORT = 5552;

    private final HttpServer http;
    private HttpServer browser;
    private Thread announcer;
    private volatile boolean running = true;

    // The box's state, guarded by this.
    private boolean powerOn = true;
    private String type = "live";
    private String serviceId = CHANNELS[0][1];
    private String videoId = "";
    private int timeLen = 0;
    private int basePos = 0;
    private long playStartedAt = System.currentTimeMillis();
    private int volumeMax = 100;
    private int volume = 30;
    private boolean inputShown = false;
    private String text = "";
    private String browserPage = "";
    private final List<String> keys = new ArrayList<String>();

    public SetTopBoxServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the HTTP API and, when the setting names a loopback address, the announcements. */
    public static SetTopBoxServer start(int port) throws IOException {
        SetTopBoxServer box = new SetTopBoxServer(port);
        box.http.start();
        try {
            box.browser = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), BROWSER_PORT), 0);
            box.browser.createContext("/dtv/browser/", box::handle);
            box.browser.start();
        } catch (BindException e) {
            box.browser = null; // another box holds the browser port; the n32 port serves it too
        }
        box.startAnnouncing();
        return box;
    }

    /**
     * In-process (tests, launcher): points discovery at a free loopback port unless the setting is
     * given, then starts a box on a free port.
     */
    public static SetTopBoxServer startForApp() throws IOException {
        if (System.getProperty(DISCOVERY_SETTING) == null) {
            try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
                System.setProperty(DISCOVERY_SETTING, "127.0.0.1:" + free.getLocalPort());
            }
        }
        return start(0);
    }

    public static void main(String[] args) throws IOException {
        SetTopBoxServer box = start(args.length > 0 ? Integer.parseInt(args[0]) : 7799);
        System.out.println("set-top box stand-in on " + box.getAddress());
    }

    /** host:port of the HTTP API, as announced in ctrl_ips. */
    public String getAddress() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        running = false;
        if (announcer != null) {
            announcer.interrupt();
        }
        http.stop(0);
        if (browser != null) {
            browser.stop(0);
        }
    }

    // What the box shows, for whoever watches it.
    public synchronized boolean isPowerOn() { return powerOn; }
    public synchronized String getServiceId() { return serviceId; }
    public synchronized String getType() { return type; }
    public synchronized int getVolume() { return volume; }
    public synchronized int getPosition() { return position(); }
    public synchronized String getText() { return text; }
    public synchronized String getBrowserPage() { return browserPage; }
    public synchronized List<String> getKeys() { return new ArrayList<String>(keys); }

    private void startAnnouncing() {
        String[] address = System.getProperty(DISCOVERY_SETTING, "").split(":");
        final InetSocketAddress target;
        try {
            InetAddress host = InetAddress.getByName(address[0]);
            if (address.length != 2 || address[0].isEmpty() || !host.isLoopbackAddress()) {
                return;
            }
            target = new InetSocketAddress(host, Integer.parseInt(address[1]));
        } catch (IOException | NumberFormatException e) {
            return;
        }
        announcer = new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
                while (running) {
                    byte[] data = announcement().getBytes(StandardCharsets.US_ASCII);
                    socket.send(new DatagramPacket(data, data.length, target));
                    Thread.sleep(300);
                }
            } catch (IOException | InterruptedException e) {
                // stopped
            }
        }, "stb-announcer");
        announcer.setDaemon(true);
        announcer.start();
    }

    /** The alive_req message: header h (seq, command, from, to) and the device d. */
    String announcement() {
        return "<m><h><s>1</s><c>alive_req</c><f>stb</f><t>all</t></h><b><d>"
                + "<mac>00-1a-2b-3c-4d-5e</mac><name>loopback-box</name><id>stb-loopback</id>"
                + "<ctrl>" + getAddress() + "</ctrl><type>stb</type><user_id>u0</user_id>"
                + "<ctrl_ips>" + getAddress() + "</ctrl_ips><version>v3.0.2</version>"
                + "</d></b></m>";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        synchronized (this) {
            if (path.equals("/")) {
                body = "";                                   // address probe
            } else if (!powerOn && !(path.endsWith("/v_key") && "VK_POWER".equals(q.get("key")))) {
                status = 503;
                body = "standby";
            } else if (path.equals("/api/n32_a/v_key")) {
                body = key(q.get("key"), q.get("ex_data"));
            } else if (path.equals("/api/n32_a/text_input")) {
                text = q.containsKey("text") ? q.get("text") : "";
                body = ok();
            } else if (path.equals("/api/n32_a/set_volume")) {
                setVolume(q.get("ex_data"));
                body = ok();
            } else if (path.equals("/api/n32_b/get_prog_list")) {
                body = channelList();
            } else if (path.equals("/api/n32_b/get_play_state")) {
                body = playState();
            } else if (path.equals("/api/n32_b/seek")) {
                status = seek(q.get("seek_time")) ? 200 : 400;
                body = status == 200 ? ok() : "not seekable";
            } else if (path.equals("/api/n32_m/play_video")) {
                status = play(q) ? 200 : 404;
                body = status == 200 ? ok() : "no service";
            } else if (path.equals("/dtv/browser/GlobalVar_Ex")) {
                browserPage = q.get("par2") == null ? "" : q.get("par2");
                body = "<r><state>0</state><reason>ok</reason><browser><value>1</value></browser></r>";
            } else {
                status = 404;
                body = "unknown";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String key(String key, String exData) {
        keys.add(key);
        if ("VK_POWER".equals(key)) {
            powerOn = !powerOn;
        } else if ("VK_SETVOLUME".equals(key)) {
            setVolume(exData);
        } else if ("VK_FINGERS_UP".equals(key)) {
            volume = Math.min(volumeMax, volume + 5);
        } else if ("VK_FINGERS_DOWN".equals(key)) {
            volume = Math.max(0, volume - 5);
        } else if ("VK_SEARCH".equals(key)) {
            inputShown = true;
            text = "";
        } else if ("VK_RETURN".equals(key) || "VK_EXIT".equals(key) || "VK_ENTER".equals(key)) {
            inputShown = false;
        } else if (key != null && key.startsWith("VK_DIGIT") && "live".equals(type)) {
            String number = key.substring("VK_DIGIT".length());
            for (String[] ch : CHANNELS) {
                if (ch[0].equals(number)) {
                    serviceId = ch[1];
                }
            }
        } else if (("VK_UP".equals(key) || "VK_DOWN".equals(key)) && "live".equals(type)) {
            int i = channelIndex(serviceId) + ("VK_UP".equals(key) ? 1 : CHANNELS.length - 1);
            serviceId = CHANNELS[i % CHANNELS.length][1];
        }
        return ok();
    }

    private void setVolume(String value) {
        try {
            volume = Math.max(0, Math.min(volumeMax, Integer.parseInt(value)));
        } catch (NumberFormatException e) {
            // an empty ex_data leaves the volume
        }
    }

    private boolean seek(String seconds) {
        if (!"vod".equals(type)) {
            return false;
        }
        try {
            basePos = Math.max(0, Math.min(timeLen, Integer.parseInt(seconds)));
        } catch (NumberFormatException e) {
            return false;
        }
        playStartedAt = System.currentTimeMillis();
        return true;
    }

    /** type=live tunes the service service_id; type=voda plays video_id for time_len. */
    private boolean play(Map<String, String> q) {
        if ("live".equals(q.get("type"))) {
            String sid = q.get("service_id");
            if (sid == null || sid.isEmpty() || "null".equals(sid)) {
                return false;
            }
            type = "live";
            serviceId = q.get("service_id");
            videoId = "";
            timeLen = 0;
            basePos = 0;
        } else {
            type = "vod";
            videoId = String.valueOf(q.get("video_id"));
            serviceId = String.valueOf(q.get("service_id"));
            timeLen = parse(q.get("time_len"));
            basePos = parse(q.get("init_play_pos"));
        }
        playStartedAt = System.currentTimeMillis();
        return true;
    }

    private int position() {
        int pos = basePos + (int) ((System.currentTimeMillis() - playStartedAt) / 1000);
        return "vod".equals(type) ? Math.min(pos, timeLen) : pos;
    }

    private String playState() {
        return "<r>" + arg("state", "play") + arg("type", type) + arg("video_id", videoId)
                + arg("service_id", serviceId) + arg("time_len", String.valueOf(timeLen))
                + arg("now_pos", String.valueOf(position())) + arg("is_input", inputShown ? "1" : "0")
                + arg("volume_max", String.valueOf(volumeMax))
                + arg("volume_current", String.valueOf(volume)) + arg("promotion_url", "") + "</r>";
    }

    private String channelList() {
        StringBuilder b = new StringBuilder("<channel_list><channel_num>")
                .append(CHANNELS.length).append("</channel_num>");
        for (String[] ch : CHANNELS) {
            b.append("<ch nu=\"").append(ch[0]).append("\" sid=\"").append(ch[1])
                    .append("\" name=\"").append(ch[2]).append("\"/>");
        }
        return b.append("</channel_list>").toString();
    }

    private static int channelIndex(String sid) {
        for (int i = 0; i < CHANNELS.length; i++) {
            if (CHANNELS[i][1].equals(sid)) {
                return i;
            }
        }
        return -1;
    }

    private static String arg(String name, String value) {
        return "<arg n=\"" + name + "\" v=\"" + value.replace("&", "&amp;").replace("\"", "&quot;") + "\"/>";
    }

    private static String ok() {
        return "<r><arg n=\"ret\" v=\"0\"/></r>";
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (raw == null) {
            return Collections.unmodifiableMap(q);
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }
}
