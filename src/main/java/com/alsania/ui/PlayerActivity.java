package com.alsania.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alsania.adapter.PhotoCommentAdapter;
import com.alsania.auth.AuthSession;
import com.alsania.auth.AuthSessionCallback;
import com.alsania.auth.SsoHandler;
import com.alsania.domain.ActivityMessageInfo;
import com.alsania.model.Comment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.service.ServiceTask;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ThirdPartyShare;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plays one video ("videoId" of user "userId") with its paged comments, a comment box, a
 * play/pause menu and a share sheet. The parts (Player*Listener, Player*Runnable) hold its
 * behaviour; this screen wires them.
 */
public class PlayerActivity extends BaseActivity implements AuthSessionCallback {
    /** Fullscreen state, shared by every PlayerActivity (see PlayerFullscreenClickListener). */
    static boolean isFullscreen;

    FrameLayout videoContainer;
    VideoView videoView;
    View controlBar;
    Window window;
    EditText commentInput;
    TextView countText;
    int maxCommentLength = 140;
    Dialog popupDialog;

    /** 1 starts from the beginning, 2 starts again after the end or an error. */
    int playMode = 1;
    /** 5 while paused. */
    int mode;
    /** 0 idle, 1 playing, 2 ended, 3 failed. */
    private int playerStatus;

    int scrollState;
    boolean hasMore = true;
    boolean isLoading;

    int pendingAction;
    int shareMode;
    Tencent tencentApi;
    SsoHandler shareResult;

