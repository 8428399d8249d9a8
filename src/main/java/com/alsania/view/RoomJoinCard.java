/*
 * Builds a one-button card showing a room name and a price. createView inflates
 * room_price_join_card, wires the confirm button and binds the text from the constructor values.
 * Pressing confirm asks the DialogHelper to dismiss.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.ui.R;

public class RoomJoinCard implements View.OnClickListener {

	private Button button;

	private TextView textTitle;
	private TextView textRoom;

	private View view;

	private DialogHelper callback;
	private int price;
	private String roomName;
	private String unit;

	private Context context;

	/**
	 * name becomes the unit printed before the price.
	 */
	public RoomJoinCard(Context context, DialogHelper callback, int price, String room_name, String name) {
		super();
		this.context = context;
		this.callback = callback;
		this.price = price;
		roomName = room_name;
		unit = name;
	}

	private void bindData() {
		String title = String.format(context.getString(R.string.room_price_title), roomName);
		textTitle.setText(title);
		// The price line is HTML passed through Html.fromHtml. The unit and price are joined by a
		// space inside bold, coloured markup, so unit "gold" with price 50 renders as a bold "gold
		// 50".
		String room = "集结房间：<b><font color = \"#f84965\">" + unit + " " + price + "</b>";
		textRoom.setText(Html.fromHtml(room));
	}

	public View createView() {
		view = View.inflate(context, R.layout.room_price_join_card, null);

		textTitle = (TextView) view.findViewById(R.id.tv_title);
		textRoom = (TextView) view.findViewById(R.id.tv_room_price);

		button = (Button) view.findViewById(R.id.btn_confirm_join);
		button.setOnClickListener(this);

		bindData();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm_join:
			// 确认
			callback.dismiss();
			break;
		}
	}

}
