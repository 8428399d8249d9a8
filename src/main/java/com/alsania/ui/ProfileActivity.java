/*
 * Displays one user's profile, fetched by id, and lets the logged-in user edit each field and
 * replace the avatar when the profile is their own. onCreate reads the id, loadProfile requests
 * the data, and init fills every row and sets isSelf by comparing the login user id with the
 * profile uid. An edit starts in ClickHandler, which opens an editor, a picker or a dialog.
 * onActivityResult or the dialog callback stores the new value in editInfo, tags it with an
 * editType code and sends it as task 20031; gender is sent directly without these. refresh copies
 * editInfo into profileInfo and the views only when the server reports success, while avatar
 * images from the gallery, camera or crop are uploaded as task 1013. A shared requesting flag
 * allows one task at a time, and finish hands the updated nickname, age, constellation, intro and
 * avatar back to the caller.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.adapter.HobbyAdapter;
import com.alsania.callback.FileCallback;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.GetProfileInfoParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ProfileInfo;
import com.alsania.domain.TaskInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionDeniedHandler;
import com.alsania.permission.PermissionRequester;
import com.alsania.provider.ConfigProvider;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.emoji.EmojiParser;
import com.alsania.utils.FileHelper;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.SexChooseDialog;
import com.alsania.view.timepick.CustomNewDatePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;

/**
 * 个人资料界面
 */
@SuppressWarnings("unchecked")
public class ProfileActivity extends BaseActivity {

    // 编辑界面的状态
    private final int PROFILEINFOEDIT = 100;
    /**
     * Assigned from ConfigProvider.getInstance() when init renders the profile.
     */
    private ConfigProvider userProvider;
    private Bundle extras;
    /**
     * Id of the profile owner, read from the launch extras under "id" and sent to the server as
     * "fuid" in loadProfile.
     */
    private int userId;
    /**
     * 是否是用户自己的profile
     */
    boolean isSelf = false;
    /**
     * Server copy of the profile, null until handleProfileResponse gets a successful response.
     * Click handlers, the picker and finish read it, so they assume init has already run.
     */
    private ProfileInfo profileInfo;
    /**
     * Age in years computed by Utils.getAge from the birthday. It stays 0 when no birthday is
     * known, and that makes updateProfileField and uploadAvatarFile refuse changes.
     */
    int age = 0;

    // 星座
    private String star;
    // 昵称
    private String nickname;
    // 说说
    private String intro;
    /**
     * Taken from the profile in init and returned as "avatarurl" in finish; a successful upload in
     * refresh changes only the image view.
     */
    private String avatarUrl;

    /**
     * 来自商家详情的认证标识
     */
    private int vipStatus;
    /**
     * Read from the launch extras under "v_url", next to vipStatus.
     */
    private String vUrl;
    private RelativeLayout nicknameLayout;
    /**
     * Nickname label in the row. refresh writes nickname back into it when an edit or an upload
     * fails.
     */
    private TextView nicknameItemText;
    private TextView showselfIdText;
    private TextView cityText;
    private TextView signatureText;
    private TextView marryText;
    private TextView heightText;
    private TextView weightText;
    private TextView measurementsText;
    private TextView bloodText;

    private LinearLayout hobbyLayout;
    private TextView hobbyText;
    private TextView jobText;
    private TextView companyText;
    private TextView salaryText;
    private TextView schoolText;
    private TextView sexText;
    private TextView ageText;

    // 背部布局
    private Button leftButton;
    private TextView titleText;

    private RelativeLayout marryLayout;
    private RelativeLayout heightLayout;
    private RelativeLayout weightLayout;
    private RelativeLayout measurementsLayout;
    private RelativeLayout bloodLayout;
    private RelativeLayout jobLayout;
    private RelativeLayout companyLayout;
    private RelativeLayout moneyLayout;
    private RelativeLayout schoolLayout;
    private RelativeLayout cityLayout;
    private RelativeLayout signatureLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout ageLayout;

    /**
     * One listener instance shared by the nav back button, every profile row, the change-avatar
     * button and the three buttons of the avatar sheet; onClick routes by view id.
     */
    private ClickHandler clickHandler;

