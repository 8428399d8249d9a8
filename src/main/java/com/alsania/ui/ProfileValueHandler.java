/*
 * Fills ProfileValueActivity's text views from activity.valueInfo when a message with what 1
 * arrives. The stored time is split into calendar fields and shown as a resource-labelled date
 * followed by hours and minutes. The date string is built before the switch, so it is computed for
 * every message.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

class ProfileValueHandler extends Handler {
	final ProfileValueActivity activity;

	ProfileValueHandler(ProfileValueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Calendar.getInstance uses the default time zone; MONTH is zero-based, hence the +1
		// below.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(activity.valueInfo.getTime());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);
		String minutesText = "" + minutes;
		// Minutes are zero-padded and hours are not, so 9 hours and 5 minutes shows as "9:05".
		if (minutes < 10)
			minutesText = "0" + minutes;
		String date = activity.getString(R.string.ui_date_title_1) + year
				+ activity.getString(R.string.ui_date_title_2) + (month + 1)
				+ activity.getString(R.string.ui_date_title_3) + day
				+ activity.getString(R.string.ui_date_title_4) + "  " + hour + ":" + minutesText;
		switch (msg.what) {
		case 1:
			activity.valueOneText.setText("" + activity.valueInfo.getValueOne());
			activity.valueTwoText.setText("" + activity.valueInfo.getValueTwo());
			// Values three, five and six get the ui_year suffix; values one, two and four are
			// shown as plain numbers.
			activity.valueThreeText.setText(activity.valueInfo.getValueThree() + activity.getString(R.string.ui_year));
			activity.valueFourText.setText(activity.valueInfo.getValueFour() + "");
			activity.dateText.setText(date);
			activity.valueFiveText.setText(activity.valueInfo.getValueFive() + activity.getString(R.string.ui_year));
			activity.valueSixText.setText(activity.valueInfo.getValueSix() + activity.getString(R.string.ui_year));
			break;
		}

	}
}
