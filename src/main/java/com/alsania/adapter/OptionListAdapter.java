/*
 * Single list adapter that shows one of four lists, chosen by the display type: plain strings,
 * then ProvinceItem, CityItem and DistrictItem names. setDisplayType must be called before the
 * list is drawn; with the default 0, or any value outside 1 to 4, the count is 0 and nothing
 * shows. Each row has a title, an icon whose visibility follows setIconVisibility, and a separator
 * that the last row hides.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.model.CityItem;
import com.alsania.model.DistrictItem;
import com.alsania.model.ProvinceItem;

import java.util.List;

public class OptionListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * stringItems must hold CharSequence values; cardItems, photoItems and optionItems are cast in
	 * getView to ProvinceItem, CityItem and DistrictItem, so any other element type throws
	 * ClassCastException.
	 */
	private List stringItems;
	private List cardItems;
	private List photoItems;
	private List optionItems;
	/**
	 * 标明当前数据是什么类型
	 * 1对应stringItems 2对应cardItems 3对应photoItems 4对应optionItems
	 */
	private int type;
	LayoutInflater inflater;
	// 0是VISIBLE，1是GONE
	private int iconVisibility;

	/**
	 * Only the list matching the current type needs to be non-null, because getCount, getItem and
	 * getView read just that list.
	 */
	public OptionListAdapter(Context context, List stringItems, List cardItems, List photoItems, List optionItems) {
		this.context = context;
		this.stringItems = stringItems;
		this.cardItems = cardItems;
		this.photoItems = photoItems;
		this.optionItems = optionItems;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 设置图标显示状态
	 */
	public void setIconVisibility(int iconVisibility) {
		this.iconVisibility = iconVisibility;
	}

	/**
	 * 设置数据类型
	 */
	public void setDisplayType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		int count = 0;
		switch (type) {
		case 1:
			count = stringItems.size();
			break;
		case 2:
			count = cardItems.size();
			break;
		case 3:
			count = photoItems.size();
			break;
		case 4:
			count = optionItems.size();
			break;
		default:
			break;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// An unknown type returns a fresh placeholder Object rather than null.
		Object object = new Object();
		switch (type) {
		case 1:
			object = stringItems.get(position);
			break;
		case 2:
			object = cardItems.get(position);
			break;
		case 3:
			object = photoItems.get(position);
			break;
		case 4:
			object = optionItems.get(position);
			break;
		default:
			break;
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionViewHolder holder;
		if (convertView == null) {
			holder = new OptionViewHolder(this);
			convertView = inflater.inflate(R.layout.item_option, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.separator = (TextView) convertView.findViewById(R.id.separator);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			convertView.setTag(holder);
		} else {
			holder = (OptionViewHolder) convertView.getTag();
		}
		// Values other than 0 and 1 leave the icon as it was, which on a recycled row is whatever
		// the last bind set.
		if (iconVisibility == 0) {
			holder.icon.setVisibility(View.VISIBLE);
		} else if (iconVisibility == 1) {
			holder.icon.setVisibility(View.GONE);
		}
		// Reset to visible first so that a recycled row which was once the last row gets its
		// separator back.
		holder.separator.setVisibility(View.VISIBLE);
		if (position == getCount() - 1) {
			holder.separator.setVisibility(View.GONE);
		}
		switch (type) {
		case 1:
			holder.title.setText((CharSequence) stringItems.get(position));
			break;
		case 2:
			ProvinceItem province = (ProvinceItem) cardItems.get(position);
			holder.title.setText(province.getName());
			break;
		case 3:
			CityItem city = (CityItem) photoItems.get(position);
			holder.title.setText(city.getName());
			break;
		case 4:
			DistrictItem district = (DistrictItem) optionItems.get(position);
			holder.title.setText(district.getName());

			break;
		default:
			break;
		}
		return convertView;
	}

}