    // 新建一个点击处理类
    private class ClickHandler implements View.OnClickListener {
        /**
         * Every editable row returns early unless isSelf is true, so taps on another user's
         * profile do nothing. Text fields open EditActivity with the current value under
         * "context"; choice fields open ProfileSelectActivity with only a title. The request code
         * passed to startActivityForResult is what tells onActivityResult which field came back.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // finish is overridden and also sets the result returned to the calling screen.
                case com.sjmedia.R.id.btn_nav_left: {// 返回
                    finish();
                }
                break;
                case R.id.rl_profile_item_nickname:// 用户状态--昵称
                    if (!isSelf) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(ProfileActivity.this, EditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.nickname));
                    // The current username is prefilled. "editnum" carries 20 here, and
                    // onActivityResult separately rejects a returned nickname longer than 20
                    // characters.
                    bundle.putString("context", profileInfo.getUsername());
                    bundle.putInt("editnum", 20);
                    intent.putExtras(bundle);

                    // Request code 1 is mapped to the server key "nickname" in onActivityResult.
                    startActivityForResult(intent, 1);
                    break;

                case R.id.ll_profile_item_shuoshuo://说说
                    if (!isSelf) {
                        return;
                    }
                    Intent shuoshuoIntent = new Intent();
                    shuoshuoIntent.setClass(ProfileActivity.this, EditActivity.class);
                    Bundle shuoshuoBundle = new Bundle();
                    shuoshuoBundle.putString("title", getString(R.string.mine_signature));
                    shuoshuoBundle.putString("context", profileInfo.getIntro());
                    // The signature editor gets 50 where the other text fields get 20. Request
                    // code 2 is mapped to "intro".
                    shuoshuoBundle.putInt("editnum", 50);
                    shuoshuoIntent.putExtras(shuoshuoBundle);
                    startActivityForResult(shuoshuoIntent, 2);
                    break;
                case R.id.btn_profile_change_auth_avatar:// 修改认证图片
                    // Only opens the bottom sheet; its gallery, camera and cancel buttons come
                    // back into this same switch as btn_one, btn_two and btn_cancel.
                    showAvatarDialog();
                    break;
                case R.id.rl_profile_item_hobby:
                    if (!isSelf) {
                        return;
                    }

                    // A tap made while any task is in flight is ignored. refresh clears the flag
                    // once the result arrives.
                    if (requesting) {
                        return;
                    }
                    requesting = true;
                    Utils.showProgressDialog((Context) ProfileActivity.this);

                    HashMap<Object, Object> params3 = new HashMap<Object, Object>();
                    // Task 10091 fetches the list of selectable hobbies with no parameters;
                    // refresh passes the "hobby" list from its response to showHobbyDialog.
                    addTask(new ServiceTask(10091, params3), ProfileActivity.this);
                    break;
                case R.id.rl_profile_item_city:
                    if (!isSelf) {
                        return;
                    }

                    Intent cityIntent = new Intent();
                    cityIntent.setClass(ProfileActivity.this,
                            ProfileSelectActivity.class);
                    Bundle cityBundle = new Bundle();
                    // For code 13 the picker's result carries "pid", "cid" and "zid" ints, which
                    // onActivityResult joins into the location value.
                    cityBundle.putString("title", getString(R.string.shengzhixiashi));
                    cityIntent.putExtras(cityBundle);
                    startActivityForResult(cityIntent, 13);
                    break;
                case R.id.rl_profile_item_marry:
                    if (!isSelf) {
                        return;
                    }

                    Intent marryIntent = new Intent();
                    marryIntent.setClass(ProfileActivity.this,
                            ProfileSelectActivity.class);
                    Bundle marryBundle = new Bundle();
                    marryBundle.putString("title", getString(R.string.marry_status));
                    marryIntent.putExtras(marryBundle);
                    // The result for code 7 is read from the "context" extra as the affective
                    // status text.
                    startActivityForResult(marryIntent, 7);
                    break;
                case R.id.rl_profile_item_hight:
                    if (!isSelf) {
                        return;
                    }

                    Intent heightIntent = new Intent();
                    heightIntent.setClass(ProfileActivity.this,
                            ProfileSelectActivity.class);
                    Bundle heightBundle = new Bundle();
                    heightBundle.putString("title", getString(R.string.stature));
                    heightIntent.putExtras(heightBundle);
                    // The result for code 8 is text such as "170cm"; onActivityResult drops the
                    // last two characters and parses 170.
                    startActivityForResult(heightIntent, 8);
                    break;
                case R.id.rl_profile_item_weight:
                    if (!isSelf) {
                        return;
                    }

                    Intent weightIntent = new Intent();
                    weightIntent.setClass(ProfileActivity.this,
                            ProfileSelectActivity.class);
                    Bundle weightBundle = new Bundle();
                    weightBundle.putString("title", getString(R.string.weight));
                    weightIntent.putExtras(weightBundle);
                    // The result for code 9 is handled the same way as height: "60kg" becomes 60.
                    startActivityForResult(weightIntent, 9);
                    break;
                case R.id.rl_profile_item_sanwei:
                    if (!isSelf) {
                        return;
                    }

                    Intent bustIntent = new Intent();
                    bustIntent.setClass(ProfileActivity.this,
                            ProfileSelectActivity.class);
                    Bundle bustBundle = new Bundle();
                    bustBundle.putString("title", getString(R.string.xiongwei));
                    bustIntent.putExtras(bustBundle);
                    // The result for code 12 is sent to the server as the measurements text,
                    // unchanged.
                    startActivityForResult(bustIntent, 12);
                    break;
                case R.id.rl_profile_item_blood:
                    if (!isSelf) {
                        return;
                    }

                    Intent bloodIntent = new Intent();
                    bloodIntent.setClass(ProfileActivity.this,
                            ProfileSelectActivity.class);
                    Bundle bloodBundle = new Bundle();
                    bloodBundle.putString("title", getString(R.string.blood));
                    bloodIntent.putExtras(bloodBundle);
                    // The result for code 10 is the blood type text from the "context" extra.
                    startActivityForResult(bloodIntent, 10);
                    break;
                case R.id.rl_profile_item_job:
                    if (!isSelf) {
                        return;
                    }

                    Intent jobIntent = new Intent();
                    jobIntent.setClass(ProfileActivity.this, EditActivity.class);
                    Bundle jobBundle = new Bundle();
                    jobBundle.putString("title", getString(R.string.profession));
                    jobBundle.putString("context", profileInfo.getOccupation());
                    jobBundle.putInt("editnum", 20);
                    jobIntent.putExtras(jobBundle);
                    // Request code 4 is mapped to "occupation", with the current occupation
                    // prefilled.
                    startActivityForResult(jobIntent, 4);
                    break;
                case R.id.rl_profile_item_company:
                    if (!isSelf) {
                        return;
                    }

                    Intent companyIntent = new Intent();
                    companyIntent.setClass(ProfileActivity.this, EditActivity.class);
                    Bundle companyBundle = new Bundle();
                    companyBundle.putString("title", getString(R.string.company));
                    companyBundle.putString("context", profileInfo.getCompany());
                    companyBundle.putInt("editnum", 20);
                    companyIntent.putExtras(companyBundle);
                    // Request code 5 is mapped to "company".
                    startActivityForResult(companyIntent, 5);
                    break;
                case R.id.rl_profile_item_money:
                    if (!isSelf) {
                        return;
                    }

                    Intent payIntent = new Intent();
                    payIntent.setClass(ProfileActivity.this,
                            ProfileSelectActivity.class);
                    Bundle payBundle = new Bundle();
                    payBundle.putString("title", getString(R.string.monthly_pay));
                    payIntent.putExtras(payBundle);
                    // Request code 11 is mapped to "salary", read from the picker's "context"
                    // extra.
                    startActivityForResult(payIntent, 11);
                    break;
                case R.id.rl_profile_item_school:
                    if (!isSelf) {
                        return;
                    }

                    Intent schoolIntent = new Intent();
                    schoolIntent.setClass(ProfileActivity.this, EditActivity.class);
                    Bundle schoolBundle = new Bundle();
                    schoolBundle.putString("title", getString(R.string.school));
                    schoolBundle.putString("context", profileInfo.getGraduateschool());
                    schoolBundle.putInt("editnum", 20);
                    schoolIntent.putExtras(schoolBundle);
                    // Request code 6 is mapped to "graduateschool".
                    startActivityForResult(schoolIntent, 6);
                    break;
                case R.id.rl_profile_item_sex:
                    if (!isSelf) {
                        return;
                    }
                    // Gender does not go through an activity result; the dialog calls setGender
                    // directly with the chosen label.
                    SexChooseDialog dialog = new SexChooseDialog(ProfileActivity.this);
                    dialog.setSexChooseListener(this::setGender);
                    dialog.show();
                    break;
                case R.id.btn_one:
                    // The sheet is dismissed right away while the permission request and the
                    // gallery pick continue on their own.
                    pickPhotoFromGallery();
                    cardDialog.dismiss();
                    break;
                case R.id.btn_two:
                    // The camera path asks for both camera and storage permission before it takes
                    // the photo.
                    requestPermissions();
                    cardDialog.dismiss();
                    break;
                case R.id.btn_cancel:
                    cardDialog.dismiss();
                    break;
                case R.id.rl_profile_item_age:
                    if (!isSelf) {
                        return;
                    }
                    // Nothing is sent until a date is actually selected in the picker.
                    showBirthdayPicker();
                    break;
            }
        }

        /**
         * Shows the chosen label at once, then maps "男" to 1 and any other label to 2 before
         * sending "gender"; for example "女" is sent as "2". It uses updateProfileFieldDirect and
         * so skips the under-18 check. The listener's return type is kotlin Unit, and null is
         * returned.
         */
        private Unit setGender(String gender) {
            sexText.setText(gender);
            int sex = gender.equals("男") ? 1 : 2;
            updateProfileFieldDirect("gender", String.valueOf(sex));
            return null;
        }
    }

