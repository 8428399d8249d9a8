/*
 * Lays BoardPerson items out three to a list row. getCount turns the item count into rows, and
 * getView maps row position p to items 3p, 3p+1 and 3p+2, hiding cells past the end. The
 * constructor sizes square cells from the screen width once and fetches two badge image URLs from
 * FoxMessageDao. Each visible cell shows the avatar, the nickname and a badge for person types 103
 * and 104. It also carries the uid as its tag for the shared CardOpenClickListener.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.database.FoxMessageDao;
import com.alsania.domain.BoardPerson;
import com.alsania.ui.R;

import java.util.List;

public class ThreeColumnGridAdapter extends BaseAdapter {

	private List items;
	ImageLoader imageLoader;
	Context context;

	/**
	 * itemParams is for the first cell, and lastItemParams adds a left margin for the second and
	 * third cells, so gaps fall only between cells.
	 */
	LayoutParams itemParams;
	LayoutParams lastItemParams;
	
	private LayoutInflater inflater;
	
	FoxMessageDao provider;
	CardOpenClickListener clickListener;
	/**
	 * Badge image URLs for person types 103 and 104, fetched once in the constructor.
	 */
	String cover103Url;
	String cover104Url;
	

	public ThreeColumnGridAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.imageLoader = ImageLoader.getInstance(context);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int margin = context.getResources().getDimensionPixelOffset(R.dimen.user_item_margin);
		// Three cells share the width left after two margins. For example, a 1080 px screen with a
		// 12 px margin gives (1080 - 24) / 3 = 352 px, and 352 * 3 + 24 = 1080 fills the row;
		// integer division can drop up to 2 px.
		int itemWidth = (wm.getDefaultDisplay().getWidth() - margin * 2) / 3;
		itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemParams.width = itemWidth;
		// Height equals width, so cells are square.
		itemParams.height = itemWidth;
		itemParams.topMargin = margin;
		lastItemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lastItemParams.width = itemWidth;
		lastItemParams.height = itemWidth;
		lastItemParams.topMargin = margin;
		lastItemParams.leftMargin = margin;
		
		provider = FoxMessageDao.getInstance();
		clickListener = new CardOpenClickListener(this);
		cover103Url = provider.getPrivilegePrompt(130, 0, 0, "");
		cover104Url = provider.getPrivilegePrompt(130, 0, 0, "");
	}
	
	

	/**
	 * Unlike SelectableListAdapter.setItems, this redraws immediately.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (this.items == null || this.items.size() <= 0) {
			return 0;
		} else { // 每3个一行，不足再补1行；
			// For example, 6 items give 2 rows, and 7 items give 7 / 3 + 1 = 3 rows, the last
			// holding one person.
			if (this.items.size() % 3 == 0) {
				return this.items.size() / 3;
			} else {
				return this.items.size() / 3 + 1;
			}
		}
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the row index rather than a person, since a row holds up to three people.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreeColumnGridViewHolder holder;
		if (convertView == null) {
			holder = new ThreeColumnGridViewHolder(this);
			convertView = inflater.inflate(R.layout.three_column_grid_item, null);

			holder.cell1Layout = (FrameLayout) convertView.findViewById(R.id.three_column_grid_cell1_layout);
			holder.cell1Image = (ImageView) convertView.findViewById(R.id.three_column_grid_cell1_image);
			holder.cell1Badge = (ImageView) convertView.findViewById(R.id.three_column_grid_cell1_badge);
			holder.cell1Name = (TextView) convertView.findViewById(R.id.three_column_grid_cell1_name);

			holder.cell2Layout = (FrameLayout) convertView.findViewById(R.id.three_column_grid_cell2_layout);
			holder.cell2Image = (ImageView) convertView.findViewById(R.id.three_column_grid_cell2_image);
			holder.cell2Badge = (ImageView) convertView.findViewById(R.id.three_column_grid_cell2_badge);
			holder.cell2Name = (TextView) convertView.findViewById(R.id.three_column_grid_cell2_name);

			holder.cell3Layout = (FrameLayout) convertView.findViewById(R.id.three_column_grid_cell3_layout);
			holder.cell3Image = (ImageView) convertView.findViewById(R.id.three_column_grid_cell3_image);
			holder.cell3Badge = (ImageView) convertView.findViewById(R.id.three_column_grid_cell3_badge);
			holder.cell3Name = (TextView) convertView.findViewById(R.id.three_column_grid_cell3_name);

			// Params are applied only when a row is first inflated; recycled rows keep them.
			holder.cell1Layout.setLayoutParams(itemParams);
			holder.cell2Layout.setLayoutParams(lastItemParams);
			holder.cell3Layout.setLayoutParams(lastItemParams);
			
			convertView.setTag(holder);
		} else {
			holder = (ThreeColumnGridViewHolder) convertView.getTag();
		}
		// 第1个格子；
		int start = position * 3;
		// start is the index of this row's first person. For example, row 2 of 7 items has start
		// 6, so cell 1 shows item 6 and cells 2 and 3 are hidden.
		if (start < this.items.size()) {
			BoardPerson person = (BoardPerson) this.items.get(start);
			imageLoader.displayImage(person.getAvatar(), holder.cell1Image);
			holder.cell1Name.setText(person.getNickname());
			holder.cell1Layout.setVisibility(View.VISIBLE);
			// Types other than 103 and 104 clear the badge, so a recycled cell does not keep
			// another person's badge.
			if (person.getType() == 103) {
				imageLoader.displayImage(cover103Url, holder.cell1Badge);
			} else
			if (person.getType() == 104) {
				imageLoader.displayImage(cover104Url, holder.cell1Badge);;
			} else {
				holder.cell1Badge.setImageDrawable(null);
			}
			// CardOpenClickListener reads this uid back from the tag to open the card.
			holder.cell1Layout.setTag(person.getUid());
			holder.cell1Layout.setOnClickListener(clickListener);
		} else {
			// A hidden cell is made visible again when the row is later rebound to a position that
			// has a person for it.
			holder.cell1Layout.setVisibility(View.GONE);
		}
		
		if (start + 1 < this.items.size()) {
			BoardPerson person = (BoardPerson) this.items.get(start + 1);
			imageLoader.displayImage(person.getAvatar(), holder.cell2Image);
			holder.cell2Name.setText(person.getNickname());
			holder.cell2Layout.setVisibility(View.VISIBLE);
			if (person.getType() == 103) {
				imageLoader.displayImage(cover103Url, holder.cell2Badge);
			} else
			if (person.getType() == 104) {
				imageLoader.displayImage(cover104Url, holder.cell2Badge);
			} else {
				holder.cell2Badge.setImageDrawable(null);
			}
			holder.cell2Layout.setTag(person.getUid());
			holder.cell2Layout.setOnClickListener(clickListener);
		} else {
			holder.cell2Layout.setVisibility(View.GONE);
		}
		
		if (start + 2 < this.items.size()) {
			BoardPerson person = (BoardPerson) this.items.get(start + 2);
			imageLoader.displayImage(person.getAvatar(), holder.cell3Image);
			holder.cell3Name.setText(person.getNickname());
			holder.cell3Layout.setVisibility(View.VISIBLE);
			if (person.getType() == 103) {
				imageLoader.displayImage(cover103Url, holder.cell3Badge);
			} else
			if (person.getType() == 104) {
				imageLoader.displayImage(cover104Url, holder.cell3Badge);
			} else {
				holder.cell3Badge.setImageDrawable(null);
			}
			holder.cell3Layout.setTag(person.getUid());
			holder.cell3Layout.setOnClickListener(clickListener);
		} else {
			holder.cell3Layout.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	
}
