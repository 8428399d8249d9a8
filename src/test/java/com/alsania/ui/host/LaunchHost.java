/*
 * Opens the app the way a launcher would and reports what appears, using native graphics and a
 * paused looper. It resolves the launcher activity and starts it, then advances virtual time so
 * that delayed startup work runs. It then composes the activity window and any dialog windows into
 * one PNG and prints each window's view tree. rootViews supplies the windows, and print walks each
 * tree.
 */
package com.alsania.ui.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host: Robolectric creates the Application named in the manifest, then this opens the
 * launcher activity as a launcher does (the MAIN/LAUNCHER intent resolved by the package
 * manager), draws the screen it shows to target/launch.png and prints its view tree, dialogs'
 * windows included. Run: mvn -B -q -o verify -Dtest=LaunchHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchHost {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Asks the package manager for activities matching MAIN and LAUNCHER within the app's own
        // package.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertNotNull(found);
        if (found.isEmpty()) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        }
        // When several activities match, the first one returned is used.
        ResolveInfo info = found.get(0);
        // Uses the same action and category plus the flags a launcher sets, pinned to the resolved
        // class.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        System.out.println("launcher activity: " + cls.getName());

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch);
        controller.setup();
        // Ten steps of 500 ms advance the paused main looper by 5 seconds of virtual time, so
        // delayed startup tasks get to run.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Runs anything that became due during the last step.
        shadowOf(Looper.getMainLooper()).idle();

        Activity shown = controller.get();
        // peek leaves the intent queued and only reports whether the screen moved on to another
        // activity.
        Intent next = shadowOf(app).peekNextStartedActivity();
        System.out.println("activity shown: " + shown.getClass().getName()
                + (shown.isFinishing() ? " (finishing)" : ""));
        if (next != null) {
            System.out.println("activity started next: " + next.getComponent());
        }

        // The activity's decor view is moved to the front so it is painted first and dialog
        // windows land on top of it. If the window list could not be read, the decor view is still
        // added.
        List<View> roots = rootViews();
        View top = shown.getWindow().getDecorView();
        roots.remove(top);
        roots.add(0, top);
        int w = 1080;
        int h = 1920;
        // The bitmap is ARGB_8888 at a fixed 1080 by 1920, and the white fill shows through any
        // transparent areas.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            if (root == top) {
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, w, h);
                root.draw(canvas);
                continue;
            }
            // a dialog's window: dimmed backdrop, the window centred at its own size
            canvas.drawARGB(0x80, 0, 0, 0);
            // Dialogs are measured at no more than 90 percent of the screen: 1080 * 9 / 10 = 972
            // wide and 1920 * 9 / 10 = 1728 high.
            root.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h * 9 / 10, View.MeasureSpec.AT_MOST));
            // Centres the window; for example, an 800 pixel wide dialog gets left = (1080 - 800) /
            // 2 = 140.
            int left = (w - root.getMeasuredWidth()) / 2;
            int topY = (h - root.getMeasuredHeight()) / 2;
            root.layout(left, topY, left + root.getMeasuredWidth(), topY + root.getMeasuredHeight());
            // View.draw paints from its own origin, so the canvas is shifted to the window's
            // position and then restored for the next window.
            canvas.save();
            canvas.translate(left, topY);
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        for (View root : roots) {
            System.out.println("window " + root.getClass().getName());
            print(root, "  ");
        }
    }

    /** The windows on screen, the activity's first and dialogs' after it. */
    private static List<View> rootViews() {
        // Reads the hidden mViews list of WindowManagerGlobal by reflection, which holds the root
        // views of windows added in the process. On failure it prints the error and returns an
        // empty list.
        List<View> roots = new java.util.ArrayList<>();
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            // addAll copies the references into a new list, so launch can reorder it without
            // touching the field's own list.
            roots.addAll((List<View>) f.get(global));
        } catch (ReflectiveOperationException e) {
            System.out.println("window list unreadable: " + e);
        }
        return roots;
    }

    /**
     * Prints one line per view, indented two more spaces per depth level. Each line has the class
     * name, the id's entry name, quoted text for text views, and a gone or invisible mark when the
     * view is not visible.
     */
    private static void print(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" @").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
                // Ids with no resource entry, such as ids generated at runtime, make the lookup
                // throw and are printed in hex instead.
                line.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) {
            line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        // Recurses into each child in index order, so the whole tree under each window is printed.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
