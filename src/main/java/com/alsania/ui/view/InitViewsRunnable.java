/*
 * Finishes setting up the host chat view: it looks up buttons, panels and images, attaches the
 * host's click handlers, hides the left, right and panel layouts, gets the ImageLoader and calls
 * host.initViews. It then replays any host.pendingText, either through the send button or through
 * sendTextMessage. It marks messages read when permission "5" is granted, and it caches the
 * InputMethodManager last.
 */
package com.alsania.ui.view;

import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.DensityUtils;

class InitViewsRunnable implements Runnable {

	final AudioShowChatView host;

	InitViewsRunnable(AudioShowChatView host) {
		this.host = host;
	}

	@Override
	public void run() {
		this.host.extraButton = ((Button) this.host.findViewById(2131296284));
		this.host.hideButton = ((Button) this.host.findViewById(2131296286));
		this.host.extraButton.setOnClickListener(this.host.leftClickListener);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtils.dipToPx(this.host.activity, 21.0F), DensityUtils.dipToPx(this.host.activity, 20.0F));
		// 15 and 11 are RelativeLayout.CENTER_VERTICAL and ALIGN_PARENT_RIGHT, so the 21 by 20 dp
		// button sits vertically centred at the right edge, 8 dp in.
		params.addRule(15);
		params.addRule(11);
		params.rightMargin = DensityUtils.dipToPx(this.host.activity, 8.0F);
		this.host.hideButton.setLayoutParams(params);
		this.host.hideButton.setBackgroundResource(2130838249);
		this.host.hideButton.setVisibility(0);
		this.host.hideButton.setOnClickListener(this.host.clickHandler);
		this.host.hintText.setSelected(true);
		this.host.imageLoader = ImageLoader.getInstance(this.host.activity.getApplicationContext());
		this.host.initViews();
		this.host.leftPanel = ((LinearLayout) this.host.findViewById(2131296914));
		this.host.rightPanel = ((LinearLayout) this.host.findViewById(2131296919));
		this.host.leftPanel.setVisibility(8);
		this.host.rightPanel.setVisibility(8);
		this.host.panelLayout = ((LinearLayout) this.host.findViewById(2131296913));
		this.host.panelLayout.setVisibility(8);
		// When recordState is not 24, the text is put into the input box and the send button is
		// clicked, which reuses its send path; when it is 24, the text goes straight to
		// sendTextMessage along with that state.
		if (!TextUtils.isEmpty(this.host.pendingText) && this.host.recordState != 24) {
			this.host.inputEdit.setText(this.host.pendingText);
			this.host.sendButton.performClick();
		} else if ((this.host.recordState == 24) && (!TextUtils.isEmpty(this.host.pendingText))) {
			this.host.sendTextMessage(this.host.pendingText, this.host.recordState);
		}
		this.host.giftButton = ((ImageView) this.host.findViewById(2131296907));
		this.host.giftButton.setOnClickListener(this.host.clickHandler);
		this.host.tipImage = ((ImageView) this.host.findViewById(2131296921));
		this.host.tipImage.setOnClickListener(this.host.clickHandler);
		if (this.host.settingsCache.checkPermission("5", this.host.currentUser.getUserId(), this.host.targetUid))
			this.host.chatDatabase.markRead(this.host.currentUser.getUserId());
		this.host.inputManager = ((InputMethodManager) this.host.inputEdit.getContext()
				.getSystemService("input_method"));
	}
}
