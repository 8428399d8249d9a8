/*
 * Shows one full-page, center-cropped image from the "url" argument and opens CardActivity for the
 * "uid" argument when tapped. Build it through newInstance, because onCreateView reads both values
 * from the arguments bundle.
 */
package com.alsania.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

public class ImagePageFragment extends Fragment {
    private ImageView imageView;

    public static ImagePageFragment newInstance(String imageUrl, int intent) {
        ImagePageFragment fragment = new ImagePageFragment();
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        // The parameter named intent is stored as the user id that CardClickListener later sends.
        args.putInt("uid", intent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        String imageUrl = getArguments().getString("url");
        imageView = new ImageView(getActivity());
        imageView.setOnClickListener(new CardClickListener(this));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance(getActivity()).displayImage(imageUrl, imageView);
        return imageView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the displayed bitmap reference so a page the pager has discarded keeps no image.
        imageView.setImageBitmap(null);
    }
}
