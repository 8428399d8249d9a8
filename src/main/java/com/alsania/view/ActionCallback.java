package com.alsania.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.alsania.adapter.GuideDialogAdapter;
import com.alsania.database.FoxMessageDao;
import com.alsania.domain.GuideMessageInfo;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide-message popup (弹窗管理器): one at a time, it lists the stored guide messages of the
 * logged-in user in a floating window over the app. ShowselfService shows it when the server
 * reports messages; it waits (pending) while the app is in the background and shows again after.
 */
public class ActionCallback {

    /** Whether the popup may show at all. */
    public static boolean enabled = true;

    @SuppressLint("StaticFieldLeak")
    private static ActionCallback current;

    private final Context context;
    private Dialog dialog;
    private boolean pending;

    private ActionCallback(Context context) {
        this.context = context;
    }

    public static boolean hasInstance() {
        return current != null;
    }

    public static ActionCallback getInstance() {
        return current;
    }

    public static synchronized ActionCallback getInstance(Context context) {
        if (current == null) {
            current = new ActionCallback(context);
        }
        return current;
    }

    public static ActionCallback getCurrent() {
        return current;
    }

    /** Whether the popup is on screen now. */
    public static boolean isActive() {
        return current != null && current.dialog != null && current.dialog.isShowing();
    }

    /** Whether the popup was put off (app in background) and waits to show again. */
    public boolean isPending() {
        return pending;
    }

    /** Shows the stored guide messages unless the popup is off or there are none. */
    public void show() {
        if (!enabled) {
            return;
        }
        List<GuideMessageInfo> messages = loadMessages();
        if (messages.isEmpty()) {
            dismiss();
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context, com.sjmedia.R.style.dialog);
            if (!(context instanceof android.app.Activity)) {
                dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE);
            }
            dialog.setCanceledOnTouchOutside(true);
        }
        View view = View.inflate(context, R.layout.fox_list_dialog, null);
        ListView list = view.findViewById(R.id.lv_fox_dialog_messages);
        list.setAdapter(new GuideDialogAdapter(context, messages, this, dialog));
        dialog.setContentView(view);
        pending = false;
        dialog.show();
    }

    /** Shows at once what waited. */
    public void showNow() {
        show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The app went to the background: a shown popup goes and waits to come back. */
    public void onAppBackground() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            pending = true;
        }
    }

    /** A guide message was handled (and left the store): show the rest, or close when none is left. */
    public void onGuideHandled() {
        if (dialog != null && dialog.isShowing()) {
            show();
        }
    }

    /** Logout: the popup goes with what it held. */
    public void clear() {
        dismiss();
        pending = false;
        current = null;
    }

    /** Account switch: the popup starts again for the new user. */
    public void reset() {
        clear();
    }

    @SuppressWarnings("unchecked")
    private List<GuideMessageInfo> loadMessages() {
        int uid = PrefsStore.loadLoginInfo(context).getUserId();
        List<GuideMessageInfo> messages = FoxMessageDao.getInstance().getAllFoxMessages2(uid);
        return messages != null ? messages : new ArrayList<GuideMessageInfo>();
    }
}
