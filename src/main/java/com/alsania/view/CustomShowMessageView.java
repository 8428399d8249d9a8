/*
 * Shows up to five stacked message rows at the bottom of this layout, each an inflated copy of one
 * row layout wrapped in a MessageViewHolder. An incoming message is first offered to tryMerge,
 * which adds its count to a matching visible row. Otherwise showOrQueue either shifts the rows and
 * binds the message into the front slot, or appends it to a pending list while all slots are taken
 * or an entry animation is running. Every shown or merged row gets a delayed handler message whose
 * timer restarts on each update. postMessage and showNextPending hand messages to a background
 * HandlerThread, which is started in init and again on reattach.
 */
package com.alsania.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.ChatMessage4;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ImageViewListener;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomShowMessageView extends RelativeLayout implements Serializable {

    private RelativeLayout firstSlot;
    private RelativeLayout secondSlot;
    private RelativeLayout thirdSlot;
    private RelativeLayout fourthSlot;
    private RelativeLayout fifthSlot;
    /**
     * Receives the delayed messages sent by scheduleDismiss; their what code is the holder's
     * duration, so each slot has its own timer.
     */
    MessageHandler messageHandler;
    /**
     * Must be set through setActivity before any message is bound, since bindMessage reads its
     * resultInfo to compare user ids.
     */
    AudioShowActivity activity;
    int shownCount = 0;
    /**
     * Set true by showSlot when an entry animation starts; while it is true, unmerged messages are
     * queued instead of shown.
     */
    boolean animating = false;
    private Context context;
    /**
     * Height of one row in pixels (40dp), used as the unit for the vertical offsets in slideSlot
     * and slideOut.
     */
    private int slotHeight;
    /**
     * Holders ordered front first, so index 0 is the most recently shown row; shiftAndShow
     * reorders the entries, so an index no longer matches the firstSlot..fifthSlot fields.
     */
    private ArrayList slots;
    /**
     * First-in, first-out list of messages that could not be shown at once; showNextPending takes
     * them one at a time from the head.
     */
    private ArrayList pendingMessages;
    private ImageLoader imageLoader;
    /**
     * Shared by every animator that scaleAnimator builds; both holders are created once in
     * initScaleHolders.
     */
    private PropertyValuesHolder scaleXHolder;
    private PropertyValuesHolder scaleYHolder;
    /**
     * Bound to animationThread's looper, so runnables posted by postMessage run there rather than
     * on the thread that called it.
     */
    private Handler animationHandler;
    private HandlerThread animationThread;
    /**
     * Chooses in showSlot between the normal entry animation with no margin and the slow one with
     * a 77dp left margin.
     */
    private boolean animationEnabled = true;

    public CustomShowMessageView(Context context) {
        super(context);
        init(context);
    }

    public CustomShowMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomShowMessageView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Collects the child views of one inflated row into a holder. initState is the starting offset
     * counted in row heights. duration becomes the handler message code that scheduleDismiss uses,
     * so it has to differ between holders.
     */
    private MessageViewHolder createHolder(RelativeLayout container, int initState, int duration) {
        MessageViewHolder holder = new MessageViewHolder(this);
        holder.imageView = (ImageView) container.findViewById(R.id.message_content_imageview);
        holder.iconView = (ImageView) container.findViewById(R.id.message_icon_imageview);
        holder.titleView = (TextView) container.findViewById(R.id.message_title_textview);
        holder.layout = (LinearLayout) container.findViewById(R.id.layout);
        holder.timeView = (TextView) container.findViewById(R.id.layout_textview);
        holder.contentView = (TextView) container.findViewById(R.id.message_action_textview);
        holder.actionView = (TextView) container.findViewById(R.id.message_count_textview);
        holder.container = container;
        holder.state = initState;
        holder.duration = duration;
        return holder;
    }

    /**
     * Order matters here: the rows must be inflated and added before initSlots wraps them in
     * holders, and the thread and scale holders must exist before any message is posted or merged.
     */
    private void init(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance(this.context);
        messageHandler = new MessageHandler(this);
        slotHeight = DensityUtils.dpToPx(this.context, 40.0F);
        firstSlot = (RelativeLayout) inflate(this.context,
                R.layout.audio_show_message_scroll_item, null);
        secondSlot = (RelativeLayout) inflate(this.context,
                R.layout.audio_show_message_scroll_item, null);
        thirdSlot = (RelativeLayout) inflate(this.context,
                R.layout.audio_show_message_scroll_item, null);
        fourthSlot = (RelativeLayout) inflate(this.context,
                R.layout.audio_show_message_scroll_item, null);
        fifthSlot = (RelativeLayout) inflate(this.context,
                R.layout.audio_show_message_scroll_item, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // All rows are pinned to the bottom edge and overlap; they are told apart only by the
        // vertical offset their animations apply.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(firstSlot, lp);
        addView(secondSlot, lp);
        addView(thirdSlot, lp);
        addView(fourthSlot, lp);
        addView(fifthSlot, lp);
        // Rows start hidden, so shiftAndShow and tryMerge, which both test isShown, treat them as
        // free.
        firstSlot.setVisibility(TextView.GONE);
        secondSlot.setVisibility(TextView.GONE);
        thirdSlot.setVisibility(TextView.GONE);
        fourthSlot.setVisibility(TextView.GONE);
        fifthSlot.setVisibility(TextView.GONE);

        initSlots();
        startAnimationThread();
        initScaleHolders();
    }

    /**
     * Plays the regular entry animation on the given view and makes it visible; a
     * ResetAnimationListener is registered on that animation.
     */
    void showView(View view) {
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.audio_show_message_show);
        view.startAnimation(animation);
        animation.setAnimationListener(new ResetAnimationListener(this));
        view.setVisibility(VISIBLE);
    }

    /**
     * Moves a row up by one row height over 500 ms. Example with a 40 px row and targetState -1:
     * the value runs from -40 to -80, and each value is handed to TranslationYUpdateListener for
     * this view.
     */
    private void slideSlot(View view, final int targetState) {
        ValueAnimator up = ValueAnimator.ofFloat(
                slotHeight * targetState, slotHeight * (targetState - 1));
        up.addUpdateListener(new TranslationYUpdateListener(this, view));
        up.setTarget(view);
        up.setDuration(500).start();
    }

    /**
     * Changes margins only when the view's params support them, leaving other params untouched;
     * requestLayout makes the new margins take effect.
     */
    private void setMargins2(View view, int left, int top, int right,
                             int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view
                    .getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Animates a row from its current offset (slotHeight * state) back to 0 using the default
     * ValueAnimator duration, with a MessageHideAnimatorListener attached for this holder.
     */
    void slideOut(View view, final int state, MessageViewHolder holder) {
        ValueAnimator transition = ValueAnimator.ofFloat(slotHeight * state, 0);
        transition.addUpdateListener(new TranslationYAnimUpdateListener(this,
                view));
        transition.addListener(new MessageHideAnimatorListener(this, holder));
        transition.setTarget(view);
        transition.start();
    }

    /**
     * Restarts the 3-second timer for one holder by first removing any earlier message with the
     * same code. A row that is merged into twice therefore fires once, 3 s after its last update.
     */
    private void scheduleDismiss(MessageViewHolder holder) {
        messageHandler.removeMessages(holder.duration);
        Message msg = new Message();
        msg.what = holder.duration;
        msg.obj = holder;
        messageHandler.sendMessageDelayed(msg, 3000);
    }

    /**
     * Fills a holder from a message. It stores pendingCount, priority and the count (in the field
     * named type) on the holder, so tryMerge can later match the row and add to it.
     */
    private void bindMessage(MessageViewHolder holder, ChatMessage4 chatMessage) {
        imageLoader.displayImage(chatMessage.iconUrl, holder.iconView,
                new ImageViewListener(holder.iconView));
        holder.iconView.setOnClickListener(new MessageClickListener(this,
                chatMessage));
        imageLoader.displayImage(chatMessage.picUrl, holder.imageView);

        // The current user's own messages show highlightName as the title; everyone else's show
        // name.
        if (activity.resultInfo.getUserId() == chatMessage.userId) {
            holder.titleView.setText(chatMessage.highlightName);
        } else {
            holder.titleView.setText(chatMessage.name);
        }

        // Count bands are below 20, 20–49, 50–99, 100–499, and 500 or more, each with its own text
        // color; for example, 35 falls in the second band.
        if (chatMessage.count > 0) {
            holder.actionView.setText(String.format("X%d", chatMessage.count));
            if (chatMessage.count < 20) {
                holder.actionView.setTextColor(Color.parseColor("#4ecc35"));
            } else if (chatMessage.count < 50) {
                holder.actionView.setTextColor(Color.parseColor("#ff9b24"));
            } else if (chatMessage.count < 100) {
                holder.actionView.setTextColor(Color.parseColor("#2993f5"));
            } else if (chatMessage.count < 500) {
                holder.actionView.setTextColor(Color.parseColor("#ff4b7a"));
            } else {
                holder.actionView.setTextColor(Color.parseColor("#b883ff"));
            }

            // A count of exactly 1 hides the multiplier, as does a count of 0 or less, so X1 is
            // never shown by this method.
            if (chatMessage.count == 1) {
                holder.actionView.setVisibility(View.GONE);
            } else {
                holder.actionView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.actionView.setVisibility(View.GONE);
        }
        // The extra line is hidden first and only type 1 can reveal it, so a reused holder does
        // not keep an old one.
        holder.layout.setVisibility(View.GONE);
        // Each known type sets a fixed label and background. Any other type keeps whatever label
        // the holder showed before.
        switch (chatMessage.type) {
            case 1:
                holder.contentView.setText("送出");
                holder.contentView.setBackgroundResource(R.drawable.dark_darker_corner_background);
                // The extra line shows highlightName only when the sender is neither the current
                // user nor user id 0.
                if (activity.resultInfo.getUserId() == chatMessage.userId || chatMessage.userId == 0) {
                } else {
                    holder.layout.setVisibility(View.VISIBLE);
                    holder.timeView.setText(chatMessage.highlightName);
                }
                break;
            case 2:
                holder.contentView.setText("进入");
                holder.contentView.setBackgroundResource(R.drawable.default_corner_background);
                break;
            case 3:
                holder.contentView.setText("升级");
                holder.contentView.setBackgroundResource(R.drawable.purple_corner_background);
                break;
            case 4:
                holder.contentView.setText("归来");
                holder.contentView.setBackgroundResource(R.drawable.message_back_tag_bg);
                break;
            case 5:
                holder.contentView.setText("砸蛋");
                holder.contentView.setBackgroundResource(R.drawable.dark_corner_background);
                break;
            case 6:
                holder.contentView.setText("赛跑");
                holder.contentView.setBackgroundResource(R.drawable.dark_corner_background);
                break;
            case 7:
                holder.contentView.setText("求签");
                holder.contentView.setBackgroundResource(R.drawable.dark_corner_background);
                break;
            case 8:
                holder.contentView.setText("专属");
                holder.contentView.setBackgroundResource(R.drawable.message_special_tag_bg);
                break;
            case 9:
                holder.contentView.setText("成为");
                holder.contentView.setBackgroundResource(R.drawable.message_guard_tag_bg);
                break;
            case 10:
                holder.contentView.setText("赛车");
                holder.contentView.setBackgroundResource(R.drawable.dark_corner_background);
                break;
            default:
                break;
        }

        holder.pendingCount = chatMessage.pendingCount;
        holder.priority = chatMessage.priority;
        // type holds the running count that tryMerge adds to, not the message type.
        holder.type = chatMessage.count;
    }

    /**
     * Builds a 200 ms animator from the shared holders that scales the view 0.5, then 2.5, then
     * 0.5, then 1 on both axes, so it ends at normal size.
     */
    private Animator scaleAnimator(View view) {
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                scaleXHolder, scaleYHolder).setDuration(200);
        return animator;
    }

    private void initScaleHolders() {
        scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 2.5f,
                0.5f, 1f);
        scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 2.5f,
                0.5f, 1f);
    }

    /**
     * Merging is tried first. Only a message that merged nowhere takes a slot or joins the queue,
     * where it waits for showNextPending.
     */
    void showOrQueue(ChatMessage4 chatMessage) {
        if (!tryMerge(chatMessage)) {
            if (shownCount < slots.size() && !animating) {
                shiftAndShow(chatMessage);
            } else {
                pendingMessages.add(chatMessage);
            }
        }
    }

    /**
     * Sets animating before the entry animation starts, so showOrQueue queues messages while it
     * runs; a MessageAnimationEndListener is attached with this holder. The margin goes on all
     * five rows so they stay aligned.
     */
    private void showSlot(MessageViewHolder holder) {
        animating = true;
        int right;
        int animR;
        if (animationEnabled) {
            right = 0;
            animR = R.anim.audio_show_message_show;
        } else {
            right = DensityUtils.dpToPx(context, 77.0F);
            animR = R.anim.audio_show_message_show_slow;
        }
        setMargins2(firstSlot, right, 0, 0, 0);
        setMargins2(secondSlot, right, 0, 0, 0);
        setMargins2(thirdSlot, right, 0, 0, 0);
        setMargins2(fourthSlot, right, 0, 0, 0);
        setMargins2(fifthSlot, right, 0, 0, 0);
        Animation animation = AnimationUtils.loadAnimation(context, animR);
        holder.container.startAnimation(animation);
        animation.setAnimationListener(new MessageAnimationEndListener(this,
                holder));
        holder.container.setVisibility(View.VISIBLE);
    }

    /**
     * Starting states 0 to -4 and codes 1 to 5 are assigned in row order. The codes travel with
     * their holders when shiftAndShow reorders the list.
     */
    private void initSlots() {
        pendingMessages = new ArrayList<ChatMessage4>();
        slots = new ArrayList<MessageViewHolder>();
        slots.add(createHolder(firstSlot, 0, 1));
        slots.add(createHolder(secondSlot, -1, 2));
        slots.add(createHolder(thirdSlot, -2, 3));
        slots.add(createHolder(fourthSlot, -3, 4));
        slots.add(createHolder(fifthSlot, -4, 5));
    }

    /**
     * Example with A at index 0 (state 0), B at index 1 (state -1) shown, and C hidden at index 2:
     * pos is 2. At i=2, B moves to index 2, slides from -1 to -2 row heights, and C's state
     * becomes -1. At i=1, A moves to index 1, slides from 0 to -1, and C reaches state 0 at the
     * front, ready to be bound.
     */
    private void shiftAndShow(ChatMessage4 chatMessage) {
        // first hidden slot; when every slot is shown, start from the top one
        int pos;
        for (pos = 0; pos < slots.size(); pos++) {
            if (!((MessageViewHolder) (slots.get(pos))).container.isShown()) {
                break;
            }
        }
        if (pos >= slots.size()) {
            pos = 0;
        }
        // bubble the free slot to the front, sliding the shown ones up
        for (int i = pos; i > 0; i--) {
            MessageViewHolder tempHolder = (MessageViewHolder) slots.get(i);
            slots.set(i, slots.get(i - 1));
            slots.set(i - 1, tempHolder);
            slideSlot(((MessageViewHolder) (slots.get(i))).container,
                    ((MessageViewHolder) (slots.get(i))).state);
            ((MessageViewHolder) (slots.get(i))).state--;
            ((MessageViewHolder) (slots.get(i - 1))).state++;
        }
        ((MessageViewHolder) (slots.get(0))).state = 0;
        // Binding, showing and timing happen only after the reordering, so index 0 is the new
        // front row.
        bindMessage((MessageViewHolder) slots.get(0), chatMessage);
        showSlot((MessageViewHolder) slots.get(0));
        scheduleDismiss((MessageViewHolder) slots.get(0));
        shownCount++;
    }

    // adds the count of a mergeable message to a shown slot with the same priority and pending count
    @SuppressLint("NewApi")
    private boolean tryMerge(ChatMessage4 chatMessage) {
        boolean merged = false;
        // Only messages flagged mergeable == 1 are considered; for any other message the result
        // stays false and the caller shows or queues it.
        if (chatMessage.mergeable == 1) {
            // Every shown row that matches is updated, not just the first one, and each gets its
            // own timer restarted.
            for (int i = 0; i < slots.size(); i++) {
                if (((MessageViewHolder) slots.get(i)).container.isShown()
                        && chatMessage.priority == ((MessageViewHolder) slots
                        .get(i)).priority
                        && chatMessage.pendingCount == ((MessageViewHolder) slots
                        .get(i)).pendingCount) {
                    merged = true;
                    ((MessageViewHolder) slots.get(i)).type += chatMessage.count;
                    ((MessageViewHolder) slots.get(i)).actionView
                            .setText(String.format("X%s",
                                    ((MessageViewHolder) slots.get(i)).type));
                    // Example: a row at 15 that receives a count of 10 becomes 25, shows X25 and
                    // moves to the 20–49 band. Unlike bindMessage, this path also sets a
                    // background for the band.
                    int type = ((MessageViewHolder) slots.get(i)).type;
                    TextView actionView = ((MessageViewHolder) slots.get(i)).actionView;
                    if (type < 20) {
                        actionView
                                .setBackgroundResource(R.drawable.green_corner_background);
                        actionView.setTextColor(Color.parseColor("#4ecc35"));
                    } else if (type < 50) {
                        actionView
                                .setBackgroundResource(R.drawable.orange_corner_background);
                        actionView.setTextColor(Color.parseColor("#ff9b24"));
                    } else if (type < 100) {
                        actionView
                                .setBackgroundResource(R.drawable.blue_corner_background);
                        actionView.setTextColor(Color.parseColor("#2993f5"));
                    } else if (type < 500) {
                        actionView
                                .setBackgroundResource(R.drawable.red_corner_background);
                        actionView.setTextColor(Color.parseColor("#ff4b7a"));
                    } else {
                        actionView
                                .setBackgroundResource(R.drawable.white_corner_background);
                        actionView.setTextColor(Color.parseColor("#b883ff"));
                    }

                    // Pops the multiplier with the scale animation;
                    // BackgroundClearAnimatorListener receives the set's events for this
                    // actionView.
                    Animator scale = scaleAnimator(((MessageViewHolder) slots
                            .get(i)).actionView);
                    AnimatorSet EditSet = new AnimatorSet();
                    EditSet.setTarget(((MessageViewHolder) slots.get(i)).actionView);
                    EditSet.playSequentially(scale);
                    EditSet.addListener(new BackgroundClearAnimatorListener(
                            this, actionView));
                    EditSet.start();
                    scheduleDismiss((MessageViewHolder) slots.get(i));
                }
            }
        }

        return merged;
    }

    /**
     * Removes the oldest queued message and posts it like a new one; does nothing when the queue
     * is empty.
     */
    public void showNextPending() {
        if (pendingMessages.size() > 0) {
            postMessage((ChatMessage4) pendingMessages.remove(0));
        }
    }

    /**
     * Posts a MessageSendRunnable carrying the message to the background thread's looper.
     */
    public void postMessage(ChatMessage4 chatMessage4) {
        this.animationHandler.post(new MessageSendRunnable(this, chatMessage4));
    }

    /**
     * Creates a new thread and handler each time it is called: once from init, and again on
     * reattach after onDetachedFromWindow has quit the previous thread.
     */
    private void startAnimationThread() {
        animationThread = new HandlerThread("MessageAnimation");
        animationThread.start();
        animationHandler = new Handler(animationThread.getLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when detach has nulled the thread, so the first attach keeps the thread
        // that init started.
        if (animationThread == null) startAnimationThread();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animationThread != null) {
            // quit ends the looper without running messages still queued on it; the field is then
            // nulled so a later attach starts a fresh thread.
            animationThread.quit();
            animationThread = null;
        }
        super.onDetachedFromWindow();
    }

    public void setActivity(AudioShowActivity activity) {
        this.activity = activity;
    }

    /**
     * Read on the next showSlot, so rows that are already visible keep their current margin until
     * then.
     */
    public void setAnimationEnabled(Boolean enabled) {
        animationEnabled = enabled;
    }
}
