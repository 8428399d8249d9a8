/*
 * Lists glory entries as rows of an image and a title, binding each recycled row through a holder
 * stored as the view's tag. Images are requested from one loader obtained at construction.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.GloryInfo;
import com.alsania.ui.R;

import java.util.List;

public class GloryAdapter extends BaseAdapter {

	private Context context;

	private List<GloryInfo> glories;

	ImageLoader imageLoader;

	public GloryAdapter(Context context, List<GloryInfo> glories) {
		this.context = context;
		this.glories = glories;
		imageLoader = ImageLoader.getInstance(this.context);
	}
	
	/**
	 * Replaces only the list reference and does not notify the adapter, so callers must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setGlories(List<GloryInfo> glories) {
		this.glories = glories;
	}
	
	@Override
	public int getCount() {
		return glories.size();
	}

	@Override
	public Object getItem(int position) {
		return glories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GloryHolder holder;
		if (convertView == null) {
			holder = new GloryHolder();
			convertView = View.inflate(context, R.layout.avenue_of_stars_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_stars_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_stars_title);
			convertView.setTag(holder);
		} else {
			holder = (GloryHolder) convertView.getTag();
		}

		// Image and title are both set on every bind, so a recycled row never keeps the previous
		// entry's content.
		imageLoader.displayImage(glories.get(position).getImage(), holder.imageView);
		holder.titleView.setText(glories.get(position).getTitle());

		return convertView;
	}

	private class GloryHolder {
		ImageView imageView;
		TextView titleView;
	}
}
