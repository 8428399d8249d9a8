/*
 * Lets the user edit an army's name and icon on the army-creation layout, with the announcement
 * row and tip text hidden. Tapping the icon asks for storage permission and then opens the
 * gallery. The picked or cropped jpg or png is shown and kept as a data-prefixed Base64 string.
 * Saving requires a name made only of CJK characters and a chosen icon, then sends the name, icon,
 * army id and user id to v2/army/update. On success an UpdateArmyState event is posted and the
 * screen closes. The submitting flag allows only one update request at a time.
 */
package com.alsania.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.alsania.utils.Base64Util;
import com.alsania.utils.FileHelper;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;

/**
 * 编辑团信息
 */
public class ArmySetInfoActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleCenterView,cancelView,tipView;//tipView底部提示文字
    private RelativeLayout announceLayout;//默认不需要

    private ImageView iconView;
    private EditText nameEdit;
    private Button submitButton;//保存修改

    /**
     * Set when a request is sent and cleared in handleUpdateResult, so repeated taps on save do
     * nothing while a request is in flight.
     */
    private boolean submitting;
    private LoginResultInfo loginInfo;
    /**
     * Copied from iconBase64 only at the moment a validated submit starts.
     */
    private String iconData;//接口需要传递的数据
    /**
     * Set by a successful jpg or png pick and reset to null for any other file type, which blocks
     * saving.
     */
    private String iconBase64;//头像base64s数据
    private String armyName;//填写的军团名字

    private int screenWidth;
    private int armyId;//军团id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_army_create);
        submitting = false;
        init();
    }

    @Override
    public void init() {
        // The id defaults to 0 when the "jid" extra is absent and is sent as "aid".
        armyId = getIntent().getIntExtra("jid",0);
        loginInfo = PrefsStore.loadLoginInfo(getApplicationContext());

        nameEdit = (EditText) findViewById(R.id.edittext_army_name);
        submitButton = (Button) findViewById(R.id.btn_create);
        announceLayout = (RelativeLayout) findViewById(R.id.rl_announce);
        tipView = (TextView) findViewById(R.id.tv_tip);
        titleCenterView = (TextView) findViewById(R.id.textView_army_title_center);
        cancelView = (TextView) findViewById(R.id.imageView_army_back_title_left25);

        iconView = (ImageView) findViewById(R.id.imageView_army_create_icon);

        titleCenterView.setText(getResources().getString(R.string.army_setinfo_title));
        submitButton.setText(getResources().getString(R.string.army_setinfo_button));

        iconView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The shared layout's announcement row and tip text are hidden on this edit screen.
        announceLayout.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);

    }

    //提交修改后的信息
    private void submitUpdate(){
        if (!submitting) {
            Utils.showProgressDialog(this);
            submitting = true;

            RequestParams params = new RequestParams();
            params.put("icon", iconData);
            params.put("aid", armyId);
            params.put("name",armyName);
            // The user id is sent as a string, while the army id goes as an int.
            params.put("uid", "" + loginInfo.getUserId());
            String url = ApiClient.getInstance().buildUrl("v2/army/update");
            CreateArmyParser parser = new CreateArmyParser();
            BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
            request.sendJson(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest request, Object result) {
                    HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                    handleUpdateResult(map);
                }
            });
        }
    }

    private void handleUpdateResult(HashMap<Object,Object> map){
        // The flag and the progress dialog are cleared before checking the map, so a null result
        // or an error status lets the user try again.
        submitting = false;
        Utils.dismissProgress(this);
        if (map != null) {
            int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (status == ApiEndpoints.pendingCount) {
                // Subscribers on the default EventBus learn of the change before this screen
                // closes.
                EventBus.getDefault().post(new UpdateArmyState());
                Utils.showToast(this, getResources().getString(R.string.change_success));
                finish();
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    // 根据Unicode编码判断中文汉字和符号
    public boolean isCjkChar(char c) {
        // Full-width forms are also accepted. Example: '龙' and 'Ａ' (full-width A) pass, while an
        // ASCII 'A', a digit or a space fail.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    //判断传进来的内容是否是中文
    public boolean isChineseText(String text) {
        // An empty string returns true here, which is why onClick checks for emptiness before
        // calling this method.
        char[] chars = text.toCharArray();
        for (int i = 0; i < text.length(); i++) {
            char ch = chars[i];
            if (!isCjkChar(ch)) {
                return false;
            }
        }
        return true;
    }

    private PermissionRequester permissionRequester;

    private void requestIconPermission() {
        // The requester is created once and kept, so onRequestPermissionsResult can forward the
        // result to the same instance that made the request.
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester(this);
        }
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionRequester.requestPermissions(permissions, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                // Request code 1 is the one onActivityResult treats as a gallery pick.
                Utils.pickImageFromGallery(ArmySetInfoActivity.this,1);
            }

            @Override
            public void requestPermissionsFail(String permissionName) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequester != null) {
            // The requester handles the result; the gallery is opened from its success callback,
            // not here.
            boolean result = permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (result) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is a gallery pick delivered through a Uri, while code 111 reads a crop result
        // from a fixed temporary path.
        if(resultCode == RESULT_OK && requestCode == 1){
            Uri uri = data.getData();
            if (uri == null) {
                Utils.showToastResId(this, R.string.network_get_photo_fail);
                return;
            }
            Utils.loadImageFile(ArmySetInfoActivity.this, FileHelper.getPathFromUri(ArmySetInfoActivity.this, uri), new FileCallback() {
                @Override
                public void onFileReady(final File file) {
                    try {
                        // The type is chosen only by the file name's ending; for example "a.jpeg"
                        // ends in "jpeg", not "jpg", so it is rejected with the format toast.
                        if (file.getName().endsWith("jpg")) {
                            // The MIME prefix is written followed by a semicolon, and the encoder
                            // output is appended straight after it.
                            iconBase64 = "data:image/jpg;" + Base64Util.encodeFile(file.getPath());
                            Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
                            iconView.setImageBitmap(bmp);
                        } else if (file.getName().endsWith("png")) {
                            iconBase64 = "data:image/png;" + Base64Util.encodeFile(file.getPath());
                            Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
                            iconView.setImageBitmap(bmp);
                        } else {
                            Utils.showToast(ArmySetInfoActivity.this, getResources().getString(R.string.army_create_icon_fotmat_error));
                            iconBase64 = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else if(resultCode == RESULT_OK && requestCode == 111){
            try {
                // The crop output is always read from the same path under the pictures directory.
                File file = FileHelper.getImageFile(ArmySetInfoActivity.this, Utils.getPicturesDir() + "/myPhoto/croptemp", -1);
                if (file.getName().endsWith("jpg")) {
                    iconBase64 = "data:image/jpg;" + Base64Util.encodeFile(Utils.getPicturesDir() + "/myPhoto/croptemp");
                    Bitmap bmp = BitmapFactory.decodeFile(Utils.getPicturesDir() + "/myPhoto/croptemp");
                    iconView.setImageBitmap(bmp);
                } else if (file.getName().endsWith("png")) {
                    iconBase64 = "data:image/png;" + Base64Util.encodeFile(Utils.getPicturesDir() + "/myPhoto/croptemp");
                    Bitmap bmp = BitmapFactory.decodeFile(Utils.getPicturesDir() + "/myPhoto/croptemp");
                    iconView.setImageBitmap(bmp);
                } else {
                    Utils.showToast(ArmySetInfoActivity.this, getResources().getString(R.string.army_create_icon_fotmat_error));
                    iconBase64 = null;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            // Any other request code, or a result that is not RESULT_OK, goes to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.imageView_army_create_icon:
                requestIconPermission();
                break;
            case R.id.imageView_army_back_title_left25:
                finish();
                break;
            case R.id.btn_create:
                // The checks run in order: name not empty, name all CJK, icon chosen. The name and
                // icon are stored for submitUpdate only after all three pass, and a non-CJK name
                // also clears the field.
                String name = nameEdit.getText().toString();
                if(!TextUtils.isEmpty(name)){
                    if(isChineseText(name)){
                        if(iconBase64!=null){
                            armyName = name;
                            iconData = iconBase64;
                            submitUpdate();
                        }else{
                            Utils.showToast(this,getResources().getString(R.string.army_create_noav));
                        }
                    }else{
                        Utils.showToast(this,getResources().getString(R.string.army_create_notext));
                        nameEdit.setText("");
                    }
                }else{
                    Utils.showToast(this,getResources().getString(R.string.army_create_noname));
                }
                break;
        }
    }

    @Override
    public void refresh(Object... params) {

    }
}
