/*
 * Handles the confirm button of a block dialog by calling host.setBlockUser with the chat
 * partner's targetUid and the value 1.
 */
package com.alsania.ui.view;

import android.content.DialogInterface;

class BlockUserClickListener implements DialogInterface.OnClickListener {

	final AudioShowChatView host;

	BlockUserClickListener(AudioShowChatView host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.setBlockUser(host.targetUid, 1);
	}

}