    /**
     * Sends one key/value pair as task 20031 and shows a progress dialog; refresh handles the
     * response and applies the pending editType. It returns silently while a task is in flight or
     * when the profile belongs to someone else. Callers pass two Strings, key first, because both
     * are cast to String.
     */
    public void updateProfileField(Object... params) {
        if (requesting || !isSelf) {
            return;
        }

        // 未满18岁不允许修改
        if (age < 18) {
            // With no birthday on file, age is still 0, so an edit such as company is refused here
            // with a toast. requesting stays false, so the user can try again after setting a
            // birthday.
            Utils.showToast(this, getString(R.string.error_input_age));
        } else {
            // Set before the task is queued, so a second call made before refresh runs is dropped.
            requesting = true;
            String key = (String) params[0];
            String value = (String) params[1];

            HashMap<Object, Object> map = new HashMap<>();
            map.put("key", key);
            map.put("value", value);
            // Queued with getApplicationContext(), whereas the hobby and avatar tasks pass the
            // activity itself.
            addTask(new ServiceTask(20031, map), getApplicationContext());

            Utils.showProgressDialog((Context) this);
        }
    }

    /**
     * Sends the same 20031 request as updateProfileField but has no age check; in this file only
     * setGender calls it.
     */
    private void updateProfileFieldDirect(Object... params) {
        if (requesting || !isSelf) {
            return;
        }
        requesting = true;
        String key = (String) params[0];
        String value = (String) params[1];

        HashMap<Object, Object> map = new HashMap<>();
        map.put("key", key);
        map.put("value", value);
        ServiceTask task = new ServiceTask(20031, map);
        addTask(task, getApplicationContext());

        Utils.showProgressDialog((Context) this);
    }

