/*
 * Backs a list of plate choices with code-built, centred 36 dp TextViews, reusing convertView when
 * one is given. Each row shows its plate number in the plate's own colour, or a fixed label when
 * the number is empty.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.show.bean.PropShallBean;

import java.util.List;

/**
 * The plates a vehicle can switch to, one plate number a row in its own colour. A plate with no
 * number (the first row, which takes the plate off) reads "不使用牌照".
 */
public class PlateNumAdapter extends BaseAdapter {
	private Context context;
	private List<PropShallBean> plates;

	public PlateNumAdapter(Context context, List<PropShallBean> plates) {
		this.context = context;
		this.plates = plates;
	}

	@Override
	public int getCount() {
		// A null list shows no rows; getItem and getView index the list directly.
		return plates == null ? 0 : plates.size();
	}

	@Override
	public Object getItem(int position) {
		return plates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView plateText = (TextView) convertView;
		if (plateText == null) {
			plateText = new TextView(context);
			plateText.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (36 * context.getResources().getDisplayMetrics().density)));
			plateText.setGravity(Gravity.CENTER);
			plateText.setTextSize(14);
		}
		PropShallBean plate = plates.get(position);
		// Reset to black first because a recycled row may still carry an earlier plate's colour.
		plateText.setTextColor(Color.BLACK);
		if (TextUtils.isEmpty(plate.getPlateNum())) {
			plateText.setText("不使用牌照");
		} else {
			plateText.setText(plate.getPlateNum());
			// The colour string goes to Color.parseColor as is, so it must be a form that method
			// accepts, such as "#RRGGBB"; with none the text stays black.
			if (!TextUtils.isEmpty(plate.getNumColor()))
				plateText.setTextColor(Color.parseColor(plate.getNumColor()));
		}
		return plateText;
	}
}
