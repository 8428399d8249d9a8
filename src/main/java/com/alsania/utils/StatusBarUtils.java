/*
 * Three ways of styling the status bar are offered: a solid colour (optionally darkened), a
 * transparent bar with the page drawn under it (optionally pushing a view down by the bar's
 * height), and that transparent bar plus a placeholder view sized and coloured as the bar. Dark
 * icons are a separate flag on the decor view's system UI visibility, set by setLightStatusBar,
 * which the combined forms call after making the bar transparent. Every method is static and keeps
 * no state of its own; what it changes lives on the window and the views passed in.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: 颜色、透明/沉浸、亮色(深色图标)模式和高度。
 * The screens call the same few operations under many names; each name hands on to one of them.
 */
public class StatusBarUtils {

    // ---- height and screen size ----

    public static int getStatusBarHeight() {
        // The height comes from the platform's own status_bar_height dimension, looked up by name
        // in the system resources so no Context is needed; where that resource is absent the id is
        // 0 and the height 0.
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getHeight() {
        return getStatusBarHeight();
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    // ---- support checks ----

    /** Whether the status bar can take a colour and dark icons (API 23+). */
    public static boolean isSupported(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; the activity argument is not read,
        // so a null activity still gets an answer.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isStatusBarColorSupported(Activity activity) {
        return isSupported(activity);
    }

    public static boolean isStatusBarSupported(Activity activity) {
        return isSupported(activity);
    }

    public static boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Turns on dark icons where supported; tells whether they are on. */
    public static boolean isLightStatusBarSupported(Activity activity) {
        // Not a pure query: on API 23+ with an activity it adds the dark-icon flag to the decor
        // view and returns true.
        return setLightStatusBar(activity, true);
    }

    /**
     * Like isLightStatusBarSupported, this turns dark icons on rather than reading whether they
     * are on.
     */
    public static boolean isLightMode(Activity activity) {
        return setLightStatusBar(activity, true);
    }

    // ---- light mode (dark icons on a light bar) ----

    /** Sets or clears dark status-bar icons; returns false where the system can't show them. */
    public static boolean setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || !isSupported(activity)) {
            return false;
        }
        // Only the light-status-bar bit is changed; the other visibility flags already on the
        // decor view, such as the layout flags the transparent forms set, are read first and kept.
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }

