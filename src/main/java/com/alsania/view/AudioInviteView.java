/*
 * Builds the content view for an audio-room invitation dialog and handles its two buttons.
 * createView inflates the layout, finds the views, sets this object as their click listener and
 * fills in the texts, so it must run before any click can arrive. Both buttons close the dialog
 * through the DialogHelper. The enter button then asks RoomEnterHelper to open AudioShowActivity
 * for the stored room id.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;

public class AudioInviteView implements View.OnClickListener {

	private TextView messageText;
	private TextView roomInfoText;
	private Button cancelButton;
	private Button enterButton;
	private Context context;
	private DialogHelper callback;
	private int roomId;
	private String inviterName;
	private String roomTitle;
	private View rootView;

	public AudioInviteView(Context context, DialogHelper callback, int roomId,
			String inviterName, String roomTitle) {
		this.context = context;
		this.callback = callback;
		this.roomId = roomId;
		this.inviterName = inviterName;
		this.roomTitle = roomTitle;
	}

	/**
	 * Puts the inviter name into the message format and the room title and id into an HTML line.
	 * It reads views that createView sets, so it only works after them.
	 */
	private void bindContent() {
		String message = String.format(
				context.getString(R.string.audioshow_msg_inviter), inviterName);
		messageText.setText(message);
		// The title and id are joined by one space inside a bold, coloured run. For example, title
		// "Party" and id 42 show as "Party 42".
		String roomInfo = "集结房间：<b><font color = \"#f84965\">" + roomTitle
				+ " " + roomId + "</b>";
		roomInfoText.setText(Html.fromHtml(roomInfo));
	}

	public View createView() {
		rootView = View.inflate(context, R.layout.audio_invite_dialog, null);
		messageText = (TextView) rootView
				.findViewById(R.id.audio_textview_message);
		roomInfoText = (TextView) rootView
				.findViewById(R.id.audio_textview_room);
		cancelButton = (Button) rootView
				.findViewById(R.id.audio_button_cancel_invite);
		enterButton = (Button) rootView
				.findViewById(R.id.audio_button_enter_invite_room);
		cancelButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		bindContent();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.audio_button_cancel_invite:
			callback.dismiss();
			break;
		case R.id.audio_button_enter_invite_room:
			callback.dismiss();
			Intent intent = new Intent(context, AudioShowActivity.class);
			// AudioShowActivity receives the room under the "roomid" extra as an int.
			intent.putExtra("roomid", roomId);
			new RoomEnterHelper().enterRoomFromIntent(context, intent);
			break;
		default:
			break;
		}
	}

}
