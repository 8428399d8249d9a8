/*
 * Turns a fixed list of ShowPosterInfo, given once to the constructor, into recycled list rows.
 * getView inflates a row only when no convertView comes back, keeps its four views in a
 * PosterHolder set as the view's tag, and rebinds every field from the poster at that position.
 * The status code picks the label and its background, and also the text colour of the title and
 * dates. formatDate turns the second-based start and end stamps into the date text.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists the activity posters of army/PosterListFragment in the rows of TaskListAdapter: image,
 * title, a status label (-1 ended, 0 not started, 1 running) and the "MM/dd-MM/dd" date range.
 */
public class PosterAdapter extends BaseAdapter {
	/**
	 * Set only in the constructor and never replaced; getCount counts a null list as zero rows.
	 */
	private List<ShowPosterInfo> posters;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	public PosterAdapter(Context context, List<ShowPosterInfo> posters) {
		this.posters = posters;
		this.imageLoader = ImageLoader.getInstance(context);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return posters != null ? posters.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return posters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * date is in seconds.
	 */
	private String formatDate(long date) {
		// Date takes milliseconds, so the seconds are multiplied by 1000; for example, 90 becomes
		// 90000. A new formatter is built on each call and uses the default locale and time zone.
		return new SimpleDateFormat("MM/dd").format(new Date(date * 1000));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PosterHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.task_list_item_view, null);
			holder = new PosterHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.task_title_text);
			holder.statusText = (TextView) convertView.findViewById(R.id.task_status_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.date_text_view);
			holder.icon = (ImageView) convertView.findViewById(R.id.task_icon);
			convertView.setTag(holder);
		} else {
			holder = (PosterHolder) convertView.getTag();
		}
		ShowPosterInfo poster = posters.get(position);
		imageLoader.displayImage(poster.getImage(), holder.icon, R.drawable.af_item_bg);
		// The colour goes back to the dark default on every bind, so a recycled row that last
		// showed an ended poster loses its grey. Only status -1 sets a different colour.
		int textColor = Color.parseColor("#404040");
		switch (poster.getActivity_status()) {
			case -1:
				holder.statusText.setText("已结束");
				holder.statusText.setBackgroundResource(R.drawable.activity_finished_bg);
				textColor = Color.parseColor("#ababab");
				break;
			case 0:
				holder.statusText.setText("未开始");
				holder.statusText.setBackgroundResource(R.drawable.activity_not_start_bg);
				break;
			case 1:
				holder.statusText.setText("进行中");
				holder.statusText.setBackgroundResource(R.drawable.activity_ingo_bg);
				break;
			default:
				break;
		}
		holder.titleText.setTextColor(textColor);
		holder.timeText.setTextColor(textColor);
		holder.titleText.setText(poster.getTitle());
		holder.timeText.setText(formatDate(poster.getActivity_start_date()) + "-" + formatDate(poster.getActivity_end_date()));
		return convertView;
	}

	static class PosterHolder {
		TextView titleText;
		TextView statusText;
		TextView timeText;
		ImageView icon;
	}
}
