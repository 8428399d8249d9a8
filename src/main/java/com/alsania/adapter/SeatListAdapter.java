/*
 * Binds a room's seat list to the rows of a seat grid. updateSeats stores the UserProfile list,
 * the RoomSeats summary and its seat mode. For each row, getView then chooses a group header, the
 * seat's control button and a status panel. The choice depends on whether the seat is occupied,
 * whether the seat's getCoins() value equals the logged-in user's id, the seat mode and the seat's
 * rank. getView also loads the avatar, side badge and bottom images. It tags every clickable
 * layout so the single shared click listener can identify the row or the seat.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.model.UserInfo2;
import com.alsania.show.model.RoomSeats;
import com.alsania.show.model.UserProfile;
import com.alsania.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class SeatListAdapter extends BaseAdapter {
	/**
	 * Read once at construction from UserManager. Each row compares its seat's getCoins() value
	 * against this user's id.
	 */
	private UserInfo2 loginUser;
	private List items;
	Activity activity;
	private View.OnClickListener clickListener;
	/**
	 * Copied from roomSeats in updateSeats. getView compares it against 0, 1 and 2.
	 */
	private int seatMode;
	private RoomSeats roomSeats;
	
	public SeatListAdapter(Activity activity, View.OnClickListener clickListener) {
		this.activity = activity;
		this.clickListener = clickListener;
		loginUser = UserManager.getLoginUser(this.activity);
	}
	/**
	 * 方法描述：设置麦上人员
	 */
	public void updateSeats(ArrayList items, RoomSeats roomSeats) {
		// roomSeats must not be null, because its seat mode is read straight away. Until the first
		// call, items is null and getCount reports 0, so no row reads roomSeats before it is set.
		this.roomSeats = roomSeats;
		this.items = items;
		seatMode = roomSeats.getSeatMode();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return index;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Views are looked up once per inflated row and cached in a SeatViewHolder tag. Because rows
	 * are recycled, each branch below sets the visibility of the views it controls explicitly.
	 */
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		SeatViewHolder holder;
		if (convertView == null) {
			holder = new SeatViewHolder();
			convertView = View.inflate(activity.getApplicationContext(), R.layout.item_audio_seat, null);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.seat_avatar);
			holder.tagText = (TextView) convertView.findViewById(R.id.seat_tag);
			holder.sideImage = (ImageView) convertView.findViewById(R.id.seat_side);
			holder.stateImage = (ImageView) convertView.findViewById(R.id.seat_state);
			holder.firstSeatIcon = (ImageView) convertView.findViewById(R.id.seat_first_status_icon);
			holder.giftImage = (ImageView) convertView.findViewById(R.id.seat_gift);
			holder.bottomImage = (ImageView) convertView.findViewById(R.id.seat_bottom);
			holder.seatName = (TextView) convertView.findViewById(R.id.seat_name);
			holder.seatTitle = (TextView) convertView.findViewById(R.id.seat_first_state);
			holder.statusBadge = (TextView) convertView.findViewById(R.id.seat_status_badge);
			holder.statusText = (TextView) convertView.findViewById(R.id.seat_status_text);
			
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
			holder.slotLayout1 = (RelativeLayout) convertView.findViewById(R.id.seat_layout1);
			holder.slotLayout2 = (RelativeLayout) convertView.findViewById(R.id.seat_layout2);
			holder.slotLayout7 = (RelativeLayout) convertView.findViewById(R.id.seat_layout7);
			holder.slotLayout3 = (RelativeLayout) convertView.findViewById(R.id.seat_layout3);
			holder.slotLayout8 = (RelativeLayout) convertView.findViewById(R.id.seat_layout8);
			holder.slotLayout4 = (RelativeLayout) convertView.findViewById(R.id.seat_layout4);
			holder.slotLayout9 = (RelativeLayout) convertView.findViewById(R.id.seat_layout9);
			holder.slotLayout10 = (RelativeLayout) convertView.findViewById(R.id.seat_layout10);
			holder.slotLayout5 = (RelativeLayout) convertView.findViewById(R.id.seat_layout5);
			holder.slotLayout6 = (RelativeLayout) convertView.findViewById(R.id.seat_layout6);
			holder.slotLayout11 = (RelativeLayout) convertView.findViewById(R.id.seat_layout11);
			holder.statusLayout1 = (LinearLayout) convertView.findViewById(R.id.seat_status_layout1);
			holder.statusLayout2 = (LinearLayout) convertView.findViewById(R.id.seat_status_layout2);
			holder.statusLayout3 = (LinearLayout) convertView.findViewById(R.id.seat_status_layout3);
			holder.statusLayout4 = (LinearLayout) convertView.findViewById(R.id.seat_status_layout4);
			convertView.setTag(holder);
		} else {
			holder = (SeatViewHolder) convertView.getTag();
		}

		UserProfile seatItem = (UserProfile) items.get(postion);
		// Seats are split into two groups. Row 0 opens the first group with the speak count, and
		// the row whose index equals getSpeakCount() opens the second group with the no-speak
		// count. For example, with a speak count of 3, rows 0 to 2 form the first group and row 3
		// carries the second header. With a speak count of 0 the first branch wins at row 0, so
		// the second header is not shown.
		holder.seatTitle.setVisibility(View.GONE);
		if (postion == 0) {
			holder.firstSeatIcon.setVisibility(View.VISIBLE);
			holder.seatTitle.setVisibility(View.VISIBLE);
			holder.seatTitle.setText(activity.getResources().getString(R.string.all_seat_speak_set) + "(" + roomSeats.getSpeakCount() + "人)");;
		} else if (postion == roomSeats.getSpeakCount()) {
			holder.firstSeatIcon.setVisibility(View.VISIBLE);
			holder.seatTitle.setVisibility(View.VISIBLE);
			holder.seatTitle.setText(activity.getResources().getString(R.string.all_seat_no_speak_set) + "(" + roomSeats.getNoSpeakCount() + "人)");
		} else {
			holder.firstSeatIcon.setVisibility(View.GONE);
			holder.seatTitle.setVisibility(View.GONE);
		}

		//stateImage 设置座位状态
		if (seatItem.isOccupied()) {//座位占用
			// For another person's occupied seat, the operation button is shown and one status
			// panel is chosen. Mode 0 shows panel 3. Mode 1 shows panel 2 for rank 0 and panel 3
			// for ranks 1 and 2. Mode 2 shows panel 1 with a listener or manager badge for ranks 0
			// and 1, and panel 4 for rank 2. Any other mode and rank pair sets none of the panels,
			// so they keep their state from the row's previous use.
			if (seatItem.getCoins() != loginUser.getUserId()) {
				//非自己
				holder.stateImage.setVisibility(View.VISIBLE);
				holder.stateImage.setBackgroundResource(R.drawable.micseatoperationbutton);
				if (seatMode == 0) {//自由座模式
					holder.statusLayout1.setVisibility(View.GONE);
					holder.statusLayout2.setVisibility(View.GONE);
					holder.statusLayout3.setVisibility(View.VISIBLE);
					holder.statusLayout4.setVisibility(View.GONE);
				} else if ((seatMode == 1) && (seatItem.getRank() == 0)) {//管理室模式，听众
					holder.statusLayout1.setVisibility(View.GONE);
					holder.statusLayout2.setVisibility(View.VISIBLE);
					holder.statusLayout3.setVisibility(View.GONE);
					holder.statusLayout4.setVisibility(View.GONE);
				} else if ((seatMode == 1) && (seatItem.getRank() == 1)){//管理室模式，管理员
					holder.statusLayout1.setVisibility(View.GONE);
					holder.statusLayout2.setVisibility(View.GONE);
					holder.statusLayout3.setVisibility(View.VISIBLE);
					holder.statusLayout4.setVisibility(View.GONE);
				} else if ((seatMode == 1) && (seatItem.getRank() == 2)){//管理室模式，主播
					holder.statusLayout1.setVisibility(View.GONE);
					holder.statusLayout2.setVisibility(View.GONE);
					holder.statusLayout3.setVisibility(View.VISIBLE);
					holder.statusLayout4.setVisibility(View.GONE);
				} else if ((seatMode == 2) && (seatItem.getRank() == 0)) {//认证主播，听众
					holder.statusLayout1.setVisibility(View.VISIBLE);
					holder.statusLayout2.setVisibility(View.GONE);
					holder.statusLayout3.setVisibility(View.GONE);
					holder.statusLayout4.setVisibility(View.GONE);
					holder.statusBadge.setBackgroundResource(R.drawable.listener_badge);
					holder.statusText.setText(activity.getResources().getString(R.string.all_role_listener));
				} else if ((seatMode == 2) && (seatItem.getRank() == 1)){//认证主播，管理员
					holder.statusLayout1.setVisibility(View.VISIBLE);
					holder.statusLayout2.setVisibility(View.GONE);
					holder.statusLayout3.setVisibility(View.GONE);
					holder.statusLayout4.setVisibility(View.GONE);
					holder.statusBadge.setBackgroundResource(R.drawable.seat_manager_badge);
					holder.statusText.setText(activity.getResources().getString(R.string.seat_role_manager));
				} else if ((seatMode == 2) && (seatItem.getRank() == 2)){//认证主播，主播
					holder.statusLayout1.setVisibility(View.GONE);
					holder.statusLayout2.setVisibility(View.GONE);
					holder.statusLayout3.setVisibility(View.GONE);
					holder.statusLayout4.setVisibility(View.VISIBLE);
				}
			} else if(seatItem.getCoins() == loginUser.getUserId()){
				//自己在麦上的按钮状态
				if (seatMode == 2) {
					holder.stateImage.setBackgroundResource(R.drawable.micseatoperationbutton);
					holder.stateImage.setVisibility(View.VISIBLE);
					holder.statusLayout1.setVisibility(View.GONE);
					holder.statusLayout2.setVisibility(View.GONE);
					holder.statusLayout3.setVisibility(View.GONE);
					holder.statusLayout4.setVisibility(View.VISIBLE);
				} else {
					//自由麦和管理室时都不可下麦
					holder.stateImage.setBackgroundResource(R.drawable.micseatbuttonbg);
					holder.stateImage.setVisibility(View.INVISIBLE);
					holder.statusLayout1.setVisibility(View.GONE);
					holder.statusLayout2.setVisibility(View.GONE);
					holder.statusLayout3.setVisibility(View.GONE);
					holder.statusLayout4.setVisibility(View.GONE);
				}
			}
		} else {//座位空闲
			// An empty seat always hides all four panels. The button is made INVISIBLE only when
			// the seat's getCoins() value matches the logged-in user and the mode is 0 or 1.
			// Otherwise it is shown with the empty-seat background.
			if (seatItem.getCoins() == loginUser.getUserId() && (seatMode == 0 || seatMode == 1)) {//自由麦或本人在管理室模式时不显示拉人按钮
				holder.stateImage.setVisibility(View.INVISIBLE);
				holder.stateImage.setBackgroundResource(R.drawable.micseatbuttonbg);
				holder.statusLayout1.setVisibility(View.GONE);
				holder.statusLayout2.setVisibility(View.GONE);
				holder.statusLayout3.setVisibility(View.GONE);
				holder.statusLayout4.setVisibility(View.GONE);
			} else {
				holder.stateImage.setVisibility(View.VISIBLE);
				holder.stateImage.setBackgroundResource(R.drawable.micseatbuttonbg);
				holder.statusLayout1.setVisibility(View.GONE);
				holder.statusLayout2.setVisibility(View.GONE);
				holder.statusLayout3.setVisibility(View.GONE);
				holder.statusLayout4.setVisibility(View.GONE);
			}
		}
		//avatarImage 设置头像
		ImageLoader.getInstance(activity).displayImage(seatItem.getCity(), holder.avatarImage, new AvatarImageListener6(this, holder.avatarImage));
		holder.avatarImage.setVisibility(View.VISIBLE);
		//seatName 设置麦上人员名称
		holder.seatName.setText(seatItem.getSignature());
		// Reset to VISIBLE first, because the listener branch below hides it and a recycled row
		// could still be hidden.
		holder.tagText.setVisibility(View.VISIBLE);
		//姓名图片右侧的身份标识
		if(seatItem.getRank()==1)//管理员
		{
			holder.tagText.setText(activity.getResources().getString(R.string.all_role_manager));
			holder.tagText.setBackgroundResource(R.drawable.manager_badge);
		}else if(seatItem.getRank()==2)//主播
		{
			holder.tagText.setText(activity.getResources().getString(R.string.all_role_anchor));
			holder.tagText.setBackgroundResource(R.drawable.anchor_badge);
		}else//听众
		{
			holder.tagText.setText("");
			holder.tagText.setVisibility(View.GONE);
		}
		holder.sideImage.setVisibility(View.VISIBLE);
		// The side badge address comes from getNickname(). BadgeImageListener resizes the view to
		// match the bitmap's aspect ratio.
		ImageLoader.getInstance(activity).displayImage(seatItem.getNickname(), holder.sideImage, new BadgeImageListener(this, holder.sideImage));
		// The bottom image is loaded from getTag() with no listener.
		ImageLoader.getInstance(activity).displayImage(seatItem.getTag(), holder.bottomImage);
		if (seatItem.getGender() == 1) {
			holder.giftImage.setVisibility(View.VISIBLE);
		} else {
			holder.giftImage.setVisibility(View.GONE);
		}
		
		// The root layout is tagged with the Integer position, while all eleven seat layouts are
		// tagged with the UserProfile. The shared listener can therefore tell a row click from a
		// seat-part click by the type of the tag.
		holder.rootLayout.setTag(postion);
		holder.rootLayout.setOnClickListener(clickListener);
		
		holder.slotLayout1.setTag(seatItem);
		holder.slotLayout1.setOnClickListener(clickListener);
		holder.slotLayout2.setTag(seatItem);
		holder.slotLayout2.setOnClickListener(clickListener);
		holder.slotLayout7.setTag(seatItem);
		holder.slotLayout7.setOnClickListener(clickListener);
		holder.slotLayout4.setTag(seatItem);
		holder.slotLayout4.setOnClickListener(clickListener);
		holder.slotLayout9.setTag(seatItem);
		holder.slotLayout9.setOnClickListener(clickListener);	
		holder.slotLayout11.setTag(seatItem);
		holder.slotLayout11.setOnClickListener(clickListener);
		holder.slotLayout3.setTag(seatItem);
		holder.slotLayout3.setOnClickListener(clickListener);
		holder.slotLayout8.setTag(seatItem);
		holder.slotLayout8.setOnClickListener(clickListener);
		holder.slotLayout10.setTag(seatItem);
		holder.slotLayout10.setOnClickListener(clickListener);		
		holder.slotLayout5.setTag(seatItem);
		holder.slotLayout5.setOnClickListener(clickListener);
		holder.slotLayout6.setTag(seatItem);
		holder.slotLayout6.setOnClickListener(clickListener);
		
		return convertView;
	}
}
