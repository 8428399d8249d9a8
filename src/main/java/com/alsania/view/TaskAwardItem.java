/*
 * A row of the task reward list that inflates its own layout and is filled by setInfoValue from a
 * TaskAwardBean. The task status decides what is clickable. An unfinished task makes the whole row
 * open the task's app jump URL, while a rewardable task makes only the button clickable, with a
 * listener supplied by the caller.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.show.bean.TaskAwardBean;
import com.alsania.ui.R;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.Utils;

/**
 * 任务奖励Item
 */
public class TaskAwardItem extends RelativeLayout {
    private TextView stateView;
    private TextView titleView;
    private TextView rewardView;
    private TextView taskAwardButton;
    private View rootView;
    private Context context;

    public TaskAwardItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskAwardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot true, inflate returns this view itself, so rootView's visibility and
        // click listener apply to the whole item.
        rootView =  LayoutInflater.from(context).inflate(R.layout.task_award_item, this, true);
        stateView = rootView.findViewById(R.id.tv_task_award_state);
        titleView = rootView.findViewById(R.id.tv_task_award_title);
        rewardView = rootView.findViewById(R.id.tv_task_award);
        taskAwardButton = rootView.findViewById(R.id.get_task_award);
    }

    /**
     * Suits reuse with different tasks: each status branch clears the listener, clickability and
     * tag set by the other. Any other status leaves the previous backgrounds and listeners in
     * place and updates only the two texts.
     */
    public void setInfoValue(TaskAwardBean task, OnClickListener getTaskAward){
        if (task != null){
            rootView.setVisibility(VISIBLE);
            switch (task.getTaskStatus()) {
                case 0:
                    //任务未达成，跳转任务
                    stateView.setBackgroundResource(R.drawable.task_process);
                    taskAwardButton.setBackgroundResource(R.drawable.right_arrow);
                    taskAwardButton.setOnClickListener(null);
                    taskAwardButton.setClickable(false);
                    taskAwardButton.setTag(null);
                    // The listener captures task, so the URL comes from the bean bound at this
                    // call; clicks that Utils.isFastClick() flags are dropped.
                    rootView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastClick()){
                                return;
                            }
                            String url = task.getAppJumpUrl();
                            Intent intent = null;
                            try {
                                intent = CustomUrlUtil.parseUrl(url, context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CustomUrlUtil.startActivity(context,intent);
                        }
                    });
                    break;
                case 1:
                    //任务可领奖
                    stateView.setBackgroundResource(R.drawable.task_mayget);
                    taskAwardButton.setBackgroundResource(R.drawable.get_award);
                    rootView.setOnClickListener(null);
                    rootView.setClickable(false);
                    // The user task id rides on the button's tag, so one shared listener can tell
                    // which task was clicked.
                    taskAwardButton.setTag(task.getUserTaskId());
                    taskAwardButton.setOnClickListener(getTaskAward);
                    break;
                default:
                    break;
            }
            titleView.setText(task.getTaskDesc());
            rewardView.setText(task.getRewardDesc());
        }else {
            // A null task hides the row rather than leaving the previous task's data showing.
            rootView.setVisibility(GONE);
        }
    }


}
