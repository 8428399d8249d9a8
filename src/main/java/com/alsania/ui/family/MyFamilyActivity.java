/*
 * Shows one family's home page as a list whose header holds the poster, icon, announcement, first
 * six member avatars, level, code, introduction, creation date and an action button. onCreate
 * reads the family id from the intent, builds the shared click listener and calls init, which
 * finds the views and inflates the header. Each of requestFamilyInfo, requestJoin and
 * requestIntroduction checks and sets the shared requesting flag, then queues a ServiceRequest
 * with this activity as listener. refresh clears the flag and handles each reply; a family-info
 * reply stores familyInfo and fills the header through bindFamilyInfo.
 */
package com.alsania.ui.family;

import com.alsania.ui.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.Family;
import com.alsania.model.FamilyMember;
import com.alsania.model.UnreadCounter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.AppConstants;
import com.alsania.utils.LevelNameProvider;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 家族首页
 */
public class MyFamilyActivity extends BaseActivity implements
        FooterRefreshListener {
    private PullToRefreshView refreshView;
    private ListView listView;
	/**
	 * Inflated list header holding the family detail views. init adds it to the list before
	 * setting the adapter.
	 */
	private View headerView;
	private TextView titleText;
	private Button editButton;
	private ImageView posterImage;
	private ImageView iconImage;
	private TextView announcementText;
	private RelativeLayout introLayout;
	private RelativeLayout memberLayout;
	private TextView memberCountLabel;
	/**
	 * Slots 0 to 5 show the avatars of the first six entries in the members list, each paired with
	 * the badge of the same index.
	 */
	private ImageView avatar0;
	private ImageView avatar1;
	private ImageView avatar2;
	private ImageView avatar3;
	private ImageView avatar4;
	private ImageView avatar5;
	/**
	 * Role badges for the six avatar slots. A badge is hidden when its member's role is neither 1
	 * nor 2.
	 */
	private ImageView badge0;
	private ImageView badge1;
	private ImageView badge2;
	private ImageView badge3;
	private ImageView badge4;
	private ImageView badge5;
	private TextView memberCountText;
	private RelativeLayout classLayout;
	private TextView levelText;
	private ImageView classArrow;
	private RelativeLayout cardLayout;
	private TextView codeText;
	private TextView introductionText;
	private TextView createTimeText;
	private Button actionButton;
	private LinearLayout discussLayout;
	private TextView statusText;
	
    ImageLoader imageLoader;
    /**
     * Package-visible so the click listener can read it. It stays null until the first successful
     * family-info reply, and each listener that reads it is attached only in bindFamilyInfo.
     */
    Family familyInfo;
    /**
     * Set from the family_id extra in onCreate; stays 0 when the extra is absent.
     */
    private int familyId;
	/**
	 * Shared by all three request methods: while any request is pending, the others return without
	 * sending. refresh clears it when a reply arrives, even an empty one.
	 */
	private boolean requesting;
	/**
	 * One instance, reused for every header view bound in bindFamilyInfo.
	 */
	private MyFamilyClickListener clickListener;

    @Override
    public void init() {
    	// The back button gets its own listener instance. Its case only finishes the activity, so
    	// it works before familyInfo is loaded.
    	MyFamilyClickListener backListener = new MyFamilyClickListener(this);
    	titleText = (TextView) findViewById(R.id.title_text);
    	Button backButton = (Button)findViewById(R.id.back_button);
    	backButton.setOnClickListener(backListener);
    	editButton = (Button) findViewById(R.id.title_button);
    	// The title button loses its background here and gets no listener until bindFamilyInfo
    	// shows it.
    	editButton.setBackgroundDrawable(null);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        refreshView.setHeaderListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        initHeaderView();
        // The header is added before setAdapter is called, even with a null adapter, because older
        // ListView versions require that order.
        listView.addHeaderView(headerView);
        listView.setAdapter(null);
    }
	
	private void initHeaderView() {
		headerView = View.inflate(this, R.layout.view_family_home_header, null);
		ViewGroup.LayoutParams lp = headerView.findViewById(R.id.poster_layout).getLayoutParams();
		// Poster height is half the display width; for example, 1080 px wide gives 540 px. The
		// layout params object is changed in place before the header is attached.
		lp.height = getWindowManager().getDefaultDisplay().getWidth() / 2;
		posterImage = (ImageView)headerView.findViewById(R.id.poster_image);
		iconImage = (ImageView)headerView.findViewById(R.id.icon_image);
		introLayout = (RelativeLayout)headerView.findViewById(R.id.introduction_layout);
		announcementText = (TextView)headerView.findViewById(R.id.announcement_text);
		memberLayout = (RelativeLayout)headerView.findViewById(R.id.member_layout);
		memberCountLabel = (TextView)headerView.findViewById(R.id.member_count);
		avatar0 = (ImageView)headerView.findViewById(R.id.avatar_0);
		avatar1 = (ImageView)headerView.findViewById(R.id.avatar_1);
		avatar2 = (ImageView)headerView.findViewById(R.id.avatar_2);
		avatar3 = (ImageView)headerView.findViewById(R.id.avatar_3);
		avatar4 = (ImageView)headerView.findViewById(R.id.avatar_4);
		avatar5 = (ImageView)headerView.findViewById(R.id.avatar_5);
		badge0 = (ImageView)headerView.findViewById(R.id.badge_0);
		badge1 = (ImageView)headerView.findViewById(R.id.badge_1);
		badge2 = (ImageView)headerView.findViewById(R.id.badge_2);
		badge3 = (ImageView)headerView.findViewById(R.id.badge_3);
		badge4 = (ImageView)headerView.findViewById(R.id.badge_4);
		badge5 = (ImageView)headerView.findViewById(R.id.badge_5);
		memberCountText = (TextView)headerView.findViewById(R.id.member_num);
		classLayout = (RelativeLayout)headerView.findViewById(R.id.class_layout);
		levelText = (TextView) headerView.findViewById(R.id.class_level);
		classArrow = (ImageView)headerView.findViewById(R.id.class_arrow);
		cardLayout = (RelativeLayout)headerView.findViewById(R.id.id_layout);
		codeText = (TextView)headerView.findViewById(R.id.id_code);
		introductionText = (TextView)headerView.findViewById(R.id.family_introduction);
		createTimeText = (TextView)headerView.findViewById(R.id.create_time);
		actionButton = (Button)headerView.findViewById(R.id.action_button);
		// These two views come from the activity layout, not from the header.
		discussLayout = (LinearLayout) findViewById(R.id.discuss_layout);
		statusText = (TextView) findViewById(R.id.status_text);
	}
	
	/**
	 * Only the positive button does anything: it calls requestJoin through MyFamilyJoinListener.
	 * Cancel just closes the dialog.
	 */
	void showConfirmDialog(String message) {
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setPositiveButton(R.string.join, new MyFamilyJoinListener(this))
		.setNegativeButton(R.string.cancel, null)
		.show();
	}
	
	/**
	 * Fills every header view from familyInfo, so familyInfo must be non-null; refresh calls this
	 * only then. Each avatar slot is set in both branches, so a later bind with fewer members
	 * hides the leftover slots.
	 */
	private void bindFamilyInfo() {
		// The name passes through LevelNameProvider.convert before display, as the introduction
		// does below.
		titleText.setText(LevelNameProvider.getInstance().convert(familyInfo.getFamilyName()));
		titleText.setSelected(true);
		// The edit button needs member state 1 and a non-zero role. For example, state 1 with role
		// 0 hides it.
		if (familyInfo.getMemberState() == 1 && familyInfo.getRole() != 0) {
			editButton.setOnClickListener(clickListener);
			editButton.setVisibility(View.VISIBLE);
		} else {
			editButton.setVisibility(View.GONE);
		}
		imageLoader.displayImage(familyInfo.getPosterUrl(), posterImage);
		imageLoader.displayImage(familyInfo.getIconUrl(), iconImage);
		// The announcement area shows for any member with state 1. Its click handler checks the
		// role again, so taps by role 0 do nothing.
		if (familyInfo.getMemberState() == 1) {
			introLayout.setOnClickListener(clickListener);
			introLayout.setVisibility(View.VISIBLE);
		} else {
			introLayout.setVisibility(View.GONE);
		}
		announcementText.setText(familyInfo.getAnnouncement());
		memberLayout.setOnClickListener(clickListener);
		// For example, 12 members out of 50 gives the member string followed by (12/50).
		memberCountLabel.setText(getString(R.string.member) + "(" + familyInfo.getMemberCount() + "/" + familyInfo.getMaxMemberCount() + ")");
		int count = 0;
		// A null members list counts as zero members, which hides all six slots.
		if (familyInfo.getMembers() == null) {
			count = 0;
		} else {
			count = familyInfo.getMembers().size();
		}
		//显示前六位成员的头像及身份标识
		if (count > 0){
			avatar0.setVisibility(View.VISIBLE);
			badge0.setVisibility(View.VISIBLE);
			imageLoader.displayImage(((FamilyMember) familyInfo.getMembers().get(0)).getAvatarUrl(),
					avatar0);
			// Role 2 gets the deputy leader badge and role 1 the leader badge; any other role
			// hides the badge. Slots 1 to 5 repeat this rule.
			if (((FamilyMember) familyInfo.getMembers().get(0)).getRole() == 2){
				badge0.setBackgroundResource(R.drawable.icon_deputy_leader);
			} else if (((FamilyMember) familyInfo.getMembers().get(0)).getRole() == 1) {
				badge0.setBackgroundResource(R.drawable.icon_family_leader);
			} else {
				badge0.setVisibility(View.GONE);
			}
		}else{
			avatar0.setVisibility(View.GONE);
			badge0.setVisibility(View.GONE);
		}
		if (count > 1){
			avatar1.setVisibility(View.VISIBLE);
			badge1.setVisibility(View.VISIBLE);
			imageLoader.displayImage(((FamilyMember) familyInfo.getMembers().get(1)).getAvatarUrl(),
					avatar1);
			if(((FamilyMember) familyInfo.getMembers().get(1)).getRole() == 2){
				badge1.setBackgroundResource(R.drawable.icon_deputy_leader);
			} else if (((FamilyMember) familyInfo.getMembers().get(1)).getRole() == 1) {
				badge1.setBackgroundResource(R.drawable.icon_family_leader);
			} else {
				badge1.setVisibility(View.GONE);
			}
		}
		else{
			avatar1.setVisibility(View.GONE);
			badge1.setVisibility(View.GONE);
		}
		if(count > 2){
			avatar2.setVisibility(View.VISIBLE);
			badge2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(((FamilyMember) familyInfo.getMembers().get(2)).getAvatarUrl(),
					avatar2);
			if (((FamilyMember) familyInfo.getMembers().get(2)).getRole() == 2){
				badge2.setBackgroundResource(R.drawable.icon_deputy_leader);
			}else if(((FamilyMember) familyInfo.getMembers().get(2)).getRole() == 1){
				badge2.setBackgroundResource(R.drawable.icon_family_leader);
			} else {
				badge2.setVisibility(View.GONE);
			}
		}else{
			avatar2.setVisibility(View.GONE);
			badge2.setVisibility(View.GONE);
		}
		if (count > 3){
			avatar3.setVisibility(View.VISIBLE);
			badge3.setVisibility(View.VISIBLE);
			imageLoader.displayImage(((FamilyMember) familyInfo.getMembers().get(3)).getAvatarUrl(),
					avatar3);
			if (((FamilyMember) familyInfo.getMembers().get(3)).getRole() == 2){
				badge3.setBackgroundResource(R.drawable.icon_deputy_leader);
			} else if (((FamilyMember) familyInfo.getMembers().get(3)).getRole() == 1) {
				badge3.setBackgroundResource(R.drawable.icon_family_leader);
			} else {
				badge3.setVisibility(View.GONE);
			}
		}else{
			avatar3.setVisibility(View.GONE);
			badge3.setVisibility(View.GONE);
		}
		if(count > 4){
			avatar4.setVisibility(View.VISIBLE);
			badge4.setVisibility(View.VISIBLE);
			imageLoader.displayImage(((FamilyMember) familyInfo.getMembers().get(4)).getAvatarUrl(),
					avatar4);
			if (((FamilyMember) familyInfo.getMembers().get(4)).getRole() == 2){
				badge4.setBackgroundResource(R.drawable.icon_deputy_leader);
			} else if (((FamilyMember) familyInfo.getMembers().get(4)).getRole() == 1) {
				badge4.setBackgroundResource(R.drawable.icon_family_leader);
			} else {
				badge4.setVisibility(View.GONE);
			}
		}else{
			avatar4.setVisibility(View.GONE);
			badge4.setVisibility(View.GONE);
		}
		if (count > 5){
			avatar5.setVisibility(View.VISIBLE);
			badge5.setVisibility(View.VISIBLE);
			imageLoader.displayImage(((FamilyMember) familyInfo.getMembers().get(5)).getAvatarUrl(),
					avatar5);
			if (((FamilyMember) familyInfo.getMembers().get(5)).getRole() == 2){
				badge5.setBackgroundResource(R.drawable.icon_deputy_leader);
			} else if (((FamilyMember) familyInfo.getMembers().get(5)).getRole() == 1) {
				badge5.setBackgroundResource(R.drawable.icon_family_leader);
			}else{
				badge5.setVisibility(View.GONE);
			}
		}else{
			avatar5.setVisibility(View.GONE);
			badge5.setVisibility(View.GONE);
		}
		// Shows getNumber, which is a separate value from the getMemberCount used in the label
		// above.
		memberCountText.setText(familyInfo.getNumber() + "");
		levelText.setText("LV" + familyInfo.getFamilyClass());
		// The class arrow and its click handler use the same rule as the edit button. INVISIBLE
		// keeps the arrow's space in the layout.
		if (familyInfo.getMemberState() == 1 && familyInfo.getRole() != 0) {
			classArrow.setVisibility(View.VISIBLE);
			classLayout.setOnClickListener(clickListener);
		} else {
			classArrow.setVisibility(View.INVISIBLE);
		}
		cardLayout.setOnClickListener(clickListener);
		codeText.setText(familyInfo.getFamilyCode());
		introductionText.setText(LevelNameProvider.getInstance().convert(familyInfo.getIntroduction()));
		// The creation time is in seconds. The 1000L literal makes the product a long, so values
		// above about 2.1 million seconds cannot overflow int. The format uses the default locale
		// and time zone.
		long timeVal = familyInfo.getCreateTime() * 1000L;
		Date createTime = new Date(timeVal);
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd");
		String createTimeStr = formatter.format(createTime);
		createTimeText.setText(createTimeStr);
		// Role 2 and other roles get different labels. State 1 shows the button and clears the
		// status text; state 0 hides the button. Any other state leaves the label and visibility
		// from the layout or the previous bind.
		if (familyInfo.getMemberState() == 1) {
			actionButton.setText(familyInfo.getRole() == 2 ? R.string.family_back : R.string.family_dissolve);
			actionButton.setVisibility(View.VISIBLE);
			statusText.setText("");
		} else if (familyInfo.getMemberState() == 0) {
			statusText.setText(R.string.member_black_list);
			actionButton.setVisibility(View.GONE);
		}
		// The discuss area and the action button get the listener in every state, and the listener
		// picks the action from the member state.
		discussLayout.setOnClickListener(clickListener);
		actionButton.setOnClickListener(clickListener);
	}
    
    /**
     * 获取家族基础信息
     */
	private void requestFamilyInfo() {
		// A call made while another request is pending is dropped, not queued. The reply arrives
		// through refresh.
		if (!requesting) {
			requesting = true;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("family_id", familyId);
			ServiceRequest request = new ServiceRequest(10101,
					map);
			addTask(request, this);
		}
	}
    
	/**
	 * 进讨论组
	 */
	final void openDiscuss() {
		// Reads id and name from familyInfo, so it must run after a bind. The click listener calls
		// it only for member state 1.
		Intent intent = new Intent(getApplicationContext(), FamilyDiscussActivity.class);
		intent.putExtra("family_id", familyInfo.getFamilyId());
		intent.putExtra("family_name", familyInfo.getFamilyName());
		startActivity(intent);
	}
	
	/**
	 * 加入家族
	 */
	final void requestJoin() {
		// This is the only request here that shows a progress dialog; refresh dismisses it. The
		// user id comes from UserManager.
		if (!requesting) {
			requesting = true;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", 5);
			map.put("family_id", familyId);
			map.put("fuid", UserManager.getInstance(getApplicationContext()).getUserId());
			ServiceRequest request = new ServiceRequest(10103, map);
			addTask(request, this);
			Utils.showProgressDialog(this);
		}
	}
	
	/**
	 * 家族简介
	 */
    final void requestIntroduction() {
    	// Sent from the discuss area only for member state 0. A success reply opens the
    	// introduction screen in refresh.
    	if (!requesting) {
			requesting = true;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", 1);
			map.put("family_id", familyId);
			ServiceRequest request = new ServiceRequest(10099, map);
			addTask(request, this);
		}
    }    
	    
    @Override
    public void onFooterRefresh(PullToRefreshView view){
    	// A footer pull reloads the family info, and is ignored while another request is pending.
    	requestFamilyInfo();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 522) {
			UnreadCounter.getInstance().setSystemCount(0);
			Intent intent = new Intent();
			intent.setAction(AppConstants.notificationAction);
			sendBroadcast(intent);
		}	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_home);
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		Bundle bundle = getIntent().getExtras();
		// The extra is read through toString, so both numeric and string values parse. A
		// non-numeric string throws NumberFormatException.
		if(bundle != null && bundle.containsKey("family_id")) {
			familyId = Integer.parseInt(bundle.get("family_id").toString());
		}
		// Built before init. bindFamilyInfo later attaches this same instance to the header views.
		clickListener = new MyFamilyClickListener(this);
		init();	
    }

    @Override
    protected void onDestroy() {
		super.onDestroy();
    }

    @Override
    protected void onResume() {
		super.onResume();
		// Starts the pull view's refresh each time the activity resumes, including the first
		// start.
		refreshView.startRefresh();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    }

    @Override
    public void refresh(Object... params) {
    	// These resets run before the null check on the result, so an empty reply still unlocks
    	// requests, resets the pull header and dismisses the progress dialog.
    	requesting = false;
		RequestDispatcher.removeListener(this);
		refreshView.resetHeader();
		Utils.dismissProgressDialog();
		// params[0] holds the action id as an Integer and params[1] the result map. The cases
		// below match the codes that the request methods send.
		int actionId = ((Integer) params[0]).intValue();
		HashMap<String, Object> ret = (HashMap<String, Object>) params[1]; 
		if (ret != null) {
			// Status 0 is treated as success in each case, and the message string from the map is
			// the toast text.
			int state = ((Integer) ret.get(ApiEndpoints.statusCodeKey)).intValue();
			String errorMessage = (String) ret.get(ApiEndpoints.messageKey);
			switch (actionId) {
			case 10099:
				if (state == 0) {
					Intent intent = new Intent(getApplicationContext(),
							FamilyIntroductionActivity.class);
					intent.putExtra("family_id", familyId);
					// Type 2 with a hint opens the introduction screen, whereas the announcement
					// click opens it with type 1.
					intent.putExtra("type", 2);
					intent.putExtra("hint",
							getString(R.string.family_introduction_hint));
					startActivity(intent);
				} else {
					Utils.showToast(getApplicationContext(), errorMessage);
				}
				break;
			case 10103:
				// The message is shown whether or not joining succeeded; on success the page also
				// closes.
				Utils.showToast(getApplicationContext(),
						errorMessage);
				if (state == 0) {
					finish();
				}
				break;
			case 10101:
				if (state == 0) {
					// A success reply without familyinfo keeps the previous data and the previous
					// bind.
					familyInfo = (Family) ret.get("familyinfo");
					if (familyInfo != null) {
						bindFamilyInfo();
					}
				} else {
					Utils.showToast(getApplicationContext(),
							errorMessage);
				}
				break;
			default:
				break;
			}
		}
	}    
}
