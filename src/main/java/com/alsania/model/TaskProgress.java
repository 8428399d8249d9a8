/*
 * Holds one task's progress as plain stored values: ID, title, subtitle, total and completed
 * counts, a progress value and a bonus, each set and read through accessors. Nothing is parsed or
 * derived here, so progress is not computed from the counts and no ranges are checked.
 */
package com.alsania.model;

import java.io.Serializable;

public class TaskProgress implements Serializable {
    /**
     * id
     */
    private int taskId;
    /**
     * 标题
     */
    private String title;
    /**
     * 子标题
     */
    private String subtitle;
    /**
     * 总数
     */
    private int totalCount;
    /**
     * 完成数
     */

    private int completedCount;
    /**
     * 进度
     */
    private int progress;
    /**
     * 奖励
     */
    private int bonus;

    public TaskProgress() {

    }

    public int getProgress() {
        return this.progress;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Stored as given; nothing here recalculates progress when completedCount or totalCount
     * change.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getBonus() {
        return this.bonus;
    }

    public int getTaskId() {
        return taskId;
    }


    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getTotalCount() {
        return this.totalCount;
    }
}
