/*
 * Pages through photo URLs, creating one preview fragment per page from a bundle shared by all
 * pages.
 */
package com.alsania.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alsania.army.PhotoPreviewFragment;

import java.util.ArrayList;

public class PhotoPagerAdapter2 extends FragmentStatePagerAdapter {
    private ArrayList<String> photoUrls;
    private Bundle args;

    public PhotoPagerAdapter2(FragmentManager fm, ArrayList<String> photoUrls, Bundle args) {
        super(fm);
        this.photoUrls = photoUrls;
        this.args = args;
    }

    @Override
    public Fragment getItem(int position) {
        // The same Bundle is reused, so each call overwrites the photo URL and index keys before
        // handing it to the fragment factory.
        args.putSerializable("photoinfo", photoUrls.get(position));
        args.putInt("squareindex", position);
        return PhotoPreviewFragment.newInstance(args);
    }

    @Override
    public int getCount() {
        // A null URL list yields zero pages.
        return photoUrls == null ? 0 : photoUrls.size();
    }
}
