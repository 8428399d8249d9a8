/*
 * Shows a swipeable pager of photos drawn from PhotoAlbumCache, with a bottom bar whose buttons
 * (like, comment, share, chat, delete, download, more) depend on the photo type in the launching
 * intent. onCreate reads the extras and can build a one-photo list into the cache; init then
 * copies the cache into photoList and binds the pager, and setupLayoutByType picks the visible
 * buttons and wires the voice-note player. Like, delete, download-count and follow requests go out
 * as ServiceTask objects through addTask and come back in refresh, keyed by the action code and by
 * the actionType string set just before sending. Voice notes play through the shared AudioPlayer,
 * where playingIndex, playing and prepared record which page owns the player and playHandler polls
 * its position every 500 ms to move the seek bar. Broadcasts let other screens pause, stop or
 * reset this playback.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.PhotoPagerAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ResourceApi;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.ShareData;
import com.alsania.image.DownloadCallback;
import com.alsania.image.ImageSaver;
import com.alsania.net.ApiEndpoints;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionDeniedHandler;
import com.alsania.permission.PermissionRequester;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.event.CardDataEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.onekey.ShareActionListener;
import com.alsania.ui.onekey.ShareManager;
import com.alsania.ui.photo.PhotoCommentsActivity;
import com.alsania.ui.photo.ReportPhotoActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ShareUtil;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.media.audio.AudioPlayer;
import com.alsania.utils.zoom.graphics.FastBitmapDrawable;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AudioPlayer.PlayerListener so the player reports readiness, completion and errors
 * back through onPrepared2, onCompleted and onError2, which update the same playback fields the
 * click handler sets.
 */
public class PhotoScrollActivity extends BaseActivity implements AudioPlayer.PlayerListener {
    /**
     * 图片类型。
     */
    private int currentType;
    /**
     * 要显示的图片索引号。
     */
    public static int currentIndex;

    private ConfigProvider dataProvider;
    private LoginInfoPrefs userManager;
    private LoginResultInfo loginInfo;
    /**
     * Nothing in this class assigns it; downloadPhoto reads its drawable to get the bitmap to
     * save, and treats a null view as a failed download.
     */
    public ImageView photoView;
    private Button navLeftButton;
    private RelativeLayout praiseLayout;
    private ImageView praiseIcon;
    private RelativeLayout commentLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout chatLayout;
    /**
     * A second chat entry that only type 5 shows, while chatLayout serves type 2 and the default
     * case; both open the same private chat.
     */
    private RelativeLayout chatLayout1;
    private RelativeLayout deleteLayout;
    private RelativeLayout moreLayout;
    private RelativeLayout downLayout;
    private TextView praiseCountText;
    private TextView commentCountText;
    private ViewPager viewPager;

    /**
     * When nonzero, buildShareData puts it into the {roomId} slot of the "url" template; zero
     * makes it use "userUrl" instead.
     */
    private int roomId;
    /**
     * Only type 4 uses this: deletePhoto refuses to send a delete when the list size equals it.
     */
    private int minPhotoCount;//操作页的最小图片数
    /**
     * 图片数据集合
     */
    public List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();

    private TextView navTitle;

    PhotoInfo currentPhoto;
    private PhotoPagerAdapter photoAdapter;

    /**
     * Picks the bottom buttons in setupLayoutByType, the entries in showMoreMenu and the action
     * strings for download and delete; it is 3 when the extra is missing.
     */
    int photoType;
    /**
     * Follow state with the author; 2 or 3 counts as already followed. refresh sets 2 after a
     * follow and 0 after an unfollow, and the value goes back to the caller with result code 212.
     */
    int relation;
    /**
     * Author uid from the intent; when nonzero it wins over the photo's own uid for the card
     * screen, and it is the fallback for chat when the photo's uid is 0.
     */
    private int fromUid;
    private int fromGender;
    /**
     * Guards like, delete and the download count so only one goes out at a time; refresh, a failed
     * download and a denied permission clear it.
     */
    private boolean requesting = false;
    /**
     * Set to 0 when the user confirms a delete and back to 1 whenever that delete is refused,
     * answered or dropped, so a second confirm while one is pending sends nothing. Being static,
     * it is shared by every instance of this activity.
     */
    private static int deleting = 1;
    /*
     * 关注请求的类型，关注，取消关注
     */
    private int requestType;
    /**
     * These strings go in the "type" parameter of action 10021 and are kept in actionType so
     * refresh can tell which reply came back.
     */
    private String praiseAction = "praisephoto";
    private String deleteAction = "deleteimage";
    private String downloadAction = "download";
    private String downloadActAction = "download_act";
    private String fromNickname;
    /**
     * Last action string sent; it starts empty, so a 10021 reply before any request matches none
     * of the branches in refresh.
     */
    private String actionType = "";

    ImageLoader imageLoader;

    private View audioLayout;
    private View playerView;
    private TextView durationText;
    private ImageView playIcon;
    private TextView noteText;
    SeekBar seekBar;
    ProgressBar loadingBar;

    /**
     * True when the page on screen owns the player and its audio was started, so a tap on the
     * player resumes instead of loading again.
     */
    private boolean playing;
    /**
     * False from the start of a load until onPrepared2; while false for the playing page,
     * updatePlayerView shows the spinner in place of the play icon.
     */
    private boolean prepared;

    /**
     * Shared instance from AudioPlayer.getInstance; resetPlayback stops whatever it is playing,
     * whichever screen started it.
     */
    AudioPlayer audioPlayer;

    /**
     * Index of the page whose audio was last loaded, or -1 when none; compared with currentIndex
     * to decide whether the seek bar and play icon follow the player.
     */
    int playingIndex = -1;
    /**
     * Set in onPause and cleared in onResume; while set, onPrepared2 does not start playback and a
     * reset broadcast clears the playback fields.
     */
    private boolean paused;
    private PlaybackReceiver playReceiver;

    /**
     * Replaced on each share choice; onActivityResult forwards some request codes to it, and the
     * share-success message passes it to ResourceApi.shareContent.
     */
    private ShareManager shareHelper;

