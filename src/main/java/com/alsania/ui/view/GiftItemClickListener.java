/*
 * Handles a tap in the gift picker for the gift taken at construction. Unless the tapped view has
 * the excluded id, it compares the user's VIP level with the gift's requirement. It then shows an
 * upgrade prompt when the level is too low, offers a purchase through a retry dialog when none is
 * owned, and otherwise requests adding the owned gift. The gift dialog is then dismissed and its
 * field cleared.
 */
package com.alsania.ui.view;

import android.view.View;

import com.alsania.model.PropInfo;

class GiftItemClickListener implements View.OnClickListener {
	private PropInfo item;
	final AudioShowChatView panel;

	public GiftItemClickListener(AudioShowChatView panel, int position) {
		this.panel = panel;
		this.item = panel.giftList.get(position);
	}

	@Override
	public void onClick(View view) {
		// Recorded before any check, so lastIndex changes even for the excluded view and for a
		// refused gift.
		panel.lastIndex = item.getIndex();
		// every view except this id handles the gift before the dialog closes
		if (view.getId() != 2131297126) {
			if (panel.screenHelper.getVipLevel() < item.getRequiredVipLevel()) {
				String vipName = null;
				if (item.getRequiredVipLevel() == 1) {
					vipName = panel.activity.getString(2131362076);
				} else if (item.getRequiredVipLevel() == 2) {
					vipName = panel.activity.getString(2131362077);
				} else if (item.getRequiredVipLevel() == 3) {
					vipName = panel.activity.getString(2131362078);
				}
				// The prompt places the level name twice among three fixed strings.
				String message = panel.activity.getString(2131362059)
						+ vipName
						+ panel.activity.getString(2131362060)
						+ vipName
						+ panel.activity.getString(2131362061);

				AudioShowChatView.showConfirmDialogFor(
						panel,
						message,
						panel.activity
								.getString(2131362062),
						panel.activity.getString(2131362593));
			} else {
				// A count of 0 or less leads to a purchase offer. Its text is prompt 134 for this
				// gift's id, followed by the gift's point cost between two fixed strings.
				if (item.getOwnedCount() <= 0) {
					String message = panel.settingsCache
							.getPromptText(134, ""
									+ item.getId())
							+ panel.activity
									.getString(2131362057)
							+ item.getPoint()
							+ panel.activity
									.getString(2131362058);

					panel.showRetryDialog(message, item.getId());
				} else {
					panel.requestAdminAdd(item.getId());
				}
			}
		}

		panel.giftDialog.dismiss();
		panel.giftDialog = null;
	}

}
