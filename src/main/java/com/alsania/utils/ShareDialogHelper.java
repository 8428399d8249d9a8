/*
 * Builds and shows share dialogs whose layout is sized from a background bitmap scaled to the
 * screen width less 80 pixels. Callers pass a map keyed by "image_bg", "image1", "image2",
 * "image_title", "content" (HTML text) and "share_note". Without "image_bg" no dialog is built and
 * null is returned. createShareDialog uses buildShareView for the two-picture layout and then
 * wires its buttons, while createImageShareDialog builds the single-picture layout inline. Every
 * size and margin is a fixed fraction of the scaled background's width or height.
 */
package com.alsania.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.ui.R;
import com.alsania.view.DialogHelper;

import java.util.HashMap;

public class ShareDialogHelper {
	
	/**
	 * Returns the inflated two-picture view, or null when the map has no "image_bg". Its sizes
	 * come from the background after scaling, not from the screen, so a small bitmap gives a small
	 * card.
	 */
	private static View buildShareView(Context context, HashMap<String, Object> data){
		
		View root = null;
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		float windowWidth = wm.getDefaultDisplay().getWidth()-80;
		
		float cutWdith = windowWidth;
		
		// The target box height is the width times 1.3042705; on a 1080-pixel-wide screen the box
		// is 1000 by about 1304.
		float bgHeight = cutWdith*1.3042705f;
		if (data.get("image_bg") != null) {
			Bitmap originalBitmap = (Bitmap)data.get("image_bg");
			Matrix m = new Matrix();
			// only shrink the background, never enlarge it
			float sx = originalBitmap.getWidth() > cutWdith ? cutWdith / originalBitmap.getWidth() : 1;
			// Each axis is capped on its own, so the aspect ratio can change. A 1200 by 1500
			// bitmap in a 1000 by 1304 box gets sx 0.833 and sy 0.870. An 800 by 900 bitmap keeps
			// scale 1 on both axes.
			float sy = originalBitmap.getHeight() > bgHeight ? bgHeight / originalBitmap.getHeight() : 1;
			
			m.postScale(sx, sy); 
			Bitmap bg = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),originalBitmap.getHeight(), m, true);
			
			// From here on, the scaled bitmap's real size, not the screen box, drives every
			// following size and margin.
			cutWdith = bg.getWidth();
			bgHeight = bg.getHeight();
			
			root = View.inflate(context, R.layout.share_dialog_template_1, null);
			
			View bodyTmep  = root.findViewById(R.id.share_dialog_temple_v1_body);
			bodyTmep.getLayoutParams().width = (int) cutWdith;
			bodyTmep.getLayoutParams().height = (int) (bgHeight * 1.0);
			
			View body = bodyTmep.findViewById(R.id.body);
			LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			bodyParams.setMargins(0, (int) (bgHeight*0.0286493860845986f), 0, 0);
			body.setLayoutParams(bodyParams);
			
			View renderedPoolView = bodyTmep.findViewById(R.id.rederPool);
			
			renderedPoolView.getLayoutParams().width = (int) cutWdith;
			renderedPoolView.getLayoutParams().height = (int) bgHeight;
			
			renderedPoolView.setBackgroundDrawable(new BitmapDrawable(bg));
			
	
			
			// Each photo's side is 0.2811 of the width: about 224 pixels square at width 800, with
			// a left margin of about 108. The right photo below gets a margin of about 150.
			LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams((int)(cutWdith*0.281138790035587f), (int)(cutWdith*0.281138790035587f));
			leftParams.setMargins((int)(cutWdith*0.135231316725979f), 0, 0, 0);
			leftParams.gravity = Gravity.CENTER_VERTICAL;
			ImageView leftPic = (ImageView) bodyTmep.findViewById(R.id.pic_left);
			leftPic.setLayoutParams(leftParams);
			
			
			
			// Without "image1" no bitmap is set here, but the slot keeps the size set above.
			if(data.get("image1") != null){
		
				leftPic.setImageBitmap(Utils.processBitmap((Bitmap) data.get("image1"), 0));
			}
				
			LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams((int)(cutWdith*0.281138790035587f), (int)(cutWdith*0.281138790035587f));
			rightParams.setMargins((int)(cutWdith*0.188612099644128f), 0, 0, 0);
			rightParams.gravity = Gravity.CENTER_VERTICAL;
			ImageView rigntPic = (ImageView) bodyTmep.findViewById(R.id.pic_right);
			rigntPic.setLayoutParams(rightParams);
		
			if(data.get("image2") != null){
					rigntPic.setImageBitmap(Utils.processBitmap((Bitmap) data.get("image2"), 0));
			}
			
			
			
			TextView content = (TextView) bodyTmep.findViewById(R.id.content);
			// The cast assumes the content view sits in a RelativeLayout. Its top margin is 0.2183
			// of the background height, about 285 pixels at height 1304.
			RelativeLayout.LayoutParams contentParams = (android.widget.RelativeLayout.LayoutParams) content.getLayoutParams();
			contentParams.setMargins(0, (int)(bgHeight*0.218281036834925f), 0, 0);
			content.setText(Html.fromHtml((String) data.get("content")));
			
			
			ImageView title = (ImageView) bodyTmep.findViewById(R.id.title);
			if (data.get("image_title") != null)
				title.setImageBitmap((Bitmap) data.get("image_title"));
			
