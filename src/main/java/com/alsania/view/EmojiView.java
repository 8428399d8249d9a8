/*
 * Panel that loads the emoji set from EmojiTagManager and shows it in a ViewPager with a dot
 * indicator per page. Emojis are split into pages of 24; with more than one page, radio-button
 * dots are added and the page-change listener checks the dot for the selected page. If the manager
 * has no tag data or an empty list, neither an adapter nor dots are set. replaceEmoji delegates
 * text-to-spannable conversion to the same manager.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.alsania.message.EmojiTagManager;
import com.alsania.show.adapter.EmojiPagerAdapter;
import com.alsania.show.adapter.RoomEmojiSubAdapter;
import com.alsania.show.bean.EmojiBean;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class EmojiView extends RelativeLayout {

	private Context context;
	private EmojiTagManager emojiManager;
	private ViewPager viewPager;
	private LinearLayout radioGroup;
	/**
	 * Number of 24-emoji pages; stays 0 when there are no emojis.
	 */
	private int pageCount;

	public EmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		loadEmojis();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.chat_emoji_layout,this);
	}

	/**
	 * 加载表情
	 */
	private void loadEmojis() {
		this.context = getContext();
		viewPager = (ViewPager) findViewById(R.id.vp_show_emoji_scroll);
		radioGroup = (LinearLayout) findViewById(R.id.emoji_radioGroup);
		emojiManager = new EmojiTagManager(this.context);
		if(emojiManager.getEmojiTagBean()!=null){
			List<EmojiBean> tagBeans = emojiManager.getEmojiTagBean().getEmojiBean();
			// The list is copied into a new ArrayList so the adapter holds its own list; a null
			// list stays null.
			ArrayList<EmojiBean>emojiBeans = tagBeans == null ? null : new ArrayList<>(tagBeans);
			if(emojiBeans!= null && emojiBeans.size()>0){
				// Ceiling division: 25 emojis give (25 + 23) / 24 = 2 pages, while 24 give exactly
				// 1.
				pageCount = (emojiBeans.size()+24-1)/24;
				addPageIndicators(pageCount);
				viewPager.setAdapter(new EmojiPagerAdapter(this.context,emojiBeans,emojiManager.getEmojiTagBean(), RoomEmojiSubAdapter.EmojiType.ServiceCenterChat));
				viewPager.setOnPageChangeListener(new PageChangeListener());
			}
		}
	}

	/**
	 * 初始化表情每页底部RadioButton
	 * @param pageCount 表情总页码
	 */
	private void addPageIndicators(int pageCount){
		// A single page gets no dots.
		if(pageCount>1){
			RadioGroup.LayoutParams lp = null;
			for (int i = 0; i < pageCount; i++) {
				RadioButton rb = new RadioButton(context);
				// An empty BitmapDrawable as the button drawable hides the standard radio circle,
				// so only the background resource shows.
				rb.setButtonDrawable(new BitmapDrawable());
				rb.setBackgroundResource(R.drawable.show_gift_radio);
				// One LayoutParams, 7 dp square with a 7 dp left margin, is built on the first
				// pass and shared by every dot.
				if(lp == null){
					lp = new RadioGroup.LayoutParams(DensityUtil.dpToPx(context, 7), DensityUtil.dpToPx(context, 7));
					lp.leftMargin = DensityUtil.dpToPx(context, 7);
				}
				rb.setLayoutParams(lp);
				radioGroup.addView(rb);
			}
			((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			((RadioButton) radioGroup.getChildAt(position % pageCount)).setChecked(true);
		}
	}

	/**
	 * The prefix flag is passed straight through to EmojiTagManager.buildSpannable.
	 */
	public SpannableStringBuilder replaceEmoji(CharSequence text, boolean prefix){
		return emojiManager.buildSpannable(text, prefix);
	}
}
