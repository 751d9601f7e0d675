/*
 * Drives the Me tab of MainActivity in two states: logged in as u1 with an old name cached, and
 * logged out. In the logged-in test, the first screen still shows the cached name and hides the
 * level, even after the preferences have been rewritten with the fetched profile. A second
 * MainActivity, started with the ME extra, then shows the new values and opens the role-gated
 * screens. The logged-out test walks a table of entry views and the screen each one must start.
 */
package com.nortetor.renextop.account;

import static com.nortetor.renextop.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.*;

import org.junit.Test;

/** J1: the Me tab shows the cached profile, refreshes the cache, and gates its entries. */
public class AccountMeTabTest extends AccountBase {

    private MainActivity meTab() throws Exception {
        MainActivity m = start(MainActivity.class);
        while (shadowOf(m).getNextStartedActivity() != null) ;
        // The loop above drains every activity the launch queued, so later next() checks see only
        // what this click and later clicks start.
        click(m, R.id.img_main_tab5);
        return m;
    }

    @Test
    public void showsTheCacheThenRefreshesItAndGatesByRole() throws Exception {
        login("u1");
        prefs().setName("旧名");
        MainActivity m = meTab();
        // The label still holds the name set before launch, although the asserts below show the
        // preferences already hold the refreshed name.
        assertEquals("旧名", label(m, R.id.tv_nickname));
        assertEquals(View.GONE, m.findViewById(R.id.tv_dengji).getVisibility());
        assertEquals("滑板少年阿杰", prefs().getName());
        assertEquals(2, prefs().getInt("ROLE", 0));
        assertEquals("3", prefs().getString("level_name", ""));
        assertEquals(620, prefs().getInt("EXP", 0));
        // On this first screen the tap only toasts; the same tap on the second screen, started
        // after the refresh, opens MineActivity.
        click(m, R.id.imageView_my);
        toasted("请先去认证X-Star");

        m = start(MainActivity.class, intent(MainActivity.class).putExtra("ME", "ME"));
        assertEquals("滑板少年阿杰", label(m, R.id.tv_nickname));
        assertEquals("LV.3", label(m, R.id.tv_dengji));
        assertEquals("620", label(m, R.id.tv_exp));
        assertEquals(View.GONE, m.findViewById(R.id.imageView_suo).getVisibility());
        click(m, R.id.imageView_my);
        next(m, MineActivity.class);
        click(m, R.id.img_head);
        // Here SetActivity gets x_star 2, which matches the refreshed ROLE; logged out it gets 1.
        assertEquals(2, next(m, SetActivity.class).getIntExtra("x_star", 0));
        click(m, R.id.imageView_mybox);
        next(m, MyBOXActivity.class);
        click(m, R.id.tv_dengji);
        next(m, GradeActivity.class);
        click(m, R.id.imageView_videotape);
        assertNotNull(popupView(R.id.lin_gallery));
    }

    @Test
    public void loggedOutEntries() throws Exception {
        MainActivity m = meTab();
        assertEquals("点击登录", label(m, R.id.tv_nickname));
        // Each row pairs a clickable view id with the activity class its click must start, so the
        // loop casts both cells back from Object.
        Object[][] entries = {{R.id.tv_nickname, LoginOrRegisterActivity.class}, {R.id.img_head, LoginOrRegisterActivity.class},
                {R.id.imageView_mybox, LoginOrRegisterActivity.class}, {R.id.img_more, SetActivity.class},
                {R.id.lin_exp, ExpActivity.class}, {R.id.relative_exp, ExpActivity.class}, {R.id.lin_love, LoveActivity.class},
                {R.id.relative_love, LoveActivity.class}, {R.id.imageView_X_shop, MeXShopActivity.class},
                {R.id.imageView_sponsor_record, SponsorRecordActivity.class}};
        for (Object[] e : entries) {
            click(m, (Integer) e[0]);
            Intent i = next(m, (Class<?>) e[1]);
            // Only the settings entry carries an extra that is checked; logged out it is 1.
            if (e[1] == SetActivity.class) assertEquals(1, i.getIntExtra("x_star", 0));
        }
        // Logged out, the video-tape entry only toasts and starts nothing, whereas logged in it
        // opens the gallery popup.
        click(m, R.id.imageView_videotape);
        toasted("请先去认证X-Star");
        nothingStarted(m);
    }
}
