/*
 * Opens the detail dialog for the one prop bound to a grid cell; getView creates a new listener
 * each time it binds a cell.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.PropInfo;

class ItemClickListener implements View.OnClickListener{
	private PropInfo product;
	final PropGridAdapter3 adapter;
	
	public ItemClickListener(PropGridAdapter3 propGridAdapter3,PropInfo info){
		this.adapter = propGridAdapter3;
		this.product = info;
	}
	@Override
	public void onClick(View v) {
		adapter.showDetail(product);
	}

}
