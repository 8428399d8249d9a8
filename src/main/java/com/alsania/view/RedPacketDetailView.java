/*
 * Builds the result popup shown after a red packet is claimed: the sender's avatar, a title naming
 * the sender, and the amount of the first red packet entry. createView inflates the layout, finds
 * the views and wires the close button before binding data, so binding always finds its views.
 * Dismissal goes through the DialogHelper passed in by the caller.
 */
package com.alsania.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.show.model.BadgeItem;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class RedPacketDetailView implements View.OnClickListener{

	private Context context;
	private View rootView;
	private DialogHelper popup;
	private ImageView avatarView, closeButton;
	private String avatarUrl;
	private String nickname;
	private TextView titleText;
	private TextView amountText;
	private ArrayList redPackets;

	public RedPacketDetailView(Context context, DialogHelper popup, int roomId, int gameId,
							   Handler handler, String nickname, String avatar, ArrayList redPackets, int countdownMillis) {
		this.context = context;
		this.popup = popup;
		this.nickname = nickname;
		this.avatarUrl = avatar;
		this.redPackets = redPackets;
	}

	private void bindData() {
		ImageLoader.getInstance(context).displayImage(avatarUrl, avatarView,
				new RedPacketDetailImageListener(this, avatarView));
		// The title is the nickname followed by a fixed possessive suffix meaning the sender's red
		// packet.
		titleText.setText(this.nickname + "的红包");
		// The list must hold at least one BadgeItem, since only element 0 is read and an empty
		// list throws IndexOutOfBoundsException.
		amountText.setText("" + ((BadgeItem) redPackets.get(0)).getAmount());
	}

	public View createView() {
		// The context must be an AudioShowActivity, because it is cast without a check.
		if (((AudioShowActivity) context).isPad()) {
			rootView = View.inflate(context, R.layout.popup_red_packet_detail,
					null);
		} else {
			rootView = View.inflate(context, R.layout.popup_red_packet_detail,
					null);
		}
		closeButton = (ImageView) rootView.findViewById(R.id.close_button);
		avatarView = (ImageView) rootView.findViewById(R.id.attention);
		amountText = (TextView) rootView.findViewById(R.id.wealth_amount);
		titleText = (TextView) rootView.findViewById(R.id.title);
		closeButton.setOnClickListener(this);
		bindData();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.close_button:
				// Dismisses only when the popup exists and is still showing.
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}

				break;
		}

	}

}
