/*
 * Forwards a push tap to the action stored in PushPreferences, passing the link under EXTRA_LINK
 * and finishing at once.
 */
package com.melvirex.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvirex.PushManager;
import com.melvirex.common.PushPreferences;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class VivoPushHelperActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String link;
		// With device type 1 the link is read from the extras of the MiPushMessage under
		// key_message; a missing message or extras map gives an empty link, and a missing key
		// gives null.
		if (PushPreferences.getDeviceType(this) == 1) {   // 跳转数据包装在小米的消息模型里
			MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
			link = message != null && message.getExtra() != null ? message.getExtra().get(PushManager.KEY_LINK) : "";
		} else {
			link = intent.getStringExtra(PushManager.KEY_LINK);
		}
		Intent showpushintent = new Intent(PushPreferences.getAction(this));
		showpushintent.putExtra(PushManager.EXTRA_LINK, link);
		startActivity(showpushintent);
		finish();
	}
}
