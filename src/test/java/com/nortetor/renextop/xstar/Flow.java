package com.nortetor.renextop.xstar;

import static com.nortetor.renextop.TestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.TestSupport;
import com.nortetor.renextop.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import backend.Backend;

/** X-Star area test helpers: log in a seed user, answer pickers and hand screens' results back to their callers. */
final class Flow {

    private Flow() {
    }

    interface Step {
        void run(Activity a) throws Exception;
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static Backend setUp() throws Exception {
        Backend b = TestSupport.setUp();
        Robolectric.setupContentProvider(TestSupport.Media.class, "media");
        return b;
    }

    static void login(Backend b, String uid, int role) {
        b.tokens.put("tok-" + uid, uid);
        PreferenceUtil p = PreferenceUtil.getInstance(ctx());
        p.setToken("tok-" + uid);
        p.setString("ID", uid);
        p.setInt("ROLE", role);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent i) throws Exception {
        Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, i).setup().get();
        settle();
        return a;
    }

    static <T extends Activity> T start(Class<T> c) throws Exception {
        return start(new Intent(ctx(), c));
    }

    /** Opens the screen the caller has just started, drives it, then hands its result back to the caller. */
    static Activity child(Activity caller, Step step) throws Exception {
        Intent i = shadowOf(caller).getNextStartedActivity();
        Activity c = start(i);
        step.run(c);
        shadowOf(caller).receiveResult(i, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        settle();
        return c;
    }

    /** A small real file in the app's files dir. */
    static File file(String name) throws Exception {
        File f = new File(ctx().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A clip of the given seconds as the media framework would read it: its duration and a frame each second. */
    static File clip(String name, int seconds) throws Exception {
        File f = file(name);
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
        for (int s = 0; s < seconds; s++) {
            ShadowMediaMetadataRetriever.addFrame(f.getPath(), s * 1000000L, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        }
        return f;
    }

    /** Answers the picker the caller has just opened with the file, as the gallery does. */
    static void pick(Activity caller, File f) throws Exception {
        Intent i = shadowOf(caller).getNextStartedActivity();
        shadowOf(caller).receiveResult(i, Activity.RESULT_OK, new Intent().setData(TestSupport.uri(f)));
        settle();
    }

    /** Clicks the gallery row of the camera-or-gallery popup just shown. */
    static void gallery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_gallery).performClick();
        settle();
    }

    /** A row of the list as its adapter binds it (listeners included). */
    static View row(Activity a, int listId, int position) {
        AdapterView<?> l = a.findViewById(listId);
        return l.getAdapter().getView(position, null, l);
    }

    static void itemClick(Activity a, int listId, int position) throws Exception {
        AdapterView<?> l = a.findViewById(listId);
        l.performItemClick(null, position, position);
        settle();
    }

    static void longClick(Activity a, int listId, int position) throws Exception {
        ListView l = a.findViewById(listId);
        l.getOnItemLongClickListener().onItemLongClick(l, null, position, position);
        settle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int count(Activity a, int listId) {
        return ((AdapterView<?>) a.findViewById(listId)).getAdapter().getCount();
    }
}
