/*
 * Runs two bottom popups for the audio show activity. The first is a menu built from the
 * activity's current anchor. A menu item click opens the second, a conversation popup, and the
 * menu can stay open under it. Each popup ignores repeat opens while it is showing. Each popup's
 * dismiss listener nulls its own field and sends the notificationNumAction broadcast. toggle()
 * switches the menu using isMenuShowing(). onActivityResult2 passes activity results to the
 * conversation view, but only while its popup is showing.
 */
package com.alsania.show.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.alsania.domain.bean.ConversationParser;
import com.alsania.show.bean.AnchorBean;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppConfig;
import com.alsania.view.ChatNewMenuView;
import com.alsania.view.ChatNewView;
import com.alsania.view.ChatServiceCenterView;
import com.alsania.view.PopupDialog;

public class ChatMenuController implements LifecycleObserver {
    private AudioShowActivity activity;
    private View conversationView;
    private PopupDialog menuDialog;
    private PopupDialog conversationDialog;

    public ChatMenuController(AudioShowActivity activity) {
        this.activity = activity;
        register();
    }

    public void show() {
        if (menuDialog != null && menuDialog.isShowing()) {
            return;
        }
        menuDialog = new PopupDialog();
        // The menu reads activity.mCurrentAnchor once, when it is built. A later anchor change is
        // not seen until the menu is reopened.
        ChatNewMenuView menuView = new ChatNewMenuView(activity, activity.mCurrentAnchor);
        menuView.setOnItemClickListener((flag, args) -> {
            onMenuItemClick(flag, args);
        });
        menuDialog.show(activity, menuView, 1.0f, Gravity.BOTTOM, -1, -2, 0, R.style.dialog_transparent);
        menuDialog.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> onMenuDismissed(dialog));
    }

    /**
     * Passes the click straight on. showConversation does not read the flag.
     */
    private void onMenuItemClick(Boolean flag, Object[] param) {
        showConversation(flag, param);
    }

    /**
     * Only the menu field is cleared here, so an open conversation popup is left as it is.
     */
    private void onMenuDismissed(DialogInterface dialog) {
        activity.sendBroadcast(new Intent(AppConfig.notificationNumAction));
        menuDialog = null;
    }

    /**
     * params must have at least three entries. Entry 0 is a ConversationParser or null, entry 1 is
     * an AnchorBean or null, and entry 2 is an Integer given to ChatNewView.
     */
    private void showConversation(Boolean flag, Object[] params) {
        if (conversationDialog != null && conversationDialog.isShowing()) {
            return;
        }
        conversationDialog = new PopupDialog();
        // The conversation view gets this listener so it can close its own popup.
        View.OnClickListener m = v -> dismissConversation(v);
        ConversationParser m2 = null;
        if (params[0] != null) {
            m2 = (ConversationParser) params[0];
        }
        AnchorBean mAnchor = null;
        if (params[1] != null) {
            mAnchor = (AnchorBean) params[1];
        }

        // The view is kept in conversationView so that onActivityResult2 can reach it later.
        conversationView = new ChatNewView(activity, m2, mAnchor, m, (Integer) params[2]);
        conversationDialog.show(activity, conversationView, 1.0f, Gravity.BOTTOM, -1, -2, 0, R.style.dialog_transparent);
        conversationDialog.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> onConversationDismissed(dialog));
    }

    private void dismissConversation(View v) {
        if (conversationDialog != null && conversationDialog.isShowing()) {
            conversationDialog.dismiss();
        }
    }

    /**
     * Nulling both fields lets a later menu click open a new conversation popup.
     */
    private void onConversationDismissed(DialogInterface dialog) {
        conversationDialog = null;
        conversationView = null;
        activity.sendBroadcast(new Intent(AppConfig.notificationNumAction));
    }

    /**
     * A result reaches the view only if the conversation popup is showing and conversationView is
     * a ChatServiceCenterView. In every other case the result is dropped without notice.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        if (conversationDialog != null && conversationDialog.isShowing()) {
            if (conversationView != null) {
                if (conversationView instanceof ChatServiceCenterView) {
                    ((ChatServiceCenterView) conversationView).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    public boolean isMenuShowing() {
        // A null field means the menu was never opened, or it has been closed since.
        if (menuDialog == null) return false;
        return menuDialog.isShowing();
    }

    @Override
    public void onNewIntent() {}

    @Override
    public void onDestroy() {}

    /** Opens the menu, or closes it when it is showing. */
    public void toggle() {
        // Calling dismiss() runs onMenuDismissed through the listener set in show(), which nulls
        // menuDialog. The next toggle() then opens a new menu.
        if (isMenuShowing()) {
            menuDialog.dismiss();
        } else {
            show();
        }
    }
}
