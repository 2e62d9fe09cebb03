// Stand-in for the short-drama web site, on loopback: the app's page (/index_app/), the upgrade
// endpoint (/app/upgrade, in the BaseResponse envelope) and the offered version's download.
package standin.shortdrama;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ShortDramaServer {
    private final HttpServer server;
    /** The version the upgrade endpoint offers. */
    public volatile String offeredVersion;

    public ShortDramaServer(int port, String offeredVersion) throws IOException {
        this.offeredVersion = offeredVersion;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/index_app/", exchange -> send(exchange, "text/html", PAGE));
        server.createContext("/app/upgrade", exchange -> send(exchange, "application/json",
                "{\"errorCode\":0,\"errorMsg\":\"\",\"data\":{\"apkVersion\":\"" + this.offeredVersion
                        + "\",\"link\":\"" + url() + "/download/shortdrama-" + this.offeredVersion + ".apk\"}}"));
        // The download answers with the text "APK " followed by the request path, not an
        // installable package, though the content type declares an Android package archive.
        server.createContext("/download/", exchange -> send(exchange, "application/vnd.android.package-archive",
                ("APK " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8)));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        send(exchange, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>短剧</title></head>"
            + "<body><h1>短剧</h1><p id=\"version\"></p><script>"
            + "XJAndroid.showLoading();"
            + "XJAndroid.setVal('lastVisit', String(Date.now()));"
            + "document.getElementById('version').textContent = 'App ' + XJAndroid.getAppVersionName()"
            + " + ' (' + XJAndroid.getAppVersion() + '), ' + XJAndroid.getLanguage();"
            + "XJAndroid.hideLoading();"
            + "function backFun() { if (history.length > 1) history.back(); else XJAndroid.closeActivity(); }"
            + "function goForeStatus() {} function goBackStatus() {}"
            + "</script></body></html>";

    /** Serves on the port given (default 8090) until stopped. */
    public static void main(String[] args) throws IOException {
        ShortDramaServer server = new ShortDramaServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                args.length > 1 ? args[1] : "2");
        System.out.println("short-drama stand-in at " + server.url());
    }
}
