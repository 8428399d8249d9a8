/*
 * Shows a user's medals in pager tabs built from the Intent extras: a user tab always, plus an
 * anchor tab only when isAnchor is true. Each tab is a MedalMoreFragment given the user id, 0 or 1
 * as its second argument, that side's level URL, medal count and list, and the shared mType value.
 * The fragments and titles lists are built in matching order and handed to MedalPagerAdapter, so
 * pager position i maps to entry i in both.
 */
package com.alsania.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.show.bean.MedalListBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.card.MedalMoreFragment;
import com.alsania.view.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CardMedalMoreActivity extends BaseActivity implements View.OnClickListener {

    private int userId;
    private String userLevelUrl, anchorLevelUrl;
    private int userMedalNum, medalType;
    private int anchorMedalNum;

    private ArrayList<MedalListBean> userMedals;
    private ArrayList<MedalListBean> anchorMedals;

    private TextView titleView;
    private Button backButton;
    private MedalPagerAdapter pagerAdapter;

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private boolean isAnchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_medal_more);
        Intent intent = getIntent();
        userId = intent.getIntExtra("id", 0);
        isAnchor = intent.getBooleanExtra("isAnchor", false);
        userLevelUrl = intent.getStringExtra("user_level_url");
        userMedalNum = intent.getIntExtra("user_medal_num", 0);
        medalType = intent.getIntExtra("mType", 0);
        anchorLevelUrl = intent.getStringExtra("anchor_level_url");
        anchorMedalNum = intent.getIntExtra("anchor_medal_num", 0);
        // Both lists are cast from serializable extras and are null if absent. They are passed to
        // the fragments as they are.
        userMedals = (ArrayList<MedalListBean>) intent.getSerializableExtra("user_list");
        anchorMedals = (ArrayList<MedalListBean>) intent.getSerializableExtra("anchor_list");
        init();
    }

    @Override
    public void init() {
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        tabLayout = (SmartTabLayout) findViewById(R.id.card_medal_more_tab);
        viewPager = (ViewPager) findViewById(R.id.card_medal_more_viewpager);
        titleView.setText("勋章");
        backButton.setOnClickListener(this);
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabTitles.add("用户勋章");
        fragments.add(MedalMoreFragment.newInstance(userId, 0, userLevelUrl, userMedalNum, userMedals, medalType));
        if (isAnchor) {
            tabTitles.add("主播勋章");
            fragments.add(MedalMoreFragment.newInstance(userId, 1, anchorLevelUrl, anchorMedalNum, anchorMedals, medalType));
        } else {
            // With a single tab, the title shows that tab's name instead. The tab strip is
            // collapsed to zero height rather than removed, so setViewPager below still has a view
            // to bind.
            titleView.setText("用户勋章");
            // 非主播，只有一个tab，不显示tab Layout
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            params.height = 0;
            tabLayout.setLayoutParams(params);
        }
        // The adapter keeps references to these two lists.
        pagerAdapter = new MedalPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sjmedia.R.id.btn_nav_left:
                finish();
                break;
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * Serves fragments and titles by position from the lists it is given. The count comes from
     * fragments, so tabTitles needs at least as many entries, which init ensures by adding to both
     * together.
     */
    private class MedalPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> tabTitles;

        public MedalPagerAdapter(FragmentManager fm, List<Fragment> f, List<String> t) {
            super(fm);
            fragments = f;
            tabTitles = t;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
