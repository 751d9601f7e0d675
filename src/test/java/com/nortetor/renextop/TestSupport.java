package com.nortetor.renextop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared by the tests: the backend stand-in, waiting for background work, and fresh preferences. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The media store the pickers answer from: a content Uri whose "_data" column is the picked file's path. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{u.getQueryParameter("path")});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A media-store Uri for the file, as a picker answers. */
    public static Uri uri(File f) {
        return Uri.parse("content://media/external/1").buildUpon().appendQueryParameter("path", f.getPath()).build();
    }

    /** Starts a fresh stand-in from its seed and forgets the preferences singleton of an earlier test's app. */
    public static Backend setUp() throws Exception {
        Field f = PreferenceUtil.class.getDeclaredField("preference");
        f.setAccessible(true);
        f.set(null, null);
        Backend.start().stop();
        return Backend.start();
    }

    /** The bytes served at the address, as a player or image loader would fetch them. */
    public static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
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
