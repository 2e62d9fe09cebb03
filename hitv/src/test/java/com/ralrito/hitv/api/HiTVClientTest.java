/*
 * Tests HiTVClient and HiTVNetwork against the HiTV API server, started once for the class, and a
 * Retrofit service against a local recorder server. Each test registers a new user under a unique
 * phone number, reading the verify code from standard output, then installs its tokens as the
 * login screen does. Token lifetimes are shortened through system properties around registration,
 * so a short sleep expires them. answer polls the main looper until any callback arrives; call
 * also requires success.
 */
package com.ralrito.hitv.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.HiTVNetworkService;
import com.ralrito.hitv.network.HiTVSessionConfig;
import com.ralrito.hitv.network.base.HiTVAccessTokenChangeEvent;
import com.ralrito.hitv.network.base.HiTVNetworkResult;
import com.ralrito.hitv.network.result.FavorChannelList;
import com.ralrito.hitv.network.result.LoginSession;
import com.ralrito.hitv.network.result.VerifyInfo;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hitvapi.HiTVApiServer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * HiTVClient, configured from its settings, against the HiTV API stand-in: the token refresh
 * through status 100, and session expiry; passwords go in a request's body, not its URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LXBaseApplication.class)
public class HiTVClientTest {

    /**
     * Seeded from the clock and incremented on each use, so each registration in a run gets a
     * different eight-digit suffix.
     */
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);

    @BeforeClass
    public static void startServer() throws Exception {
        HiTVApiServer.startForApp();
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheRequestRerun() throws Exception {
        String phone = newPhone();
        // Only the access token gets a 1 s lifetime; the refresh token keeps the one used when its
        // property is unset. The 1200 ms sleep leaves the access token expired.
        LoginSession session = withTokenLifetimes("1", null, () -> register(phone, "secret2"));
        useSession(session);
        Thread.sleep(1200);

        // Registered before the request so the HiTVAccessTokenChangeEvent from the refresh is
        // caught, and unregistered in finally.
        TokenListener listener = new TokenListener();
        EventBus.getDefault().register(listener);
        try {
            FavorChannelList list = call(a -> HiTVNetwork.getDefault().getFavorChannelList(a));
            // A new user has no favorites, so an empty list shows the request ran again and
            // succeeded after the refresh.
            assertTrue(list.channel_list.isEmpty());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertNotNull(listener.token);
        assertNotEquals(session.token.access_token, listener.token);
    }

    @Test
    public void expiredRefreshTokenEndsTheSession() throws Exception {
        String phone = newPhone();
        // Both tokens get 1 s lifetimes, so after the sleep the refresh itself has expired.
        useSession(withTokenLifetimes("1", "1", () -> register(phone, "secret3")));
        Thread.sleep(1200);

        // answer is used instead of call, because call fails on an expired session.
        Answer<FavorChannelList> answer = answer(a -> HiTVNetwork.getDefault().getFavorChannelList(a));
        assertTrue(answer.expired);
        assertNull(answer.value);
    }

    // ---- helpers ----

    /** A verify code sent to the phone (read where the stand-in prints it), then register. */
    @Test
    public void passwordsTravelInTheRequestBodyAndNotInTheUrl() throws Exception {
        List<String> urls = new ArrayList<>();
        List<String> bodies = new ArrayList<>();
        // Listens on a free loopback port, keeps each request's URI and body, and replies with
        // status code 0.
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", exchange -> {
            urls.add(exchange.getRequestURI().toString());
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"status\":{\"code\":0}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        recorder.start();
        try {
            // The service as HiTVNetwork builds it.
            HiTVNetworkService service = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1:" + recorder.getAddress().getPort() + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(HiTVNetworkService.class);
            // toBlocking().first() waits for each reply, so the three requests arrive in order.
            service.login("1.0", "13800000000", "secret-login", "key", "1", "sign").toBlocking().first();
            service.register("1.0", "13800000000", "key", "1", "sign", "secret-register", "v", "123456", "小明").toBlocking().first();
            service.password_reset("1.0", "13800000000", "key", "1", "sign", "secret-reset", "v", "123456").toBlocking().first();
        } finally {
            recorder.stop(0);
        }
        // None of the three URLs may contain secret, and each body must carry its password=secret-
        // value.
        assertEquals(3, urls.size());
        for (int i = 0; i < 3; i++) {
            assertFalse(urls.get(i), urls.get(i).contains("secret"));
            assertTrue(bodies.get(i), bodies.get(i).contains("password=secret-"));
        }
    }

    private static LoginSession register(String phone, String password) {
        // Standard output goes to a buffer while the verify code is requested, and is restored in
        // finally even if the call fails.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        VerifyInfo verify;
        try {
            System.setOut(new PrintStream(sms, true));
            verify = call(a -> HiTVClient.getInstance().getVerifyCode(phone, "register", a));
        } finally {
            System.setOut(out);
        }
        // The pattern includes the phone, so a code printed for another number is not taken.
        Matcher m = Pattern.compile("\\[SMS to " + phone + "\\] HiTV verify code: (\\d{6})").matcher(sms.toString());
        assertTrue(sms.toString(), m.find());
        return call(a -> HiTVClient.getInstance().register(phone, m.group(1), verify.verify.verify_id, "user" + phone, password, a));
    }

    /** As the login screen does it. */
    private static void useSession(LoginSession session) {
        HiTVClient.getInstance().sessionConfig(new HiTVSessionConfig()
                .setHiTVId(session.user.hitv_id)
                .setAccessToken(session.token.access_token)
                .setRefreshToken(session.token.refresh_token));
    }

    private interface Step<T> {
        T run();
    }

    /**
     * Both properties are cleared after the step, so only tokens issued during it get short
     * lifetimes. A null refreshSeconds leaves that lifetime unset.
     */
    private static <T> T withTokenLifetimes(String accessSeconds, String refreshSeconds, Step<T> step) {
        try {
            System.setProperty("hitv.api.accessTokenSeconds", accessSeconds);
            if (refreshSeconds != null) {
                System.setProperty("hitv.api.refreshTokenSeconds", refreshSeconds);
            }
            return step.run();
        } finally {
            System.clearProperty("hitv.api.accessTokenSeconds");
            System.clearProperty("hitv.api.refreshTokenSeconds");
        }
    }

    private static String newPhone() {
        // 139 plus eight digits: a counter of 12345 gives 13900012345.
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    public static class TokenListener {
        volatile String token;

        @Subscribe
        public void onToken(HiTVAccessTokenChangeEvent event) {
            token = event.getNewAccessToken();
        }
    }

    /**
     * Keeps whichever callback comes. null value, null errorCode and false expired mean no reply
     * yet.
     */
    static class Answer<T> extends HiTVNetworkResult<T> {
        T value;
        Integer errorCode;
        String errorMessage;
        boolean expired;

        @Override
        public void onRequestSuccess(T result) {
            value = result;
        }

        @Override
        public void onRequestError(int code, String message) {
            errorCode = code;
            errorMessage = message;
        }

        @Override
        public void onSessionExpired() {
            expired = true;
        }
    }

    /** Runs the request and the main looper until one callback has come. */
    private static <T> Answer<T> answer(Consumer<Answer<T>> request) {
        Answer<T> answer = new Answer<>();
        request.accept(answer);
        // The 10 s deadline is wall-clock time, so main-looper work counts toward it.
        long end = System.currentTimeMillis() + 10000;
        while (answer.value == null && answer.errorCode == null && !answer.expired) {
            assertTrue("no answer from the server", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    /** The successful result, or a failure naming the server's error. */
    private static <T> T call(Consumer<Answer<T>> request) {
        Answer<T> answer = answer(request);
        // A null errorCode means no error; otherwise the failure shows the server's code and
        // message.
        assertNull("error " + answer.errorCode + " " + answer.errorMessage, answer.errorCode);
        assertFalse("session expired", answer.expired);
        return answer.value;
    }
}
