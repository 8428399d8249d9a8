/*
 * Shows the detail page of one army group, identified by the "jid" intent extra. It requests the
 * group's data from the server and fills the views from the parsed response map: a header, member
 * avatars, a mass list, contribution ranks and protected-anchor ranks. loadTeamInfo runs from init
 * and again on every onResume. Each user action (apply to join, sign in, toggle badge display)
 * ends in handleActionResult, which reloads the page on success so the views follow server state.
 * teamPerson and the three list fields are replaced by each response and read later by onClick.
 * Two image listeners post-process downloaded bitmaps: one rounds avatars, the other sizes badge
 * images to a fixed height.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.TeamMemberAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetTeamPersonParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.TeamContributionBean;
import com.alsania.show.bean.TeamMemberListBean;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.show.bean.TeamProtectAnchorBean;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;
import com.alsania.view.ArmyMenuView;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click listener for every view wired in init, showTeamInfo and the rank methods. It
 * is also the ArmyMenuView callback, so the bottom menu can close this page through onClose.
 */
public class TeamPersonActivity extends BaseActivity implements
		View.OnClickListener, ArmyMenuView.ArmyMenuCallback {
	private Button rightButton;
	private TextView titleView;
	private ListView massListView;
	private TeamMemberAdapter memberAdapter;
	private LoginResultInfo loginInfo;
	/**
	 * Group id read from the "jid" intent extra, 0 when the extra is absent. loadTeamInfo,
	 * applyJoin, signIn, the protect-member screen and the menu are all keyed on this value.
	 */
	private int teamJid;
	/**
	 * Group id as reported by the server in teamPerson. It stays -1 until the first successful
	 * load, and it is the value the member screen receives as its "jid" extra.
	 */
	private int armyGroupId = -1;
	private TextView joinOrSignView;
	private TextView nicknameView, jidView, personNumView,commanderNameView,managerNumView, announcementContentView,
			rankOneNameView,rankOneContributionView, rankTwoNameView,rankTwoContributionView, rankThreeNameView,rankThreeContributionView,protectAnchorNumView;
	private TextView rankFourNameView, rankFiveNameView, rankSixNameView;
	private TextView rankFourContributionView, rankFiveContributionView,
			rankSixContributionView;
	private ImageView announcementUpdateIconView;
	private ImageView teamIconView, rankOneIconView, rankTwoIconView,
			rankThreeIconView;
	private ImageView rankFourIconView, rankFourLevelIconView,
			rankFiveIconView, rankFiveLevelIconView, rankSixIconView,
			rankSixLevelIconView;
	private ImageView memberIconOne, memberIconTwo, memberIconThree,
			memberIconFour, memberIconFive;
	private ImageView protectRankHeadOneView,protectRankHeadTwoView,protectRankHeadThreeView;
	private TextView protectRankNameOneView,protectRankNameTwoView,protectRankNameThreeView,protectRankContributionOneView,protectRankContributionTwoView,protectRankContributionThreeView;
	private ImageView protectRankStatusOneView,protectRankStatusTwoView,protectRankStatusThreeView;
	private TextView noMassView;
	private LinearLayout memberIdLayout;
	private RelativeLayout medalUseLayout, rankFourLayout, rankFiveLayout,
			rankSixLayout;
	private RelativeLayout contributionOneLayout,contributionTwoLayout,contributionThreeLayout,protectContributionOneLayout,protectContributionTwoLayout,protectContributionThreeLayout;
	private RelativeLayout memberLayout,protectNumLayout;
	private TextView badgeUseView;
	private ArmyBadgeView levelBadgeView, groupBadgeView;
	/**
	 * Header data from the latest successful load; null before then, and read by onClick and
	 * showMenuPopup.
	 */
	private TeamPersonBean teamPerson;
	/**
	 * These three lists start empty but are overwritten with whatever each response holds under
	 * their keys, so a missing key makes a field null. onClick indexes contributionList and
	 * enterAnchorRoom indexes occupyList.
	 */
	private ArrayList<TeamMemberListBean> memberList  = new ArrayList<TeamMemberListBean>();
	private ArrayList<TeamContributionBean> contributionList  = new ArrayList<TeamContributionBean>();
	private ArrayList<TeamProtectAnchorBean> occupyList  = new ArrayList<TeamProtectAnchorBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_person_layout);
		// Login info must be loaded before init, because init ends by calling loadTeamInfo, which
		// reads loginInfo.getUserId().
		loginInfo = PrefsStore.loadLoginInfo(this);
		init();
		// Runs after init, so the "army" parameter carries the id read from the intent rather than
		// the field's initial 0. The same event is also sent from the join button in onClick.
		Tracker.getInstance().track(TrackEventBuilder.create()
				.withCategory("Army")
				.withPage("ArmyDetail")
				.withAction("Join")
				.withType(EventType.Click)
				.withParam("army", teamJid)
				.build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the page returns to the foreground. On first start this is a second
		// request, since init has already sent one.
		loadTeamInfo();
	}

	@Override
	public void init() {
		Intent intent = getIntent();
		// A missing extra yields 0, which is then sent to the server as armyGroupId.
		teamJid = intent.getIntExtra("jid", 0);
		findViewById(R.id.ll_multi_chat).setOnClickListener(this);
		findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(this);
		titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		rightButton = (Button) findViewById(R.id.btn_nav_right);
		rightButton
				.setBackgroundResource(R.drawable.showself_team_iconrightbtn);
		rightButton.setOnClickListener(this);
		// The right button starts visible; showTeamInfo hides it unless userStatus is 2.
		rightButton.setVisibility(View.VISIBLE);
		groupBadgeView = (ArmyBadgeView) findViewById(R.id.layout_team_group_badge);
		levelBadgeView = (ArmyBadgeView) findViewById(R.id.layout_team_person_level);
		medalUseLayout = (RelativeLayout) findViewById(R.id.rl_team_medal_use);
		rankFourLayout = (RelativeLayout) findViewById(R.id.rl_team_person_rank_topfour);
		rankFiveLayout = (RelativeLayout) findViewById(R.id.rl_team_person_rank_topfive);
		rankSixLayout = (RelativeLayout) findViewById(R.id.rl_team_person_rank_topsix);
		contributionOneLayout = (RelativeLayout)findViewById(R.id.rl_team_contribution1);
		contributionTwoLayout = (RelativeLayout)findViewById(R.id.rl_team_contribution2);
		contributionThreeLayout = (RelativeLayout)findViewById(R.id.rl_team_contribution3);
		memberLayout = (RelativeLayout)findViewById(R.id.rl_team_person_member);
		teamIconView = (ImageView) findViewById(R.id.iv_team_person_icon);
		rankOneIconView = (ImageView) findViewById(R.id.iv_team_person_rank_one);
		rankTwoIconView = (ImageView) findViewById(R.id.iv_team_person_rank_two);
		rankThreeIconView = (ImageView) findViewById(R.id.iv_team_person_rank_three);
		rankFourIconView = (ImageView) findViewById(R.id.rl_team_person_rank_topfour_icon);
		rankFourLevelIconView = (ImageView) findViewById(R.id.iv_team_person_rank_topfour_levelicon);
		rankFiveIconView = (ImageView) findViewById(R.id.rl_team_person_rank_topfive_icon);
		rankFiveLevelIconView = (ImageView) findViewById(R.id.iv_team_person_rank_topfive_levelicon);
		rankSixIconView = (ImageView) findViewById(R.id.rl_team_person_rank_topsix_icon);
		rankSixLevelIconView = (ImageView) findViewById(R.id.iv_team_person_rank_topsix_levelicon);
		
		memberIdLayout = (LinearLayout) findViewById(R.id.ll_member_id);
		memberIconOne = (ImageView) findViewById(R.id.iv_member1);
		memberIconTwo = (ImageView) findViewById(R.id.iv_member2);
		memberIconThree = (ImageView) findViewById(R.id.iv_member3);
		memberIconFour = (ImageView) findViewById(R.id.iv_member4);
		memberIconFive = (ImageView) findViewById(R.id.iv_member5);
		announcementUpdateIconView = (ImageView) findViewById(R.id.iv_team_person_announcement_update);
		
		noMassView = (TextView) findViewById(R.id.tv_team_no_mass);
		joinOrSignView = (TextView) findViewById(R.id.tv_team_join_or_sign);
		managerNumView = (TextView) findViewById(R.id.tv_team_manager_num);
		protectAnchorNumView = (TextView) findViewById(R.id.tv_team_protect_anchor_num);
		nicknameView = (TextView) findViewById(R.id.tv_team_person_nickname);
		jidView = (TextView) findViewById(R.id.tv_team_person_jid);
		personNumView = (TextView) findViewById(R.id.tv_team_person_num);
		commanderNameView = (TextView)findViewById(R.id.tv_team_person_commander_name);
		announcementContentView = (TextView) findViewById(R.id.iv_team_person_announcement_content);
		rankOneNameView = (TextView) findViewById(R.id.tv_team_person_rank_name1);
		rankOneContributionView = (TextView)findViewById(R.id.tv_team_person_rank_contribution1);
		rankTwoNameView = (TextView) findViewById(R.id.tv_team_person_rank_name2);
		rankTwoContributionView = (TextView)findViewById(R.id.tv_team_person_rank_contribution2);
		rankThreeNameView = (TextView) findViewById(R.id.tv_team_person_rank_name3);
		rankThreeContributionView = (TextView)findViewById(R.id.tv_team_person_rank_contribution3);
		rankFourNameView = (TextView) findViewById(R.id.tv_team_person_rank_topfour_name);
		rankFourContributionView = (TextView) findViewById(R.id.tv_team_person_rank_topfour_contribution);
		rankFiveNameView = (TextView) findViewById(R.id.tv_team_person_rank_topfive_name);
		rankFiveContributionView = (TextView) findViewById(R.id.tv_team_person_rank_topfive_contribution);
		rankSixNameView = (TextView) findViewById(R.id.tv_team_person_rank_topsix_name);
		rankSixContributionView = (TextView) findViewById(R.id.tv_team_person_rank_topsix_contribution);
		
		protectRankHeadOneView = (ImageView)findViewById(R.id.iv_team_protect_rank_head_one);
		protectRankHeadTwoView = (ImageView)findViewById(R.id.iv_team_protect_rank_head_two);
		protectRankHeadThreeView = (ImageView)findViewById(R.id.iv_team_protect_rank_head_three);
		protectRankNameOneView = (TextView)findViewById(R.id.tv_team_protect_rank_name_one);
		protectRankNameTwoView = (TextView)findViewById(R.id.tv_team_protect_rank_name_two);
		protectRankNameThreeView = (TextView)findViewById(R.id.tv_team_protect_rank_name_three);
		protectRankContributionOneView = (TextView)findViewById(R.id.tv_team_protect_rank_contribution_one);
		protectRankContributionTwoView = (TextView)findViewById(R.id.tv_team_protect_rank_contribution_two);
		protectRankContributionThreeView = (TextView)findViewById(R.id.tv_team_protect_rank_contribution_three);
		protectRankStatusOneView = (ImageView)findViewById(R.id.iv_team_protect_rank_status_one);
		protectRankStatusTwoView = (ImageView)findViewById(R.id.iv_team_protect_rank_status_two);
		protectRankStatusThreeView = (ImageView)findViewById(R.id.iv_team_protect_rank_status_three);
		protectContributionOneLayout = (RelativeLayout)findViewById(R.id.rl_protect_contribution_one);
		protectContributionTwoLayout = (RelativeLayout)findViewById(R.id.rl_protect_contribution_two);
		protectContributionThreeLayout = (RelativeLayout)findViewById(R.id.rl_protect_contribution_three);
		protectNumLayout = (RelativeLayout)findViewById(R.id.rl_team_protect_num);
		// These two rows get listeners up front, while most other clickable views are wired only
		// after data arrives, in showTeamInfo or the rank methods.
		memberLayout.setOnClickListener(this);
		protectNumLayout.setOnClickListener(this);
		
		
		badgeUseView = (TextView) findViewById(R.id.team_badge_use);
		massListView = (ListView) findViewById(R.id.lv_team_mass);
		// The adapter starts with a null list; showTeamInfo later supplies the mass list through
		// setList.
		memberAdapter = new TeamMemberAdapter(this, null);
		massListView.setAdapter(memberAdapter);
		loadTeamInfo();
	}
	/**
	 * 战队信息
	 */
	private void loadTeamInfo() {
		String url;
		// The progress dialog opened here is closed at the start of showTeamInfo, whatever the
		// response holds.
		Utils.showProgressDialog(this);
		RequestParams params = new RequestParams();
		// Sends the intent's group id together with the user id. GetTeamPersonParser turns the
		// reply into the HashMap that the listener receives.
		params.put("armyGroupId",teamJid);
		params.put("uid",loginInfo.getUserId());
		url = BaseHttpRequest.convertString("armyservice/armygroupinfo/getarmygroupjoin.do", 1);
		GetTeamPersonParser mparser = new GetTeamPersonParser();
		BaseHttpRequest httpVideoTagList = new BaseHttpRequest(url, params, mparser, this);
		httpVideoTagList.sendJson(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest httpRequest, Object listener) {
				// The listener argument is the parsed map. showTeamInfo treats a null map by doing
				// nothing beyond closing the dialog.
				HashMap<Object, Object> map = (HashMap<Object, Object>) listener;
				showTeamInfo(map);
			}
		});
	}

	/**
	 * 战队数据
	 */
	private void showTeamInfo(HashMap<Object, Object> map) {
		// Dismissed first so the dialog also closes on a null map or an error status.
		Utils.dismissProgressDialog();
		if (map != null) {
			// A load counts as successful when the status equals ApiEndpoints.pendingCount,
			// whereas handleActionResult treats 0 as success. Any other status toasts the server
			// message and leaves the views unchanged.
			int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String message = (String) map.get(ApiEndpoints.messageKey);
			if (statusCode == ApiEndpoints.pendingCount) {
				ArrayList massList = (ArrayList) map.get("masslist");
				// Only a missing "masslist" key shows the empty placeholder. An empty list takes
				// the else branch: it gives the adapter no rows and resizes the list through
				// fitListViewHeight.
				if (massList == null) {
					findViewById(R.id.rl_team_no_mass).setVisibility(View.VISIBLE);
					noMassView.setVisibility(View.VISIBLE);
					noMassView.setText(getResources().getString(R.string.army_team_nomass));
					this.massListView.setVisibility(View.GONE);
				} else {
					memberAdapter.setList(massList);
					this.massListView.setVisibility(View.VISIBLE);
					findViewById(R.id.rl_team_no_mass).setVisibility(View.GONE);
					noMassView.setVisibility(View.GONE);
					// Must run after setList, because the height is computed from the adapter's
					// current rows.
					fitListViewHeight(massListView);
					
				}
				// Each list replaces its field. The avatar and rank methods run only for non-empty
				// lists, so an empty or missing list leaves those views as an earlier load set
				// them.
				contributionList =  (ArrayList<TeamContributionBean>) map.get("contributionlist");
				memberList =  (ArrayList<TeamMemberListBean>) map.get("memberList");
				occupyList = (ArrayList<TeamProtectAnchorBean>) map.get("occupyList");
				if (memberList != null && memberList.size()>0) {
					showMemberAvatars(memberList);
				}
				if (contributionList != null && contributionList.size()>0) {
					showContributionRanks(contributionList);
				}
				if (occupyList != null && occupyList.size()>0) {
					showProtectRanks(occupyList);
				}
				teamPerson = (TeamPersonBean)map.get("teamperson");
				// The title is the army name followed by the army_guard string.
				titleView.setText(teamPerson.getArmyName()
						+ getResources()
								.getString(R.string.army_guard));
				// Stored for the member screen, which is opened with this server id rather than
				// teamJid.
				armyGroupId = teamPerson.getArmyGroupId();
				
				nicknameView.setText(teamPerson.getArmyName());
				jidView.setText(teamPerson.getShowArmyGroupId()+"");
				commanderNameView.setText(getResources().getString(R.string.army_team_commander)+teamPerson.getCreateArmyUserName());
				// The header count and the manager count show the same total-over-capacity text;
				// for example, 12 members of 30 gives "12/30".
				personNumView.setText(teamPerson.getTotalPerson()+"/"
						+ teamPerson.getContainPerson());
				String personnum = teamPerson.getTotalPerson()+"/"+ teamPerson.getContainPerson();
				managerNumView.setText(personnum);
				// Current and last-week occupy counts come straight from the map, so 3 and 5 give
				// "3/5". A missing key shows up as "null" through string concatenation.
				String anchornum = map.get("nowOccupyNum")+"/"+ map.get("lastWeekOccupyNum");
				protectAnchorNumView.setText(anchornum);
				announcementContentView.setText(teamPerson.getAnnouncement());
				ImageLoader.getInstance(this).displayImage(
						teamPerson.getArmyIcon(),teamIconView,new RoundedImageListener(teamIconView));
				joinOrSignView.setVisibility(View.VISIBLE);
				// userStatus 0 offers joining. Status 1 hides the button with INVISIBLE, which
				// keeps its space and stops it from taking clicks. Status 2 shows group chat, the
				// menu button and the sign state. Any other value leaves the button visible with
				// its previous text and background.
				if (teamPerson.getUserStatus() == 0) {
					joinOrSignView.setBackgroundResource(R.drawable.army_sign_btn);
					joinOrSignView.setText(getResources().getString(R.string.join));
					rightButton.setVisibility(View.GONE);
				} else if(teamPerson.getUserStatus() ==1){//申请过
					joinOrSignView.setVisibility(View.INVISIBLE);
					rightButton.setVisibility(View.GONE);
				}
				else if (teamPerson.getUserStatus() == 2) {
					findViewById(R.id.ll_multi_chat).setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.VISIBLE);
					// isSign 0 means not yet signed, so the button offers signing; otherwise it
					// shows the already-signed label and background.
					if (teamPerson.getIsSign() == 0) {
						joinOrSignView.setBackgroundResource(R.drawable.army_sign_btn);
						joinOrSignView.setText(getResources().getString(R.string.army_team_sign));
					} else
					{
						joinOrSignView.setText(getResources().getString(R.string.army_team_already_sign));
						joinOrSignView.setBackgroundResource(R.drawable.showself_army_already_sign);
					}
				}
				// The background shows what the next click does. showBadge 0 gives the open
				// drawable, and onClick then sends isShowBadge 1; showBadge 1 gives the close
				// drawable and sends 0. Other values leave the background unchanged.
				if (teamPerson.getShowBadge() == 0) {
					badgeUseView.setBackgroundResource(R.drawable.team_person_open);
				} else if (teamPerson.getShowBadge() == 1) {
					badgeUseView.setBackgroundResource(R.drawable.team_person_close);
				}
				badgeUseView.setOnClickListener(this);
				// Both badge views receive the same level, name and badge.
				levelBadgeView.setData(teamPerson.getLevel(),
						teamPerson.getArmyName(), teamPerson.getBadge());
				groupBadgeView.setData(teamPerson.getLevel(),
						teamPerson.getArmyName(), teamPerson.getBadge());
				// These listeners are attached again on every successful load; each call replaces
				// the previous listener with the same activity.
				joinOrSignView.setOnClickListener(this);
				memberIdLayout.setOnClickListener(this);
				announcementUpdateIconView.setOnClickListener(this);
				rankFourLayout.setOnClickListener(this);
				rankFiveLayout.setOnClickListener(this);
				rankSixLayout.setOnClickListener(this);
				// Only roles 1 and 2 see the announcement edit icon; onClick checks the role again
				// before opening the editor.
				if(teamPerson.getArmyRole()==2||teamPerson.getArmyRole()==1){
					announcementUpdateIconView.setVisibility(View.VISIBLE);
				}else{
					announcementUpdateIconView.setVisibility(View.GONE);
				}
				// The badge-toggle row shows only for userStatus 2, the same status that enables
				// the menu button.
				if (teamPerson.getUserStatus() == 2) {
					medalUseLayout.setVisibility(View.VISIBLE);
				} else {
					medalUseLayout.setVisibility(View.GONE);
				}
			} else {
				Utils.showToast(this, message);
			}
		}
	}
	/**
	 * Sets the ListView's height to the sum of every row's natural height plus the dividers
	 * between rows, so all rows fit without the list needing its own scrolling. Each row is built
	 * through getView with no recycled view, then measured. It returns early when the view or its
	 * adapter is null.
	 */
	public void fitListViewHeight(ListView listView){
		if(listView ==null){
			return;
		}
		ListAdapter mAdapter = listView.getAdapter();
		if(mAdapter==null){
			return;
		}
		int totalHeight = 0;
		for(int i=0;i<mAdapter.getCount();i++){
			View view = mAdapter.getView(i, null, listView);
			// A measure spec of 0 is UNSPECIFIED with size 0, so each row reports the height it
			// wants.
			view.measure(0, 0);
			totalHeight += view.getMeasuredHeight(); 
		}
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one. Three rows of 60 px with a 2 px
		// divider give 180 + 2 × 2 = 184 px; with zero rows the formula yields minus one divider
		// height.
		layoutParams.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() -1));
		listView.setLayoutParams(layoutParams);
	}
	@Override
	public void refresh(Object... params) {

	}
	@Override
	public void onClick(View v) {
		// Most branches read teamPerson or the lists filled by the latest load.
		switch (v.getId()) {
		case com.sjmedia.R.id.btn_nav_left:
			finish();
			break;
		case R.id.btn_nav_right:
			showMenuPopup();
			break;
		case R.id.team_badge_use:
			// Sends the opposite of the current showBadge value; any other value does nothing.
			if (this.teamPerson.getShowBadge() == 0) {
				updateShowBadge(true);// 打开展示头顶和战队主页
			} else if (this.teamPerson.getShowBadge() == 1) {
				updateShowBadge(false);// 关闭展示头顶和战队主页
			}
			break;

		case R.id.ll_multi_chat:
			// Opens the group chat keyed by the server group id as a string, with type 5, the same
			// type stored on armyinfo.
			MessageUserInfo armyinfo = new MessageUserInfo();
			armyinfo.setFuid(teamPerson.getArmyGroupId());
			armyinfo.setArmyAvatar(teamPerson.getArmyIcon());
			armyinfo.setArmyId(teamPerson.getArmyGroupId());
			armyinfo.setArmyNickname(teamPerson.getArmyName());
			armyinfo.setType(5);
			armyinfo.setAvatar(teamPerson.getArmyIcon());
			armyinfo.setNickname(teamPerson.getArmyName());
			armyinfo.setGender(0);
			ActivityLauncher.openChat(this, armyinfo.getArmyId()+"","", 5);
			break;
		case R.id.iv_team_person_announcement_update:
			// Passes the server group id and the viewer's role to the announcement editor; for
			// roles other than 1 and 2 the click does nothing.
			if(teamPerson.getArmyRole()==2||teamPerson.getArmyRole()==1){
				int armyGroupId = teamPerson.getArmyGroupId();
				Intent intent = new Intent(this, ArmyAnnouncementActivity.class);
				intent.putExtra("armyGroupId", teamPerson.getArmyGroupId());
				intent.putExtra("role", teamPerson.getArmyRole());
				startActivity(intent);
			}
			break;
		case R.id.rl_team_person_rank_topfour:
			// Rows four to six map to indices 3 to 5. showContributionRanks makes each row visible
			// only when an entry exists at that index.
			Intent intent4 = new Intent(this, CardActivity.class);
			intent4.putExtra("id", contributionList.get(3).getUid());
			startActivity(intent4);
			break;
		case R.id.rl_team_person_rank_topfive:
			Intent intent5 = new Intent(this, CardActivity.class);
			intent5.putExtra("id", contributionList.get(4).getUid());
			startActivity(intent5);

			break;
		case R.id.rl_team_person_rank_topsix:
			Intent intent6 = new Intent(this, CardActivity.class);
			intent6.putExtra("id", contributionList.get(5).getUid());
			startActivity(intent6);
			break;
		// rl_team_contribution1 opens index 1 and rl_team_contribution2 opens index 0, matching
		// how showContributionRanks fills those two slots. These checks test the element for null,
		// not the list length.
		case R.id.rl_team_contribution1:
			if (contributionList.get(1)!=null) {
				Intent intent1 = new Intent(this,CardActivity.class);
				intent1.putExtra("id",	contributionList.get(1).getUid());
				startActivity(intent1);
			}
			break;
		case R.id.rl_team_contribution2:

			if (contributionList.get(0)!=null) {
				Intent intent2 = new Intent(this, CardActivity.class);
				intent2.putExtra("id", contributionList.get(0).getUid());
				startActivity(intent2);

			}
			break;
		case R.id.rl_team_contribution3:
			if (contributionList.get(2)!=null) {
				Intent intent3 = new Intent(this, CardActivity.class);
				intent3.putExtra("id",
						contributionList.get(2).getUid());
				startActivity(intent3);
			}
			break;
			
		case R.id.ll_member_id:
		case R.id.rl_team_person_member:
			// Both the member id strip and the member row open member management once teamPerson
			// is loaded. The "jid" extra is the server's armyGroupId, not teamJid.
			if (teamPerson == null) {
				return;
			}
			Intent memberIntent = new Intent(this, TeamManagerActivity.class);
			memberIntent.putExtra("jid", armyGroupId);
			memberIntent.putExtra("name", teamPerson.getArmyName());
			startActivity(memberIntent);
			break;
		case R.id.rl_team_protect_num:
			Intent protectNum = new Intent(this, TeamProtectMemberActivity.class);
			// The protect-member screen is keyed by the intent id teamJid.
			protectNum.putExtra("armyId", teamJid);
			startActivity(protectNum);
			break;
		case R.id.tv_team_join_or_sign:
			// Status 0 sends the tracking event and a join request. Any other status tries signing
			// in, or shows a tip when isSign is already set.
			if (teamPerson.getUserStatus() == 0) {
				Tracker.getInstance().track(TrackEventBuilder.create()
						.withCategory("Army")
						.withPage("ArmyDetail")
						.withAction("Join")
						.withType(EventType.Click)
						.withParam("army", teamJid)
						.build());
				applyJoin();
			} else {
				if (teamPerson.getIsSign() == 0) {
					signIn();
				} else {
					Utils.showTipToast(getResources()
							.getString(R.string.army_team_already_sign_tip));
				}
			}
			break;
		case R.id.rl_protect_contribution_one:
			// Protect slots one to three map to occupyList indices 0 to 2.
			enterAnchorRoom(0);
			
			break;
		case R.id.rl_protect_contribution_two:
			enterAnchorRoom(1);
			break;
		case R.id.rl_protect_contribution_three:
			enterAnchorRoom(2);
			break;
		}
	}
	/**
	 * itemCount is an index into occupyList. Each protect slot gets its click listener only when
	 * showProtectRanks filled that slot, but a later load may hold fewer entries, so the index is
	 * checked against the current list.
	 */
	private void enterAnchorRoom(int itemCount){
		if (occupyList == null || itemCount >= occupyList.size()) {
			return;
		}
		ActivityLauncher.openPullStreamOnRoute(this,occupyList.get(itemCount).getRoomId(), AudioShowActivityUtil.UserRoute.ARMY_DETAILS_PAGE_ANCHOR.getValue());
	}

	@Override
	public void onClose() {
		// Called by ArmyMenuView through ArmyMenuCallback to close this page.
		finish();
	}

	private void showMenuPopup() {
		// Does nothing until teamPerson is loaded, because the menu is built from the viewer's
		// role and the army name.
		if (teamPerson == null) {
			return;
		}
		PopupDialog pop = new PopupDialog();
		ArmyMenuView menuView = new ArmyMenuView(this, pop,
				teamPerson.getArmyRole(), loginInfo.getUserId(), teamJid,
				teamPerson.getArmyName(), this);
		// The popup is anchored at the bottom, spans the full width and wraps its content height.
		pop.showPopup(this, menuView.createView(),
				1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0);
	}

	/**
	 * 更新战队展示标签
	 */
	private void updateShowBadge(final boolean isShowBadge) {
		// Sends only the user id and a 0/1 flag, with no group id; the reply is handled as type 3.
		RequestParams params = new RequestParams();
		params.put("uid", loginInfo.getUserId());
		if (isShowBadge) {
			params.put("isShowBadge", 1);
		} else {
			params.put("isShowBadge", 0);
		}
		String url = BaseHttpRequest.convertString("armyservice/armygroupinfo/updateisShowBadge.do",
				1);
		GetBaseParser mparser = new GetBaseParser();
		BaseHttpRequest httpVideoTagList = new BaseHttpRequest(url, params, mparser, this);
		httpVideoTagList.sendJson(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest httpRequest, Object listener) {
				HashMap<Object, Object> map = (HashMap<Object, Object>) listener;
				handleActionResult(map, 3);
			}
		});

	}

	private void applyJoin() {
		RequestParams params = new RequestParams();
		// Sends the user id and teamJid to the apply endpoint; the reply is handled as type 1.
		// After a successful apply the reload lets the server's userStatus decide the button.
		params.put("uid", loginInfo.getUserId());
		params.put("armyGroupId", teamJid);
		String url = BaseHttpRequest.convertString("armyservice/custarmygroupmemberapply/savearmygroupmemberapply.do",
				1);
		GetBaseParser mparser = new GetBaseParser();
		BaseHttpRequest httpVideoTagList = new BaseHttpRequest(url, params, mparser, this);
		httpVideoTagList.sendJson(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest httpRequest, Object listener) {
				HashMap<Object, Object> map = (HashMap<Object, Object>) listener;
				handleActionResult(map, 1);
			}
		});

	}

	private void signIn() {
		// Has the same request shape as applyJoin, sent to the sign-in endpoint, with the reply
		// handled as type 2.
		RequestParams params = new RequestParams();
		params.put("uid", loginInfo.getUserId());
		params.put("armyGroupId", teamJid);
		String url = BaseHttpRequest.convertString("armyservice/armygroupinfo/saveCustArmyGroupSignIn.do",
				1);
		GetBaseParser mparser = new GetBaseParser();
		BaseHttpRequest httpVideoTagList = new BaseHttpRequest(url, params, mparser, this);
		httpVideoTagList.sendJson(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest httpRequest, Object listener) {
				HashMap<Object, Object> map = (HashMap<Object, Object>) listener;
				handleActionResult(map, 2);
			}
		});
	}

	/**
	 * Shared completion for the three actions; handleType selects the success toast (1 join, 2
	 * sign, 3 badge toggle). A null map is ignored silently.
	 */
	private void handleActionResult(HashMap<Object, Object> map,int handleType) {
		if (map != null) {
			int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String message = (String) map.get(ApiEndpoints.messageKey);
			// Status 0 means success for these actions. On success the page reloads so the button
			// and badge states follow the server; any other status toasts the server's message
			// instead.
			if (statusCode == 0) {
				if (handleType == 1) {
					Utils.showToast(
							this,
							getResources().getString(
									R.string.army_team_apply_success_tip));
				} else if (handleType == 2) {
					Utils.showToast(
							this,
							getResources().getString(
									R.string.army_team_sign_success_tip));
				}else if (handleType == 3) {
					Utils.showToast(
							this,
							getResources().getString(
									R.string.army_team_update_success_tip));
				}
				loadTeamInfo();
			} else {
				Utils.showToast(this, message);
			}

		}
	}
	
	/**
	 * Fills up to five avatar slots from the first five entries and ignores later ones. A null
	 * entry gets the family_owner background instead of an avatar. Slots beyond the list length
	 * keep whatever an earlier load put there.
	 */
	private void showMemberAvatars(ArrayList<TeamMemberListBean> memberList) {
		if(memberList!=null){
		for (int i = 0; i <memberList.size(); i++) {
			TeamMemberListBean memberBean = memberList.get(i);
			switch (i) {
			case 0:
				if(memberBean!=null){
				ImageLoader.getInstance(this).displayImage(memberBean.getAvatar(),	memberIconOne,new RoundedImageListener(memberIconOne));
				memberIconOne.setVisibility(View.VISIBLE);
				}else{
					memberIconOne.setBackgroundResource(R.drawable.family_owner);
				}
				break;
			case 1:
				if(memberBean!=null){
				ImageLoader.getInstance(this).displayImage(memberBean.getAvatar(),	memberIconTwo,new RoundedImageListener(memberIconTwo));
				memberIconTwo.setVisibility(View.VISIBLE);
			}else{
				memberIconTwo.setBackgroundResource(R.drawable.family_owner);
			}
				break;
			case 2:
				if(memberBean!=null){
				ImageLoader.getInstance(this).displayImage(memberBean.getAvatar(),	memberIconThree,new RoundedImageListener(memberIconThree));
				memberIconThree.setVisibility(View.VISIBLE);
			}else{
				memberIconThree.setBackgroundResource(R.drawable.family_owner);
			}
				break;
			case 3:
				if(memberBean!=null){
				ImageLoader.getInstance(this).displayImage(memberBean.getAvatar(),	memberIconFour,new RoundedImageListener(memberIconFour));
				memberIconFour.setVisibility(View.VISIBLE);
			}else{
				memberIconFour.setBackgroundResource(R.drawable.family_owner);
			}
				break;
			case 4:
				if(memberBean!=null){
				ImageLoader.getInstance(this).displayImage(memberBean.getAvatar(),	memberIconFive,new RoundedImageListener(memberIconFive));
				memberIconFive.setVisibility(View.VISIBLE);
			}else{
				memberIconFive.setBackgroundResource(R.drawable.family_owner);
			}
				break;
			default:
				break;
			}
		}
		}
	}
	
	/**
	 * Index 0 fills the rank-two name and count with the rank-one icon and wires
	 * contributionTwoLayout. Index 1 fills the rank-one name and count with the rank-two icon and
	 * wires contributionOneLayout, and index 2 fills slot three. Indices 3 to 5 reveal rows four
	 * to six with a level badge, and entries past index 5 are ignored. For example, a two-entry
	 * list fills the first two podium slots and leaves rows four to six untouched.
	 */
	private void showContributionRanks(ArrayList<TeamContributionBean> contributionList) {
		if(contributionList!=null){
		for (int i = 0; i <contributionList.size(); i++) {
			TeamContributionBean contributinBean = contributionList.get(i);
			// Read once here for rows four to six; rows one to three read the same value again
			// inline.
			int toltalContribution = contributinBean.getToltalContribution();
			switch (i) {
			case 0:
				if(contributionList!=null){
					rankTwoNameView.setText(contributinBean.getNickName());
					rankTwoContributionView.setText(""+contributinBean.getToltalContribution());
					ImageLoader.getInstance(this).displayImage(
							contributinBean.getAvatar(),rankOneIconView,new RoundedImageListener(rankOneIconView));
					contributionTwoLayout.setOnClickListener(this);
				}
				break;
			case 1:
				if(contributionList!=null){
					rankOneNameView.setText(contributinBean.getNickName());
					rankOneContributionView.setText(""+contributinBean.getToltalContribution());
					ImageLoader.getInstance(this).displayImage(
							contributinBean.getAvatar(),	rankTwoIconView,new RoundedImageListener(rankTwoIconView));
					contributionOneLayout.setOnClickListener(this);
				}
				break;
			case 2:
				if(contributionList!=null){
					rankThreeNameView.setText(contributinBean.getNickName());
					rankThreeContributionView.setText(""+contributinBean.getToltalContribution());
					ImageLoader.getInstance(this).displayImage(
							contributinBean.getAvatar(),rankThreeIconView,new RoundedImageListener(rankThreeIconView));
					contributionThreeLayout.setOnClickListener(this);
				}
				break;
			case 3:
				if(contributionList!=null){
					// Rows four to six are made visible only here, and only when an entry exists
					// at that index; their click listeners are set in showTeamInfo.
					rankFourLayout.setVisibility(View.VISIBLE);
					rankFourNameView.setText(contributinBean.getNickName());
					rankFourContributionView.setText(""+toltalContribution);
					ImageLoader.getInstance(this).displayImage(
							contributinBean.getAvatar(),	rankFourIconView,new RoundedImageListener(rankFourIconView));
					// The level image goes through BadgeImageListener, which resizes the view to
					// the badge's proportions at 15 dp high.
					ImageLoader.getInstance(this).displayImage(
							contributinBean.getNormalImage(),	rankFourLevelIconView,new BadgeImageListener(rankFourLevelIconView));
				}
				break;
			case 4:
				if(contributionList!=null){
					rankFiveLayout.setVisibility(View.VISIBLE);
					rankFiveNameView.setText(contributinBean.getNickName());
					rankFiveContributionView.setText(""+toltalContribution);
					ImageLoader.getInstance(this).displayImage(contributinBean.getAvatar(),	rankFiveIconView,new RoundedImageListener(rankFiveIconView));
					ImageLoader.getInstance(this).displayImage(contributinBean.getNormalImage(),rankFiveLevelIconView,new BadgeImageListener(rankFiveLevelIconView));
					// Rows five and six also reveal a separate foreground view; row four has none.
					findViewById(R.id.iv_team_person_rank_topfive_fg).setVisibility(View.VISIBLE);
				}
				break;
			case 5:
				if(contributionList!=null){
					rankSixLayout.setVisibility(View.VISIBLE);
					rankSixNameView.setText(contributinBean.getNickName());
					rankSixContributionView.setText(""+toltalContribution);
					ImageLoader.getInstance(this).displayImage(contributinBean.getAvatar(),rankSixIconView,new RoundedImageListener(rankSixIconView));
					ImageLoader.getInstance(this).displayImage(contributinBean.getNormalImage(),rankSixLevelIconView,new BadgeImageListener(rankSixLevelIconView));
					findViewById(R.id.iv_team_person_rank_topsix_fg).setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
		}
	}
	
	/**
	 * Clears all three protect slots, then fills one slot per entry for the first three entries,
	 * so a shorter list leaves the remaining slots showing placeholders. Occupy status 1, 2 and 3
	 * each choose a status icon, and any other value hides the status view. A zero contribution
	 * hides the contribution text; other values are shown after a fixed prefix. Each filled slot's
	 * layout becomes clickable and opens that anchor's room through enterAnchorRoom.
	 */
	private void showProtectRanks(ArrayList<TeamProtectAnchorBean> occupyList) {
		if(occupyList!=null){
			resetProtectRanks();
		}
		for (int i = 0; i <occupyList.size(); i++) {
			TeamProtectAnchorBean protectAnchor = occupyList.get(i);
			switch (i) {
			case 0:
				if(occupyList!=null){
					int status = protectAnchor.getOccupyStatus();
					if(status==1){
						protectRankStatusOneView.setBackgroundResource(R.drawable.icon_team_protect_status_new);
					}else if(status==2){
						protectRankStatusOneView.setBackgroundResource(R.drawable.icon_team_protect_status_have);
					}else if (status==3){
						protectRankStatusOneView.setBackgroundResource(R.drawable.icon_team_protect_status_gone);
					}else{
						protectRankStatusOneView.setVisibility(View.GONE);
					}
					protectRankNameOneView.setText(protectAnchor.getNickName());
					if(protectAnchor.getToltalContribution()==0){
						protectRankContributionOneView.setVisibility(View.INVISIBLE);
					}else{
						protectRankContributionOneView.setText("贡献"+protectAnchor.getToltalContribution());
					}
					ImageLoader.getInstance(this).displayImage(
							protectAnchor.getAvatar(),protectRankHeadOneView,new RoundedImageListener(protectRankHeadOneView));
					protectContributionOneLayout.setOnClickListener(this);
				}
				break;
			case 1:
				if(occupyList!=null){
					int status = protectAnchor.getOccupyStatus();
					if(status==1){
						protectRankStatusTwoView.setBackgroundResource(R.drawable.icon_team_protect_status_new);
					}else if(status==2){
						protectRankStatusTwoView.setBackgroundResource(R.drawable.icon_team_protect_status_have);
					}else if (status==3){
						protectRankStatusTwoView.setBackgroundResource(R.drawable.icon_team_protect_status_gone);
					}else{
						protectRankStatusTwoView.setVisibility(View.GONE);
					}
					protectRankNameTwoView.setText(protectAnchor.getNickName());
					if(protectAnchor.getToltalContribution()==0){
						protectRankContributionTwoView.setVisibility(View.INVISIBLE);
					}else{
						protectRankContributionTwoView.setText("贡献"+protectAnchor.getToltalContribution());
					}
					ImageLoader.getInstance(this).displayImage(
						protectAnchor.getAvatar(),	protectRankHeadTwoView,new RoundedImageListener(protectRankHeadTwoView));
					protectContributionTwoLayout.setOnClickListener(this);
				}
				break;
			case 2:
				if(occupyList!=null){
					int status = protectAnchor.getOccupyStatus();
					if(status==1){
						protectRankStatusThreeView.setBackgroundResource(R.drawable.icon_team_protect_status_new);
					}else if(status==2){
						protectRankStatusThreeView.setBackgroundResource(R.drawable.icon_team_protect_status_have);
					}else if (status==3){
						protectRankStatusThreeView.setBackgroundResource(R.drawable.icon_team_protect_status_gone);
					}else{
						protectRankStatusThreeView.setVisibility(View.GONE);
					}
					protectRankNameThreeView.setText(protectAnchor.getNickName());
					if(protectAnchor.getToltalContribution()==0){
						protectRankContributionThreeView.setVisibility(View.INVISIBLE);
					}else{
						protectRankContributionThreeView.setText("贡献"+protectAnchor.getToltalContribution());
					}
					ImageLoader.getInstance(this).displayImage(
					  protectAnchor.getAvatar(),protectRankHeadThreeView,new RoundedImageListener(protectRankHeadThreeView));
					protectContributionThreeLayout.setOnClickListener(this);
				}
				break;
			default:
				break;
		    }
		}
	}
	
	/**
	 * Returns each slot to its empty look: no status background, placeholder name, blank
	 * contribution and the default head background.
	 */
	private void resetProtectRanks(){
		protectRankStatusOneView.setBackgroundResource(0);
		protectRankStatusTwoView.setBackgroundResource(0);
		protectRankStatusThreeView.setBackgroundResource(0);
		protectRankNameOneView.setText("虚位以待");
		protectRankNameTwoView.setText("虚位以待");
		protectRankNameThreeView.setText("虚位以待");
		protectRankContributionOneView.setText("");
		protectRankContributionTwoView.setText("");
		protectRankContributionThreeView.setText("");
		// The avatar is set as image content, which sits above the background, so it is cleared
		// for the default head background to show through.
		protectRankHeadOneView.setImageBitmap(null);
		protectRankHeadTwoView.setImageBitmap(null);
		protectRankHeadThreeView.setImageBitmap(null);
		protectRankHeadOneView.setBackgroundResource(R.drawable.rank_item_head_icon_default);
		protectRankHeadTwoView.setBackgroundResource(R.drawable.rank_item_head_icon_default);
		protectRankHeadThreeView.setBackgroundResource(R.drawable.rank_item_head_icon_default);
		
	}
	
	/**
	 * Replaces each downloaded bitmap with a rounded-corner version from Utils before showing it
	 * in the bound view. Errors are ignored, so a failed download leaves whatever the view showed
	 * before.
	 */
	public class RoundedImageListener implements ImageLoader.ImageListener{

		private ImageView imageView;
		
		public RoundedImageListener(ImageView imageView){
			this.imageView = imageView;
		}
		
		@Override
		public void onErrorResponse(VolleyError error) {
			
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			Bitmap imagebitmap = container.getBitmap();
			imagebitmap = Utils.roundCornerBitmapScaled(imagebitmap, 0);
			imageView.setImageBitmap(imagebitmap);
		}

	}
	
	/**
	 * Sizes a badge image to 15 dp high, scales its width to keep the image's proportions and adds
	 * a 4 dp right margin. Each listener creates one LinearLayout.LayoutParams and applies it to
	 * its own view.
	 */
	private class BadgeImageListener implements ImageLoader.ImageListener{
		private ImageView imageView;
		private  LinearLayout.LayoutParams layoutParams;
		public BadgeImageListener(ImageView imageView){
			this.imageView = imageView;
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
		@Override
		public void onErrorResponse(VolleyError error) {
			
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			 // With no bitmap there is nothing to size, so the view is left as it is.
			 if (null == container || null == container.getBitmap())
			            return;
			        float value = 15.0f;
			        layoutParams.height = DensityUtil.dpToPx(TeamPersonActivity.this, value);
			        // badge keeps its aspect ratio at a height of 15dp
			        layoutParams.width = DensityUtil.dpToPx(TeamPersonActivity.this, container.getBitmap().getWidth() * 15 / container.getBitmap().getHeight());
			        layoutParams.rightMargin = DensityUtil.dpToPx(TeamPersonActivity.this, 4);
			        imageView.setLayoutParams(layoutParams);
			        imageView.setImageBitmap(container.getBitmap());
		}
		
	}
	

}
