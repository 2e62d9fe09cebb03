package com.ralrito.hitv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/**
 * Host of the dispatch tests (screens, dispatcher, index, search): typing, waiting for the HiTV
 * API stand-in's answers on the main looper, and what it prints (verify codes).
 */
public final class DispatchTestSupport {
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100000000L);

    public static String newPhone() {
        return "137" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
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

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Presses the OK button of the dialog on screen. */
    public static void confirmDialog(int okId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(okId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
