/*
 * Hosts an AlbumFragment for a user's album and lets the viewer add a picture from the gallery or
 * the camera. The nav-bar right button opens a bottom picker dialog. Its gallery and camera
 * choices first ask for permissions through a lazily created, shared PermissionRequester, then
 * start an activity for result with request code 11111 or 22222. onActivityResult turns the reply
 * into a file path and opens the picture preview with it. New intents and every activity result
 * are also passed on to the fragment, which is created once in init.
 */
package com.alsania.ui.activity.card;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alsania.config.ActivityLauncher;
import com.alsania.domain.UserPageInfo;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionDialog;
import com.alsania.permission.PermissionRequester;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.card.AlbumFragment;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.FileHelper;
import com.alsania.utils.Utils;

import java.io.File;

/**
 * 相册
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView, rightButton;
    private Button backButton;

    private AlbumFragment albumFragment;
    private int userId, relation, dynamicNum;
    private UserPageInfo pageInfo;
    private boolean isOwnCard;
    private Dialog pickerDialog;
    private PermissionRequester permissionRequester;
    /**
     * Forwards each message's what, obj and arg1 to refresh, which in this class takes no action.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (AlbumActivity.this.handler == null) {
                return;
            }
            AlbumActivity.this.refresh(message.what, message.obj, message.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_own);
        Bundle extras = getIntent().getExtras();
        // The extras Bundle is used without a null check. Missing keys fall back to 0, false or
        // null.
        userId = extras.getInt("id", 0);
        isOwnCard = extras.getBoolean("isOwnCard", false);
        relation = extras.getInt("relation", 0);
        dynamicNum = extras.getInt("dynamicNum", 0); // 动态的数量
        pageInfo = (UserPageInfo) extras.getSerializable("pageInfo");
        init();
    }

    @Override
    public void init() {
        backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        backButton.setOnClickListener(this);
        rightButton = (TextView) findViewById(R.id.tv_nav_right);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
        // The right button is reused as a 25 dp square camera icon.
        params.width = DensityUtil.dpToPx(25);
        params.height = DensityUtil.dpToPx(25);
        rightButton.setLayoutParams(params);
        rightButton.setIncludeFontPadding(false);
        rightButton.setBackgroundResource(R.drawable.album_camera);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        titleView.setText(getResources().getString(R.string.album));
        albumFragment = AlbumFragment.newInstance(userId, pageInfo, relation, dynamicNum, isOwnCard);
        // The fragment goes into fl_album with a back-stack entry. commitAllowingStateLoss lets
        // the commit go through even if state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_album, albumFragment, "AlbumFragment").addToBackStack("AlbumFragment").commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (albumFragment != null) {
            albumFragment.onIntentReceived(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the fragment first, whatever its code; only the two picker
        // codes below are handled here.
        if (albumFragment != null) {
            albumFragment.onActivityResult(requestCode, resultCode, data);
        }
        String picPath = "";
        // Gallery reply: the picked image's Uri comes in the result data and is resolved to a file
        // path.
        if (resultCode == RESULT_OK && requestCode == 11111) {
            Uri uri = data.getData();
            if (uri == null) {
                Utils.showToastResource(R.string.network_get_photo_fail);
                return;
            }
            picPath = getPathFromUri(uri);

        } else if (resultCode == RESULT_OK && requestCode == 22222) {
            // Camera reply: the photo was written to the myPhoto/temp path given as EXTRA_OUTPUT
            // in openCamera, so the path comes from that file rather than from data.
            File file = FileHelper.prepareImageFile(this, Utils.getPicturesDir() + "/myPhoto/temp", -1);
            picPath = file.getAbsolutePath();
        }
        // A cancelled result, an unknown code or a Uri that resolves to no path leaves picPath
        // empty or null, and nothing opens.
        if (TextUtils.isEmpty(picPath)) {
            return;
        }
        ActivityLauncher.openPicturePreview(this, picPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sjmedia.R.id.btn_nav_left:
                finish();
                break;
            case R.id.tv_nav_right:
                // 动态相册的添加动态
                showPickerDialog();
                break;
            // btn_one, btn_two and btn_cancel get this listener only inside the picker dialog, so
            // pickerDialog is set whenever they fire. Each branch closes the dialog after starting
            // its action.
            case R.id.btn_one:
                openGallery();
                pickerDialog.dismiss();
                break;
            case R.id.btn_two:
                requestPermissions();
                pickerDialog.dismiss();
                break;
            case R.id.btn_cancel:
                pickerDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Passes new counts to the fragment. albumFragment is only set in init, so this works only
     * after onCreate.
     */
    public void reloadAlbum(int relation, int dynamicNum) {
        albumFragment.refreshCounts(relation, dynamicNum, true);
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the requester once openGallery or requestPermissions has
        // created it.
        if (permissionRequester != null && permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults)) {

        }
    }

    /**
     * A camera capture needs both CAMERA and WRITE_EXTERNAL_STORAGE. When they are granted,
     * openCamera runs; otherwise a PermissionDialog names the permission that failed.
     */
    private void requestPermissions() {
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester(this);
        }
        permissionRequester.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback() {
                    @Override
                    public void requestPermissionsSuccess() {
                        openCamera();
                    }

                    @Override
                    public void requestPermissionsFail(String permission) {
                        PermissionDialog permissionDialog = new PermissionDialog(AlbumActivity.this);
                        permissionDialog.show(permission);
                    }
                });
    }

    /**
     * 选择照片的打开方式弹窗
     */
    private void showPickerDialog() {
        // A new dialog is built on each tap. It spans the screen width, sits at the bottom and
        // closes on an outside touch.
        pickerDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.card_dialog, null);
        TextView btnOne = (TextView) view.findViewById(R.id.btn_one);
        TextView btnTwo = (TextView) view.findViewById(R.id.btn_two);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        pickerDialog.setContentView(view);
        pickerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        pickerDialog.getWindow().setWindowAnimations(R.style.animationStyle);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.show();
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void openCamera() {
        // 启动相机拍照
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The intent is pinned to com.android.camera only when that package has a launch intent;
        // otherwise any app that handles the capture action can answer.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.android.camera");
        if (launchIntent != null) {
            // 说明手机上有该包名的应用程序
            intent.setPackage("com.android.camera");
        }
        // 获取系统资源的根目录， 拼接上myPhoto目录
        String photoName = Utils.getPicturesDir() + "/myPhoto";
        File file = new File(photoName);
        if (!file.exists()) {
            // 如果没有这个目录，则创建一个
            file.mkdirs();
        }
        // The old temp file is deleted before capture so the file read back in onActivityResult is
        // the new photo.
        File fileTemp = new File(Utils.getPicturesDir() + "/myPhoto/temp");
        if (fileTemp.exists()) {
            // 删除旧的临时文件
            fileTemp.delete();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 把File对象转换成Uri对象
            uri = FileProvider.getUriForFile(this, ShowSelfApp.getInstance().getPackageName() + ".fileprovider", fileTemp);
        } else {
            // 把File对象转换成Uri对象
            uri = Uri.fromFile(fileTemp);
        }
        // 设置Uri对象到Intent当中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 22222 is the code onActivityResult checks for a camera reply.
        startActivityForResult(intent, 22222);
    }

    public String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }

        }
        return path;
    }

    private void openGallery() {
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester(this);
        }
        // 必须要有读写文件的权限
        permissionRequester.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback() {
                    @Override
                    public void requestPermissionsSuccess() {
                        pickImageFromGallery();
                    }

                    @Override
                    public void requestPermissionsFail(String permission) {
                        PermissionDialog permissionDialog = new PermissionDialog(AlbumActivity.this);
                        permissionDialog.show(permission);
                    }
                });
    }

    private void pickImageFromGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The reply comes back under code 11111, and its Uri is resolved by getPathFromUri.
        startActivityForResult(photoPickerIntent, 11111);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back finishes the activity at once; the event is then still handed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
