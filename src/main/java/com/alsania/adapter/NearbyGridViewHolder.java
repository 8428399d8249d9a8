/*
 * Holds the image, distance text, gender text and container of each of a grid row's four cells.
 * NearbyGridAdapter fills it when the row is inflated and keeps it as the row's tag.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsania.view.CustomTextView;

class NearbyGridViewHolder {
	final NearbyGridAdapter adapter;
	
	ImageView firstImage, secondImage, thirdImage, fourthImage;
	CustomTextView firstDistance, secondDistance, thirdDistance, fourthDistance, firstGender, secondGender, thirdGender, fourthGender;
	RelativeLayout firstCell, secondCell, thirdCell, fourthCell;
	NearbyGridViewHolder (NearbyGridAdapter adapter) {
		this.adapter = adapter;
	}
}