			TextView foot = (TextView) bodyTmep.findViewById(R.id.foot);
			foot.setText((String) data.get("share_note"));
		}
		
		
		return root;
	}
	
	/**
	 * Returns null whenever buildShareView does, so callers must check before using the result.
	 * The dialog is made not cancelable, by back or by an outside touch, so the listener must
	 * handle the close click itself. The listener also receives clicks from the four share buttons
	 * and from both photos.
	 */
	public static DialogHelper createShareDialog(Context context,View.OnClickListener listener,HashMap<String, Object> data){
		View root = buildShareView(context, data);
		DialogHelper dialog = null;
		if(root != null){
			dialog = new DialogHelper();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			root.findViewById(R.id.close).setOnClickListener(listener);
			root.findViewById(R.id.weixin).setOnClickListener(listener);
			root.findViewById(R.id.frcod).setOnClickListener(listener);
			root.findViewById(R.id.sina).setOnClickListener(listener);
			root.findViewById(R.id.qzone).setOnClickListener(listener);
			root.findViewById(R.id.pic_left).setOnClickListener(listener);
			root.findViewById(R.id.pic_right).setOnClickListener(listener);
			dialog.showDialog(context, root, 1,Gravity.CENTER);
		}
			
		return dialog;
	}
	
	
	
	
	
	
	
	/**
	 * Follows the same flow as the two-picture dialog, but with a single square photo and a taller
	 * box, 1.3249098 times the width. Returns null without "image_bg", and only the close button
	 * and the four share buttons get the listener.
	 */
	public static DialogHelper createImageShareDialog(Context context,View.OnClickListener listener, HashMap<String, Object> data){
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		float windowWidth = wm.getDefaultDisplay().getWidth()-80;
		
		float cutWdith = windowWidth;
		
		float bgHeight = cutWdith*1.3249098f;
		
		DialogHelper dialog = null;
		if (data.get("image_bg") != null) {
			Bitmap originalBitmap = (Bitmap)data.get("image_bg");
			Matrix m = new Matrix();  
			// only shrink the background, never enlarge it
			float sx = originalBitmap.getWidth() > cutWdith ? cutWdith / originalBitmap.getWidth() : 1;
			float sy = originalBitmap.getHeight() > bgHeight ? bgHeight / originalBitmap.getHeight() : 1;
			m.postScale(sx, sy); 
			Bitmap bg = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),originalBitmap.getHeight(), m, true);
			
			cutWdith = bg.getWidth();
			bgHeight = bg.getHeight();
			// The photo's side is 0.5126 of the scaled width, about 410 pixels at width 800, and
			// is set as both width and height below.
			float imageHeight = 0.51263535f*cutWdith;
			
			dialog = new DialogHelper();
			View root = View.inflate(context, R.layout.share_dialog_template_2, null);
			
			View bodyTmep  = root.findViewById(R.id.share_dialog_temple_v1_body);
			bodyTmep.getLayoutParams().width = (int) (cutWdith );
			bodyTmep.getLayoutParams().height = (int) (bgHeight *1.0);
			
			
			View renderedPoolView = root.findViewById(R.id.rederPool);
			renderedPoolView.setBackgroundDrawable(new BitmapDrawable(bg));
			renderedPoolView.getLayoutParams().width = bg.getWidth();
			renderedPoolView.getLayoutParams().height = bg.getHeight();
	
			
			TextView content = (TextView) renderedPoolView.findViewById(R.id.content);
			RelativeLayout.LayoutParams contentParams = (android.widget.RelativeLayout.LayoutParams) content.getLayoutParams();
			// The top margin is 0.1907 of the scaled height, about 249 pixels at height 1304.
			contentParams.setMargins(0, (int)(bgHeight*0.1907357f), 0, 0);
			content.setText(Html.fromHtml((String) data.get("content")));
			
			
			ImageView rigntPic = (ImageView) root.findViewById(R.id.share_pic);
			rigntPic.getLayoutParams().width = (int) imageHeight;
			rigntPic.getLayoutParams().height = (int) imageHeight;
			
			
			if(data.get("image1") != null){
				
			
				rigntPic.setImageBitmap(Utils.processBitmap((Bitmap) data.get("image1"), 0));
			}
			
			ImageView title = (ImageView) bodyTmep.findViewById(R.id.share_title);
			if(data.get("image_title") != null)
				title.setImageBitmap((Bitmap) data.get("image_title"));
			
			TextView foot = (TextView) bodyTmep.findViewById(R.id.foot);
			foot.setText((String) data.get("share_note"));

			root.findViewById(R.id.close).setOnClickListener(listener);
			root.findViewById(R.id.weixin).setOnClickListener(listener);
			root.findViewById(R.id.frcod).setOnClickListener(listener);
			root.findViewById(R.id.sina).setOnClickListener(listener);
			root.findViewById(R.id.qzone).setOnClickListener(listener);
			
			dialog.showDialog(context, root, 1,Gravity.CENTER);
		}
		
		
			
			
		return dialog;
	}
}
