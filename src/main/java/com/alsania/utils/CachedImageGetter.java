/*
 * Supplies inline images to Html.fromHtml for a GlobalMsgEffects owner. Each source string is
 * loaded as a bitmap from the owner's cache folder, wrapped as a drawable, and scaled to a fixed
 * 20 dp height, with the width kept in proportion.
 */
package com.alsania.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.File;

class CachedImageGetter implements Html.ImageGetter {

	final GlobalMsgEffects owner;
	int heightDp;
	
	CachedImageGetter(GlobalMsgEffects effects) {
		owner = effects;
		heightDp = 20;
	}
	
	@Override
	public Drawable getDrawable(String src) {
		Drawable d = null;
		try {
			// The cache folder is created on the first request and stored on the owner, so later
			// calls reuse it.
			if (owner.cacheDir == null) {
				owner.cacheDir = new File(owner.context.getCacheDir(), "globalMsgPic");
				if (!owner.cacheDir.exists()) {
					owner.cacheDir.mkdir();
				}
			}
			
			Bitmap icon = Utils.loadCachedBitmap(owner.cacheDir, src);
			
			d = new BitmapDrawable(icon);
			int h = d.getIntrinsicHeight();
			int w = d.getIntrinsicWidth();
			
			// Keeps the aspect ratio: a 40 by 20 image gives 20 * 40 / 20 = 40 dp of width.
			int expectedWidth = heightDp * w / h;
			
			d.setBounds(0, 0, DensityUtils.dipToPx(owner.context, expectedWidth), DensityUtils.dipToPx(owner.context, heightDp));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return d;
	}

}
