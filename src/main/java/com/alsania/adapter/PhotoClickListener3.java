/*
 * Opens PhotoScrollActivity at one photo of a GalleryAdapter. The extras hold the photo's index
 * and the adapter's flag, selectedIndex and type, along with the nickname, gender, album name and
 * avatar from the adapter's data.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.model.Moment;
import com.alsania.ui.PhotoScrollActivity;

class PhotoClickListener3 implements View.OnClickListener{
  
  final GalleryAdapter adapter;
  private Moment photo;
  private int index;

  public PhotoClickListener3(GalleryAdapter galleryadapter, Moment photo, int index) {
    this.adapter = galleryadapter;
    this.photo = photo;
    this.index = index;
  }    
  
  @Override
  public void onClick(View v) {
      Intent i = new Intent(adapter.context, PhotoScrollActivity.class);
      Bundle b = new Bundle();
      b.putInt("index", index);
      // The adapter's fields are read when the click happens, not when the listener is made, so
      // later changes to them are passed on.
      b.putInt("phototype", adapter.flag);
      b.putInt("min_photo", adapter.selectedIndex);
      b.putString("fnickname", adapter.data.getNickname());
      b.putInt("gender", adapter.data.getGender());
      b.putString("aname", adapter.data.getAlbumName());
      b.putString("favatar", adapter.data.getAvatarUrl());
      b.putInt("fuid", adapter.type);
      i.putExtras(b);
      adapter.context.startActivity(i);
  }

}
