/*
 * Builds and shows a notice dialog with a title, one or two notes and up to two buttons, then
 * reports the chosen button to a UserActionListener. Each show call inflates a fresh layout, hides
 * any part whose text is empty and displays it in the PopupDialog made by the constructor.
 * Clicking either button dismisses that dialog before the listener is told.
 */
package com.alsania.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.ui.R;
import com.alsania.view.PopupDialog;

public class NoticeDialog implements View.OnClickListener {
	private PopupDialog dialog;
	private Context context;
	private TextView noteText;
	private TextView titleText;
	private TextView noteText2;
	private Button leftButton;
	private View buttonLine;
	private Button rightButton;
	private View horizontalLine;
	private UserActionListener listener;

	/**
	 * targetable drives both touch-outside and back-button cancelling; the two-argument
	 * constructor leaves the PopupDialog's own defaults.
	 */
	public NoticeDialog(Context context, UserActionListener listener, boolean targetable) {
		this.context = context;
		this.listener = listener;
		dialog = new PopupDialog();
		dialog.setCanceledOnTouchOutside(targetable);
		dialog.setCancelable(targetable);
	}

	public NoticeDialog(Context context, UserActionListener listener) {
		this.context = context;
		this.listener = listener;
		dialog = new PopupDialog();
	}

	/**
	 * The view fields are reassigned on every call, so they always refer to the most recently
	 * shown layout.
	 */
	public void show(String title, String note, String note2, String leftText, int leftTextColor, String rightText, int rightTextColor) {
		View v = View.inflate(context, R.layout.custom_notice_dialog, null);

		noteText = (TextView) v.findViewById(R.id.tv_custom_notice_dialog_note);
		titleText = (TextView) v.findViewById(R.id.tv_custom_notice_dialog_title);
		noteText2 = (TextView) v.findViewById(R.id.tv_custom_notice_dialog_note2);
		leftButton = (Button) v.findViewById(R.id.btn_custom_notice_dialog_left);
		rightButton = (Button) v.findViewById(R.id.btn_custom_notice_dialog_right);
		buttonLine = v.findViewById(R.id.btn_line);
		horizontalLine = v.findViewById(R.id.horizontal_line);

		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(title);
		}
		noteText.setText(note);
		if (TextUtils.isEmpty(note2)) {
			noteText2.setVisibility(View.GONE);
		} else {
			// A second note sets a 13dp top margin on horizontal_line.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) horizontalLine.getLayoutParams();
			params.topMargin = DensityUtil.dpToPx(13);
			noteText2.setVisibility(View.VISIBLE);
			noteText2.setText(note2);
		}
		if (TextUtils.isEmpty(leftText)) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(leftText);
			leftButton.setTextColor(leftTextColor);
			leftButton.setOnClickListener(this);
		}
		if (TextUtils.isEmpty(rightText)) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			buttonLine.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
			rightButton.setTextColor(rightTextColor);
			rightButton.setOnClickListener(this);
		}

		// The divider between the buttons shows only when both have text, which overrides the
		// visibility set above for the right button.
		if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(rightText)) {
			buttonLine.setVisibility(View.VISIBLE);
		} else {
			buttonLine.setVisibility(View.GONE);
		}

		dialog.show(context, v, 1, Gravity.CENTER, -1, -2, R.style.anim_sclae_inout_style);
	}

	/**
	 * Passing null as the left text hides the left button, leaving a single right button.
	 */
	public void show(String title, String note, String note2, String rightText, int rightTextColor) {
		show(title, note, note2, null, 0, rightText, rightTextColor);
	}

	/** {@link #show(String, String, String, String, int, String, int)} under the name Utils uses. */
	public void bindData(String title, String note, String note2, String leftText, int leftTextColor, String rightText, int rightTextColor) {
		show(title, note, note2, leftText, leftTextColor, rightText, rightTextColor);
	}

	/** The single-button {@link #show(String, String, String, String, int)}. */
	public void bindBasicData(String title, String note, String note2, String rightText, int rightTextColor) {
		show(title, note, note2, rightText, rightTextColor);
	}

	@Override
	public void onClick(View v) {
		// The left button reports true and the right button false; any other id also reports
		// false.
		boolean isOK = false;
		switch (v.getId()) {
		case R.id.btn_custom_notice_dialog_left:
			isOK = true;
			break;
		case R.id.btn_custom_notice_dialog_right:
			isOK = false;
			break;
		default:
			break;
		}
		// Dismissing first means the dialog is already closed when the listener runs.
		dialog.dismiss();
		if (listener != null) {
			listener.userAction(isOK);
		}
	}

	/**
	 * Also returns false when dialog is null.
	 */
	public boolean isShowing() {
		if (dialog != null && dialog.isShowing()) {
			return true;
		} else {
			return false;
		}
	}
	
	public PopupDialog getDialog() {
		return dialog;
	}
}
