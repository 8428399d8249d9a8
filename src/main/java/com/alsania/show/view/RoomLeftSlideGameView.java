/*
 * Builds the games section of the room side panel. It keeps the enabled, category-4 entries of the
 * activity's box list whose game codes appear in the section's code list, and lays them out as a
 * grid of four tiles per row. A tap either starts, resumes or launches a game through the download
 * flow, or opens a URL. While attached to a window, the view takes download progress (CodeEvent)
 * and completion (DataEvent) from EventBus, matches the event's game code to a tile and redraws
 * it. When no entry matches, the view hides itself and never subscribes.
 */
package com.alsania.show.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.DataBindingUtil;

import com.alsania.config.DialogHelper;
import com.alsania.domain.room.RoomGameType;
import com.alsania.show.bean.leftSlide.RoomLeftSlideGame;
import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.show.event.CodeEvent;
import com.alsania.show.event.DataEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.download.GameDownloadManager;
import com.alsania.tracker.room.LeftSlideTracker;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomLeftSlideGameBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ListUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomLeftSlideGameView extends ConstraintLayout {

    /**
     * Gap in pixels between a tile and the tile above it in the same column; the horizontal
     * constant is the gap to the tile on its left.
     */
    private static final int verticalSpacing = DensityUtil.dpToPx(15.0f);
    private static final int horizontalSpacing = DensityUtil.dpToPx(15.0f);
    /**
     * Filtered items in display order; index i here is also child i of binding.clGames, which
     * indexOfGame, handleDownloadState and both event handlers rely on.
     */
    private ArrayList<BoxItemBean> gameItems = new ArrayList<>();
    private RoomLeftSlideGameBinding binding;
    private View.OnClickListener clickListener;
    private AudioShowActivity activity;

    /**
     * Casts the tapped view's tag to BoxItemBean, so every tile must carry its item as its tag.
     */
    private View.OnClickListener itemClickListener = (v) -> {
        onItemClicked((BoxItemBean) v.getTag());
    };

    public RoomLeftSlideGameView(AudioShowActivity activity,
                                 RoomLeftSlideGame game,
                                 View.OnClickListener clickListener) {
        super(activity);
        this.activity = activity;
        this.clickListener = clickListener;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToParent is true, so the inflated layout becomes this view's child.
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_room_left_slide_game, this, true);
        loadGameItems(game.getGameCodeList());
        // The empty case returns before the attach listener is added, so a hidden section never
        // registers with EventBus.
        if (ListUtil.isEmpty(gameItems)) {
            this.setVisibility(GONE);
            return;
        } else {
            populateItems(game);
        }
        // Registration follows window attachment, so events reach this view only while it is
        // attached, and the subscription ends on detach.
        this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(RoomLeftSlideGameView.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(RoomLeftSlideGameView.this);
            }
        });
    }

    /**
     * 在list 中查找index
     *
     * @param gameCode 游戏id
     * @return index
     */
    private int indexOfGame(String gameCode) {
        if (gameItems != null) {
            int cnt = gameItems.size();
            for (int i = 0; i < cnt; i++) {
                // The item's numeric code is turned into text before the comparison, so an event
                // carrying "12" matches gameCode 12; -1 means no match.
                if (("" + gameItems.get(i).gameCode).equals(gameCode)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Rebuilds gameItems from activity.boxList in box-list order, not in gameCodeList order; a
     * null or empty list on either side leaves it empty.
     */
    private void loadGameItems(List<Integer> gameCodeList) {
        gameItems.clear();
        ArrayList<BoxItemBean> boxList = activity.boxList;
        if (ListUtil.isEmpty(gameCodeList) || ListUtil.isEmpty(boxList)) {
            return;
        }
        for (int i = 0; i < boxList.size(); i++) {
            boolean enabled = boxList.get(i).enabled; //是否启用
            BoxItemBean item = boxList.get(i);
            // displayState is set on every scanned entry, including entries that are not kept.
            item.displayState = 1;
            if (
                    enabled &&
                            boxList.get(i).category == 4 &&
                            gameCodeList.contains(item.gameCode)
            ) {
                gameItems.add(item);
            }
        }
        // The kept items go to the download manager before populateItems draws any tile.
        GameDownloadManager.getInstance().updateDownloadStates(gameItems);
    }

    private void populateItems(RoomLeftSlideGame game) {
        binding.tvTitle.setText(game.getTypeDesc());
        ConstraintLayout container = binding.clGames;
        // Old tiles are cleared first so that child indexes start at 0 and line up with gameItems.
        container.removeAllViews();
        for (int i = 0; i < gameItems.size(); i++) {
            RoomLeftSlideGameItemView itemView = new RoomLeftSlideGameItemView(activity, itemClickListener);
            // The tile must be added before layoutItemView, which clones the container and finds
            // earlier tiles by child index.
            container.addView(itemView);
            layoutItemView(container, itemView, i);
            itemView.initView(gameItems.get(i));
        }
    }

    /**
     * 设置每个口袋游戏的位置信息
     *
     * @param container 装截口袋游戏的容器
     * @param itemView  口袋游戏itemView
     * @param index     该itemView在容器中的位置
     */
    private void layoutItemView(ConstraintLayout container, RoomLeftSlideGameItemView itemView, int index) {
        int id = itemView.getId();
        ConstraintSet set = new ConstraintSet();
        set.clone(container);
        // Four per row. Index 5 is not a row head, so it sits to the right of child 4 with
        // horizontalSpacing and shares its top. Index 8 starts the third row: it is pinned to the
        // parent's left and placed below child 4 with verticalSpacing.
        boolean isFirstInRow = index % 4 == 0;
        if (isFirstInRow) { // 位于行头
            set.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            if (index == 0) { // 位于首行
                set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            } else { // 与所在列上一项底部相接
                int verticalConstrainTarget = container.getChildAt(index - 4).getId();
                set.connect(id, ConstraintSet.TOP, verticalConstrainTarget, ConstraintSet.BOTTOM, verticalSpacing);
            }
        } else {// 位于非行头
            int horizontalConstrainTarget = container.getChildAt(index - 1).getId();
            set.connect(id, ConstraintSet.LEFT, horizontalConstrainTarget, ConstraintSet.RIGHT, horizontalSpacing);
            set.connect(id, ConstraintSet.TOP, horizontalConstrainTarget, ConstraintSet.TOP);
        }
        // applyTo writes back the whole cloned set, so the constraints of earlier tiles are kept.
        set.applyTo(container);
    }

    public void onItemClicked(BoxItemBean item) {
        // Rapid repeat taps are dropped. If the restriction dialog is shown, handling stops before
        // any tracking or action.
        if (Utils.isDoubleClick()) return;
        if (DialogHelper.showPatriarchalRestrictionIfNeeded(activity)) {
            return;
        }
        // Refer items and any other type close the panel; only an Interaction item can keep it
        // open, through handleDownloadState's result.
        boolean clicked = true;//表示口袋游戏在被点击过后是否需要关闭侧边栏
        if (item.type.equals("Interaction")) {
            // For game code 58, the chest dot flag in the login prefs is cleared before the game
            // is handled.
            if (item.gameCode == 58) {
                LoginInfoPrefs.getInstance().setChestDot(false);
            }
            String boxName = "";
            // The tracked name is the first appearance's text, or empty when there is none.
            if (item.appearances != null && item.appearances.size() > 0) {
                boxName = item.appearances.get(0).text;
            }
            // 口袋游戏点击
            LeftSlideTracker.trackGameModuleClick(activity.getRoomId(), item.gameCode, boxName);
            clicked = handleDownloadState(item);
        } else if (item.type.equals("Refer")) {
            // A failure while parsing or starting the URL is only logged, and the panel still
            // closes.
            try {
                Intent i = CustomUrlUtil.parseUrl(item.url, activity);
                if (i != null) {
                    CustomUrlUtil.startActivity(activity, i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (clicked) {
            clickListener.onClick(this);
        }
    }

    /**
     * 处理游戏下载状态
     *
     * @param item 要下载的boxItem
     * @return boolean 表示是否需要关闭侧边栏
     */
    private boolean handleDownloadState(BoxItemBean item) {
        boolean shouldClosePanel = false; // 是否需要关闭侧边栏
        // Returns whether the panel should close; a not-downloaded or downloading tap keeps it
        // open.
        switch (item.downloadState) {
            case 0: //未下载
                // While a normal game is running, a new download is refused with a prompt and the
                // panel stays open.
                if (activity.roomGameType == RoomGameType.NORMAL_GAME) {
                    String prompt = Utils.getStringRes(R.string.prompt);
                    Utils.createPopupWindow(activity, prompt,
                            "您还有游戏未结束！", null, 0,
                            Utils.getStringRes(R.string.positive),
                            R.color.custom_dialog_positive_btn, null, true);
                    return shouldClosePanel;
                }
                // The tile is marked as downloading and redrawn at once, before any progress event
                // arrives; it is found through its position in gameItems, which equals its child
                // index.
                item.downloadState = 1;
                RoomLeftSlideGameItemView itemView = (RoomLeftSlideGameItemView) binding.clGames.getChildAt(
                        gameItems.indexOf(item));
                itemView.initView(item);
                GameDownloadManager.getInstance().startDownload(item,
                        activity.getRoomId(), false, true);
                break;
            case 1: //下载中
                shouldClosePanel = false;
                break;
            case 2: //已下载
                // For a downloaded game inside a normal game, only the minimized game with the
                // same code is resumed, and any other game gets the prompt. Outside a normal game
                // the chest box game starts. In every one of these branches the panel closes.
                if (activity.roomGameType == RoomGameType.NORMAL_GAME) {
                    if (activity.mMinimizedGameCode == item.gameCode) {
                        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.RESUME_MINIMIZED_GAME));
                    } else {
                        String prompt = Utils.getStringRes(R.string.prompt);
                        Utils.createPopupWindow(activity, prompt,
                                "您还有游戏未结束！", null, 0,
                                Utils.getStringRes(R.string.positive),
                                R.color.custom_dialog_positive_btn, null, true);
                    }
                } else {
                    activity.startChestBoxGame(item.gameCode);
                }
                shouldClosePanel = true;
                break;
            default:
                shouldClosePanel = true;
                break;
        }
        return shouldClosePanel;
    }


    /**
     * Progress event: data[0] is the game code as a String and data[1] is an Integer progress. The
     * matching item is forced into state 1 and its tile redrawn; codes not in this section are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(CodeEvent event) {
        int index = indexOfGame((String) event.data[0]);
        if (index >= 0) {
            BoxItemBean item = gameItems.get(index);
            if (item != null) {
                int progress = (Integer) event.data[1];
                item.downloadState = 1;
                item.progress = progress;
                ((RoomLeftSlideGameItemView) binding.clGames.getChildAt(index))
                        .initView(item);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(final DataEvent event) {
        int index = indexOfGame((String) event.data[0]);
        if (index >= 0) {
            BoxItemBean item = gameItems.get(index);
            if (item != null) {
                // Success gives state 2; failure puts the item back to 0, so a later tap goes
                // through the download path again.
                item.downloadState = ((boolean) event.data[2] ? 2 : 0);
                ((RoomLeftSlideGameItemView) binding.clGames.getChildAt(index))
                        .initView(item);
            }
        }
        // On success, the panel closes when data[3] equals this room's id, even if the game has no
        // tile in this section.
        if ((boolean) event.data[2] && (Integer) event.data[3] == activity.getRoomId()) {
            clickListener.onClick(this);
        }
    }
}
