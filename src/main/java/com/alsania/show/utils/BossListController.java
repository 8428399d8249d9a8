/*
 * Shows a boss list for a room in a bottom popup that holds a ChatNewMainView. At most one popup
 * is open per controller at a time. The view gets a click listener that closes the popup. Closing
 * by any route clears the dialog and view fields and sends the notificationNumAction broadcast.
 */
package com.alsania.show.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.alsania.show.bean.BossListBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.AppConfig;
import com.alsania.view.ChatNewMainView;
import com.alsania.view.PopupDialog;

public class BossListController implements LifecycleObserver {
    private BaseActivity context;
    private View view;
    private PopupDialog dialog;

    public BossListController(BaseActivity activity) {
        context = activity;
        register();
    }

    public void show(BossListBean mBossListBean, int RoomID) {
        // Repeat calls while the popup is open are ignored, so a second dialog never stacks on the
        // first.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new PopupDialog();
        // ChatNewMainView gets this listener so its own controls can close the popup that contains
        // it.
        View.OnClickListener m = v -> dismissDialog(v);
        view = new ChatNewMainView(context, mBossListBean, m, RoomID);
        dialog.show(context, view, 1.0f, Gravity.BOTTOM, -1, -2, 0, R.style.dialog_transparent);
        dialog.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> onDialogDismissed(dialog));
    }

    private void dismissDialog(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Clearing both fields lets the next show() build a fresh dialog. The broadcast fires on every
     * close, whether it came from the view's listener or from elsewhere.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        this.dialog = null;
        view = null;
        context.sendBroadcast(new Intent(AppConfig.notificationNumAction));
    }

    @Override
    public void onNewIntent() {}

    @Override
    public void onDestroy() {}
}
