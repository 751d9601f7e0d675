package com.nortetor.renextop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app inside Robolectric against the backend stand-in: the manifest's LAUNCHER activity
 * (or the activity named by -Dapp.start, as Android starts one that nothing in the app opens), then
 * the steps of -Dapp.steps, comma separated: "id" clicks the view (in the screen, its latest popup or
 * dialog), "id=text" types into it, "id#N" clicks row N of a list or grid ("id#N/child" the view in
 * that shown row), and "pick=path[@seconds]" answers the open gallery or file picker with that file
 * (a clip of that many seconds, as the media framework would read it). A started activity is followed; a finished one hands its result to its
 * caller. Prints each screen's view tree and writes target/launch-N.png.
 *
 *   mvn -q test -Dtest=LaunchApp [-Dapp.start=RefundActivity] [-Dapp.steps=tv_login,et_phone=13800000001] [-Dapp.wait=3000]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /** Open screens, top first: each the activity, the activity that started it, and its intent. */
    private final Deque<Object[]> screens = new ArrayDeque<>();
    /** The picker the top screen is waiting on: the activity and the intent it started. */
    private Object[] picker;
    private int toastsSeen;

    @Test
    public void launch() throws Exception {
        TestSupport.setUp();
        Robolectric.setupContentProvider(TestSupport.Media.class, "media");
        // The device's player: Robolectric decodes no media, so every address plays as a 10 s clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        String named = System.getProperty("app.start", "");
        if (!named.isEmpty()) intent = new Intent().setClassName(ctx, ctx.getPackageName() + ".activity." + named);
        int step = 0;
        open(null, intent);
        show(top(), step);
        for (String s : System.getProperty("app.steps", "").split(",")) {
            if (s.trim().isEmpty()) continue;
            String[] kv = s.trim().split("=", 2);
            Activity activity = top();
            if (kv[0].equals("pick")) {
                System.out.println("pick " + kv[1]);
                String[] file = kv[1].split("@", 2);
                if (file.length == 2) {
                    for (int t = 0; t < Integer.parseInt(file[1]); t++) {
                        ShadowMediaMetadataRetriever.addFrame(file[0], t * 1000000L, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
                    }
                    ShadowMediaMetadataRetriever.addMetadata(file[0], MediaMetadataRetriever.METADATA_KEY_DURATION, file[1] + "000");
                }
                activity = (Activity) picker[0];
                shadowOf(activity).receiveResult((Intent) picker[1], Activity.RESULT_OK, new Intent().setData(TestSupport.uri(new File(file[0]))));
            } else {
                String[] row = kv[0].split("#", 2);
                int id = ctx.getResources().getIdentifier(row[0], "id", ctx.getPackageName());
                View v = id == 0 ? null : find(activity, id);
                if (v == null) throw new AssertionError("no view with id " + kv[0] + " in " + activity);
                System.out.println((kv.length == 2 ? "type " : "click ") + s.trim());
                if (kv.length == 2) {
                    ((TextView) v).setText(kv[1]);
                } else if (row.length == 2 && row[1].contains("/")) {
                    String[] sub = row[1].split("/", 2);
                    View in = ((ViewGroup) v).getChildAt(Integer.parseInt(sub[0]));
                    in.findViewById(ctx.getResources().getIdentifier(sub[1], "id", ctx.getPackageName())).performClick();
                } else if (row.length == 2) {
                    int n = Integer.parseInt(row[1]);
                    ((AdapterView<?>) v).performItemClick(null, n, ((AdapterView<?>) v).getItemIdAtPosition(n));
                } else {
                    v.performClick();
                }
            }
            pause();
            follow(activity);
            show(top(), ++step);
        }
    }

    private Activity top() {
        return (Activity) screens.peek()[0];
    }

    /** The view in the screen, else in its latest popup window, else in its latest dialog. */
    private static View find(Activity a, int id) {
        View v = a.findViewById(id);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (v == null && popup != null && popup.isShowing()) v = popup.getContentView().findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return v == null && dialog != null && dialog.isShowing() ? dialog.findViewById(id) : v;
    }

    private static void pause() throws Exception {
        TestSupport.settle();
        long end = System.currentTimeMillis() + Long.getLong("app.wait", 0);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Activity caller, Intent intent) throws Exception {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start " + intent.getComponent().flattenToShortString());
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        screens.push(new Object[]{a, caller, intent});
        pause();
        follow(a);
    }

    /** Opens the screen the activity started, or keeps the picker it opened; closes finished screens, handing their results back. */
    private void follow(Activity a) throws Exception {
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(a, next);
        } else if (next != null) {
            picker = new Object[]{a, next};
        }
        while (screens.size() > 1 && top().isFinishing()) {
            Object[] done = screens.pop();
            Activity caller = (Activity) done[1];
            System.out.println("back to " + caller.getClass().getSimpleName());
            shadowOf(caller).receiveResult((Intent) done[2], shadowOf((Activity) done[0]).getResultCode(),
                    shadowOf((Activity) done[0]).getResultIntent());
            pause();
            follow(caller);
        }
    }

    private void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (toastsSeen < toasts.size()) System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        toastsSeen = toasts.size();
        System.out.println("== " + activity.getClass().getName() + " ==");
        dump(root, "");
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/launch-" + step + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + out.getAbsolutePath() + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                // framework or generated id without a name
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        Drawable d = v instanceof ImageView ? ((ImageView) v).getDrawable() : null;
        if (d != null) text = " <image " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight() + ">";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
