/*
 * Handles taps on MediaGridAdapter cells. With null media it serves only the upload cell
 * (row_left): it checks external storage, then either asks before continuing when Wi-Fi is off and
 * the prompt setting is on, or opens MediaActivity directly. With media it opens PlayerActivity
 * only for type 2 items and expects a result under request code 301; taps on other types do
 * nothing.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.alsania.domain.MediaInfo;
import com.alsania.ui.MediaActivity;
import com.alsania.ui.PlayerActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.StorageUtils;

class MediaItemClickListener implements View.OnClickListener {
	final MediaGridAdapter adapter;
	private MediaInfo media;

	public MediaItemClickListener(MediaGridAdapter adapter, MediaInfo media) {
		this.adapter = adapter;
		this.media = media;
	}

	@Override
	public void onClick(View view) {
		if (media == null) { // 无media关联的点击事件
			// Because of the id check, a null-media listener attached to any other view does
			// nothing.
			switch (view.getId()) {
			case R.id.row_left:
				if (StorageUtils.isExternalStorageMounted()) {
					if (!Utils.isWifiConnected(adapter.activity
							.getApplicationContext())
							&& adapter.prefs.isMobileNetworkPromptEnabled()) {
						// The positive button continues to MediaActivity through
						// OpenMediaDialogListener; the negative button only closes the dialog.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								adapter.activity);
						builder.setMessage(R.string.dialog_network_3g_4g_tout);
						builder.setPositiveButton(
								R.string.dialog_network_3g_4g_enter,
								new OpenMediaDialogListener(this));
						builder.setNegativeButton(R.string.tout_cancel,
								new CancelDialogListener(this));
						builder.create().show();
					} else {
						Intent intent = new Intent(
								adapter.activity
										.getApplicationContext(),
								MediaActivity.class);
						// adapter.listener must be set, since its max video count is passed on.
						intent.putExtra("max_video",
								adapter.listener.getMaxVideo());
						adapter.activity.startActivity(intent);
					}
				} else { // sd卡不可用
					Utils.showToastResId(adapter.activity
							.getApplicationContext(), R.string.tout_sd_card_dis);
				}
				break;
			default:
				break;
			}
		} else { // 想要跳转到已有media详情
			if (this.media.getType() == 2) {
				Intent intent = new Intent(adapter.activity,
						PlayerActivity.class);
				intent.putExtra("videoId", media.getVideoId());
				intent.putExtra("userId", adapter.listener.getUserId());
				intent.putExtra("currentMediaType", adapter.mode);
				adapter.activity.startActivityForResult(intent, 301);
			}
		}
	}
}
