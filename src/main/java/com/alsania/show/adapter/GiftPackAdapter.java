/*
 * Lists gift packs as icon-and-count cells, with a holder stored in each recycled cell's tag.
 * Tapping a cell records a tracker click event with the gift id and room id, then opens a centred
 * PopupDialog. The dialog shows the pack's picture, name, price, added value and diamond value.
 * The list passed in is held directly, so its current size and items decide what is shown.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.ShowGiftPack;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;

public class GiftPackAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private ArrayList<ShowGiftPack> packs;
	private int roomId;
	private Context context;

	public GiftPackAdapter(Context context, ArrayList<ShowGiftPack> packs, int roomId) {
		this.context = context;
		this.packs = packs;
		this.roomId = roomId;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return packs.size();
	}

	public ShowGiftPack getPack(int position) {
		return packs.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getPack(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh cell gets a new holder; a recycled cell keeps the one set when it was first
		// inflated.
		if (convertView == null) {
			GiftPackHolder holder = new GiftPackHolder();
			convertView = inflater.inflate(R.layout.gift_item, null, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.numView = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		}
		GiftPackHolder holder = (GiftPackHolder) convertView.getTag();
		final ShowGiftPack pack = getPack(position);
		imageLoader.displayImage(pack.pic_url, holder.iconView);
		// Appending "" turns the count into a String for setText.
		holder.numView.setText(pack.num + "");
		// A new listener is set on every bind, so a click always refers to the pack now shown in
		// this recycled cell.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tracker tracker = Tracker.getInstance();
				TrackEventBuilder trackInfo = TrackEventBuilder.create()
						.withCategory("TreasureBox").withPage("GiftPage").withAction("Gift")
						.withType(EventType.Click)
						.withParam("giftId", pack.giftid)
						.withParam("roomId", roomId);
				tracker.track(trackInfo.build());
				showPackDialog(pack);
			}
		});
		return convertView;
	}

	/**
	 * Builds the detail dialog from a freshly inflated view each time, and the close view only
	 * dismisses it. Price, added value and diamond value go through Html.fromHtml so each number
	 * appears bold in the #fa4664 colour.
	 */
	private void showPackDialog(ShowGiftPack pack) {
		final PopupDialog dialog = new PopupDialog();
		View view = inflater.inflate(R.layout.gift_backpack_dialog_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_gift_item);
		ImageLoader.getInstance(context).displayImage(pack.pic_url, imageView);
		TextView giftName = view.findViewById(R.id.tv_gift_name);
		giftName.setText(pack.name);
		TextView giftPrice = view.findViewById(R.id.tv_gift_price);
		giftPrice.setText(Html.fromHtml("价格：<b><font color = \"#fa4664\">" + pack.price + "</b>"));
		TextView giftStarValue = view.findViewById(R.id.tv_gift_star_value);
		giftStarValue.setText(Html.fromHtml("主播值<b><font color = \"#fa4664\">+" + pack.add_value + "</b>"));
		TextView giftXiubiValue = view.findViewById(R.id.tv_gift_xiubi_value);
		giftXiubiValue.setText(Html.fromHtml("秀钻<b><font color = \"#fa4664\">+" + pack.gift_diamond + "</b>"));
		View close = view.findViewById(R.id.tv_gift_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Shown centred, using the anim_sclae_inout_style animation.
		dialog.show(context, view, 1.0F, Gravity.CENTER, R.style.anim_sclae_inout_style);
	}

	private class GiftPackHolder {
		public ImageView iconView;
		public TextView numView;
	}
}
