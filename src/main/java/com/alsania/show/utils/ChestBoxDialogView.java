/*
 * Builds the game-box dialog from the activity's boxList. It keeps enabled category-4 entries that
 * are inside their date window and keeps one entry per equal bean by priority. The entries are
 * laid out eight per ViewPager page with radio-dot page indicators. An item click tracks the tap,
 * then starts a download, launches or resumes a game, opens a link or an H5 page, and usually
 * posts a ChestEvent that asks for the dialog to close. While the view is attached, EventBus
 * download progress and completion events update the matching item's state and refresh its cell.
 * The cell is at index % 8 on page index / 8.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsania.config.DialogHelper;
import com.alsania.domain.room.RoomGameType;
import com.alsania.show.adapter.BoxPagerAdapter;
import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.show.event.ChestEvent;
import com.alsania.show.event.CodeEvent;
import com.alsania.show.event.DataEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.download.GameDownloadManager;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏宝箱弹框
 *
 */
public class ChestBoxDialogView {
    private AudioShowActivity activity;
    private Context context;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private BoxPagerAdapter boxAdapter;
    private RadioGroup.LayoutParams pageParams;
    /**
     * currentPage is the selected ViewPager page and survives repeated createView calls. pageCount
     * is the number of eight-item pages.
     */
    private int currentPage, pageCount;
    /**
     * Holds the same bean instances as activity.boxList, so downloadState and progress written
     * here are visible through the activity's list too.
     */
    private ArrayList<BoxItemBean> boxItems = new ArrayList<>();

    private View dialogView;

    public ChestBoxDialogView(AudioShowActivity activity) {
        this.activity = activity;
        // The application context, not the activity, is used to inflate layouts and create
        // indicator views.
        context = activity.getApplicationContext();
    }

