/*
 * Requests Android runtime permissions for an Activity and shows a tip dialog at the top of the
 * screen while the system prompt is up. requestPermissions or requestPermissionsFromFragment first
 * drops the permissions already granted. If none are missing, it reports success right away;
 * otherwise it builds the tip text with setPermissionTips, shows it and sends the request with
 * code 10000. The host must forward its onRequestPermissionsResult here, which reports to the
 * stored callback and dismisses the tip. The callback, title, message and tipDialog fields are
 * overwritten by each request, so one request should finish before the next starts.
 */
package com.alsania.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsania.view.PopupDialog;
import com.sjmedia.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 权限管理类
 */
public class PermissionRequester {
    private Activity activity;
    private PermissionCallback callback;
    /**
     * Maps a permission name to the note used in a failure message; it holds five entries, filled
     * in the constructor.
     */
    private final HashMap<Object, Object> permissionNotes;

    /**
     * title and message are set by setPermissionTips and read when the tip is shown.
     */
    private String title = "";
    private String message = "";
    /**
     * The most recently shown tip; each showPermissionTip replaces the reference, and it is
     * dismissed when a result arrives or when nothing needs requesting.
     */
    private PopupDialog tipDialog;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
        permissionNotes = new HashMap<>();
        permissionNotes.put(Manifest.permission.READ_PHONE_STATE, this.activity.getString(R.string.phone_permission_note));
        permissionNotes.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, this.activity.getString(R.string.storage_permission_note));
        permissionNotes.put(Manifest.permission.RECORD_AUDIO, this.activity.getString(R.string.record_permission_note));
        permissionNotes.put(Manifest.permission.CAMERA, this.activity.getString(R.string.camera_permission_note));
        permissionNotes.put(Manifest.permission.REQUEST_INSTALL_PACKAGES, this.activity.getString(com.alsania.ui.R.string.install_package_permission_note));
    }

    /**
     * 权限提示
     *
     * @param context 上下文
     * @param title   标题
     * @param content 内容
     */
    public void showPermissionTip(Context context, final String title, final String content) {
        // A new dialog is built on every call from the tip layout, filled with the given title and
        // content.
        tipDialog = new PopupDialog();
        View viewDialog = View.inflate(context, com.alsania.ui.R.layout.layout_permission_tip, null);
        TextView tvTitle = (TextView) viewDialog.findViewById(com.sobot.chat.R.id.tv_title);
        tvTitle.setText(title);
        TextView tvContent = (TextView) viewDialog.findViewById(com.alsania.ui.R.id.tv_content);
        tvContent.setText(content);
        // Shown full width and wrap height, anchored to the top of the screen.
        tipDialog.showDialog(context, viewDialog, 1f, Gravity.TOP, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, com.alsania.ui.R.style.upload_dialog);
    }

    /**
     * 权限申请
     *
     * @param permissions 权限
     * @param callback    回调接口类
     */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        // A null result, meaning everything is granted or the device is below API 23, goes to the
        // success branch.
        String[] deniedpermissions = PermissionUtils.filterDeniedPermissions(activity, permissions);
        if (deniedpermissions != null && deniedpermissions.length > 0) {
            setPermissionTips(deniedpermissions);
            showPermissionTip(activity, title, message);
            // The tip is shown before the system prompt; request code 10000 is what
            // onRequestPermissionsResult matches.
            PermissionUtils.requestPermissions(activity, deniedpermissions, 10000);
        } else {
            // Success is reported synchronously, and any tip left from an earlier call is closed.
            this.callback.requestPermissionsSuccess();
            if (tipDialog != null) {
                tipDialog.dismiss();
            }
        }
    }

    /**
     * 权限申请
     *
     * @param permissions 权限
     * @param callback    回调接口类
     */
    public void requestPermissionsFromFragment(Fragment fragment,String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        // The check and the tip still use the activity; only the request goes through the
        // fragment, so the fragment's result callback must forward to onRequestPermissionsResult.
        String[] deniedpermissions = PermissionUtils.filterDeniedPermissions(activity, permissions);
        if (deniedpermissions != null && deniedpermissions.length > 0) {
            setPermissionTips(deniedpermissions);
            showPermissionTip(activity, title, message);
            PermissionUtils.requestPermissionsFromFragment(fragment,deniedpermissions, 10000);
        } else {
            this.callback.requestPermissionsSuccess();
            if (tipDialog != null) {
                tipDialog.dismiss();
            }
        }
    }

    /**
     * 判断摄像头是否可用
     *
     * @return true 可用, false 不可用
     */
    public boolean isCameraAvailable() {
        boolean result = true;
        Camera mCamera;
        try {
            // Opens and immediately releases the camera; any exception, including a null from open
            // on a device without a back camera, makes the result false.
            mCamera = Camera.open();
            mCamera.release();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 判断录音机是否可用
     *
     * @return true 可用, false 不可用
     */
    public boolean isAudioRecordAvailable() {
        boolean result = false;
        try {
            // Probes the microphone at 22050 Hz, mono, 16-bit PCM, with the minimum buffer size.
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT));
            audioRecord.startRecording();
            // State 1 is RECORDSTATE_STOPPED, meaning recording did not start; any other state
            // counts as available, and the recorder is then stopped and released.
            if (audioRecord.getRecordingState() != 1) {
                audioRecord.stop();
                audioRecord.release();
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returns true only for this class's request code, so the caller can tell the result was
        // handled here.
        if (requestCode == 10000) {
            StringBuilder refuseMsg = new StringBuilder();
            boolean allGranted = true;
            // Collects the note of each denied permission followed by a comma; for example,
            // [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] fails with the record note
            // plus ",".
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    refuseMsg.append(permissionNotes.get(permissions[i]) + ",");
                }
            }
            if (allGranted) {
                callback.requestPermissionsSuccess();
            } else {
                String s = refuseMsg.toString();
                callback.requestPermissionsFail(s);
            }
            // The tip is closed whether the request succeeded or failed.
            if (tipDialog != null) {
                tipDialog.dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * 根据申请的权限拼凑提示语
     *
     * @param permissions 权限
     */
    public void setPermissionTips(String[] permissions) {
        // Null or empty input leaves title and message as an earlier call set them.
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        List<String> mPermissions = Arrays.asList(permissions);
        // With several permissions the title is fixed, and the message joins the parts in the
        // order camera, audio, storage, phone, whatever the input order; for example,
        // [READ_PHONE_STATE, CAMERA] gives the camera part, then the phone part.
        if (permissions.length > 1) {
            StringBuilder sb = new StringBuilder();
            if (mPermissions.contains(Manifest.permission.CAMERA)) {
                sb.append(activity.getString(com.alsania.ui.R.string.record_normal_text_carmer));
            }
            if (mPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
                sb.append(activity.getString(com.alsania.ui.R.string.record_normal_text_record));
            }
            // Read and write storage share one part.
            if (mPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || mPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                sb.append(activity.getString(com.alsania.ui.R.string.record_normal_text_photo));
            }
            if (mPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                sb.append(activity.getString(com.alsania.ui.R.string.record_normal_text_phone));
            }
            title = activity.getString(com.alsania.ui.R.string.record_normal_text);
            message = sb.toString();
        } else {
            // With one permission the first matching branch wins; a permission that matches none,
            // such as REQUEST_INSTALL_PACKAGES, keeps the previous title and message.
            if (mPermissions.contains(Manifest.permission.CAMERA)) {
                title = activity.getString(com.alsania.ui.R.string.carmer_permission_title);
                message = activity.getString(com.alsania.ui.R.string.carmer_permission_text);
            } else if (mPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || mPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                title = activity.getString(com.alsania.ui.R.string.photo_permission_title);
                message = activity.getString(com.alsania.ui.R.string.photo_permission_text);
            } else if (mPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                title = activity.getString(com.alsania.ui.R.string.phone_permission_title);
                message = activity.getString(com.alsania.ui.R.string.phone_permission_text);
            } else if (mPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
                title = activity.getString(com.alsania.ui.R.string.record_permission_title);
                message = activity.getString(com.alsania.ui.R.string.record_permission_text);
            }
        }
    }
}
