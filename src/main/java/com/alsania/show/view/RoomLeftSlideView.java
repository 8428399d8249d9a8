/*
 * Hosts the side panel. It inflates the base layout and wires the touch-helper view to the shared
 * close listener. setData builds each section present in the bean, in the fixed order task,
 * activity, game, follow, recommend, and adds it to the content container at full width and
 * wrapped height. Every section receives the same listener and calls it when an action should
 * close the panel.
 */
package com.alsania.show.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsania.show.bean.leftSlide.RoomLeftSlideBean;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;

/**
 * @description: 房间侧边栏容器
 */
public class RoomLeftSlideView extends FrameLayout {

    private AudioShowActivity activity;
    private View.OnClickListener clickListener;

    public RoomLeftSlideView(AudioShowActivity activity, View.OnClickListener clickListener) {
        super(activity);
        this.activity = activity;
        this.clickListener = clickListener;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_left_slide, this);
        View touch = findViewById(R.id.view_touch_helper);
        touch.setOnClickListener(clickListener);
    }

    /**
     * 设置侧边栏数据
     */
    public void setData(RoomLeftSlideBean bean) {
        // Sections are appended, not replaced, so a second call to setData adds a second set.
        ViewGroup contentContainer = (ViewGroup) findViewById(R.id.ll_content_container);
        // 任务模块
        if (bean.getTask() != null) {
            RoomLeftSlideTaskView view = new RoomLeftSlideTaskView(activity, bean.getTask(), clickListener);
            addSection(contentContainer, view);
        }
        // 活动模块
        if (bean.getActivity() != null) {
            RoomLeftSlideActivityView view = new RoomLeftSlideActivityView(activity, bean.getActivity(), clickListener);
            addSection(contentContainer, view);
        }
        // 游戏模块
        if (bean.getGame() != null) {
            RoomLeftSlideGameView view = new RoomLeftSlideGameView(activity, bean.getGame(), clickListener);
            addSection(contentContainer, view);
        }
        // 关注模块
        if (bean.getFollow() != null) {
            RoomLeftSlideFollowView view = new RoomLeftSlideFollowView(activity, bean.getFollow(), clickListener);
            addSection(contentContainer, view);
        }
        // 推荐模块
        if (bean.getRecommend() != null) {
            RoomLeftSlideRecommendView view = new RoomLeftSlideRecommendView(activity, bean.getRecommend(), clickListener);
            addSection(contentContainer, view);
        }
    }

    private void addSection(ViewGroup parent, View view) {
        parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