    private int videoId;
    private int userId;
    private int commentType;
    private String videoUrl;
    private int startIndex;
    private int pageSize = 20;
    private int replyUid;
    private String replyNickname = "";
    private TextView sendText;
    private PhotoCommentAdapter commentAdapter;
    private List<ActivityMessageInfo> comments = new ArrayList<ActivityMessageInfo>();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);
        videoId = getIntent().getIntExtra("videoId", 0);
        userId = getIntent().getIntExtra("userId", 0);
        commentType = getIntent().getIntExtra("mediaType", 0);
        // The list starter hands the media url under an empty key.
        videoUrl = getIntent().getStringExtra("");
        replyUid = userId;
        init();
        loadMore();
        startPlay();
    }

    @Override
    public void init() {
        window = getWindow();
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        ((TextView) findViewById(R.id.tv_nav_title)).setText(R.string.notification_discuss);
        findViewById(R.id.btn_nav_left).setOnClickListener(clickListener);
        findViewById(R.id.btn_nav_way).setOnClickListener(clickListener);
        videoContainer = (FrameLayout) findViewById(R.id.player_video_container);
        videoView = (VideoView) findViewById(R.id.player_video_view);
        videoView.setOnCompletionListener(mp -> playerStatus = 2);
        videoView.setOnErrorListener((mp, what, extra) -> {
            playerStatus = 3;
            new android.app.AlertDialog.Builder(this).setMessage(R.string.network_error)
                    .setPositiveButton(R.string.dialog_ensure, new PlayerRetryDialogListener(this))
                    .setNegativeButton(R.string.cancel, new PlayerFinishDialogListener(this)).show();
            return true;
        });
        controlBar = findViewById(R.id.player_control_bar);
        findViewById(R.id.player_fullscreen_btn).setOnClickListener(
                new PlayerFullscreenClickListener(this, videoContainer.getLayoutParams().height));
        findViewById(R.id.player_menu_btn).setOnClickListener(clickListener);
        ListView commentList = (ListView) findViewById(R.id.player_comment_list);
        commentAdapter = new PhotoCommentAdapter(this, comments, videoId, userId, commentType);
        commentList.setAdapter(commentAdapter);
        commentList.setOnScrollListener(new PlayerListScrollListener(this));
        countText = (TextView) findViewById(R.id.player_comment_count);
        countText.setText("" + maxCommentLength);
        commentInput = (EditText) findViewById(R.id.player_comment_input);
        commentInput.addTextChangedListener(new PlayerCommentTextWatcher(this));
        sendText = (TextView) findViewById(R.id.player_comment_send);
        sendText.setOnClickListener(clickListener);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_nav_left) {
                finish();
            } else if (id == R.id.btn_nav_way) {
                showShareSheet();
            } else if (id == R.id.player_menu_btn) {
                showPopup();
            } else if (id == R.id.player_comment_send) {
                sendComment();
            }
        }
    };

    private void showPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.player_popup, null);
        PlayerPopupClickListener listener = new PlayerPopupClickListener(this);
        view.findViewById(R.id.player_cancel_dialog).setOnClickListener(listener);
        view.findViewById(R.id.player_resume_dialog).setOnClickListener(listener);
        view.findViewById(R.id.player_pause_dialog).setOnClickListener(listener);
        popupDialog = new DialogHelper().showDialog(this, view, 1f, Gravity.BOTTOM);
    }

    private void showShareSheet() {
        View view = LayoutInflater.from(this).inflate(R.layout.player_share_sheet, null);
        DialogHelper sheet = new DialogHelper();
        PlayerSheetClickListener listener = new PlayerSheetClickListener(this, sheet);
        for (int id : new int[]{R.id.wxLayout, R.id.wxTimeLineLayout, R.id.qqLayout, R.id.qzonyLayout, R.id.sinaLayout}) {
            view.findViewById(id).setOnClickListener(listener);
        }
        sheet.showDialog(this, view, 1f, Gravity.BOTTOM);
    }

    /** Plays the video from its start (playMode 1) or again after it ended or failed (playMode 2). */
    void startPlay() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
        playerStatus = 1;
        mode = 0;
    }

    void resumePlay() {
        videoView.start();
        playerStatus = 1;
        mode = 0;
    }

    void pausePlay() {
        videoView.pause();
        mode = 5;
    }

    void retry() {
        playMode = 2;
        startPlay();
    }

    int getPlayerStatus() {
        return playerStatus;
    }

    /** Loads the next page of comments (10050), the first one when startIndex is 0. */
    void loadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("pid", videoId);
        params.put("type", commentType);
        params.put("startindex", startIndex);
        params.put("recordnum", pageSize);
        addTask(new ServiceTask(10050, params), this);
    }

    /** Replies to the given comment: the next comment sent goes to its writer. */
    void replyComment(Comment comment) {
        replyUid = comment.getUserId();
        replyNickname = comment.getNickname();
        commentInput.setHint(getString(R.string.reply) + comment.getNickname());
        commentInput.requestFocus();
        handler.postDelayed(new PlayerShowKeyboardRunnable(this), 200);
    }

    private void sendComment() {
        String content = commentInput.getText().toString().trim();
        if (content.length() <= 0) {
            Utils.showToast(this, getString(R.string.content_cannot_benull));
            return;
        }
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("pid", videoId);
        params.put("type", commentType);
        params.put("fuid", userId);
        params.put("buid", replyUid);
        params.put("bnickname", replyNickname);
        params.put("auid", PrefsStore.loadLoginInfo(this).getUserId());
        params.put("anickname", PrefsStore.loadLoginInfo(this).getUserName());
        params.put("note", content);
        addTask(new ServiceTask(10051, params), this);
        sendText.setClickable(false);
        handler.post(new PlayerShowProgressRunnable(this));
    }

    /** Asks the server for the share text of this video for a target (1 sina, 2/3 weixin, 4 qq, 5 qzone). */
    void requestShare(int target) {
        String token = "";
        if (target == 1) {
            token = ThirdPartyShare.getAccessToken("SINA");
        } else if (target == 4 || target == 5) {
            token = ThirdPartyShare.getAccessToken("QQ");
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", 7);
        params.put("subtype", 1);
        params.put("pid", videoId);
        params.put("target", "" + target);
        params.put("token", token);
        params.put("anickname", PrefsStore.loadLoginInfo(this).getUserName());
        params.put("bnickname", "");
        params.put("act_name", "");
        addTask(new ServiceRequest(10124, params), this);
    }

    @Override
    public void refresh(Object... params) {
        RequestDispatcher.removeRefreshable(this);
        int what = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (what == 10050) {
            isLoading = false;
        } else if (what == 10051) {
            sendText.setClickable(true);
            handler.post(new PlayerHideProgressRunnable(this));
        }
        if (result == null) {
            return;
        }
        int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
        String message = (String) result.get(ApiEndpoints.messageKey);
        if (what == 10050 && status == ApiEndpoints.pendingCount) {
            if (startIndex == 0) {
                comments.clear();
            }
            List<ActivityMessageInfo> page = (List<ActivityMessageInfo>) result.get("messages");
            hasMore = page != null && page.size() >= pageSize;
            if (page != null) {
                comments.addAll(page);
                startIndex += page.size();
            }
            commentAdapter.notifyDataSetChanged();
        } else if (what == 10051 && status == ApiEndpoints.pendingCount) {
            commentInput.setText("");
            replyUid = userId;
            replyNickname = "";
            startIndex = 0;
            loadMore();
        } else if (status != ApiEndpoints.pendingCount) {
            Utils.showToast(this, message);
        }
    }

    @Override
    public void onAuthSucceeded(AuthSession session) {
        requestShare(1);
    }

    @Override
    public void onAuthFailed(AuthSession session) {
    }

    @Override
    public void onAlreadyLoggedIn(AuthSession session) {
        requestShare(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            pausePlay();
        }
    }
}
