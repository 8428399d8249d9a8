/*
 * Camera capture screen built on the legacy android.hardware.Camera API. It previews on a
 * SurfaceView, captures after autofocus, picks from the gallery, switches between back and front
 * cameras, and cycles a flash mode saved in SharedPreferences. The "classname" extra is mapped to
 * sourceType, which decides whether results return to the caller through setResult or continue to
 * PictureAcitivityPreview. The camera is held only between resume and pause: the first onResume
 * only registers a SurfaceHolderCallback, later ones open and configure the camera directly, and
 * onPause releases any held camera. Captured bytes go to processPicture, which saves them on a
 * worker thread.
 */
package com.alsania.ui.takepicture;

import com.alsania.ui.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alsania.ui.BaseActivity;
import com.alsania.utils.Logger;
import com.alsania.utils.PhotoFiles;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class TakePictureActivity extends BaseActivity implements View.OnClickListener, Camera.AutoFocusCallback {
    /**
     * 是否为前置摄像头
     */
    boolean isFrontCamera = false;
    /**
     * SharedPreferences文件名
     */
    private static final String sharedPreferencesName = "picture";
    /**
     * 闪光灯类型key
     */
    private static final String flashKeyType = "flash_type";
    /**
     * Null when no camera is held. onPause releases and clears it, and switchCamera replaces it.
     */
    Camera camera;
    private Intent intent;
    private ImageView pickButton, finishButton, captureButton, switchButton, flashButton;
    /**
     * Read by the camera key when sourceType is 1. While it is null, that key press does nothing.
     */
    File photoFile;
    /**
     * 是否锁定闪光灯
     */
    private boolean flashLocked = false;
    private SurfaceView previewSurface;
    SurfaceHolder surfaceHolder;
    /**
     * True until the first onPause. While true, onResume only registers a SurfaceHolderCallback;
     * once false, onResume opens and configures the camera itself.
     */
    boolean surfaceCallbackPending = true;
    /**
     * Cached camera parameters. configureCamera reloads them from the camera each time, while
     * setFlashMode loads them only when the cache is still null.
     */
    private Camera.Parameters cameraParameters;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * 闪光灯类型
     */
    private int flashType;
    /**
     * 点击闪光灯按钮的时间
     */
    private long flashTapTime;
    /**
     * 闪光灯类型三种为 关灯（value=0）,开灯（value=1）,自动（value=2）
     */
    private final int OFF = 0, ON = 1, AUTO = 2;
    /**
     * Recycled and cleared in onPause.
     */
    private Bitmap lastBitmap;
    /**
     * 点击切换摄像头按钮的时间
     */
    private long switchTime;
    /**
     * 最后一次点击切换摄像头按钮的时间,用来限制点击速率
     */
    private long lastSwitchTime;
    /**
     * 切换摄像头是否可用
     */
    private boolean switchReady = true;
    /**
     * 点击闪光灯时间限制
     */
    private long lastFlashTime;
    /**
     * Display width in pixels, read once in onCreate.
     */
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init() looks up its views. super.onCreate runs last, after
        // the views and listeners exist.
        setContentView(R.layout.takepicture_layout);
        intent = getIntent();
        String className = intent.getStringExtra("classname");
        Logger.log("TakePictureActivity", "className = " + className);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // takepicture：0，putVideo：1，ActvyPersonActivity:2,ApplyActivity:3,
        if (!TextUtils.isEmpty(className)) {
            if ("PutvideoActivity".equals(className)) {
                sourceType = 1;
            } else if ("ActvyPersonActivity".equals(className)) {
                sourceType = 2;
            } else if ("ApplyActivity".equals(className)) {
                sourceType = 3;
            }
        }
        preferences = getSharedPreferences(sharedPreferencesName, MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // With no saved value, the flash starts in AUTO (2).
        flashType = preferences.getInt(flashKeyType, 2);
        Logger.log("TakePictureActivity", "flashType = " + flashType);
        // 初始化，包括获取界面，注册事件
        init();
        super.onCreate(savedInstanceState);
    }

    /**
     * Also sent to PictureAcitivityPreview as the "isPutvideo" extra after a gallery pick.
     */
    int sourceType = 0;

    @Override
    public void init() {
        previewSurface = (SurfaceView) findViewById(R.id.cameraPreview);
        finishButton = (ImageView) findViewById(R.id.button_takepicture_back);
        captureButton = (ImageView) findViewById(R.id.button_takepicture_capture);
        pickButton = (ImageView) findViewById(R.id.button_takepicture_pick);
        switchButton = (ImageView) findViewById(R.id.button_takepicture_switchcamera);
        flashButton = (ImageView) findViewById(R.id.button_takepicture_flash);
        // A stored value outside 0..2 leaves the button background as the layout set it.
        switch (flashType) {
            case 0:
                flashButton.setBackgroundResource(R.drawable.takepicture_selector_flashoff);
                break;
            case 1:
                flashButton.setBackgroundResource(R.drawable.takepicture_selector_flashon);
                break;
            case 2:
                flashButton.setBackgroundResource(R.drawable.takepicture_selector_flashauto);
                break;
        }
        finishButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 is passed straight through: its data becomes this activity's result and the
        // screen closes.
        if (resultCode == RESULT_OK && requestCode == 2) {
            this.setResult(RESULT_OK, data);
            finish();
        }
        // Request 11 is the gallery pick started from the pick button.
        if (resultCode == RESULT_OK && requestCode == 11) {
            Uri uri = data.getData();
            // A picker that returns no URI shows a toast and returns early, so
            // super.onActivityResult is skipped in this case.
            if (uri == null) {
                Utils.showToastResId(this.getApplicationContext(), R.string.dialog_text_no_photo_selected);
                return;
            }
            // The picked image is written out as a rotated copy, and that copy's path is what the
            // preview screen receives.
            File temp = PhotoFiles.saveRotatedPhoto(this, PhotoFiles.getImagePathFromUri(uri, this), -1);
            // putvideo页面的拍摄封面
            if (sourceType == 1) {
                // The cover flow crops the original URI rather than the rotated copy.
                Utils.cropImage(this, uri, 1, 1);
            } else {
                // Any exception here is logged and shown as a toast, and the activity stays open.
                try {
                    Intent tt = new Intent(getApplicationContext(), PictureAcitivityPreview.class);
                    tt.putExtra("isPutvideo", sourceType);
                    tt.putExtra("picPath", temp.getAbsolutePath());
                    startActivity(tt);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToastResId(this.getApplicationContext(), R.string.dialog_text_no_photo_selected);
                }
            }
        }
        // On success, request 111 makes a rotated copy of the fixed croptemp file in the external
        // storage /myPhoto folder and returns the copy's path with result code 111.
        if (resultCode == RESULT_OK && requestCode == 111) {
            try {
                File f = PhotoFiles.saveRotatedPhoto(this, Environment.getExternalStorageDirectory() + "/myPhoto/croptemp", -1);
                Intent tt = new Intent();
                tt.putExtra("picPath", f.getAbsolutePath());
                setResult(111, tt);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every result on request 111. So a cancelled crop, or one whose save above
        // threw, still closes this screen and hands back the crop's result code and data.
        if (requestCode == 111) {
            this.setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Applies to every button, so a quick second tap is dropped before the switch.
        if (Utils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.button_takepicture_back:
                finish();
                break;
            case R.id.button_takepicture_capture:
                // 点击拍照时，按钮不能再点击
                captureButton.setClickable(false);
                if (camera != null) {
                    // 锁定拍照按钮上下左右的几个按钮
                    finishButton.setEnabled(false);
                    pickButton.setEnabled(false);
                    switchButton.setEnabled(false);
                    flashButton.setEnabled(false);
                    // 自动对焦，然后拍照
                    camera.autoFocus(new FocusTrigger(this));
                }
                break;
            case R.id.button_takepicture_pick:
                // 从图库选择照片
                Intent picturePicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The result arrives in onActivityResult under request 11.
                startActivityForResult(picturePicker, 11);
                break;
            case R.id.button_takepicture_switchcamera:
                switchTime = System.currentTimeMillis();
                // A tap is ignored only when an earlier switch has run and 3000 ms or less have
                // passed since it. For example, after an accepted switch at t=10000, a tap at
                // 12500 is 2500 ms later and ignored, while one at 13100 goes through. The first
                // tap always passes because switchReady starts true.
                long timeDifferenceP = switchTime - lastSwitchTime;
                // 点击过快时忽略
                if (!switchReady && timeDifferenceP <= 3000) {
                } else {
                    // 切换前后摄像头
                    Logger.log("TakePictureActivity", "摄像头转换");
                    lastSwitchTime = System.currentTimeMillis();
                    switchReady = false;
                    try {
                        // Build.VERSION_CODES.GINGERBREAD and Camera.getNumberOfCameras are looked
                        // up by reflection at run time. Below that API level, a toast says
                        // switching is unavailable.
                        Field field = Class.forName("android.os.Build$VERSION_CODES").getDeclaredField("GINGERBREAD");
                        field.setAccessible(true);
                        int gingerbread_flag = ((Integer) field.get(null)).intValue();
                        if (android.os.Build.VERSION.SDK_INT >= gingerbread_flag) {
                            Method method_getNumberOfCameras = Class.forName("android.hardware.Camera").getDeclaredMethod("getNumberOfCameras", (Class[]) null);
                            int cameraCount = (Integer) method_getNumberOfCameras.invoke(null, (Object[]) null);
                            // A device reporting exactly one camera gets a toast and no switch.
                            if (cameraCount == 1) {
                                Toast.makeText(TakePictureActivity.this, R.string.failed_to_swich_camera, Toast.LENGTH_SHORT).show();
                            } else {
                                // switchCamera runs before the flag flips. When it throws because
                                // no front camera opened, the catch below skips the flip and the
                                // flash button keeps its back-camera state.
                                switchCamera((!isFrontCamera));
                                isFrontCamera = (!isFrontCamera); // 标记摄像头状态
                                if (isFrontCamera) {
                                    flashButton.setVisibility(View.GONE);
                                } else {
                                    flashButton.setVisibility(View.VISIBLE);
                                    // Returning to the back camera resets the camera's flash to
                                    // AUTO without writing that to preferences.
                                    flashButton.setBackgroundResource(R.drawable.takepicture_selector_flashauto);// 默认后置摄像头为自动模式
                                    flashType = 2;
                                    setFlashMode(flashType);
                                }
                                if (flashLocked && isFrontCamera) {
                                    setFlashMode(OFF);
                                    flashLocked = false;
                                }
                            }
                        } else {
                            Toast.makeText(TakePictureActivity.this, R.string.unable_to_swich_camera, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception exception) {
                        // Reflection failures and the switchCamera exception are only logged. The
                        // throttle stays armed because lastSwitchTime and switchReady were already
                        // set.
                        exception.printStackTrace();
                    }
                }
                break;
            case R.id.button_takepicture_flash:
                flashTapTime = System.currentTimeMillis();
                long flashTime = flashTapTime - lastFlashTime;
                // A tap counts only on the back camera, with flash unlocked, and more than 500 ms
                // after the last accepted tap. Each accepted tap moves OFF to AUTO, AUTO to ON and
                // ON to OFF, applies the mode and commits it so the next launch starts from it.
                // From the default AUTO, three taps give ON, OFF, then AUTO again.
                if (!flashLocked && !isFrontCamera && flashTime > 500) {
                    lastFlashTime = System.currentTimeMillis();
                    switch (flashType) {
                        case OFF:// 关灯切到自动
                            flashButton.setBackgroundResource(R.drawable.takepicture_selector_flashauto);
                            flashType = AUTO;
                            setFlashMode(flashType);
                            preferencesEditor.putInt(flashKeyType, flashType);
                            preferencesEditor.commit();
                            break;
                        case ON:// 开灯切到关灯
                            flashButton.setBackgroundResource(R.drawable.takepicture_selector_flashoff);
                            flashType = OFF;
                            setFlashMode(flashType);
                            preferencesEditor.putInt(flashKeyType, flashType);
                            preferencesEditor.commit();
                            break;
                        case AUTO://自动切到开灯
                            flashButton.setBackgroundResource(R.drawable.takepicture_selector_flashon);
                            flashType = ON;
                            setFlashMode(flashType);
                            preferencesEditor.putInt(flashKeyType, flashType);
                            preferencesEditor.commit();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK and CAMERA fall through to the repeat check below; every other key goes straight to
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;
            case KeyEvent.KEYCODE_CAMERA:
                // For sourceType 1, the camera key returns the photo already in photoFile to the
                // caller with result code 111 instead of taking a new one.
                if (sourceType == 1) {
                    if (photoFile == null) {
                        break;
                    }
                    Intent it = new Intent();
                    it.putExtra("picPath", photoFile.getAbsolutePath());
                    // 按下拍照键时，返回上一个界面
                    setResult(111, it);
                    finish();
                    break;
                }
                // Focus and capture start only on the first press (repeat count 0), so holding the
                // key does not start a new focus on each repeat.
                if (camera != null && event.getRepeatCount() == 0) {
                    camera.autoFocus(new AutoFocusCaptureCallback(this));
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // A held BACK or CAMERA key reaches repeat count 1 once, so the quit dialog opens a single
        // time per hold.
        if (event.getRepeatCount() == 1) {
            showQuitDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the quit confirmation: the positive button finishes the activity through
     * ExitDialogListener, and the negative one leaves it open.
     */
    private void showQuitDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.select_from_camera).setMessage(R.string.exit_camera).setPositiveButton(R.string.ok,
                new ExitDialogListener(this)).setNegativeButton(R.string.button_alert_dialog_cancel,
                new CancelCameraDialogListener(this)).create().show();
    }

    @Override
    protected void onResume() {
        SurfaceHolder holder = previewSurface.getHolder();
        surfaceHolder = holder;
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);
        if (surfaceCallbackPending) {
            holder.addCallback(new SurfaceHolderCallback(this));
        }
        if (!surfaceCallbackPending) {
            // Camera.open() in openCamera opens the back camera, so after a pause the front-camera
            // flag is reset and the flash button is shown again.
            isFrontCamera = false;
            flashButton.setVisibility(View.VISIBLE);
            openCamera(holder);
            // Runs after openCamera. If opening failed, camera is null and configuration is
            // skipped.
            configureCamera(holder);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared so the next onResume opens the camera directly instead of registering another
        // callback.
        surfaceCallbackPending = false;
        // Releasing the camera here and clearing the field lets openCamera open it again on
        // resume.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (lastBitmap != null) {
            lastBitmap.recycle();
            lastBitmap = null;
        }
        super.onPause();
    }

    /**
     * 打开照相机
     *
     * @param holder
     */
    void openCamera(SurfaceHolder holder) {
        // Does nothing when a camera is already held. Camera.open() returns null on a device
        // without a back camera, so the next line then throws. Any failure lands in the catch,
        // which releases a half-opened camera and leaves the field null.
        try {
            if (camera == null) {
                camera = Camera.open();
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            e.printStackTrace();
        }
    }

    /**
     * 设置闪光灯模式
     * 有三种模式 关灯（OFF）,开灯（ON）,自动（AUTO）
     *
     * @param type
     */
    public void setFlashMode(int type) {
        // Parameters are fetched only on first use. Any type other than ON or AUTO selects
        // FLASH_MODE_OFF.
        if (camera != null) {
            if (cameraParameters == null) {
                cameraParameters = camera.getParameters();
            }
            if (type == ON) {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            } else if (type == AUTO) {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            } else {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(cameraParameters);
        }
    }

    /**
     * Reloads parameters from the current camera, requests JPEG at quality 100 and reapplies the
     * saved flash mode.
     */
    final void configureCamera(SurfaceHolder holder) {
        if (camera != null) {
            cameraParameters = camera.getParameters();
            cameraParameters.setPictureFormat(PixelFormat.JPEG);
            cameraParameters.setJpegQuality(100);
            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // On KITKAT and below, the picture size is set to the display size with width and
            // height swapped. For example, a 1080x1920 display asks for 1920x1080.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                cameraParameters.setPictureSize(height, width);
            }
            switch (flashType) {
                case OFF:
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    break;
                case ON:
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    break;
                case AUTO:
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    break;
            }
            // If the camera rejects the parameters, the error is logged and the cache is reloaded
            // from the camera, so setFlashMode later starts from values the camera accepted.
            try {
                camera.setParameters(cameraParameters);
            } catch (Exception exception) {
                exception.printStackTrace();
                cameraParameters = camera.getParameters();
            }
        }
    }

    /**
     * Shows a progress dialog, then saves the bytes through PhotoSaver on a new thread so the file
     * write stays off the UI thread.
     */
    public void processPicture(byte[] picture) {
        Utils.showProgressDialog(this);
        Thread saveThread = new Thread(new PhotoSaver(this, picture));
        saveThread.start();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * 点击摄像头切换按钮时，切换摄像头，并重新打开摄像头，去预览
     * 参数 cameraType 用来标记前后摄像头，如果 cameraType = true ，打开前摄像头，否则，打开后摄像头
     *
     * @param cameraType
     */
    public void switchCamera(boolean cameraType) {
        int index = 0;
        // The current camera is released first so the next one can be opened.
        if (camera != null) {
            camera.stopPreview();//让相机停止预览
            camera.release();//释放资源
            camera = null;
        }
        // For the front camera, each index is checked by reflection through getCameraInfo, and the
        // one whose facing equals CAMERA_FACING_FRONT is opened. These static methods ignore the
        // receiver passed to invoke.
        if (cameraType) {
            try {
                Field field = Class.forName("android.os.Build$VERSION_CODES").getDeclaredField("GINGERBREAD");
                field.setAccessible(true);
                int gingerbreadFlag = ((Integer) field.get(null)).intValue();
                if (Build.VERSION.SDK_INT >= gingerbreadFlag) {
                    //通过反射机制获取系统隐藏的android.hardware.Camera的内部类
                    Method method = Class.forName("android.hardware.Camera").getDeclaredMethod("getNumberOfCameras", (Class[]) null);
                    int cameraCount = ((Integer) method.invoke(null, (Object[]) null)).intValue();
                    for (index = 0; index < cameraCount; index++) {
                        Object cameraInfo = Class.forName("android.hardware.Camera$CameraInfo").newInstance();
                        method = Class.forName("android.hardware.Camera").getDeclaredMethod("getCameraInfo", new Class[]{int.class, Class.forName("android.hardware.Camera$CameraInfo")});
                        method.setAccessible(true);
                        method.invoke(camera, new Object[]{index, cameraInfo});
                        Field facing = Class.forName("android.hardware.Camera$CameraInfo").getDeclaredField("facing");
                        Field frontFacingField = Class.forName("android.hardware.Camera$CameraInfo").getDeclaredField("CAMERA_FACING_FRONT");
                        Field backFacingField = Class.forName("android.hardware.Camera$CameraInfo").getDeclaredField("CAMERA_FACING_BACK");
                        facing.setAccessible(true);
                        int nowFacing = ((Integer) facing.get(cameraInfo)).intValue();
                        if (nowFacing == ((Integer) frontFacingField.get(null)).intValue()) {
                            method = Class.forName("android.hardware.Camera").getDeclaredMethod("open", new Class[]{int.class});
                            camera = ((Camera) method.invoke(camera, new Object[]{new Integer(index)}));
                            //获取前置相机支持的分辨率
                            List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
                            // The last supported preview size and the full list are only logged;
                            // no size is applied.
                            Camera.Size bestSize = sizes.get(sizes.size() - 1);
                            Logger.log("nowvideo", "mWidth = " + bestSize.width + "mHeigh = " + bestSize.height);
                            for (Camera.Size list : sizes) {
                                if (list != null) {
                                    Logger.log("myVideo", "weith = " + list.width + "heith = " + list.height);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (camera == null) {
                // No front camera could be opened: the back camera is reopened and the caller keeps its flag.
                openCamera(surfaceHolder);
                throw new IllegalStateException("front camera unavailable");
            }
        } else {
            // Camera.open() with no index opens the first back-facing camera.
            if (camera == null) {
                camera = Camera.open();
            }
        }
        camera.setDisplayOrientation(90);
        // 打开切换后的摄像头
        try {
            // A failure to attach the surface is logged, and the preview is started anyway.
            camera.setPreviewDisplay(surfaceHolder);//通过surfaceview显示取景画面
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void refresh(Object... params) {
    }
}
