/*
 * Hosts the feed screen: a ViewPager with two tabs under a sliding tab strip, with the square feed
 * fragment at index 0 and the followed-users fragment at index 1. During setup it sends task 10141
 * for the user's own id, and the result, delivered through handler to refresh, decides whether the
 * floating button is shown. That button opens a dialog to pick a gallery image or, once camera and
 * storage permissions are granted, take a photo into a fixed temp file; onActivityResult turns
 * either result into a file path and opens the picture preview. A retake event from the preview,
 * received over EventBus, starts the photo path again, and onResume keeps the message dot in step
 * with the shared notification count.
 */
package com.alsania.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.eventbus.PicturePreviewItem;
import com.alsania.dynamicspace.activitys.PersonalDynamicSpaceActivity;
import com.alsania.dynamicspace.feed.DynamicSpaceFragment;
import com.alsania.dynamicspace.feed.FollowDynamicSpaceFragment;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.net.ApiEndpoints;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionDeniedHandler;
import com.alsania.permission.PermissionRequester;
import com.alsania.service.ServiceTask;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.FileHelper;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PagerSlidingContributionStrip;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicSpaceActivity extends BaseActivity implements OnClickListener {
    private Button navLeftButton;
    private TextView mySpaceView;
    private ImageView messagePointView;
    private PagerSlidingContributionStrip tabStrip;
    private ViewPager viewPager;
    private ArrayList<String> tabTitles;
    private DynamicPagerAdapter pagerAdapter;
    private FollowDynamicSpaceFragment followFragment;
    private DynamicSpaceFragment squareFragment;
    private ArrayList<Fragment> fragments;
    /**
     * The last layered background built by applyTabColor, kept as the start of the next color
     * transition.
     */
    private Drawable previousBackground = null;
    /**
     * Red by default, until init replaces it with the dynamic_space_color resource.
     */
    private int currentColor = 0xFFFF0000;
    private View floatButton;
    private PermissionRequester permissionHelper;
    /**
     * Read from the "type" extra; only 1 opens on the followed tab, and any other value stays on
     * the first tab.
     */
    private int startTab = 0;
    // Delivers task results posted to this handler back to refresh()
    private Handler handler = new Handler() {
        // Each message becomes refresh(what, obj, arg1), so what must be the task id and obj the
        // result map.
        @Override
        public void handleMessage(Message msg) {
            if (DynamicSpaceActivity.this.handler == null) {
                return;
            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabTitles = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
        setContentView(R.layout.activity_dynamic_space);

        // Titles and fragments are added in the same order because the adapter uses one position
        // for both: 0 is the square feed and 1 the followed feed.
        tabTitles.add("动态广场");
        tabTitles.add("关注动态");
        startTab = getIntent().getIntExtra("type", 0);

        followFragment = new FollowDynamicSpaceFragment();
        squareFragment = new DynamicSpaceFragment();
        fragments.add(squareFragment);
        fragments.add(followFragment);
        // Registered before init so that preview events can arrive while the screen exists;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume so the dot follows count changes made while this screen was
        // hidden.
        updateNotificationPoint();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        finish();
        super.onDestroy();
    }

    @Override
    public void init() {
        floatButton = findViewById(R.id.v_float_btn);
        floatButton.setOnClickListener(this);
        // Sent before the tabs are set up; the button's visibility only changes when refresh
        // handles the result.
        requestFloatButtonState();
        tabStrip = (PagerSlidingContributionStrip) findViewById(R.id.dynamic_space_tab);
        // Each tab is half of the screen width minus 160 dp; e.g. a 1080 px screen at 3x density
        // gives (1080 - 480) / 2 = 300 px.
        tabStrip.setTabWidth((getWindowManager().getDefaultDisplay().getWidth() -
                DensityUtil.dpToPx(this, 160)) / 2);
        viewPager = (ViewPager) findViewById(R.id.dynamic_space_pagers);
        currentColor = getResources().getColor(R.color.dynamic_space_color);
        if (tabTitles.size() > 0) {
            pagerAdapter = new DynamicPagerAdapter(getSupportFragmentManager(), tabTitles);
            viewPager.setAdapter(pagerAdapter);
            int pageMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                            .getDisplayMetrics());
            viewPager.setPageMargin(pageMargin);
            tabStrip.setTextSize(13, 15);
            // The strip calls this with a tab position; the square tab scrolls to the top and
            // drops its tip, the followed tab scrolls to the top and reloads, and other positions
            // do nothing.
            tabStrip.setChangeRefresh(new PagerSlidingContributionStrip.OnChangeRefreshListener() {
                @Override
                public void onChangeRefresh(int position) {
                    switch (position) {
                        case 0:
                            squareFragment.scrollToTop();
                            squareFragment.removeTip();
                            break;
                        case 1:
                            followFragment.scrollToTopAndRefresh();
                            break;
                    }
                }
            });
            tabStrip.setViewPager(viewPager);
            applyTabColor(currentColor);
            if (startTab == 1) {
                viewPager.setCurrentItem(1);
            }
        }


        navLeftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        mySpaceView = (TextView) findViewById(R.id.tv_dynamic_my_space);
        messagePointView = (ImageView) findViewById(R.id.iv_dynamic_space_message_point);
        navLeftButton.setOnClickListener(this);
        mySpaceView.setOnClickListener(this);

    }


    private void updateNotificationPoint() {
        if (NotificationNumber.getShareNotificationNum().getDynSpaceNum() > 0) {
            if (messagePointView.getVisibility() != View.VISIBLE) {
                messagePointView.setVisibility(View.VISIBLE);
            }

        } else {
            if (messagePointView.getVisibility() != View.GONE) {
                messagePointView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refresh(Object... params) {
        Utils.dismissProgress(null);
        int method = (Integer) params[0];
        HashMap<Object, Object> resultInfo = (HashMap<Object, Object>) params[1];
        // Cleared for any result, so requestFloatButtonState can send again even after a failure.
        requesting = false;
        if (resultInfo != null) {
            int statusCode = ((Integer) resultInfo.get(ApiEndpoints.statusCodeKey)).intValue();
            if (method == 10141) {
                requesting = false;
                // A status equal to ApiEndpoints.pendingCount counts as success; the button shows
                // only when "isShow" is present and true, and any other status leaves the button
                // as it was.
                if (statusCode == ApiEndpoints.pendingCount) {
                    if (resultInfo.containsKey("isShow") && ((Boolean) resultInfo.get("isShow")).booleanValue()) {
                        floatButton.setVisibility(View.VISIBLE);
                    } else {
                        floatButton.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sjmedia.R.id.btn_nav_left:
                Utils.hideKeyboard(this);
                finish();
                break;

            case R.id.tv_dynamic_my_space:
                Intent intent = new Intent();
                intent.setClass(this, PersonalDynamicSpaceActivity.class);
                startActivity(intent);
                // Opening the personal space clears the shared count and hides the dot at once, so
                // onResume keeps it hidden.
                NotificationNumber.getShareNotificationNum().setDynSpaceNum(0);
                messagePointView.setVisibility(View.GONE);
                break;
            case R.id.v_float_btn:
                // btn_one opens the gallery picker; btn_two asks for permissions first and opens
                // the camera only when they are granted.
                DialogHelper.showCardDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_one:
                                pickImageFromGallery();
                                break;
                            case R.id.btn_two:
                                requestPermissions();
                                break;
                            default:
                                break;
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    private boolean requesting;

    private void requestFloatButtonState() {
        // requesting blocks a second request while one is pending; refresh clears it.
        if (!requesting) {
            requesting = true;
            LoginResultInfo loginInfo = PrefsStore.getLoginInfo();
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("fuid", loginInfo.getUserId());
            ServiceTask task = new ServiceTask(10141, params);
            // Passing handler routes the result through handleMessage into refresh.
            addTask(task, this, handler);
        }
    }

    /**
     * Holds the same title list as tabTitles and takes its fragments from the activity's list, so
     * both lists must have the same length.
     */
    public class DynamicPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles = new ArrayList<String>();

        public DynamicPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private void requestPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        // Camera and storage permissions are requested together; success starts the camera, and a
        // refused permission goes to PermissionDeniedHandler.
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                captureImageFromCamera();
            }

            @Override
            public void requestPermissionsFail(String failPermission) {
                new PermissionDeniedHandler(DynamicSpaceActivity.this).handle(failPermission);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the helper match the request code and run the callback given in
        // requestPermissions.
        if (permissionHelper != null && permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePath = "";
        // 11111 is the gallery request and 22222 the camera request; any other code, or a result
        // other than RESULT_OK, leaves the path empty.
        if (resultCode == RESULT_OK && requestCode == 11111) {
            Uri photoUri = data.getData();
            if (photoUri == null) {
                Utils.showToastResource(R.string.network_get_photo_fail);
                return;
            }
            filePath = getPathFromUri(photoUri);
        } else if (resultCode == RESULT_OK && requestCode == 22222) {
            // The camera wrote into the temp file passed as EXTRA_OUTPUT, so the path comes from
            // that file rather than from data.
            File fromFile = FileHelper.createFile(this, Utils.getPicturesDir() + "/myPhoto/temp", -1);
            filePath = fromFile.getAbsolutePath();

        }
        // An empty or null path, as from a cancelled pick or an unresolved URI, opens nothing.
        if (TextUtils.isEmpty(filePath)) return;
        ActivityLauncher.openPicturePreview(this, filePath);

    }

    /**
     * Returns a file path: the URI's own path when it has no scheme or the file scheme, the
     * MediaStore DATA column for a content URI, and null for any other scheme, an empty cursor or
     * a missing column.
     */
    public String getPathFromUri(Uri uri) {
        String path = null;
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }

    private void applyTabColor(int color) {
        tabStrip.setIndicatorColor(color);

        // On Honeycomb and later, the color is layered under the actionbar_bottom drawable and the
        // result is kept as previousBackground for the next call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ArrayList<Drawable> drawables = new ArrayList<Drawable>();
            ColorDrawable colorDrawable = new ColorDrawable(color);
            drawables.add(colorDrawable);

            Drawable logoDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
            drawables.add(logoDrawable);

            LayerDrawable layerDrawable = new LayerDrawable(drawables.toArray(new Drawable[drawables
                    .size()]));
            if (previousBackground != null) {
                TransitionDrawable transitionDrawable = new TransitionDrawable(
                        new Drawable[]{previousBackground, layerDrawable});
                transitionDrawable.startTransition(200);
            }
            previousBackground = layerDrawable;
        }
        currentColor = color;
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 11111 ties the result back to onActivityResult.
        startActivityForResult(intent, 11111);
    }

    private void captureImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Targets the com.android.camera package only when it has a launch intent; otherwise any
        // camera app may handle the capture.
        if (getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
            intent.setPackage("com.android.camera");
        }
        File mDir = new File(Utils.getPicturesDir() + "/myPhoto");
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        Uri uri;
        File file = new File(Utils.getPicturesDir() + "/myPhoto/temp");
        // An existing temp file is deleted so that the capture writes a new one.
        if (file.exists()) {
            file.delete();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, ShowSelfApp.getInstance2().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 22222);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(PicturePreviewItem item) {
        // Only the retake key acts, restarting the permission and camera path; other keys are
        // ignored.
        switch (item.getKey()) {
            case "PICTURE_ACITIVITY_PREVIEW_RE_PHOTO":
                requestPermissions();
                break;
        }
    }
}
