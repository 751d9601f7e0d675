package com.nortetor.renextop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app inside Robolectric against the backend stand-in: the manifest's LAUNCHER activity
 * (or the activity named by -Dapp.start, as Android starts one that nothing in the app opens), then
 * the steps of -Dapp.steps, each "id" (click) or "id=text" (type), comma separated; a started
 * activity is followed. Prints each screen's view tree and writes target/launch-N.png.
 *
 *   mvn -q test -Dtest=LaunchApp [-Dapp.start=RefundActivity] [-Dapp.steps=tv_login,et_phone=13800000001] [-Dapp.wait=3000]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestSupport.setUp();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        String named = System.getProperty("app.start", "");
        if (!named.isEmpty()) intent = new Intent().setClassName(ctx, ctx.getPackageName() + ".activity." + named);
        int step = 0;
        Activity activity = start(intent);
        show(activity, step);
        for (String s : System.getProperty("app.steps", "").split(",")) {
            if (s.trim().isEmpty()) continue;
            String[] kv = s.trim().split("=", 2);
            int id = activity.getResources().getIdentifier(kv[0], "id", ctx.getPackageName());
            View v = id == 0 ? null : activity.findViewById(id);
            if (v == null) throw new AssertionError("no view with id " + kv[0] + " in " + activity);
            if (kv.length == 2) {
                System.out.println("type " + kv[0] + " = " + kv[1]);
                ((TextView) v).setText(kv[1]);
            } else {
                System.out.println("click " + kv[0]);
                v.performClick();
            }
            pause();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) activity = start(next);
            show(activity, ++step);
        }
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
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start " + intent.getComponent().flattenToShortString());
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        pause();
        Intent next = shadowOf(a).getNextStartedActivity();
        return next != null && next.getComponent() != null ? start(next) : a;
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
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
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
