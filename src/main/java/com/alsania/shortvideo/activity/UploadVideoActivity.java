/*
 * Builds the publish screen for a post from media picked on the previous screen, in one of two
 * modes chosen from the first item's file extension: up to four images or a single video. init
 * wires the views, reads the intent extras and sets up the VOD upload client, then calls
 * showSelectedMedia and loadTopics. The thumbnails, delete icons and add buttons share one click
 * listener that tells them apart by a LocalMedia tag. Publishing images hands the resolved paths
 * to DynamicUploadService and closes the screen. Publishing a video fetches temporary credentials,
 * uploads the video and a cached JPEG cover through the SDK, then reports the returned video id to
 * the server; upload progress, success and failure reach the views through uploadHandler messages.
 */
package com.alsania.shortvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.alsania.adapter.TopicAdapter;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.squremodel.TopicModel;
import com.alsania.dynamicspace.widgets.ImageDragActivity;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.shortvideo.cache.TempImageStorage;
import com.alsania.shortvideo.cache.UriPathUtil;
import com.alsania.shortvideo.engine.ImageLoaderEngine;
import com.alsania.shortvideo.service.DynamicUploadService;
import com.alsania.show.utils.poster2.PosterDialog;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.alsania.view.SlipNewButton;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadVideoActivity extends BaseActivity {
    /**
     * Slots 1 to 4 each pair a layout, a thumbnail and a delete icon. addPic1Layout is shown for
     * zero to two items and addPic2Layout for exactly three, neither at four (see
     * refreshPicViews). videoLayout replaces both picture groups in video mode.
     */
    private RelativeLayout publishLayout, uploadLayout, pic1Layout, pic2Layout, pic3Layout, pic4Layout, addPic1Layout, addPic2Layout, videoLayout;
    private ImageView pic1View, pic2View, pic3View, pic4View, deletePic1View, deletePic2View, deletePic3View, deletePic4View, deleteVideoView;
    private EditText contentEdit;
    private TextView publishText, locationText, remarkTitleText;
    /**
     * Character cap for the post text; init applies it as a LengthFilter and shows it in the
     * counter.
     */
    private int maxTextLength = 199;
    private int textLength = 0;
    private SlipNewButton slipButton;
    /**
     * Last percentage reported by the upload callbacks, written before each handler message and
     * read by uploadHandler to render the publish label; set to 100 on success and -1 on failure.
     */
    private long upload_progress = 1;
    private LinearLayout picGroupLayout1, picGroupLayout2;
    private PosterDialog popupHelper;//h5弹层
    private VODSVideoUploadClient uploadClient;//阿里上传客户端
    /**
     * Temporary credentials filled by requestUploadToken. They start as empty strings, so
     * startVideoUpload's emptiness check fails until a token response has arrived.
     */
    private String uploadJobId = null, location,accessKeyId = "",accessKeySecret = "",securityToken = "",tokenExpiration="";
    /**
     * realPath and mediaPath are overwritten by every resolveMediaPath call, so after
     * refreshPicViews they hold the last resolved item, not necessarily the first; the video path
     * reads them for upload and preview.
     */
    private String contentText = "", realPath, mediaPath;
    /**
     * Kept in step with selectedMediaList.size(); publish is refused at zero, and the picker limit
     * is 4 minus this value.
     */
    private int mediaCount = 0;//选择多媒体的个数
    private ArrayList<LocalMedia> selectedMediaList;//上个页面选择的媒体数据
    private LottieAnimationView loadingAnimView;
    /**
     * Decided in showSelectedMedia from the first item's extension; onPublishClick uses it to
     * choose between the service path and the video upload path.
     */
    private boolean isImageMode;//选择的上媒体是图片吗
    /**
     * Stays 0 until a topic chip is tapped; sent as is to both the video create request and the
     * image upload service.
     */
    private int topicId = 0;//选择话题ID
    ArrayList<TopicModel> topicModels = new ArrayList<>();
    /**
     * Resolved file paths of the current images, rebuilt by refreshPicViews; the same list feeds
     * the full-screen viewer and the image upload service.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();//保存路径地址展示大图用
    /**
     * Shared by every thumbnail, delete icon and add button; initItemClickListener must create it
     * before init attaches it to views.
     */
    private View.OnClickListener itemClickListener;
    private RecyclerView topicRecyclerView;//话题列表
    private TopicAdapter topicAdapter;//话题适配器
    private ScrollView topicScrollView;
    //上传弹窗
    private PopupDialog progressDialog;
    /**
     * 上传系统初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_video);
        setLightMode();
        // init relies on the layout being set first, since every findViewById in it reads
        // upload_video.
        init();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    public void init() {
        TextView tvTitle = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        tvTitle.setText("发布");
        tvTitle.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tvTitle.getPaint().setStrokeWidth(1);
        Button leftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        params.height = DensityUtil.dpToPx(24);
        params.width = DensityUtil.dpToPx(25);
        params.leftMargin = DensityUtil.dpToPx(5);
        leftButton.setBackgroundResource(R.drawable.naviback_imageitem_image_black);
        initItemClickListener();
        // The caller must pass a non-empty photoList: showSelectedMedia reads index 0 without a
        // guard, and later picker results are appended to this same list.
        selectedMediaList = getIntent().getParcelableArrayListExtra("photoList");
        location = getIntent().getStringExtra("location");
        locationText = findViewById(R.id.tv_city);
        RelativeLayout locationLayout = findViewById(R.id.ll_location1);
        // Without a location extra, the whole location row is hidden rather than shown empty.
        if (!TextUtils.isEmpty(location)){
            locationText.setText(location);
        }else{
            locationLayout.setVisibility(View.GONE);
        }
        videoLayout = findViewById(R.id.rl_video);
        topicRecyclerView = findViewById(R.id.recycler_view);
        topicScrollView = findViewById(R.id.scroll_view);
        picGroupLayout1 = findViewById(R.id.ll_pic_1);
        picGroupLayout2 = findViewById(R.id.ll_pic_2);
        pic1Layout = findViewById(R.id.rl_pic_1);
        pic1View = findViewById(R.id.iv_pic_1);
        deleteVideoView = findViewById(R.id.iv_pic_delete_video);
        deletePic1View = findViewById(R.id.iv_pic_delete_1);
        pic2Layout = findViewById(R.id.rl_pic_2);
        pic2View = findViewById(R.id.iv_pic_2);
        deletePic2View = findViewById(R.id.iv_pic_delete_2);
        pic3Layout = findViewById(R.id.rl_pic_3);
        pic3View = findViewById(R.id.iv_pic_3);
        deletePic3View = findViewById(R.id.iv_pic_delete_3);
        pic4Layout = findViewById(R.id.rl_pic_4);
        pic4View = findViewById(R.id.iv_pic_4);
        deletePic4View = findViewById(R.id.iv_pic_delete_4);
        addPic1Layout = findViewById(R.id.rl_add_pic1);
        addPic2Layout = findViewById(R.id.rl_add_pic2);
        remarkTitleText = findViewById(R.id.tv_remark_title);
        // Three square cells share the screen width minus 60dp; on a 1080px screen at density 3
        // that is (1080 - 180) / 3 = 300px per thumbnail and add button.
        int itemWidth = (DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(60)) / 3;
        pic1View.getLayoutParams().height = itemWidth;
        pic1View.getLayoutParams().width = itemWidth;
        pic2View.getLayoutParams().height = itemWidth;
        pic2View.getLayoutParams().width = itemWidth;
        pic3View.getLayoutParams().height = itemWidth;
        pic3View.getLayoutParams().width = itemWidth;
        pic4View.getLayoutParams().height = itemWidth;
        pic4View.getLayoutParams().width = itemWidth;
        addPic1Layout.getLayoutParams().height = itemWidth;
        addPic1Layout.getLayoutParams().width = itemWidth;
        addPic2Layout.getLayoutParams().height = itemWidth;
        addPic2Layout.getLayoutParams().width = itemWidth;
        // The add buttons carry no LocalMedia tag, which is how the shared listener tells them
        // apart from thumbnails and opens the picker.
        addPic1Layout.setOnClickListener(itemClickListener);
        addPic2Layout.setOnClickListener(itemClickListener);
        slipButton = (SlipNewButton) findViewById(R.id.slipbutton);
        slipButton.setOnChangedListener(new SlipNewButton.ChangeListener() {

            @Override
            public void onChanged(boolean CheckState) {
                onToggleChanged(CheckState);
            }
        });
        // Restores the persisted location flag; the toggle listener writes any change straight
        // back to LoginInfoPrefs.
        slipButton.setState(LoginInfoPrefs.getInstance().getDynamicLocationEnable());
        contentEdit = (EditText) findViewById(R.id.et_content);
        final TextView wordNumView = findViewById(R.id.tv_word_num);
        publishText = findViewById(R.id.tv_publish);
        uploadLayout = findViewById(R.id.rl_upload);
        publishLayout = findViewById(R.id.rl_publish);
        // Publish starts with the unselected look; showSelectedMedia repaints it once mediaCount
        // is above zero.
        publishLayout.setBackgroundResource(R.drawable.show_video_upload_button_bg_unselected);
        publishText.setText("发布");
        publishText.setTextColor(Color.parseColor("#FF999999"));
        publishText.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        publishText.getPaint().setStrokeWidth(0.6f);
        loadingAnimView = findViewById(R.id.la_loading);
        // The loading animation is prepared hidden here and is only played once startVideoUpload
        // begins.
        loadingAnimView.setAnimation("lottie/loading.json");
        loadingAnimView.setVisibility(View.GONE);
        // The rule popup is tied to this activity and released in onDestroy.
        popupHelper = new PosterDialog();
        popupHelper.attachActivity(this);
        remarkTitleText.getPaint().setUnderlineText(true);
        remarkTitleText.setTextColor(Color.parseColor("#FF92A3"));
        remarkTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupHelper != null) {
                    // The rules page URL comes from ResourceConfig; the null check guards against
                    // a popup that was never created.
                    popupHelper.show(ResourceConfig.getDynSpaceRuleH5(), false);
                }
            }
        });
        uploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background only hides the keyboard.
                Utils.hideKeyboard(UploadVideoActivity.this);
            }
        });
        wordNumView.setText("0/" + maxTextLength);
        // The LengthFilter stops input at maxTextLength, so the watcher below only ever sees 0 to
        // 199 characters.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLength)});
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // textLength and contentText mirror the field on every change; contentText is what
                // both publish paths send, trimmed.
                textLength = s.length();
                if (maxTextLength - s.length() >= 0) {
                    wordNumView.setText(s.length() + "/" + 199);
                }
                contentText = s.toString();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        leftButtonClick(leftButton);
        publishLayout.setOnClickListener(v -> onPublishClick(v));
        // The upload client is created and configured once here; onResume, onPause and onDestroy
        // forward resume, pause and release to it, so it has to exist before the first onResume.
        uploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
        ((VODSVideoUploadClientImpl) uploadClient).a(false);
        uploadClient.init();
        uploadClient.setRegion(ResourceConfig.getDynShortVideoAliyunRegionId());
        uploadClient.setRecordUploadProgressEnabled(true);
        // Rendering the passed-in media needs the views and itemClickListener set up above; the
        // topic request is independent and fills the horizontal list when it returns.
        showSelectedMedia();
        loadTopics();//获取话题列表
    }

    /***
     * 左上角的返回按钮
     * @param button
     */
    private void leftButtonClick(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /***
     * 发布按钮点击事件
     * @param v
     */
    private void onPublishClick(View v) {
        // Image posts go straight to the background service. Video posts disable the button first
        // so that a second tap cannot start a parallel token request. The button is enabled again
        // by the token failure branch, by the checks in startVideoUpload and by handler message
        // 100.
        if (mediaCount > 0) {
            if (isImageMode) {
                // The location flag is read from preferences at the moment of publishing and
                // passed as 1 or 0; tags are sent empty and the post type is 1.
                startUploadService(photoPaths, contentText.trim(),"",1,LoginInfoPrefs.getInstance().getDynamicLocationEnable()?1:0);
            } else {
                publishLayout.setEnabled(false);
                requestUploadToken(false);
            }
        } else {
            Utils.showToastTip("请添加图片或视频发布动态");
        }
    }

    /**
     * 请求话题列表
     */
    private void loadTopics() {
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        String url = ApiClient.getInstance().buildUrl(ApiEndpoints.dynspaceTopicsPath);
        final BaseHttpRequest request = new BaseHttpRequest(url, params,
                parser, this);
        // Sends a GET to the topics endpoint with no parameters; the parsed JSON reply is routed
        // to onTopicsLoaded.
        request.sendGet((req, obj) -> onTopicsLoaded(req, obj));
    }

    /**
     * 话题列表展示
     * @param object
     */
    private void onTopicsLoaded(BaseHttpRequest request, final Object object) {
        // Only status 0 with a non-empty data.topics array shows the topic strip. A non-zero
        // status or an empty or missing array hides it, while a null reply or a missing data
        // object leaves its visibility untouched.
        JSONObject jsonObject = (JSONObject) object;
        if (jsonObject != null) {
            int status = jsonObject.optInt("status");
            if (status == 0) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    JSONArray dataInfoJson = jsonData.optJSONArray("topics");
                    if (dataInfoJson != null && dataInfoJson.length() > 0) {
                        showTopics(dataInfoJson);
                        topicScrollView.setVisibility(View.VISIBLE);
                    } else {
                        topicScrollView.setVisibility(View.GONE);
                    }
                }
            } else {
                topicScrollView.setVisibility(View.GONE);
            }
        }
    }

    private void showTopics(JSONArray dataInfoJson) {
        // Clearing first keeps repeated loads from duplicating chips. Entries that are not JSON
        // objects are skipped, and optInt and optString fall back to 0 and empty text for missing
        // fields.
        topicModels.clear();
        for (int i = 0; i < dataInfoJson.length(); i++) {
            JSONObject dataJson = dataInfoJson.optJSONObject(i);
            if (dataJson != null) {
                int topicId = dataJson.optInt("id");
                String topicNote = dataJson.optString("note");
                TopicModel topicModel = new TopicModel();
                topicModel.setTopicId(topicId);
                topicModel.setMsg(topicNote);
                topicModels.add(topicModel);
            }
        }
        // A fresh layout manager and adapter are set on each call; selecting a chip only stores
        // its id in the activity's topicId for the later publish.
        topicRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        topicAdapter = new TopicAdapter(R.layout.item_topic_pulish,topicModels);
        topicAdapter.setListener(new TopicAdapter.OnTopicSelectListener() {
            @Override
            public void onTopicSelected(int topicId) {
                UploadVideoActivity.this.topicId = topicId;
            }
        });
        topicRecyclerView.setAdapter(topicAdapter);
    }


    /***
     * 显示资源选择器带过来的资源数据
     */
    private void showSelectedMedia() {
        // Runs again after each picker result and reclassifies the whole list from item 0. A path
        // ending in .jpg, .jpeg or .png (any case) selects image mode; anything else, including an
        // unresolved null path, selects video mode. For example, IMG_01.PNG gives image mode and
        // clip.mp4 gives video mode.
        LocalMedia media = selectedMediaList.get(0);
        mediaCount = selectedMediaList.size();
        mediaPath = media.getAvailablePath();
        realPath = media.getRealPath();
        // When the library gives no real path, an available path containing :// is resolved
        // through UriPathUtil. A plain path leaves realPath null and so falls to the video branch.
        if (realPath == null) {
            if (mediaPath.contains("://")) {
                realPath = UriPathUtil.getPath(this, Uri.parse(mediaPath));
            }
        }
        if (realPath != null && (realPath.toLowerCase().endsWith(".jpg") || realPath.toLowerCase().endsWith(".jpeg") || realPath.toLowerCase().endsWith(".png"))) {
            picGroupLayout1.setVisibility(View.VISIBLE);
            picGroupLayout2.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            isImageMode = true;
            // Each filled slot gets its LocalMedia as a tag under the key rl_pic_1, on both the
            // thumbnail and the delete icon, and gets the shared listener; the listener reads that
            // tag to find what to preview or remove.
            if (selectedMediaList.size() > 0) {
                deletePic1View.setTag(R.id.rl_pic_1, selectedMediaList.get(0));
                pic1View.setTag(R.id.rl_pic_1, selectedMediaList.get(0));
                deletePic1View.setOnClickListener(itemClickListener);
                pic1View.setOnClickListener(itemClickListener);
            }
            if (selectedMediaList.size() > 1) {
                deletePic2View.setTag(R.id.rl_pic_1, selectedMediaList.get(1));
                pic2View.setTag(R.id.rl_pic_1, selectedMediaList.get(1));
                deletePic2View.setOnClickListener(itemClickListener);
                pic2View.setOnClickListener(itemClickListener);
            }
            if (selectedMediaList.size() > 2) {
                deletePic3View.setTag(R.id.rl_pic_1, selectedMediaList.get(2));
                pic3View.setTag(R.id.rl_pic_1, selectedMediaList.get(2));
                deletePic3View.setOnClickListener(itemClickListener);
                pic3View.setOnClickListener(itemClickListener);
            }
            if (selectedMediaList.size() > 3) {
                deletePic4View.setTag(R.id.rl_pic_1, selectedMediaList.get(3));
                pic4View.setTag(R.id.rl_pic_1, selectedMediaList.get(3));
                deletePic4View.setOnClickListener(itemClickListener);
                pic4View.setOnClickListener(itemClickListener);
            }
            // refreshPicViews then resolves every path, loads the thumbnails and picks which slots
            // and which add button are visible.
            refreshPicViews();
        } else {
            // In video mode only the first item is shown and uploaded. A tap on the preview opens
            // the player with mediaPath, and the delete icon is tagged so the shared listener can
            // remove the video.
            isImageMode = false;
            picGroupLayout1.setVisibility(View.GONE);
            picGroupLayout2.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            final ImageView videoView = (ImageView) findViewById(R.id.iv_img);
            if (selectedMediaList.size() > 0) {
                deleteVideoView.setTag(R.id.rl_pic_1, selectedMediaList.get(0));
            }
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UploadVideoActivity.this, VideoPlayPreviewActivity.class);
                    intent.putExtra("path", mediaPath);
                    startActivity(intent);
                }
            });
            deleteVideoView.setOnClickListener(itemClickListener);
            // Glide decodes a frame of the video as a bitmap. The callback sizes the preview and
            // writes the bitmap to TempImageStorage.imagePath, which the upload session sends as
            // the cover image.
            Glide.with(this).asBitmap().load(mediaPath).into(new com.bumptech.glide.request.target.SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                    showBitmap((Bitmap) resource, transition);
                }
                public void showBitmap(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                    // The view is resized to the fit from computeThumbSize and centred vertically
                    // before the bitmap is set.
                    double[] size = computeThumbSize(bitmapWidth, bitmapHeight);
                    int width = (int) size[0];
                    int height = (int) size[1];
                    layoutParams.width = width;
                    layoutParams.height = height;
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    videoView.setLayoutParams(layoutParams);
                    videoView.setImageBitmap(bitmap);
                    // Directories are prepared before saving, and startVideoUpload checks that
                    // TempImageStorage.tempDir exists before it uploads.
                    TempImageStorage.prepareDirs();
                    saveBitmap(TempImageStorage.imagePath, bitmap);
                }
            });
        }
        // Publish gets the active look whenever at least one item is present.
        if (mediaCount > 0) {
            publishText.setTextColor(Color.parseColor("#FFFFFFFF"));
            publishLayout.setBackgroundResource(R.drawable.show_video_upload_button_bg_selected);
        } else {
            publishText.setTextColor(Color.parseColor("#FF999999"));
            publishLayout.setBackgroundResource(R.drawable.show_video_upload_button_bg_unselected);
        }
    }

    /**
     * 计算视频缩略图显示宽高
     * @param width
     * @param height
     * @return
     */
    private double[] computeThumbSize(int width, int height) {
        // Fits the preview by aspect ratio, with 16:9 as the split. Landscape at 16:9 or wider
        // spans the screen minus 62dp; narrower landscape is 193dp tall; portrait at 9:16 or
        // taller is 260dp tall; other portrait is 146dp wide; the other side is always scaled to
        // keep the ratio. For example, 1440x1080 gives 193dp high and about 257dp wide, and
        // 1080x1920 gives 260dp high and about 146dp wide.
        double[] target = new double[2];
        double targetWidth, targetHeight = 0;
        if (width >= height) {
            if (width / (double) height >= 16 / (double) 9) {
                targetWidth = Utils.getScreenWidth() - DensityUtil.dpToPx(62);
                double rate = targetWidth / (double) width;
                targetHeight = height * rate;
            } else {
                targetHeight = DensityUtil.dpToPx(193);
                double rate = targetHeight / (double) height;
                targetWidth = width * rate;
            }
        } else {
            if (height / (double) width >= 16 / (double) 9) {
                targetHeight = DensityUtil.dpToPx(260);
                double rate = targetHeight / (double) height;
                targetWidth = width * rate;
            } else {
                targetWidth = DensityUtil.dpToPx(146);
                double rate = targetWidth / (double) width;
                targetHeight = height * rate;
            }
        }
        target[0] = targetWidth;
        target[1] = targetHeight;
        return target;
    }

    /***
     * 媒体路径
     * @param position
     * @return
     */
    private String resolveMediaPath(int position) {
        // Resolves one item the same way showSelectedMedia does, but writes into the shared
        // mediaPath and realPath fields as a side effect, leaving them pointing at this position.
        // Returns null when there is no real path and the available path has no ://.
        LocalMedia media = selectedMediaList.get(position);
        mediaPath = media.getAvailablePath();
        realPath = media.getRealPath();
        if (realPath == null) {
            if (mediaPath.contains("://")) {
                realPath = UriPathUtil.getPath(this, Uri.parse(mediaPath));
            }
        }
        return realPath;
    }

    /***
     * 更新布局信息
     */
    private void refreshPicViews() {
        // photoPaths is rebuilt with the current mediaCount before that count is re-synced to the
        // list size; after a delete, the listener has already lowered mediaCount, so both agree.
        // For example, with 3 images and one deleted, mediaCount becomes 2, the list holds 2
        // items, and paths 0 and 1 are resolved.
        photoPaths.clear();
        for (int k=0;k<mediaCount;k++){
            photoPaths.add(resolveMediaPath(k));
        }
        mediaCount = selectedMediaList.size();
        // Each branch shows exactly mediaCount slots in order, plus one add button while below
        // four. The zero branch also swaps the video block back to the picture groups, so deleting
        // the video returns to an empty picker state. Counts above four match no branch and leave
        // visibility as it was.
        if (mediaCount == 0) {
            picGroupLayout1.setVisibility(View.VISIBLE);
            picGroupLayout2.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            pic1Layout.setVisibility(View.GONE);
            pic2Layout.setVisibility(View.GONE);
            pic3Layout.setVisibility(View.GONE);
            pic4Layout.setVisibility(View.GONE);
            addPic1Layout.setVisibility(View.VISIBLE);
            addPic2Layout.setVisibility(View.GONE);
        } else if (mediaCount == 1) {
            pic1Layout.setVisibility(View.VISIBLE);
            ImageLoader2.load(this, resolveMediaPath(0), pic1View);
            pic2Layout.setVisibility(View.GONE);
            pic3Layout.setVisibility(View.GONE);
            pic4Layout.setVisibility(View.GONE);
            addPic1Layout.setVisibility(View.VISIBLE);
            addPic2Layout.setVisibility(View.GONE);
        } else if (mediaCount == 2) {
            pic1Layout.setVisibility(View.VISIBLE);
            ImageLoader2.load(this, resolveMediaPath(0), pic1View);
            pic2Layout.setVisibility(View.VISIBLE);
            ImageLoader2.load(this, resolveMediaPath(1), pic2View);
            pic3Layout.setVisibility(View.GONE);
            pic4Layout.setVisibility(View.GONE);
            addPic1Layout.setVisibility(View.VISIBLE);
            addPic2Layout.setVisibility(View.GONE);
        } else if (mediaCount == 3) {
            pic1Layout.setVisibility(View.VISIBLE);
            ImageLoader2.load(this, resolveMediaPath(0), pic1View);
            pic2Layout.setVisibility(View.VISIBLE);
            ImageLoader2.load(this, resolveMediaPath(1), pic2View);
            pic3Layout.setVisibility(View.VISIBLE);
            ImageLoader2.load(this, resolveMediaPath(2), pic3View);
            pic4Layout.setVisibility(View.GONE);
            addPic1Layout.setVisibility(View.GONE);
            addPic2Layout.setVisibility(View.VISIBLE);
        } else if (mediaCount == 4) {
            pic1Layout.setVisibility(View.VISIBLE);
            ImageLoader2.load(this, resolveMediaPath(0), pic1View);
            pic2Layout.setVisibility(View.VISIBLE);
            ImageLoader2.load(this, resolveMediaPath(1), pic2View);
            pic3Layout.setVisibility(View.VISIBLE);
            ImageLoader2.load(this, resolveMediaPath(2), pic3View);
            pic4Layout.setVisibility(View.VISIBLE);
            ImageLoader2.load(this, resolveMediaPath(3), pic4View);
            addPic1Layout.setVisibility(View.GONE);
            addPic2Layout.setVisibility(View.GONE);
        }
        // Tags are reassigned from the list so that after a removal each visible slot points at
        // the item now at its index; slots beyond the list keep their old tags but are hidden.
        if (selectedMediaList.size() > 0) {
            deletePic1View.setTag(R.id.rl_pic_1, selectedMediaList.get(0));
            pic1View.setTag(R.id.rl_pic_1, selectedMediaList.get(0));
        }
        if (selectedMediaList.size() > 1) {
            deletePic2View.setTag(R.id.rl_pic_1, selectedMediaList.get(1));
            pic2View.setTag(R.id.rl_pic_1, selectedMediaList.get(1));
        }
        if (selectedMediaList.size() > 2) {
            deletePic3View.setTag(R.id.rl_pic_1, selectedMediaList.get(2));
            pic3View.setTag(R.id.rl_pic_1, selectedMediaList.get(2));
        }
        if (selectedMediaList.size() > 3) {
            deletePic4View.setTag(R.id.rl_pic_1, selectedMediaList.get(3));
            pic4View.setTag(R.id.rl_pic_1, selectedMediaList.get(3));
        }
        if (mediaCount > 0) {
            // Same repaint as at the end of showSelectedMedia, so the publish look follows
            // deletions too.
            publishText.setTextColor(Color.parseColor("#FFFFFFFF"));
            publishLayout.setBackgroundResource(R.drawable.show_video_upload_button_bg_selected);
        } else {
            publishText.setTextColor(Color.parseColor("#FF999999"));
            publishLayout.setBackgroundResource(R.drawable.show_video_upload_button_bg_unselected);
        }
    }

    /***
     * 初始化点击监听
     */
    private void initItemClickListener() {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views tagged with a LocalMedia are thumbnails or delete icons; untagged views
                // reach the else branch, where only the two add buttons act.
                LocalMedia media = ((LocalMedia) v.getTag(R.id.rl_pic_1));
                if (media != null) {
                    int position = 0;
                    // The switch sets the preview index for thumbnails 2 to 4 (thumbnail 1 keeps
                    // 0) and hides the matching slot for delete icons before the list is rebuilt.
                    switch (v.getId()) {
                        case R.id.iv_pic_delete_1:
                            pic1Layout.setVisibility(View.GONE);
                            break;
                        case R.id.iv_pic_2:
                            position = 1;
                            break;
                        case R.id.iv_pic_delete_2:
                            pic2Layout.setVisibility(View.GONE);
                            break;
                        case R.id.iv_pic_3:
                            position = 2;
                            break;
                        case R.id.iv_pic_delete_3:
                            pic3Layout.setVisibility(View.GONE);
                            break;
                        case R.id.iv_pic_4:
                            position = 3;
                            break;
                        case R.id.iv_pic_delete_4:
                            pic4Layout.setVisibility(View.GONE);
                            break;
                        case R.id.iv_pic_delete_video:
                            videoLayout.setVisibility(View.GONE);
                            break;
                    }
                    //展示大图
                    if (v.getId() == R.id.iv_pic_1 || v.getId() == R.id.iv_pic_2 ||
                            v.getId() == R.id.iv_pic_3 || v.getId() == R.id.iv_pic_4) {
                        // The viewer gets the full photoPaths list and the tapped index; for
                        // example, tapping thumbnail 3 opens it at index 2.
                        Intent intent = new Intent();
                        intent.setClass(UploadVideoActivity.this, ImageDragActivity.class);
                        intent.putExtra("photoinfos", photoPaths);
                        intent.putExtra("index", position);
                        intent.putExtra("imageType", 1);
                        startActivity(intent);
                    }else{//删除图片
                        // Any other tagged view is a delete icon. The count is lowered first, the
                        // tagged item is taken out with remove(Object), and refreshPicViews
                        // re-lays the slots. Deleting the video takes this path too and leaves
                        // mediaCount at 0.
                        mediaCount = mediaCount - 1;
                        selectedMediaList.remove(media);
                        refreshPicViews();
                    }
                }else{
                    switch (v.getId()) {
                        case R.id.rl_add_pic1:
                        case R.id.rl_add_pic2:
                            // The picker may add at most the remaining slots; for example, with 1
                            // image selected it allows up to 3 more. At 0 it allows 4 and also a
                            // video (see openPictureSelector).
                            openPictureSelector(4 - mediaCount);
                            break;
                    }
                }
            }
        };
    }

    /**
     * 展示上传动态弹窗
     */
    private void showUploadDialog(){
        // Creates a fresh non-cancellable dialog on each call and keeps it in progressDialog so
        // that the failure paths can dismiss it.
        progressDialog = new PopupDialog();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        View parentView = View.inflate(UploadVideoActivity.this, R.layout.upload_dialog_layout, null);
        progressDialog.show(this, parentView, 1, Gravity.CENTER, -1, -1, R.style.anim_sclae_inout_style, R.style.msg_style);
    }

    /***
     * 向服务端请求上传视频凭证
     * @param upload_type
     */
    private void requestUploadToken(final boolean upload_type) {
        // upload_type false is the first request, from the publish button: on success it opens the
        // progress dialog and starts the upload. true comes from onSTSTokenExpried during an
        // upload: the new credentials go to refreshSTSToken instead. The four credential fields
        // are overwritten in both cases.
        HashMap<String, Object> param = new HashMap<>();
        ApiRequests.get3(String.format("dynspacemsg/aliyun/token"), param).subscribe(new ResponseObserver() {
            public void onResponseFinish(int StatusCode, String message, BaseResp data) {
                if (StatusCode == 0) {
                    accessKeyId = data.getJsonString("accessKeyId");
                    accessKeySecret = data.getJsonString("accessKeySecret");
                    tokenExpiration = data.getJsonString("expiration");
                    securityToken = data.getJsonString("securityToken");
                    if (upload_type) {
                        uploadClient.refreshSTSToken(accessKeyId, accessKeySecret, securityToken,tokenExpiration);
                    } else {
                        // showUploadDialog runs before startVideoUpload, so a failure inside
                        // startVideoUpload dismisses the dialog shown here.
                        showUploadDialog();
                        startVideoUpload();
                    }
                    LogUtil.debug("xxxxxxxxxxxxxxxx","s");
                } else {
                    // Only the initial request enables publish again on failure; a failed refresh
                    // just shows the server message.
                    if (!upload_type) {
                        publishLayout.setEnabled(true);
                    }
                    Utils.showToastTip(message);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Client pause and resume follow the activity lifecycle; the client was created in init,
        // before the first onResume.
        uploadClient.resume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        uploadClient.pause();

    }
    @Override
    protected void onDestroy() {
        // Releases the rule popup and the upload client, and drops pending handler messages so
        // that a late 100, 111 or 112 does not update views or post the video after destruction.
        super.onDestroy();
        if (popupHelper != null) {
            popupHelper.release();
        }
        uploadClient.release();
        uploadHandler.removeCallbacksAndMessages(null);
    }
    @Override
    public void refresh(Object... params) {

    }
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so the UI
     * work in handleMessage runs there. 111 carries videoId and imageUrl and triggers the server
     * create call; 112 redraws the percentage; 100 restores the idle publish state and dismisses
     * the progress dialog.
     */
    Handler uploadHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    Bundle bundle = msg.getData();
                    String vId = bundle.getString("videoId");
                    String iUrl = bundle.getString("imageUrl");
                    postVideoCreate(vId, iUrl);
                    // The label shows upload_progress, which the success callback set to 100 just
                    // before posting.
                    publishText.setText("发布中(" + String.valueOf(upload_progress) + "%)");
                    break;
                case 112:
                    publishText.setText("发布中(" + String.valueOf(upload_progress) + "%)");
                    break;
                case 100:
                    Utils.showToastTip("上传失败，请稍后再试");
                    loadingAnimView.cancelAnimation();
                    loadingAnimView.setVisibility(View.GONE);
                    publishText.setText("发布");
                    // Restoring the selected background and enabling the button lets the user
                    // retry the whole token-and-upload sequence.
                    publishLayout.setBackgroundResource(R.drawable.show_video_upload_button_bg_selected);
                    publishLayout.setEnabled(true);
                    if (progressDialog != null){
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /***
     * 开始上传视频
     */
    private void startVideoUpload() {
        LogUtil.debug("xxxxxxxxxxxxxxxxxmAbsolutePath=", realPath);
        // Preconditions come first: a resolved video file on disk and the temp directory for the
        // cover, then four non-empty credential strings. Either failure shows a toast, enables
        // publish again and dismisses the dialog that requestUploadToken opened.
        if (realPath != null && new File(realPath).exists() && new File(TempImageStorage.tempDir).exists()) {
            if (!com.alibaba.sdk.android.vod.upload.common.utils.StringUtil.isEmpty(accessKeyId)
                    && !com.alibaba.sdk.android.vod.upload.common.utils.StringUtil.isEmpty(accessKeySecret)
                    && !com.alibaba.sdk.android.vod.upload.common.utils.StringUtil.isEmpty(securityToken)
                    && !com.alibaba.sdk.android.vod.upload.common.utils.StringUtil.isEmpty(tokenExpiration)) {
                // From here the screen shows the loading animation and 0%; later percentages come
                // from handler message 112.
                loadingAnimView.playAnimation();
                loadingAnimView.setVisibility(View.VISIBLE);
                publishText.setText("发布中(" + String.valueOf(0) + "%)");
                publishLayout.setBackgroundResource(R.drawable.show_video_upload_button_bg);
                try {
                    // Each request is retried up to twice, with 15-second connect and socket
                    // timeouts.
                    com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig clientConfigure = new com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig.Builder()
                            .setMaxRetryCount(2)
                            .setConnectionTimeout(15 * 1000)
                            .setSocketTimeout(15 * 1000).build();
                    SvideoInfo svideoInfo = new SvideoInfo();
                    //获取视频名称
                    String videoTitle = new File(mediaPath).getName();
                    // The title is the file name of mediaPath. The description is the current text
                    // untrimmed, while postVideoCreate sends the trimmed text.
                    svideoInfo.setTitle(videoTitle);
                    svideoInfo.setDesc(contentEdit.getText().toString());
                    svideoInfo.setCateId(1);
                    String userData = "{\"Type\":\"oss\",\"Domain\":\"oss-accelerate.aliyuncs.com\"}";
                    svideoInfo.setUserData(userData);
                    // The session uploads the video from realPath and the saved cover from
                    // TempImageStorage.imagePath in 1,048,576-byte parts with transcoding
                    // requested; credentials and expiry come from the latest token response.
                    com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo uploadInfo = new com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo.Builder()
                            .setImagePath(TempImageStorage.imagePath)
                            .setVideoPath(realPath)
                            // STS临时账号的　accessKeyId
                            .setAccessKeyId(accessKeyId)
                            // STS临时账号的　accessKeySecret
                            .setAccessKeySecret(accessKeySecret)
                            // STS临时账号的　securityToken
                            .setSecurityToken(securityToken)
                            .setRequestID(uploadJobId)
                            .setExpriedTime(tokenExpiration).setIsTranscode(true)
                            .setSvideoInfo(svideoInfo)
                            .setPartSize(1024 * 1024 * 1L)
                            .setVodHttpClientConfig(clientConfigure)//设置客户端配置信息
                            .build();
                    uploadClient.uploadWithVideoAndImg(uploadInfo, new VODSVideoUploadCallback() {
                        @Override
                        public void onUploadSucceed(String videoId, String imageUrl) {
                            LogUtil.debug("vvvvvvvvvvvvvvvvvv", "onUploadSucceedvideoId:" + videoId + "imageUrl" + imageUrl);
                            // Success stores 100 and passes both ids in a Bundle to message 111,
                            // which makes the server create call.
                            upload_progress = 100;
                            Message msg = Message.obtain();
                            msg.what = 111;
                            Bundle bundle = new Bundle();
                            bundle.putString("imageUrl", imageUrl);
                            bundle.putString("videoId", videoId);
                            msg.setData(bundle);
                            uploadHandler.sendMessage(msg);
                        }

                        @Override
                        public void onUploadFailed(String code, String message) {
                            LogUtil.debug("vvvvvvvvvvvvvvvvvv", "onUploadFailedcode" + code + "message" + message);
                            // Failure marks progress as -1 and posts 100, which resets the screen
                            // for a retry.
                            upload_progress = -1;
                            uploadHandler.sendEmptyMessage(100);
                        }

                        @Override
                        public void onUploadProgress(long uploadedSize, long totalSize) {
                            // Integer percentage, truncated: 3,500,000 of 10,000,000 bytes gives
                            // 350,000,000 / 10,000,000 = 35.
                            long progress = uploadedSize * 100 / totalSize;
                            LogUtil.debug("vvvvvvvvvvvvvvvvvv", "onUploadProgress - " + progress + "%");
                            upload_progress = progress;
                            uploadHandler.sendEmptyMessage(112);
                        }

                        @Override
                        public void onSTSTokenExpried() {
                            LogUtil.debug("vvvvvvvvvvvvvvvvvv", "onSTSTokenExpried");
                            // Fetches fresh credentials and feeds them to the running upload
                            // through refreshSTSToken rather than restarting it.
                            requestUploadToken(true);

                        }

                        @Override
                        public void onUploadRetry(String code, String message) {
                            // Retry notices are only logged; the label keeps the last percentage.
                            LogUtil.debug("vvvvvvvvvvvvvvvvvv", "onUploadRetrycode" + code + "message" + message);
                        }

                        @Override
                        public void onUploadRetryResume() {
                            LogUtil.debug("vvvvvvvvvvvvvvvvvv", "onUploadRetryResume");
                        }
                    });
                } catch (Exception e) {
                    LogUtil.debug("vvvvvvvvvvvvvvvvvv", String.valueOf(e.getMessage()));
                    // An exception thrown while building or starting the session is handled like
                    // an upload failure, through message 100.
                    uploadHandler.sendEmptyMessage(100);
                }
            }else{
                Utils.showToastTip("缺少上传参数");
                publishLayout.setEnabled(true);
                if (progressDialog != null){
                    progressDialog.dismiss();
                }
            }
        }else{
            Utils.showToastTip("视频路径出错");
            publishLayout.setEnabled(true);
            if (progressDialog != null){
                progressDialog.dismiss();
            }
        }
    }

    /***
     * 向服务器发送视频信息，更新列表发送服务端提示
     * @param videoId
     * @param imageUrl
     */
    private void postVideoCreate(String videoId, String imageUrl) {
        // Registers the uploaded video with the server: operateCode 1, the video id, the cover
        // URL, the trimmed text, the chosen topicId (0 if none) and the current location flag as 1
        // or 0. Only a zero status closes the screen; otherwise the server message is shown and
        // the activity stays open.
        HashMap<String, Object> param = new HashMap<>();
        param.put("operateCode", 1);
        param.put("aliyunVideoId", videoId);
        param.put("thumbUrl", imageUrl);
        LogUtil.info("postVideoArgu","postVideoArgu:" + imageUrl + "topic:" + topicId);
        param.put("text", contentText.trim());
        param.put("topicId", topicId);
        param.put("showLocation",LoginInfoPrefs.getInstance().getDynamicLocationEnable() ? 1 : 0);
        ApiRequests.post(String.format("dynspacemsg/video/create"), param).subscribe(new ResponseObserver() {
            public void onResponseFinish(int StatusCode, String message, BaseResp data) {
                if (StatusCode == 0) {
                    loadingAnimView.cancelAnimation();
                    Utils.showToastTip("视频上传成功");
                    finish();
                } else {
                    Utils.showToastTip(message);
                }
            }
        });
    }

    /**
     * 图片保存本地
     *
     * @param path     保存路径
     * @param bitmap
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        BufferedOutputStream bos = null;
        try {
            // Compresses to JPEG at quality 80 through a buffered stream. I/O errors are only
            // printed, so callers get no signal of failure, and the stream is closed in finally
            // whether or not the write succeeded.
            bos = new BufferedOutputStream(new FileOutputStream(path));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 展示图片资源选择器
     *
     * @param maxSelect
     */
    private void openPictureSelector(int maxSelect) {

        // 主体样式
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        // 主题样式配置
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(false);
        selectMainStyle.setPreviewDisplaySelectGallery(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        selectMainStyle.setPreviewSelectText("选择");
        selectMainStyle.setPreviewSelectTextSize(14);
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.gray_33));
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dpToPx(this, 6));
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dpToPx(this, 52));
        selectMainStyle.setSelectBackground(R.drawable.selector_card_image_choose_round);
        selectMainStyle.setSelectNormalText("下一步");
        selectMainStyle.setSelectText("下一步");
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.shape_short_video_transparent);
        selectMainStyle.setSelectBackgroundResources(R.drawable.shape_short_video_transparent);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, com.taltatec.R.color.black));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(this, com.taltatec.R.color.black));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setAdapterItemIncludeEdge(false);
        selectMainStyle.setStatusBarColor(ContextCompat.getColor(this, com.taltatec.R.color.white));
        selectMainStyle.setDarkStatusBarBlack(true);
        // 头部TitleBar 样式
        TitleBarStyle selectTitleBarStyle = new TitleBarStyle();
        selectTitleBarStyle.setHideCancelButton(true);
        selectTitleBarStyle.setAlbumTitleRelativeLeft(true);
        selectTitleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(this, com.taltatec.R.color.white));
        selectTitleBarStyle.setTitleTextSize(14);
        selectTitleBarStyle.setTitleTextColor(ContextCompat.getColor(this, R.color.gray_33));
        selectTitleBarStyle.setTitleAlbumBackgroundResource(R.drawable.shape_card_title_select_bg);
        selectTitleBarStyle.setTitleDrawableRightResource(R.drawable.card_select_image_arrow);
        selectTitleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_black_back);
        selectTitleBarStyle.setTitleCancelBackgroundResource(R.drawable.shape_short_video_transparent);
        BottomNavBarStyle selectBottomNavBarStyle = new BottomNavBarStyle();
        selectBottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, com.taltatec.R.color.white));
        selectBottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));
        selectBottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.gray_33));
        selectBottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        selectBottomNavBarStyle.setCompleteCountTips(false);
        selectBottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));
        selectBottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.gray_33));
        selectBottomNavBarStyle.setBottomNarBarBackgroundColor(ContextCompat.getColor(this, com.taltatec.R.color.white));
        // 主题相关样式集合配置
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        selectorStyle.setTitleBarStyle(selectTitleBarStyle);
        selectorStyle.setBottomBarStyle(selectBottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);
        // A full quota of 4 means nothing is selected yet, so images and one video may be chosen;
        // otherwise the existing images restrict the picker to images only, with no video. For
        // example, maxSelect 2 gives ofImage and 0 videos.
        int style = maxSelect == 4 ? SelectMimeType.ofAll() : SelectMimeType.ofImage();
        int videoSelectNum = maxSelect == 4 ? 1 : 0;
        // Opens the gallery with an empty preselection and no camera entry; video length limits
        // come from ResourceConfig.
        PictureSelector.create(this)
                .openGallery(style)
                .isDisplayCamera(false)
                .setMaxSelectNum(maxSelect)
                .setSelectMaxDurationSecond(ResourceConfig.getDynShortVideoMaxDuration())
                .setSelectMinDurationSecond(ResourceConfig.getDynShortVideoMinDuration())
                .isOriginalSkipCompress(false)
                .setMaxVideoSelectNum(videoSelectNum)
                .setImageSpanCount(3)
                .setSelectedData(new ArrayList<>())
                .setSelectorUIStyle(selectorStyle)
                .isWithSelectVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .setImageEngine(ImageLoaderEngine.create())
                .setDefaultAlbumName("所有照片")
                .forResult(new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Results are appended rather than replacing the list, so existing items
                        // keep their slots ahead of the new ones; showSelectedMedia then
                        // reclassifies and redraws. Cancel changes nothing.
                        if (result != null) {
                            selectedMediaList.addAll(result);
                            showSelectedMedia();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * 设置是否展示位置 true--打开 ,false --关闭
     * @param open
     */
    private void onToggleChanged(boolean open){
        // Keeps the toggle and the persisted flag in step; both publish paths read the flag from
        // LoginInfoPrefs, not from the toggle.
        slipButton.setState(open);
        LoginInfoPrefs.getInstance().setDynamicLocationEnable(open);
    }

    /**
     * 上传本地图片动态
     */
    private void startUploadService(ArrayList<String> list,String msg,String tag,int type,int showLocation){
        // Hands the post to DynamicUploadService under the PIC action, with tags, note, path list,
        // post type, topicId and location flag in one Bundle, then closes the screen; the upload
        // itself continues in the service.
        Intent intent = new Intent(this, DynamicUploadService.class);
        intent.setAction("com.alsania.upload.PIC");
        Bundle dataBundle = new Bundle();
        dataBundle.putString("tags",tag);
        dataBundle.putString("note",msg);
        // path_list is stored as a Serializable ArrayList of strings, so the reader has to use the
        // same key and type.
        dataBundle.putSerializable("path_list",list);
        dataBundle.putInt("dynspace",type);
        dataBundle.putInt("topicId",topicId);
        dataBundle.putInt("showLocation",showLocation);
        intent.putExtras(dataBundle);
        startService(intent);
        finish();
    }
}
