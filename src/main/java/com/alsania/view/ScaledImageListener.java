/*
 * Volley listener that puts a loaded badge bitmap into an ImageView. When mode is 1 it sets a
 * rounded bitmap; otherwise it scales the view to a fixed 15dp height with a 4dp right margin.
 */
package com.alsania.view;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;

class ScaledImageListener implements ImageListener {

	private LinearLayout.LayoutParams layoutParams;
	private int mode;
	private ImageView imageView;
	final RankListView owner;

	public ScaledImageListener(RankListView owner, ImageView imgView){
		this.owner = owner;
		mode = 0;
		imageView = imgView;
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		
	}

	@Override
	public void onResponse(ImageContainer imagecontainer, boolean flag) {
		// Responses without a bitmap are skipped, so the view keeps whatever it showed before.
		if (imagecontainer != null && imagecontainer.getBitmap() != null) {
			if (mode == 1)
				imageView.setImageBitmap(Utils.createRoundBitmap(
						imagecontainer.getBitmap(), 30, imageView.getWidth(),
						imageView.getHeight()));
			else {
				// 15dp high, width keeps the bitmap's aspect ratio
				layoutParams.height = DensityUtils.dip2px(owner.context,
						15F);
				// Width in dp is 15 × bitmap width / bitmap height, in integer math. A 60×20
				// bitmap gives 45dp, and a 50×30 bitmap gives 25dp (750 / 30).
				layoutParams.width = DensityUtils
						.dip2px(owner.context, (15 * imagecontainer
								.getBitmap().getWidth())
								/ imagecontainer.getBitmap().getHeight());
				layoutParams.rightMargin = DensityUtils.dip2px(
						owner.context, 4F);
				imageView.setLayoutParams(layoutParams);
				imageView.setImageBitmap(imagecontainer.getBitmap());
			}
		}
	}

}
