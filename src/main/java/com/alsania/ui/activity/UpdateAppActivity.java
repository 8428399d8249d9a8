/*
 * Downloads a new app package from the URL in the starting intent into the app cache directory,
 * showing the percentage as it goes, then opens the file with an ACTION_VIEW package-archive
 * intent. startActivity sets ShowselfService.isChatPaused before opening the screen, and init
 * begins the download on a background thread at once. That thread saves the response through
 * FileDownloader and posts progress and completion back to the UI thread. On failure it shows a
 * toast, clears isChatPaused and finishes. The back key is swallowed, so pressing back does not
 * close this screen.
 */
package com.alsania.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alsania.domain.eventbus.CategoryRoomFragmentItem;
import com.alsania.net.http.HttpRequestTask;
import com.alsania.permission.PermissionRequester;
import com.alsania.show.utils.download.io.FileDownloader;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class UpdateAppActivity extends BaseActivity {

    /**
     * Computed once when the class loads, so ShowSelfApp.getInstance2() must already return the
     * application by then.
     */
    private static String updateDir =
            ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath() + File.separator + "update";
    private TextView progressText;
    /**
     * Public and static so other code can reach the same file path without an instance.
     */
    public static String apkPath = updateDir + File.separator + "showself.apk";
    private PermissionRequester permissionHelper;
    private File apkFile = new File(apkPath);
    private View updateButton;
    private View bottomBg;
    private TextView progressBar;

    /**
     * Called by FileDownloader.saveToFile with a whole percentage as the download advances.
     */
    public interface ProgressListener {

        void onProgress(int percent);
    }

    public static void startActivity(Activity activity, String url,
                                     boolean zoomIn) {
        // Set before the screen opens; onDownloadFailed sets it back to false, while the success
        // path here leaves it set.
        ShowselfService.isChatPaused = true;
        Intent intent = new Intent(activity, UpdateAppActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("zoomIn", zoomIn);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_app_layout);
        //进场动画
        int animRes = getIntent().getBooleanExtra("zoomIn", false) ? R.anim.activity_zoom_in : 0;
        overridePendingTransition(animRes, 0);
        StatusBarUtils.setTranslucentForView(this, 0, null);
        init();
    }

    @Override
    public void init() {
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar = (TextView) findViewById(R.id.tv_progress_bar);
        bottomBg = findViewById(R.id.view_bottom_bg);
        updateButton = findViewById(R.id.tv_update);
        // The download starts as soon as the views are bound; there is no separate start action.
        downloadApk(getIntent().getStringExtra("url"));
    }

    private void downloadApk(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as true and becomes false only when the file exists after saving. An
                // unsuccessful response, null body, null stream or exception therefore all count
                // as failure.
                boolean hasError = true;
                Response downLoadResponse = null;
                try {
                    // The request is synchronous, which is acceptable only because this runs on
                    // its own thread.
                    downLoadResponse = new HttpRequestTask()
                            .setAsync(false)
                            .setConnectTimeout(60)
                            .setReadTimeout(90)
                            .setWriteTimeout(60)
                            .setUrl(url)
                            .executeGet();
                    if (downLoadResponse != null && downLoadResponse.isSuccessful()) {
                        ResponseBody body = downLoadResponse.body();
                        if (body != null) {
                            InputStream in = body.byteStream();
                            long contentLength = body.contentLength();
                            if (in != null) {
                                File file = new File(updateDir);
                                if (!file.exists()) {
                                    // The parent is the app cache directory, so a single mkdir is
                                    // enough to create this folder.
                                    file.mkdir();
                                }
                                if (apkFile.exists()) {
                                    // An earlier file is deleted first, because success is judged
                                    // by the file existing after the save.
                                    apkFile.delete();
                                }
                                FileDownloader.saveToFile(in, apkFile, contentLength, new ProgressListener() {
                                    @Override
                                    public void onProgress(final int percent) {
                                        // Views may only be changed on the UI thread, and this
                                        // callback arrives during saveToFile on the download
                                        // thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressText.setText("下载中： " + percent + "%");
                                                // Example: at 50% the bar is half of 240dp. At 4% or
                                                // below, 240 times percent over 100 is at most
                                                // 9.6dp, so the 10dp floor applies.
                                                progressBar.getLayoutParams().width =
                                                        Math.max(DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(240.0F) * percent / 100);
                                            }
                                        });
                                    }
                                });
                                hasError = !apkFile.exists();
                            }
                        }
                    }
                } catch (Exception e) {
                    hasError = true;
                } finally {
                    // Closing the response releases its connection whether the save succeeded or
                    // threw.
                    if (downLoadResponse != null && downLoadResponse.body() != null) {
                        downLoadResponse.close();
                    }
                }
                if (hasError) {
                    onDownloadFailed();
                    return;
                }
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText("下载完成");
                            bottomBg.setVisibility(View.VISIBLE);
                            updateButton.setVisibility(View.VISIBLE);
                            // The button lets the user reopen the installer after the automatic
                            // attempt below.
                            updateButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startInstall();
                                }
                            });
                            startInstall();
                        }
                    });
                } catch (Exception e) {
                    // the file is already downloaded, so this is not reported as a failure
                }
            }
        }).start();
    }

    /**
     * Runs on the download thread, so the toast, flag reset and finish are posted to the UI
     * thread.
     */
    public void onDownloadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToast("网络不给力，请稍后再试");
                ShowselfService.isChatPaused = false;
                finish();
            }
        });
    }

    private void installApk() {
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(this, ShowSelfApp.getInstance2().getPackageName() + ".fileprovider", apkFile);
        } else {
            data = Uri.fromFile(apkFile);
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void startInstall() {
        installApk();
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including the first one after onCreate.
        EventBus.getDefault().post(new CategoryRoomFragmentItem("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", false));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        int action = e.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            // Consuming only the back key's down event keeps back from finishing the activity; all
            // other keys go to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, e);
    }
}
