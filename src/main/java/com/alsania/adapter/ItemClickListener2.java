/*
 * Handles taps on the photo cells of QuadColumnAdapter, with one listener per cell that holds the
 * item position it stands for. In photo mode 1, a tap on the first cell at position 0 is either
 * the add button or, when the list is full, the first photo. It opens TakePictureActivity or the
 * host ApplyActivity's picture popup. Other taps open that popup on an ApplyActivity host, and
 * otherwise open PhotoScrollActivity with result code 211.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.Moment;
import com.alsania.ui.ApplyActivity;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.R;
import com.alsania.ui.takepicture.TakePictureActivity;
import com.alsania.utils.Utils;

class ItemClickListener2 implements View.OnClickListener {
	final QuadColumnAdapter adapter;
	private int position;

	public ItemClickListener2(QuadColumnAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The view id check matters because position 0 can also reach the second cell of row 0,
		// and that tap must count as a photo tap.
		if (position == 0&&adapter.photoType == 1 && v.getId() == R.id.pic_item_photo_list_picture1) {
			if ("ApplyActivity".equals(adapter.activity.getClass().getSimpleName())&&adapter.items.size() == adapter.maxCount) {
				ApplyActivity activity = (ApplyActivity)this.adapter.activity;
				activity.setSelectedPicture((Moment)adapter.items.get(position));
				activity.showPicturePopup(position);
			}else{
				// Only a non-ApplyActivity host can get here with a full list, and a maxCount of 0
				// never shows the limit message.
				if(adapter.maxCount != 0&&adapter.items.size() == adapter.maxCount){
					Utils.showMessage(adapter.activity, adapter.activity.getString(R.string.moments_most_content)+adapter.maxCount+adapter.activity.getString(R.string.open_activities));
					return;
				}
				Intent intent = new Intent(adapter.activity, TakePictureActivity.class);
				intent.putExtra("classname", "ApplyActivity");
				adapter.activity.startActivity(intent);
			}
		}else{
			if("ApplyActivity".equals(adapter.activity.getClass().getSimpleName())){
				ApplyActivity activity = (ApplyActivity)this.adapter.activity;
				activity.setSelectedPicture((Moment)adapter.items.get(position));
				activity.showPicturePopup(position);
			}else{
				Intent intent = new Intent();
				intent.setClass(this.adapter.context, PhotoScrollActivity.class);
				intent.putExtra("index", position);
				intent.putExtra("phototype", this.adapter.photoType);
				intent.putExtra("relation", this.adapter.relation);
				intent.putExtra("fnickname", this.adapter.fnickname);
				intent.putExtra("fuid", this.adapter.fuid);
				intent.putExtra("gender", this.adapter.gender);
				this.adapter.activity.startActivityForResult(intent, 211);
			}
			
		}
	}
}
