package com.alsania.ui;

import com.alsania.view.StringCallback;

class PhoneRegLetterListener implements StringCallback {
    final PhoneRegActivity activity;

    PhoneRegLetterListener(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String letter) {
        int position = activity.areaAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            activity.areaListView.setSelection(position);
        }
    }
}
