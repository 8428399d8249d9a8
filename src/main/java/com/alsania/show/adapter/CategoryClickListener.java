/*
 * Holds one row position and, on click, passes it to the owning adapter's ChestBoxLandFragment
 * through onItemClick.
 */
package com.alsania.show.adapter;

import android.view.View;

class CategoryClickListener implements android.view.View.OnClickListener {

	final CategoryAdapter owner;
    private int position;

    public CategoryClickListener(CategoryAdapter categoryadapter, int i)
    {
    	owner = categoryadapter;
        position = i;
    }
	@Override
	public void onClick(View view) {
		owner.listener.onItemClick(position);
		
	}

}
