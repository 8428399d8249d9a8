/*
 * Groups the five left-slide sections (follow, recommend, game, activity and task) into one
 * object, each with its own getter and setter. Any section left unset stays null, so readers must
 * check each one before use.
 */
package com.alsania.show.bean.leftSlide;

public class RoomLeftSlideBean {
    /**
     * References are kept as given; nothing here links one section to another.
     */
    private RoomLeftSlideFollow follow;
    private RoomLeftSlideRecommend recommend;
    private RoomLeftSlideGame game;
    private RoomLeftSlideActivity activity;
    private RoomLeftSlideTask task;

    public void setTask(RoomLeftSlideTask task) {
        this.task = task;
    }

    public RoomLeftSlideTask getTask() {
        return task;
    }

    public void setActivity(RoomLeftSlideActivity activity) {
        this.activity = activity;
    }

    public RoomLeftSlideActivity getActivity() {
        return activity;
    }

    public RoomLeftSlideGame getGame() {
        return game;
    }

    public void setGame(RoomLeftSlideGame game) {
        this.game = game;
    }

    public RoomLeftSlideRecommend getRecommend() {
        return recommend;
    }

    public void setRecommend(RoomLeftSlideRecommend recommend) {
        this.recommend = recommend;
    }

    public RoomLeftSlideFollow getFollow() {
        return follow;
    }

    public void setFollow(RoomLeftSlideFollow follow) {
        this.follow = follow;
    }
}
