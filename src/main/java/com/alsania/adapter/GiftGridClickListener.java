package com.alsania.adapter;

import android.view.View;

import com.alsania.model.ContactItem;

/**
 * Passes a cell's list index, not its row, and its item to the GiftActivity's onGiftItemClick.
 */
class GiftGridClickListener implements View.OnClickListener{

				final GiftGridAdapter adapter;
				private int position;
				private ContactItem item;
				public GiftGridClickListener(GiftGridAdapter giftGridAdapter, int p, ContactItem i){
					adapter = giftGridAdapter;
					position = p;
					item = i;
				}
				@Override
				public void onClick(View v) {
					adapter.activity.onGiftItemClick(position, item);
					
				}
			}
