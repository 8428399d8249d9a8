/*
 * Click handler for the settings rows and the back button; it switches on view id. Most cases open
 * another activity, with extras read from SettingsFragment's fields. The two cache rows show a
 * progress dialog that cannot be cancelled and hand it to a worker thread, which dismisses it. Ids
 * without a case fall to default and do nothing.
 */
package com.alsania.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.alsania.R;
import com.alsania.ui.AboutActivity;
import com.alsania.ui.AdviceActivity;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.BlacklistActivity;
import com.alsania.ui.ChangePasswordActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.login.FindPassGetIdentifyActivity;
import com.alsania.utils.UserManager;
import com.alsania.view.PasswordLoginDialog;

class SettingsClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    SettingsClickListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.backBtn:
                owner.activity.finish();
                break;

            case R.id.clear_image_cache:
                // Not cancelable and not closed by outside taps, so the dialog stays until
                // CacheClearThread dismisses it after the deletions.
                ProgressDialog mImageCache2 = new ProgressDialog(
                        owner.activity);
                mImageCache2.setMessage("正在清除缓存...");
                mImageCache2.setCancelable(false);
                mImageCache2.setCanceledOnTouchOutside(false);
                mImageCache2.show();
                CacheClearThread cacheClearThread = new CacheClearThread(
                        this, mImageCache2);
                cacheClearThread.start();
                break;

            // Same pattern as the image cache row, with CacheClearThread2 doing the work.
            case R.id.clear_multimedia_cache:
                ProgressDialog mImageCache = new ProgressDialog(
                        owner.activity);
                mImageCache.setMessage("正在清除缓存...");
                mImageCache.setCancelable(false);
                mImageCache.setCanceledOnTouchOutside(false);
                mImageCache.show();
                CacheClearThread2 cacheClearThread2 = new CacheClearThread2(
                        this, mImageCache);
                cacheClearThread2.start();
                break;

            case R.id.idea_feedback:
                intent = new Intent();
                intent.putExtra("type", 1);
                intent.setClass(owner.context, AdviceActivity.class);
                owner.startActivity(intent);
                break;

            case R.id.password_modify:
                // Login type 1 from UserManager gets the password login dialog in mode 0 and
                // returns early; the logout path opens the same dialog in mode 1.
                if (UserManager.getUserInfo(owner.context.getApplicationContext()).getLoginType() == 1) {
                    PasswordLoginDialog mPasswordLoginDialog = new PasswordLoginDialog(
                            owner.getActivity(), R.style.dialog, 0);
                    mPasswordLoginDialog.setHideExtras(true);
                    mPasswordLoginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mPasswordLoginDialog.show();
                    return;
                }
                intent = new Intent();
                // Fast-login accounts go to FindPassGetIdentifyActivity with fastLogin set to
                // true, matching the set-password label the fragment gives this row; other
                // accounts open ChangePasswordActivity.
                if (owner.accountState.isFastLogin()) {
                    intent.setClass(owner.context,
                            FindPassGetIdentifyActivity.class);
                    intent.putExtra("fastLogin", true);
                } else {
                    intent.setClass(owner.context, ChangePasswordActivity.class);
                }
                owner.startActivity(intent);
                break;

            case R.id.article:
                intent = new Intent();
                intent.setClass(owner.context, HtmlDisplayActivity.class);
                intent.putExtra("title", "条款");
                // HtmlDisplayActivity receives a title, currentType 2 and the address of the page
                // to show.
                intent.putExtra("currentType", 2);
                intent.putExtra("url",
                        "http://www.site.example/mobile/m_agreement.html");
                owner.startActivity(intent);
                break;

            case R.id.about:
                intent = new Intent();
                intent.setClass(owner.context, AboutActivity.class);
                owner.startActivity(intent);
                break;
            case R.id.phone:
                intent = new Intent(owner.context, BindPhoneActivity.class);
                // bindPhoneStatus mirrors the mobile status: 1 when it is 1, and 0 for any other
                // value.
                if (owner.userInfo.getMobilestatus() == 1) {
                    intent.putExtra("bindPhoneStatus", 1);
                } else {
                    intent.putExtra("bindPhoneStatus", 0);
                }
                owner.startActivity(intent);
                break;
            case R.id.blacklist:
                intent = new Intent();
                intent.setClass(owner.context, BlacklistActivity.class);
                owner.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
