package com.nortetor.renextop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.nortetor.renextop.TestSupport;
import com.nortetor.renextop.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Shared by the account tests: logging a seed user in, starting screens, reading what they started. */
final class Acc {
    private Acc() {
    }

    static PreferenceUtil prefs() {
        return PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Logs the seed user in as a login would leave it: a token on the stand-in and in the preferences. */
    static String login(Backend b, String userId) {
        String t = "tok-" + userId;
        b.tokens.put(t, userId);
        prefs().setToken(t);
        return t;
    }

    static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        try {
            TestSupport.settle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return a;
    }

    /** The next Intent the activity started, which must be for screen c. */
    static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started, expected " + c.getSimpleName(), i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Starts the screen that a last started. */
    static <T extends Activity> T follow(Activity a, Class<T> c) {
        return start(c, next(a, c));
    }

    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** Clicks a view of the latest PopupWindow, then settles. */
    static void clickInPopup(int id) throws Exception {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(id).performClick();
        TestSupport.settle();
    }

    static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }
}