    public View createView() {
        // A chestCounter of 0 selects the small layout; any other value selects the full one.
        if (ChestManager.chestCounter == 0) {
            dialogView = View.inflate(context,
                    R.layout.show_chestbox_small_dialog, null);
        } else {
            dialogView = View.inflate(context,
                    R.layout.show_chestbox_dialog, null);
        }

        bindViews(dialogView);

        // 仅在视图附加到窗口期间接收下载事件
        dialogView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Paired with the unregister in the detach callback, so the two @Subscribe
                // handlers only run while the dialog view is in a window.
                EventBus.getDefault().register(ChestBoxDialogView.this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                EventBus.getDefault().unregister(ChestBoxDialogView.this);
            }
        });
        return dialogView;
    }

    private void bindViews(View dialogView) {
        // With no mBaseInfo nothing is loaded or bound, and the pager, indicator group and list
        // stay as they were.
        if (null != activity.mBaseInfo) {
            viewPager = (ViewPager) dialogView
                    .findViewById(R.id.vp_show_gift_scroll);
            radioGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroup);
            // Indicator dots are 7dp squares with a 10dp gap on the right.
            pageParams = new RadioGroup.LayoutParams(DensityUtil.dpToPx(
                    context, 7), DensityUtil.dpToPx(context, 7));
            pageParams.rightMargin = DensityUtil.dpToPx(context, 10);
            // Cleared before reloading so a second createView does not append the same items
            // twice.
            boxItems.clear();
            loadBoxItems();
            radioGroup.removeAllViews();
            // Ceiling division by eight items per page: 17 items give (17+7)/8 = 3 pages, 16 give
            // 2, and 0 give 0.
            pageCount = (boxItems.size() + 8 - 1) / 8;
            buildIndicators(pageCount);
            viewPager.setOnPageChangeListener(new ChestBoxPageListener());
            boxAdapter = new BoxPagerAdapter(context, boxItems, bean -> onBoxItemClicked(bean));
            viewPager.setAdapter(boxAdapter);
            // Reopens on the page last selected, not always the first.
            viewPager.setCurrentItem(currentPage);
        }
    }

    /**
     * Ignores rapid repeat taps and taps blocked by the restriction check. isDismissDialog starts
     * true, and only the Interaction branch can clear it, through handleGameClick returning false
     * while a download starts or is in progress. Refer, H5Page and unmatched types always post the
     * dismiss event.
     */
    private void onBoxItemClicked(BoxItemBean bean) {
        if (Utils.isDoubleClick()) {
            return;
        }

        // 限制
        if (DialogHelper.showPatriarchalRestrictionIfNeeded(activity)) {
            return;
        }

        boolean isDismissDialog = true;
        LogUtil.info("mChestBoxAdapter", "mChestBoxAdapter:" + bean.id + "," + bean.type);
        if (bean.type.equals("Interaction")) {  // 游戏

            // Only gameCode 58 clears the chest-dot flag in LoginInfoPrefs.
            if (bean.gameCode == 58) {
                LoginInfoPrefs.getInstance().setChestDot(false);
            }

            // 打点
            Tracker.getInstance().track(TrackEventBuilder.create().
                    withCategory("GameBox").
                    withPage("GamePage").
                    withAction("Game").
                    withType(EventType.Click).
                    withParam("roomId", activity.getRoomId()).
                    withParam("gameCode", bean.gameCode).
                    build());

            isDismissDialog = handleGameClick(bean);
        } else if (bean.type.equals("Refer")) { // 跳转链接
            LogUtil.info("mChestBoxRefer", "mChestBoxRefer:" + bean.url + "," + bean.gameCode);
            // Parse or launch failures are only printed, so the dialog is still dismissed
            // afterwards.
            try {
                Intent intent = CustomUrlUtil.parseUrl(bean.url, activity);
                CustomUrlUtil.startActivity(activity, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (bean.type.equals("H5Page")) {
            try {
                String url = bean.url;
                activity.setWebView(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 点击时关闭dialog使用通知的方式
        if (isDismissDialog) {
            EventBus.getDefault().post(new ChestEvent(ChestEvent.Type.DISMISS_DIALOG));
        }
    }

    /**
     * Adds one dot per page only when there is more than one page, then checks the first. With
     * zero or one page the group stays empty.
     */
    private void buildIndicators(int pageCount) {
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setButtonDrawable(new BitmapDrawable());
                radioButton.setBackgroundResource(R.drawable.show_chestbox_radio);
                radioButton.setLayoutParams(pageParams);
                radioGroup.addView(radioButton);
            }
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }

    }

    /**
     * Every boxList entry gets displayState 1, including entries that are not kept. After
     * filtering, GameDownloadManager sets the download state of each kept item.
     */
    private void loadBoxItems() {
        if (activity.boxList != null && activity.boxList.size() > 0) {
            for (int i = 0; i < activity.boxList.size(); i++) {
                boolean isEnabled = activity.boxList.get(i).enabled;
                BoxItemBean box = activity.boxList.get(i);
                box.displayState = 1;
                if (isEnabled && box.category == 4) {
                    this.boxItems.add(box);
                }
            }
            LogUtil.error("Game---before", boxItems.size() + "");
            filterBoxItems();
            LogUtil.error("Game---after", boxItems.size() + "");
            GameDownloadManager.getInstance().updateDownloadStates(boxItems);
        }
    }

    /**
     * 过滤出有效的推广游戏
     */
    private void filterBoxItems() {
        if (boxItems.size() > 0) {
            ArrayList<BoxItemBean> tmpBoxItems = new ArrayList<>();
            for (BoxItemBean bean : boxItems) {
                if (bean != null) {
                    String startDate = bean.startDateline;
                    String endDate = bean.endDateline;
                    if (TextUtils.isEmpty(startDate)) {
                        startDate = "0";
                    }
                    if (TextUtils.isEmpty(endDate)) {
                        endDate = "0";
                    }
                    long curDateMillis = System.currentTimeMillis();
                    // 按当前时间过滤有效期内的推广位
                    if ((Long.parseLong(startDate) < curDateMillis
                            && curDateMillis < Long.parseLong(endDate))
                            || (startDate.equals("0") && endDate.equals("0"))) {
                        if (bean.codeKey > 0) {// 二级推广的游戏选取权重（prority）最高的
                            addOrReplaceItem(tmpBoxItems, bean);
                        } else {
                            if (bean.gameCode > 0) {
                                addOrReplaceItem(tmpBoxItems, bean);
                            }
                        }
                    }
                }
            }
            // The filtered list replaces the contents in place, ordered by first appearance in the
            // source list.
            boxItems.clear();
            boxItems.addAll(tmpBoxItems);
        }
    }

    /**
     * 在box列表中添加或替换bean(依据priority比较)
     *
     * @param items 列表
     * @param bean
     */
    private void addOrReplaceItem(ArrayList<BoxItemBean> items, BoxItemBean bean) {
        int index = items.indexOf(bean);
        if (index >= 0) {
            BoxItemBean oldBean = items.get(index);
            if (oldBean.priority < bean.priority) {
                items.remove(index);
                items.add(index, bean);
            }
        } else {
            items.add(bean);
        }
    }

    /**
     * 处理游戏点击下载或进入等操作
     */
    private boolean handleGameClick(final BoxItemBean bean) {
        if (!activity.checkGameIsCocos(bean.gameCode)) {
            activity.startCocosCreatorGame(bean.gameCode, 0, "");
            return true;
        }
        LogUtil.info("onGameIconClicked",
                "onGameIconClicked:" + bean.gameCode);
        // The event handlers below set state 1 while progress arrives, 2 after a successful
        // download, and 0 after a failed one. So 0 starts a download and keeps the dialog open, 1
        // does nothing and keeps it open, and 2 opens or resumes the game.
        switch (bean.downloadState) {
            case 0:
                bean.downloadState = 1;
                // 更新item状态
                View view = viewPager.getChildAt(currentPage);
                if (view instanceof RecyclerView) {
                    ((RecyclerView) view).getAdapter().notifyItemChanged(boxItems.indexOf(bean) % 8);
                }
                GameDownloadManager.getInstance().startDownload(bean, activity.getRoomId(), false, true);
                return false;
            case 1:
                return false;
            case 2:
                // When a room game is already running, only the same minimized gameCode is
                // resumed; a different game gets an in-app prompt instead. The dialog closes in
                // both cases.
                if (activity.roomGameType != RoomGameType.NONE) {
                    // 需要判断后台游戏gameCode是否与点击的一致，是则恢复游戏，否则提示用户结束当前游戏
                    if (activity.mMinimizedGameCode == bean.gameCode) {
                        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.RESUME_MINIMIZED_GAME));
                    } else {
                        Utils.createPopupWindow(activity, Utils.getStringRes(R.string.prompt), "您还有游戏未结束！", Utils.getStringRes(R.string.positive), R.color.custom_dialog_positive_btn, null, 0, null, true);
                    }
                } else {
                    // 打开游戏
                    activity.startChestBoxGame(bean.gameCode);
                }
                return true;
        }
        // Any downloadState other than 0, 1 or 2 also dismisses the dialog.
        return true;
    }

    class ChestBoxPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The dot index wraps modulo pageCount, so it stays within the dots built by
            // buildIndicators.
            currentPage = position;
            ((RadioButton) radioGroup.getChildAt(currentPage % pageCount))
                    .setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 页面滚动状态
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // 页面滚动的回调
        }
    }

    // 进度消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(CodeEvent event) {
        // args[0] carries the gameCode as a String and args[1] carries the integer progress.
        // Progress for games not in this dialog is ignored.
        int index = findBoxIndex((String) event.args[0]);
        if (index >= 0) {
            BoxItemBean bean = boxItems.get(index);
            if (bean != null) {
                int progress = (int) event.args[1];
                bean.downloadState = 1;
                bean.progress = progress;
                // update
                View view = viewPager.getChildAt(index / 8);
                if (null != view && view instanceof RecyclerView) {
                    ((RecyclerView) view).getAdapter().notifyItemChanged(index % 8);
                }
            }
        }
    }

    /**
     * Compares the decimal text of each gameCode with the given string and returns the first
     * match, or -1 when none matches.
     */
    private int findBoxIndex(String gameCode) {
        if (boxItems != null) {
            for (int i = 0; i < boxItems.size(); i++) {
                String code = boxItems.get(i).gameCode + "";
                if (code.equals(gameCode)) {
                    return i;
                }
            }
        }
        return -1;
    }

    // 下载完成消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DataEvent event) {
        Object[] args = event.args;
        // args[2] is the success flag and args[3] is a room id. A dismiss is posted only when the
        // download succeeded for the current room.
        if ((boolean) args[2] && (int) args[3] == activity.getRoomId()) {
            EventBus.getDefault().post(new ChestEvent(ChestEvent.Type.DISMISS_DIALOG));
        }
        int index = findBoxIndex((String) args[0]);
        if (index >= 0) {
            BoxItemBean bean = boxItems.get(index);
            if (bean != null) {
                // A failure goes back to state 0, so the next tap in handleGameClick starts the
                // download again.
                bean.downloadState = (boolean) args[2] ? 2 : 0;
                View v = viewPager.getChildAt(index / 8);
                if (null != v && v instanceof RecyclerView) {
                    ((RecyclerView) v).getAdapter().notifyItemChanged(index % 8);
                }
            }
        }
    }
}
