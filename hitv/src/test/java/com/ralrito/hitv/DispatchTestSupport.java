package com.ralrito.hitv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.network.HiTVSessionConfig;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.LoginSession;
import com.ralrito.hitv.network.result.VerifyInfo;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Host of the HiTV tests: typing, tapping the screen, what lies below the status bar, waiting for the HiTV
 * API stand-in's answers on the main looper, what it prints (verify codes), and a new user who
 * registers and logs in as the login screen does.
 */
public final class DispatchTestSupport {
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100000000L);

    public static String newPhone() {
        return "137" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /**
     * Lets the events that background threads post reach main-thread subscribers again. The bus's
     * main-thread poster queues one message on the main looper and posts no other until it has
     * run; a test that ends first leaves it in the looper that is cleared for the next test. One
     * more message runs what the poster holds and frees it.
     */
    public static void wakeEventBus() {
        ((Handler) ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster")).sendEmptyMessage(0);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A finger's tap where the view shows: the touch goes to its window at the middle of the
     * view's visible part, so a hidden, 0-px or scrolled-off view can't be tapped.
     */
    public static void tap(View view) {
        Rect shown = new Rect();
        assertTrue("not on screen: " + view, view.isShown() && view.getGlobalVisibleRect(shown));
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view lies wholly below the status bar. */
    public static void assertBelowStatusBar(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int bar = view.getRootWindowInsets().getSystemWindowInsetTop();
        assertTrue("status bar " + bar + ", view at " + at[1], bar > 0 && at[1] >= bar);
    }

    /** Runs the step and returns what was printed meanwhile. */
    public static String printed(Runnable step) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(printed, true));
            step.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /**
     * Runs the main looper until the condition holds: 10 s of waiting for the other threads at
     * most, the looper's own work not counted (on a busy machine one step can take seconds).
     */
    public static void waitFor(BooleanSupplier condition) {
        long waited = 0;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", waited < 10000);
            long start = System.currentTimeMillis();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            waited += System.currentTimeMillis() - start;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Presses the OK button of the dialog on screen. */
    public static void confirmDialog(int okId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(okId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new user registers with the verify code sent to the phone, and is logged in. */
    public static LoginSession logIn(Context context) {
        String phone = newPhone();
        VerifyInfo[] verify = new VerifyInfo[1];
        String sms = printed(() -> DispatchTestSupport.<VerifyInfo>call(r -> HiTVClient.getInstance().getVerifyCode(phone, "register", r), v -> verify[0] = v));
        Matcher m = Pattern.compile("verify code: (\\d{6})").matcher(sms);
        assertTrue(sms, m.find());
        LoginSession[] session = new LoginSession[1];
        DispatchTestSupport.<LoginSession>call(r -> HiTVClient.getInstance().register(phone, m.group(1), verify[0].verify.verify_id,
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
}
