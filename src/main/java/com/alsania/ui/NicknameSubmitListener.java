/*
 * Checks the registration form before it is sent. The trimmed nickname must be 2 to 20 characters,
 * gender must be 1 or 2, and age must be at least 12. Each failure shows its own toast. When all
 * checks pass, the keyboard is hidden and checkNickname is called.
 */
package com.alsania.ui;

import android.text.TextUtils;
import android.view.View;

import com.alsania.utils.Utils;

class NicknameSubmitListener implements View.OnClickListener {
    final NicknameAfterRegisterActivity activity;

    NicknameSubmitListener(NicknameAfterRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The trimmed text is stored in activity.nickname before the checks, so every later step
        // reads the trimmed value.
        activity.nickname = activity.nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(activity.nickname)) {
            Utils.showToast(activity.context, activity.getString(R.string.toast_input_nickname));
        } else if (activity.nickname.length() > 20 || activity.nickname.length() < 2){
            Utils.showToast(activity.context, activity.getString(R.string.stars_name_format));
        }  else {
            if(activity.gender==1||activity.gender==2) {
                // age is whole years, as computed from the chosen birthday by
                // BirthdayChangedListener: 11 is rejected, 12 passes.
                if(activity.age < 12){
                    Utils.showToast(activity.context, activity.getString(R.string.stars_age_format));
                }else{
                    if("".equals(activity.nickname)){
                        activity.submitRegister();
                    }else{
                        activity.inputMethod.hideSoftInputFromWindow(activity.nicknameEdit.getWindowToken(), 0);
                        activity.checkNickname();
                    }
                }
            }else{
                Utils.showToast(activity.context, activity.getString(R.string.stars_gender_format));
            }
        }
    }
}
