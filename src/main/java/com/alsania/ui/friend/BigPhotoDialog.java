package com.alsania.ui.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.alsania.domain.PhotoInfo;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.zoom.ImageViewTouch;
import com.alsania.utils.zoom.ImageViewTouchBase;

public class BigPhotoDialog extends DialogFragment implements ImageViewTouch.OnImageViewTouchSingleTapListener {

    private ImageViewTouch photoView;
    private TextView bigPhotoHint;
    private TextView dismissText;

    private NetworkImageView smallPhotoView;
    private TextView dismissButton;
    private PhotoInfo photoInfo;
    private ImageLoader imageLoader;


    public static BigPhotoDialog newInstance(String url) {
        return newInstance(url,url);
    }

    public static BigPhotoDialog newInstance(String bigUrl,String url) {
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setUrl(url);
        photoInfo.setBigUrl(bigUrl);
        BigPhotoDialog result = new BigPhotoDialog();
        Bundle args = new Bundle();
        args.putSerializable("photo", photoInfo);
        result.setArguments(args);
        return result;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance(getActivity());
    	Bundle bundle = getArguments();
    	photoInfo = (PhotoInfo) bundle.getSerializable("photo");
    	setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_NoTitleBar);
    
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view =inflater.inflate(R.layout.bigphoto, null , false);
		photoView = (ImageViewTouch) view.findViewById(R.id.iv_big_photo);
		dismissButton = (TextView) view.findViewById(R.id.tv_dismiss);
		smallPhotoView = (NetworkImageView) view.findViewById(R.id.iv_small_photo);
		bigPhotoHint = (TextView) view.findViewById(R.id.tv_big_photo);
		dismissText = (TextView) view.findViewById(R.id.tv_dismiss);
		photoView.setSingleTapListener(this);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BigPhotoDialog.this.dismissAllowingStateLoss();
            }
        });
        loadSmallPhoto();
		loadBigPhoto();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        photoView.setImageBitmap(null);
        smallPhotoView.setImageBitmap(null);
    }

    /**
     * 先加载小图
     */
    private void loadSmallPhoto(){
        if(photoInfo == null || photoInfo.getUrl() == null) return;

        smallPhotoView.setImageUrl(photoInfo.getUrl(), imageLoader);

    }

    /**
     * 再加载大图
     */
    private void loadBigPhoto(){

        if(photoInfo == null || photoInfo.getBigUrl() == null) return;
        photoView.setImageUrl(photoInfo.getBigUrl(), imageLoader, imageListener);

    }

    @Override
    public void onSingleTapConfirmed() {
        dismiss();
    }

    private ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            bigPhotoHint.setText(R.string.big_img_load_fail);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response,
                               boolean arg1) {
            if (response.getBitmap() == null) return;
            photoView.setImageBitmap(response.getBitmap());

            Animation scale = AnimationUtils.loadAnimation(ShowSelfApp.getInstance2(), R.anim.scale);
            photoView.startAnimation(scale);
            bigPhotoHint.setVisibility(View.GONE);
            smallPhotoView.setVisibility(View.GONE);
            photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }
    };
}
