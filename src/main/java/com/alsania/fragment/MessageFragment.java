/*
 * Activity screen that shows message categories as a grid of image buttons, each with an unread
 * badge. onCreate sets the layout, stores itself and the application context, then runs init,
 * which registers a broadcast receiver, wires every button to one click listener, sizes the
 * buttons and binds the badge views. On every resume refreshCounts copies counts from the
 * UnreadCounter singleton into the badges, and onDestroy unregisters the receiver.
 */
package com.alsania.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.database.FoxMessageDao;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;

public class MessageFragment extends BaseActivity {
    com.alsania.utils.SettingsManager settingsManager;
    /**
     * Shared singleton holding unread counts; this class only reads it.
     */
    com.alsania.model.UnreadCounter messageManager = com.alsania.model.UnreadCounter.getInstance();
    /**
     * Application context, set in onCreate before init, which passes it to UserManager.
     */
    Context appContext;
    /**
     * Points at this same activity; init registers the receiver through it, so onCreate must set
     * it before calling init.
     */
    com.alsania.ui.BaseActivity activity;
    com.alsania.model.UserInfo2 userService;
    com.alsania.database.FoxMessageDao databaseManager;
    /**
     * Registered in init and unregistered in onDestroy; the null check there covers init not
     * having run.
     */
    private RefreshReceiver receiver;
    private TextView chatCountView;
    private TextView noticeCountView;
    private TextView likeCountView;
    private TextView commentCountView;
    private TextView followCountView;
    private TextView visitCountView;
    private TextView giftCountView;
    private TextView fansCountView;
    private TextView friendCountView;
    private TextView systemCountView;
    private TextView otherCountView;
    private Button actionButton;
    private View.OnClickListener clickListener = new MessageItemClickListener(this);
    
    /**
     * Hides the badge below 1 and caps it at "99+", e.g. 0 hides it, 42 shows "42" and 150 shows
     * "99+".
     */
    private void setCountText(int count, TextView textView) {
        if (count < 1) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (count > 99) {
                textView.setText("99+");
            } else {
                textView.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Needs the badge views bound by init; onResume calls it, and onResume follows onCreate in the
     * lifecycle.
     */
    public void refreshCounts() {
        setCountText(messageManager.getNoticeCount(), noticeCountView);
        setCountText(messageManager.getMessageCount(), chatCountView);
        setCountText(messageManager.getLikeCount(), likeCountView);
        setCountText(messageManager.getCommentCount(), commentCountView);
        setCountText(messageManager.getFollowCount(), followCountView);
        setCountText(messageManager.getVisitorCount(), visitCountView);
        setCountText(messageManager.getGiftCount(), giftCountView);
        setCountText(messageManager.getFansCount(), fansCountView);
        // The friend badge shows the total of the counter's breakdown rather than a single count.
        setCountText(messageManager.getBreakdown().getTotal(), friendCountView);
        setCountText(messageManager.getSystemCount(), systemCountView);
        setCountText(messageManager.getAtCount(), otherCountView);
    }

    @Override
    public void refresh(Object... values) {
    }

    @Override
    public void init() {
        // The receiver is registered for this single broadcast action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsania.receive_openfiremsg");
        receiver = new RefreshReceiver(this);
        // Registered through activity, which is this instance, so the unregisterReceiver call in
        // onDestroy matches it.
        activity.registerReceiver(receiver, filter);
        actionButton = (Button) findViewById(R.id.action_button);
        actionButton.setOnClickListener(clickListener);
        TextView titleView = (TextView) findViewById(R.id.title_text_view);
        titleView.setText(getResources().getString(R.string.message));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Three equal columns: screen width minus four 3dp gaps, divided by 3, e.g. 1080 px with
        // dip2px giving 9 px for 3dp yields (1080 - 36) / 3 = 348.
        int width = (dm.widthPixels - DensityUtils.dip2px(this, 3.0F) * 4) / 3;
        int height = 168;
        int width1 = 198;
        // Keeps each button at a 198:168 width-to-height ratio; multiplying before dividing limits
        // integer rounding, e.g. 348 * 168 / 198 = 295.
        int height1 = width * height / width1;
        ImageView img1 = (ImageView) findViewById(R.id.btnMessageChat);
        img1.setOnClickListener(clickListener);
        // Changing the height on the existing LayoutParams takes effect at the next layout pass,
        // which has not happened yet during onCreate.
        img1.getLayoutParams().height = height1;
        ImageView img2 = (ImageView) findViewById(R.id.btnMessageSystem);
        img2.setOnClickListener(clickListener);
        img2.getLayoutParams().height = height1;
        ImageView img3 = (ImageView) findViewById(R.id.btnMessageLetter);
        img3.setOnClickListener(clickListener);
        img3.getLayoutParams().height = height1;
        img3.setOnClickListener(clickListener);
        img3.getLayoutParams().height = height1;
        
        ImageView img4 = (ImageView) findViewById(R.id.btnMessageNotice);
        img4.setOnClickListener(clickListener);
        img4.getLayoutParams().height = height1;
        ImageView img5 = (ImageView) findViewById(R.id.btnMessageAt);
        img5.setOnClickListener(clickListener);
        img5.getLayoutParams().height = height1;
        ImageView img6 = (ImageView) findViewById(R.id.btnMessageFriend);
        img6.setOnClickListener(clickListener);
        img6.getLayoutParams().height = height1;
        ImageView img7 = (ImageView) findViewById(R.id.btnMessageComment);
        img7.setOnClickListener(clickListener);
        img7.getLayoutParams().height = height1;
        ImageView img8 = (ImageView) findViewById(R.id.btnMessageLike);
        img8.setOnClickListener(clickListener);
        img8.getLayoutParams().height = height1;
        ImageView img9 = (ImageView) findViewById(R.id.btnMessageFollow);
        img9.setOnClickListener(clickListener);
        img9.getLayoutParams().height = height1;
        
        ImageView img10 = (ImageView) findViewById(R.id.btnMessageFans);
        img10.setOnClickListener(clickListener);
        img10.getLayoutParams().height = height1;
        ImageView img11 = (ImageView) findViewById(R.id.btnMessageVisitor);
        img11.setOnClickListener(clickListener);
        img11.getLayoutParams().height = height1;
        
        chatCountView = (TextView) findViewById(R.id.chat_count_text);
        noticeCountView = (TextView) findViewById(R.id.notice_count_text);
        likeCountView = (TextView) findViewById(R.id.like_count_text);
        commentCountView = (TextView) findViewById(R.id.comment_count_text);
        followCountView = (TextView) findViewById(R.id.follow_count_text);
        visitCountView = (TextView) findViewById(R.id.visit_count_text);
        giftCountView = (TextView) findViewById(R.id.gift_count_text);
        fansCountView = (TextView) findViewById(R.id.at_count_text);
        friendCountView = (TextView) findViewById(R.id.friend_count_text);
        systemCountView = (TextView) findViewById(R.id.system_count_text);
        otherCountView = (TextView) findViewById(R.id.other_count_text);
        databaseManager = FoxMessageDao.getInstance();
        // Uses appContext, which onCreate assigns before calling init.
        userService = UserManager.getUserInfo(appContext);
        settingsManager = SettingsManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        activity = this;
        appContext = getApplicationContext();
        // init runs after setContentView so findViewById finds the layout's views, and after
        // activity and appContext are set.
        init();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            // Skips unregistering when init never created the receiver.
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badge counts are re-read each time the screen comes back to the foreground.
        refreshCounts();
    }
}
