/*
 * Shows prop cards two to a list row, in a left and a right slot, from the list passed to
 * setProps. The constructor sizes both slots once from the display width; layoutMode 1 gives
 * taller cards and shows the use and cancel buttons. getView maps a row position to list indices 2
 * × position and 2 × position + 1. It binds each bean's status, luck number, name and remaining
 * days, and hides a slot whose index is past the end. Every use and cancel button carries its
 * PropShallBean as its tag and shares one click listener, which tells the cards apart by that tag.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.show.bean.PropShallBean;
import com.alsania.ui.R;
import com.alsania.utils.LoginInfoPrefs;

import java.util.List;

/**
 * 卡片管理界面
 */
public class PropCardAdapter extends BaseAdapter {
	private List<PropShallBean> props;
	private Activity activity;
	private View.OnClickListener clickListener;
	private int layoutMode;//值为1时卡片更高，并显示使用/取消按钮
	/**
	 * Created once and set on every inflated row, so all rows share the same card size.
	 */
	LinearLayout.LayoutParams leftParams;
	LinearLayout.LayoutParams rightParams;
	private int screenWidth;
	private LoginInfoPrefs sharedInstance;

	public PropCardAdapter(Activity activity, int layoutMode, View.OnClickListener clickListener) {
		super();
		this.clickListener = clickListener;
		this.activity = activity;
		this.layoutMode = layoutMode;
		sharedInstance = LoginInfoPrefs.getInstance();
		// Width in pixels, read once here; the card sizes below never change after construction.
		screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
		leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (layoutMode == 1) {
			// For a 1080 px display each card is 525 px wide, so two cards plus the 10 px right
			// margin take 1060 px; height is 540 px here and 500 px in the other mode.
			leftParams.width = screenWidth / 2 - 15;
			leftParams.height = screenWidth / 2;
			rightParams.width = screenWidth / 2 - 15;
			rightParams.height = screenWidth / 2;
			rightParams.leftMargin = 10;
		} else {
			leftParams.width = screenWidth / 2 - 15;
			leftParams.height = screenWidth / 2 - 40;
			rightParams.width = screenWidth / 2 - 15;
			rightParams.height = screenWidth / 2 - 40;
			rightParams.leftMargin = 10;
		}
	}

	/**
	 * Stores the given list reference and redraws; edits made later to the same list appear only
	 * after another notifyDataSetChanged.
	 */
	public void setProps(List<PropShallBean> props) {
		this.props = props;
		notifyDataSetChanged();
	}

