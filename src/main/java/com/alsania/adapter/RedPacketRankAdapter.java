/*
 * Starts with no data and shows rows only after setData. getView reuses convertView when one is
 * given, but it looks up its three views on each bind instead of caching them in a holder.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.show.bean.RedPacketResultBean;
import com.alsania.ui.R;

import java.util.ArrayList;

/**
 * The Top10 list of RedPacketRankDialog: each grabber's nickname and amount, the best-luck mark on
 * the one the server flags as max.
 */
public class RedPacketRankAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RedPacketResultBean> data;

	public RedPacketRankAdapter(Context context) {
		this.context = context;
	}

	/** A null list shows no rows. */
	public void setData(ArrayList<RedPacketResultBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.redpacket_rank_item, parent, false);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.red_packet_rank_name);
		ImageView goodView = (ImageView) convertView.findViewById(R.id.red_packet_rank_good);
		TextView moneyView = (TextView) convertView.findViewById(R.id.red_packet_rank_money);
		RedPacketResultBean item = data.get(position);
		nameView.setText(item.getNickname());
		// Visibility is set both ways on every bind, so a recycled row that last held the max
		// grabber loses the mark.
		goodView.setVisibility(item.isMax() ? View.VISIBLE : View.GONE);
		// The amount is shown as String.valueOf renders it, with no unit or formatting added.
		moneyView.setText(String.valueOf(item.getAmount()));
		return convertView;
	}
}
