/*
 * Long press on a message row opens the delete dialog with type 1 for that row's position.
 */
package com.alsania.ui.family;

import com.alsania.ui.R;
import android.view.View;
import android.widget.AdapterView;

// 消息长按事件
class FamilyMessageLongClickListener implements AdapterView.OnItemLongClickListener {
    final FamilyMessageActivity activity;

    FamilyMessageLongClickListener(FamilyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows at or past the size of the message list are ignored. Returning false leaves the
        // long-press event unconsumed.
        if (position < activity.messages.size()) {
            activity.showDeleteDialog(activity.getString(R.string.delete), 1, position);
        }
        return false;
    }
}
