/*
 * Fragment pager showing one PhotoFragment for each photo in the list; a null list gives zero
 * pages.
 */
package com.alsania.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alsania.ui.fragment.PhotoFragment;

import java.io.Serializable;
import java.util.List;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

	private List photos;
	private Bundle args;

	public PhotoPagerAdapter(FragmentManager fm, List photos, Bundle args) {
		super(fm);
		this.photos = photos;
		this.args = args;
	}

	@Override
	public int getCount() {
		return photos == null ? 0 : photos.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The Bundle given at construction is reused for every page, so its photo and index keys
		// are overwritten on each call; elements must be Serializable or the cast throws.
		args.putSerializable("photo", (Serializable) photos.get(position));
		args.putInt("index", position);
		return PhotoFragment.newInstance(args);
	}

}
