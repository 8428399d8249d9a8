/*
 * Stack of swipeable cards fed from a list. setDatas clears the stack and builds cards for the
 * first three entries, inserting each new card beneath the existing ones. updateImageAnimate then
 * lifts and narrows the lower cards so they peek out above the top one. When a card finishes its
 * fly-out it calls removeView here, which reports the removal, adds the next list entry at the
 * bottom and re-lays out the stack.
 */
package com.alsania.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.RelativeLayout;

import com.alsania.domain.FateInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;

import java.util.ArrayList;
import java.util.List;

public class TinderStackLayout extends RelativeLayout implements TinderCardView.CardRemovedListener {
    /**
     * Each level below the top narrows a card by level/50, so the third card sits at scale 0.96.
     */
    public static final float BASESCALE_X_VALUE = 50.0F;
    public static final int BASESCALE_Y_VALUE = 8;
    // 数据源
    private List<FateInfo> fateList;

    /**
     * One instance shared by every card added; setMyConfig edits it in place.
     */
    private RelativeLayout.LayoutParams layoutParams = null;// TinderCardView布局参数
    /**
     * Position in fateList of the next entry to turn into a card, which is also how many entries
     * have become cards.
     */
    private int currentIndex = 0;

    public static final int DURATIONTIME = 100;

    private StackEventListener loadListener;
    private TinderCardView topCard;
    private TinderCardView.CardClickListener clickListener;

    public TinderStackLayout(Context context) {
        this(context, null);
    }

    public TinderStackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TinderStackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // 往栈底添加卡片视图
    private void addCard(TinderCardView card) {
        // Child 0 is drawn first, so the new card sits under the others and the last child is the
        // visible top card.
        int count = this.getChildCount();
        this.addView(card, 0, layoutParams);
    }

    /**
     * For child i, level = count − i − 1 is its depth below the top card; it is lifted 20 px and
     * narrowed by level/50 per level. With three cards, the bottom child goes to −40 and 0.96, the
     * middle to −20 and 0.98, and the top to 0 and 1.
     */
    public void updateImageAnimate() {
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            //开始实现动画效果
            int newCount = count - i - 1;
            int newY = -(newCount * 20);
            float newX = 1 - (newCount / BASESCALE_X_VALUE);
            // The bottom child, normally the card just added, rises from translationY 0 with its
            // scale set directly, while the others spring from where they are.
            if (i == 0) {
                PropertyValuesHolder positionY = PropertyValuesHolder.ofFloat("translationY", 0, newY);//修改Y轴的值
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", newX, newX);//修改X轴的scale
                ObjectAnimator.ofPropertyValuesHolder(this.getChildAt(i), positionY, scaleX)
                        .setDuration(DURATIONTIME)
                        .start();

            } else {//如果不是第一页，则平移并水平缩放
                this.getChildAt(i).animate()
                        .translationY(newY)
                        .scaleX(newX)
                        .setInterpolator(new AnticipateOvershootInterpolator())
                        .setDuration(DURATIONTIME);
            }
        }
    }


    public void setMyConfig(int nextLeft, int nextTop, int moveWidth) {
        layoutParams.setMargins(nextLeft, nextTop, 0, 0);
        layoutParams.width = moveWidth;
    }

    private void clearAll() {
        currentIndex = 0;
        this.removeAllViews();
    }

    /**
     * The list is kept by reference, so setMoreData appends to the caller's list. The first three
     * entries are read without a size check, so at least three are needed.
     */
    public void setDatas(List<FateInfo> datas) {
        clearAll();
        fateList = datas;
        if (null == fateList) return;

        // 初始显示三张卡片
        int start = currentIndex;
        while (currentIndex < start + 3) {
            getCardView();
            currentIndex++;
        }
        updateImageAnimate();
    }

    public void onLoad() {
        advanceCard(3);
    }


    /**
     * Adds one card for the next entry if any remain, and re-lays out the stack in every case.
     * From 8 entries before the end, each addition asks the listener for more, e.g. from index 12
     * on with 20 entries. When nothing is left and no card remains on screen, it reports onEmpty.
     */
    private void advanceCard(int index) {
        if (currentIndex < fateList.size()) {
            if (currentIndex >= (fateList.size() - 8)) {//加载更多数据;
                if (null != loadListener) loadListener.onNearEnd();
            }
            getCardView();
            currentIndex++;
        } else if (getChildCount() == 0) {
            loadListener.onEmpty();
        }
        updateImageAnimate();
    }

    /**
     * Reports the removal first, then refills the stack by one card; getMoreDataListener must have
     * been called before the first removal.
     */
    @Override
    public void removeView() {
        loadListener.onCardRemoved();
        advanceCard(1);
    }

    /**
     * Builds a card for the entry at currentIndex, wires both listeners and puts it at the bottom.
     * The caller advances currentIndex, and topCard ends up as the newest, bottom-most card.
     */
    private void getCardView() {
        topCard = new TinderCardView(getContext());
        topCard.bind(fateList.get(currentIndex));
        topCard.setClickListener(clickListener);
        topCard.setOnLoadMoreListener(this);//添加监听
        addCard(topCard);
    }

    public void getMoreDataListener(StackEventListener listener) {
        loadListener = listener;
    }

    public void setMoreData(ArrayList<FateInfo> more) {
        fateList.addAll(more);
    }

    public void setClickListener(TinderCardView.CardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface StackEventListener {
        void onNearEnd();

        void onEmpty();

        void onCardRemoved();
    }

    /**
     * Acts on the last child, the card drawn on top, and logs a tracking event with its room id
     * before dismissing it. On an empty stack getChildAt(−1) returns null and nothing happens.
     */
    public void removeLeft() {
        int i = getChildCount();
        View view = getChildAt(i - 1);
        if (null != view && view instanceof TinderCardView) {
            TinderCardView tinderCardView = (TinderCardView) view;
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Fate").withPage("Home")
                    .withAction("LeftFlip").withType(EventType.Flip).withParam("roomId", Integer.valueOf(tinderCardView.getRoomId()))
                    .build());
            tinderCardView.removeLeft();
        }
    }

    /**
     * Like removeLeft but dismisses to the right, which also queues the follow task.
     */
    public void removeRight() {
        int i = getChildCount();
        View view = getChildAt(i - 1);
        if (null != view && view instanceof TinderCardView) {
            TinderCardView tinderCardView = (TinderCardView) view;
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Fate").withPage("Home")
                    .withAction("RightFlip").withType(EventType.Flip).withParam("roomId", Integer.valueOf(tinderCardView.getRoomId()))
                    .build());
            tinderCardView.removeRight();
        }
    }
}