	/**
	 * Row count is the prop count divided by two, rounded up: 5 props give 3 rows, the last with
	 * only a left card.
	 */
	@Override
	public int getCount() {
		if (props != null) {
			int size = props.size();
			return size % 2 == 0 ? size / 2 : size / 2 + 1;
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself, not a bean; the bean travels on the button tags
		// instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The font is loaded from assets on every call, before the row is bound.
		Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NewRankBoardRankNumberFont.ttf");
		ViewHolder viewHolder;
		// A new row looks up its child views once, caches them in a ViewHolder stored as the view
		// tag, and applies the shared card size; recycled rows skip all of this.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(activity.getApplicationContext(), R.layout.card_show_luck_num_list_item, null);
			viewHolder.leftCard = (RelativeLayout) convertView.findViewById(R.id.rl_motoring1);
			viewHolder.leftStatus = (TextView) convertView.findViewById(R.id.tv_isuser_motoring1);
			viewHolder.leftName = (TextView) convertView.findViewById(R.id.rv_card_motoring_name1);
			viewHolder.leftLuckNumber = (TextView) convertView.findViewById(R.id.tv_card_achievement_lucknum1);
			viewHolder.leftValidity = (TextView) convertView.findViewById(R.id.rv_card_motoring_effective1);
			viewHolder.leftUseButton = (TextView) convertView.findViewById(R.id.user_card_motoring_use1);
			viewHolder.leftCancelButton = (TextView) convertView.findViewById(R.id.user_card_motoring_cancleuser1);
			viewHolder.rightCard = (RelativeLayout) convertView.findViewById(R.id.rl_motoring2);
			viewHolder.rightStatus = (TextView) convertView.findViewById(R.id.tv_isuser_motoring2);
			viewHolder.rightName = (TextView) convertView.findViewById(R.id.rv_card_motoring_name2);
			viewHolder.rightLuckNumber = (TextView) convertView.findViewById(R.id.tv_card_achievement_lucknum2);
			viewHolder.rightValidity = (TextView) convertView.findViewById(R.id.rv_card_motoring_effective2);
			viewHolder.rightUseButton = (TextView) convertView.findViewById(R.id.user_card_motoring_use2);
			viewHolder.rightCancelButton = (TextView) convertView.findViewById(R.id.user_card_motoring_cancleuser2);
			viewHolder.leftCard.setLayoutParams(leftParams);
			viewHolder.rightCard.setLayoutParams(rightParams);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Row 2 covers props 4 and 5.
		int pos = position * 2;
		if (pos < props.size()) {
			viewHolder.leftCard.setVisibility(View.VISIBLE);
			PropShallBean prop = props.get(pos);
			// Every field is set or hidden on each bind because a recycled row still shows the
			// previous card's state.
			viewHolder.leftStatus.setVisibility(View.GONE);
			// Status 1 turns the use button into a cancel button and shows the status label; any
			// other value restores the plain use button.
			if (prop.getStatus() == 1) {
				viewHolder.leftUseButton.setText("取消使用");
				viewHolder.leftUseButton.setBackgroundResource(R.drawable.user_card_motoring_cancle_use);
				viewHolder.leftStatus.setVisibility(View.VISIBLE);
			} else {
				viewHolder.leftStatus.setVisibility(View.GONE);
				viewHolder.leftUseButton.setText("使用");
				viewHolder.leftUseButton.setBackgroundResource(R.drawable.user_card_motoring_use);
			}
			// A null or empty luck number hides the field; otherwise it is drawn fake-bold in the
			// asset font.
			if (!TextUtils.isEmpty(prop.getLuck_number())) {
				viewHolder.leftLuckNumber.setText(prop.getLuck_number());
				viewHolder.leftLuckNumber.getPaint().setFakeBoldText(true);//设置加粗显示
				viewHolder.leftLuckNumber.setVisibility(View.VISIBLE);
				viewHolder.leftLuckNumber.setTypeface(typeFace);
			} else {
				viewHolder.leftLuckNumber.setVisibility(View.GONE);
			}

			// The bean's name only decides visibility; the label always shows the same fixed text.
			if (!TextUtils.isEmpty(prop.getName())) {
				viewHolder.leftName.setVisibility(View.VISIBLE);
				viewHolder.leftName.setText("用户靓号");
			} else {
				viewHolder.leftName.setVisibility(View.GONE);
			}
			// Zero or negative remaining days hide the validity line.
			if (prop.getRemain() > 0) {
				viewHolder.leftValidity.setVisibility(View.VISIBLE);
				viewHolder.leftValidity.setText("有效期：" + prop.getRemain() + "天");
			} else {
				viewHolder.leftValidity.setVisibility(View.GONE);
			}

			// Tags are reset on each bind so a recycled button reports the current prop, not the
			// one it showed before.
			viewHolder.leftUseButton.setOnClickListener(clickListener);
			viewHolder.leftUseButton.setTag(prop);
			viewHolder.leftCancelButton.setOnClickListener(clickListener);
			viewHolder.leftCancelButton.setTag(prop);
			// Only layoutMode 1 shows the buttons; in other modes they stay gone, though listeners
			// and tags are still attached.
			if (layoutMode == 1) {
				viewHolder.leftUseButton.setVisibility(View.VISIBLE);
				viewHolder.leftCancelButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.leftUseButton.setVisibility(View.GONE);
				viewHolder.leftCancelButton.setVisibility(View.GONE);
			}
		} else {
			viewHolder.leftCard.setVisibility(View.GONE);
		}

		pos = pos + 1;
		// The right slot follows the same rules as the left one, at the next index.
		if (pos < props.size()) {
			viewHolder.rightCard.setVisibility(View.VISIBLE);
			PropShallBean prop = props.get(pos);
			viewHolder.rightStatus.setVisibility(View.GONE);
			if (prop.getStatus() == 1) {
				viewHolder.rightUseButton.setText("取消使用");
				viewHolder.rightUseButton.setBackgroundResource(R.drawable.user_card_motoring_cancle_use);
				viewHolder.rightStatus.setVisibility(View.VISIBLE);
			} else {
				viewHolder.rightStatus.setVisibility(View.GONE);
				viewHolder.rightUseButton.setText("使用");
				viewHolder.rightUseButton.setBackgroundResource(R.drawable.user_card_motoring_use);
			}
			if (!TextUtils.isEmpty(prop.getLuck_number())) {
				viewHolder.rightLuckNumber.setText(prop.getLuck_number());
				viewHolder.rightLuckNumber.getPaint().setFakeBoldText(true);//设置加粗显示
				viewHolder.rightLuckNumber.setVisibility(View.VISIBLE);
				viewHolder.rightLuckNumber.setTypeface(typeFace);
			} else {
				viewHolder.rightLuckNumber.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(prop.getName())) {
				viewHolder.rightName.setVisibility(View.VISIBLE);
				viewHolder.rightName.setText("用户靓号");
			} else {
				viewHolder.rightName.setVisibility(View.GONE);
			}
			if (prop.getRemain() > 0) {
				viewHolder.rightValidity.setVisibility(View.VISIBLE);
				viewHolder.rightValidity.setText("有效期：" + prop.getRemain() + "天");
			} else {
				viewHolder.rightValidity.setVisibility(View.GONE);
			}

			viewHolder.rightUseButton.setOnClickListener(clickListener);
			viewHolder.rightUseButton.setTag(prop);
			viewHolder.rightCancelButton.setOnClickListener(clickListener);
			viewHolder.rightCancelButton.setTag(prop);
			if (layoutMode == 1) {
				viewHolder.rightUseButton.setVisibility(View.VISIBLE);
				viewHolder.rightCancelButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.rightUseButton.setVisibility(View.GONE);
				viewHolder.rightCancelButton.setVisibility(View.GONE);
			}
		} else {
			// With an odd count the last row's right index is past the end: for 5 props, row 2
			// shows prop 4 and hides this card.
			viewHolder.rightCard.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches one row's child views so that binding a recycled row needs no lookups.
	 */
	private class ViewHolder {
		RelativeLayout leftCard, rightCard;
		TextView leftStatus, leftName, leftLuckNumber, leftValidity;
		TextView leftUseButton, leftCancelButton;
		TextView rightStatus, rightName, rightLuckNumber, rightValidity;
		TextView rightUseButton, rightCancelButton;
	}
}
