/*
 * Opens the photo scroll screen at the tapped photo, reading its absolute list index from the
 * view's Integer tag.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.PhotoScrollActivity;

class PhotoClickListener4 implements View.OnClickListener {
    final PhotoGridAdapter2 adapter;

    PhotoClickListener4(PhotoGridAdapter2 adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        int position = (Integer)v.getTag();
        
        Intent intent = new Intent();
        intent.setClass(adapter.context, PhotoScrollActivity.class);
        intent.putExtra("index", position);
        // The adapter's type is read at click time plus ten, so with currentType 2 the extra is
        // 12.
        intent.putExtra("currentType", adapter.currentType+10);
        adapter.context.startActivity(intent);
        
    }
}
