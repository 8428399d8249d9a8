/*
 * Routes taps on the family screen's close, message, ranking, my-family and chat room views to the
 * matching action. It reads the fragment's familyId, familyName and membership fields, which are
 * filled from its 10098 reply.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.model.UnreadCounter;
import com.alsania.ui.R;
import com.alsania.ui.family.FamilyDiscussActivity;
import com.alsania.ui.family.FamilyMessageActivity;
import com.alsania.ui.family.FamilyRankActivity;
import com.alsania.ui.family.SearchFamilyActivity;
import com.alsania.utils.AppConstants;

class FamilyButtonListener implements View.OnClickListener {
    final FamilyFragment fragment;

    FamilyButtonListener(FamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.close_button:
                fragment.getActivity().finish();
                break;

            case R.id.message_button:
                // Opening messages clears the unread system count and broadcasts
                // notificationAction before launching. Request code 522 makes
                // FamilyFragment.onActivityResult clear the count and broadcast again when the
                // screen returns.
                UnreadCounter.getInstance().setSystemCount(0);// 更新家族消息为0
                Intent intent2 = new Intent();
                intent2.setAction(AppConstants.notificationAction);
                fragment.context.sendBroadcast(intent2);
                intent = new Intent(fragment.context, FamilyMessageActivity.class);
                intent.putExtra("family_id", fragment.familyId);
                fragment.startActivityForResult(intent, 522);
                break;

            case R.id.today_rank_image:
                intent = new Intent(fragment.context, FamilyRankActivity.class);
                // The today ranking view sends board_type 2 and the total ranking view sends 1,
                // both to the same FamilyRankActivity.
                intent.putExtra("board_type", 2);
                fragment.startActivity(intent);
                break;

            case R.id.total_rank_image:
                intent = new Intent(fragment.context, FamilyRankActivity.class);
                intent.putExtra("board_type", 1);
                fragment.startActivity(intent);
                break;

            case R.id.my_family_image:
                // Asks the server for the user's family status; handleFamilyResponse then picks
                // which screen to open.
                fragment.requestFamilyStatus();
                break;

            case R.id.chat_room_image:
                // This is the same test loadFamilyImages uses to choose this slot's image. A
                // member of a family with status 1 enters the discussion; anyone else is sent to
                // the family search.
                if (fragment.memberFlag > 0 && fragment.familyStatus == 1) {
                    intent = new Intent(fragment.context, FamilyDiscussActivity.class);
                    intent.putExtra("family_id", fragment.familyId);
                    intent.putExtra("family_name", fragment.familyName);
                    fragment.startActivity(intent);
                } else {
                    fragment.startActivity(new Intent(fragment.context,
                            SearchFamilyActivity.class));
                }
                break;
        }
    }
}
