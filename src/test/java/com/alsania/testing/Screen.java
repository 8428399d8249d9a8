package com.alsania.testing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** A window as a phone shows it: where its controls and texts lie, and touches on them. */
public final class Screen {

    private Screen() {
    }

    /**
     * The shown controls (clickable views) and texts (text views with text, image views with a picture) under
     * root that are 0 px, or lie outside root where no scrolling parent can bring them in.
     */
    public static List<String> faults(View root) {
        List<String> found = new ArrayList<>();
        collect(root, root, false, found);
        return found;
    }

    private static void collect(View root, View v, boolean scrolled, List<String> found) {
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0f) {
            return;
        }
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        boolean picture = v instanceof ImageView && ((ImageView) v).getDrawable() != null;
        if (v.isClickable() || text || picture) {
            Rect box = box(root, v);
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                found.add(name(v) + " is 0 px: " + box.toShortString());
            } else if (!scrolled && !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(box)) {
                found.add(name(v) + " is off the screen: " + box.toShortString());
            }
        }
        if (v instanceof ViewGroup) {
            boolean scrolls = scrolled || v instanceof ScrollView || v instanceof NestedScrollView
                    || v instanceof HorizontalScrollView || v instanceof AbsListView || v instanceof RecyclerView
                    || v instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(root, ((ViewGroup) v).getChildAt(i), scrolls, found);
            }
        }
    }

    /** Where v lies in root's window. */
    private static Rect box(View root, View v) {
        int[] at = new int[2];
        int[] rootAt = new int[2];
        v.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        return new Rect(at[0] - rootAt[0], at[1] - rootAt[1], at[0] - rootAt[0] + v.getWidth(),
                at[1] - rootAt[1] + v.getHeight());
    }

    /**
     * Touches the middle of target as a finger does, through root (its window's top view), and runs the main
     * looper. Fails when target is 0 px or off the screen, or when the touch lands on another view.
     */
    public static void tap(View root, View target) {
        Rect box = box(root, target);
        if (box.isEmpty() || !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(box.centerX(), box.centerY())) {
            throw new AssertionError(name(target) + " can't be touched: " + box.toShortString());
        }
        boolean[] reached = {false};
        target.setOnTouchListener((view, event) -> {
            reached[0] = true;
            return false;
        });
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, box.exactCenterX(), box.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, box.exactCenterX(), box.exactCenterY(), 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        target.setOnTouchListener(null);
        if (!reached[0]) {
            throw new AssertionError("a touch on " + name(target) + " at " + box.toShortString() + " lands on another view");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view's id name and class, for messages. */
    private static String name(View v) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = "@" + v.getResources().getResourceEntryName(v.getId()) + " ";
            } catch (RuntimeException e) {
                id = "#" + Integer.toHexString(v.getId()) + " ";
            }
        }
        String label = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return id + v.getClass().getSimpleName() + label;
    }
}
