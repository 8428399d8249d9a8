/*
 * Routes clicks on the profile editing screen to closing, photo picking, saving, the photo dialog
 * and gender selection.
 */
package com.alsania.ui;

import android.view.View;

class ChangeProfileClickListener implements View.OnClickListener {
    final ChangeProfileActivity activity;

    ChangeProfileClickListener(ChangeProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                activity.finish();
                break;

            // The gallery, photo and cancel buttons each dismiss pickerDialog before acting, so
            // that field must be set whenever they are clicked.
            case  R.id.gallery:
                activity.pickerDialog.dismiss();
                activity.pickFromGallery();
                break;
            case  R.id.photo:
                activity.pickerDialog.dismiss();
                activity.takePhoto();
                break;
            case R.id.btn_cancel:
                activity.pickerDialog.dismiss();
                break;
            case  R.id.btn_right:
                activity.saveProfile();
                break;
            case  R.id.img_avatar:
                activity.showPhotoDialog();
                break;
            // The male button sets gender 1 and the female button sets 2. The two buttons'
            // selected states are always set opposite, so only one shows as chosen.
            case R.id.btn_gender_male:
                activity.gender = 1;
                activity.maleButton.setSelected(true);
                activity.femaleButton.setSelected(false);
                break;
            case  R.id.btn_gender_female:
                activity.gender = 2;
                activity.maleButton.setSelected(false);
                activity.femaleButton.setSelected(true);
                break;
        }
    }
}
