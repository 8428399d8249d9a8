/*
 * Collects a name, an announcement and an icon image and submits them to create an army. Tapping
 * the icon asks for external storage permission, then opens the gallery with request code 1.
 * onActivityResult turns the chosen jpg or png into a data-URI string and shows the image. onClick
 * validates the inputs, copies them into armyName, announcement and iconData, and calls
 * submitCreate, which records a tracking event and posts the request. onCreateResult closes the
 * progress dialog and, on success, posts an UpdateArmyState event on EventBus and finishes.
 */
package com.alsania.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.callback.FileCallback;
import com.alsania.domain.CreateArmyParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.eventbus.UpdateArmyState;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionRequester;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.utils.Base64Util;
import com.alsania.utils.FileHelper;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.HashMap;

public class ArmyCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on each icon tap. onRequestPermissionsResult forwards results to it only once it
     * exists.
     */
    PermissionRequester permissionHelper;
    private LoginResultInfo loginInfo;
    private int screenWidth;
    private TextView titleView;
    private TextView closeView;
    private Button submitButton;
    private EditText nameEdit;
    private EditText announceEdit;
    private ImageView iconView;

    /**
     * Set only after onClick's checks pass. submitCreate reads these fields rather than the text
     * inputs.
     */
    private String armyName;
    private String announcement;
    private String iconData;
    /**
     * Icon string built as "data:image/jpg;" or "data:image/png;" followed by the Base64Util
     * output. It is null until an accepted image is picked, and null again after a rejected one.
     */
    private String iconDataUri;
    /**
     * True from a sent create request until onCreateResult, so repeated taps send only one
     * request.
     */
    private boolean submitting;

    /**
     * File of the accepted gallery image. onClick requires it as well as iconDataUri.
     */
    private File iconFile;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_army_create);
        submitting = false;
        init();
    }

    @Override
    public void init() {
        loginInfo = PrefsStore.loadLoginInfo(getApplicationContext());
        nameEdit = (EditText) findViewById(R.id.editText_army_create_name);
        announceEdit = (EditText) findViewById(R.id.editText_army_create_announce);
        submitButton = (Button) findViewById(R.id.button_army_submit);
        titleView = (TextView) findViewById(R.id.textView_army_title_center);
        closeView = (TextView) findViewById(R.id.textView_nav_left);
        iconView = (ImageView) findViewById(R.id.imageView_army_create_icon);

        titleView.setText(getResources().getString(R.string.army_create_title));
        submitButton.setText(getResources().getString(R.string.army_create_button));

        iconView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);


        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The progress dialog is shown on every call, including one made while a request is already in
     * flight and nothing new is sent. onCreateResult dismisses it. The uid is sent as a string,
     * and the tracked event carries the showid from PrefsStore's stored login info.
     */
    private void submitCreate() {
        Utils.showProgressDialog(this);
        if (!submitting) {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Army").withPage("Main")
                    .withAction("Create").withType(EventType.Click)
                    .withParam("showid", PrefsStore.getLoginInfo().getShowid()).build());
            submitting = true;
            RequestParams params = new RequestParams();
            params.put("announcement", announcement);
            params.put("name", armyName);
            params.put("uid", loginInfo.getUserId() + "");
            params.put("icon", iconData);
            String url = ApiClient.getInstance().buildUrl("v2/army/create");
            CreateArmyParser parser = new CreateArmyParser();
            BaseHttpRequest httpRequest = new BaseHttpRequest(url, params, parser, this);
            httpRequest.sendJson(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest request, Object result) {
                    HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                    onCreateResult(map);
                }
            });
        }
    }

    /**
     * Clears submitting and the dialog before the null check, so a failed request allows another
     * submit. A status equal to ApiEndpoints.pendingCount counts as success. Any other status
     * shows the server message and keeps the form open.
     */
    void onCreateResult(HashMap<Object, Object> map) {
        Utils.dismissProgress(this);
        submitting = false;
        if (map != null) {
            int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String msg = (String) map.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateArmyState());
                Utils.showToast(this, getResources().getString(R.string.army_create_succeed));
                finish();
            } else {
                Utils.showToast(this, msg);
            }
        }

    }

    /**
     * Checks one UTF-16 char against four Unicode blocks, including halfwidth and fullwidth forms.
     * So fullwidth 'Ａ' passes while ASCII 'A' does not. Characters outside the Basic Multilingual
     * Plane arrive as surrogate chars, which belong to none of these blocks and fail.
     */
    public boolean isCjkChar(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;

    }

    /**
     * True only when every char passes isCjkChar. An empty string returns true, and onClick
     * rejects an empty name before calling this. Example: a name containing one ASCII space fails.
     */
    public boolean isAllCjk(String value) {
        char[] cs = value.toCharArray();
        for (int i = 0; i < value.length(); i++) {
            char temp = cs[i];
            if (!isCjkChar(temp)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null until the icon is first tapped, so results that arrive earlier go only to the
        // superclass.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the gallery pick started by requestPermissions, and 111 reads a
        // cropped image from a fixed path. Other codes and non-OK results fall through to the
        // superclass.
        if (resultCode == RESULT_OK && requestCode == 1) {
            final Uri uri = data.getData();
            if (uri == null) {
                Utils.showToastResId(this, R.string.network_get_photo_fail);
                return;
            }
            // The picked path is resolved from the Uri and loaded through a callback. The icon
            // fields are set only inside onFileReady.
            Utils.loadPickedImage(this, FileHelper.resolveUriPath(this, uri), new FileCallback() {
                @Override
                public void onFileReady(File file) {
                    try {
                        // Only the end of the file name is checked. "a.jpg" gets the jpg prefix
                        // and "a.png" the png prefix. "a.jpeg" ends in "jpeg", so it is rejected
                        // and both icon fields are cleared.
                        if (file.getName().endsWith("jpg")) {
                            iconFile = file;
                            iconDataUri = "data:image/jpg;" + Base64Util.encodeToBase64(file.getPath());
                            Bitmap bt = BitmapFactory.decodeFile(file.getPath());
                            iconView.setImageBitmap(bt);
                        } else if (file.getName().endsWith("png")) {
                            iconFile = file;
                            iconDataUri = "data:image/png;" + Base64Util.encodeToBase64(file.getPath());
                            Bitmap bt = BitmapFactory.decodeFile(file.getPath());
                            iconView.setImageBitmap(bt);
                        } else {
                            Utils.showToast(ArmyCreateActivity.this, getResources().getString(R.string.army_create_icon_fotmat_error));
                            iconDataUri = null;
                            iconFile = null;
                        }

                    } catch (Exception e) {
                        // Any exception is only printed, and fields assigned before it keep their
                        // new values.
                        e.printStackTrace();
                    }

                }
            });
            return;
        } else if (resultCode == RESULT_OK && requestCode == 111) {
            try {
                // This branch reads the fixed crop path and sets only iconDataUri. iconFile keeps
                // its earlier value, and onClick still needs it to be non-null.
                File file = FileHelper.loadCroppedFile(this, Utils.getStorageDir() + "/myPhoto/croptemp", -1);
                if (file.getName().endsWith("jpg")) {
                    iconDataUri = "data:image/jpg;" + Base64Util.encodeToBase64(Utils.getStorageDir() + "/myPhoto/croptemp");
                    Bitmap bt = BitmapFactory.decodeFile(Utils.getStorageDir() + "/myPhoto/croptemp");
                    iconView.setImageBitmap(bt);
                } else if (file.getName().endsWith("png")) {
                    iconDataUri = "data:image/png;" + Base64Util.encodeToBase64(Utils.getStorageDir() + "/myPhoto/croptemp");
                    Bitmap bt = BitmapFactory.decodeFile(Utils.getStorageDir() + "/myPhoto/croptemp");
                    iconView.setImageBitmap(bt);
                } else {
                    Utils.showToast(this, getResources().getString(R.string.army_create_icon_fotmat_error));
                    iconDataUri = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE. On grant it opens the gallery with request code 1, which
     * onActivityResult matches. A denial does nothing.
     */
    private void requestPermissions() {
        permissionHelper = new PermissionRequester(ArmyCreateActivity.this);
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionHelper.requestPermissions(permissions, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                Utils.pickImageFromGallery(ArmyCreateActivity.this, 1);
            }

            @Override
            public void requestPermissionsFail(String permission) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_army_submit: {
                String name = nameEdit.getText().toString();
                String announce = announceEdit.getText().toString();
                // Checks run in this order: announcement present, name present, name all CJK, icon
                // chosen. The first failing check shows its toast and stops.
                if (TextUtils.isEmpty(announce)) {
                    Utils.showToast(this, getResources().getString(R.string.army_create_noannount));
                    return;
                }
                if (!TextUtils.isEmpty(name)) {
                    if (isAllCjk(name)) {
                        if (iconDataUri != null && iconFile != null) {
                            armyName = name;
                            announcement = announce;
                            iconData = iconDataUri;
                            submitCreate();
                        } else {
                            Utils.showToast(this, getResources().getString(R.string.army_create_noav));
                        }
                    } else {
                        Utils.showToast(this, getResources().getString(R.string.army_create_notext));
                        // A name that fails the CJK check is wiped from the field.
                        nameEdit.setText("");
                    }

                } else {
                    Utils.showToast(this, getResources().getString(R.string.army_create_noname));
                }
            }
            break;
            case R.id.textView_nav_left:
                // Hides the keyboard before closing the screen.
                Utils.hideKeyboard(this);
                finish();
                break;
            case R.id.imageView_army_create_icon: {
                requestPermissions();
            }
            break;
        }

    }

    @Override
    public void refresh(Object... params) {

    }


}
