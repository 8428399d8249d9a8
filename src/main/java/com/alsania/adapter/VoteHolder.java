/*
 * Holds the five views of one vote row so VoteAdapter can rebind recycled rows without
 * findViewById.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class VoteHolder {
    TextView title;
    TextView detail;
    TextView countText;
    ImageView image;
    Button button;

    final VoteAdapter owner;
    VoteHolder(final VoteAdapter owner){
      this.owner = owner;
    }


}
