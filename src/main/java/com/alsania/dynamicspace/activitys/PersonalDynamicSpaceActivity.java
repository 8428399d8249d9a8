/*
 * Shows a feed of one user's posts inside a hosted feed fragment, and lets the signed-in user
 * start a new post from their own feed. The "fuid" extra, compared with the stored login user id,
 * picks the title and whether the post button shows. The same extras go to the fragment as its
 * arguments. Tapping the button asks the server whether a post may be created; on success the
 * returned location is kept and a media picker opens, whose picks go with that location to the
 * upload screen. A refusal code starts phone binding instead, and results for request 666 of some
 * types are passed on to the fragment.
 */
package com.alsania.dynamicspace.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.dynamicspace.feed.DynamicSpaceFragment2;
import com.alsania.shortvideo.activity.UploadVideoActivity;
import com.alsania.shortvideo.engine.ImageLoaderEngine;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.onekey.OneKeyBindHelper;
import com.alsania.ui.onekey.ShareStateListener;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonalDynamicSpaceActivity extends BaseActivity {

    private TextView leftNavButton;
    /**
     * Restored from the saved state when the activity is recreated, otherwise created in onCreate;
     * onActivityResult and onSaveInstanceState both use it.
     */
    private DynamicSpaceFragment2 contentFragment;
    private FragmentManager fragmentManager;
    private RelativeLayout sendDynamicLayout;
    /**
     * Same object as this, kept so the anonymous listeners and network callbacks can reach the
     * activity as a Context.
     */
    private Context context;
    /**
     * Null until a successful pre-create response fills it; it is then passed unchanged to the
     * upload screen, and a cancelled picker leaves it set.
     */
    private String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_space);
        context=this;
        leftNavButton = findViewById(com.sjmedia.R.id.btn_nav_left);
        TextView title = findViewById(com.sjmedia.R.id.tv_nav_title);
        // Filling and stroking the glyphs with a 1-pixel stroke makes the title text look bold.
        title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        title.getPaint().setStrokeWidth(1);
        sendDynamicLayout = findViewById(R.id.rl_send_dynamic);
        Bundle bundle = getIntent().getExtras();

        // The own-feed layout shows when there are no extras at all, or when fuid is non-zero and
        // equals the stored user id; extras without fuid read as 0 and show the other-user title
        // with the button hidden.
        if (bundle != null) {
            int fuid = bundle.getInt("fuid", 0);
            if (fuid != 0 && fuid == PrefsStore.loadLoginInfo(this).getUserId()) {
                title.setText("我的动态");
                sendDynamicLayout.setVisibility(View.VISIBLE);
            } else {
                title.setText("他的动态");
                sendDynamicLayout.setVisibility(View.GONE);
            }
        } else {
            title.setText("我的动态");
            sendDynamicLayout.setVisibility(View.VISIBLE);
        }
        sendDynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDynamicCreate();
            }
        });
        leftNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fragmentManager = getSupportFragmentManager();
        // Taking the fragment back from the saved state under "mContent" keeps the fragment the
        // system restored, instead of building a second feed.
        if (savedInstanceState != null) {
            contentFragment = (DynamicSpaceFragment2) fragmentManager.getFragment(savedInstanceState, "mContent");
        }
        if (contentFragment == null) {
            contentFragment = new DynamicSpaceFragment2();
            // The fragment gets the activity's extras (including fuid), so it sees the same user
            // as the title logic above.
            contentFragment.setArguments(getIntent().getExtras());
        }
        // replace swaps out whatever sits in content_frame, so a restored fragment is not stacked
        // under a new one.
        fragmentManager.beginTransaction().replace(R.id.content_frame, contentFragment).commit();

    }

    /**
     * Server pre-check before posting; its response code decides between opening the picker,
     * binding a phone, or showing the server message.
     */
    private void checkDynamicCreate() {
        HashMap<String, Object> map = new HashMap<>();
        // The format string has no placeholders, so the path is used as written; the request sends
        // an empty parameter map.
        ApiRequests.get3(String.format("dynspacemsg/pre/create"), map)
                .subscribe(new ResponseObserver() {

                    @Override
                    public void onResponseFinish(int responseCode, String responseMsg, BaseResp resp) {
                        if (responseCode == 0) {
                            // The location string from the response is stored before the picker
                            // opens, because the picker's result callback reads it later.
                            location = resp.getJsonString("location");
                            openMediaPicker();
                        } else if (responseCode == -421028) {
                            verifyPhoneBinding(PrefsStore.loadLoginInfo(context));
                        } else {
                            Utils.showToastTip(responseMsg);
                        }
                    }
                });

    }

    /**
     * Runs the one-key binding helper; on success the bound number is written back into the given
     * login info and saved.
     */
    private void verifyPhoneBinding(LoginResultInfo loginResultInfo) {
        OneKeyBindHelper oneKeyBindHelper = new OneKeyBindHelper(true);
        oneKeyBindHelper.setListener(new ShareStateListener() {
            @Override
            public void onStart() {
                Utils.showProgressDialog(context);
            }

            @Override
            public void onFinish() {
                Utils.dismissProgress(context);
            }

            // Here the helper sends the user to the manual binding screen, status 0, after
            // dismissing the progress dialog that onStart opened.
            @Override
            public void onStartMessage(String message) {
                Utils.dismissProgress(context);
                Intent intent = new Intent(context, BindPhoneActivity.class);
                intent.putExtra("bindPhoneStatus", 0);
                startActivity(intent);
            }

            @Override
            public void onFinishMessage(String token) {
                // The user id is boxed and formatted into the path; for id 42 the path is
                // "v2/users/42/ali/bind", and the helper's token is sent as aliToken.
                String path = String.format("v2/users/%s/ali/bind", Integer.valueOf(loginResultInfo.getUserId()));
                Map<String, Object> map = new HashMap<>();
                map.put("aliToken", token);
                ApiRequests.post(path, map)
                        .subscribe(new ResponseObserver() {
                            @Override
                            public void onResponseFinish(int responseCode, String responseMsg, BaseResp resp) {
                                if (responseCode == 0) {
                                    // The bound number comes back in the "str" field; setting
                                    // mobilestatus to 1 and saving means later reads of the stored
                                    // login info see the phone as bound.
                                    String phone = resp.getJsonString("str");
                                    loginResultInfo.setMobile(phone);
                                    loginResultInfo.setMobilestatus(1);
                                    PrefsStore.saveLoginInfo(ShowSelfApp.getContext(), loginResultInfo);
                                    ToastUtils.showShort("绑定成功");
                                } else {
                                    ToastUtils.showShort(responseMsg);
                                }

                                // The authorisation page is closed whether the bind succeeded or
                                // failed, after the toast.
                                PhoneNumberAuthHelper phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(ShowSelfApp.getContext(), null);
                                phoneNumberAuthHelper.quitLoginPage();

                            }
                        });
            }

            @Override
            public void onFailMessage(String message) {
                // Empty or null messages produce no toast.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message);
                }
            }

            // Same fallback as onStartMessage, opening the manual binding screen, but without
            // dismissing the progress dialog.
            @Override
            public void onFail() {
                Intent intent = new Intent(context, BindPhoneActivity.class);
                intent.putExtra("bindPhoneStatus", 0);
                startActivity(intent);
            }
        });
        oneKeyBindHelper.start();
    }

    /**
     * Only reached after a successful pre-check, so location is already set when the result
     * callback builds the upload intent.
     */
    private void openMediaPicker() {
        // 主体样式
        SelectMainStyle mainStyle = new SelectMainStyle();
        // Numbered badges mark picks in the grid, while the preview screen shows a plain checkbox
        // plus a strip of selected items at the bottom.
        mainStyle.setSelectNumberStyle(true);
        mainStyle.setPreviewSelectNumberStyle(false);
        mainStyle.setPreviewDisplaySelectGallery(true);
        mainStyle.setPreviewSelectRelativeBottom(true);
        mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        mainStyle.setPreviewSelectText("选择");
        mainStyle.setPreviewSelectTextSize(14);
        mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(context, R.color.gray_33));
        mainStyle.setPreviewSelectMarginRight(DensityUtil.dpToPx(context, 6.0F));
        mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dpToPx(context, 52.0F));
        mainStyle.setSelectBackground(R.drawable.selector_card_image_choose_round);
        // Both the normal and the selected states of the confirm button use the same text, colour
        // and transparent background, so its look does not change with the selection count.
        mainStyle.setSelectNormalText("下一步");
        mainStyle.setSelectText("下一步");
        mainStyle.setSelectNormalBackgroundResources(R.drawable.shape_short_video_transparent);
        mainStyle.setSelectBackgroundResources(R.drawable.shape_short_video_transparent);
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, com.taltatec.R.color.black));
        mainStyle.setSelectTextColor(ContextCompat.getColor(context, com.taltatec.R.color.black));
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_black));

        mainStyle.setCompleteSelectRelativeTop(true);
        mainStyle.setAdapterItemIncludeEdge(false);
        mainStyle.setStatusBarColor(ContextCompat.getColor(context, com.taltatec.R.color.white));
        mainStyle.setDarkStatusBarBlack(true);
        // 标题栏样式
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        // The cancel button is hidden and the album title sits on the left, with an arrow drawable
        // that marks it as an album switcher.
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(context, com.taltatec.R.color.white));
        titleBarStyle.setTitleTextSize(14);
        titleBarStyle.setTitleTextColor(ContextCompat.getColor(context, R.color.gray_33));
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.shape_card_title_select_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.card_select_image_arrow);
        titleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_black_back);
        titleBarStyle.setTitleCancelBackgroundResource(R.drawable.shape_short_video_transparent);
        // 底部栏样式
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(context, com.taltatec.R.color.white));
        bottomNavBarStyle.setBottomPreviewNormalText(context.getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.gray_33));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        // The count tips on the confirm button are turned off, since the grid badges already
        // number the picks.
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(context.getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.gray_33));
        bottomNavBarStyle.setBottomNarBarBackgroundColor(ContextCompat.getColor(context, com.taltatec.R.color.white));
        // 组合样式
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(mainStyle);

        // Any media type is allowed, with the camera tile hidden: at most 4 items and at most 1
        // video, never video and images together. Video length is bounded by the ResourceConfig
        // minimum and maximum, and each opening starts from an empty selection.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofAll())
                .isDisplayCamera(false)
                .setMaxSelectNum(4)
                .setSelectMaxDurationSecond(ResourceConfig.getDynShortVideoMaxDuration())
                .setSelectMinDurationSecond(ResourceConfig.getDynShortVideoMinDuration())
                .isOriginalSkipCompress(false)
                .setMaxVideoSelectNum(1)//设置视频最大选取数
                .setImageSpanCount(3)
                .setSelectedData(new ArrayList<>())
                .setSelectorUIStyle(selectorStyle)
                .isWithSelectVideoImage(false)//视频不能和图片一起选择
                .isMaxSelectEnabledMask(true)//到达最大张数时置灰
                .setImageEngine(ImageLoaderEngine.create())
                .setDefaultAlbumName("所有照片")
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only a null result is skipped; any list, even an empty one, is sent as
                        // "photoList" together with the stored location.
                        if (result != null) {
                            Intent intent = new Intent(context, UploadVideoActivity.class);
                            intent.putParcelableArrayListExtra("photoList", result);
                            intent.putExtra("location", location);
                            startActivity(intent);
                        }
                    }

                    // Cancelling leaves the user on this screen and starts nothing.
                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * Required by BaseActivity; all set-up here happens in onCreate instead.
     */
    @Override
    public void init() {

    }

    /**
     * Required by BaseActivity; this screen does nothing on refresh requests.
     */
    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "mContent" key that onCreate reads back; fragmentManager was set
        // in onCreate, which always runs before this.
        fragmentManager.putFragment(outState, "mContent", contentFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 666 with RESULT_OK is handled; other results are ignored here after the
        // superclass call.
        if (requestCode == 666 && resultCode == RESULT_OK) {
            // A missing dynamicType extra reads as -1 and matches neither forwarded type.
            int operatType = data.getIntExtra("dynamicType", -1);
            // Only types 3 and 6 are forwarded to the feed fragment, with the same request code,
            // result code and data.
            if (operatType == 3 || operatType == 6) {
                contentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
