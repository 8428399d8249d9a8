/*
 * Lays a flat list of ContactItem entries out as list rows of four cells. Row n covers items n*4
 * to n*4+3, and cells past the end of the list are hidden. Tapping a visible cell opens a centered
 * popup with that item's image, name, price, experience and diamond figures. rowCount is written
 * by setItems and recomputed by getCount.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.model.ContactItem;
import com.alsania.view.DialogHelper;

import java.util.ArrayList;

/**
 * 每行显示四个条目的网格Adapter
 */
public class ItemGridAdapter extends BaseAdapter {

	/**
	 * Number of list rows; written by setItems and getCount, and returned by getCount.
	 */
	private int rowCount;// 表格的行数

	private Context context;
	private ArrayList items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public ItemGridAdapter(Context context, ArrayList items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance(context);
		this.items = items;
	}

	/**
	 * Indexes the flat item list directly; an index at or past its size throws from ArrayList.get.
	 */
	public ContactItem getCard(int position) {
		return (ContactItem) items.get(position);
	}

	/**
	 * 弹出条目信息框
	 */
	public void showCardPopup(ContactItem card) {
		// A new DialogHelper is made for each popup, and the close button's listener keeps this
		// instance so it cancels the right popup.
		final DialogHelper dialog = new DialogHelper();
		View view = View.inflate(context, R.layout.layout_popup_card, null);
		ImageView image = (ImageView) view.findViewById(R.id.cardImage);
		imageLoader.displayImage(card.getImageUrl(), image);
		TextView title = (TextView) view.findViewById(R.id.cardTitle);
		title.setText(card.getName());
		TextView type = (TextView) view.findViewById(R.id.cardType);
		// The popup's type line, name line and action button are hidden, so only the image, title
		// and description remain.
		type.setVisibility(View.GONE);
		TextView name = (TextView) view.findViewById(R.id.cardName);
		name.setVisibility(View.GONE);
		TextView description = (TextView) view.findViewById(R.id.cardDescription);
		// Three lines: price, experience under a resource label, then the diamond count.
		description.setText("价格" + card.getPrice() + "\n" + context.getString(R.string.player_experience_label)
				+ card.getExperience() + "\n秀钻:" + card.getDiamond());
        description.setGravity(Gravity.CENTER_HORIZONTAL);
		Button button = (Button) view.findViewById(R.id.cardButton);
		button.setVisibility(View.GONE);
		view.findViewById(R.id.cardClose).setOnClickListener(new DismissClickListener(this,dialog));
		dialog.showDialog(context, view, 1.0f, Gravity.CENTER, R.style.dialog);
	}

	/**
	 * Example: 10 items give 10 / 4 = 2 rows here, but getCount recomputes (10 + 3) / 4 = 3, so
	 * this value lasts only until the next getCount. An empty list gives 0 here, and null leaves
	 * rowCount unchanged.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
		if (this.items != null) {
			if (this.items.size() > 0 && this.items.size() < 4) {
				rowCount = 1;
			} else {
				rowCount = this.items.size() / 4;
			}
		}
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one so getView's size checks can run, and 0 is
		// returned. Otherwise fewer than four items, including none, give one row and more give
		// size / 4 rounded up, overriding setItems.
		int count = 0;
		if (items == null) {
			items = new ArrayList<ContactItem>();
		} else {
			if (items != null) {
				if (items.size() < 4) {
					rowCount = 1;
				} else {
					// Example: 9 items give (9 + 3) / 4 = 3 rows, the last of which holds one
					// item.
					rowCount = (items.size() + 3) / 4;
				}
			}
			count = rowCount;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The row position is passed straight to getCard, which reads it as a flat item index.
		return getCard(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		if (convertView == null) {
			holder = new GridViewHolder(this);
			// Inflated with the parent but not attached, so the row takes the parent's layout
			// params; the holder keeps its 13 views for reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cell_grid, parent, false);
			holder.row = (LinearLayout) convertView.findViewById(R.id.row);
			holder.cell1 = (RelativeLayout) convertView.findViewById(R.id.cell1);
			holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.title1 = (TextView) convertView.findViewById(R.id.title1);
			holder.cell2 = (RelativeLayout) convertView.findViewById(R.id.cell2);
			holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
			holder.title2 = (TextView) convertView.findViewById(R.id.title2);
			holder.cell3 = (RelativeLayout) convertView.findViewById(R.id.cell3);
			holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
			holder.title3 = (TextView) convertView.findViewById(R.id.title3);
			holder.cell4 = (RelativeLayout) convertView.findViewById(R.id.cell4);
			holder.image4 = (ImageView) convertView.findViewById(R.id.image4);
			holder.title4 = (TextView) convertView.findViewById(R.id.title4);

			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		// 第1个
		int index0 = position * 4;
		// Example: row 2 covers items 8 to 11; with 10 items, indexes 10 and 11 fail the size
		// checks below, so cells 3 and 4 are hidden.
		int index1 = position * 4 + 1;
		int index2 = position * 4 + 2;
		int index3 = position * 4 + 3;
		// Each slot is either shown and fully rebound or set to GONE, so no data from a recycled
		// row survives. With an empty list getCount still reports one row, and all four cells are
		// hidden.
		if (index0 < items.size()) {
			ContactItem card = (ContactItem) items.get(index0);
			holder.cell1.setVisibility(View.VISIBLE);
			imageLoader.displayImage(card.getImageUrl(), holder.image1);
			// The title is the use count followed by a fixed suffix.
			if (card.getUseCount() == 0) {
				holder.title1.setText("0次");

			} else {
				holder.title1.setText(card.getUseCount() + "次");
			}

			// A new listener is attached on every bind so that the cell opens the item it
			// currently shows.
			holder.cell1.setOnClickListener(new CardClickListener5(this,card));

		} else {
			holder.cell1.setVisibility(View.GONE);
		}
		// 第2个
		if (index1 < items.size()) {
			ContactItem card = (ContactItem) items.get(index1);
			holder.cell2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(card.getImageUrl(), holder.image2);

			if (card.getUseCount() == 0) {
				holder.title2.setText("0次");

			} else {
				holder.title2.setText(card.getUseCount() + "次");
			}

			holder.cell2.setOnClickListener(new CardClickListener5(this,card));
		} else {
			holder.cell2.setVisibility(View.GONE);
		}
		// 第3个
		if (index2 < items.size()) {
			ContactItem card = (ContactItem) items.get(index2);
			holder.cell3.setVisibility(View.VISIBLE);
			imageLoader.displayImage(card.getImageUrl(), holder.image3);

			if (card.getUseCount() == 0) {
				holder.title3.setText("0次");

			} else {
				holder.title3.setText(card.getUseCount() + "次");
			}

			holder.cell3.setOnClickListener(new CardClickListener5(this,card));

		} else {
			holder.cell3.setVisibility(View.GONE);
		}
		// 第4个
		if (index3 < items.size()) {
			ContactItem card = (ContactItem) items.get(index3);
			holder.cell4.setVisibility(View.VISIBLE);
			imageLoader.displayImage(card.getImageUrl(), holder.image4);

			if (card.getUseCount() == 0) {
				holder.title4.setText("0次");

			} else {
				holder.title4.setText(card.getUseCount() + "次");
			}

			holder.cell4.setOnClickListener(new CardClickListener5(this,card));

		} else {
			holder.cell4.setVisibility(View.GONE);
		}

		return convertView;
	}

}
