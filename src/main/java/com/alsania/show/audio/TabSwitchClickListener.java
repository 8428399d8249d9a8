/*
 * Switches between the song-request and point-song panels and handles the score button. The two
 * arrow tabs slide boardLine with a 200 ms translationX animation, while the two plain tabs only
 * restyle. All four set refreshMode (1 for song requests, 2 for point songs), show one refresh
 * view, hide the other and refresh the shown one. The score button checks the typed name, and the
 * room money against pointCoin, before showing a dialog.
 */
package com.alsania.show.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

import com.alsania.ui.R;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;

class TabSwitchClickListener implements View.OnClickListener {
	final AudioShowPanelFragment panel;

	TabSwitchClickListener(AudioShowPanelFragment panel2) {
		panel = panel2;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.song_tab_arrow :
				// Does nothing when the song request line is already showing, so repeated taps
				// don't restart the slide.
				if (!panel.songRequestLine.isShown()) {
					panel.refreshMode = 1;
					panel.songRefreshView.setVisibility(View.VISIBLE);
					panel.pointRefreshView.setVisibility(View.GONE);
					panel.pointSongLine.setVisibility(View.GONE);
					// One array serves both lookups, so each view's window x is copied out before
					// the next call overwrites it.
					int[] position1 = new int[2];
					panel.songRequestLine.getLocationInWindow(position1);
					int left1 = position1[0];
					panel.boardLine.getLocationInWindow(position1);
					int left2 = position1[0];
					// boardLine starts offset by the gap between the two x positions and animates
					// back to 0; with the line at x 300 and the song line at x 100, it starts at
					// 200.
					ValueAnimator animator = ObjectAnimator.ofFloat(panel.boardLine, "translationX",
							new float[] { left2 - left1, 0 });
					animator.addUpdateListener(new TranslationUpdateListener(this));
					animator.addListener(new BarRevealListener(this));
					animator.setDuration(200);
					animator.start();
					panel.songRequestTab.setTextColor(Color.parseColor("#e22f5a"));
					panel.pointSongTab.setTextColor(Color.parseColor("#505050"));
					// The song list height is set to 243 dp, converted to pixels, before the
					// refresh.
					panel.songRefreshView.getLayoutParams().height = DensityUtils.dipToPx(panel.appContext, 243);
					panel.songRefreshView.refresh();
				}
				break;
			case R.id.point_tab_arrow :
				if (!panel.pointSongLine.isShown()) {
					panel.refreshMode = 2;
					panel.songRefreshView.setVisibility(View.GONE);
					panel.pointRefreshView.setVisibility(View.VISIBLE);
					panel.songRequestLine.setVisibility(View.GONE);
					int[] position3 = new int[2];
					panel.pointSongLine.getLocationInWindow(position3);
					int left3 = position3[0];
					panel.boardLine.getLocationInWindow(position3);
					int left2 = position3[0];
					// Mirrors the song case: the translation runs from 0 to the point line's x
					// minus boardLine's x, and the list height is 337 dp.
					ObjectAnimator animator = ObjectAnimator.ofFloat(panel.boardLine, "translationX",
							new float[] { 0, left3 - left2 });
					animator.addUpdateListener(new TranslateXUpdateListener(this));
					animator.addListener(new PanelRevealListener(this));
					animator.setDuration(200);
					animator.start();
					panel.songRequestTab.setTextColor(Color.parseColor("#505050"));
					panel.pointSongTab.setTextColor(Color.parseColor("#e22f5a"));
					panel.pointRefreshView.getLayoutParams().height = DensityUtils.dipToPx(panel.appContext, 337);
					panel.pointRefreshView.refresh();
				}
				break;
			case R.id.song_tab :
				panel.refreshMode = 1;
				panel.songRefreshView.setVisibility(View.VISIBLE);
				panel.pointRefreshView.setVisibility(View.GONE);
				panel.songRequestTab.setBackgroundColor(Color.parseColor("#61ffffff"));
				panel.pointSongTab.setBackgroundColor(panel.activity.getResources().getColor(R.color.gray_light));
				panel.songRequestTab.setTextColor(Color.parseColor("#f5345d"));
				panel.pointSongTab.setTextColor(Color.parseColor("#2a2a2a"));
				panel.songRefreshView.refresh();
				break;
			case R.id.point_tab :
				panel.refreshMode = 2;
				panel.songRefreshView.setVisibility(View.GONE);
				panel.pointRefreshView.setVisibility(View.VISIBLE);
				panel.songRequestTab.setBackgroundColor(panel.activity.getResources().getColor(R.color.gray_light));
				panel.pointSongTab.setBackgroundColor(Color.parseColor("#61ffffff"));
				panel.songRequestTab.setTextColor(Color.parseColor("#2a2a2a"));
				panel.pointSongTab.setTextColor(Color.parseColor("#f5345d"));
				panel.pointRefreshView.refresh();
				break;
			case R.id.score_btn :
				panel.pointName = panel.sendEdit.getText().toString();
				// An empty name shows a toast and returns before any money check.
				if (panel.pointName == null || "".equals(panel.pointName)) {
					Utils.showToastResId(panel.appContext, R.string.music_not_empty);
					return;
				}
				// With enough money, a confirm dialog shows pointCoin formatted into the message
				// and is handled by SoftInputDismissListener. Otherwise a no-fee dialog appears,
				// and its confirm button goes to OpenProductsListener.
				if (panel.activity.roomInfo.getMoney() >= panel.pointCoin) {
					new AlertDialog.Builder(panel.activity)
							.setMessage(String.format(panel.getString(R.string.score_dialog_content), panel.pointCoin))
							.setNegativeButton(R.string.dialog_cancel, null)
							.setPositiveButton(R.string.dialog_ensure, new SoftInputDismissListener(this)).show();
				} else {
					new AlertDialog.Builder(panel.activity).setMessage(R.string.no_fee)
							.setNegativeButton(R.string.dialog_cancel, null)
							.setPositiveButton(R.string.dialog_ensure, new OpenProductsListener(this)).show();
				}
				break;
		}
	}
}
