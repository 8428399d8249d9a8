/*
 * Dialog button handler that passes the index fixed at construction to the panel's
 * requestAdminRemove, whichever button was pressed.
 */
package com.alsania.ui.view;

import android.content.DialogInterface;

class IndexClickListener implements DialogInterface.OnClickListener{
	final AudioShowChatView panel;
	final int index;
	IndexClickListener(AudioShowChatView panel,int index){
		this.panel=panel;
		this.index=index;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		panel.requestAdminRemove(index);
	}
}
