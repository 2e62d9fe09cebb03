package com.ralrito.hitv.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.network.HiTVNetworkConfig;
import com.ralrito.hitv.network.HiTVSessionConfig;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.LoginSession;
import com.ralrito.hitv.network.result.VerifyInfo;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hitvapi.HiTVApiServer;

/**
 * The media tests' host: the HiTV API stand-in on the private network, a user who registers and
 * logs in as the login screen does, and MediaPlayer streams that prepare (each opened source is
 * recorded).
 */
final class MediaTestSupport {
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100000000L);

    static void startServer() throws Exception {
        HiTVApiServer.startForApp();
    }

    /**
     * On the private network; every source prepares and lasts ten minutes, and the address of
     * each opened source is added to the list.
     */
    static void streamsPlay(List<String> opened) {
        HiTVClient.getInstance();
        HiTVNetworkConfig.switchNetworkToPublic(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
    }

    /** A new user registers with the verify code sent to the phone, and is logged in. */
    static LoginSession logIn(Context context) {
        String phone = "137" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        VerifyInfo[] verify = new VerifyInfo[1];
        try {
            System.setOut(new PrintStream(sms, true));
            MediaTestSupport.<VerifyInfo>call(r -> HiTVClient.getInstance().getVerifyCode(phone, "register", r), v -> verify[0] = v);
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("verify code: (\\d{6})").matcher(sms.toString());
        assertTrue(sms.toString(), m.find());
        LoginSession[] session = new LoginSession[1];
        MediaTestSupport.<LoginSession>call(r -> HiTVClient.getInstance().register(phone, m.group(1), verify[0].verify.verify_id,
                "user" + phone, "secret", r), s -> session[0] = s);
        LoginSession s = session[0];
        UserSessionStore.saveUser(context, s.user.nickname, phone, s.user.hitv_id,
                s.token.access_token, s.token.refresh_token);
        HiTVClient.getInstance().sessionConfig(new HiTVSessionConfig().setHiTVId(s.user.hitv_id)
                .setAccessToken(s.token.access_token).setRefreshToken(s.token.refresh_token));
        return s;
    }

    private static <T> void call(Consumer<HiTVNetworkNonTokenResult<T>> request, Consumer<T> success) {
        Object[] done = new Object[1];
        request.accept(new HiTVNetworkNonTokenResult<T>() {
            @Override
            public void onRequestSuccess(T result) {
                success.accept(result);
                done[0] = true;
            }

            @Override
            public void onRequestError(int code, String message) {
                done[0] = message;
            }
        });
        waitFor(() -> done[0] != null);
        assertTrue(String.valueOf(done[0]), Boolean.TRUE.equals(done[0]));
    }

    /**
     * Runs the main looper, its clock going on 20 ms a step, until the condition holds (answers
     * come from the server's thread).
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A finger's tap on the view, at the given point of it. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a row of the list. */
    static void tapRow(RecyclerView list, View row) {
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }
}
