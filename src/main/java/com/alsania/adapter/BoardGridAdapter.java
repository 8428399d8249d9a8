/*
 * Lays out a ranking grid three people per row: each adapter item is one row of three square
 * avatar cells, and row p covers persons 3p to 3p+2. The constructor sizes the cells from the
 * screen width once, shares two LayoutParams objects across all rows, and reads the state icon
 * URLs from ConfigProvider. getView fills or hides each cell. A single shared click listener opens
 * CardActivity for the uid stored in the tapped cell's tag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.BoardPerson;
import com.alsania.provider.ConfigProvider;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;

import java.util.List;

public class BoardGridAdapter extends BaseAdapter {
	private List<BoardPerson> persons;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Used by every row's first cell; it has the same size as the others but no left margin, so
	 * three cells plus two gaps fit the width.
	 */
	LinearLayout.LayoutParams firstItemParams;
	LinearLayout.LayoutParams otherItemParams;
	ImageLoader imageLoader;
	String role103IconUrl;
	String role104IconUrl;
	ConfigProvider configProvider;
	ItemClickListener clickListener;

	public BoardGridAdapter(Context context, List<BoardPerson> persons) {
		this.context = context;
		this.persons = persons;
		imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int marginHorz = context.getResources().getDimensionPixelOffset(R.dimen.album_margin);
		// Cell side is a third of the screen width minus two margins; for a 1080 px screen and a
		// 20 px margin it is (1080 - 40) / 3 = 346 px.
		int width = (wm.getDefaultDisplay().getWidth() - marginHorz * 2) / 3;
		firstItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		firstItemParams.width = width;
		firstItemParams.height = width;
		firstItemParams.topMargin = marginHorz;
		otherItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		otherItemParams.width = width;
		otherItemParams.height = width;
		otherItemParams.topMargin = marginHorz;
		otherItemParams.leftMargin = marginHorz;
		configProvider = ConfigProvider.getInstance();
		// One listener instance serves all cells; it finds the person through the view tag instead
		// of holding a reference.
		clickListener = new ItemClickListener();
		// Both icon URLs are fetched once here and reused for every bind.
		role103IconUrl = configProvider.getConfigValue(130, 0, 0, "");
		role104IconUrl = configProvider.getConfigValue(130, 0, 0, "");
	}

	@Override
	public int getCount() {
		if (persons == null||persons.size()<=0) {
			return 0;
		}
		// Rows round up, so 7 persons give 7 / 3 + 1 = 3 rows, the last one holding a single
		// person.
		if (persons.size() % 3 == 0) {
			return persons.size() / 3;
		} else {
			return (persons.size() / 3 + 1);
		}
	}
	
	/**
	 * Replaces the list and redraws; the row count is recomputed from the new size.
	 */
	public void setPersons(List<BoardPerson> persons) {
		this.persons = persons;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index, not a person; code needing a person has to index the list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder = null;
		if (convertView == null) {
			holder = new RowHolder();
			// Inflated without a parent, so the root's XML layout params are not applied; the cell
			// params set below fix the cell sizes.
			convertView = inflater.inflate(R.layout.red_grid_item, null);
			holder.avatarFrame1 = (FrameLayout) convertView.findViewById(R.id.rl_home_gvitem_rank_avator1);
			holder.avatarImage1 = (ImageView) convertView.findViewById(R.id.iv_home_gvitem_rank_avator1);
			holder.stateImage1 = (ImageView) convertView.findViewById(R.id.iv_home_gvitem_red_state1);
			holder.rankText1 = (TextView) convertView.findViewById(R.id.tv_home_gvitem_rank_number1);

			holder.avatarFrame2 = (FrameLayout) convertView.findViewById(R.id.rl_home_gvitem_rank_avator2);
			holder.avatarImage2 = (ImageView) convertView.findViewById(R.id.iv_home_gvitem_rank_avator2);
			holder.stateImage2 = (ImageView) convertView.findViewById(R.id.iv_home_gvitem_red_state2);
			holder.rankText2 = (TextView) convertView.findViewById(R.id.tv_home_gvitem_rank_number2);

			holder.avatarFrame3 = (FrameLayout) convertView.findViewById(R.id.rl_home_gvitem_rank_avator3);
			holder.avatarImage3 = (ImageView) convertView.findViewById(R.id.iv_home_gvitem_rank_avator3);
			holder.stateImage3 = (ImageView) convertView.findViewById(R.id.iv_home_gvitem_red_state3);
			holder.rankText3 = (TextView) convertView.findViewById(R.id.tv_home_gvitem_rank_number3);
			// Cell sizes are set only on first inflation, since recycled rows keep them.
			holder.avatarFrame1.setLayoutParams(firstItemParams);
			holder.avatarFrame2.setLayoutParams(otherItemParams);
			holder.avatarFrame3.setLayoutParams(otherItemParams);
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}
		// Cell k of row p shows person 3p + k; with 7 persons, row 2 has firstPos 6, so only its
		// first cell is filled and the other two are hidden.
		int firstPos = position * 3;
		if (firstPos < persons.size()) {
			BoardPerson person = persons.get(firstPos);
			imageLoader.displayImage(person.getAvatar(),holder.avatarImage1);
			holder.rankText1.setText(person.getUsername());
			// Reset to VISIBLE because a recycled row may have had this cell hidden by an earlier,
			// shorter row.
			holder.avatarFrame1.setVisibility(View.VISIBLE);
			// Roles 103 and 104 get their own state icon; any other role clears the image so a
			// recycled cell does not keep the previous person's icon.
			if (person.getRole() == 103) {
				imageLoader.displayImage(role103IconUrl, holder.stateImage1);
			} else if (person.getRole() == 104) {
				imageLoader.displayImage(role104IconUrl, holder.stateImage1);
			} else {
				holder.stateImage1.setImageDrawable(null);
			}
			// ItemClickListener reads this uid back when the cell is tapped.
			holder.avatarFrame1.setTag(person.getUid());
			holder.avatarFrame1.setOnClickListener(clickListener);
		}else{
			// Cells past the end of the list are taken out of layout, leaving only the filled
			// cells in the last row.
			holder.avatarFrame1.setVisibility(View.GONE);
		}
		
		int secondPos = firstPos + 1;
		if (secondPos < persons.size()) {
			BoardPerson person = persons.get(secondPos);
			imageLoader.displayImage(person.getAvatar(),holder.avatarImage2);
			holder.rankText2.setText(person.getUsername());
			holder.avatarFrame2.setVisibility(View.VISIBLE);
			if (person.getRole() == 103) {
				imageLoader.displayImage(role103IconUrl, holder.stateImage2);
			} else if (person.getRole() == 104) {
				imageLoader.displayImage(role104IconUrl, holder.stateImage2);
			} else {
				holder.stateImage2.setImageDrawable(null);
			}
			holder.avatarFrame2.setTag(person.getUid());
			holder.avatarFrame2.setOnClickListener(clickListener);
		}else{
			holder.avatarFrame2.setVisibility(View.GONE);
		}
		
		int thirdPos = firstPos + 2;
		if (thirdPos < persons.size()) {
			BoardPerson person = persons.get(thirdPos);
			imageLoader.displayImage(person.getAvatar(),holder.avatarImage3);
			holder.rankText3.setText(person.getUsername());
			holder.avatarFrame3.setVisibility(View.VISIBLE);
			if (person.getRole() == 103) {
				imageLoader.displayImage(role103IconUrl, holder.stateImage3);
			} else if (person.getRole() == 104) {
				imageLoader.displayImage(role104IconUrl, holder.stateImage3);
			} else {
				holder.stateImage3.setImageDrawable(null);
			}
			holder.avatarFrame3.setTag(person.getUid());
			holder.avatarFrame3.setOnClickListener(clickListener);
		}else{
			holder.avatarFrame3.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the three cells' views for each inflated row, numbered 1 to 3 to match the cell's
	 * offset plus one within the row.
	 */
	private class RowHolder {
		ImageView avatarImage1;
		ImageView stateImage1;
		TextView rankText1;
		ImageView avatarImage2;
		ImageView stateImage2;
		TextView rankText2;
		ImageView avatarImage3;
		ImageView stateImage3;
		TextView rankText3;
		FrameLayout avatarFrame1;
		FrameLayout avatarFrame2;
		FrameLayout avatarFrame3;
	}
	
	private class ItemClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// Reads back the uid that getView sets as the tag on every cell before attaching this
			// listener.
			int uid = (Integer)view.getTag();
			Intent intent = new Intent(context, CardActivity.class);
			intent.putExtra("", uid);
			context.startActivity(intent);
		}
	}
}
