/*
 * Backs an image grid of UserItem entries: each cell loads the item's image through the
 * ImageLoader into an ImageView whose height is half the screen width less a 6dp margin.
 * ImageGridViewHolder2 caches that ImageView in the cell's tag so recycled cells skip view
 * lookups. Each bind attaches a GridItemClickListener that opens a person screen using the user id
 * and the activity id given to setActivityId.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.UserItem;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtils;

import java.util.List;

public class ImageGridAdapter2 extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	private List items;
	private int itemHeight;
	int activityId;
	
	public ImageGridAdapter2(Context c,List items){
		context=c;
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
		
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Example: on a 1080px-wide screen where 6dp converts to 18px, each cell is (1080 - 18) /
		// 2 = 531px tall; integer division drops any half pixel.
		itemHeight = (width - DensityUtils.dp2px(c,6.0F)) / 2;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 为提供点击事件的ImageView设置参数
	 * 
	 * @param activityId  活动id
	 */
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	
	/**
	 * Only the list reference is swapped; notifyDataSetChanged must be called afterwards for the
	 * grid to redraw.
	 */
	public void setItems(List items) {
		this.items = items;
	}
	@Override
	public int getCount() {
		return items.size();
	}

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
		ImageGridViewHolder2 viewHolder = null;
		if (convertView == null) {
			viewHolder = new ImageGridViewHolder2(this);
			convertView = inflater.inflate(R.layout.image_grid_view_item2, null);
			viewHolder.cover = (ImageView) convertView.findViewById(R.id.item_image_grid);
			// The height is set only when a cell is inflated; recycled cells keep it because
			// itemHeight does not change after construction.
			viewHolder.cover.getLayoutParams().height = itemHeight;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageGridViewHolder2) convertView.getTag();
		}
		// Every element must be a UserItem, or this cast throws ClassCastException.
		UserItem item = (UserItem) items.get(position);
		imageLoader.displayImage(item.getImageUrl(), viewHolder.cover);
		// A new listener is attached on every bind so a recycled cell opens the user it shows now,
		// not the one it was created for.
		viewHolder.cover.setOnClickListener(new GridItemClickListener(this, item.getUserId()));
		return convertView;
	}

}
