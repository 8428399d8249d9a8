/*
 * An activity that pages through photo URLs passed in its intent, starting at a given index. init
 * reads "photoinfos", "index" and "imageType" from the extras, shows a position counter, and hands
 * the URLs and the image type to PhotoPagerAdapter2 on a ViewPager.
 */
package com.alsania.dynamicspace.widgets;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsania.adapter.PhotoPagerAdapter2;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.StatusBarUtils;

import java.util.ArrayList;

public class ImageDragActivity extends BaseActivity {
	public ArrayList<String> photoUrls;
	public ImageView imageView;
	private ViewPager viewPager;
	private TextView phoneDescText;
	private TextView imageNumText;
	/**
	 * Static, so all instances share it; updateImageNum reads it.
	 */
	public static int currentIndex=0;

	public void onExit() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_drag_lay);
		StatusBarUtils.setStatusBar(this , 0 , null);
		init();
	}

	@Override
	public void refresh(Object... params) {
	}

	@Override
	public void init() {
		phoneDescText = (TextView) findViewById(R.id.tv_phone_desc);
		imageNumText = (TextView) findViewById(R.id.image_num);
		photoUrls = (ArrayList<String>) getIntent().getSerializableExtra("photoinfos");
		Bundle b = getIntent().getExtras();
		// The index comes from the extras when present and is otherwise reset to 0.
		if (!b.isEmpty()) {
			if (b.containsKey("index")) {
				currentIndex = b.getInt("index");
			}else{
				currentIndex = 0;
			}
			
		}
		if (photoUrls != null && photoUrls.size() > 0) {
			updateImageNum();
			Bundle bundle = new Bundle();
			// The image type goes into a new bundle for the adapter, and getInt gives 0 when the
			// key is absent.
			bundle.putInt("imageType", b.getInt("imageType"));
			viewPager = (ViewPager) findViewById(R.id.vp_photo);
			viewPager.setAdapter(new PhotoPagerAdapter2(getSupportFragmentManager(), photoUrls, bundle));
			viewPager.setCurrentItem(currentIndex);

		}

	}

	public void updateImageNum(){
		// The counter is one-based: currentIndex 2 with 5 photos shows "3/5".
		imageNumText.setText((currentIndex+1) +"/" + photoUrls.size());
	}

}