    /**
     * Created on first use in requestPermissions and kept so onRequestPermissionsResult can hand
     * it the answer.
     */
    private PermissionRequester permissionHelper;

    /**
     * Only calls super; setIntent is not called, so getIntent() still returns the intent that
     * created this activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Order matters: init looks up the views and fills photoList from the cache, setupLayoutByType
     * uses those views and binds the player views, and only then can updatePraiseCount and
     * updatePlayerView touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils.setStatusBarDarkFont(this, false);
        setContentView(R.layout.photoscroll_act);
        playReceiver = new PlaybackReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alsania.pause_play");
        intentFilter.addAction("com.alsania.stop_play");
        intentFilter.addAction("com.alsania.reset_play_state");
        // The same three actions are also sent by this class, and the receiver stays registered
        // until onDestroy.
        registerReceiver(playReceiver, intentFilter);

        // 初始化数据
        Bundle bundle = getIntent().getExtras();

        // Precondition: the launching intent carries extras, since the bundle is used without a
        // null check.
        if (!bundle.isEmpty()) {
            //首先找出要显示的是第几张图片，缺省为第0张。
            if (bundle.containsKey("index")) {
                // currentIndex is static, so the index chosen here is the one every member and
                // instance of this class reads.
                currentIndex = bundle.getInt("index");
            } else {
                currentIndex = 0;
            }
            if (bundle.containsKey("phototype")) {
                photoType = bundle.getInt("phototype");// phototype图片类型，默认是3
            } else {
                // With no "phototype" extra the screen behaves as type 3, which falls into the
                // default case of setupLayoutByType.
                photoType = 3;
            }
            if (bundle.containsKey("relation"))
                relation = bundle.getInt("relation");
            if (bundle.containsKey("fnickname")) {// 作者昵称
                fromNickname = bundle.getString("fnickname");
            }

            if (bundle.containsKey("fuid"))
                fromUid = bundle.getInt("fuid");
            if (bundle.containsKey("favatar")) {// 作者头像
                fromAvatar = bundle.getString("favatar");
            }
            if (bundle.containsKey("gender")) {
                fromGender = bundle.getInt("gender");
            }

            if (bundle.containsKey("currentType")) {
                currentType = bundle.getInt("currentType");//图片类型
            }
            if (bundle.containsKey("roomId")) {
                roomId = bundle.getInt("roomId");
            }
            if (bundle.containsKey("min_photo")) {
                minPhotoCount = bundle.getInt("min_photo");
            }
            // 根据传入的单张图片信息构造图片列表
            if (bundle.containsKey("pid")) {
                // For a single photo passed by pid, the numeric fields arrive as strings;
                // actionid, commentnum, pid, praisenum and fuid must be present and numeric or
                // Integer.parseInt throws NumberFormatException, while duration is parsed only
                // when present.
                PhotoInfo photo = new PhotoInfo();
                photo.setActionid(Integer.parseInt(bundle.getString("actionid")));
                photo.setAvatar(Utils.returnSelf(bundle.getString("favatar")));
                photo.setBigUrl(Utils.returnSelf(bundle.getString("bigurl")));
                photo.setCommentNum(Integer.parseInt(bundle.getString("commentnum")));
                photo.setNickName(bundle.getString("fnickname"));
                photo.setAudio_url(Utils.returnSelf(bundle.getString("audio_url")));
                if (bundle.containsKey("duration")) {
                    photo.setDuration(Integer.parseInt(bundle.getString("duration")));
                }
                photo.setNote(bundle.getString("note"));
                photo.setPid(Integer.parseInt(bundle.getString("pid")));
                photo.setPraiseNum(Integer.parseInt(bundle.getString("praisenum")));
                photo.setUid(Integer.parseInt(bundle.getString("fuid")));
                photo.setUrl(Utils.returnSelf(bundle.getString("url")));
                // The one-element list is handed to PhotoAlbumCache, which is where init copies
                // photoList from.
                List<PhotoInfo> api = new ArrayList<PhotoInfo>();
                api.add(photo);
                LogUtil.debug("PhotoScrollActivity", "set photo list 2  size is " + api.size());
                PhotoAlbumCache.setPhotos(api);
            }
        }
        dataProvider = ConfigProvider.getInstance();
        loginInfo = PrefsStore.getLoginResultInfo(this);
        userManager = LoginInfoPrefs.getInstance();
        audioPlayer = AudioPlayer.getInstance();
        init();
        setupLayoutByType();
        // Precondition: the index extra lies inside the list; updatePraiseCount on the next line
        // reads the same index without any size check.
        if (photoList.size() > 0)
            currentPhoto = photoList.get(currentIndex);
        updatePraiseCount();
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        updatePlayerView();
    }

    /**
     * Drops the list, stops audio, and blanks the audio url and uid that the player click stored
     * in PrefsStore.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(playReceiver);
        if (photoList != null)
            photoList.clear();
        // After this, updatePlayerView sees a null list and shows the expired-info toast.
        photoList = null;
        resetPlayback();
        // 清空听音数据
        PrefsStore.saveAudioUrl("", this);
        PrefsStore.saveAudioUid(0, this);
    }

    /**
     * Cancels the 500 ms position poll (message 100), stops the player and returns the UI to
     * not-playing. seekBar and playIcon are null-checked because init can call finish, which calls
     * this, before setupLayoutByType has looked them up.
     */
    void resetPlayback() {
        playHandler.removeMessages(100);
        playing = false;
        audioPlayer.stop();
        prepared = false;
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (playIcon != null) {
            playIcon.setSelected(false);
        }
        playingIndex = -1;
    }

