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

            case  2131296351:
                // The three picker buttons dismiss pickerDialog first, so it must be non-null
                // whenever they can be tapped.
                activity.pickerDialog.dismiss();
                activity.pickFromGallery();
                break;
            case  2131296352:
                activity.pickerDialog.dismiss();
                activity.takePhoto();
                break;
            case 2131296353:
                activity.pickerDialog.dismiss();
                break;
            case  2131296376:
                activity.saveProfile();
                break;
            case  2131297074:
                activity.showPhotoDialog();
                break;
            case 2131297076:
                // gender 1 pairs with maleButton and 2 with femaleButton. Selecting one always
                // deselects the other.
                activity.gender = 1;
                activity.maleButton.setSelected(true);
                activity.femaleButton.setSelected(false);
                break;
            case  2131297077:
                activity.gender = 2;
                activity.maleButton.setSelected(false);
                activity.femaleButton.setSelected(true);
                break;
        }
    }
}
