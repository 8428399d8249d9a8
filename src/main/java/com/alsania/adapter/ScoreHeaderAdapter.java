/*
 * Builds the single header row of a profile list. getView inflates the header and shows or hides
 * sections based on showSelfInfo and the flags of the current UserInfo4. It also fills gift
 * counts, the army badge and the new-message state, and parses up to two JSON level blocks. Each
 * level block goes through bindScoreLevel, which loads level images, writes the shortfall text,
 * reports the level to the ProfileFragment and schedules a progress-bar update on the handler.
 * setRoomInfo and setNewMessageCount store new data and trigger a rebuild. The view fields are
 * reassigned on every getView, so they refer to the most recently inflated header.
 */
package com.alsania.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.fragment.ProfileFragment;
import com.alsania.model.UserInfo4;
import com.alsania.view.ArmyBadgeView;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreHeaderAdapter extends BaseAdapter {
	Activity activity;
	private ProfileFragment fragment;
	private ImageLoader imageLoader;
	/**
	 * Null until setRoomInfo is called. While it is null, getView applies only the showSelfInfo
	 * visibility changes and the click listeners.
	 */
	private UserInfo4 roomInfo;
	/**
	 * Null means no new-message state is shown. Any non-null value, including "0", is displayed as
	 * a count.
	 */
	private String newMessageCount;
	/**
	 * When false, the header hides the upgrade, earnings and right-side controls and shows the
	 * received-gift count instead.
	 */
	private boolean showSelfInfo;
	private View.OnClickListener clickListener;
	/**
	 * Receives the delayed ScoreAnimationRunnable posts.
	 */
	private Handler handler;
	private View headerView;
	private ImageView levelImage1;
	private ImageView nextLevelImage1;
	private ImageView levelImage2;
	private ImageView nextLevelImage2;

	private TextView shortfallText1;
	private TextView shortfallText2;
	TextView statText1;
	TextView statText2;
	TextView statText3;
	TextView statText4;
	private TextView messageText;
	private TextView messageBadge;
	private ImageView messageIcon;
	private TextView hintText;
	// The level progress bars and their tracks, resized by ProgressBarUpdater.
	View firstBar;
	View firstTrack;
	View secondBar;
	View secondTrack;

	public ScoreHeaderAdapter(Activity activity, ProfileFragment fragment, boolean showSelfInfo, View.OnClickListener clickListener, Handler handler) {
		this.activity = activity;
		this.fragment = fragment;
		imageLoader = ImageLoader.getInstance(this.activity.getApplicationContext());
		this.showSelfInfo = showSelfInfo;
		this.clickListener = clickListener;
		this.handler = handler;
	}

	/*从右起每三位加一个逗号*/
	private String formatCount(int score) {
		// Inserts a comma every three digits from the right: it reverses the digits, cuts them
		// into groups of three and reverses back. For 1234567, the reversed string is "7654321"
		// and num = 7/3+1 = 3, which is decremented to 2. That gives "765,432,", then the rest "1"
		// is appended to make "765,432,1", which reverses to "1,234,567". Strings shorter than
		// three characters are returned unchanged.
		String addNumstr = "";//保存转换后的值。
		String scoreStr = String.valueOf(score);
		if(TextUtils.isEmpty(scoreStr)) {
			return null;
		} else {
			StringBuffer str = new StringBuffer(scoreStr);
			//反转字符串
			str = str.reverse();
			// num is the group count, rounded up. After the decrement it counts only the groups
			// that get a trailing comma. The second loop then runs exactly once to append the
			// remaining one to three digits; for example, a 6-digit value ends with a 3-digit
			// group.
			int num = str.length() % 3 == 0 ? str.length() / 3 : str.length() / 3 + 1;
			String s3 = str.toString();
			if(str.length() >= 3) {
				num--;
				for(int i = 0; i < num; i++) {
					String s1 = s3.substring(i * 3, (i + 1) * 3);
					addNumstr += s1 + ",";
				}

				for(int i = num; i < num + 1; i++) {
					String s1 = s3.substring(i * 3, s3.length());
					addNumstr += s1;
				}
				//在反转回来
				s3 = addNumstr;
			}
			StringBuffer result = new StringBuffer(s3).reverse();
			return result.toString();
		}
	}

	/**
	 * Each call posts its own runnable, so a header with both level blocks schedules two
	 * independent bar updates.
	 */
	private void animateScore(final int score, final int scoreUp, final int shortScore, final int levelType) {
		handler.postDelayed(new ScoreAnimationRunnable(this,score, scoreUp, shortScore, levelType), 50);
	}

	/**
	 * Must run after getView has looked up the level views, because it writes to those fields.
	 * Type 1 fills the first block from the anchor level data and passes grade minus one to
	 * setAnchorLevel. Type 2 fills the second block and passes the grade unchanged to
	 * setUserLevel. Any other type only schedules the animation. Missing keys read as 0 through
	 * optInt and as an empty string through optString.
	 */
	@SuppressLint("NewApi")
	private void bindScoreLevel(JSONObject levelInfo, int levelType) {
		final int score = levelInfo.optInt("score");
		final int scoreUp = levelInfo.optInt("score_up");
		final int shortScore = levelInfo.optInt("short_score");
		String shortScoreFormat = formatCount(shortScore);
		switch (levelType) {
			case 1: {
				imageLoader.displayImage(levelInfo.optString("image"), levelImage1);
				imageLoader.displayImage(levelInfo.optString("next_image"), nextLevelImage1);
				// View.setAlpha(float) exists only from API 11, hence the version check and the
				// NewApi suppression. On older devices the next-level image stays fully opaque.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					nextLevelImage1.setAlpha(0.5f);
				}
				if (!TextUtils.isEmpty(shortScoreFormat)) {
					shortfallText1.setText("还差" + shortScoreFormat + "秀币");
				}
				fragment.setAnchorLevel(levelInfo.optInt("grade") - 1, shortScore + "");
				break;
			}
			case 2: {
				imageLoader.displayImage(levelInfo.optString("image"), levelImage2);
				imageLoader.displayImage(levelInfo.optString("next_image"), nextLevelImage2);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					nextLevelImage2.setAlpha(0.5f);
				}
				if (!TextUtils.isEmpty(shortScoreFormat)) {
					shortfallText2.setText("还差" + shortScoreFormat + "秀钻");
				}
				fragment.setUserLevel(levelInfo.optInt("grade"), shortScore + "");
				break;
			}
		}
		animateScore(score, scoreUp, shortScore, levelType);
	}

	public void setRoomInfo(UserInfo4 roomInfo) {
		this.roomInfo = roomInfo;
		notifyDataSetChanged();
	}

	public void setNewMessageCount(String newMessageCount) {
		this.newMessageCount = newMessageCount;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int postion) {
		return postion;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	/**
	 * convertView is ignored and a new header is inflated on every call, which the ViewHolder lint
	 * suppression acknowledges. With a single row, this costs one inflate per data change.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		headerView = View.inflate(activity, R.layout.item_room_score_header, null);
		messageText = (TextView) headerView.findViewById(R.id.score_item_text2);
		messageBadge = (TextView) headerView.findViewById(R.id.score_item_badge);
		messageIcon = (ImageView) headerView.findViewById(R.id.score_item_button);
		TextView roomTitle = (TextView) headerView.findViewById(R.id.score_item_title);
		ArmyBadgeView roomArmy = (ArmyBadgeView) headerView.findViewById(R.id.score_item_army);
		ImageView roomArmyIcon = (ImageView) headerView.findViewById(R.id.score_item_army_icon);
		hintText = (TextView) headerView.findViewById(R.id.score_item_hint);
		levelImage1 = (ImageView) headerView.findViewById(R.id.score_item1_level1);
		nextLevelImage1 = (ImageView) headerView.findViewById(R.id.score_item1_level2);
		shortfallText1 = (TextView) headerView.findViewById(R.id.score_item1_shortfall);
		statText1 = (TextView) headerView.findViewById(R.id.score_item1_stat1);
		statText3 = (TextView) headerView.findViewById(R.id.score_item1_stat3);
		LinearLayout statsLayout = (LinearLayout) headerView.findViewById(R.id.score_item1_stats);
		levelImage2 = (ImageView) headerView.findViewById(R.id.score_item2_level1);
		nextLevelImage2 = (ImageView) headerView.findViewById(R.id.score_item2_level2);
		shortfallText2 = (TextView) headerView.findViewById(R.id.score_item2_shortfall);
		statText2 = (TextView) headerView.findViewById(R.id.score_item2_stat2);
		statText4 = (TextView) headerView.findViewById(R.id.score_item2_stat4);
		firstBar = headerView.findViewById(R.id.score_item1_progress);
		firstTrack = headerView.findViewById(R.id.score_item1_track);
		secondBar = headerView.findViewById(R.id.score_item2_progress);
		secondTrack = headerView.findViewById(R.id.score_item2_track);
		TextView recieveNum = (TextView) headerView.findViewById(R.id.recieve_num_text);
		TextView sendNum = (TextView) headerView.findViewById(R.id.send_num_text);

		// On another user's profile, the upgrade, earnings and right-side controls are hidden and
		// the received-gift count is shown.
		if(!showSelfInfo) {
			headerView.findViewById(R.id.upgrade_item1).setVisibility(View.GONE);
			headerView.findViewById(R.id.left_arrow).setVisibility(View.GONE);
			roomTitle.setText(activity.getString(R.string.score_item_title));
			headerView.findViewById(R.id.upgrade_item2).setVisibility(View.GONE);
			headerView.findViewById(R.id.recieve_gift_num).setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.earn_money_num).setVisibility(View.GONE);
			headerView.findViewById(R.id.right_details).setVisibility(View.GONE);
			headerView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
			headerView.findViewById(R.id.right_text).setVisibility(View.GONE);
			headerView.findViewById(R.id.right_button).setVisibility(View.GONE);

			// The second upgrade entry and its right arrow return only when both the level flag
			// and the level-public flag are 1 and the user type is 2 or 3.
			if (roomInfo != null) {
				if (roomInfo.getLevelFlag() == 1) {
					if (roomInfo.getLevelPublicFlag() == 1) {
						if (roomInfo.getUserType() == 2 || roomInfo.getUserType() == 3) {
							headerView.findViewById(R.id.upgrade_item2).setVisibility(View.VISIBLE);
							headerView.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
							hintText.setText(activity.getString(R.string.score_item_hint));
						}
					}
				}
			}
		}
		// All eight views share one click listener, which has to tell them apart by the view it
		// receives.
		headerView.findViewById(R.id.upgrade_item1).setOnClickListener(clickListener);
		headerView.findViewById(R.id.message_info).setOnClickListener(clickListener);
		headerView.findViewById(R.id.upgrade_item2).setOnClickListener(clickListener);
		headerView.findViewById(R.id.upgrade_item3).setOnClickListener(clickListener);
		headerView.findViewById(R.id.earn_money_num).setOnClickListener(clickListener);
		headerView.findViewById(R.id.right_details).setOnClickListener(clickListener);
		headerView.findViewById(R.id.score_item1_layout).setOnClickListener(clickListener);
		headerView.findViewById(R.id.score_item1_stats).setOnClickListener(clickListener);
		// An army id of 0 means no army. In that case the badge is removed and a default view is
		// shown. On another user's profile the icon is also made INVISIBLE, so it still keeps its
		// space.
		if (roomInfo != null) {
			if (roomInfo.getArmyId() != 0) {
				roomArmy.setData(roomInfo.getArmyLevel(), roomInfo.getArmyName(), roomInfo.getArmyBadge());
			} else {
				if (!showSelfInfo) {
					roomArmyIcon.setVisibility(View.INVISIBLE);
				}
				roomArmy.setVisibility(View.GONE);
				headerView.findViewById(R.id.myinfo_default).setVisibility(View.VISIBLE);
			}
			// Both level blocks share one try. A JSON error in the user level text therefore also
			// skips the anchor level. The error is only printed, and the gift counts and message
			// state below are still set.
			try {
				if (roomInfo.getLevelFlag() == 1) {
					if (roomInfo.getLevelPublicFlag() == 1) {
						statsLayout.setVisibility(View.VISIBLE);
						if (roomInfo.getUserLevelInfo() != null && !roomInfo.getUserLevelInfo().equals(""))
						{
							JSONObject userLevel = new JSONObject(roomInfo.getUserLevelInfo());
							bindScoreLevel(userLevel, 2);
							headerView.findViewById(R.id.score_item_right_arrow2).setVisibility(View.VISIBLE);
						}
					}
				}
				if (roomInfo.getAnchorLevelInfo() != null && !roomInfo.getAnchorLevelInfo().equals(""))
				{
					JSONObject anchorLevel = new JSONObject(roomInfo.getAnchorLevelInfo());
					bindScoreLevel(anchorLevel, 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			recieveNum.setText(roomInfo.getReceivedGiftNum() + "");
			sendNum.setText(roomInfo.getSentGiftNum() + "");
			// A non-null count turns on the badge background, the coloured count text and the
			// icon. Otherwise the badge background and the text are cleared.
			if(newMessageCount != null) {
				messageBadge.setBackgroundResource(R.drawable.general_badge);
				messageText.setText(newMessageCount + "条新消息");
				messageText.setTextColor(Color.parseColor("#dc4160"));
				messageIcon.setVisibility(View.VISIBLE);
			} else {
				messageBadge.setBackgroundDrawable(null);
				messageText.setText("");
			}
		}
		return headerView;
	}
}
