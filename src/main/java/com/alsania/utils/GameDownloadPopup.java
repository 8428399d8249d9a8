/*
 * Bottom dialog that shows download progress for a game and lets the user cancel it.
 * showDownloadDialog checks the download manager for the game's state, starts a download when
 * needed and opens the dialog. updateProgress then drives the percentage text, the bar width and
 * the final button state, while the cancel button stops an unfinished download.
 */
package com.alsania.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;
import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.show.utils.download.GameDownloadManager;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.view.PopupDialog;

public class GameDownloadPopup {
    private PopupDialog dialog;

    private final AudioShowActivity activity;
    private BoxItemBean gameItem = new BoxItemBean();
    private int progress;
    private BLTextView progressBar;
    private TextView progressText;
    private TextView actionText;

    public GameDownloadPopup(AudioShowActivity activity) {
        this.activity = activity;
    }

    
    /**
     * Returns true only when the game is already up to date, in which case the game layout is
     * posted to the activity instead. Returns false while a download is already running (no
     * dialog), and after starting a download whether or not a dialog was shown.
     */
    public boolean showDownloadDialog(int gameCode, String gameName) {
        // The item is replaced when the game changes, so download state from a previous game does
        // not carry over.
        if (gameItem.gameCode != gameCode) {
            gameItem = new BoxItemBean();
        }
        gameItem.gameCode = gameCode;
        if (GameDownloadManager.getInstance().isDownloading(gameItem.gameCode + "")) {
            gameItem.downloadState = 1;
            return false;
        }
        else if (GameDownloadManager.getInstance().isUpToDate(gameItem.gameCode + "")) {
            gameItem.downloadState = 2;
            if (activity instanceof ChatRoomActivity) {
                ((ChatRoomActivity) activity).sendGamePos();
            } else {
                ((PushStreamActivity) activity).postGameLayout();
            }
            return true;
        } else
            gameItem.downloadState = 1;

        GameDownloadManager.getInstance().startDownload(gameItem, activity.getRoomId(), true, true);
        // The download is still started when a dialog is already open; only a second dialog is
        // avoided.
        if (dialog != null && dialog.isShowing()) {
            return false;
        }
        progress = 0;
        dialog = new PopupDialog();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.download_anchor_game, null, false);
        progressText = dialogView.findViewById(R.id.tv_progress);
        progressBar = dialogView.findViewById(R.id.tv_progress_bar);

        TextView title = dialogView.findViewById(com.sobot.chat.R.id.tv_title);
        actionText = dialogView.findViewById(R.id.tv_cancel);
        actionText.setText("取消");
        title.setText(gameName);
        actionText.setOnClickListener(v -> onCancelClick(gameCode, v));

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(activity, dialogView, 0, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(335), 0, R.style.dialog_transparent);
        return false;
    }

    /**
     * Once progress has reached 100, dismissing the dialog leaves the finished download in place.
     */
    private void onCancelClick(int gameCode, View v) {
        dialog.dismiss();
        if (progress != 100) {
            GameDownloadManager.getInstance().cancelDownload(gameCode);
        }
    }

    
    /**
     * Updates are applied only for the game this popup tracks and only while its dialog is
     * showing.
     */
    public void updateProgress(String gameCode, int progress, boolean isAnchor) {
        if (gameCode.equals(gameItem.gameCode + "")) {
            if (dialog != null && dialog.isShowing()) {
                // For non-anchor calls, 100% is ignored, so the dialog keeps its previous state.
                if (!isAnchor && progress == 100) {
                    return;
                }
                this.progress = progress;
                progressText.setText(progress + "%");
                ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                // The bar grows to a full width of 215 dp with a 10 dp floor; 50% gives half of
                // 215 dp in pixels, while 2% (about 4 dp) is raised to 10 dp.
                layoutParams.width = Math.max(DensityUtil.dpToPx(10), (DensityUtil.dpToPx(215) * progress) / 100);
                if (progress == 100){
                    actionText.setTextColor(Color.parseColor("#414141"));
                    // At 100% the button changes from its cancel label to a done label and the bar
                    // gets a gradient.
                    actionText.setText("完成");
                    Drawable pressDrawable = new DrawableCreator.Builder()
                            .setGradientColor(Color.parseColor("#FF5897"), Color.parseColor("#CD54FF"))
                            .setGradientAngle(0)
                            .setCornersRadius(DensityUtil.dpToPx(12))
                            .build();
                    progressBar.setBackgroundDrawable(pressDrawable);
                }
            }
        }
    }
}
