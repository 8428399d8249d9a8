/*
 * Shows incoming room messages as bubbles that slide in at the bottom, with two bubbles stacked
 * and the older one pushed up a row. Each INSERT_MSG event is refilled into a new CatchData,
 * routed through the background animThread and handed to messageHandler, which calls
 * enqueueMessage. A message first merges into a visible bubble showing the same gift, sender and
 * receiver. Otherwise it takes a free bubble if no slide-in is running, or it waits in
 * pendingMessages. A shown bubble gets a delayed removal message keyed by its removeWhat, and each
 * removal and each finished slide-in pulls the next pending message.
 */
package com.alsania.show.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.CatchData;
import com.alsania.show.event.FlipInMsgEvent;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LayoutTypeImageListener;
import com.alsania.utils.LogUtil;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomShowMessageView extends RelativeLayout implements LifecycleObserver {


    /**
     * 普通显示的用户进入消息
     */
    public static final int MESSAGE_TYPE_ENTER = 2;
    /**
     * The type decides the bubble background in bindMessageContent; a type listed in neither group
     * there keeps whatever background the bubble already had.
     */
    public static final int MESSAGE_TYPE_GIFT = 1;
    public static final int MESSAGE_TYPE_UPDATA = 3;
    public static final int MESSAGE_TYPE_BACK = 4;
    public static final int MESSAGE_TYPE_EGG = 5;
    /**
     * 逃跑
     */
    public static final int MESSAGE_TYPE_RUN = 6;
    /**
     * 求签
     */
    public static final int MESSAGE_TYPE_QIUQIAN = 7;
    public static final int MESSAGE_TYPE_SPECIAL = 8;
    public static final int MESSAGE_TYPE_GUARD = 9;
    /**
     * 红包显示消息类型
     */
    public static final int MESSAGE_TYPE_HONGBAO = 10;
    public static final int MESSAGE_TYPE_CAIHUADADAO = 11;
    public static final int MESSAGE_TYPE_CAISHENJIELONG = 12;
    /**
     * 开启幸运礼物消息
     */
    public static final int MESSAGE_TYPE_LUCK = 13;
    public static final int MESSAGE_TYPE_PLANE = 14;

    /**
     * FIFO backlog: showNextPending takes index 0, and duplicates merge into their existing entry
     * through countNumber.
     */
    private ArrayList<CatchData> pendingMessages;
    private RelativeLayout leftContainer;
    private RelativeLayout rightContainer;
    /**
     * Row height of 44 dp in pixels; moveUp shifts a bubble by exactly one row.
     */
    private int itemHeight;
    private MessageHandler messageHandler;
    /**
     * Two bubbles, reordered so that index 0 holds the newest one on the bottom row.
     */
    private ArrayList<MessageBubble> bubbles;
    /**
     * Number of bubbles on screen; enqueueMessage takes a new slot only while this is below
     * bubbles.size().
     */
    private int visibleCount = 0;
    private ImageLoader imageLoader;
    private Context context;
    /**
     * 消息队列分配线程及Handler
     */
    private HandlerThread animThread;
    private Handler animHandler;
    /**
     * True from the start of a slide-in until it ends. While it is set, a message that cannot
     * merge waits in the queue.
     */
    private boolean animating = false;
    /**
     * Pet messages use their own layout and stay for message.duration seconds instead of the fixed
     * 4.
     */
    public static final int MESSAGE_TYPE_PET = 20;
    /**
     * Created on the first gift bind and reused after that.
     */
    private BubbleNumberViewBuilder giftNumberFactory;

    public CustomShowMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public CustomShowMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomShowMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        EventBus.getDefault().register(this);
        register();
    }

    private void init(Context context) {

        this.context = context;

        imageLoader = ImageLoader.getInstance(context);

        messageHandler = new MessageHandler(this);

        itemHeight = DensityUtil.dpToPx(context, 44.0f);

        leftContainer = new RelativeLayout(this.context);

        rightContainer = new RelativeLayout(this.context);

        // Both containers fill the width and sit on the bottom edge, so they overlap. Only the
        // translate animation from moveUp separates them vertically.
        LayoutParams leftLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(leftContainer, leftLayoutParams);

        LayoutParams rightLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(rightContainer, rightLayoutParams);

        leftContainer.setVisibility(GONE);
        rightContainer.setVisibility(GONE);

        initBubbles();

        // postMessage sends each message through this thread before it reaches messageHandler.
        animThread = new HandlerThread("MessageAnimation");
        animThread.start();
        animHandler = new Handler(animThread.getLooper());
    }

    /**
     * removeWhat is the handler code that removes this bubble, so each bubble's removal can be
     * rescheduled without touching the other's.
     */
    private MessageBubble createBubble(RelativeLayout container, int slot, int removeWhat) {
        MessageBubble bubble = new MessageBubble();
        bubble.container = container;
        bubble.slot = slot;
        bubble.removeWhat = removeWhat;
        return bubble;
    }

    @Override
    public void onNewIntent() {

        // Clears the backlog, both containers and every queued handler message, scheduled removals
        // included, so no stale removal fires on the emptied bubbles.
        if (pendingMessages != null)
            pendingMessages.clear();

        if (leftContainer != null) {
            leftContainer.removeAllViews();
            leftContainer.setVisibility(GONE);
        }

        if (rightContainer != null) {
            rightContainer.removeAllViews();
            rightContainer.setVisibility(GONE);
        }

        if (messageHandler != null)
            messageHandler.removeCallbacksAndMessages(null);

        visibleCount = 0;

        animating = false;
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        onNewIntent();
        // quitSafely still delivers messages that are already due on animThread, then stops its
        // looper.
        animThread.quitSafely();
    }

    private void initBubbles() {
        pendingMessages = new ArrayList<>();
        bubbles = new ArrayList<>();
        // The left bubble starts on the bottom row (slot 0) and is removed with what 1. The right
        // one starts at slot -1 with what 2, which becomes 0 once showInNextSlot moves it to the
        // front.
        bubbles.add(createBubble(leftContainer, 0, 1));
        bubbles.add(createBubble(rightContainer, -1, 2));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlipInMsgEvent event) {
        switch (event.type) {
            //飞入飞出消息
            case INSERT_MSG: {
                // args[0] is cast to CatchData, so the event must carry one there.
                postMessage((CatchData) event.args[0]);
                break;
            }
        }
    }

    private void postMessage(CatchData text) {

        // A fresh CatchData is filled via copyData, and that instance, not the argument, is what
        // gets queued.
        final CatchData catchData = new CatchData();

        catchData.copyData(text);

        animHandler.post(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                // what 6 makes MessageHandler call enqueueMessage; codes 1 to 5 are removals.
                message.what = 6;
                message.obj = catchData;
                messageHandler.sendMessage(message);
            }
        });
    }

    private void enqueueMessage(CatchData message) {
        // Order: merge into a visible bubble, else take a free bubble when none is sliding in,
        // else queue.
        if (!tryShowInBubble(message)) {
            if (visibleCount < bubbles.size() && !animating) {
                showInNextSlot(message);
            } else if (pendingMessages.size() > 0) {//已有等待消息
                // indexOf relies on CatchData's equals to find a waiting duplicate. countNumber
                // starts at 0, so the first merge seeds it with the incoming giftCount before
                // adding: an incoming 10 gives 10, then 20.
                int index = pendingMessages.indexOf(message);
                if (index >= 0) {
                    if (pendingMessages.get(index).countNumber == 0)
                        pendingMessages.get(index).countNumber = message.giftCount;
                    pendingMessages.get(index).countNumber += message.giftCount;
                } else {
                    pendingMessages.add(message);
                }
            } else {
                pendingMessages.add(message);
            }
        }
    }

    /**
     * 尝试添加到现有气泡
     */
    private boolean tryShowInBubble(CatchData message) {

        // A message with giftCount 0 or less never merges and always needs a bubble of its own.
        if (message.giftCount <= 0)
            return false;

        boolean updatedBubble = false;
        for (MessageBubble bubble : bubbles) {

            // If both bubbles match, both are updated.
            if (bubble.container.getVisibility() == VISIBLE && bubble.matchesGift(bubble, message)) {
                updatedBubble = true;
                // totalCount sums every merged send. For example, two sends of 5 give 10, which
                // bindGiftInfo shows as 10 / 5 = 2.
                bubble.totalCount += message.giftCount;
                fillBubble(bubble, message);
                //延长显示时间
                if (message.type != MESSAGE_TYPE_PET) {
                    // Each merge restarts the removal timer: 4 s for ordinary bubbles,
                    // message.duration seconds for pets.
                    scheduleRemove(bubble, 4);
                } else {
                    scheduleRemove(bubble, message.duration);
                }

            }

        }

        return updatedBubble;
    }


    private void showInNextSlot(final CatchData message) {
        // Finds the first bubble whose container is hidden; that bubble takes the new message.
        int slot = 0;
        for (; slot < bubbles.size(); slot++) {
            if (bubbles.get(slot).container.getVisibility() != VISIBLE) {
                break;
            }
        }
        // all bubbles shown: nothing to shift
        if (slot >= bubbles.size()) {
            // With every bubble visible, the search runs off the end. Slot 0 then skips the shift
            // and reuses the front bubble.
            slot = 0;
        }
        // Swaps the free bubble toward index 0. Trace with A shown at slot 0 and B hidden at slot
        // -1: slot is 1, the swap gives [B, A], A's container moves from 0 to -itemHeight (one row
        // up), A.slot becomes -1 and B.slot becomes 0.
        for (; slot > 0; slot--) {
            final MessageBubble tempBubble = bubbles.get(slot);
            bubbles.set(slot, bubbles.get(slot - 1));
            bubbles.set(slot - 1, tempBubble);

            // moveUp uses the bubble's own slot field, not the loop index, to compute its start
            // and end offsets.
            moveUp(bubbles.get(slot).container, bubbles.get(slot).slot);
            bubbles.get(slot).slot--;
            bubbles.get(slot - 1).slot++;
        }

        // The front bubble is placed on the bottom row, whatever slot it held before.
        bubbles.get(0).slot = 0;

        LogUtil.error("CustomShow---ShowMessage", message.toString());
        // countNumber is non-zero only for a message that absorbed duplicates while waiting, and
        // then it already holds the sum.
        if (message.countNumber == 0)
            bubbles.get(0).totalCount = message.giftCount;
        else
            bubbles.get(0).totalCount = message.countNumber;

        fillBubble(bubbles.get(0), message);
        // slideIn marks the view as animating, so the next message waits until this bubble has
        // entered.
        slideIn(bubbles.get(0));

        if (message.type != MESSAGE_TYPE_PET) {
            scheduleRemove(bubbles.get(0), 4);
        } else {
            scheduleRemove(bubbles.get(0), message.duration);
        }
        visibleCount++;
    }


    private void fillBubble(MessageBubble bubble, CatchData message) {
        if (message.type != MESSAGE_TYPE_PET) {
            // The gift layout is inflated only into an empty container, so repeat fills of a
            // visible bubble reuse its views. Removal empties the container, so the next message
            // inflates afresh.
            if (bubble.container.getChildCount() == 0) {
                inflateGiftBubble(bubble);
            }
            bindMessageContent(bubble, message);
        } else {
            inflatePetBubble(bubble);
            bindPetEnter(bubble, message);
        }

    }

    private void inflatePetBubble(MessageBubble bubble) {
        View view = inflate(context, R.layout.message_bubble_pet_layout, null);
        bubble.container.addView(view);

        bubble.newsLayout = view.findViewById(R.id.lv_send_gift_news);
        bubble.bubbleBg = view.findViewById(R.id.iv_bubble_msg_bg);
        bubble.headImage = view.findViewById(R.id.iv_message_head);
        bubble.nameText = view.findViewById(R.id.tv_message_name);
        bubble.giftNameText = view.findViewById(R.id.tv_gift_name);
        bubble.sendTitleText = view.findViewById(R.id.tv_message_send_title);
        bubble.enterRoomText = view.findViewById(R.id.tv_enter_room);
        bubble.giftImage = view.findViewById(R.id.send_gift_image);
        bubble.giftImage.setVisibility(VISIBLE);
    }

    private void inflateGiftBubble(MessageBubble bubble) {
        View view = inflate(context, R.layout.message_item_layout, null);
        bubble.container.addView(view);

        bubble.newsLayout = (RelativeLayout) view.findViewById(R.id.lv_send_gift_news);
        bubble.headImage = (ImageView) view.findViewById(R.id.iv_message_head);
        bubble.nameText = (TextView) view.findViewById(R.id.tv_message_name);
        bubble.giftNameText = (TextView) view.findViewById(R.id.tv_gift_name);
        bubble.sendTitleText = (TextView) view.findViewById(R.id.tv_message_send_title);
        bubble.enterRoomText = (TextView) view.findViewById(R.id.tv_enter_room);
        bubble.giftImage = (ImageView) view.findViewById(R.id.send_gift_image);
        bubble.giftImage.setVisibility(View.VISIBLE);
        bubble.onceNumLayout = (LinearLayout) view.findViewById(R.id.send_gift_once_num);
        bubble.countNumLayout = (LinearLayout) view.findViewById(R.id.send_gift_count_num);
    }

    private void bindMessageContent(final MessageBubble bubble, final CatchData message) {

        imageLoader.displayImage(message.headUrl, bubble.headImage, new ScaledImageListener(bubble.headImage));

        bubble.headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        bubble.nameText.setText(message.nickName);

        imageLoader.displayImage(message.contentUrl, bubble.giftImage);

        // Picks the background: the first group of types gets the gift background, the second the
        // enter background, and any other type leaves the current one.
        switch (message.type) {
            case MESSAGE_TYPE_GIFT:
            case MESSAGE_TYPE_CAIHUADADAO:
            case MESSAGE_TYPE_HONGBAO:
            case MESSAGE_TYPE_QIUQIAN:
            case MESSAGE_TYPE_PLANE:
            case MESSAGE_TYPE_CAISHENJIELONG:
            case MESSAGE_TYPE_EGG:
            case MESSAGE_TYPE_RUN:
            case MESSAGE_TYPE_LUCK:
            case MESSAGE_TYPE_UPDATA:
                bubble.newsLayout.setBackgroundResource(R.drawable.room_gift_bubble_bg);
                break;
            case MESSAGE_TYPE_ENTER:
            case MESSAGE_TYPE_BACK:
            case MESSAGE_TYPE_SPECIAL:
            case MESSAGE_TYPE_GUARD:
                bubble.newsLayout.setBackgroundResource(R.drawable.room_enter_bubble_bg);
                break;

        }

        // Only messages with giftCount above 0 reach bindGiftInfo, which divides by giftCount.
        if (message.giftCount > 0)
            bindGiftInfo(bubble, message);
        else
            bindTextTag(bubble, message);
    }

    private void bindTextTag(MessageBubble bubble, CatchData message) {
        bubble.enterRoomText.setVisibility(VISIBLE);
        bubble.enterRoomText.setText(message.textTag);
        bubble.sendTitleText.setVisibility(GONE);
        bubble.giftNameText.setVisibility(GONE);

        // Both number rows are hidden so counts from an earlier gift in this bubble do not show.
        bubble.onceNumLayout.setVisibility(GONE);
        bubble.countNumLayout.setVisibility(GONE);
    }

    private void bindGiftInfo(MessageBubble bubble, CatchData message) {
        bubble.enterRoomText.setVisibility(GONE);
        bubble.sendTitleText.setVisibility(VISIBLE);
        bubble.giftNameText.setVisibility(VISIBLE);

        bubble.countNumLayout.setVisibility(VISIBLE);

        bubble.giftNameText.setText(message.giftName);
        if (giftNumberFactory == null) {
            giftNumberFactory = new BubbleNumberViewBuilder(context);
        }
        // The per-send count row appears only when more than one item is sent; a single item shows
        // just the combo count.
        if (message.giftCount > 1) {
            bubble.onceNumLayout.setVisibility(VISIBLE);
            List<ImageView> onceNumImageList = giftNumberFactory.build(message.giftCount, true);
            bubble.onceNumLayout.removeAllViews();
            for (ImageView numImage : onceNumImageList) {
                bubble.onceNumLayout.addView(numImage);
            }
        } else {
            bubble.onceNumLayout.setVisibility(GONE);
        }

        // The combo count is totalCount divided by the per-send count, so sends of 5 totalling 15
        // show 3.
        List<ImageView> countNumImageList = giftNumberFactory.build(bubble.totalCount / message.giftCount, false);
        bubble.countNumLayout.removeAllViews();
        for (ImageView numImage : countNumImageList) {
            bubble.countNumLayout.addView(numImage);
        }

        // Pops the count row from 1.4x to normal size each time the count changes.
        setScaleAnimation(bubble);

        // These fields are what matchesGift compares against the next message.
        bubble.giftId = message.giftId;
        bubble.fromUid = message.fromUid;
        bubble.giftCount = message.giftCount;
        bubble.toUid = message.toUid;
    }


    private void bindPetEnter(MessageBubble bubble, CatchData message) {

        imageLoader.displayImage(message.headUrl, bubble.headImage, new ScaledImageListener(bubble.headImage));

        // Uses a remote background when flipInBg is set, else the built-in enter bubble
        // background.
        if (!TextUtils.isEmpty(message.flipInBg)) {
            imageLoader.displayShowImage(message.flipInBg, bubble.bubbleBg, new LayoutTypeImageListener(bubble.bubbleBg, 2, context, DensityUtil.dpToPx(34.0f)));
        } else {
            bubble.bubbleBg.setImageResource(R.drawable.room_game_enter_bubble_bg);
        }
        imageLoader.displayImage(message.contentUrl, bubble.giftImage);
        bubble.giftImage.setVisibility(VISIBLE);

        String content = String.format(context.getString(R.string.enter_with_pet), message.petName);
        // Colors from index 2 over as many characters as the pet name has. String.valueOf turns a
        // null name into "null", so the length call cannot fail.
        Utils.setColoredText(bubble.enterRoomText, "#FFFEEE72", content, 2, 2 + String.valueOf(message.petName).length());


        bubble.giftId = message.giftId;
        bubble.fromUid = message.fromUid;
        bubble.giftCount = message.giftCount;
        bubble.nameText.setText(message.nickName);

        bubble.enterRoomText.setVisibility(VISIBLE);
        bubble.sendTitleText.setVisibility(GONE);
        bubble.giftNameText.setVisibility(GONE);

    }

    private void showNextPending() {
        // The pending message goes back through postMessage and animThread, so it reaches
        // enqueueMessage only after the caller has returned.
        if (pendingMessages.size() > 0)
            postMessage(pendingMessages.remove(0));
    }

    private void scheduleRemove(MessageBubble bubble, int time) {
        // Drops any earlier removal for this bubble first, so a merge extends its life instead of
        // adding a second timer. time is in seconds, so 4 gives a 4000 ms delay.
        messageHandler.removeMessages(bubble.removeWhat);
        Message message = new Message();
        message.what = bubble.removeWhat;
        message.obj = bubble;
        messageHandler.sendMessageDelayed(message, time * 1000);
    }

    private void slideIn(final MessageBubble bubble) {

        animating = true;
        Animation animation = AnimationUtils.loadAnimation(context,
                com.jalmeza.R.anim.left_in);
        bubble.container.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Re-pops the count row once the bubble is in place, then releases the next
                // pending message before clearing animating. That message arrives in a later
                // handler pass, so it sees animating as false.
                setScaleAnimation(bubble);
                showNextPending();
                animating = false;

            }
        });
        // Visibility is what marks this bubble as occupied for tryShowInBubble and showInNextSlot.
        bubble.container.setVisibility(VISIBLE);
    }

    private void moveUp(View view, int slot) {
        // Offsets grow upward as negative values from the bottom edge: slot 0 moves from 0 to
        // -itemHeight.
        int start = slot * itemHeight;
        int end = (slot - 1) * itemHeight;
        LogUtil.error("upAnimation---start", start + "");
        LogUtil.error("upAnimation---end", end + "");
        view.startAnimation(createTranslateAnimation(start, end));
    }

    private Animation createTranslateAnimation(float startY, float endY) {
        TranslateAnimation animation = new TranslateAnimation(
                0.0f, 0.0f, startY, endY);
        animation.setDuration(500);
        // fillAfter keeps the container at its moved position until the removal handler clears the
        // animation.
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Holds one container's views, plus the gift identity and running total used for merging.
     * removeWhat and slot place the bubble in the stack.
     */
    public static class MessageBubble {
        public RelativeLayout container;
        public RelativeLayout newsLayout;
        public ImageView bubbleBg, headImage;
        public TextView nameText;
        public TextView giftNameText;
        public TextView sendTitleText;
        public TextView enterRoomText;

        public ImageView giftImage;
        public LinearLayout onceNumLayout;
        public LinearLayout countNumLayout;

        public int removeWhat;
        public int slot;
        public int fromUid;
        public int giftCount;
        public int toUid;
        public int giftId;
        public int totalCount;
        public String uuid = UUID.randomUUID().toString();

        public boolean matchesGift(MessageBubble bubble, CatchData catchData) {
            // A match needs the same gift, the same per-send count, the same sender and the same
            // receiver. The method reads its bubble argument rather than this, and callers pass
            // the bubble itself.
            if (catchData.giftId == bubble.giftId && catchData.giftCount == bubble.giftCount && catchData.fromUid == bubble.fromUid && catchData.toUid == bubble.toUid)
                return true;
            return false;
        }

    }

    private void setScaleAnimation(MessageBubble bubble) {
        // Both axes run together for 200 ms with a linear interpolator.
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(bubble.countNumLayout, "scaleX", 1.4f, 1.0f);
        objectAnimatorScaleX.setDuration(200);
        objectAnimatorScaleX.setInterpolator(new LinearInterpolator());
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(bubble.countNumLayout, "scaleY", 1.4f, 1.0f);
        objectAnimatorScaleY.setDuration(200);
        objectAnimatorScaleY.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorScaleX, objectAnimatorScaleY);
        animatorSet.start();
    }

    /**
     * Holds the view weakly, so queued messages, including removals delayed by several seconds, do
     * not keep it alive.
     */
    static class MessageHandler extends Handler {
        WeakReference<CustomShowMessageView> owner;

        MessageHandler(CustomShowMessageView messageView) {
            owner = new WeakReference<>(messageView);
        }

        @Override
        public void handleMessage(Message msg) {
            final CustomShowMessageView owner = this.owner.get();
            switch (msg.what) {

                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    MessageBubble bubble = (MessageBubble) msg.obj;
                    // Clearing the animation drops the fill-after offset, so the container returns
                    // to the bottom row. Emptying it makes the next fill inflate a fresh layout.
                    bubble.container.clearAnimation();
                    bubble.container.removeAllViews();
                    bubble.container.setVisibility(GONE);
                    bubble.giftImage.setVisibility(GONE);
                    // Resets the identity and totals so nothing carries over to the next message
                    // this bubble shows.
                    bubble.slot = 0;
                    bubble.totalCount = 0;
                    bubble.giftCount = 0;
                    bubble.giftId = 0;
                    bubble.fromUid = 0;
                    bubble.toUid = 0;
                    // Floored at zero; the freed bubble then lets the next pending message in.
                    if (owner.visibleCount > 0)
                        owner.visibleCount--;
                    owner.showNextPending();
                    break;
                case 6:
                    owner.enqueueMessage((CatchData) msg.obj);
                    break;
            }
        }
    }

}
