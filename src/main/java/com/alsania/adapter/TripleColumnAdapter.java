/*
 * Shows UserItem entries three per row, each cell with an avatar and nickname, and opens the
 * user's page through PersonClickListener on tap. getCount turns the item count into rows, and
 * getView maps row p to items 3p to 3p+2, reusing views through a TripleViewHolder kept in the
 * row's tag. Cell sizes are computed once in the constructor from the screen width and shared by
 * every row.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.UserItem;
import com.alsania.ui.R;

import java.util.List;

/**
 * 活动用户列表，每行三个
 */
public class TripleColumnAdapter extends BaseAdapter {
	/**
	 * Every PersonClickListener passes this as "aid", so set it with setActivityId before users
	 * tap.
	 */
	int activityId;
	LayoutInflater inflater;
	Context context;
	ImageLoader imageLoader;
	/**
	 * Shared sizing, where only columns after the first get a left gap.
	 */
	LinearLayout.LayoutParams firstColumnParams, otherColumnParams;
	private List items;

	public TripleColumnAdapter(Context context, List listItems) {
		this.context = context;
		this.items = listItems;
		imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int edgeSize = context.getResources().getDimensionPixelOffset(R.dimen.item_edge_size);
		// Three squares and two gaps span the screen, e.g. (1080 - 2*12)/3 = 352 px, and 3*352 +
		// 2*12 = 1080.
		int width = (wm.getDefaultDisplay().getWidth() - edgeSize * 2) / 3;
		firstColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		firstColumnParams.width = width;
		firstColumnParams.height = width;
		firstColumnParams.topMargin = edgeSize;

		otherColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		otherColumnParams.width = width;
		otherColumnParams.height = width;
		otherColumnParams.topMargin = edgeSize;
		otherColumnParams.leftMargin = edgeSize;
	}

	public void setActivityId(int activityId){
		this.activityId = activityId;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must do so for the list to redraw the new
	 * items.
	 */
	public void setItems(List listItems) {
		this.items = listItems;
	}

	@Override
	public int getCount() {
		int count = 0;
		// Null or empty gives 0 rows; otherwise the count rounds up, e.g. 7 users give 7/3+1 = 3
		// rows, with the last row holding one.
		if (this.items != null && this.items.size() > 0) {
			if (this.items.size() % 3 == 0) {
				count = this.items.size() / 3;
			} else {
				count = this.items.size() / 3 + 1;
			}
		}
		return count;
	}

	/**
	 * Returns the row position, since one row stands for up to three users.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TripleViewHolder mHolder;
		if (convertView == null) {
			mHolder = new TripleViewHolder(this);
			// Cell params are applied only here, when the row is first inflated.
			convertView = View.inflate(this.context, R.layout.item_latesst_follow, null);
			mHolder.cell1 = (RelativeLayout) convertView.findViewById(R.id.item2_child1);
			mHolder.cell1Image = (ImageView) convertView.findViewById(R.id.ItemImage1);
			mHolder.cell1Title = (TextView) convertView.findViewById(R.id.ItemText1);
			mHolder.cell2 = (RelativeLayout) convertView.findViewById(R.id.item2_child2);
			mHolder.cell2Image = (ImageView) convertView.findViewById(R.id.ItemImage2);
			mHolder.cell2Title = (TextView) convertView.findViewById(R.id.ItemText2);
			mHolder.cell3 = (RelativeLayout) convertView.findViewById(R.id.item2_child3);
			mHolder.cell3Image = (ImageView) convertView.findViewById(R.id.ItemImage3);
			mHolder.cell3Title = (TextView) convertView.findViewById(R.id.ItemText3);

			mHolder.cell1.setLayoutParams(this.firstColumnParams);
			mHolder.cell2.setLayoutParams(this.otherColumnParams);
			mHolder.cell3.setLayoutParams(this.otherColumnParams);

			convertView.setTag(mHolder);
		} else {
			mHolder = (TripleViewHolder) convertView.getTag();
		}
		int firstIndex = position * 3; // 列表上第一个位置下标
		// Each missing cell is set GONE, and each present cell is set VISIBLE again so a recycled
		// row that hid it shows it.
		if (firstIndex < this.items.size()) {
			UserItem user1 = (UserItem) this.items.get(firstIndex);
			this.imageLoader.displayImage(user1.getAvatarUrl(), mHolder.cell1Image);
			mHolder.cell1Title.setText(user1.getNickname());
			mHolder.cell1.setVisibility(View.VISIBLE);
			// A new listener on every bind carries this cell's current user id, so a recycled cell
			// never opens a former user.
			mHolder.cell1.setOnClickListener(new PersonClickListener(this, user1.getUid()));
		} else {
			mHolder.cell1.setVisibility(View.GONE);
		}
		if (firstIndex + 1 < items.size()) {
			UserItem user2 = (UserItem) this.items.get(firstIndex + 1);
			this.imageLoader.displayImage(user2.getAvatarUrl(), mHolder.cell2Image);
			mHolder.cell2Title.setText(user2.getNickname());
			mHolder.cell2.setVisibility(View.VISIBLE);
			mHolder.cell2.setOnClickListener(new PersonClickListener(this, user2.getUid()));
		} else {
			mHolder.cell2.setVisibility(View.GONE);
		}
		if (firstIndex + 2 < items.size()) {
			UserItem user3 = (UserItem) this.items.get(firstIndex + 2);
			this.imageLoader.displayImage(user3.getAvatarUrl(), mHolder.cell3Image);
			mHolder.cell3Title.setText(user3.getNickname());
			mHolder.cell3.setVisibility(View.VISIBLE);
			mHolder.cell3.setOnClickListener(new PersonClickListener(this, user3.getUid()));
		} else {
			mHolder.cell3.setVisibility(View.GONE);
		}

		return convertView;
	}

}
