/*
 * Holds one row position and, on click, passes it to the owning adapter's AudioShowMenu through
 * onMenuClick.
 */
package com.alsania.show.adapter;

import android.view.View;

class ChooserClickListener implements android.view.View.OnClickListener {

	final ChooserAdapter owner;
    private int position;

    public ChooserClickListener(ChooserAdapter chooseradapter, int i)
    {
    	owner = chooseradapter;
        position = i;
    }
	@Override
	public void onClick(View view) {
		owner.listener.onMenuClick(position);
		
	}

}
