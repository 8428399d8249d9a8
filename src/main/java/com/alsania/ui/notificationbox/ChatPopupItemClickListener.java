/*
 * Handles a click in the chat popup for one prop, which is read from the activity's propList at
 * construction. Every click records the prop's type as selectedPropId. Cancel does nothing more;
 * other buttons show a level prompt, send the prop with an explanatory line when none remain, or
 * send it plainly. Every path ends by dismissing popupDialog and clearing the field.
 */
package com.alsania.ui.notificationbox;

import android.view.View;

import com.alsania.model.PropInfo;
import com.alsania.ui.R;

class ChatPopupItemClickListener implements View.OnClickListener{
    private PropInfo menuItem;
    final ChatActivity activity;

    public ChatPopupItemClickListener(ChatActivity chatActivity, int position) {

        activity=chatActivity;
        // The prop is read once here, so later changes to propList do not affect this listener.
        menuItem = (PropInfo) activity.propList.get(position);
    }
    @Override
    public void onClick(View v) {
        // Set before the switch, so even cancel updates selectedPropId.
        activity.selectedPropId = menuItem.getType();
        switch (v.getId()) {
            case R.id.cancel_btn:
                break;
            default:
                // The wallet balance is compared with the prop's required level; below it, a
                // prompt naming the level is shown instead of sending.
                if (activity.wallet.getBalance() < menuItem.getRequiredLevel()) {
                    String levelString = null;
                    // Levels 1, 2 and 3 each map to their own string, which is placed twice in the
                    // prompt.
                    if (menuItem.getRequiredLevel() == 1)
                    {
                        levelString = activity.getString(R.string.prop_level_lv1);
                    } else if (menuItem.getRequiredLevel() == 2)
                    {
                        levelString = activity.getString(R.string.prop_level_lv2);
                    } else if (menuItem.getRequiredLevel() == 3)
                    {
                        levelString = activity.getString(R.string.prop_level_lv3);
                    }

                    String message = activity.getString(R.string.prop_level_prompt_begin) + levelString + activity.getString(R.string.prop_level_prompt_middle) + levelString + activity.getString(R.string.prop_level_prompt_end);
                    ChatActivity.showConfirmDialog(activity, message, activity.getString(R.string.award_enter_stage), activity.getString(R.string.prop_level_prompt_confirm));
                } else {
                    // With no remaining count, the prop is sent along with a line built from error
                    // code 134 and its name; otherwise it is sent by id alone.
                    if (menuItem.getRemaining() <= 0)
                    {
                        String lineDesc = activity.chatPolicy.buildErrorMessage(134, "" + menuItem.getId()) + activity.getString(R.string.masquerade_buy_item_begin) + menuItem.getName() + activity.getString(R.string.cannot_use_message_end);
                        activity.sendProp(lineDesc, menuItem.getId());
                    } else
                    {
                        activity.sendProp(menuItem.getId());
                    }
                }
                break;
        }
        // Dismissal and the null reset run for every button, cancel included.
        activity.popupDialog.dismiss();
        activity.popupDialog = null;
    }

}
