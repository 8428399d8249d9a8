/*
 * Holds the task section of the left slide: a description, a sub type, one redirect app URL for
 * the whole section, and a list of task entries, each owning its own list of reward entries. Data
 * nests three deep, section to TaskItem to RewardItem, all as plain getters and setters with no
 * validation or derived values.
 */
package com.alsania.show.bean.leftSlide;

import java.util.List;

public class RoomLeftSlideTask {
    private String typeDesc;//类型描述
    /**
     * Kept by reference; a null list is stored and returned unchanged.
     */
    private List<TaskItem> taskList;
    private String taskRedirectAppUrl;
    private String subType;//类型状态

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTaskList(List<TaskItem> taskList) {
        this.taskList = taskList;
    }

    public List<TaskItem> getTaskList() {
        return taskList;
    }

    public void setTaskRedirectAppUrl(String taskRedirectAppUrl) {
        this.taskRedirectAppUrl = taskRedirectAppUrl;
    }

    public String getTaskRedirectAppUrl() {
        return taskRedirectAppUrl;
    }


    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSubType() {
        return subType;
    }

    /**
     * Non-static inner class, so each TaskItem needs an enclosing RoomLeftSlideTask instance to be
     * created with new.
     */
    public class TaskItem{
        private int taskId;
        private String title;
        private int done;
        /**
         * done and total are stored separately; nothing here relates them or limits done to total,
         * so any progress ratio must be worked out, and a zero total handled, by the caller.
         */
        private int total;
        private int taskStatus;
        /**
         * Held as a long, unlike the int fields; no unit or conversion is applied here.
         */
        private long endTime;
        private List<RewardItem> rewardList;

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public int getDone() {
            return done;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotal() {
            return total;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setRewardList(List<RewardItem> rewardList) {
            this.rewardList = rewardList;
        }

        public List<RewardItem> getRewardList() {
            return rewardList;
        }

    }

    /**
     * Also an inner class of RoomLeftSlideTask, not of TaskItem, so rewards are created against
     * the section instance.
     */
    public class RewardItem{
        private String icon;
        private String name;
        private int amount;

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getAmount() {
            return amount;
        }
    }
}
