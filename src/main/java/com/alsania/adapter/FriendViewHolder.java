/*
 * Caches the name, image, price, detail text and action button of one friend row, with a reference
 * back to its FriendListAdapter.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {
  TextView name;
  ImageView image;
  TextView price;
  TextView detail;
  Button actionButton;
  final FriendListAdapter adapter;

  FriendViewHolder(FriendListAdapter adapter){
    this.adapter = adapter;
  }
}
