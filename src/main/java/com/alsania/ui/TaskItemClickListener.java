/*
 * Toggles the finished flag of the clicked task.
 */
package com.alsania.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alsania.model.RewardTask;

class TaskItemClickListener implements AdapterView.OnItemClickListener {
    final TaskActivity activity;

    TaskItemClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LinearLayout column = (LinearLayout) view.findViewById(R.id.main);
        RewardTask task = activity.taskAdapter.getTask(position);
        if (task != null) {
            // When the task becomes finished, a fade layout animation is set on the row's main
            // column. The adapter notification then redraws the list, and a null task is ignored
            // without any change.
            task.finished = !task.finished;
            if (task.finished) {
                Animation animation = AnimationUtils.loadAnimation(activity.context, R.anim.fadein_stroecustomizeactivity_unclick);
                column.setLayoutAnimation(new LayoutAnimationController(animation));
            }
            // Notification runs after every toggle, both directions included, so the row redraws
            // with the new state.
            activity.taskAdapter.notifyDataSetChanged();
        }
    }
}
