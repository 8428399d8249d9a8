/*
 * Detects the soft keyboard by comparing the visible height of an activity's decor view on each
 * global layout pass. A drop of more than 200 px from the recorded height is reported as shown,
 * and a rise of more than 200 px as hidden, each with the size of the change. attach registers the
 * layout listener and detach unregisters it and drops all references. The listener is read on
 * every pass, so setListener works before or after attach.
 */
package com.alsania.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * android软键盘软键盘弹出的动态监听类
 */
public class SoftKeyboardWatcher {

    private Activity activity;
    private View decorView;
    /**
     * A value of 0 means no baseline has been recorded yet; detach does not reset it, so a reused
     * watcher compares against its old height.
     */
    private int lastHeight;
    private KeyboardListener listener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;


    public SoftKeyboardWatcher() {
    }

    public void attach(Activity activity) {
        this.activity = activity;
        decorView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);

                        // Uses the height of the visible display frame, which shrinks when the
                        // keyboard covers part of the window.
                        int h = r.height();
                        // 如果是第一次初始化,给lasHeight赋值,并返回，待下次调用时再比较
                        if (lastHeight == 0) {
                            lastHeight = h;
                            return;
                        }
                        // 如果相等，则什么也不做
                        if (lastHeight == h) {
                            return;
                        }
                        // 如果此时的高度比之前的高度小200以上，认为是键盘弹出
                        if (lastHeight - h > 200) {
                            if (listener != null) {
                                listener.onKeyboardShown(lastHeight - h);
                            }
                            lastHeight = h;
                        } else if ((h - lastHeight) > 200) {
                            if (listener != null) {
                                listener.onKeyboardHidden(h - lastHeight);
                            }
                            lastHeight = h;
                        }
                    }
                };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void detach() {
        if (decorView != null) {
            // removeGlobalOnLayoutListener is the older name of removeOnGlobalLayoutListener and
            // removes the listener registered in attach.
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            layoutListener = null;
            decorView = null;
        }
        if (activity != null) {
            activity = null;
        }
        if (listener != null) {
            listener = null;
        }
    }


    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * 键盘监听接口
     */
    public interface KeyboardListener {

        /**
         * 键盘弹出
         *
         * @param inputHeight : 可见区域高度的变化值
         */
        public void onKeyboardShown(int inputHeight);

        /**
         * 键盘隐藏
         *
         * @param inputHeight : 可见区域高度的变化值
         */
        public void onKeyboardHidden(int inputHeight);

    }

}
