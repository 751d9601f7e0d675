package com.nortetor.renextop.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.TestSupport;
import com.nortetor.renextop.util.PreferenceUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Shared by the account tests: a fresh stand-in, logging a seed user in, starting screens, reading what they did. */
@RunWith(RobolectricTestRunner.class)
abstract class AccountBase {
    Backend b;

    @Before
    public void startBackend() throws Exception {
        b = TestSupport.setUp();
    }

    static PreferenceUtil prefs() {
        return PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Logs the seed user in as a login would leave it: a token on the stand-in and in the preferences. */
    String login(String userId) {
        String t = "tok-" + userId;
        b.tokens.put(t, userId);
        prefs().setToken(t);
        return t;
    }

    static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    static <T extends Activity> T start(Class<T> c) throws Exception {
        return start(c, intent(c));
    }

    static <T extends Activity> T start(Class<T> c, Intent i) throws Exception {
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestSupport.settle();
        return a;
    }

    /** The next Intent the activity started, which must be for screen c. */
    static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started, expected " + c.getSimpleName(), i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static void nothingStarted(Activity a) {
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Starts the screen that a started last. */
    static <T extends Activity> T follow(Activity a, Class<T> c) throws Exception {
        return start(c, next(a, c));
    }

    static String label(Activity a, int id) {
        return TestSupport.text(a.getWindow().getDecorView(), id);
    }

    /** The plain body text that a rule or agreement page shows below its title bar. */
    static String body(Activity a) {
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(root.getChildCount() - 1)).getText().toString();
    }

    static void toasted(String text) {
        assertTrue("no toast " + text, ShadowToast.showedToast(text));
    }

    /** A code other than the one the stand-in sent to the account. */
    String wrongCode(String account) {
        return b.codes.get(account).equals("0000") ? "1111" : "0000";
    }

    /** Taps "get code" as a user can: after any running countdown has ended. */
    static void getCode(Activity a) throws Exception {
        if (!a.findViewById(R.id.getcode_btn).isEnabled()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestSupport.click(a, R.id.getcode_btn);
    }

    static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static void clickInPopup(int id) throws Exception {
        popupView(id).performClick();
        TestSupport.settle();
    }
}