    /**
     * The PermissionRequester is created on first use and shared with requestPermissions, so
     * onRequestPermissionsResult can forward results to one instance. When storage permission is
     * granted the gallery opens with request code 14; when it is denied, PermissionDeniedHandler
     * handles the denied permission name.
     */
    void pickPhotoFromGallery() {
        if (permissionHelper == null)
            permissionHelper = new PermissionRequester(this);
        permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , new PermissionCallback() {
                    @Override
                    public void requestPermissionsSuccess() {
                        Utils.pickImageFromGallery(ProfileActivity.this, 14);
                    }

                    @Override
                    public void requestPermissionsFail(String permission) {
                        PermissionDeniedHandler handler = new PermissionDeniedHandler(ProfileActivity.this);
                        handler.handle(permission);
                    }
                });
    }

    /**
     * A null or empty list shows a toast and no dialog. Each available hobby becomes a TaskInfo
     * entry, pre-marked if it appears in the current interest text. When the dialog is cancelled,
     * the marked titles are joined with a trailing space, for example "music reading ", and sent
     * as "interest".
     */
    private void showHobbyDialog(final ArrayList<String> profileHobbyIList) {
        if (profileHobbyIList == null || profileHobbyIList.isEmpty()) {
            Utils.showToast(this, getString(R.string.get_hobby_fail));
            return;
        }
        Dialog dialog = new Dialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.hobby_dialog, null);

        ((TextView) view.findViewById(com.sjmedia.R.id.tv_nav_title)).setText(getString(R.string.interest_hobby));
        ListView listView = view.findViewById(R.id.lv_hobby);

        // The back button calls cancel rather than dismiss, so the cancel listener below runs and
        // saves the selection.
        view.findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        final ArrayList<TaskInfo> taskList = new ArrayList<>();
        for (int i = 0; i < profileHobbyIList.size(); i++) {
            TaskInfo hobbyInfo = new TaskInfo();
            hobbyInfo.title = profileHobbyIList.get(i);
            // String.contains is a substring test: with interest "music reading ", the hobbies
            // "music" and "reading" are both pre-marked.
            if (profileInfo.getInterest().contains(profileHobbyIList.get(i))) {
                hobbyInfo.isClick = true;
            }
            taskList.add(hobbyInfo);
        }

        // The cancel listener later reads isClick from these same TaskInfo objects, so whatever
        // the adapter records on them decides what is saved.
        HobbyAdapter hobbyAdapter = new HobbyAdapter(taskList, this);
        listView.setAdapter(hobbyAdapter);

        // The dialog is at least 80% of the display width; on a 1080-pixel-wide display the
        // minimum is 864 pixels.
        view.setMinimumWidth((int) (dialog.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() * 0.8f));
        dialog.setContentView(view);
        dialog.show();
        // Registered after show(). Each cancel sends the interest string, even if the selection
        // did not change.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // The builder belongs to this listener object and is not cleared between calls.
            StringBuilder builder = new StringBuilder();

            @Override
            public void onCancel(DialogInterface iDialog) {
                for (int i = 0; i < taskList.size(); i++) {
                    if (taskList.get(i).isClick) {
                        builder.append(taskList.get(i).title).append(" ");
                    }
                }
                // editType 3 tells applyEditResult to copy the interest into the hobby row once
                // the server accepts it.
                editType = 3;
                editInfo.setInterest(builder.toString());
                updateProfileField("interest", builder.toString());
            }
        });
    }

    /**
     * Image chosen from the gallery, the camera or the crop step. uploadAvatarFile sends its path,
     * and after a successful upload refresh decodes the same file into the avatar view.
     */
    private File photoFile;
    /**
     * Bottom avatar sheet. It is replaced on each showAvatarDialog call and dismissed from the
     * btn_one, btn_two and btn_cancel cases.
     */
    private Dialog cardDialog;
    /**
     * Identifies the field a pending 20031 update will change: the request codes 1 to 13 for row
     * edits, 3 for hobbies and 16 for the birthday. PROFILEINFOEDIT (100) means there is nothing
     * to apply.
     */
    int editType = PROFILEINFOEDIT;
    /**
     * Scratch ProfileInfo holding only the edited values. applyEditResult copies the matching
     * field into profileInfo after success; finish sets it to null.
     */
    private ProfileInfo editInfo;
    private TextView nicknameText;

    ImageView avatarImage;
    ScrollView scrollView;
    /**
     * A loaded avatar is drawn through Utils.roundCornerBitmapScaled with 0.0F. onErrorResponse is
     * empty, so a failed load leaves whatever avatarImage already shows.
     */
    private ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            avatarImage.setImageBitmap(Utils.roundCornerBitmapScaled(response.getBitmap(), 0.0F));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };
    private ImageView nicknameIcon;
    private ImageView cityIcon;
    private ImageView signatureIcon;
    private ImageView sexIcon;
    private ImageView ageIcon;

    /**
     * Hidden in init and shown by handler message 1. It gets its click listener only on the user's
     * own profile.
     */
    TextView changeAvatarButton;
    private ImageView marryIcon;
    private ImageView heightIcon;
    private ImageView weightIcon;
    private ImageView measurementsIcon;
    private ImageView bloodIcon;
    private ImageView hobbyIcon;
    private ImageView jobIcon;
    private ImageView companyIcon;
    private ImageView salaryIcon;
    private ImageView schoolIcon;

    private ImageView showselfIdIcon;

    /**
     * Starts at the birthday, or at the current date when there is none; year, month and day are
     * read from it at the end of init.
     */
    Calendar calendar;
    private int year;
    private int month;
    private int day;
    private Date birthdayDate;

    private PermissionRequester permissionHelper;
    /**
     * One flag shared by every task sender in this activity. refresh clears it first, whatever the
     * task id or the outcome.
     */
    boolean requesting;

    /**
     * Request code for the crop result. onActivityResult lets it through without extras because
     * the cropped image is read from a fixed path.
     */
    private static final int REQUEST_CODE_PHOTO_CUT = 111;

    /**
     * Display width in pixels, measured once in onCreate.
     */
    private int screenWidth;

    ImageLoader imageLoader;

    /**
     * Builds a new sheet on every call: full width, anchored to the bottom, with a custom window
     * animation, and closed by a touch outside it. The three buttons share clickHandler, which
     * dismisses the sheet after acting.
     */
    private void showAvatarDialog() {
        cardDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.card_dialog,
                null);
        TextView btnOne = view.findViewById(R.id.btn_one);
        TextView btnTwo = view.findViewById(R.id.btn_two);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);

        cardDialog.setContentView(view);
        cardDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cardDialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        cardDialog.getWindow().setWindowAnimations(R.style.animationStyle);
        cardDialog.setCanceledOnTouchOutside(true); // 外部点击取消

        cardDialog.show();
        btnOne.setOnClickListener(clickHandler);
        btnTwo.setOnClickListener(clickHandler);
        btnCancel.setOnClickListener(clickHandler);
    }

    // 1: 自己的资料，显示编辑图标；2: 他人的资料，隐藏编辑图标
    private android.os.Handler handler = new android.os.Handler() {
        // Message 1 (own profile) shows every edit icon and the change-avatar button, and makes
        // showselfIdIcon INVISIBLE so it keeps its space. Message 2 sets all of them to GONE. init
        // posts the message, so the visibility change runs after init returns, on the next turn of
        // the main looper.
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    nicknameIcon.setVisibility(View.VISIBLE);
                    cityIcon.setVisibility(View.VISIBLE);
                    signatureIcon.setVisibility(View.VISIBLE);
                    marryIcon.setVisibility(View.VISIBLE);
                    heightIcon.setVisibility(View.VISIBLE);
                    weightIcon.setVisibility(View.VISIBLE);
                    measurementsIcon.setVisibility(View.VISIBLE);
                    bloodIcon.setVisibility(View.VISIBLE);
                    hobbyIcon.setVisibility(View.VISIBLE);
                    jobIcon.setVisibility(View.VISIBLE);
                    companyIcon.setVisibility(View.VISIBLE);
                    salaryIcon.setVisibility(View.VISIBLE);
                    schoolIcon.setVisibility(View.VISIBLE);
                    sexIcon.setVisibility(View.VISIBLE);
                    ageIcon.setVisibility(View.VISIBLE);
                    changeAvatarButton.setVisibility(View.VISIBLE);
                    showselfIdIcon.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    nicknameIcon.setVisibility(View.GONE);
                    cityIcon.setVisibility(View.GONE);
                    signatureIcon.setVisibility(View.GONE);
                    marryIcon.setVisibility(View.GONE);
                    heightIcon.setVisibility(View.GONE);
                    weightIcon.setVisibility(View.GONE);
                    measurementsIcon.setVisibility(View.GONE);
                    bloodIcon.setVisibility(View.GONE);
                    hobbyIcon.setVisibility(View.GONE);
                    jobIcon.setVisibility(View.GONE);
                    companyIcon.setVisibility(View.GONE);
                    salaryIcon.setVisibility(View.GONE);
                    schoolIcon.setVisibility(View.GONE);
                    sexIcon.setVisibility(View.GONE);
                    ageIcon.setVisibility(View.GONE);
                    changeAvatarButton.setVisibility(View.GONE);
                    showselfIdIcon.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Login info loaded from PrefsStore in onCreate. Its user id decides isSelf, and
     * saveLoginProfile writes the new username back into it.
     */
    private LoginResultInfo loginResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opaque white status bar; light mode is turned off.
        StatusBarUtils.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtils.setStatusBarLightMode(this, false);
        setContentView(R.layout.profile_tab);

        // Must exist before initViews and init, because they attach it to views.
        clickHandler = new ClickHandler();

        // Login info must be present: init and finish dereference it without a null check.
        loginResult = PrefsStore.loadLoginInfo(this);
        imageLoader = ImageLoader.getInstance(getApplicationContext());

        // The launching intent must carry extras; getExtras returns null otherwise and the getInt
        // call below would throw.
        extras = getIntent().getExtras();
        userId = extras.getInt("id");
        vipStatus = extras.getInt("vip_status");
        vUrl = extras.getString("v_url");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width taken from the default display's metrics.
        screenWidth = displayMetrics.widthPixels;

        // 初始化控件
        initViews();

        // 根据用户ID，网络加载个人界面资料
        loadProfile();
    }

    // 加载个人资料
    private void loadProfile() {
        // 向服务端请求该用户的详细资料
        RequestParams params = new RequestParams();
        // Asks for this user by "fuid" with type "DETAIL". GetProfileInfoParser turns the reply
        // into a map that is delivered to handleProfileResponse.
        params.put("fuid", userId);
        params.put("type", "DETAIL");

        String url = BaseHttpRequest.convertString(ApiEndpoints.profilePath, 0);
        // 定义request请求
        GetProfileInfoParser parser = new GetProfileInfoParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser,
                this);
        // 发送请求
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object responseObject) {
                // Unchecked cast of the parser output. A null result is passed on and ignored
                // there.
                HashMap<Object, Object> responseMap = (HashMap<Object, Object>) responseObject;
                handleProfileResponse(responseMap);
            }
        });
    }

    /**
     * init runs only when the status equals ApiEndpoints.pendingCount and the map holds a non-null
     * "profileInfo". Otherwise the scroll view hidden by initViews stays hidden. The status entry
     * must be present, because unboxing a missing Integer throws.
     */
    private void handleProfileResponse(HashMap<Object, Object> responseMap) {
        if (responseMap == null) {
            return;
        }

        int statusCode = (Integer) responseMap.get(ApiEndpoints.statusCodeKey);
        String statusMeg = (String) responseMap.get(ApiEndpoints.messageKey);

        if (statusCode == ApiEndpoints.pendingCount) {
            profileInfo = (ProfileInfo) responseMap.get("profileInfo");
            if (profileInfo != null) {
                // 对个人界面进行初始化
                this.init();
            }
        }
    }

    /**
     * Binds only the frame that is needed before data arrives: the hidden scroll view, the title
     * and the back button. The row views stay null until init.
     */
    private void initViews() {
        scrollView = findViewById(R.id.sl_profile);
        scrollView.setVisibility(View.GONE);

        titleText = findViewById(com.sjmedia.R.id.tv_nav_title);
        titleText.setText(getString(R.string.profile));

        leftButton = findViewById(com.sjmedia.R.id.btn_nav_left);
        leftButton.setOnClickListener(clickHandler);

    }

    /**
     * Called once the profile arrives. It reveals the content, binds each row, fills it from
     * profileInfo, hides its edit icon and attaches clickHandler. Only at the end does it decide
     * isSelf; until then isSelf is false, so row taps are ignored.
     */
    @Override
    public void init() {
        // fill the view with content
        scrollView.setVisibility(View.VISIBLE);
        editInfo = new ProfileInfo();
        userProvider = ConfigProvider.getInstance();

        avatarUrl = profileInfo.getAvatar();

        birthdayDate = profileInfo.getBirthday();
        if (birthdayDate != null) {
            // Without a birthday, age keeps its earlier value, 0 on first load.
            age = Utils.getAge(birthdayDate);
        }
        // 头像
        avatarImage = findViewById(R.id.iv_profile_user_avator);

        // Loads the avatar URL into the image view through imageListener.
        imageLoader.displayImage(avatarUrl, avatarImage, imageListener);

        nicknameText = findViewById(R.id.tv_profile_user_nickname);
        // The selected state is what lets a TextView with marquee ellipsizing scroll.
        nicknameText.setSelected(true);

        // 全局变量以便保存数据
        nickname = profileInfo.getNickname();
        nicknameText.setText(nickname);

        changeAvatarButton = (TextView) findViewById(R.id.btn_profile_change_auth_avatar);
        changeAvatarButton.setVisibility(View.GONE);


        // 用户昵称
        nicknameLayout = findViewById(R.id.rl_profile_item_nickname);
        nicknameItemText = findViewById(R.id.tv_profile_item_nickname);
        nicknameItemText.setText(profileInfo.getNickname());
        nicknameIcon = findViewById(R.id.iv_profile_item_nickname);
        nicknameIcon.setVisibility(View.GONE);
        nicknameLayout.setOnClickListener(clickHandler);

        // 唯客号
        showselfIdText = findViewById(R.id.tv_profile_item_showself_id);
        // The id shown here comes from getReferee_showid. Its icon stays INVISIBLE for both own
        // and other profiles.
        showselfIdText.setText(profileInfo.getReferee_showid());
        showselfIdIcon = findViewById(R.id.iv_profile_item_showself_id);
        showselfIdIcon.setVisibility(View.INVISIBLE);

        // 以生日初始化日历，没有生日则为当前日期
        calendar = Calendar.getInstance();
        if (birthdayDate != null) {
            calendar.setTime(birthdayDate);
        }

        // 说说
        signatureLayout = findViewById(R.id.ll_profile_item_shuoshuo);
        signatureText = findViewById(R.id.tv_profile_item_shuoshuo);
        intro = profileInfo.getIntro();
        // The intro is run through EmojiParser, so emoji codes are shown as rendered text.
        signatureText.setText(EmojiParser.getInstance().parse(intro));
        signatureIcon = findViewById(R.id.iv_profile_item_shuoshuo);
        signatureIcon.setVisibility(View.GONE);
        signatureLayout.setOnClickListener(clickHandler);

        // 所在地
        cityLayout = findViewById(R.id.rl_profile_item_city);
        cityText = findViewById(R.id.tv_profile_item_city);
        // A location code the area lookup cannot resolve falls back to the server's full location
        // string.
        String cityName = Utils.getAreaName(profileInfo.getLocation());
        if (cityName == null) {
            cityText.setText(profileInfo.getLocation_full_str());
        } else {
            cityText.setText(cityName);
        }

        cityIcon = findViewById(R.id.iv_profile_item_city);
        cityIcon.setVisibility(View.GONE);
        cityLayout.setOnClickListener(clickHandler);

        marryLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_marry);
        marryText = (TextView) findViewById(R.id.tv_profile_item_marry);
        marryText.setText(profileInfo.getAffectivestatus());
        marryIcon = findViewById(R.id.iv_profile_item_marry);
        marryIcon.setVisibility(View.GONE);
        marryLayout.setOnClickListener(clickHandler);

        heightLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_hight);
        heightText = (TextView) findViewById(R.id.tv_profile_hight);
        // A height of 0 shows as blank; 170 shows as "170cm".
        if (profileInfo.getHeight() == 0) {
            heightText.setText("");
        } else {
            heightText.setText(profileInfo.getHeight() + "cm");
        }
        heightIcon = findViewById(R.id.iv_profile_item_hight);
        heightIcon.setVisibility(View.GONE);
        heightLayout.setOnClickListener(clickHandler);

        weightLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_weight);
        weightText = (TextView) findViewById(R.id.tv_profile_item_weight);
        // A weight of 0 shows as blank; 60 shows as "60kg".
        if (profileInfo.getWeight() == 0) {
            weightText.setText("");
        } else {
            weightText.setText(profileInfo.getWeight() + "kg");
        }
        weightIcon = findViewById(R.id.iv_profile_item_weight);
        weightIcon.setVisibility(View.GONE);
        weightLayout.setOnClickListener(clickHandler);

        measurementsLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_sanwei);
        measurementsText = (TextView) findViewById(R.id.tv_profile_item_sanwei);
        measurementsText.setText(profileInfo.getMeasurements());
        measurementsIcon = findViewById(R.id.iv_profile_item_sanwei);
        measurementsIcon.setVisibility(View.GONE);
        measurementsLayout.setOnClickListener(clickHandler);

        bloodLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_blood);
        bloodText = (TextView) findViewById(R.id.tv_profile_item_blood);
        bloodText.setText(profileInfo.getBloodtype());

        bloodIcon = findViewById(R.id.iv_profile_item_blood);
        bloodIcon.setVisibility(View.GONE);
        bloodLayout.setOnClickListener(clickHandler);

        hobbyLayout = (LinearLayout) findViewById(R.id.rl_profile_item_hobby);
        hobbyText = (TextView) findViewById(R.id.tv_profile_item_hobby);
        hobbyText.setText(profileInfo.getInterest());
        hobbyIcon = findViewById(R.id.iv_profile_item_hobby);
        hobbyIcon.setVisibility(View.GONE);
        hobbyLayout.setOnClickListener(clickHandler);

        jobLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_job);
        jobText = (TextView) findViewById(R.id.tv_profile_item_job);
        jobText.setText(profileInfo.getOccupation());
        jobIcon = findViewById(R.id.iv_profile_item_job);
        jobIcon.setVisibility(View.GONE);
        jobLayout.setOnClickListener(clickHandler);

        companyLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_company);
        companyText = (TextView) findViewById(R.id.tv_profile_item_company);
        companyText.setText(profileInfo.getCompany());
        companyIcon = findViewById(R.id.iv_profile_item_company);
        companyIcon.setVisibility(View.GONE);
        companyLayout.setOnClickListener(clickHandler);

        moneyLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_money);
        salaryText = (TextView) findViewById(R.id.tv_profile_item_money);
        salaryText.setText(profileInfo.getSalary());
        salaryIcon = findViewById(R.id.iv_profile_item_money);
        salaryIcon.setVisibility(View.GONE);
        moneyLayout.setOnClickListener(clickHandler);

        schoolLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_school);
        schoolText = (TextView) findViewById(R.id.tv_profile_item_school);
        schoolText.setText(profileInfo.getGraduateschool());
        schoolIcon = findViewById(R.id.iv_profile_item_school);
        schoolIcon.setVisibility(View.GONE);
        schoolLayout.setOnClickListener(clickHandler);

        sexLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_sex);
        sexText = (TextView) findViewById(R.id.tv_profile_item_sex);
        sexLayout.setOnClickListener(clickHandler);
        sexIcon = (ImageView) findViewById(R.id.iv_profile_item_sex);
        sexIcon.setVisibility(View.GONE);

        ageLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_age);
        ageText = (TextView) findViewById(R.id.tv_profile_item_age);
        ageLayout.setOnClickListener(clickHandler);
        ageIcon = (ImageView) findViewById(R.id.iv_profile_item_age);
        ageIcon.setVisibility(View.GONE);

        // Must come after sexText and ageText are bound, because it writes to both.
        refreshAgeAndStars();

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Own profile only when the login user id equals the profile uid. Only then does the
        // avatar button get a listener, and handler message 1 reveals the edit icons.
        if (loginResult.getUserId() == profileInfo.getUid()) {
            isSelf = true;
            changeAvatarButton.setOnClickListener(clickHandler);
            handler.sendEmptyMessage(1);
        } else {
            isSelf = false;
            handler.sendEmptyMessage(2);
        }

    }

    /**
     * Gender 2 gets the female badge and "女"; any other value, including 0, gets the male badge
     * and "男". The age and "座" constellation labels are written only when a birthday is known;
     * otherwise they keep what the layout or an earlier call set.
     */
    private void refreshAgeAndStars() {
        TextView sex_age_text = (TextView) findViewById(R.id.btn_profile_user_age_sex);
        sex_age_text.setVisibility(View.VISIBLE);
        if (profileInfo.getGender() == 2) {
            sex_age_text.setBackgroundResource(R.drawable.female_age);
            sexText.setText("女");
        } else {
            sex_age_text.setBackgroundResource(R.drawable.male_age);
            sexText.setText("男");
        }

        if (birthdayDate != null) {
            ageText.setText("" + age);
            TextView tvStar = (TextView) findViewById(R.id.tv_profile_user_stars);
            tvStar.setVisibility(View.VISIBLE);
            tvStar.setText(Utils.getConstellation(birthdayDate) + "座");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bundle bundle = null;

        // 15: 拍照，14: 相册
        if (requestCode != 15 && requestCode != 14) {
            // For editor and picker codes, a result without an Intent ends here.
            if (data == null) {
                return;
            }
            // 拿取数据
            bundle = data.getExtras();
            // 裁剪结果以外的请求必须带有数据
            if (bundle == null && requestCode != REQUEST_CODE_PHOTO_CUT) {
                return;
            }
        }
        // This local String shadows the field: it holds the server key such as "nickname", while
        // this.editType holds the int code that applyEditResult reads.
        String editType = null;
        String editValue = null;

        // Every branch requires RESULT_OK, so a cancelled editor leaves both locals null and
        // nothing is sent.
        if (resultCode == RESULT_OK && requestCode == 1) {
            this.editType = 1;
            editType = "nickname";

            editValue = bundle.getString("edit");
            // 用户昵称过长
            if (editValue.length() > 20) {
                Utils.showToast(getApplicationContext(),
                        getString(R.string.userinfo_setnickname_fail));
                return;
            }
            editInfo.setUsername(editValue);
        }

        if (resultCode == RESULT_OK && requestCode == 2) {
            this.editType = 2;
            editType = "intro";
            String intro = bundle.getString("edit");
            editInfo.setIntro(intro);
            editValue = String.valueOf(intro);
        }

        // 修改职业
        if (resultCode == RESULT_OK && requestCode == 4) {
            this.editType = 4;
            editType = "occupation";
            String occupation = bundle.getString("edit");
            editInfo.setOccupation(occupation);
            editValue = String.valueOf(occupation);
        }

        // 修改公司
        if (resultCode == RESULT_OK && requestCode == 5) {
            this.editType = 5;
            editType = "company";
            editInfo.setCompany(bundle.getString("edit"));
            editValue = String.valueOf(bundle.getString("edit"));
        }

        // 修改学校
        if (resultCode == RESULT_OK && requestCode == 6) {
            this.editType = 6;
            editType = "graduateschool";
            editInfo.setGraduateschool(bundle.getString("edit"));
            editValue = String.valueOf(bundle.getString("edit"));
        }

        // 修改婚姻状况
        if (resultCode == RESULT_OK && requestCode == 7) {
            this.editType = 7;
            editType = "affectivestatus";
            editInfo.setAffectivestatus(bundle.getString("context"));
            editValue = String.valueOf(bundle.getString("context"));
        }
        // 修改身高
        if (resultCode == RESULT_OK && requestCode == 8) {
            this.editType = 8;
            editType = "height";
            // Drops a two-character unit suffix and parses the rest: "170cm" gives "170", which
            // gives 170. Text that is not digits plus a two-character suffix throws
            // NumberFormatException.
            int height = Integer.parseInt(bundle.getString("context")
                    .substring(0,
                            bundle.getString("context").length() - 2));
            editInfo.setHeight(height);
            editValue = String.valueOf(height);
        }
        // 修改体重
        if (resultCode == RESULT_OK && requestCode == 9) {
            this.editType = 9;
            editType = "weight";
            // The same parsing as height: "60kg" gives 60.
            int weight = Integer.parseInt(bundle.getString("context")
                    .substring(0,
                            bundle.getString("context").length() - 2));
            editInfo.setWeight(weight);
            editValue = String.valueOf(weight);
        }
        // 修改血型
        if (resultCode == RESULT_OK && requestCode == 10) {
            this.editType = 10;
            editType = "bloodtype";
            editInfo.setBloodtype(bundle.getString("context"));
            editValue = String.valueOf(bundle.getString("context"));
        }
        // 修改月薪
        if (resultCode == RESULT_OK && requestCode == 11) {
            this.editType = 11;
            editType = "salary";
            editInfo.setSalary(bundle.getString("context"));
            editValue = String.valueOf(bundle.getString("context"));
        }

        // 修改三围
        if (resultCode == RESULT_OK && requestCode == 12) {
            this.editType = 12;

            editType = "measurements";
            editInfo.setMeasurements(bundle.getString("context"));
            editValue = String.valueOf(bundle.getString("context"));
        }

        // 修改所在地
        if (resultCode == RESULT_OK && requestCode == 13) {
            this.editType = 13;
            editType = "location";
            // Province, city and zone ids are joined with hyphens: pid 1, cid 2 and zid 3 give
            // "1-2-3". The same string is stored in editInfo and later resolved by
            // Utils.getAreaName.
            editValue = bundle.getInt("pid") + "-" + bundle.getInt("cid") + "-"
                    + bundle.getInt("zid");
            editInfo.setLocation(editValue);
        }

        if (resultCode == RESULT_OK && requestCode == 14) {
            Uri uri = data.getData();
            // A gallery result with no Uri shows a toast and does not upload.
            if (uri == null) {
                Utils.showToast(getApplicationContext(), getString(R.string.network_get_photo_fail));
                return;
            }

            // The Uri is resolved to a File, and Utils.loadImageFile hands a file to the callback,
            // which stores it and starts the upload.
            Utils.loadImageFile(this, FileHelper.getFileFromUri(this, uri), new FileCallback() {
                @Override
                public void onFileReady(File file) {
                    photoFile = file;
                    uploadAvatarFile();
                }
            });
        }

        // 拍照选择
        if (resultCode == RESULT_OK && requestCode == 15) {
            // A camera result carries no data; the photo is read from FileHelper.cameraFile.
            Utils.loadImageFile(this, FileHelper.cameraFile, new FileCallback() {
                @Override
                public void onFileReady(File file) {
                    photoFile = file;
                    uploadAvatarFile();
                }
            });
        }

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PHOTO_CUT) { // 裁剪图片结果
            try {
                // The cropped image is read from the fixed "/myPhoto/croptemp" path under the
                // pictures directory. Any exception is printed and the upload is skipped.
                photoFile = FileHelper.getFileFromPath(this, Utils.getPicturesDir() + "/myPhoto/croptemp", -1);
                // 上传头像
                uploadAvatarFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Image results stop here; any upload was already started above.
        if (requestCode == 14 || requestCode == 15 ||
                requestCode == REQUEST_CODE_PHOTO_CUT) {
            return;
        }

        // Non-OK results and codes no branch handles leave these null, so nothing is sent.
        if (editType == null || editValue == null) {
            return;
        }

        updateProfileField(editType, editValue);
    }

    /**
     * Adult check used by the avatar upload: 17 gives false, 18 gives true.
     */
    private boolean checkOver18() {
        return age >= 18;
    }

    /**
     * Checks run in this order: no task in flight and own profile, then adult, then a file
     * present. The file path is sent as "imagePath" in task 1013 with the activity as context, and
     * refresh shows the image on success.
     */
    private void uploadAvatarFile() {
        if (requesting || !isSelf) {
            return;
        }
        if (!checkOver18()) {
            Utils.showToast(this, getString(R.string.error_input_age));
            return;
        }
        if (photoFile == null) {
            return;
        }
        requesting = true;
        String filename = photoFile.getPath();
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("imagePath", filename);
        ServiceTask task = new ServiceTask(1013, params);

        addTask(task, this);
        Utils.showProgressDialog((Context) this);
    }

    /**
     * Dates range from "1970-01-01 00:00" to exactly 18 years before now, so only adult birthdays
     * can be picked. The format's "HH:mm" part matches the string form these bounds use, while
     * setShowTime(false) keeps the picker date-only.
     */
    private void showBirthdayPicker() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar toyBornTime = Calendar.getInstance();
        toyBornTime.add(Calendar.YEAR, -18);
        String minDate = "1970-01-01 00:00";
        String maxDate = format.format(toyBornTime.getTime());
        CustomNewDatePicker datePicker = new CustomNewDatePicker(this, new CustomNewDatePicker.DateSelectListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                // Age and the age label update before the server confirms. The birthday is sent as
                // Unix seconds: 123456789000 ms becomes "123456789". editType 16 lets
                // applyEditResult store it and refresh the constellation.
                birthdayDate = calendar.getTime();
                age = Utils.getAge(birthdayDate);
                ageText.setText("" + age);
                editType = 16;
                editInfo.setBirthday(birthdayDate);
                updateProfileField("birthday", String.valueOf(birthdayDate.getTime() / 1000L));
            }
        }, minDate, maxDate);
        datePicker.setShowTime(false);
        // Turns off wrap-around scrolling so a column stops at its first and last value.
        datePicker.setLoop(false);
        // This local shadows the field and reads profileInfo, which holds a new birthday only
        // after the server accepted it. With no birthday the picker starts at the latest allowed
        // date.
        Date birthdayDate = profileInfo.getBirthday();
        if (birthdayDate != null) {
            datePicker.setDefaultValue(format.format(birthdayDate));
        } else {
            datePicker.setDefaultValue(maxDate);
        }
    }

    @Override
    public void refresh(Object... params) {
        requesting = false;
        Utils.dismissProgress(this);

        int id = (Integer) params[0];
        HashMap<Object, Object> responseMap = (HashMap<Object, Object>) params[1];

        if (responseMap == null) {
            return;
        }

        // The status entry must be present, because unboxing a missing Integer throws.
        int statusCode = (Integer) responseMap.get(ApiEndpoints.statusCodeKey);
        String statusMsg = (String) responseMap.get(ApiEndpoints.messageKey);
        switch (id) {
            case 20031: // 修改资料
                if (statusCode == ApiEndpoints.pendingCount) {
                    // Order matters: saveLoginProfile reads the values applyEditResult just copied
                    // into profileInfo.
                    applyEditResult();
                    saveLoginProfile();
                    Utils.showToast(this, statusMsg);
                } else {
                    Utils.showToast(this, getString(R.string.change_fail) + statusMsg);
                    // On failure only the nickname labels are reset to the last saved nickname;
                    // the other rows were never changed, because only applyEditResult writes them.
                    nicknameItemText.setText(nickname);
                    nicknameText.setText(nickname);
                }
                break;
            case 1013: // 上传头像
                if (statusCode == ApiEndpoints.pendingCount) {
                    // The uploaded local file is decoded and shown right away instead of being
                    // reloaded from the server.
                    if (photoFile != null && !TextUtils.isEmpty(photoFile.getPath())) {
                        Bitmap bmp = BitmapFactory.decodeFile(photoFile.getPath());
                        avatarImage.setImageBitmap(Utils.roundCornerBitmapScaled(bmp, 0.0F));
                    }
                    Utils.showToast(this, statusMsg);
                } else {
                    Utils.showToast(this, getString(R.string.change_fail) + statusMsg);
                    nicknameItemText.setText(nickname);
                    nicknameText.setText(nickname);
                }
                // Temporary camera and crop files are deleted whether the upload succeeded or not.
                FileHelper.deleteTempPhoto();
                FileHelper.deleteCropTemp();
                break;
            case 10091: // 获取兴趣爱好
                if (statusCode == ApiEndpoints.pendingCount) {
                    // The hobby list goes to showHobbyDialog, which shows a toast for a null or
                    // empty list.
                    ArrayList<String> hobbyList = (ArrayList<String>) responseMap.get("hobby");
                    showHobbyDialog(hobbyList);
                } else {
                    Utils.showToast(this, statusMsg);
                }
                break;
            case 1005: // 上传认证照片
                if (statusCode == ApiEndpoints.pendingCount) {
                    // Success only shows a one-button alert; failure shows a toast with the server
                    // message. The temp photo is deleted in both cases.
                    showAuthPhotoAlert();
                } else {
                    Utils.showToast(this, getString(R.string.upload_fail) + statusMsg);
                }
                FileHelper.deleteTempPhoto();
                break;
        }
    }

    /**
     * Refreshes the values finish returns, taking nickname, intro, age and constellation from the
     * updated profileInfo, and saves the new username into the stored login info. star is assigned
     * only here, so finish passes null for "star" until an edit has succeeded.
     */
    private void saveLoginProfile() {
        // 设置新的用户信息
        nickname = profileInfo.getUsername();
        intro = profileInfo.getIntro();
        age = Utils.getAge(profileInfo.getBirthday());
        star = Utils.getConstellation(profileInfo.getBirthday());
        loginResult.setUserName(nickname);
        PrefsStore.saveLoginInfo(this, loginResult);
    }

    /**
     * Does nothing when editType is the PROFILEINFOEDIT sentinel or when editInfo has been cleared
     * by finish. Otherwise it copies the one field named by editType into its label and into
     * profileInfo. Case 1 also updates the account-switch entry with uid, avatar, the new name and
     * the grade image for the login credit level. Cases 13 and 16 also call refreshAgeAndStars.
     */
    private void applyEditResult() {
        if (editType == PROFILEINFOEDIT || editInfo == null)
            return;
        switch (editType) {
            case 1:// 昵称
                nicknameItemText.setText(editInfo.getUsername());
                nicknameText.setText(editInfo.getUsername());
                profileInfo.setUsername(editInfo.getUsername());
                SJAccountSwitchManager.updateLoginAccount(profileInfo.getUid(), profileInfo.getAvatar(),
                        editInfo.getUsername(),
                        ResourceConfig.getUserGradeHighlightImage(loginResult.getCredit_level()));
                break;
            case 2:
                signatureText.setText(EmojiParser.getInstance().parse(editInfo.getIntro()));
                profileInfo.setIntro(editInfo.getIntro());
                break;
            case 3:
                hobbyText.setText(editInfo.getInterest());
                profileInfo.setInterest(editInfo.getInterest());
                break;
            case 4:
                jobText.setText(editInfo.getOccupation());
                profileInfo.setOccupation(editInfo.getOccupation());
                break;
            case 5:
                companyText.setText(editInfo.getCompany());
                profileInfo.setCompany(editInfo.getCompany());
                break;
            case 6:
                schoolText.setText(editInfo.getGraduateschool());
                profileInfo.setGraduateschool(editInfo.getGraduateschool());
                break;
            case 7:
                marryText.setText(editInfo.getAffectivestatus());
                profileInfo.setAffectivestatus(editInfo.getAffectivestatus());
                break;
            case 8:
                // Labels are rebuilt with their unit suffix; 172 shows as "172cm".
                heightText.setText(editInfo.getHeight() + "cm");
                profileInfo.setHeight(editInfo.getHeight());
                break;
            case 9:
                weightText.setText(editInfo.getWeight() + "kg");
                profileInfo.setWeight(editInfo.getWeight());
                break;
            case 10:
                bloodText.setText(editInfo.getBloodtype());
                profileInfo.setBloodtype(editInfo.getBloodtype());
                break;
            case 11:
                salaryText.setText(editInfo.getSalary());
                profileInfo.setSalary(editInfo.getSalary());
                break;
            case 12:
                measurementsText.setText(editInfo.getMeasurements());
                profileInfo.setMeasurements(editInfo.getMeasurements());
                break;
            case 13:
                String cityName = Utils.getAreaName(editInfo.getLocation());
                if (cityName == null) {
                    // When the new code does not resolve, the label shows the location_full_str
                    // already held by profileInfo.
                    cityText.setText(profileInfo.getLocation_full_str());
                } else {
                    cityText.setText(cityName);
                }
                profileInfo.setLocation(editInfo.getLocation());
                refreshAgeAndStars();
                break;
            case 16:
                profileInfo.setBirthday(editInfo.getBirthday());
                refreshAgeAndStars();
                break;
        }
    }

    // 照片审核中
    private void showAuthPhotoAlert() {
        // One-button alert used after task 1005 succeeds; the button only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompt));
        builder.setMessage(getString(R.string.auth_photo_alert));
        builder.setNegativeButton(getString(R.string.know), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        if (isSelf && loginResult.getUserId() == profileInfo.getUid()) {
            // 将修改后的资料返回给上一页
            Intent data = new Intent();
            data.putExtra("nickname", nickname);
            data.putExtra("age", age);
            data.putExtra("star", star);
            data.putExtra("intro", intro);
            data.putExtra("avatarurl", avatarUrl);
            profileInfo.setUsername(nickname);
            profileInfo.setIntro(intro);
            profileInfo.setAvatar(avatarUrl);
            data.putExtra("pageInfo", profileInfo);
            setResult(RESULT_OK, data);
        }
        editInfo = null;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from RequestDispatcher before it is destroyed.
        RequestDispatcher.removeRefreshable(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the shared PermissionRequester, which fires the success or fail callback
        // given by pickPhotoFromGallery or requestPermissions.
        if (permissionHelper != null && permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
    }

    /**
     * Requests camera and storage permission together. Granting both opens the camera with request
     * code 15; a denial goes to PermissionDeniedHandler for the denied permission.
     */
    private void requestPermissions() {
        if (permissionHelper == null)
            permissionHelper = new PermissionRequester(this);
        permissionHelper.requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback() {
                    @Override
                    public void requestPermissionsSuccess() {
                        Utils.takePhoto(ProfileActivity.this, 15);
                    }

                    @Override
                    public void requestPermissionsFail(String permission) {
                        PermissionDeniedHandler handler = new PermissionDeniedHandler(ProfileActivity.this);
                        handler.handle(permission);
                    }
                });
    }
}
