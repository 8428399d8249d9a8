/*
 * Opens the screen a task award points to: on a click that is not a fast double click,
 * IntentBuilder turns the award's app jump URL into an Intent that is started from the item's
 * context.
 */
package com.alsania.view;

import android.content.Intent;
import android.view.View;

import com.alsania.show.model.TaskItem;
import com.alsania.utils.IntentBuilder;
import com.alsania.utils.Utils;

class TaskAwardClickListener implements View.OnClickListener {
    final TaskAwardItem item;
    final TaskItem award;

    TaskAwardClickListener(TaskAwardItem taskAwardItem, TaskItem taskItem) {
        this.item = taskAwardItem;
        this.award = taskItem;
    }

    public void onClick(View view) {
        if (!Utils.isFastDoubleClick()) {
            String appJumpUrl = award.getAppJumpUrl();
            Intent intent = null;
            // Any exception while building leaves intent null, so a bad URL only logs a stack
            // trace and the click does nothing.
            try {
                intent = IntentBuilder.build(appJumpUrl, this.item
                        .getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) {
                this.item.getContext().startActivity(intent);
            }
        }
    }
}
