/*
 * When a chat option is picked, hides the popup and sends that option's content as the type id of
 * an openfire message. The text arguments are empty, and 1 and 0 are passed as the other
 * arguments. If the option's content is null or empty, the click only closes the popup.
 */
package com.alsania.ui.family;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alsania.model.ChatOption;

// Popup menu item click listener
class FamilyDiscussPopupItemListener implements AdapterView.OnItemClickListener {
    private final FamilyDiscussActivity activity;
    private final LinearLayout popupLayout;

    FamilyDiscussPopupItemListener(FamilyDiscussActivity activity, LinearLayout popupLayout) {
        this.activity = activity;
        this.popupLayout = popupLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupLayout.setVisibility(View.GONE);

        ChatOption item = activity.chatOptions.get(position);
        String typeId = item.getContent();
        if (typeId != null && !typeId.equals("")) {
            activity.sendOpenfireMessage("", "", 1, 0, typeId);
        }
    }
}
