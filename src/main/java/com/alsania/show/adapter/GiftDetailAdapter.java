/*
 * Lists ShowGiftPack entries as rows with an image and a count, and opens a dialog with one pack's
 * details when a row is clicked. getView binds rows through a DetailViewHolder and attaches a
 * DetailClickListener carrying the row's pack. That listener calls showDetail, which builds the
 * dialog, and a DetailDismissListener inside the dialog closes it.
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
import com.alsania.ui.R;
import com.alsania.view.DialogHelper;

import java.util.ArrayList;

public class GiftDetailAdapter extends BaseAdapter {
	/**
	 * Raw list whose elements must all be ShowGiftPack, as getItemAt casts them.
	 */
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public GiftDetailAdapter(Context context, ArrayList lists) {
		this.context = context;
		this.items = lists;
		inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance(this.context);
	}

	public ShowGiftPack getItemAt(int index) {
		return (ShowGiftPack) items.get(index);
	}

	/**
	 * Builds a new DialogHelper and layout on each call. It fills in the image, the name and three
	 * HTML-formatted values, with the pack's numbers in bold and a fixed colour. It then shows the
	 * layout through helper.showDialog, centered, with the dialog_bottom_anim style.
	 */
	void showDetail(ShowGiftPack detail) {
		DialogHelper helper = new DialogHelper();
		View layout = inflater.inflate(R.layout.gift_detail_view, null);
		ImageView icon = (ImageView) layout.findViewById(R.id.badge);
		ImageLoader.getInstance(this.context).displayImage(detail.imageUrl, icon);
		TextView name = (TextView) layout
				.findViewById(R.id.gift_pack_detail_name);
		name.setText(detail.name);
		TextView price = (TextView) layout.findViewById(R.id.price);
		price.setText(Html.fromHtml("价格：<b><font color = \"#fa4664\">"
				+ detail.price + "</b>"));
		TextView charm = (TextView) layout
				.findViewById(R.id.gift_pack_detail_charm);
		charm.setText(Html.fromHtml("主播值<b><font color = \"#fa4664\">+"
				+ detail.charm + "</b>"));
		TextView diamond = (TextView) layout
				.findViewById(R.id.gift_pack_detail_diamond);
		diamond.setText(Html.fromHtml("秀钻<b><font color = \"#fa4664\">+"
				+ detail.diamond + "</b>"));
		// The dismiss listener gets the same helper that shows this dialog, so clicking this view
		// closes this dialog.
		layout.findViewById(R.id.gift_pack_detail_known).setOnClickListener(
				new DetailDismissListener(this, helper));
		helper.showDialog(context, layout, 1.0f, Gravity.CENTER,
				R.style.dialog_bottom_anim);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		DetailViewHolder holder;
		if (view == null) {
			holder = new DetailViewHolder(this);
			view = inflater.inflate(R.layout.gift_pack_detail, null, false);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.label = (TextView) view.findViewById(R.id.count_text);
			view.setTag(holder);
		} else {
			holder = (DetailViewHolder) view.getTag();
		}
		ShowGiftPack item = getItemAt(position);
		imageLoader.displayImage(item.imageUrl, holder.icon);
		holder.label.setText(item.count + "个");

		// Rebound on every call so a recycled row opens the pack it now shows.
		view.setOnClickListener(new DetailClickListener(this, item));
		return view;
	}

}
