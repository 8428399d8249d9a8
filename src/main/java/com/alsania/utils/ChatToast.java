/*
 * Shows one chat-notification popup at the top of the foreground Activity and closes it after
 * three seconds or on request. The static dialog and handler are shared by every call, so while a
 * popup is showing, a new call only swaps its text. The dismiss listener clears both fields and
 * any pending callbacks, so the next call starts fresh.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.view.PopupDialog;

/**
 * 聊天消息toast
 */

public class ChatToast {
    private static PopupDialog dialog;
    private static Handler handler;

    /**
     * 弹出toast
     */
    public static void showChatToast(View.OnClickListener onClickListener) {
        ActivityStack.pruneFinished();
        Activity topActivity = ActivityStack.topActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        String msg = ShowSelfApp.getInstance2().getString(R.string.chat_toast_text);

        // Reusing the popup that is already showing keeps its original click listener and
        // auto-close timer; only the text changes.
        if (dialog != null && dialog.isShowing()) {
            TextView textView = dialog.getContentView().findViewById(R.id.tv_text);
            textView.setText(msg);
        } else {
            dialog = new PopupDialog();
            View view = LayoutInflater.from(ShowSelfApp.getContext()).inflate(R.layout.chat_toast_layout,null);
            TextView textView = view.findViewById(R.id.tv_text);
            textView.setText(msg);
            view.setOnClickListener(onClickListener);
            dialog.show(topActivity, view, 1.0f, Gravity.TOP, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.style.chat_notification_dialog_window_style, R.style.dialog_transparent);
            dialog.setOnDismissListener((DialogInterface dialog) -> onToastDismissed(dialog));
            // new Handler() binds to the calling thread's Looper, so this path must run on a
            // thread that has one, normally the main thread.
            handler = new Handler();
            handler.postDelayed(ChatToast::dismissChatToast, 3000);
        }
    }

    private static void onToastDismissed(DialogInterface dialog1) {
        dialog = null;
        if (handler != null) {
            // Dropping every pending callback stops an old three-second close from firing against
            // a popup shown later.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 关闭toast
     */
    public static void dismissChatToast() {
        try {
            if (dialog != null && dialog.isShowing()) {
                Context context = dialog.getContentView().getContext();
                if (context instanceof Activity) {
                    // The dismiss is skipped for a finishing or destroyed Activity, whose window
                    // can no longer be removed normally. The finally block forgets the dialog
                    // either way, and any exception is swallowed.
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
        } finally {
            dialog = null;
        }
    }
}
