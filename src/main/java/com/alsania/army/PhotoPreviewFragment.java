/*
 * Shows one image of the ImageDragActivity viewer as a ViewPager page. onCreate reads the image
 * url, index and image type from the arguments and casts the host to ImageDragActivity.
 * onCreateView inflates the page, registers this fragment as a listener on the containing pager
 * and loads the image: GIF urls go to GifView, imageType 1 loads through Glide sized to the screen
 * width, and other images go through imageLoader. Page changes update the activity's current index
 * and shared image view, and a tap on the image closes the activity.
 */
package com.alsania.army;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alsania.config.ImageLoader2;
import com.alsania.dynamicspace.widgets.ImageDragActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.zoom.ImageViewTouch;
import com.alsania.view.GifView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreviewFragment extends Fragment implements ViewPager.OnPageChangeListener, ImageViewTouch.OnImageViewTouchSingleTapListener {

	private PhotoView photoView;
	private ImageDragActivity dragActivity;
	private ImageLoader imageLoader;

	private int imageType;

	private TextView loadingText;

	private String photoUrl;

	private int squareIndex;

	private ViewPager pager;


	/**
	 * Copies the given arguments into a new Bundle before attaching them to the new fragment.
	 */
	public static PhotoPreviewFragment newInstance(Bundle args) {
		Bundle mArgs = new Bundle(args);
		PhotoPreviewFragment f = new PhotoPreviewFragment();
		f.setArguments(mArgs);

		return f;
	}

	private String photoInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			photoInfo = (String) args.getSerializable("photoinfo");
			squareIndex = args.getInt("squareindex");
			imageType = args.getInt("imageType");
		}
		// The host must be an ImageDragActivity; any other activity makes this cast throw.
		dragActivity = (ImageDragActivity) getActivity();
		this.imageLoader = ImageLoader.getInstance(dragActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dynamic_photo, null);
		photoView = view.findViewById(R.id.photo_view);
		loadingText = (TextView) view.findViewById(com.sobot.chat.R.id.tv_loading);
		gifView = (GifView) view.findViewById(R.id.iv_iv);
		// The container is taken to be the ViewPager; the listener added here is removed in
		// onDestroyView.
		pager = (ViewPager) container;
		pager.addOnPageChangeListener(this);
		loadImage();
		return view;
	}

	private GifView gifView;

	//gif加载状态监听
	private GifView.GifListener gifCallback = new GifView.GifListener() {

		@Override
		public void onFailure() {
			loadingText.setText(R.string.big_img_load_fail);

		}

		@Override
		public void onSuccess() {
			loadingText.setVisibility(View.GONE);
		}
	};

	// 图片加载状态监听器
	private ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			loadingText.setText(R.string.big_img_load_fail);
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
			photoView.setImageBitmap(response.getBitmap());
			Animation animation = AnimationUtils.loadAnimation(ShowSelfApp.getInstance2(), R.anim.scale);  
			photoView.startAnimation(animation); 
			loadingText.setVisibility(View.INVISIBLE);
		}
	};

	private void loadImage() {
		if (photoInfo != null && !TextUtils.isEmpty(photoInfo)) {
			photoUrl = photoInfo;
			// Only a ".gif" suffix picks the GIF path, and endsWith is case-sensitive, so ".GIF"
			// takes the bitmap route.
			if (photoUrl.endsWith(".gif")) {
				//加载gif图片
				gifView.setGifUrl(photoUrl, gifCallback);
				gifView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dragActivity.finish();
					}
				});
			} else {
				//加载图片
				if (imageType == 1) {
					Glide.with(this)
							.asBitmap()
							.load(photoUrl)
							.into(new SimpleTarget<Bitmap>() {
								@Override
								public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
									// The view takes the screen width and a height that keeps the
									// bitmap's ratio; e.g. 800x600 on a 1080px screen gives 600 /
									// 800 * 1080 = 810px high, centered vertically.
									double w = (double) resource.getWidth();
									double h = (double) resource.getHeight();

									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
									params.width = DensityUtil.screenWidth(dragActivity);
									params.height = (int) ((h / w) * DensityUtil.screenWidth(dragActivity));
									params.addRule(RelativeLayout.CENTER_VERTICAL);
									photoView.setLayoutParams(params);

									ImageLoader2.load(dragActivity, photoUrl, photoView);
								}
							});
				} else {
					imageLoader.displayShowImage(photoUrl, photoView, imageListener);
				}
				// Hidden as soon as either bitmap load starts, without waiting for it to finish.
				loadingText.setVisibility(View.GONE);
				photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						dragActivity.finish();
					}
				});
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Every page registers with the pager, so each one receives every selection; only the page
	 * whose url's first index in photoUrls equals the new position hands its view to the activity.
	 */
	@Override
	public void onPageSelected(int position) {
		if (dragActivity.photoUrls.indexOf(photoInfo) == position) {
			dragActivity.imageView = photoView;
		}
		ImageDragActivity.currentIndex = position;
		dragActivity.onExit();
		dragActivity.updateImageNum();
	}

	@Override
	public void onSingleTapConfirmed() {
		dragActivity.finish();
	}

	@Override
	public void onDestroyView() {
		if (pager != null) {
			pager.removeOnPageChangeListener(this);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the bitmap reference when the fragment is destroyed.
		photoView.setImageBitmap(null);
	}
}
