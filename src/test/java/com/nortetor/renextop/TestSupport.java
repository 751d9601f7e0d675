package com.nortetor.renextop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared by the tests: the backend stand-in, waiting for background work, and fresh preferences. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a fresh stand-in from its seed and forgets the preferences singleton of an earlier test's app. */
    public static Backend setUp() throws Exception {
        Field f = PreferenceUtil.class.getDeclaredField("preference");
        f.setAccessible(true);
        f.set(null, null);
        Backend.start().stop();
        return Backend.start();
    }

    /** Waits for ThreadUtil and AbHttpUtil work, idling the main looper, until nothing is pending. */
    public static void settle() throws Exception {
        Field f = ThreadUtil.class.getDeclaredField("threadCache");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || AbHttpUtil.pending() > 0;
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Waits (idling the main looper) until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        settle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
