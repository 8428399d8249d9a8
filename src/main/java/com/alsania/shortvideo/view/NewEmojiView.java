/*
 * A RelativeLayout that inflates the emoji panel layout and hosts its ViewPager. Construction only
 * inflates the layout and prepares the single page title. The pager has no adapter until initView
 * is called with a FragmentManager and the listener that receives picks. The selected page is kept
 * in the VideoSettings singleton: initView restores it, and onPageSelected writes each new
 * selection back, so the next panel opens on the same page.
 */
package com.alsania.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alsania.shortvideo.adapter.VideoPagerAdapter;
import com.alsania.shortvideo.comment.VideoSettings;
import com.alsania.shortvideo.keyboard.EmojiSelectListener;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.List;

public class NewEmojiView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private Context context;
    private ViewPager pager;
    private List<String> pageTitles;
    private VideoPagerAdapter adapter;

    public NewEmojiView(Context context) {
        super(context);
        init(context);
    }

    public NewEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewEmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NewEmojiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this, so the layout, the pager reference and the title list all
     * exist before any caller can reach initView.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_chat_emojiview, this);
        pager = findViewById(R.id.sj_emoji_pager);
        pageTitles = new ArrayList<>();
        pageTitles.add("全部表情");
    }

    /**
     * Must run once after construction. Calling it again builds a new adapter and registers this
     * view as a page listener a second time.
     */
    public void initView(FragmentManager manager, EmojiSelectListener selectListener) {
        adapter = new VideoPagerAdapter(manager, pageTitles, selectListener);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // ViewPager clamps a stored mode that is outside the page range to the nearest valid page.
        pager.setCurrentItem(VideoSettings.getInstance().getMode());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        VideoSettings.getInstance().setMode(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
