package com.alsania.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The red-packet amounts of RedPacketSendDialog, one a row: the list TextListAdapter3 shows for
 * the older RedPacketPopup.
 */
public class RedPacketAmountAdapter extends TextListAdapter3 {

	public RedPacketAmountAdapter(Context context, ArrayList<String> amounts) {
		super(context, amounts);
	}
}
