/*
 * Shows prop cards in a ListView two to a row, from a list supplied later through setItems.
 * getCount rounds the item count up to whole rows, and getView fills row i with items 2i and 2i+1.
 * Each item is attached as the tag of its use and cancel buttons, so the single click listener
 * passed to the constructor can tell which card was tapped. cardStyle is fixed at construction and
 * decides both the card height set on inflate and whether the action layout is shown.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.PropShallBean;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.ScaledImageListener;

import java.util.List;

public class PropCardAdapter2 extends BaseAdapter {
    private LoginInfoPrefs appUtils;
    private ImageLoader imageLoader;
    private List<PropShallBean> items;
    private int screenWidth;
    private Activity activity;
    /**
     * Shared by every use and cancel button; it receives the tapped button, whose tag is that
     * card's PropShallBean.
     */
    private View.OnClickListener clickListener;
    /**
     * A value of 1 selects 150 dp cards with the action layout visible; any other value gives 115
     * dp cards without it.
     */
    private int cardStyle;

    public PropCardAdapter2(Activity activity, int cardStyle, View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        this.activity = activity;
        this.cardStyle = cardStyle;
        this.appUtils = LoginInfoPrefs.getInstance();
        this.screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
    }

    public void setItems(List<PropShallBean> list) {
        // Replaces the list by reference and redraws; passing null empties the view, since
        // getCount then returns 0.
        this.items = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        int size = this.items.size();
        // Two cards per row, rounding up: 5 items give 3 rows, and the last row holds one card.
        return size % 2 == 0 ? size / 2 : (size / 2) + 1;
    }

    public Object getItem(int position) {
        // Returns the boxed row position, not a PropShallBean; callers that need the card read it
        // from the button tag.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        PropCardHolder holder;
        // Heights depend only on cardStyle, which never changes after construction, so setting
        // them once on inflate also holds for recycled rows.
        if (view == null) {
            holder = new PropCardHolder();
            view = View.inflate(this.activity.getApplicationContext(), R.layout.card_show_manage_list_item, null);
            holder.container1 = (RelativeLayout) view.findViewById(R.id.rl_motoring1);
            holder.icon1 = (ImageView) view.findViewById(R.id.iv_card_motoring_icon1);
            holder.userTag1 = (ImageView) view.findViewById(R.id.tv_isuser_motoring1);
            holder.name1 = (TextView) view.findViewById(R.id.rv_card_motoring_name1);
            holder.privilegeLayout1 = (LinearLayout) view.findViewById(R.id.ll_card_privilege_action1);
            holder.useButton1 = (TextView) view.findViewById(R.id.user_card_motoring_use1);
            holder.cancelButton1 = (TextView) view.findViewById(R.id.user_card_motoring_cancleuser1);
            holder.container2 = (RelativeLayout) view.findViewById(R.id.rl_motoring2);
            holder.icon2 = (ImageView) view.findViewById(R.id.iv_card_motoring_icon2);
            holder.userTag2 = (ImageView) view.findViewById(R.id.tv_isuser_motoring2);
            holder.name2 = (TextView) view.findViewById(R.id.rv_card_motoring_name2);
            holder.privilegeLayout2 = (LinearLayout) view.findViewById(R.id.ll_card_privilege_action2);
            holder.useButton2 = (TextView) view.findViewById(R.id.user_card_motoring_use2);
            holder.cancelButton2 = (TextView) view.findViewById(R.id.user_card_motoring_cancleuser2);
            if (this.cardStyle == 1) {
                holder.container1.getLayoutParams().height = DensityUtil.dpToPx(this.activity, 150.0f);
                holder.container2.getLayoutParams().height = DensityUtil.dpToPx(this.activity, 150.0f);
            } else {
                holder.container1.getLayoutParams().height = DensityUtil.dpToPx(this.activity, 115.0f);
                holder.container2.getLayoutParams().height = DensityUtil.dpToPx(this.activity, 115.0f);
            }
            view.setTag(holder);
        } else {
            holder = (PropCardHolder) view.getTag();
        }
        // Maps the row to item indexes: row 2 maps to items 4 and 5.
        int i2 = i * 2;
        // For any row below getCount this index is in range, so the first cell is hidden only when
        // getView is asked for a row past the end.
        if (i2 < this.items.size()) {
            holder.container1.setVisibility(RelativeLayout.VISIBLE);
            PropShallBean motoringBean = this.items.get(i2);
            holder.userTag1.setVisibility(RelativeLayout.VISIBLE);
            this.imageLoader.displayImage(motoringBean.getAvatar(), holder.icon1, new ScaledImageListener(holder.icon1));
            if (TextUtils.isEmpty(motoringBean.getNickname())) {
                holder.name1.setVisibility(View.GONE);
            } else {
                holder.name1.setVisibility(View.VISIBLE);
                holder.name1.setText(motoringBean.getNickname());
            }
            // The listener and tag are reset on every bind so that a recycled row points at its
            // current card, not the one it showed before.
            holder.useButton1.setOnClickListener(this.clickListener);
            holder.useButton1.setTag(motoringBean);
            holder.cancelButton1.setOnClickListener(this.clickListener);
            holder.cancelButton1.setTag(motoringBean);
            if (this.cardStyle == 1) {
                holder.privilegeLayout1.setVisibility(View.VISIBLE);
            } else {
                holder.privilegeLayout1.setVisibility(View.GONE);
            }
        } else {
            holder.container1.setVisibility(View.GONE);
        }
        if (i2 + 1 < this.items.size()) {
            holder.container2.setVisibility(View.VISIBLE);
            PropShallBean motoringBean2 = this.items.get(i2 + 1);
            holder.userTag2.setVisibility(View.VISIBLE);
            this.imageLoader.displayImage(motoringBean2.getAvatar(), holder.icon2, new ScaledImageListener(holder.icon2));
            if (TextUtils.isEmpty(motoringBean2.getNickname())) {
                holder.name2.setVisibility(View.GONE);
            } else {
                holder.name2.setVisibility(View.VISIBLE);
                holder.name2.setText(motoringBean2.getNickname());
            }
            holder.useButton2.setOnClickListener(this.clickListener);
            holder.useButton2.setTag(motoringBean2);
            holder.cancelButton2.setOnClickListener(this.clickListener);
            holder.cancelButton2.setTag(motoringBean2);
            if (this.cardStyle == 1) {
                holder.privilegeLayout2.setVisibility(View.VISIBLE);
            } else {
                holder.privilegeLayout2.setVisibility(View.GONE);
            }
        } else {
            // A missing second card is made INVISIBLE, so it keeps its space in the row, whereas
            // the first cell's empty case uses GONE.
            holder.container2.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private class PropCardHolder {
        private TextView cancelButton1;
        private TextView cancelButton2;
        private RelativeLayout container1;
        private RelativeLayout container2;
        private ImageView icon1;
        private ImageView icon2;
        private TextView name1;
        private TextView name2;
        private LinearLayout privilegeLayout1;
        private LinearLayout privilegeLayout2;
        private TextView useButton1;
        private TextView useButton2;
        private ImageView userTag1;
        private ImageView userTag2;
    }
}
