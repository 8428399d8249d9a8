package com.alsania.shortvideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alsania.army.BaseFragment;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.provider.MessageProvider;
import com.alsania.shortvideo.bean.MyVideoLikeCommentBean;
import com.alsania.shortvideo.fragment.ReceivedCommentFragment;
import com.alsania.shortvideo.fragment.ReceivedLikeFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.AppConfig;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;

import org.json.JSONObject;

public class InteractiveMessageActivity extends BaseActivity {
    private ReceivedLikeFragment likeFragment;
    private ReceivedCommentFragment commentFragment;
    private TextView likeNumView;
    private TextView commentNumView;
    private boolean showLikeTab = true;
    private int type = 0;
    private int showId;
    private LoginResultInfo loginInfo;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interactive_messge_layout);
        setLightMode();
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void init() {
        type = getIntent().getIntExtra("type", 0);
        loginInfo = PrefsStore.loadLoginInfo(this);
        showId = loginInfo.getShowid();
        TextView tv_title = findViewById(com.sjmedia.R.id.tv_nav_title);
        tv_title.setText("互动消息");
        tv_title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//加粗
        tv_title.getPaint().setStrokeWidth(1);
        Button btn_back = findViewById(com.sjmedia.R.id.btn_nav_left);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        likeFragment = new ReceivedLikeFragment(type);
        commentFragment = new ReceivedCommentFragment(type);
        fragmentManager = getSupportFragmentManager();
        setupViews();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, likeFragment, "like")
                .addToBackStack("like")
                .commitAllowingStateLoss();
    }

    private void setupViews() {
        showLikeTab = true;
        RelativeLayout rl_receive_like = findViewById(R.id.rl_receive_like);
        RelativeLayout rl_receive_comment = findViewById(R.id.rl_receive_comment);
        TextView tv_receive_like = findViewById(R.id.tv_receive_like);
        likeNumView = findViewById(R.id.tv_interactive_msg_like_num);
        commentNumView = findViewById(R.id.tv_interactive_msg_comment_num);
        ImageView iv_receive_like_indicator = findViewById(R.id.iv_receive_like_indicator);
        TextView tv_receive_comment = findViewById(R.id.tv_receive_comment);
        ImageView iv_receive_comment_indicator = findViewById(R.id.iv_receive_comment_indicator);
        updateTabStyle(tv_receive_like, tv_receive_comment,
                iv_receive_like_indicator, iv_receive_comment_indicator);
        rl_receive_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likeFragment.isAdded()) {
                    return;
                }
                showLikeTab = true;
                PrefsStore.setLikeNoticeNum(showId, 0);
                refreshBadges();
                updateTabStyle(tv_receive_like, tv_receive_comment,
                        iv_receive_like_indicator, iv_receive_comment_indicator);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, likeFragment, "like")
                        .addToBackStack("like")
                        .commitAllowingStateLoss();
                BaseFragment baseFragment = (BaseFragment) fragmentManager.findFragmentByTag("like");
                if (baseFragment != null) {
                    ReceivedLikeFragment refreshFragment = (ReceivedLikeFragment) baseFragment;
                    refreshFragment.refresh();
                }

            }
        });
        rl_receive_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentFragment.isAdded()) {
                    return;
                }
                showLikeTab = false;
                PrefsStore.setCommentNoticeNum(showId, 0);
                refreshBadges();
                updateTabStyle(tv_receive_comment, tv_receive_like,
                        iv_receive_comment_indicator, iv_receive_like_indicator);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, commentFragment, "comment")
                        .addToBackStack("comment")
                        .commitAllowingStateLoss();
                BaseFragment baseFragment = (BaseFragment) fragmentManager.findFragmentByTag("comment");
                if (baseFragment != null) {
                    ReceivedCommentFragment refreshFragment = (ReceivedCommentFragment) baseFragment;
                    refreshFragment.refresh();
                }
            }
        });
        PrefsStore.setLikeNoticeNum(showId, 0);
        refreshBadges();
    }

    public void refreshBadges() {
        int likeNum, commentNum, chatNum;
        likeNum = PrefsStore.getLikeNoticeNum(showId);
        if (likeNum > 0) {
            likeNumView.setText("" + likeNum);
            likeNumView.setVisibility(View.VISIBLE);
        } else {
            likeNumView.setVisibility(View.GONE);
        }
        commentNum = PrefsStore.getCommentNoticeNum(showId);
        if (commentNum > 0) {
            commentNumView.setText("" + commentNum);
            commentNumView.setVisibility(View.VISIBLE);
        } else {
            commentNumView.setVisibility(View.GONE);
        }

        if (!LoginInfoPrefs.isVisitorLogin()) {
            chatNum = new MessageProvider().getUnreadTotal(loginInfo.getUserId());
        } else {
            chatNum = 0;
        }
        NotificationNumber notificationNumber = NotificationNumber.getShareNotificationNum();
        notificationNumber.setChatNum(chatNum);
        Intent intent = new Intent(AppConfig.notificationNumAction);
        sendBroadcast(intent);
    }

    public void onInteractionReceived(int job, JSONObject messageJson) {
        if (job == 1) {//点赞消息
            if (showLikeTab) {
                addMessage(messageJson, job);
            } else {
                int num = PrefsStore.getLikeNoticeNum(loginInfo.getShowid());
                PrefsStore.setLikeNoticeNum(loginInfo.getShowid(), num + 1);
                refreshBadges();
            }
        } else {//评论消息
            if (showLikeTab) {
                int num = PrefsStore.getCommentNoticeNum(loginInfo.getShowid());
                PrefsStore.setCommentNoticeNum(loginInfo.getShowid(), num + 1);
                refreshBadges();
            } else {
                addMessage(messageJson, job);
            }
        }
    }

    private void addMessage(JSONObject messageJson, int type) {
        MyVideoLikeCommentBean bean = new MyVideoLikeCommentBean();
        bean.id = messageJson.optLong("id");
        bean.isAuthor = messageJson.optInt("isAuthor");
        bean.uid = messageJson.optInt("uid");
        bean.videoId = messageJson.optLong("videoId");
        bean.dateline = messageJson.optLong("dateline");
        bean.nickName = messageJson.optString("nickName");
        bean.creditLevelUrl = messageJson.optString("creditLevelUrl");
        bean.anchorLevelUrl = messageJson.optString("anchorLevelUrl");
        bean.avatar = messageJson.optString("avatar");
        bean.thumbUrl = messageJson.optString("thumbUrl");
        bean.text = messageJson.optString("text");
        if (type == 1) {
            likeFragment.addItem(bean);
        } else {
            commentFragment.addItem(bean);
        }
    }

    private void updateTabStyle(TextView tv1, TextView tv2, ImageView iv1, ImageView iv2) {
        tv1.setTextColor(Color.parseColor("#FF333333"));
        tv2.setTextColor(Color.parseColor("#FF999999"));
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        iv1.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
