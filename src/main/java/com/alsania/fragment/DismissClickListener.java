/*
 * Handles clicks in a ProfileFragment popup: for the follow button with page relation 2 or 3, it
 * sends follow request 2, then dismisses the popup and clears the fragment's reference to it.
 */
package com.alsania.fragment;

import android.view.View;

import com.alsania.R;

class DismissClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    DismissClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Other ids, a null pageInfo or other relations leave the popup open.
        switch (v.getId()) {
            case R.id.btn_follow:
                if (fragment.pageInfo != null && (fragment.pageInfo.getRelation() == 2 || fragment.pageInfo.getRelation() == 3)) {
                    fragment.requestFollow(2);
                    fragment.popupWindow.dismiss();
                    fragment.popupWindow = null;
                }
                break;
        }
    }
}
