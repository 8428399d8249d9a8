/*
 * Shows a centered dialog that the user cannot cancel, with the login rule text. The first two 《…》
 * pairs in that text become colored links to the user agreement and privacy policy pages. Exit
 * only dismisses the dialog; agree dismisses it and marks the given view selected, which is how
 * consent reaches the caller.
 */
package com.alsania.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsania.ui.HtmlDisplayNativeActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

public class LoginRuleDialog {

    /**
     * Span bounds come from the string resource itself. For example, if 《 sits at index 3 and 》 at
     * index 5, indexUser is 3 and index2User is 6, so the link covers both brackets.
     */
    public static void showLoginRuleDialog(Activity activity, View view) {
        PopupDialog popupDialog = new PopupDialog();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_login_show_rule, null);
        TextView tvRuleContent = dialogView.findViewById(R.id.tv_rule_content);
        View tvRuleQuit = dialogView.findViewById(R.id.tv_rule_exit);
        View tvRuleAgree = dialogView.findViewById(R.id.tv_rule_agree);
        String readText = Utils.getString(R.string.login_rule_content);
        // 设置隐私政策和用户协议文本
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append(readText);
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage(activity, "https://pics.app.example/mobile/android/userAgreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        int indexUser = readText.indexOf("《");
        int index2User = readText.indexOf("》") + 1;
        spannableBuilder.setSpan(userAgreementSpan,
                indexUser, index2User,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text is set here and set again after all spans are added; the second call shows the
        // privacy link and both colors.
        tvRuleContent.setText(spannableBuilder);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#e75567")),
                indexUser, index2User,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage(activity, "https://pics.app.example/mobile/android/privacyPolicy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Both searches start past the first closing bracket so the first pair is not matched
        // again; if a bracket is missing, indexOf returns -1 and the bounds become invalid.
        int index1Policy = readText.indexOf("《", index2User + 1);
        int index2Policy = readText.indexOf("》", index2User) + 1;
        spannableBuilder.setSpan(privacyPolicySpan, index1Policy, index2Policy,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#e75567")), index1Policy, index2Policy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans react to taps.
        tvRuleContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvRuleContent.setText(spannableBuilder);
        //去掉点击的时候高亮背景颜色
        tvRuleContent.setHighlightColor(Color.TRANSPARENT);
        // Exit only dismisses, leaving the view's selected state unchanged.
        tvRuleQuit.setOnClickListener(v -> closeRuleDialog(popupDialog, v));
        tvRuleAgree.setOnClickListener(v -> {
            agreeAndCloseRuleDialog(popupDialog, view, v);
        });
        popupDialog.setCancelable(false);
        // Fixed size of 275 by 152 dp, converted to pixels, using the dialog style.
        popupDialog.show( activity, dialogView, 1f, Gravity.CENTER, DensityUtil.dpToPx( 275), DensityUtil.dpToPx( 152),0, R.style.dialog);
    }

    /**
     * 关闭协议提示弹窗
     * @param dialog 弹窗
     * @param v 点击的View
     */
    private static void closeRuleDialog(PopupDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * 同意协议，关闭弹窗
     * @param dialog 弹窗
     * @param view 需要设置选中状态的控件
     * @param v 点击的View
     */
    private static void agreeAndCloseRuleDialog(PopupDialog dialog, View view, View v) {
        dialog.dismiss();
        // Marking the caller's view selected is the only signal of consent this dialog gives.
        view.setSelected(true);
    }

    /**
     * Opener shared by both link spans; the title and type extras match LoginListFragment's
     * agreement page.
     */
    public static void openWebPage(Activity activity, String url) {
        Intent intent = new Intent(activity, HtmlDisplayNativeActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
