/*
 * Shows a row of tabs over a pager of contribution lists, one page per board, for the room of the
 * host AudioShowActivity. The category argument chooses where the boards come from. With 1, the
 * room's charm board titles are copied. With 2, the room's hidden-rank setting is requested and
 * those ids are removed from the room's full fan board list. Both paths refill charmBoards, size
 * the tab strip, attach a new CharmPagerAdapter that reads charmBoards, and only then show the tab
 * container. Any other category leaves the container invisible and the pager empty.
 */
package com.alsania.army;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.domain.CharmListBoard;
import com.alsania.domain.RankingListSubBoard;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.RoomInfo;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.anchor.CharmContributionSelectorTab;

import java.util.ArrayList;

import org.json.JSONObject;

public class CharmContributionFragment extends BaseFragment {
    /**
     * Stays -1 until onCreate copies it from the arguments; 1 and 2 are the only values initView
     * acts on.
     */
    private int category = -1;
    private ArrayList<RankingListSubBoard> subBoards = new ArrayList<>();
    private ArrayList<RoomInfo.FansBoardDefInfo> fansBoards=new ArrayList<RoomInfo.FansBoardDefInfo>();
    /**
     * Drives the pager: its size is the page count, and each entry supplies one page's id and
     * title.
     */
    private ArrayList<CharmListBoard> charmBoards= new ArrayList<CharmListBoard>();
    private CharmContributionSelectorTab tabLayout;
    private ViewPager viewPager;
    private CharmPagerAdapter pagerAdapter;
    private RelativeLayout tabContainer;
    private AudioShowActivity rankActivity;

    public static CharmContributionFragment newInstance(int category) {
        CharmContributionFragment fragment = new CharmContributionFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so the fragment has to be created through
        // newInstance; without arguments, getArguments() returns null here.
        Bundle bundle = getArguments();
        category = bundle.getInt("category");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.charm_contribution_layout, null);

    }

    @Override
    protected void initView() {
        tabLayout = (CharmContributionSelectorTab) findViewById(R.id.tab);
        tabContainer = (RelativeLayout) findViewById(R.id.rl_tab);
        // Kept hidden until a board list is in place, so an empty strip is not shown while the
        // request is pending.
        tabContainer.setVisibility(View.INVISIBLE);
        viewPager = (ViewPager) findViewById(R.id.pagers);
        // The host must be an AudioShowActivity; its mRoomInfo and room id feed both loading
        // paths.
        rankActivity = (AudioShowActivity) getActivity();
        if (category == 1) {
            loadCharmBoards();
        }else if(category == 2)
        {
            loadRankBoards();
        }
    }

    private void loadCharmBoards() {
        if (!isAdded()) {
            return;
        }

        // If the room info or its title list is null, fansBoards keeps what it already held, which
        // is empty on the first call, and the pager ends up with zero pages.
        if (rankActivity.mRoomInfo != null && rankActivity.mRoomInfo.getCharmBoardsTitle() != null) {
            fansBoards.clear();
            fansBoards.addAll(rankActivity.mRoomInfo.getCharmBoardsTitle());
        }
        charmBoards.clear();
        for (int i = 0;i<fansBoards.size();i++)
        {
            charmBoards.add(new CharmListBoard(fansBoards.get(i).id,fansBoards.get(i).descr));
        }
        //动态宽度
        ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
        // The strip is 81dp per tab, so 3 boards make it 243dp wide.
        params.width = charmBoards.size()*DensityUtil.dpToPx(81);
        pagerAdapter = new CharmPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Sets a 4dp gap between pages, converted to pixels for the screen density.
        int dsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(dsize);
        tabLayout.setUpPager(viewPager);
        tabContainer.setVisibility(View.VISIBLE);
    }
    /**
     * Fetches the room's hidden-rank setting with a GET, then builds the tabs from the room's full
     * fan board list minus the hidden ids. A result that is not a JSONObject shows the network
     * error toast. A non-zero status or a missing data object shows the server message instead.
     */
    private  void loadRankBoards()
    {
        String hiddenRankPath = String.format(ApiEndpoints.hiddenRankPath, rankActivity.getRoomId());
        hiddenRankPath = BaseHttpRequest.convertString(hiddenRankPath, 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(hiddenRankPath, new RequestParams(), parser, rankActivity);
        baseHttpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject jsonResponse = (JSONObject) result;
                    int statusCode = jsonResponse.optInt("statuscode");
                    String message = jsonResponse.optString("message");
                    // The reply can arrive after the fragment is detached; returning here keeps
                    // the child fragment manager and resources from being used without a host.
                    if (!isAdded()) {
                        return;
                    }
                    if (statusCode == 0 && jsonResponse.optJSONObject("data")!=null) {
                        // hiddenRank is a comma-separated list of board ids. An empty or absent
                        // value leaves hiddenRanks null, and nothing is removed.
                        String hiddenRank  = jsonResponse.optJSONObject("data").optString("hiddenRank");
                        String[] hiddenRanks=null;
                        if(!TextUtils.isEmpty(hiddenRank))
                        {
                            hiddenRanks=hiddenRank.split(",");
                        }

                        if (rankActivity.mRoomInfo != null) {
                            fansBoards.clear();
                            fansBoards.addAll(rankActivity.mRoomInfo.getFan_board_def_all());
                        }
                        //移除隐藏的总榜单
                        if(fansBoards!=null && fansBoards.size()>0&&hiddenRanks!=null &&hiddenRanks.length>0)
                        {
                            // The loop walks backwards so that removing index p does not shift
                            // entries still to be visited, and the break stops comparing against
                            // an entry that is gone. Ids are compared as strings: with hiddenRank
                            // "3,7" and board ids 1, 3, 5, 7, boards 1 and 5 remain.
                            for(int p=fansBoards.size()-1;p>=0;p--)
                            {
                                for(int n=0;n<hiddenRanks.length;n++)
                                {//移除隐藏的总榜单
                                    if((fansBoards.get(p).id+"").equals(hiddenRanks[n]))
                                    {
                                        fansBoards.remove(p);
                                        break;
                                    }
                                }
                            }
                        }

                        charmBoards.clear();
                        for (int i = 0;i<fansBoards.size();i++)
                        {
                            charmBoards.add(new CharmListBoard(fansBoards.get(i).id,fansBoards.get(i).descr));
                        }
                        //动态宽度
                        ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
                        params.width = charmBoards.size()*DensityUtil.dpToPx(81);
                        // A new adapter is built for each reply and reads the refilled
                        // charmBoards.
                        pagerAdapter = new CharmPagerAdapter(getChildFragmentManager());
                        viewPager.setAdapter(pagerAdapter);
                        int dsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                4, getResources().getDisplayMetrics());
                        viewPager.setPageMargin(dsize);
                        tabLayout.setUpPager(viewPager);
                        tabContainer.setVisibility(View.VISIBLE);
                    } else {
                        Utils.showShortToast(message);
                    }
                } else {
                    Utils.showToastResource(R.string.network_cannot_use);
                }
            }
        });
    }
    @Override
    public void updateMsgNum() {

    }

    /**
     * Creates a CharmContributionListFragment for each board, passing this fragment's category and
     * the board's own category id. Page count and titles come straight from charmBoards.
     */
    public class CharmPagerAdapter extends FragmentPagerAdapter {
        CharmPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return CharmContributionListFragment
                    .newInstance(
                            category,
                            charmBoards.get(position).getCategory());
        }

        @Override
        public int getCount() {
            return charmBoards.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return charmBoards.get(position).getCategory_name();
        }
    }
}
