/*
 * A section header for the task reward list whose badge background is picked from the bean's title
 * text; a null bean hides it.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.show.bean.TaskAwardBean;
import com.alsania.ui.R;

/**
 * 任务奖励title
 */
public class TaskAwardTitle extends RelativeLayout {
    private TextView stateView;
    private View rootView;
    private Context context;

    public TaskAwardTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskAwardTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView =  LayoutInflater.from(context).inflate(R.layout.task_award_title, this, true);
        stateView = rootView.findViewById(R.id.tv_task_award_state);
    }

    public void setInfoValue(TaskAwardBean task){
        if (task != null){
            rootView.setVisibility(VISIBLE);
            // Only these two literal titles select a badge. Any other title keeps whatever
            // background the view already had, so a reused header can still show the previous one.
            if ("每日任务".equals(task.getTaskaward_tile())){
                stateView.setBackgroundResource(R.drawable.today_task);
            }else if ("高级任务".equals(task.getTaskaward_tile())){
                stateView.setBackgroundResource(R.drawable.high_task);
            }
        }else {
            rootView.setVisibility(GONE);
        }
    }


}
