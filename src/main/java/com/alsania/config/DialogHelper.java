/*
 * Static helpers that build and show the app's dialogs and popups. Most public methods first
 * return silently if the context's activity is no longer alive, then build or inflate a dialog,
 * wire its buttons to listeners from the caller, and show it. Most methods create a new dialog on
 * every call, so repeated calls stack. Two static fields instead keep one notice dialog and one
 * gift confirmation across calls. Custom popups differ in whether the listener runs before or
 * after dismissal, as noted per method.
 */
package com.alsania.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsania.adapter.AgreePoliceAdapter;
import com.alsania.show.bean.AgreePoliceBean;
import com.alsania.ui.HtmlDisplayNativeActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.binding.MvpFaceBinding;
import com.alsania.ui.notificationbox.CustomerServiceHelper;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.NoticeDialog;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.SobotChatManager;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.utils.drawable.StateListDrawableUtil;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogHelper {
    /**
     * The one notice dialog shared by showNoticeDialog and dismissNoticeDialog; while it is
     * non-null it keeps the message, listener and context it was first built with.
     */
    private static AlertDialog alertDialog;
    /**
     * The most recent gift confirmation, kept so that a new request can be ignored while it is
     * still on screen.
     */
    private static NoticeDialog giftDialog;

    public static void showBindPhoneDialog(Context context, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        // When the activity is finishing or gone, the method returns with no dialog and no
        // callback; the other show methods begin with the same guard.
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        // It is not cancelable, so back and outside taps do nothing and the user must pick one of
        // the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage("尊敬的星河用户，为了保障您的账户安全，请先绑定手机号，再来和主播互动吧！")
                .setPositiveButton("确定", confirmListener)
                .setNegativeButton("取消", cancelListener)
                .setCancelable(false).create();
        dialog.show();
    }

    public static void showNoticeDialog(Context context, String msg, DialogInterface.OnClickListener confirmListener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        // Only the first call builds the dialog; later calls reuse the held one, so their msg and
        // confirmListener are ignored. For example, showNoticeDialog(a, "x", l1) followed by
        // showNoticeDialog(a, "y", l2) still shows "x" with l1 until dismissNoticeDialog runs.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(context).setTitle(R.string.dialog_title_notice).setMessage((CharSequence) msg)
                    .setPositiveButton(R.string.dialog_button_confirm, confirmListener).setCancelable(false).create();
            alertDialog.show();
        } else if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    public static void dismissNoticeDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            // Nulling the field lets the next showNoticeDialog build a fresh dialog with its new
            // message, and drops the reference to the old context.
            alertDialog = null;
        }
    }

    public static void showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener confirmListener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        // It is cancelable and has only a positive button, so back or an outside tap closes it
        // without calling confirmListener.
        new AlertDialog.Builder(context).setTitle(R.string.dialog_title_notice).setMessage((CharSequence) msg)
                .setPositiveButton(R.string.dialog_button_confirm, confirmListener).setCancelable(true).create().show();
    }

    public static void showRoomFullDialog(Context context, String msg, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        // Button roles are crossed: the positive slot carries the leave label and runs
        // cancelListener, and the negative slot carries the pay label and runs confirmListener.
        new AlertDialog.Builder(context).setTitle(R.string.dialog_title_room_full_notice).setMessage((CharSequence) msg)
                .setPositiveButton(R.string.dialog_button_leave, cancelListener)
                .setNegativeButton(R.string.dialog_button_pay, confirmListener).setCancelable(false).create().show();
    }

    public static void showWealthLevelDialog(Context context, String richName) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        // The null negative text and zero colour leave a single confirm button, and the listener
        // does nothing with the result, so the popup only informs. richName is spliced into the
        // message as given.
        Utils.createPopupWindowSimple(context, (String) null, "财富等级不足" + richName + ",快去升级吧!", "确定", context.getResources().getColor(com.sjmedia.R.color.custom_dialog_positive), (String) null, 0, new UserActionListener() {
            @Override
            public void userAction(boolean flag) {
            }
        });
    }

    public static void showOffNumberDialog(final Context context, String result) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        String showId, reason, dueTime;
        try {
            // optString returns an empty string for a missing key, so only malformed JSON reaches
            // the catch, which returns before anything is inflated.
            JSONObject json = new JSONObject(result);
            showId = json.optString("showid");
            reason = json.optString("reason");
            dueTime = json.optString("duetime");
            json.optString("official_qq");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.show_off_number_dialog, null);
        final TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        ((TextView) view.findViewById(R.id.tv_off_num_msg1)).setText(String.format(ShowSelfApp.getStringById(R.string.off_number_id), showId));
        ((TextView) view.findViewById(R.id.tv_off_num_msg2)).setText(String.format(ShowSelfApp.getStringById(R.string.off_number_reason), reason));
        ((TextView) view.findViewById(R.id.tv_off_num_msg3)).setText(String.format(ShowSelfApp.getStringById(R.string.off_number_time), dueTime));
        ((TextView) view.findViewById(R.id.tv_off_num_msg4)).setText(ShowSelfApp.getStringById(R.string.official_QQ));
        // The popup width is the screen width minus a 30 dp margin on each side; for example, a
        // 1080 px screen at 3x density gives 1080 - 2 * 90 = 900 px.
        int width = Utils.getScreenWidth() - DensityUtil.dpToPx(30.0f) * 2;

        final PopupDialog popup = new PopupDialog();
        popup.setCancelable(true);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空登录凭证
                LoginInfoPrefs.getInstance().clearLoginCredentials();
                // Credentials are cleared on every submit tap, even when showid is empty and no
                // support chat opens. A non-empty showid must be a decimal integer, and context
                // must be an Activity, because both calls below need them.
                if (!TextUtils.isEmpty(showId)) {
                    // The chat manager is initialised with the user id before the support
                    // conversation is opened with that same id.
                    SobotChatManager.getInstance().init((Activity) context, Integer.parseInt(showId));
                    CustomerServiceHelper.getInstance().openCustomerUserChat((Activity) context, 0, Integer.parseInt(showId));
                }
                popup.dismiss();
            }
        });
        // The popup is cancelable, so closing it with back skips the credential clearing that only
        // the submit button performs.
        popup.showWithAnimation(context, view, 1.0f, 17, width, -2, R.style.anim_sclae_inout_style);
    }

    /**
     * 卡片弹框
     */
    public static void showCardDialog(Context context, View.OnClickListener listener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }

        // A new bottom-anchored Dialog is built on each call and is not cached, so two calls show
        // two sheets.
        final Dialog dialog = new Dialog(context, com.sjmedia.R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.card_dialog, null);
        TextView btn_one = (TextView) view.findViewById(R.id.btn_one);
        TextView btn_two = (TextView) view.findViewById(R.id.btn_two);
        TextView btn_cancel = (TextView) view.findViewById(com.sobot.chat.R.id.btn_cancel);

        dialog.setContentView(view);
        // Full width and content height, anchored at the bottom.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(com.sjmedia.R.style.animationStyle);
        // Outside taps dismiss the sheet without calling listener; only btn_one and btn_two reach
        // it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // listener gets the clicked view, so it must tell btn_one from btn_two by id. It runs
        // before the dialog is dismissed. Cancel only dismisses.
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    //清空我的美颜弹框
    public static void showClearBeautyDialog(Context context, final UserActionListener listener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        String title = "";
        String message = context.getResources().getString(com.sjmedia.R.string.submit_clear_beauty);
        String positText = context.getResources().getString(R.string.positive);
        int positColor = context.getResources().getColor(com.sjmedia.R.color.custom_dialog_positive);
        String negText = context.getResources().getString(R.string.negative);
        int negColor = context.getResources().getColor(R.color.custom_dialog_negative);
        // It has no title and two buttons, and the listener is passed straight to the shared popup
        // builder.
        Utils.createPopupWindowSimple(context, title, message, positText, positColor, negText, negColor, listener);
    }


    public static void showPatriarchalModeDialog(Context context, final UserActionListener listener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        String title = "";
        String message = context.getResources().getString(R.string.str_patriarchal_mode5);
        String tipText = "";
        String positText = context.getResources().getString(R.string.know);
        int positColor = context.getResources().getColor(com.sjmedia.R.color.custom_dialog_positive);

        // A single-button notice with no title or tip text; it differs from showKnownDialog only
        // in where the message comes from and in passing false as the last flag.
        Utils.createPopupDialog(context, title, message, tipText, positText, positColor, listener, false);
    }

    public static void showKnownDialog(final Context context, String msg, final UserActionListener listener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        String title = "";
        String tipText = "";
        String positText = context.getResources().getString(R.string.know);
        int positColor = context.getResources().getColor(com.sjmedia.R.color.custom_dialog_positive);

        // The same single-button form, using the caller's message and passing true as the last
        // flag.
        Utils.createPopupDialog(context, title, msg, tipText, positText, positColor, listener, true);
    }


    public static void showPatriarchalModeTipDialog(Context context, final UserActionListener listener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        // This is the titled variant of the mode notice, again with empty tip text.
        String title = context.getResources().getString(R.string.str_patriarchal_mode8);
        String message = context.getResources().getString(R.string.str_patriarchal_mode9);
        String tipText = "";
        String positText = context.getResources().getString(R.string.know);
        int positColor = context.getResources().getColor(com.sjmedia.R.color.custom_dialog_positive);

        Utils.createPopupDialog(context, title, message, tipText, positText, positColor, listener, false);
    }


    /**
     * A null context returns false before the preference is read. The result reports whether the
     * feature is disabled, not whether a dialog appeared: with a dead activity it still returns
     * true although nothing is shown.
     */
    public static boolean showPatriarchalRestrictionIfNeeded(Context context) {
        if (context == null) return false;
        if (PrefsStore.isFeatureDisabled()) {
            showPatriarchalRestrictionDialog(context);
            return true;
        }
        return false;
    }


    private static void showPatriarchalRestrictionDialog(final Context context) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        String title = context.getResources().getString(R.string.str_patriarchal_mode10);
        String message = context.getResources().getString(R.string.str_patriarchal_mode11);
        String tipText = context.getResources().getString(R.string.str_patriarchal_mode12);
        String positText = context.getResources().getString(R.string.know);
        int positColor = context.getResources().getColor(com.sjmedia.R.color.custom_dialog_positive);

        // Only this dialog fills in the tip text, and no listener is supplied, so no caller code
        // runs on the button.
        Utils.createPopupDialog(context, title, message, tipText, positText, positColor, null, true);
    }


    /**
     * 拉黑对话框
     */
    public static void showChatBlockDialog(Context context, boolean isBlock, View.OnClickListener listener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        final PopupDialog popupDialog = new PopupDialog();
        View bottomView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_block_action, null);
        TextView tv_chat_block = (TextView) bottomView.findViewById(R.id.tv_chat_block);
        TextView tv_chat_cancel = (TextView) bottomView.findViewById(R.id.tv_chat_cancel);
        TextView tv_chat_report = (TextView) bottomView.findViewById(R.id.tv_chat_report);
        // For a user who is already blocked, only the label changes; the same view and listener
        // handle both block and unblock, so the caller works out which one from its own state.
        if (isBlock) {
            tv_chat_block.setText("取消拉黑");
        }
        //举报
        tv_chat_report.setOnClickListener(v -> listener.onClick(v));
        //拉黑/取消拉黑
        tv_chat_block.setOnClickListener(v -> {
            // Block dismisses first and then notifies the listener, while report notifies without
            // dismissing, so the sheet stays open after a report tap.
            popupDialog.dismissDialog();
            listener.onClick(v);
        });
        //取消
        tv_chat_cancel.setOnClickListener(v -> popupDialog.dismissDialog());
        //显示弹框
        popupDialog.showWithTheme(context, bottomView, 1.0f, 80, -1, -2, 0, com.sjmedia.R.style.dialog);
    }


    public static void showPromptDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        // The negative button has no listener and only closes the dialog; the dialog stays
        // cancelable, so back also closes it without calling listener.
        new AlertDialog.Builder(context).setTitle(R.string.prompt).setMessage((CharSequence) message)
                .setPositiveButton(R.string.positive, listener).setNegativeButton(R.string.negative, null).show();
    }

    /**
     * 显示用户协议弹框
     */
    public static void showUserAgreementDialog(Context context, String title, SpannableStringBuilder style, UserActionListener listener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        PopupDialog popupDialog = new PopupDialog();
        View bottomView = LayoutInflater.from(context).inflate(R.layout.user_agreement_dialog, null);
        TextView tvTitle = (TextView) bottomView.findViewById(R.id.tv_custom_notice_dialog_title);
        tvTitle.setText(title);
        TextView tv_custom_notice_dialog_note1 = (TextView) bottomView.findViewById(R.id.tv_custom_notice_dialog_note1);
        TextView tv_custom_notice_dialog_note2 = (TextView) bottomView.findViewById(R.id.tv_custom_notice_dialog_note2);
        TextView tv_custom_notice_dialog_note3 = (TextView) bottomView.findViewById(R.id.tv_custom_notice_dialog_note3);
        // The first note is a format string filled in with the app name.
        tv_custom_notice_dialog_note1.setText(String.format(context.getString(R.string.rule_content1), context.getString(com.qq.e.R.string.app_name)));
        tv_custom_notice_dialog_note2.setText(style);
        tv_custom_notice_dialog_note2.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod makes the ClickableSpans in style respond to taps, and the
        // transparent highlight stops the tapped span from being shaded.
        tv_custom_notice_dialog_note2.setMovementMethod(LinkMovementMethod.getInstance());
        tv_custom_notice_dialog_note3.setText(context.getString(R.string.rule_content3));

        TextView tv_dialog_exit = (TextView) bottomView.findViewById(R.id.tv_dialog_exit);
        tv_dialog_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit reports false and use reports true, each before the popup is dismissed.
                listener.userAction(false);
                popupDialog.dismiss();
            }
        });

        TextView tv_dialog_use = (TextView) bottomView.findViewById(R.id.tv_dialog_use);
        tv_dialog_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.userAction(true);
                popupDialog.dismiss();
            }
        });

        // Neither outside taps nor back close it, so it closes only through the two buttons, and
        // each of them calls listener.
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(false);
        popupDialog.show(context, bottomView, 1.0f, 17);
    }


    /**
     * 显示协议弹框
     */
    public static void showAgreementListDialog(Context context, String title, String content, String listener_str, int string_color, String listener_right, int listener_right_color, ArrayList<AgreePoliceBean> list_agree, UserActionListener listener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        PopupDialog popupDialog = new PopupDialog();
        View bottomView = LayoutInflater.from(context).inflate(R.layout.custom_recyc_dialog, null);
        TextView tvTitle = (TextView) bottomView.findViewById(R.id.tv_custom_notice_dialog_title);
        tvTitle.setText(title);
        TextView tvNote = (TextView) bottomView.findViewById(R.id.tv_custom_notice_dialog_note);
        RecyclerView recyclerView = (RecyclerView) bottomView.findViewById(R.id.tv_custom_notice_dialog_note2);
        tvNote.setTextColor(context.getColor(R.color.color_8033333));
        tvNote.setText(content);
        tvNote.setHighlightColor(Color.TRANSPARENT);
        tvNote.setMovementMethod(LinkMovementMethod.getInstance());
        tvNote.setVisibility(View.VISIBLE);


        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter shows list_agree, and the click handler indexes that same list by adapter
        // position, so the list must not change unless the adapter is told.
        AgreePoliceAdapter agreePoliceAdapter = new AgreePoliceAdapter(R.layout.item_police_agree, list_agree);
        agreePoliceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                String contractTitle = list_agree.get(i).getAgreementName();
                list_agree.get(i).getAgreementUrl();
                // Each item opens the HTML screen titled with that item's agreement name; the
                // currentType and url extras are the same for every item.
                Intent intent = new Intent(context, HtmlDisplayNativeActivity.class);
                intent.putExtra("title", contractTitle);
                intent.putExtra("currentType", 2);
                intent.putExtra("url", "https://pics.example/mobile/xinghe_andorid/userAgreement.html");//固定链接
                context.startActivity(intent);
            }
        });
        recyclerView.setAdapter(agreePoliceAdapter);

        // The left button is the decline choice (false) and the right button the accept choice
        // (true); their labels and colours come from the caller and are applied after the
        // listeners are set.
        TextView tv_dialog_exit = (TextView) bottomView.findViewById(R.id.btn_custom_notice_dialog_left);
        tv_dialog_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.userAction(false);
                popupDialog.dismiss();
            }
        });

        TextView tv_dialog_use = (TextView) bottomView.findViewById(R.id.btn_custom_notice_dialog_right);
        tv_dialog_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.userAction(true);
                popupDialog.dismiss();
            }
        });

        tv_dialog_exit.setVisibility(View.VISIBLE);
        tv_dialog_exit.setText(listener_str);
        tv_dialog_exit.setTextColor(string_color);

        tv_dialog_use.setVisibility(View.VISIBLE);
        tv_dialog_use.setVisibility(View.VISIBLE);
        tv_dialog_use.setText(listener_right);
        tv_dialog_use.setTextColor(listener_right_color);

        // Like the user agreement popup, it can only be closed through its two buttons.
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(false);
        popupDialog.show(context, bottomView, 1.0f, 17);
    }


    /**
     * 是否花费XX秀币送出XX礼物？
     */
    public static void showGiftConfirmDialog(Context context, int giftConsume, String giftName, UserActionListener listener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        // A second request while the previous confirmation is still visible is dropped; once that
        // one is dismissed, the next call replaces it.
        if (giftDialog != null && giftDialog.isShowing()) {
            return;
        }
        giftDialog = new NoticeDialog(context, listener);
        // For example, giftConsume 100 and a gift name put 100 and that name into the question as
        // they are, with no number formatting.
        String message = "是否花费" + giftConsume + "秀币送出" + giftName + "礼物？";
        String title = "";
        String tip = "";
        String leftText = context.getResources().getString(R.string.negative);
        int leftTextColor = context.getResources().getColor(R.color.custom_dialog_negative);
        String rightText = context.getResources().getString(R.string.positive);
        int rightTextColor = context.getResources().getColor(com.sjmedia.R.color.custom_dialog_positive);
        // Left is the negative label and right the positive one; listener was handed to the
        // NoticeDialog constructor above.
        giftDialog.show(title, message, tip, leftText, leftTextColor, rightText, rightTextColor);
    }

    /**
     * 秀币不足弹框
     */
    public static void showInsufficientCoinDialog(Context context, UserActionListener userActionListener) {
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        String title = "";
        String message = "对不起，您的秀币余额不足。立即获取秀币？";
        String positText = context.getResources().getString(R.string.negative);
        int positColor = context.getResources().getColor(R.color.custom_dialog_negative);
        String negText = context.getResources().getString(R.string.positive);
        int negColor = context.getResources().getColor(com.sjmedia.R.color.custom_dialog_positive);
        // Labels are passed in the opposite order to showClearBeautyDialog: the negative label and
        // colour fill the first button slot, and the positive ones fill the second.
        Utils.createPopupWindowSimple(context, title, message, positText, positColor, negText, negColor, userActionListener);
    }

    /**
     * PK 胜方 MVP 头像选择弹框
     */
    public static PopupDialog showMvpFaceDialog(Activity activity, ArrayList<String> mvpFaceUrls, View.OnClickListener listener) {
        //初始化弹框
        PopupDialog popupDialog = new PopupDialog();
        // Back and outside taps cannot dismiss it; it closes only through the close or save
        // button.
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(false);

        //数据绑定
        LayoutInflater inflater = LayoutInflater.from(activity);
        MvpFaceBinding layoutBinding = DataBindingUtil.inflate(inflater, R.layout.room_pk_winner_mvp_face_unity_layout, null, false);

        //设置头像
        ImageLoader2.loadCircle(activity, PrefsStore.loadLoginInfo(ShowSelfApp.getContext()).getAvatar(), layoutBinding.ivAvatar);

        // At most three faces are shown. For example, two URLs hide the third view and make the
        // first two clickable with tags 0 and 1, while five URLs show only the first three.
        int length = 3;
        List<ImageView> imageViewsList = Arrays.asList(layoutBinding.ivFaceFirst, layoutBinding.ivFaceSecond, layoutBinding.ivFaceThird);
        ImageLoader imageLoader = ImageLoader.getInstance(activity);
        for (int i = 0; i < length; i++) {
            if (mvpFaceUrls.size() <= i) {
                ImageView imageView = imageViewsList.get(i);
                imageView.setVisibility(View.GONE);
            } else {
                ImageView imageView = imageViewsList.get(i);
                imageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(ResourceConfig.getGiftUrl(mvpFaceUrls.get(i)), imageView);
                // The background is a selector drawable, so the selected state set in the click
                // handler switches each face between its selected and unselected frames.
                imageView.setBackground(StateListDrawableUtil.getDrawable(R.drawable.room_pk_winner_mvp_bg_item_selected, R.drawable.room_pk_winner_mvp_bg_item_unselected));
                // The tag records the slot index so the shared click handler knows which face was
                // chosen.
                imageView.setTag(i);
                imageView.setOnClickListener(v -> {
                    int tmp = (int) v.getTag();
                    // Only the tapped slot is marked selected and all others are cleared; the
                    // caller's listener then gets the face view, whose Integer tag gives the
                    // chosen index.
                    for (int j = 0; j < imageViewsList.size(); j++) {
                        ImageView tmpImageView = imageViewsList.get(j);
                        tmpImageView.setSelected(j == tmp);
                    }
                    listener.onClick(v);
                });
            }
        }

        //随机生成选中的头像
        imageViewsList.get((int) (Math.random() * ((mvpFaceUrls.size() > length) ? (length) : mvpFaceUrls.size()))).performClick();

        // Close and save both dismiss first and then call the same listener, which must tell them
        // apart from the face views by view identity.
        layoutBinding.btnClose.setOnClickListener(v -> {
            popupDialog.dismiss();
            listener.onClick(v);
        });

        layoutBinding.btnSave.setOnClickListener(v -> {
            popupDialog.dismiss();
            listener.onClick(v);
        });

        //展示弹框
        popupDialog.showAsPopup(activity, layoutBinding.getRoot(), 1.0f, 17, -2, -2, 0);
        // The popup is returned so the caller can dismiss it or check its state later.
        return popupDialog;
    }
}
