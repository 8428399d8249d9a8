/*
 * Shows the juvenile-mode popups. One is a once-a-day recommendation for a logged-in non-visitor
 * user, kept in a local popup and gated by JuvenileSettings thresholds and the per-user daily flag
 * in JuvenilePrefs. The other two are notices for outside the allowed hours and for an exhausted
 * daily time. They attach to the activity ShowSelfApp reports as current and share the static
 * dialog field. Each show call closes the previous notice first, and dismissDialog closes
 * whichever one is up. isSupervisionTime compares the current hour with the configured window.
 */
package com.alsania.ui.juvenile.util;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.activity.JuvenileChangePasswordActivity;
import com.alsania.ui.juvenile.activity.JuvenileStateActivity;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.view.PopupDialog;

import java.util.Date;

/**
 * 青少模式弹框
 */
public class JuvenileDialogHelper {

    /**
     * 进入程序时 推荐青少模式（每个用户每天最多一次）
     */
    public static void showSupervisionDialog(final BaseActivity activity) {
        // Visitor sessions never get the recommendation, and the daily flag is not touched for
        // them.
        if (LoginInfoPrefs.isVisitorLogin()) {
            return;
        }

        LoginResultInfo loginResultInfo = PrefsStore.loadLoginInfo(activity);
        // All three conditions must hold: the server switch is on, spvswitch is neither 1 nor 2,
        // and the credit level is below the configured minimum. A missing minimum reads as 0, so
        // then only negative credit levels qualify.
        if (JuvenileSettings.isSupervisionEnabled()//服务器端启用了青少模式功能
                && loginResultInfo.getSpvswitch() != 1
                && loginResultInfo.getSpvswitch() != 2
                && loginResultInfo.getCredit_level() < JuvenileSettings.getMinCredit()//本人处于可以青少模式的信用等级
                ) {
            // This is checked last because the call itself records today for the user. Once the
            // other conditions pass, the first call of the day returns false and shows the popup,
            // and every later call that day returns true.
            if (JuvenilePrefs.checkEnterDialogShownToday(loginResultInfo.getUserId())){
                return;
            }
            final PopupDialog popup = new PopupDialog();
            // The back key and outside taps are both blocked, so only the two buttons close this
            // popup.
            popup.setCancelable(false);
            popup.setOutsideCancelable(false);
            View popupView = View.inflate(activity, R.layout.juvenile_dialog_layout, null);
            popupView.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  青少模式状态界面
                    Intent intent = new Intent(activity, JuvenileStateActivity.class);
                    activity.startActivity(intent);
                    popup.dismiss();
                }
            });
            popupView.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
            // This popup is held only in a local variable, not in the shared field, so
            // dismissDialog cannot close it.
            popup.show(activity, popupView, 1f,
                    Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style, R.style.dialog);
        }
    }

    /**
     * A single slot shared by showCloseDialog and showTimeLimitDialog, so at most one of their
     * notices is tracked at a time; null means none.
     */
    private static PopupDialog dialog;

    /**
     * 关闭提示
     * 显示青少模式允许使用时段的结束与开始小时
     */
    public static void showCloseDialog(final int type) {
        // The host is whatever activity the application reports as current, not one the caller
        // passes in.
        final Activity activity = ShowSelfApp.getInstance2().getCurrentActivity();
        // An older notice still on screen is dismissed before the field is overwritten, so it is
        // not left visible and untracked.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new PopupDialog();
        dialog.setCancelable(false);
        dialog.setOutsideCancelable(false);
        View popupView = View.inflate(activity, R.layout.juvenile_dialog_layout, null);
        popupView.findViewById(R.id.view_divider_line).setVisibility(View.GONE);
        // With the divider and the second button hidden, one action remains. The prompt is
        // formatted with the last hour first and the first hour second, and type 2 picks the
        // relieve label over the close label.
        popupView.findViewById(R.id.tv_dismiss).setVisibility(View.GONE);
        ((TextView) popupView.findViewById(R.id.tv_prompt)).setText(String.format(activity.getString(R.string.juvenile_close_prompt), JuvenileSettings.getLastHour(), JuvenileSettings.getFirstHour()));
        ((TextView) popupView.findViewById(R.id.tv_action)).setText(type == 2 ? R.string.juvenile_relieve_juvenile1 : R.string.juvenile_close_juvenile);
        popupView.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens the URL from ResourceConfig.getIdcardUnbindValidUrl in
                // HtmlDisplayActivity with bindState 2. Any other type opens the juvenile state
                // screen.
                if (type == 2) {
                    Intent intent = new Intent(activity, HtmlDisplayActivity.class);
                    intent.putExtra("title", activity.getString(R.string.juvenile_relieve_juvenile));
                    intent.putExtra("url", ResourceConfig.getIdcardUnbindValidUrl());
                    intent.putExtra("type", 0);
                    intent.putExtra("bindState", 2);
                    activity.startActivity(intent);
                } else {
                    //  青少模式状态界面
                    Intent intent = new Intent(activity, JuvenileStateActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        // Neither click branch dismisses this notice, so it stays up until dismissDialog runs or
        // the next notice replaces it.
        dialog.show(activity, popupView, 1f, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style, R.style.dialog);

    }

    /**
     * Built like showCloseDialog, but the prompt carries the daily maximum minutes, and the button
     * dismisses the notice and clears the shared field after starting its screen.
     */
    public static void showTimeLimitDialog(final int type) {
        final Activity activity = ShowSelfApp.getInstance2().getCurrentActivity();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new PopupDialog();
        dialog.setCancelable(false);
        dialog.setOutsideCancelable(false);
        View popupView = View.inflate(activity, R.layout.juvenile_dialog_layout, null);
        popupView.findViewById(R.id.view_divider_line).setVisibility(View.GONE);
        popupView.findViewById(R.id.tv_dismiss).setVisibility(View.GONE);
        ((TextView) popupView.findViewById(R.id.tv_prompt)).setText(String.format(activity.getString(type == 2 ? R.string.juvenile_time_limit_prompt1 : R.string.juvenile_time_limit_prompt), JuvenileSettings.getMaxMinutes()));
        ((TextView) popupView.findViewById(R.id.tv_action)).setText(type == 2 ? R.string.juvenile_relieve_juvenile : R.string.input_password);
        popupView.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens the same URL page as the close notice. Any other type opens the
                // password screen with clearTimeLimit set to true.
                if (type == 2) {
                    Intent intent = new Intent(activity, HtmlDisplayActivity.class);
                    intent.putExtra("title", activity.getString(R.string.juvenile_relieve_juvenile));
                    intent.putExtra("url", ResourceConfig.getIdcardUnbindValidUrl());
                    intent.putExtra("type", 0);
                    intent.putExtra("bindState", 2);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, JuvenileChangePasswordActivity.class);
                    intent.putExtra("clearTimeLimit", true);
                    activity.startActivity(intent);
                }
                dialog.dismiss();
                // Clearing the field keeps later show calls and dismissDialog from touching this
                // finished popup.
                dialog = null;
            }
        });
        dialog.show(activity, popupView, 1f, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style, R.style.dialog);
    }

    /**
     * Does nothing when the field is null. Otherwise it dismisses the popup only if it is still
     * visible, then forgets it.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Returns true outside the allowed window, using the device's local hour. With first hour 6
     * and last hour 22, 5:30 and 22:00 give true and 12:00 gives false. If both settings are
     * missing they read as 0, and every hour is at least 0, so the result is always true.
     */
    public static boolean isSupervisionTime() {
        Date date = new Date();
        return date.getHours() < JuvenileSettings.getFirstHour() || date.getHours() >= JuvenileSettings.getLastHour();
    }
}