    /**
     * Rebuilds the voice-note area for the photo at currentIndex: hidden when it has neither audio
     * nor note, otherwise the play button and seek bar show only with audio and the note row only
     * with text.
     */
    public void updatePlayerView() {
        // 有音频或者文字时显示
        if (photoList == null) {
            Utils.showToast(getApplicationContext(),
                    "图片信息已失效，请重新进入");
            finish();
        }
        PhotoInfo info = photoList.get(currentIndex);
        if (TextUtils.isEmpty(info.getAudio_url()) && TextUtils.isEmpty(info.getNote())) {
            audioLayout.setVisibility(View.GONE);
        } else {
            playerView.setEnabled(true);
            audioLayout.setVisibility(View.VISIBLE);
            // 有音频时显示播放按钮和进度条
            if (TextUtils.isEmpty(info.getAudio_url())) {
                playerView.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
            } else {
                playerView.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
            }
            // 有文字时显示文字
            if (!TextUtils.isEmpty(info.getNote())) {
                ((View) noteText.getParent()).setVisibility(View.VISIBLE);
                noteText.setText(info.getNote());
            } else {
                ((View) noteText.getParent()).setVisibility(View.GONE);
            }

            // Duration is in seconds: for 12 the label reads 12" and the seek bar range becomes
            // 0..12000, the same scale as the player positions playHandler writes into it.
            durationText.setText(info.getDuration() + "\"");
            seekBar.setProgress(0);
            seekBar.setMax(info.getDuration() * 1000);
            playIcon.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);//加载声音资源设置为不可见
            //判断当前是否为正在播放的那首歌曲
            if (playingIndex != currentIndex) {
                playing = false;
                playIcon.setSelected(false);
            } else {
                playing = true;
                //未准备好表明当前正在加载这首歌曲
                if (prepared) {
                    if (audioPlayer.isPlaying()) {
                        playIcon.setSelected(true);
                    } else {
                        playIcon.setSelected(false);

                    }
                } else {
                    playIcon.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    playerView.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by onPrepared2 and resetIfPaused so audio that finishes loading in the background
        // does not start on its own.
        paused = true;
    }

    /**
     * Leaves playing and prepared as they are, so the next tap on the player resumes rather than
     * reloads.
     */
    void pausePlayback() {
        audioPlayer.pause();
        playHandler.removeMessages(100);
        playIcon.setSelected(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on resume, since the login prefs instance may have been replaced while the
        // screen was away.
        userManager = LoginInfoPrefs.getInstance();
        paused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The confirm button only acts while deleting is 1, and flips it to 0 before calling
     * deletePhoto, so repeated confirms during a pending delete do nothing.
     */
    public void showDeleteDialog() {

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.prompt))
                .setMessage(getString(R.string.delete_pic_prompt))
                .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (deleting == 1) {
                            deleting = 0;
                            deletePhoto();
                        }
                    }
                }).setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();

    }

    /**
     * Shows or hides the top navigation bar and the bottom bar together, keyed on the top bar's
     * current visibility.
     */
    public void toggleNavigation() {
        View view = findViewById(R.id.photoscorll_navigation);
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            findViewById(R.id.layout_bottom).setVisibility(View.GONE);

        } else {
            view.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init() {
        navLeftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        navTitle = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        // Types 1 and 4 get no right-hand "more" button, so showMoreMenu builds nothing for them.
        if (photoType != 1 && photoType != 4)//活动图片和相册图片无更多
        {
            findViewById(R.id.btn_nav_right).setOnClickListener(clickListener);
            findViewById(R.id.btn_nav_right).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_nav_right).setBackgroundDrawable(
                    Utils.newSelector(R.drawable.right_more_btn_pressed,
                            R.drawable.right_more_btn));
        }
        navLeftButton.setOnClickListener(clickListener);

        // 赞对象
        praiseLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_praise);
        praiseIcon = (ImageView) findViewById(R.id.iv_photoscroll_praise);
        // 评论对象
        commentLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_comment);
        // 分享图片
        shareLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_share);
        // 聊天对象
        chatLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_chat);
        // 删除对象
        deleteLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_delete);
        moreLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_mores);
        // 下载照片
        downLayout = (RelativeLayout) findViewById(R.id.fl_down);

        praiseCountText = (TextView) findViewById(R.id.tv_photoscroll_praise_number);
        commentCountText = (TextView) findViewById(R.id.tv_photoscroll_comment_number);
        chatLayout1 = (RelativeLayout) findViewById(R.id.fl_photoscroll_chat1);

        praiseLayout.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        chatLayout.setOnClickListener(clickListener);
        chatLayout1.setOnClickListener(clickListener);
        deleteLayout.setOnClickListener(clickListener);
        moreLayout.setOnClickListener(clickListener);
        downLayout.setOnClickListener(clickListener);

        // photoList is a separate ArrayList holding the cached photos, so removals here reach the
        // cache only when refresh stores the list back.
        if (PhotoAlbumCache.getPhotos() != null) {
            photoList.addAll(PhotoAlbumCache.getPhotos());
        } else
            finish();
        updateTitle();
        // The adapter gets the type and the author's uid and gender along with the same list
        // object this activity edits.
        Bundle photoExt = new Bundle();
        photoExt.putInt("photoType", photoType);
        photoExt.putInt("fuid", fromUid);
        photoExt.putInt("gender", fromGender);
        viewPager = (ViewPager) findViewById(R.id.vp_photo_scroll);
        photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), photoList, photoExt);
        viewPager.setAdapter(photoAdapter);
        viewPager.setCurrentItem(currentIndex);
        // Keeps one page on each side alive, so the neighbours of the visible photo are already
        // built when the user swipes.
        viewPager.setOffscreenPageLimit(1);

    }

    // 按图片类型显示底部按钮
    private void setupLayoutByType() {
        LogUtil.error("打印currentPhotoType", photoType + "");
        // Type 4 shows only share and delete; 1 shows a non-clickable like, comment, share, delete
        // and download; 2 adds chat and no delete; the default and 5 also open the user card. Case
        // 5 is written after default but a switch still jumps to it directly.
        switch (photoType) {

            case 4:
                praiseLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
                chatLayout1.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                break;
            case 1:
                praiseLayout.setVisibility(View.VISIBLE);
                // Liking is off for type 1, and updatePraiseState skips re-enabling it for this
                // type.
                praiseLayout.setClickable(false);//禁止点击赞
                praiseIcon.setBackgroundResource(R.drawable.icon_photo_user_praise);
                commentLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
                chatLayout1.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                downLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                praiseLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
                chatLayout1.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                downLayout.setVisibility(View.GONE);
                updatePraiseState();
                break;
            default:
                praiseLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
                chatLayout1.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                downLayout.setVisibility(View.GONE);
                //绑定点击事件 进入用户资料卡
                findViewById(R.id.layout_card).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_card).setOnClickListener(clickListener);
                updatePraiseState();
                break;
            case 5:
                praiseLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.GONE);
                downLayout.setVisibility(View.VISIBLE);
                chatLayout1.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
                //绑定点击事件 进入用户资料卡
                findViewById(R.id.layout_card).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_card).setOnClickListener(clickListener);
                break;
        }
        // The player views are looked up here for every type, which is why updatePlayerView and
        // the playback methods can run after this call.
        audioLayout = findViewById(R.id.layout_player);
        playerView = findViewById(R.id.player);
        durationText = (TextView) findViewById(R.id.tv_time);
        playIcon = (ImageView) findViewById(R.id.iv_player);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // Returning true swallows every touch, so the user cannot drag the seek bar; only
        // playHandler moves it.
        seekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        noteText = (TextView) findViewById(R.id.tv_desc);
        loadingBar = (ProgressBar) findViewById(R.id.pb);
        playerView.setOnClickListener(clickListener);
        audioLayout.setOnClickListener(clickListener);
    }


    // 异步请求
    @Override
    public void addTask(ServiceTask task, Context context) {
        super.addTask(task, context);
    }

    @Override
    public void refresh(Object... params) {
        // Any reply clears the in-flight flag and the progress dialog, even when the result map is
        // null; a null map lets go of the delete flag too.
        requesting = false;
        Utils.dismissProgressDialog();
        RequestDispatcher.removeListener(this);
        // params[0] is the action code of the ServiceTask and params[1] its result map.
        Integer action = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result == null) {
            deleting = 1;
            return;
        }
        switch (action) {

            case 10021:// 点赞、删除、下载图片
                // Status 0 is success; any other status shows the server's message and leaves the
                // photo unchanged.
                int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
                if (statusCode == 0) {
                    String likeMessage = "已赞！"
                            + getString(R.string.affinity_value_increase);
                    if (actionType.equals(praiseAction)) {
                        // The affinity bonus is appended only when nonzero; a value of 5 gives the
                        // base message followed by 5.
                        int likePoint = ShowSelfApp.getAffinityValue("18");
                        if (likePoint != 0) {
                            likeMessage += likePoint;
                        }
                        Utils.showToast(this, likeMessage);
                        // The like is applied locally: actionid 1 marks it as liked and the count
                        // goes up by one, so updatePraiseState then disables the like button.
                        currentPhoto = photoList.get(currentIndex);
                        currentPhoto.setActionid(1);
                        currentPhoto.setPraiseNum(currentPhoto.getPraiseNum() + 1);
                        updatePraiseCount();
                        refreshPhoto();
                    } else if (actionType.equals(deleteAction) || actionType.equals("delete_act_image")) {
                        // When the last photo is removed, the next screen opens one page earlier:
                        // with 3 photos and currentIndex 2 it opens index 1 of the 2 left;
                        // removing index 0 passes 0, which now holds the former second photo.
                        int index = -1;
                        if (currentIndex == photoList.size() - 1)
                            index = photoList.size() - 2;

                        photoList.remove(currentIndex);
                        if (photoList.size() > 0) {
                            LogUtil.debug("PhotoScrollActivity", "set photo list 1  size is " + photoList.size());
                            PhotoAlbumCache.setPhotos(photoList);
                            Intent intent = getIntent();
                            if (index != -1)
                                intent.putExtra("index", index);
                            else
                                intent.putExtra("index", currentIndex);
                            // The same intent is launched again with the shortened list in the
                            // cache, and this screen finishes below; when no photos are left
                            // nothing is launched.
                            startActivity(intent);
                        }
                        sendBroadcast(new Intent("com.alsania.updata"));
                        // 资料卡更新 加标识符
                        sendBroadcast(new Intent("com.alsania.updata.activity").putExtra("type", 800).putExtra("index", currentIndex));
                        EventBus.getDefault().post(new CardDataEvent(CardDataEvent.Type.REFRESH_USER_INFO));
                        deleting = 1;
                        Utils.showToast((String) result.get(ApiEndpoints.messageKey));
                        finish();

                    } else if (actionType.equals(downloadAction)) {
                        // 下载计数请求，无需处理
                    }
                } else {
                    Utils.showToast(this, (String) result.get(ApiEndpoints.messageKey));

                }
                // Every 10021 reply, success or not, frees the delete gate.
                deleting = 1;
                break;
            case 10052:
                int returnCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
                // requestType 1 is a follow and sets relation to 2; any other type is an unfollow
                // and sets 0.
                if (returnCode == 0 || returnCode == -770) {// 0：成功，-770：已经关注过;
                    if (requestType == 1) {
                        relation = 2;
                    } else {
                        relation = 0;
                    }
                    Utils.showToast(this, (String) result.get(ApiEndpoints.messageKey));
                    sendBroadcast(new Intent("com.alsania.updata"));// 关注更新资料
                } else {
                    Utils.showToast(this, (String) result.get(ApiEndpoints.messageKey));
                }
                break;
        }
    }

    // 根据屏幕显示的数量变化而变化
    private void updateTitle() {
        // currentIndex is zero-based, so the third photo of eight reads 3/8.
        navTitle.setText((currentIndex + 1) + "/" + photoList.size());
    }

    public void refreshPhoto() {
        updateTitle();
        updatePraiseState();
    }

    /*
     * 设置点赞状态
     */
    private void updatePraiseState() {
        // A nonzero actionid means the photo is already liked, so the button is disabled. Both
        // branches set the same icon, so the liked state shows only through the enabled flag, and
        // type 1 is left as setupLayoutByType made it.
        if (photoList.size() == 0)
            return;
        currentPhoto = photoList.get(currentIndex);
        if (currentPhoto != null && currentPhoto.getActionid() != 0) {
            // 已经点赞过
            praiseLayout.setEnabled(false);
            praiseIcon.setBackgroundResource(R.drawable.icon_photo_user_praise);
        } else if (photoType != 1) {
            praiseLayout.setEnabled(true);
            praiseIcon.setBackgroundResource(R.drawable.icon_photo_user_praise);
        }
    }

    // 关注用户
    private void followUser() {

        // requestType was set by the menu just before this call, and refresh reads it when the
        // 10052 reply arrives to choose the new relation.
        currentPhoto = photoList.get(currentIndex);
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("fuid", currentPhoto.getUid());
        params.put("type", requestType);
        ServiceTask task = new ServiceTask(10052, params);
        addTask(task, this);
        Utils.showProgressDialog((Context) this);
    }

    /*
     * 点赞
     */
    private void praisePhoto() {
        // A like is sent only when no other like, delete or download count is pending; the flag is
        // cleared in refresh.
        if (requesting == false) {
            requesting = true;
            actionType = praiseAction;
            currentPhoto = photoList.get(currentIndex);
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("pid", currentPhoto.getPid());
            params.put("type", actionType);
            ServiceTask task = new ServiceTask(10021,
                    params);
            addTask(task, this);
            Utils.showProgressDialog((Context) this);
        }
    }

    /*
     * 下载图片
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onStart() {
            Utils.showProgressDialog((Context) PhotoScrollActivity.this);
        }

        @Override
        public void onFail() {
            // The only download outcome in this callback that clears requesting; on success it
            // stays set until the counting request is answered in refresh.
            requesting = false;
            Utils.dismissProgressDialog();
            Utils.showToast(R.string.download_fail);
        }

        @Override
        public void onSuccess() {
            // After the file is saved, a 10021 request with the current download action string is
            // sent so the server can count it; refresh then only resets the flags for it.
            Utils.dismissProgressDialog();
            Utils.showToast(R.string.download_succ);
            // 发送下载图片请求，这样图片的下载数目加1
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("pid", currentPhoto.getPid());
            params.put("type", actionType);
            ServiceTask task = new ServiceTask(10021, params);
            addTask(task, PhotoScrollActivity.this);
        }
    };

    void downloadPhoto() {
        requesting = true;
        // Types 4 and 5 send download_act, every other type sends download.
        if (photoType == 4 || photoType == 5) {
            actionType = downloadActAction;

        } else {
            actionType = downloadAction;
        }
        currentPhoto = photoList.get(currentIndex);
        if (photoView != null) {
            Drawable drawable = photoView.getDrawable();
            Bitmap bitmap;
            // The bitmap is taken only from a FastBitmapDrawable; any other drawable gives null,
            // and ImageSaver then gets the big url together with a null bitmap.
            if (drawable instanceof FastBitmapDrawable) {
                bitmap = ((FastBitmapDrawable) drawable).getBitmap();
            } else {
                bitmap = null;
            }
            requestPermissions(bitmap);
        } else {
            downloadCallback.onFail();
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE before saving; currentPhoto is read when the grant arrives,
     * so it is the photo that was current at that moment.
     */
    private void requestPermissions(Bitmap bitmap) {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        permissionHelper.requestPermissions
                (new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        new PermissionCallback() {
                            @Override
                            public void requestPermissionsSuccess() {
                                ImageSaver.getInstance().
                                        saveImage(getApplicationContext(), currentPhoto.getBigUrl(), bitmap, downloadCallback);
                            }

                            @Override
                            public void requestPermissionsFail(String permission) {
                                // On denial no save is attempted, so the in-flight flag is cleared
                                // here and the denied permission is passed to
                                // PermissionDeniedHandler.
                                requesting = false;
                                new PermissionDeniedHandler(PhotoScrollActivity.this).handle(permission);
                            }
                        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's answer to the requester that made the request, which then calls the
        // success or fail callback.
        boolean handled = permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (handled) {

        }
    }

    void openComments() {
        // The nickname from the intent wins over the photo's own; the comments screen is started
        // with request code 101 so its comment count can come back.
        currentPhoto = photoList.get(currentIndex);
        Intent intent = new Intent(this, PhotoCommentsActivity.class);
        intent.putExtra("pid", currentPhoto.getPid());
        intent.putExtra("fuid", currentPhoto.getUid());

        if (fromNickname != null)
            intent.putExtra("fnickname", fromNickname);
        else
            intent.putExtra("fnickname", currentPhoto.getNickName());
        intent.putExtra("imageurl", currentPhoto.getBigUrl());
        startActivityForResult(intent, 101);
    }

    /*
     * 处理分享回调并更新评论数量
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share manager gets its own request codes first; then a 101 reply with result 202
        // updates the comment count: returning 4 shows 4 and stores it on the photo, returning 0
        // hides the count.
        if (shareHelper != null && (requestCode == 10103
                || requestCode == 10001 || requestCode == 10104)) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 202
                && requestCode == 101) {
            int commentNum = 0;
            if (data != null)
                commentNum = data.getIntExtra("commentNum", 0);
            if (commentNum > 0) {
                commentCountText.setVisibility(View.VISIBLE);
                commentCountText.setText(String.valueOf(commentNum));
                currentPhoto.setCommentNum(commentNum);
            } else {
                commentCountText.setVisibility(View.GONE);
            }
        }
    }


    /*
     * 显示分享对话框
     */
    void showShareDialog() {
        // A bottom-anchored dialog, full width and closed by tapping outside; every button goes
        // through one listener that first cancels the dialog.
        Dialog shareDialog = new Dialog(this, R.style.dialog);
        ShareDialogClickListener shareDialogClickListener = new ShareDialogClickListener(
                shareDialog);
        View shareView = View.inflate(this, R.layout.share_layout, null);
        shareView.findViewById(R.id.share_other)
                .setOnClickListener(shareDialogClickListener);
        shareView.findViewById(R.id.share_wx).setOnClickListener(
                shareDialogClickListener);
        shareView.findViewById(R.id.share_sina).setOnClickListener(
                shareDialogClickListener);
        shareView.findViewById(R.id.share_qzone).setOnClickListener(
                shareDialogClickListener);
        shareView.findViewById(R.id.bt_cancle).setOnClickListener(
                shareDialogClickListener);
        shareView.findViewById(R.id.share_qq).setOnClickListener(
                shareDialogClickListener);

        shareDialog.setContentView(shareView);
        shareDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);// 显示在底部
        shareDialog.getWindow().setWindowAnimations(R.style.animationStyle);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Each share choice builds a fresh ShareManager and stores it in shareHelper so
     * onActivityResult and the success message reach the same instance.
     */
    private class ShareDialogClickListener implements View.OnClickListener {
        // 定义分享对话框对象
        private Dialog dialog;

        public ShareDialogClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.cancel();

            switch (v.getId()) {
                // share_wx and share_other both use manager type 2 and differ only in the target
                // passed to ShareUtil (2 versus 22); share_qq and share_qzone likewise use type 1
                // with 1 versus 11.
                case R.id.share_wx:// 分享微信
                    shareHelper = new ShareManager(2, PhotoScrollActivity.this);
                    // When the matching app is missing, a toast is shown and nothing is shared.
                    if (!shareHelper.isInstalled()) {
                        Utils.dismissProgressDialog();
                        Utils.showToast(getResources().getString(R.string.no_install_wx_tip));
                        return;
                    }
                    ShareUtil.shareTo(buildShareData(), shareHelper,
                            2, 100003, shareListener);
                    break;
                case R.id.share_other:
                    shareHelper = new ShareManager(2, PhotoScrollActivity.this);
                    if (!shareHelper.isInstalled()) {
                        Utils.dismissProgressDialog();
                        Utils.showToast(getResources().getString(R.string.no_install_wx_tip));
                        return;
                    }
                    ShareUtil.shareTo(buildShareData(), shareHelper,
                            22, 100003, shareListener);
                    break;
                case R.id.share_qq:// 分享QQ
                    shareHelper = new ShareManager(1, PhotoScrollActivity.this);
                    if (!shareHelper.isInstalled()) {
                        Utils.dismissProgressDialog();
                        Utils.showToast(ShowSelfApp.getContext().getResources().getString(R.string.no_install_qq));
                        return;
                    }
                    ShareUtil.shareTo(buildShareData(), shareHelper,
                            1, 100003, shareListener);
                    break;
                case R.id.share_qzone:// 分享QQ空间
                    shareHelper = new ShareManager(1, PhotoScrollActivity.this);
                    if (!shareHelper.isInstalled()) {
                        Utils.dismissProgressDialog();
                        Utils.showToast(ShowSelfApp.getContext().getResources().getString(R.string.no_install_qq));
                        return;
                    }
                    ShareUtil.shareTo(buildShareData(), shareHelper,
                            11, 100003, shareListener);
                    break;
                case R.id.share_sina:// 分享新浪微博
                    shareHelper = new ShareManager(3, PhotoScrollActivity.this);
                    if (!shareHelper.isInstalled()) {
                        Utils.dismissProgressDialog();
                        Utils.showToast(ShowSelfApp.getInstance().getResources().getString(R.string.no_install_weibo));
                        return;
                    }
                    ShareUtil.shareTo(buildShareData(), shareHelper,
                            3, 100003, shareListener);
                    break;
                case R.id.bt_cancle:
                    break;
            }
        }

    }

    /**
     * Set from the "favatar" extra; this class reads it nowhere else.
     */
    private String fromAvatar;

    /**
     * Builds share content from the first object of the JSON array stored in prefs, filling
     * {nickname} in content and title. A roomId of 25 turns the url template's {roomId} into 25;
     * an empty preference or a JSON error returns null.
     */
    private ShareData buildShareData() {
        String shareJson = PrefsStore.getPicShare();
        ShareData data = null;
        if (TextUtils.isEmpty(shareJson)) {
            Utils.dismissProgressDialog();
            Utils.showToast(this, "分享失败");
        } else {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(shareJson);
                JSONObject shareObj = jsonArray.optJSONObject(0);
                data = new ShareData();
                data.content = shareObj.optString("content").replace("{nickname}", fromNickname);
                data.title = shareObj.optString("title").replace("{nickname}", fromNickname);
                if (0 != roomId) {
                    data.hyperLink = shareObj.optString("url").replace("{roomId}", roomId + "");
                } else {
                    data.hyperLink = shareObj.optString("userUrl");
                }
                data.imageUrl = photoList.get(currentIndex).getBigUrl();
                data.shareDataType = 3;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /**
     * Maps the three menu buttons to the slots built by showMoreMenu: bt_men is slot 0, bt_women
     * slot 1, bt_all slot 2, and any tap closes the dialog.
     */
    private class BottomMenuClickListener implements View.OnClickListener {
        // 定义对话框对象
        private PopupDialog dialog;

        public BottomMenuClickListener(PopupDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Slot 0 is download for every type except 5, whose only entry is report.
                case R.id.bt_men:
                    if (photoType == 3) {
                        downloadPhoto();
                    } else if (5 == photoType) {
                        reportPhoto();
                    } else {
                        downloadPhoto();
                    }
                    break;
                // Slot 1 is follow or unfollow for type 2, chosen by relation exactly as the menu
                // label was, and share for type 3.
                case R.id.bt_women:
                    if (5 != photoType) {
                        if (photoType == 2) {
                            if (relation == 2 || relation == 3) {
                                requestType = 2;
                                followUser();
                            } else {
                                requestType = 1;
                                followUser();
                            }
                        } else if (photoType == 3) {
                            showShareDialog();
                        }
                    }
                    break;
                case R.id.bt_all:
                    reportPhoto();
                    break;
                case R.id.bt_cancle:
                    break;
            }
            dialog.dismiss();// 关闭对话框
        }

    }

    /*
     * 打开私聊对话框
     */
    private void openPrivateChat() {
        // Records the click, then opens chat with the photo's uid, or with fromUid when the
        // photo's uid is 0.
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Me").withPage("UserAvatar")
                .withAction("PrivateChat")
                .withType(EventType.Click).build());
        PhotoInfo photo = photoList.get(currentIndex);

        // For type 3 the author's gender and nickname are copied into the fields, so later
        // comments and shares use this photo's author.
        if (photoType == 3) {// 取图片作者的信息
            fromGender = photo.getGender();
            fromNickname = photo.getNickName();
        }
        ActivityLauncher.openChatWithUid(this,
                (photo.getUid() == 0 ? fromUid : photo.getUid()) + "");
    }

    /*
     * 更多菜单，含举报
     */
    private void showMoreMenu() {
        // Type 5 gets one entry, type 2 and type 3 get three; other types leave the array null,
        // which showRealDialog handles by keeping the layout's defaults.
        String[] menus = null;
        if (photoType == 5)
            menus = new String[]{getString(R.string.report)};
        else if (photoType == 2)
            if (relation == 2 || relation == 3)// 已关注
                menus = new String[]{getString(R.string.photo_download), getString(R.string.canle_attention),
                        getString(R.string.report)};
            else
                // 未关注
                menus = new String[]{getString(R.string.photo_download), getString(R.string.card_user_follow),
                        getString(R.string.report)};
        else if (photoType == 3)
            menus = new String[]{getString(R.string.photo_download),
                    getString(R.string.share_bigphoto_menu), getString(R.string.report)};
        showRealDialog(menus);

    }

    /**
     * Fills the popup by item count: two items hide the third button, one item hides the second
     * and third, and any other non-null array fills all three.
     */
    private void showRealDialog(String[] items) {

        PopupDialog dialog = new PopupDialog();
        BottomMenuClickListener bottomMenuClickListener = new BottomMenuClickListener(
                dialog);
        View view = View.inflate(this, R.layout.sex_selecte_dialog, null);
        Button men = (Button) view.findViewById(R.id.bt_men);
        Button women = (Button) view.findViewById(R.id.bt_women);
        Button all = (Button) view.findViewById(R.id.bt_all);
        men.setOnClickListener(bottomMenuClickListener);
        women.setOnClickListener(bottomMenuClickListener);
        all.setOnClickListener(bottomMenuClickListener);
        view.findViewById(R.id.bt_cancle).setOnClickListener(
                bottomMenuClickListener);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.more_bigphoto_menu));
        if (items != null) {
            if (items.length == 2) {
                men.setText(items[0]);
                women.setText(items[1]);
                all.setVisibility(Button.GONE);
            } else if (items.length == 1) {
                men.setText(items[0]);
                women.setVisibility(Button.GONE);
                all.setVisibility(Button.GONE);
            } else {
                men.setText(items[0]);
                women.setText(items[1]);
                all.setText(items[2]);
            }
        }
        dialog.show(this, view, 1.0f,
                Gravity.BOTTOM);
    }

    void reportPhoto() {
        // Only the photo id is passed; the report screen does the rest.
        PhotoInfo photo = photoList.get(currentIndex);
        Intent intent = new Intent(this, ReportPhotoActivity.class);
        intent.putExtra("pid", photo.getPid());
        startActivity(intent);
    }

    void deletePhoto() {
        // Example for type 4 with minPhotoCount 3: a list of 3 shows the limit toast and sends
        // nothing, while a list of 4 goes on to the request.
        if (!requesting) {
            // 活动图片不能少于最小图片数
            if (photoType == 4 && photoList.size() == minPhotoCount) {
                Utils.showToast(this, getString(R.string.album_at_lease1) + minPhotoCount
                        + getString(R.string.max_upload_photo));
                deleting = 1;
                return;
            }
            requesting = true;
            int size = photoList.size();
            // An empty list or an index past the end closes the screen instead of sending a
            // request, and frees the delete gate.
            if (size == 0) {
                finish();
                deleting = 1;
                return;
            }
            if (currentIndex > size - 1) {
                finish();
                deleting = 1;
                return;
            }
            PhotoInfo photo = photoList.get(currentIndex);
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("pid", photo.getPid());
            // Activity photos use their own action string; refresh accepts either string as a
            // delete reply.
            if (photoType == 4) {
                actionType = "delete_act_image";
                params.put("type", "delete_act_image");
            } else {
                actionType = deleteAction;
                params.put("type", actionType);
            }
            addTask(new ServiceTask(10021, params), this);
            Utils.showProgressDialog((Context) this);
        } else {
            // A like or download is still in flight: nothing is sent, so the flag is let go.
            deleting = 1;
        }
    }

    /*
     * 刷新赞的数量和评论的数量
     */
    public void updatePraiseCount() {
        // Zero counts are hidden rather than shown as 0.
        currentPhoto = photoList.get(currentIndex);
        int praiseNum = currentPhoto.getPraiseNum();
        int commentNum = currentPhoto.getCommentNum();
        if (praiseNum > 0) {
            praiseCountText.setVisibility(View.VISIBLE);
            praiseCountText.setText(String.valueOf(praiseNum));
        } else {
            praiseCountText.setVisibility(View.GONE);
        }

        if (commentNum > 0) {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(String.valueOf(commentNum));
        } else {
            commentCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the current relation is set as the result with code 212 before super handles
        // the key.
        if (KeyEvent.ACTION_DOWN == event.getAction()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {

                    Intent intent = new Intent();
                    intent.putExtra("relation", relation);
                    setResult(212, intent);
                }
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Stops playback, then broadcasts a reset so other screens clear any state tied to this
        // audio; this activity's own receiver also gets it but changes things only when paused.
        resetPlayback();
        sendBroadcast(new Intent("com.alsania.reset_play_state"));
        super.finish();
    }

    /**
     * Lets other screens steer this one: pause keeps the position, stop resets fully, and reset
     * acts only when this screen is paused.
     */
    private class PlaybackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.alsania.pause_play".equals(action)) {
                pausePlayback();
            } else if ("com.alsania.stop_play".equals(action)) {
                resetPlayback();
            } else if ("com.alsania.reset_play_state".equals(action)) {
                resetIfPaused();
            }
        }

    }

    /**
     * Clears the playback fields and the poll, but unlike resetPlayback it does not call
     * audioPlayer.stop.
     */
    void resetIfPaused() {
        if (paused) {
            playHandler.removeMessages(100);
            playing = false;
            prepared = false;
            seekBar.setProgress(0);
            playIcon.setSelected(false);
            playingIndex = -1;
        }
    }

    @Override
    public void onCompleted() {
        // At the end of a clip the seek bar returns to 0 and no page owns the player, so the next
        // tap loads again.
        playing = false;
        seekBar.setProgress(0);
        playHandler.removeMessages(100);
        playIcon.setSelected(false);
        playingIndex = -1;
    }

    @Override
    public void onPrepared2() {
        // Only the page that started the load is marked playing; if the user swiped away, it stays
        // not-playing and its icon unselected.
        if (playingIndex == currentIndex) {// 若当前的音频和播放的音频是同一个，则相应的播放状态为playing
            playing = true;
        }
        prepared = true;
        playerView.setEnabled(true);
        loadingBar.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        // 界面已暂停时不自动播放
        if (!paused) {
            audioPlayer.resume();
            if (playingIndex == currentIndex) {
                playIcon.setSelected(true);
            }
            Message msg = playHandler.obtainMessage();
            msg.what = 100;
            msg.arg1 = audioPlayer.getCurrentPosition();
            playHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError2(Exception e) {
        // Only logs; the playback fields are left as they were.
        LogUtil.error("onPlayError", e.getMessage());
    }


    /**
     * Built on the thread that creates the activity, so share callbacks also end up as toasts
     * there. Message 100 re-posts itself every 500 ms until removeMessages(100), moving the seek
     * bar only while the owning page is shown.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (playingIndex == currentIndex) {
                        seekBar.setProgress(audioPlayer.getCurrentPosition());
                    }
                    msg = obtainMessage();
                    msg.what = 100;
                    msg.arg1 = audioPlayer.getCurrentPosition();
                    sendMessageDelayed(msg, 500);
                    break;
                case 1:
                    Utils.showToastResId(PhotoScrollActivity.this,
                            R.string.share_fail);
                    break;
                case 2:
                    Utils.showToastResId(PhotoScrollActivity.this,
                            R.string.share_success);
                    // A successful share is also reported through ResourceApi with the manager
                    // that made it.
                    ResourceApi.shareContent(shareHelper, -1, 3, -1);
                    break;
                case 3:
                    Utils.showToastResId(PhotoScrollActivity.this,
                            R.string.share_cancel);
                    break;
            }
        }
    };

    /*
     * 分享监听
     */
    private ShareActionListener shareListener = new ShareActionListener() {

        // Each share outcome is turned into a message 1, 2 or 3 for playHandler, which shows the
        // matching toast.
        @Override
        public void onError() {
            playHandler.sendEmptyMessage(1);
        }

        @Override
        public void onSuccess() {
            playHandler.sendEmptyMessage(2);
        }

        @Override
        public void onCancel() {
            playHandler.sendEmptyMessage(3);
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.player:
                    // A selected icon means audio is playing, so the tap pauses and returns; else
                    // the page either resumes its own audio or loads it fresh. The toggle at the
                    // end runs only for those last two cases.
                    if (playIcon.isSelected()) {
                        pausePlayback();
                        return;
                    } else {
                        if (playing) {//当前正在播放这首歌曲
                            audioPlayer.resume();
                            Message msg = playHandler.obtainMessage();
                            msg.what = 100;
                            msg.arg1 = audioPlayer.getCurrentPosition();
                            playHandler.sendMessage(msg);
                        } else {
                            //这时候要停止当前播放的音频，因为已经找到了另一首歌曲
                            sendBroadcast(new Intent("com.alsania.reset_play_state"));
                            playingIndex = currentIndex;
                            playerView.setEnabled(false);
                            playIcon.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.VISIBLE);
                            playHandler.removeMessages(100);
                            prepared = false;
                            playing = false;
                            // The listener is set right after play so onPrepared2 and onCompleted
                            // reach this activity.
                            audioPlayer.play(currentPhoto.getAudio_url(), PhotoScrollActivity.this);
                            audioPlayer.setListener(PhotoScrollActivity.this);
                            //保存当前听音数据
                            PrefsStore.saveAudioUrl(currentPhoto.getAudio_url(), getApplicationContext());
                            PrefsStore.saveAudioUid(currentPhoto.getUid(), getApplicationContext());
                            currentPhoto.getPid();
                        }
                    }
                    playIcon.setSelected(!playIcon.isSelected());
                    break;
                case R.id.btn_nav_right:
                    showMoreMenu();
                    break;
                case R.id.fl_down:
                    downloadPhoto();
                    break;
                case com.sjmedia.R.id.btn_nav_left:
                    // Same result as the back key: relation returned with code 212, then the
                    // screen closes.
                    intent = new Intent();
                    intent.putExtra("relation", relation);
                    setResult(212, intent);
                    finish();

                    break;
                case R.id.fl_photoscroll_praise:
                    praisePhoto();
                    break;
                case R.id.fl_photoscroll_chat:
                    openPrivateChat();
                    break;
                case R.id.fl_photoscroll_chat1:
                    openPrivateChat();
                    break;
                case R.id.fl_photoscroll_comment:
                    openComments();
                    break;
                case R.id.fl_photoscroll_delete:
                    showDeleteDialog();
                    break;
                case R.id.fl_photoscroll_share:
                    showShareDialog();
                    break;
                case R.id.fl_photoscroll_more:
                    downloadPhoto();
                    break;
                case R.id.layout_card:
                    intent = new Intent(getApplicationContext(), CardActivity.class);
                    // The author uid from the intent wins; without it the current photo's uid
                    // opens the card.
                    if (fromUid != 0) {
                        intent.putExtra("id", fromUid);
                    } else {
                        intent.putExtra("id", currentPhoto.getUid());
                    }
                    startActivity(intent);
                    break;
            }
        }
    };

}
