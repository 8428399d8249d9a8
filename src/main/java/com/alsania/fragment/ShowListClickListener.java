/*
 * Routes clicks from the show-list title bar and from its gender dialog. Picking a gender stores
 * the fragment's code for it (2 for all, 1 for boy, 3 for girl) and relabels the title button. It
 * then closes the dialog, scrolls the list to the top and starts a refresh, so the next request
 * carries the new code.
 */
package com.alsania.fragment;

import android.view.View;

import com.alsania.R;

class ShowListClickListener implements android.view.View.OnClickListener {
    final ShowListFragment owner;

    ShowListClickListener(ShowListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.All_button:
                owner.gender = 2;
                owner.genderButton.setText(R.string.pic_show_all);
                owner.genderDialog.dismiss();
                owner.listView.scrollTo(0, 0);
                owner.refreshView.startRefresh();
                break;

            case R.id.Boy_button:
                owner.gender = 1;
                owner.genderButton.setText(R.string.pic_show_boy);
                owner.genderDialog.dismiss();
                owner.listView.scrollTo(0, 0);
                owner.refreshView.startRefresh();
                break;

            case R.id.Girl_button:
                owner.gender = 3;
                owner.genderButton.setText(R.string.pic_show_girl);
                owner.genderDialog.dismiss();
                owner.listView.scrollTo(0, 0);
                owner.refreshView.startRefresh();
                break;

            // Cancel only closes the dialog and keeps the current gender.
            case R.id.Cancel_button:
                owner.genderDialog.dismiss();
                break;

            case R.id.back_button:
                owner.activity.finish();
                break;

            // Each tap builds and shows a fresh dialog.
            case R.id.gender_button:
                owner.showGenderDialog();
                break;
        }
    }
}
