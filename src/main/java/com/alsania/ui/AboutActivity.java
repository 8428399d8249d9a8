/*
 * Shows the About screen: a title, a back button, and either the app version or, when file logging
 * is on, a tappable image that opens a server picker. Picking an entry sends a broadcast
 * restricted to the app's package and rewrites HostConfig's current and default host to the chosen
 * address. The screen then closes. The official contact line is appended with ShowSelfApp's
 * current tag when that tag is non-empty.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.domain.SystemInfo;
import com.alsania.net.HostConfig;
import com.alsania.utils.LogUtil;

public class AboutActivity extends BaseActivity {

    private ImageView showselfImageView;
    /**
     * The order here must match the case indices in the picker's switch. A label added without a
     * matching case would still send the broadcast and close the screen, but would leave the hosts
     * unchanged.
     */
    private String[] serverSwitchLabels = {"外网", "34", "51", "52", "91"};

    private TextView officialQqView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init(), since init() looks up views in it.
        setContentView(R.layout.about_setting);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void init() {
        TextView titleView = findViewById(com.sjmedia.R.id.tv_nav_title);
        titleView.setText(R.string.menu_about);

        Button backButton = findViewById(com.sjmedia.R.id.btn_nav_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView versionText = findViewById(R.id.tv_about_version);
        // When file logging is on, the version text is never filled in, and the picker entry
        // exists only in that branch. Without file logging the image gets no click listener here.
        if (LogUtil.fileLogEnabled) { //显示服务器切换入口
            showselfImageView = findViewById(R.id.iv_about_showself);
            showselfImageView.setOnClickListener(new ServerSwitchListener());
        } else { //显示版本号
            versionText.setText("V" + SystemInfo.getShareSystem().getA_appver());
        }

        officialQqView = findViewById(R.id.tv_about_official_qq);
        // The text is replaced only when the tag is non-empty; otherwise the layout's own text
        // stays in place.
        if (!TextUtils.isEmpty(ShowSelfApp.getInstance2().getCurrentTag())) {
            officialQqView.setText(getString(R.string.about_qq)+ShowSelfApp.getInstance2().getCurrentTag());
        }
    }

    @Override
    public void refresh(Object... params) {
    }

    class ServerSwitchListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only the showself image is handled, which matches the one view this listener is
            // attached to.
            switch (view.getId()) {
                case R.id.iv_about_showself:
                    AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
                    builder.setTitle("内部测试使用")
                            .setItems(serverSwitchLabels, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The broadcast goes out before the host changes and for every
                                    // picked item. setPackage keeps it inside "com.alsania.ui",
                                    // and it carries skip_to_page 1.
                                    Intent intent = new Intent();
                                    intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                                    intent.setPackage("com.alsania.ui");
                                    intent.putExtra("skip_to_page", 1);
                                    AboutActivity.this.sendBroadcast(intent);

                                    // Both hosts are static fields, so the choice holds for every
                                    // later reader in this process; nothing here saves it.
                                    switch (which) {
                                        case 0:
                                            HostConfig.currentHost = "https://api.example/inf";
                                            HostConfig.defaultHost = "https://api.example/inf";
                                            break;
                                        case 1:
                                            HostConfig.currentHost = "https://192.168.83.34/inf";
                                            HostConfig.defaultHost = "https://192.168.83.34/inf";
                                            break;
                                        case 2:
                                            HostConfig.currentHost = "https://192.168.83.51/inf";
                                            HostConfig.defaultHost = "https://192.168.83.51/inf";
                                            break;
                                        case 3:
                                            HostConfig.currentHost = "https://192.168.83.52/inf";
                                            HostConfig.defaultHost = "https://192.168.83.52/inf";
                                            break;
                                        case 4:
                                            HostConfig.currentHost = "https://192.168.83.91/inf";
                                            HostConfig.defaultHost = "https://192.168.83.91/inf";
                                            break;
                                    }
                                    // The screen is closed after any choice, so returning to it
                                    // rebuilds the view from scratch.
                                    finish();
                                }
                            }).create().show();
                    break;

            }
        }
    }
}
