/*
 * Fills a ListView with requests to join a seat: avatar, grade icon, nickname, requested seat
 * label and a 1-based row number. The accept and refuse buttons both forward the clicked view and
 * that row's bean to one ApplyMicroCallback, which tells them apart by the view. The dialog_type
 * given at construction decides whether those buttons are shown. Rows are recycled through a
 * cached holder stored in each view's tag.
 */
package com.alsania.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.callback.ApplyMicroCallback;
import com.alsania.chatroom.bean.ApplyMicroBean;
import com.alsania.config.ImageLoader2;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * 连麦申请列表适配器
 */
public class ApplyMicroAdapter extends BaseAdapter {
	private Context mContext;
	private List<ApplyMicroBean> list;
	private ApplyMicroCallback mClickListener;
	private int status=-1;
	private int dialog_type;

	public ApplyMicroAdapter(Context context, List<ApplyMicroBean> list, int dialog_type, ApplyMicroCallback clickListener) {
		mContext = context;
		this.list = list;
		this.dialog_type=dialog_type;
		mClickListener = clickListener;
	}

	public void setStatus(int status){
		this.status=status;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list, not as a crash.
		return list != null? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AudiochatHolder holder;
		// A new row view is inflated only when there is none to recycle; its child lookups are
		// cached in a holder kept in the view tag.
		if (convertView == null) {
			// Inflating with a null root means the layout_* attributes on the item's root element
			// are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_voice_linked, null);
			holder = new AudiochatHolder();
			holder.iv_avatar = convertView.findViewById(R.id.iv_avatar);
			holder.iv_wealth = convertView.findViewById(R.id.iv_wealth);
			holder.tv_nickname = convertView.findViewById(R.id.tv_nickname);
			holder.tv_gender = convertView.findViewById(R.id.tv_gender);
			holder.tv_state = convertView.findViewById(R.id.tv_state);
			holder.iv_voice_refuse = convertView.findViewById(R.id.iv_voice_refuse);
			holder.iv_voice_accept = convertView.findViewById(R.id.iv_voice_accept);
			holder.tv_voice_linked_index = convertView.findViewById(R.id.tv_voice_linked_index);
			convertView.setTag(holder);
		} else {
			holder = (AudiochatHolder) convertView.getTag();
		}
		ApplyMicroBean bean = list.get(position);
		ImageLoader2.loadCircleFromView(bean.getAvatar(), holder.iv_avatar);
		ImageLoader2.loadFromView(Utils.getUserGradeHighlight(bean.getGrade()), holder.iv_wealth);
		// The seat number is followed by the seat-label suffix.
		holder.tv_state.setText(bean.getSeatNumber()+"号麦位");
		// Rows are numbered from 1, so position 0 shows "1".
		holder.tv_voice_linked_index.setText(""+(position+1));
		holder.tv_nickname.setText(bean.getNickname());
		// Both listeners are set again on every bind, so a recycled row always reports the bean at
		// its current position.
		holder.iv_voice_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClickListener.onApplyMicroClicked(v, list.get(position));
			}
		});
		holder.iv_voice_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClickListener.onApplyMicroClicked(v, list.get(position));
			}
		});
		// Gender 0 hides the badge; 1 uses the male background and any other non-zero value uses
		// the female one.
		if (bean.getGender() != 0) {
			holder.tv_gender.setVisibility(View.VISIBLE);
			holder.tv_gender.setBackgroundResource((bean.getGender() == 1) ? R.drawable.male_age : R.drawable.female_age);
		} else {
			holder.tv_gender.setVisibility(View.GONE);
		}
		// Types 0 and 1 both show the accept and refuse buttons; every other type hides them.
		if (dialog_type==0) {
			holder.iv_voice_accept.setVisibility(View.VISIBLE);
			holder.iv_voice_refuse.setVisibility(View.VISIBLE);
		}else if(dialog_type==1){
			holder.iv_voice_accept.setVisibility(View.VISIBLE);
			holder.iv_voice_refuse.setVisibility(View.VISIBLE);
		}else{
			holder.iv_voice_accept.setVisibility(View.GONE);
			holder.iv_voice_refuse.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class AudiochatHolder {
		ImageView iv_avatar;
		ImageView iv_wealth;
		TextView tv_nickname;
		TextView tv_state;
		TextView tv_gender;
		ImageView iv_voice_refuse;
		ImageView iv_voice_accept;
		TextView tv_voice_linked_index;
	}
}
