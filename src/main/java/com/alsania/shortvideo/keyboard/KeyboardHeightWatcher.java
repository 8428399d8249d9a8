/*
 * Detects the soft keyboard by checking the visible window height on every global layout of the
 * activity's decor view. keyboardHeight really stores the last accepted visible height. A drop of
 * more than 200 px reports shown and a rise of more than 200 px reports hidden, and each report
 * moves that baseline. attach builds the watcher and sets its otherwise private listener.
 */
package com.alsania.shortvideo.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {
    private View rootView;
    private int keyboardHeight;
    private KeyboardListener listener;

    public KeyboardHeightWatcher(final Activity activity) {
        this.rootView = activity.getWindow().getDecorView();
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.height();
                // The first layout only records a baseline height.
                if (keyboardHeight == 0) {
                    keyboardHeight = displayHeight;
                    return;
                }
                if (keyboardHeight == displayHeight) {
                    return;
                }
                // With a baseline of 1800 and a new height of 1100, 700 is reported as shown and
                // 1100 becomes the baseline. Smaller changes such as 150 are ignored and leave the
                // baseline as it was.
                if (keyboardHeight - displayHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(keyboardHeight - displayHeight);
                    }
                    keyboardHeight = displayHeight;
                    return;
                }
                if (displayHeight - keyboardHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(displayHeight - keyboardHeight);
                    }
                    keyboardHeight = displayHeight;
                }
            }
        });
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public static void attach(Activity activity, KeyboardListener keyboardListener) {
        new KeyboardHeightWatcher(activity).setListener(keyboardListener);
    }

    public interface KeyboardListener{
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int gapHeight);
    }
}
