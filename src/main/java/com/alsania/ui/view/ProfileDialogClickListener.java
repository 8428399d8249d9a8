/*
 * Handles a two-item list dialog: index 0 shows an error dialog built from a string resource, and
 * index 1 opens CardActivity with the chat partner's targetUid under the "id" extra; other indices
 * do nothing.
 */
package com.alsania.ui.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alsania.ui.CardActivity;

class ProfileDialogClickListener implements DialogInterface.OnClickListener {

	final AudioShowChatView host;

	ProfileDialogClickListener(AudioShowChatView host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		case 0: {
			host.showErrorDialog(host.activity.getString(2131362034));
			break;
		}

		case 1: {
			Intent intent = new Intent();
			intent.setClass(host.activity, CardActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("id", host.targetUid);
			intent.putExtras(bundle);
			host.activity.startActivity(intent);
		}

		}

	}

}
