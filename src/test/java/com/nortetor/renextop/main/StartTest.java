package com.nortetor.renextop.main;

import static com.nortetor.renextop.main.Ui.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonPrimitive;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.MainActivity;
import com.nortetor.renextop.activity.StartPageActivity;
import com.nortetor.renextop.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Job 1: the splash, the saved ad with its countdown and skip, the ad url saved by main, the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashAdSkipAndUpdateCheck() throws Exception {
        Backend b = setUp();
        String ad = b.db.get("adpic").getAsString();
        // First run: nothing saved, so the fade ends in main, which saves the ad url; 1.0 is not retired.
        StartPageActivity s = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        later(1600);
        Intent next = nextStarted(s);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(s.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        assertTrue(((android.widget.ListView) main.findViewById(R.id.listView_video)).getAdapter().getCount() > 0);
        assertEquals(ad, PreferenceUtil.getInstance(s).getAdpicurl("adpicurl", ""));
        assertNull(ShadowDialog.getLatestDialog());
        // Next run: the saved ad shows with the countdown, and skip opens main. Here frames stand still
        // while the ad loads, as its load takes less than the fade's 1.5 s.
        ShadowChoreographer.setPaused(true);
        ActivityController<StartPageActivity> c = Robolectric.buildActivity(StartPageActivity.class).create();
        s = c.get();
        final ImageView adpic = s.findViewById(R.id.iv_adpic);
        waitFor(() -> adpic.getDrawable() != null);
        ShadowChoreographer.setPaused(false);
        c.start().resume().visible();
        later(1600);
        assertEquals(View.VISIBLE, adpic.getVisibility());
        assertNull(nextStarted(s));
        later(1000);
        assertTrue(text(s.getWindow().getDecorView(), R.id.tv_jumpad), text(s.getWindow().getDecorView(), R.id.tv_jumpad).matches("[0-4]秒跳过"));
        s.findViewById(R.id.tv_jumpad).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(s).getComponent().getClassName());
        later(5000);
        assertNull(nextStarted(s));
        // A retired version gets the update dialog, but not once main is gone.
        b.db.getAsJsonArray("retiredVersions").add(new JsonPrimitive("1.0"));
        synchronized (b) {
            Robolectric.buildActivity(MainActivity.class).setup().destroy();
        }
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(s.getString(R.string.a_new_version), text(d.getWindow().getDecorView(), R.id.dialog_content));
    }
}
