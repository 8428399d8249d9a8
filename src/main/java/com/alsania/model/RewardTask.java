/*
 * Describes a reward task with public fields and maps its status code to a label and an icon
 * resource. isInProgress also checks the task ID against two fixed ranges.
 */
package com.alsania.model;

import com.alsania.ui.R;
import java.io.Serializable;
import java.util.ArrayList;

/** 任务 */
public class RewardTask implements Serializable {
    public int taskId;
    /** 标题 */
    public String title;
    /** 副标题 */
    public String subtitle;
    /** 提示 */
    public String hint;
    /** 图标 */
    public String iconUrl;
    /** 进入action */
    public String actionUrl;
    /** 是否完成 */
    public boolean finished;
    /** 按钮文本 */
    public String buttonText;
    /** 完成状态 0可领取 1进行中 10已领取 */
    public int status;

    /** 任务ID 7~12 */
    private static final ArrayList normalTaskIds = new ArrayList();
    /** 任务ID 507~512 */
    private static final ArrayList specialTaskIds = new ArrayList();

    static {
        // Upper bounds are exclusive, so the lists hold IDs 7 to 12 and 507 to 512, six each, as
        // autoboxed Integers.
        for (int i = 7; i < 13; i++) {
            normalTaskIds.add(i);
        }
        for (int i = 507; i < 513; i++) {
            specialTaskIds.add(i);
        }
    }

    public RewardTask() {

    }

    /** 获取状态提示 */
    public String getStatusText() {
        switch (status) {
            case 0:
                return "领取奖励";
            case 1:
                return "进行中";
            case 10:
                return "已领取";
        }
        // Any status other than 0, 1 or 10 falls back to this label.
        return "可领取";
    }

    /** 获取状态图标的资源id */
    public int getStatusIcon() {
        // status_done is the default, so status 10 and any unlisted status get it.
        int ret = R.drawable.status_done;
        switch (status) {
            case 0:
                ret = R.drawable.status_nomal;
                break;
            case 1:
                ret = R.drawable.status_running;
                break;
        }
        return ret;
    }

    /** 是否未完成 */
    public boolean isInProgress() {
        // contains autoboxes taskId to match the stored Integers. For example, taskId 508 with
        // status 1 gives true, while taskId 13 gives false whatever its status.
        boolean isRightId = normalTaskIds.contains(taskId) || specialTaskIds.contains(taskId);
        return isRightId && status == 1;
    }
}
