/*
 * Embeds a bitmap in text as an inline span, using the vertical alignment value handed to the
 * superclass.
 */
package com.alsania.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.alsania.utils.DensityUtils;

class BitmapDrawableSpan extends DynamicDrawableSpan
{
  final ChatMessageAdapter controller;
  final Bitmap bitmap;

  BitmapDrawableSpan(ChatMessageAdapter adapter, int verticalAlignment, Bitmap image)
  {
    super(verticalAlignment);
    this.controller = adapter;
    this.bitmap = image;
  }

  @Override
  public Drawable getDrawable()
  {
    // A new drawable is built on every call from the adapter context's resources.
    BitmapDrawable drawable = new BitmapDrawable(this.controller.context.getResources(), this.bitmap);
    // The bounds are a fixed 40 by 40 dp square converted to pixels, so the bitmap is scaled to
    // that box whatever its own size.
    drawable.setBounds(0, 0, DensityUtils.dip2px(this.controller.context, 40.0F), DensityUtils.dip2px(this.controller.context, 40.0F));
    return drawable;
  }
}
