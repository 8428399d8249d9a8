/*
 * Builds the content view for a popup over a PullStreamActivity that lists recommended anchors
 * with back and refresh buttons. createView inflates the layout, and bindViews wires one slot per
 * id in anchorIds and then immediately requests recommendations. The response fills anchors, and
 * refreshAnchors reports the shown room ids and updates each slot. The requesting flag keeps at
 * most one request outstanding. One listener handles all clicks: back dismisses and leaves the
 * room, refresh requests again, and an anchor slot dismisses and opens that anchor's room.
 */
package com.alsania.show.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.net.ApiClient;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineRecommendationView {

	private PullStreamActivity activity;
	private PopupDialog dialog;

	/**
	 * These pixel sizes are read once at class load from the application context and truncated to
	 * int; they size and round the avatar images.
	 */
	private static final int anchorWidth = (int) ShowSelfApp.getContext().getResources().getDimension(R.dimen.room_offline_recommendation_anchor_width);
	private static final int anchorRadius = (int) ShowSelfApp.getContext().getResources().getDimension(R.dimen.room_offline_recommendation_anchor_radius);

	private ImageLoader imageLoader;

	private View[] anchorViews;
	private ImageView[] avatarViews;
	private View[] statusViews;
	private TextView[] nicknameViews;
	private View backButton;
	private View refreshButton;
	private int[] anchorIds = {};

	/**
	 * Sized from anchorIds when fields initialise, so anchorIds must stay declared above it; slot
	 * i of anchors, anchorViews and the other view arrays describes the same entry.
	 */
	private AnchorInfo[] anchors = new AnchorInfo[anchorIds.length];
	private View rootView;
	private boolean requesting;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.back_btn) {
				Tracker.getInstance()
						.track(TrackEventBuilder.create()
								.withCategory("Room")
								.withPage("Restrain")
								.withAction("ExitRoom")
								.withType(EventType.Click)
								.withParam("roomId", activity.getRoomId())
								.build()
						);

				dialog.dismiss();
				activity.leaveRoom(true);
			} else if (id == R.id.refresh_btn) {
				requestRecommendations();
			} else {
				// any other clickable view is an anchor item tagged with its index
				Integer index = (Integer) view.getTag();
				// The tag is the slot index set in bindViews; refreshAnchors makes only slots with
				// a non-null anchor visible.
				int roomId = anchors[index].roomId;
				Tracker.getInstance()
						.track(TrackEventBuilder.create()
								.withCategory("Room")
								.withPage("Restrain")
								.withAction("Room")
								.withType(EventType.Click)
								.withParam("roomId", activity.getRoomId())
								.withParam("", roomId)
								.build()
						);

				// The popup is closed before the chosen room opens, and the open is tagged with
				// the exit-room recommendation route.
				dialog.dismiss();
				ActivityLauncher.openPullStreamOnRoute(
						activity,
						roomId,
						AudioShowActivityUtil.UserRoute.EXIT_ROOM_RECOMMENDATION_DIALOG.getValue());
			}
		}
	};

	public OfflineRecommendationView(PullStreamActivity activity, PopupDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
		imageLoader = ImageLoader.getInstance(activity);
	}

	public View createView() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		rootView = inflater.inflate(R.layout.layout_offline_recommendation, null);
		bindViews();
		return rootView;
	}

	private View findRootChild(int id) {
		return rootView.findViewById(id);
	}

	private void bindViews() {
		anchorViews = new View[anchorIds.length];
		avatarViews = new ImageView[anchorIds.length];
		statusViews = new View[anchorIds.length];
		nicknameViews = new TextView[anchorIds.length];

		for (int i = 0; i < anchorIds.length; i++) {
			anchorViews[i] = findRootChild(anchorIds[i]);
			anchorViews[i].setTag(i);
			anchorViews[i].setOnClickListener(clickListener);

			avatarViews[i] = (ImageView) anchorViews[i].findViewById(R.id.anchor_avatar);
			statusViews[i] = anchorViews[i].findViewById(R.id.anchor_status);
			nicknameViews[i] = (TextView) anchorViews[i].findViewById(R.id.anchor_nickname);

			// Each slot gets its own three-frame animation, 300 ms per frame, as the status
			// background; refreshAnchors casts that background back to AnimationDrawable to start
			// or stop it, so replacing it elsewhere would break that cast.
			AnimationDrawable background = new AnimationDrawable();
			background.addFrame(activity.getResources().getDrawable(R.drawable.anchor_online_01), 300);
			background.addFrame(activity.getResources().getDrawable(R.drawable.anchor_online_02), 300);
			background.addFrame(activity.getResources().getDrawable(R.drawable.anchor_online_03), 300);
			statusViews[i].setBackgroundDrawable(background);
		}

		backButton = findRootChild(R.id.back_btn);
		refreshButton = findRootChild(R.id.refresh_btn);
		backButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);

		// Binding ends by issuing the first request, so the list starts loading as soon as
		// createView returns the root.
		requestRecommendations();
	}

	private void refreshAnchors() {
		// Exposure is reported on every successful refresh, before any view changes.
		reportExposure(anchors);

		for (int i = 0; i < anchors.length; i++) {
			AnchorInfo anchor = anchors[i];
			if (anchor != null) {
				anchorViews[i].setVisibility(View.VISIBLE);
				nicknameViews[i].setText(anchor.nickname);

				imageLoader.displayImage(anchor.avatar, avatarViews[i], new ScaledImageListener(avatarViews[i], anchorWidth, anchorRadius));
				// Only liveStatus 1 animates the status indicator; any other value, including a
				// missing field parsed as 0, stops it.
				if (anchor.liveStatus == 1) {
					((AnimationDrawable) statusViews[i].getBackground()).start();
				} else {
					((AnimationDrawable) statusViews[i].getBackground()).stop();
				}
			} else {
				((AnimationDrawable) statusViews[i].getBackground()).stop();
				anchorViews[i].setVisibility(View.GONE);
			}
		}
	}

	private void requestRecommendations() {
		// Calls made while a request is outstanding, such as repeated refresh taps, are ignored
		// until handleRecommendResponse clears the flag.
		if (!requesting) {
			requesting = true;

			RequestParams params = new RequestParams();
			String url = String.format("v2/homepage/offlineShowRecommend", Utils.getPackageInfo3(activity).versionName);
			ResponseParser parser = new ResponseParser(1);
			BaseHttpRequest request = new BaseHttpRequest(ApiClient.getInstance().buildUrl(url),
					params, parser, activity);
			request.sendGet(new RequestListener() {
				@Override
				public void onRequestFinish(BaseHttpRequest request, Object parseJson) {
					handleRecommendResponse(parseJson);
				}
			});
		}
	}

	private void handleRecommendResponse(Object parseJson) {
		// The flag is cleared first, so even a malformed or failed response allows the next
		// request.
		requesting = false;
		if (!(parseJson instanceof JSONObject)) {
			return;
		}

		JSONObject json = (JSONObject) parseJson;
		if (json == null) {
			return;
		}

		// Integer.parseInt throws NumberFormatException if statuscode is not an integer string; a
		// non-zero code shows the server message as a toast.
		int statuscode = Integer.parseInt(json.optString("statuscode"));
		String message = json.optString("message");

		if (0 == statuscode) {
			JSONObject data = json.optJSONObject("data");
			if (data == null) {
				return;
			}

			JSONArray entities = data.optJSONArray("entities");
			if (entities == null) {
				return;
			}

			// Slots are filled in order from entities and surplus slots are cleared; with four
			// slots and two entities, slots 2 and 3 become null and refreshAnchors hides them,
			// while entities beyond the slot count are ignored.
			for (int i = 0; i < anchors.length; i++) {
				if (i < entities.length()) {
					anchors[i] = AnchorInfo.parse(entities.optJSONObject(i));
				} else {
					anchors[i] = null;
				}
			}

			refreshAnchors();

		} else {
			Utils.showShortToast(message);
		}
	}

	private void reportExposure(AnchorInfo[] anchors) {
		if (anchors == null || anchors.length <= 0) {
			return;
		}

		// Only non-null slots contribute, so two filled slots with room ids 101 and 205 send rooms
		// as the string [101,205].
		JSONArray roomArray = new JSONArray();
		if (anchors != null && anchors.length > 0) {
			for (int i = 0; i < anchors.length; i++) {
				if (anchors[i] != null) {
					roomArray.put(anchors[i].roomId);
				}
			}
		}

		Tracker.getInstance()
				.track(TrackEventBuilder.create()
						.withCategory("Room")
						.withPage("Restrain")
						.withAction("ExitRoomList")
						.withType(EventType.View)
						.withParam("roomId", activity.getRoomId())
						.withParam("rooms", roomArray.toString())
						.build());
	}


	private static class AnchorInfo {
		public int roomId;
		public String nickname;
		public int liveStatus;
		public String avatar;

		/**
		 * A null entry yields null, which leaves the slot empty; missing numeric fields default to
		 * 0 through optInt.
		 */
		public static AnchorInfo parse(JSONObject json) {
			if (json == null) {
				return null;
			}

			AnchorInfo anchor = new AnchorInfo();
			anchor.avatar = json.optString("avatar");
			anchor.roomId = json.optInt("roomid");
			anchor.liveStatus = json.optInt("liveStatus");
			anchor.nickname = json.optString("nickname");

			return anchor;
		}
	}

}
