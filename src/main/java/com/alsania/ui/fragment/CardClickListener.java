/*
 * Opens CardActivity for the tapped page, passing the page's "uid" argument as the "id" extra. The
 * uid is read from the fragment's arguments at click time.
 */
package com.alsania.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.CardActivity;

class CardClickListener implements View.OnClickListener
{
	final ImagePageFragment fragment;

	CardClickListener(ImagePageFragment parent)
	{
		fragment = parent;
	}

	@Override
    public void onClick(View v) {
		Intent i = new Intent(fragment.getActivity(), CardActivity.class);
		i.putExtra("id", fragment.getArguments().getInt("uid"));
		fragment.startActivity(i);
	}
}
