package com.nortetor.renextop.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortetor.renextop.TestSupport;
import com.nortetor.renextop.activity.MainActivity;
import com.nortetor.renextop.util.PreferenceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Shared steps of the main-area tests. */
final class Ui {
    static Backend b;

    private Ui() {
    }

    static Backend setUp() throws Exception {
        return b = TestSupport.setUp();
    }

    static void settle() throws Exception {
        TestSupport.settle();
    }

    static void waitFor(BooleanSupplier c) throws Exception {
        TestSupport.waitFor(c);
    }

    /** Lets ms of clock time pass on the main looper, then waits for the work it started. */
    static void later(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** Logs the seed user in as the app would find it: a token in the preferences. */
    static void login(String userId) {
        String t = "t-" + userId;
        b.tokens.put(t, userId);
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setToken(t);
    }

    static ActivityController<MainActivity> main() throws Exception {
        ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return m;
    }

    /** The view of main's fragment of that class. */
    static View frag(MainActivity m, Class<?> fragment) {
        return m.getFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    /** Clicks the bottom tab and returns the shown fragment's view. */
    static View tab(MainActivity m, int tabId, Class<?> fragment) throws Exception {
        click(m.findViewById(tabId));
        return frag(m, fragment);
    }

    static void click(View v) throws Exception {
        v.performClick();
        settle();
    }

    static void click(View root, int id) throws Exception {
        click(root.findViewById(id));
    }

    static void item(View root, int listId, int position) throws Exception {
        ((AdapterView<?>) root.findViewById(listId)).performItemClick(null, position, 0);
        settle();
    }

    /** The text of the view textId in each row the list's adapter builds. */
    static List<String> rows(View root, int listId, int textId) {
        AdapterView<?> l = root.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) out.add(text(l.getAdapter().getView(i, null, l), textId));
        return out;
    }

    /** The row the list's adapter builds at position. */
    static View row(View root, int listId, int position) {
        AdapterView<?> l = root.findViewById(listId);
        return l.getAdapter().getView(position, null, l);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The next started activity's class name and the extras given, as "Class k=v ...". */
    static String started(Activity a) {
        Intent i = nextStarted(a);
        if (i == null) return null;
        StringBuilder s = new StringBuilder(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        if (i.getExtras() != null) for (String k : new java.util.TreeSet<>(i.getExtras().keySet())) s.append(' ').append(k).append('=').append(i.getExtras().get(k));
        return s.toString();
    }
}
