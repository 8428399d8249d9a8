/*
 * Called by Html.fromHtml on the background thread; it loads each image from the globalMsgPic
 * cache directory and scales it to 20dp tall.
 */
package com.alsania.show.flying;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;

import java.io.File;

class HtmlImageGetter implements Html.ImageGetter {
	final FlyingScreen owner;
	int imageHeight;
	HtmlImageGetter(FlyingScreen fs) {
		owner = fs;
		imageHeight=20;
	}

	@Override
	public Drawable getDrawable(String url) {
		BitmapDrawable sd = null;
		try {
			Bitmap bw = null;
			// The directory is created once and kept on the screen for later images.
			if(owner.picCacheDir==null){
				owner.picCacheDir = new File(owner.context.getCacheDir(), "globalMsgPic");
				if(!owner.picCacheDir.exists()){
					owner.picCacheDir.mkdir();
				}
			}
			bw=Utils.loadCachedBitmap(owner.picCacheDir, url);
			sd=new BitmapDrawable(bw);
			int height = sd.getIntrinsicHeight();
			int width=  sd.getIntrinsicWidth(); 
			// An 80x40 bitmap becomes 80*20/40 = 40dp wide beside its 20dp height, then converted
			// to pixels.
			width=width*imageHeight/height;
			int h = DensityUtils.dip2px(owner.context, imageHeight);
			int w = DensityUtils.dip2px(owner.context, width);
			sd.setBounds(0, 0, w, h);
		} catch (Exception e) {
			// Errors are only logged, and sd is returned as it stands, null if never built.
			e.printStackTrace();
		}
		return sd;
	}

}
