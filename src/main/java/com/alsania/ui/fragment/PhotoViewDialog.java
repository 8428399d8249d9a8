/*
 * Full-screen dialog for a Moment photo. It shows the small image from getUrl in a
 * NetworkImageView and loads the large one from getBigUrl into a zoomable ImageViewTouch, with
 * BitmapLoadListener receiving the large image's load callbacks. The Moment comes from the
 * arguments set by newInstance and is read in onCreate, before onCreateView starts both loads. A
 * single tap on the image closes the dialog.
 */
package com.alsania.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.alsania.model.Moment;
import com.alsania.ui.R;
import com.alsania.utils.zoom.ImageViewTouch;

public class PhotoViewDialog extends DialogFragment implements ImageViewTouch.OnImageViewTouchSingleTapListener {
    private ImageLoader imageLoader;
    private Moment photo;
    ImageViewTouch imageView;
    NetworkImageView thumbnail;
    TextView caption;
    private ImageLoader.ImageListener imageListener = new BitmapLoadListener(this);

    public static PhotoViewDialog newInstance(Moment photo) {
        PhotoViewDialog dialog = new PhotoViewDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", photo);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void loadThumbnail() {
        // Each load is skipped when the photo or its URL is null, leaving that view empty.
        if (photo != null && photo.getUrl() != null) {
            thumbnail.setImageUrl(photo.getUrl(), imageLoader);
        }
    }

    private void loadFullImage() {
        if (photo != null && photo.getBigUrl() != null) {
            imageView.setImageUrl(photo.getBigUrl(), imageLoader, imageListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance(getActivity());
        photo = (Moment) getArguments().getSerializable("photo");
        // No title and the NoTitleBar theme, so the dialog takes the whole window instead of a
        // framed, titled box.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_photo, null, false);
        imageView = (ImageViewTouch) view.findViewById(R.id.image);
        thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
        caption = (TextView) view.findViewById(R.id.caption);
        imageView.setSingleTapListener(this);
        loadThumbnail();
        loadFullImage();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both image views so their bitmaps are not held after the dialog is gone.
        imageView.setImageBitmap(null);
        thumbnail.setImageBitmap(null);
    }

    @Override
    public void onSingleTapConfirmed() {
        dismiss();
    }
}
