/*
 * Horizontally scrollable tab strip with a selector image that slides under the chosen tab.
 * setTitles inflates one item per title into the container, sizing each to the screen width
 * divided by the title count, and tags each item with its index. selectTab recolors the old and
 * new labels by that tag and translates the selector from the old tab's x to the new one's. Clicks
 * animate over 150 ms and notify the OnTabSelectListener, while the selection made in setTitles
 * jumps with zero duration. Badges are set per tab by index.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.ui.R;

public class EnCustomTabView extends FrameLayout {

	public static interface OnTabSelectListener {

		public void onTabSelected(EnCustomTabView tabView, int position);
	}

	private HorizontalScrollView scrollView;
	private LinearLayout tabContainer;
	private ImageView selectorView;
	private String[] titles = null;
	/**
	 * -1 means no tab is selected; setTitles resets to it before choosing the default.
	 */
	int selectedIndex = -1;
	/**
	 * Pixel width of each tab, and also the step between the selector's x positions.
	 */
	private int tabWidth;
	private OnTabSelectListener tabListener = null;

	
	public EnCustomTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public EnCustomTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView() {
		
		setBackgroundResource(R.drawable.second_nav_bg);
		
		LayoutInflater.from(getContext()).inflate(R.layout.en_custom_tab_view_layout, this, true);
		scrollView =(HorizontalScrollView) findViewById(R.id.hsv_en_custom_tab_view_scroll);
		tabContainer = (LinearLayout)findViewById(R.id.ll_en_custom_tab_view_container);
		selectorView = (ImageView) findViewById(R.id.iv_en_custom_tab_view_sel);
	}

	public OnTabSelectListener getTabListener() {
		return tabListener;
	}

	public void setTabListener(OnTabSelectListener tabListener) {
		this.tabListener = tabListener;
	}

	public void setTitles(String[] newTitles, int defaultIndex) {

		tabContainer.removeAllViews();
		
		// Cloning keeps later changes to the caller's array from reaching the stored titles.
		titles = newTitles.clone();		
		tabWidth = getResources().getDisplayMetrics().widthPixels;
		selectedIndex = -1;
		
		if (titles != null && titles.length > 0) {
			// Example: a 1080 px screen with 3 titles gives 360 px tabs; integer division drops
			// any remainder.
			tabWidth = tabWidth/titles.length;
			for	(int index = 0; index < titles.length; index++ ) {
				addTab(index, titles[index]);
			}
			selectorView.getLayoutParams().width = tabWidth;
			selectorView.setVisibility(View.VISIBLE);
			// An out-of-range default leaves selectedIndex at -1, and selectTab then returns
			// without selecting anything.
			if ( defaultIndex >= 0 && defaultIndex < titles.length) 
			{
				selectedIndex = defaultIndex;
			}
		} 
		else
		{
			// With no titles the selector is hidden but keeps its space.
			selectorView.setVisibility(View.INVISIBLE);
		}
		selectTab(selectedIndex, false);
	}

	
	private void addTab(int index, String title) {
		FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(getContext())
		.inflate(R.layout.en_custom_tab_view_item, null, false);
		
		// Uses the tabWidth set in setTitles, which must be computed before any tab is added.
		tabContainer.addView(frameLayout, tabWidth, LayoutParams.MATCH_PARENT);
		
		TextView textView = (TextView) frameLayout.findViewById(R.id.tv_custom_tab_view_item_text);
		textView.setText(title);
		
		frameLayout.setOnClickListener(tabClickListener);
		// The boxed index lets findViewWithTag(index) match by equals when the tab is looked up
		// later.
		frameLayout.setTag(Integer.valueOf(index));
	}
	
	/**
	 * A null badge clears and hides the badge text; the index must name an existing tab.
	 */
	public void setBadgeAtIndex(int index, String newBadge) {
		FrameLayout frameLayout = (FrameLayout)tabContainer.findViewWithTag(index);
		TextView textView = (TextView) frameLayout.findViewById(R.id.tv_custom_tab_view_item_badge);
		
		if ( newBadge != null ) {
			textView.setText(newBadge);
			textView.setVisibility(View.VISIBLE);
		}
		else
		{
			textView.setText("");
			textView.setVisibility(View.GONE);
		}
	}
	
	
	private OnClickListener tabClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			int newIndex = (Integer) view.getTag();
			
			// Clicking the current tab neither re-animates nor notifies.
			if (newIndex == selectedIndex)
				return;

			selectTab(newIndex, true);
			
			if (tabListener != null)
			{
				tabListener.onTabSelected(EnCustomTabView.this, newIndex);
			}
		}
	};

	
	
	void selectTab(int newIndex, boolean animated) {
		// A negative index is ignored and the current selection stays.
		if (newIndex < 0)
			return;
		
		// When nothing was selected before, the selector animation starts from tab 0's position.
		int prevIndex = 0;
		if (selectedIndex >= 0) {
			FrameLayout frameLayout = (FrameLayout)tabContainer.findViewWithTag(selectedIndex);
			TextView textView = (TextView) frameLayout.findViewById(R.id.tv_custom_tab_view_item_text);
			textView.setTextColor(Color.GRAY);
			
			prevIndex = selectedIndex;
		}
		

		selectedIndex = newIndex;
		FrameLayout frameLayout = (FrameLayout)tabContainer.findViewWithTag(selectedIndex);
		TextView textView = (TextView) frameLayout.findViewById(R.id.tv_custom_tab_view_item_text);
		textView.setTextColor(Color.BLACK);
		
		// Example: with 360 px tabs, moving from tab 0 to tab 2 animates the selector from x 0 to
		// x 720.
		int newX = selectedIndex*tabWidth;
		int prevX = prevIndex*tabWidth;
		
		Animation animation = new TranslateAnimation(prevX, newX, 0, 0);
		
		if (animated) 
		{
			animation.setDuration(150);
		}
		else
		{
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			animation.setDuration(0);
			
			// Only the non-animated path scrolls: if the new tab starts past the screen width, the
			// strip scrolls so that tab's right edge lines up with the screen's right edge.
			if (newX > screenWidth) {
				scrollView.scrollTo(newX - screenWidth + tabWidth, 0);
			}
		}
		
		// Fill-after keeps the selector drawn at the end position while its layout position is
		// unchanged, which is why each animation starts from prevX explicitly.
		animation.setFillAfter(true);
		
		selectorView.startAnimation(animation);
	}
}
