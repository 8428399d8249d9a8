/*
 * Screen with two tabs that shows a gift-notice fragment and a gift-pack fragment in a ViewPager.
 * A slider view animates between the two tab indicators. onCreate reads the room id and anchor uid
 * from the intent, and init then places them in one shared argument bundle that both fragments are
 * built with. Tab clicks move the pager. The two select methods run the slider animation and
 * recolor the tabs. The handler and page listener are created along with the activity.
 */
package com.alsania.ui.show;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.show.audio.GiftNoticeFragment;
import com.alsania.show.audio.GiftPackFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;

public class GiftPackActivity extends BaseActivity
        implements View.OnClickListener {
    Fragment giftFragment;
    Fragment packFragment;
    private ViewPager viewPager;
    GiftPackPagerAdapter packAdapter;
    private Bundle args;
    private TextView giftTab;
    private TextView packTab;
    View giftIndicator;
    View packIndicator;
    View slideIndicator;
    /**
     * The handler and page listener are built as field initializers, so they exist before onCreate
     * runs.
     */
    Handler handler = new GiftPackHandler(this);
    private int roomId;
    private int anchorUid;
    private OnPageChangeListener pageListener = new GiftPackPageListener(this);

    /**
     * Hides the gift indicator, slides the slider from where it is now over to the pack indicator,
     * and highlights the pack tab. Example: with the pack indicator at window x 300 and the slider
     * at x 60, translationX animates from 0 to 240 over 200 ms.
     */
    final void selectGiftTab() {
        giftIndicator.setVisibility(View.GONE);
        int[] i = new int[2];
        packIndicator.getLocationInWindow(i);
        int startPosition = i[0];
        slideIndicator.getLocationInWindow(i);
        int currentLeft = i[0];
        ValueAnimator slideAnimator = ObjectAnimator.ofFloat(slideIndicator,
                "translationX", new float[]{0.0F, startPosition - currentLeft});
        // The update and end listeners are separate objects; the end listener gets the indicator
        // visibility change.
        slideAnimator.addUpdateListener(new GiftPackTranslateListener(this));
        slideAnimator.addListener(new PackIndicatorVisibleListener(this));
        slideAnimator.setDuration(200L);
        slideAnimator.start();
        packTab.setTextColor(Color.parseColor("#e22f5a"));
        giftTab.setTextColor(Color.parseColor("#505050"));
    }

    /**
     * Hides the pack indicator and moves the slider back toward the gift indicator. The animation
     * starts at the current offset and ends at translationX 0. Example: if the slider sits at x
     * 300 and the gift indicator at x 60, translationX animates from 240 down to 0.
     */
    final void selectPackTab() {
        packIndicator.setVisibility(View.GONE);
        int[] i = new int[2];
        giftIndicator.getLocationInWindow(i);
        int startPosition = i[0];
        slideIndicator.getLocationInWindow(i);
        int currentLeft = i[0];
        ValueAnimator slideAnimator = ObjectAnimator.ofFloat(slideIndicator,
                "translationX", new float[]{currentLeft - startPosition, 0.0F});
        slideAnimator.addUpdateListener(new GiftPackOffsetListener(this));
        slideAnimator.addListener(new GiftIndicatorVisibleListener(this));
        slideAnimator.setDuration(200L);
        slideAnimator.start();
        giftTab.setTextColor(Color.parseColor("#e22f5a"));
        packTab.setTextColor(Color.parseColor("#505050"));
    }

    /**
     * This must run after setContentView, because it looks up views by id. It must also run after
     * roomId and anchorUid are read, because their values are copied into the argument bundle
     * here.
     */
    public void init() {
        Button ret = (Button)this.findViewById(R.id.gift_pack_title_back);
        ret.setBackgroundResource(R.drawable.gift_left_back_button_selector);
        ret.setOnClickListener(this);
        this.args = new Bundle();
        this.args.putInt("roomid", this.roomId);
        this.args.putInt("anchor_uid", this.anchorUid);
        // Both fragments get the same bundle object, holding "roomid" and "anchor_uid".
        this.giftFragment = Fragment.instantiate(this,
                GiftNoticeFragment.class.getName(), this.args);
        this.packFragment = Fragment.instantiate(this,
                GiftPackFragment.class.getName(), this.args);
        this.viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        this.packAdapter = new GiftPackPagerAdapter(this,
                getSupportFragmentManager());
        this.viewPager.setAdapter(this.packAdapter);
        this.giftTab = ((TextView) this.findViewById(R.id.gift_pack_gift_tab));
        this.packTab = ((TextView) this.findViewById(R.id.gift_pack_pack_tab));
        this.giftIndicator = this.findViewById(R.id.gift_pack_gift_indicator);
        this.packIndicator = this.findViewById(R.id.gift_pack_pack_indicator);
        this.slideIndicator = this.findViewById(R.id.gift_pack_tabbar_slider);
        this.giftTab.setOnClickListener(this);
        this.packTab.setOnClickListener(this);
        // The page listener is attached last, after the tabs and indicators are assigned.
        this.viewPager.addOnPageChangeListener(this.pageListener);
    }

    /**
     * The back button acts like the system back. A tab click moves the pager to page 0 (gift) or
     * page 1 (pack), but only when that tab's indicator is not shown.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_pack_title_back:
                onBackPressed();
                return;
            case R.id.gift_pack_gift_tab:
                if (!this.giftIndicator.isShown()) {
                    this.viewPager.setCurrentItem(0);
                }
                return;
            case R.id.gift_pack_pack_tab:
                if (!this.packIndicator.isShown()) {
                    this.viewPager.setCurrentItem(1);
                }
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_pack_fragment);
        // A missing extra defaults to 0.
        this.roomId = getIntent().getIntExtra("roomid", 0);
        this.anchorUid = getIntent().getIntExtra("anchor_uid", 0);
        init();
    }

    public void refresh(Object... params) {
    }
}
