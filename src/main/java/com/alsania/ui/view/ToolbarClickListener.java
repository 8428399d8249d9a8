/*
 * Handles three toolbar buttons and ignores fast repeat clicks. One opens the menu popup, one
 * sends the selected gift, and one hides chatInputView if present and opens ProductsActivity.
 */
package com.alsania.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alsania.ui.ProductsActivity;
import com.alsania.utils.Utils;

class ToolbarClickListener implements View.OnClickListener {

	final AudioShowChatView host;

	ToolbarClickListener(AudioShowChatView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastClick()) {

			return;
		}
		switch (v.getId()) {

		case 2131298613: {

			this.host.showMenuPopup(v);

			break;

		}

		case 2131298612: {

			// 0 means no gift is chosen, and TabClickListener resets it to 0 on every tab change,
			// so a toast asks for a choice instead of sending.
			if (this.host.selectedGiftId == 0) {
				Toast.makeText(this.host.activity, "请选择礼物！", Toast.LENGTH_SHORT).show();
				return;
			}
			this.host.sendGift();

			break;

		}

		case 2131299107: {

			if (host.chatInputView != null)
				host.chatInputView.hide();
			Intent intent1 = new Intent(host.activity, ProductsActivity.class);
			host.activity.startActivity(intent1);

			break;
		}
		}
	}

}