    /**
     * Only ever adds the dark-icon flag, never clears it; the activity is only passed to the
     * version check, so a window alone is enough.
     */
    public static boolean setLightStatusBarMode(Activity activity, Window window) {
        if (window == null || !isSupported(activity)) {
            return false;
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /**
     * From here to setDarkStatusText every name passes light through unchanged, so true means dark
     * icons even for setDarkMode; the void names drop the result.
     */
    public static boolean trySetLightStatusBar(Activity activity, boolean light) {
        return setLightStatusBar(activity, light);
    }

    public static boolean setStatusBarLightMode(Activity activity, boolean light) {
        return setLightStatusBar(activity, light);
    }

    public static boolean isLightStatusBar(Activity activity, boolean light) {
        return setLightStatusBar(activity, light);
    }

    public static boolean applyStatusBarMode(Activity activity, boolean light) {
        return setLightStatusBar(activity, light);
    }

    public static void setStatusBarMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setDarkMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarTextDark(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarDarkText(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarDarkFont(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setDarkStatusText(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    // ---- solid colour ----

    public static void setStatusBarColor(Window window, Activity activity, int color, int alpha) {
        // Window.setStatusBarColor needs API 21; below that, or with no window, nothing changes.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The bar's colour is painted only while the window draws system bar backgrounds, and a
        // translucent-status flag left on would override it, so one is added and the other cleared
        // before the colour is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(withAlpha(color, alpha));
    }

    /** Paints the status bar; alpha 0..255 darkens the colour (0 keeps it). */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        if (activity != null) {
            setStatusBarColor(activity.getWindow(), activity, color, alpha);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color, 0);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color, 0);
    }

    public static void setColor(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, color, alpha);
    }

    // ---- transparent bar, content drawn under it ----

    /** Draws the page under a transparent status bar; the given view (if any) is pushed below it. */
    public static void setStatusBarColor(Activity activity, int alpha, View offsetView) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the page extend under the status bar, and LAYOUT_STABLE keeps the
        // insets the layout sees steady as system bars show and hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Unlike the solid-colour form, alpha here is the opacity of a black bar: 0 fully clear,
        // 128 half-dark, 255 solid black.
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        if (offsetView != null) {
            // The page now starts at the top of the screen, so the view (often a title bar) is
            // pushed below the bar's area.
            fitTitleBar(activity, offsetView);
        }
    }

    /**
     * These aliases pass alpha and offsetView straight through to the transparent-bar form above.
     */
    public static void setStatusBar(Activity activity, int alpha, View offsetView) {
        setStatusBarColor(activity, alpha, offsetView);
    }

    public static void setTransparentForView(Activity activity, int alpha, View offsetView) {
        setStatusBarColor(activity, alpha, offsetView);
    }

    public static void setTranslucentForView(Activity activity, int alpha, View offsetView) {
        setStatusBarColor(activity, alpha, offsetView);
    }

    public static void setTranslucent(Activity activity, int alpha, View offsetView) {
        setStatusBarColor(activity, alpha, offsetView);
    }

    public static void setStatusBarAlpha(Activity activity, int alpha, View offsetView) {
        setStatusBarColor(activity, alpha, offsetView);
    }

    /**
     * Alpha 0 gives a fully clear bar; the view is still pushed below it.
     */
    public static void setStatusBar(Activity activity, View offsetView) {
        setStatusBarColor(activity, 0, offsetView);
    }

    public static void setStatusBarImmersive(Activity activity, View offsetView) {
        setStatusBarColor(activity, 0, offsetView);
    }

    public static void setImmersive(Activity activity, View offsetView) {
        setStatusBarColor(activity, 0, offsetView);
    }

    public static void setStatusBarStyle(Activity activity, View offsetView) {
        setStatusBarColor(activity, 0, offsetView);
    }

    public static void setDialogStatusBar(Activity activity, View offsetView) {
        setStatusBarColor(activity, 0, offsetView);
    }

    public static void setStatusBarTransparent(Activity activity, View offsetView) {
        setStatusBarColor(activity, 0, offsetView);
    }

    /**
     * No view is passed, so nothing is pushed down; the caller's layout has to leave room for the
     * bar itself.
     */
    public static void setStatusBar(Activity activity) {
        setStatusBarColor(activity, 0, null);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setStatusBarColor(activity, 0, null);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setStatusBarColor(activity, 0, null);
    }

    /** Transparent bar over the page, with dark icons when {@code light}. */
    public static void setImmersive(Activity activity, boolean light) {
        // The transparent bar comes first and the dark-icon flag second; setLightStatusBar reads
        // the decor flags afresh, so the layout flags just set are kept.
        setStatusBarColor(activity, 0, null);
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarTransparent(Activity activity, boolean light) {
        setImmersive(activity, light);
    }

    public static void setStatusBar(Activity activity, boolean light) {
        setImmersive(activity, light);
    }

    /** Adds the status bar's height to the view's top padding (and height when fixed). */
    public static void fitTitleBar(Activity activity, View view) {
        if (view == null) {
            return;
        }
        // Each call adds the height again, so calling this twice on one view offsets it twice.
        int h = getStatusBarHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed pixel height is grown; MATCH_PARENT and WRAP_CONTENT are negative and
        // skipped, and a wrapping view grows with its padding anyway. With a 72px bar, a 120px
        // title bar becomes 192px and its content moves down 72px, keeping its former height below
        // the bar.
        if (lp != null && lp.height > 0) {
            lp.height += h;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + h, view.getPaddingRight(),
                view.getPaddingBottom());
    }

    // ---- transparent bar with a placeholder view of the bar's height ----

    /**
     * Draws the page under a transparent status bar and gives {@code statusBarView} the bar's
     * height and the colour {@code colorRes}; dark icons when {@code light}.
     */
    public static void setStatusBarColor(Activity activity, View statusBarView, int colorRes, boolean light) {
        if (activity == null) {
            return;
        }
        // Alpha 0 and no offset view: the bar is fully clear and the placeholder view beneath
        // stands in for its colour.
        setStatusBarColor(activity, 0, null);
        setLightStatusBar(activity, light);
        if (statusBarView != null) {
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            // Without layout params the placeholder keeps its own height but still gets the
            // colour.
            if (lp != null) {
                lp.height = getStatusBarHeight();
                statusBarView.setLayoutParams(lp);
            }
            // colorRes is a colour resource id, resolved through the activity's resources, not a
            // colour value.
            statusBarView.setBackgroundColor(activity.getResources().getColor(colorRes));
        }
    }

    /**
     * These aliases all forward to the placeholder form with the same arguments.
     */
    public static void setStatusBar(Activity activity, View statusBarView, int colorRes, boolean light) {
        setStatusBarColor(activity, statusBarView, colorRes, light);
    }

    public static void setLightMode(Activity activity, View statusBarView, int colorRes, boolean light) {
        setStatusBarColor(activity, statusBarView, colorRes, light);
    }

    public static void setDarkMode(Activity activity, View statusBarView, int colorRes, boolean light) {
        setStatusBarColor(activity, statusBarView, colorRes, light);
    }

    public static void setStatusBarViewColor(Activity activity, View statusBarView, int colorRes, boolean light) {
        setStatusBarColor(activity, statusBarView, colorRes, light);
    }

    public static void setStatusBarView(Activity activity, View statusBarView, int colorRes, boolean light) {
        setStatusBarColor(activity, statusBarView, colorRes, light);
    }

    public static void setSolidStatusBar(Activity activity, View statusBarView, int colorRes, boolean light) {
        setStatusBarColor(activity, statusBarView, colorRes, light);
    }

    public static void setImmersiveStatusBar(Activity activity, View statusBarView, int colorRes, boolean light) {
        setStatusBarColor(activity, statusBarView, colorRes, light);
    }

    public static void applyImmersiveBar(Activity activity, View statusBarView, int colorRes, boolean light) {
        setStatusBarColor(activity, statusBarView, colorRes, light);
    }

    /**
     * Darkens toward black by alpha/255 and returns an opaque colour, dropping the input's own
     * alpha. Rounding adds 0.5 before truncating: rgb(200,100,50) with alpha 51 gives factor 0.8,
     * so 160,80,40, that is 0xFFA05028; alpha 255 gives black.
     */
    private static int withAlpha(int color, int alpha) {
        // Alpha 0 returns the colour unchanged, including its own alpha.
        if (alpha == 0) {
            return color;
        }
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
