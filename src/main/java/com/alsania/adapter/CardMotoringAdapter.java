/*
 * Feeds a ListView of cars two to a row: getCount halves the list size, rounding up, and getView
 * maps row r to list indices 2r and 2r+1, filling the left and right halves of a recycled row
 * through a ViewHolder. setPropList replaces the list and refreshes the view, so no row appears
 * until it has been called with a non-empty list. Each bound button gets the one shared click
 * listener plus its PropShallBean as tag, so the caller can tell which car was tapped.
 * layoutStyle, fixed at construction, picks the row height and whether the action buttons and
 * plate link are shown.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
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

import java.util.List;

/**
 * 座驾列表适配器，每行显示两个座驾
 */
public class CardMotoringAdapter extends BaseAdapter {
    private com.alsania.utils.LoginInfoPrefs helper;
    private Activity activity;
    /**
     * Flat list of cars. Row r shows entries 2r and 2r+1. It stays null until setPropList runs,
     * and getCount then reports zero rows, so getView is not asked for any row.
     */
    private List<PropShallBean> propList;
    private ImageLoader imageLoader;
    /**
     * One listener shared by every use, cancel and plate button in all rows. The tag set on each
     * button tells it which bean was clicked.
     */
    private View.OnClickListener clickListener;
    //布局样式
    private int layoutStyle;
    private int screenWidth;

    /**
     * layoutStyle 1 gives tall rows with the action buttons and plate link visible. Any other
     * value gives short rows with those controls hidden.
     */
    public CardMotoringAdapter(Activity activity, int layoutStyle, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.activity = activity;
        this.layoutStyle = layoutStyle;
        helper = com.alsania.utils.LoginInfoPrefs.getInstance();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
    }

    /**
     * Keeps the caller's list by reference, not a copy, and calls notifyDataSetChanged so the
     * ListView asks for rows again with the new count.
     */
    public void setPropList(List<PropShallBean> propList) {
        this.propList = propList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds size/2 up so an odd last car still gets a row. For example, 5 cars give 5/2 + 1 =
        // 3 rows, and 4 cars give 2 rows.
        if (propList != null) {
            int num = propList.size();
            if (num % 2 == 0) {
                num = num / 2;
            } else {
                num = num / 2 + 1;
            }
            return num;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index, not a bean. The beans reach the listener through view tags
        // instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds or reuses a two-item row. A recycled row still shows the previous row's state, so
        // every branch below sets visibility, text and tags again and does not rely on defaults.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The findViewById lookups run only here, on first inflation. Their results are cached
            // in the holder and kept on the view as its tag.
            convertView = View.inflate(activity.getApplicationContext(), R.layout.card_show_motoring_list_item, null);
            //左边item相关控件
            holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.rl_motoring1);
            holder.icon1 = (ImageView) convertView.findViewById(R.id.iv_card_motoring_icon1);
            holder.plateBg1 = (ImageView) convertView.findViewById(R.id.iv_plate_bg1);
            holder.statusText1 = (TextView) convertView.findViewById(R.id.tv_isuser_motoring1);
            holder.nameText1 = (TextView) convertView.findViewById(R.id.rv_card_motoring_name1);
            holder.validityText1 = (TextView) convertView.findViewById(R.id.rv_card_motoring_effective1);
            holder.plateNumText1 = (TextView) convertView.findViewById(R.id.tv_card_achievement_plate_number1);
            holder.switchPlateText1 = (TextView) convertView.findViewById(R.id.switch_plate_num1);
            holder.actionLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_card_privilege_action1);
            holder.useText1 = (TextView) convertView.findViewById(R.id.user_card_motoring_use1);
            holder.cancelText1 = (TextView) convertView.findViewById(R.id.user_card_motoring_cancleuser1);
            //右边item相关控件
            holder.layout2 = (RelativeLayout) convertView.findViewById(R.id.rl_motoring2);
            holder.icon2 = (ImageView) convertView.findViewById(R.id.iv_card_motoring_icon2);
            holder.plateBg2 = (ImageView) convertView.findViewById(R.id.iv_plate_bg2);
            holder.statusText2 = (TextView) convertView.findViewById(R.id.tv_isuser_motoring2);
            holder.nameText2 = (TextView) convertView.findViewById(R.id.rv_card_motoring_name2);
            holder.validityText2 = (TextView) convertView.findViewById(R.id.rv_card_motoring_effective2);
            holder.plateNumText2 = (TextView) convertView.findViewById(R.id.tv_card_achievement_plate_number2);
            holder.switchPlateText2 = (TextView) convertView.findViewById(R.id.switch_plate_num2);
            holder.actionLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_card_privilege_action2);
            holder.useText2 = (TextView) convertView.findViewById(R.id.user_card_motoring_use2);
            holder.cancelText2 = (TextView) convertView.findViewById(R.id.user_card_motoring_cancleuser2);
            //设置样式
            if (layoutStyle == 1) {
                //包裹item内容的relativelayout高度
                holder.layout1.getLayoutParams().height = DensityUtil.dpToPx(activity, 150);
                holder.layout2.getLayoutParams().height = DensityUtil.dpToPx(activity, 150);
            } else {
                //包裹item内容的relativelayout高度
                holder.layout1.getLayoutParams().height = DensityUtil.dpToPx(activity, 115);
                holder.layout2.getLayoutParams().height = DensityUtil.dpToPx(activity, 115);
            }
            // Row heights are set only at inflation. layoutStyle never changes after construction,
            // so a recycled view already has the right height.
            convertView.setTag(holder);
        } else {
            // A recycled row comes back with the holder stored when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // Left index for this row. Row 2 of a 5-item list gives pos 4 for the left card, and pos 5
        // for the right one, which fails the size check.
        int pos = position * 2;
        //左边的item
        if (pos < propList.size()) {
            // Shown again in case this recycled row had its left half hidden before.
            holder.layout1.setVisibility(View.VISIBLE);
            PropShallBean bean = propList.get(pos);
            // Hidden first, then shown only for status 1, so a row recycled from an in-use car
            // does not keep the badge.
            holder.statusText1.setVisibility(View.GONE);
            //1--已使用，0--未使用
            if (bean.getStatus() == 1) {
                // Status 1 means the car is in use: the button offers cancel and the in-use badge
                // shows. Any other status is treated as unused.
                holder.useText1.setText("取消");
                holder.useText1.setTextColor(Color.parseColor("#ff2439"));
                holder.useText1.setBackgroundResource(R.drawable.card_privilege_more_item_delete_demount_cancel);
                holder.statusText1.setVisibility(View.VISIBLE);
            } else {
                holder.statusText1.setVisibility(View.GONE);
                holder.useText1.setText("使用");
                holder.useText1.setTextColor(Color.parseColor("#6db144"));
                holder.useText1.setBackgroundResource(R.drawable.card_privilege_more_item_enter_wear_use);
            }
            //设置图片
            imageLoader.displayImage(bean.getPic_url(), holder.icon1);
            //设置名字
            if (!TextUtils.isEmpty(bean.getName())) {
                // An empty or null name hides the field instead of showing a blank line.
                holder.nameText1.setVisibility(View.VISIBLE);
                holder.nameText1.setText(bean.getName());
            } else {
                holder.nameText1.setVisibility(View.GONE);
            }
            //设置有效期
            if (bean.getRemain() > 0) {
                // Validity shows only for a positive number of remaining days. For example, 30
                // gives "有效期：30天" with the number in its own color through Html.fromHtml. Zero or
                // less hides it.
                holder.validityText1.setVisibility(View.VISIBLE);
                holder.validityText1.setText(Html.fromHtml("有效期：<font color = \"#e22f5a\">" + bean.getRemain() + "天"));
            } else {
                holder.validityText1.setVisibility(View.GONE);
            }
            // The plate text stays visible even without a plate. It is then set to "" so a
            // recycled row does not keep an old plate number.
            holder.plateNumText1.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getPlateNum())) {
                holder.plateNumText1.setText(bean.getPlateNum());
                // When a plate number is present, getNumColor must be a color string that
                // Color.parseColor accepts. That method throws IllegalArgumentException otherwise.
                holder.plateNumText1.setTextColor(Color.parseColor(bean.getNumColor()));
                imageLoader.displayImage(bean.getPlateBg(), holder.plateBg1);
                holder.switchPlateText1.setText(Html.fromHtml("<u>更换</u>"));
            } else {
                // Without a plate the link reads as a "上牌" action, and the default plate
                // background replaces any image left over from a recycled row.
                holder.plateNumText1.setText("");
                holder.switchPlateText1.setText(Html.fromHtml("<u>上牌</u>"));
                holder.plateBg1.setImageResource(R.drawable.no_plate_number_bg);
            }
            // The listener and bean tag are set again on every bind, because the tag on a recycled
            // button would otherwise still point at the previous bean.
            holder.useText1.setOnClickListener(clickListener);
            holder.switchPlateText1.setOnClickListener(clickListener);
            holder.switchPlateText1.setTag(bean);
            holder.useText1.setTag(bean);
            holder.cancelText1.setOnClickListener(clickListener);
            holder.cancelText1.setTag(bean);

            // Only style 1 exposes the action row and plate link. Other styles show the card
            // read-only.
            if (layoutStyle == 1) {
                holder.actionLayout1.setVisibility(View.VISIBLE);
                holder.switchPlateText1.setVisibility(View.VISIBLE);
            } else {
                holder.actionLayout1.setVisibility(View.GONE);
                holder.switchPlateText1.setVisibility(View.GONE);
            }
        } else {
            // Only hit if position goes beyond getCount. Within that range 2*position is always
            // smaller than the list size.
            holder.layout1.setVisibility(View.GONE);
        }
        //右边的item
        pos = ++pos;
        // pos becomes 2*position + 1, the right-hand card.
        if (pos < propList.size()) {
            holder.layout2.setVisibility(View.VISIBLE);
            PropShallBean bean = propList.get(pos);
            holder.statusText2.setVisibility(View.GONE);
            //1--已使用，0--未使用
            if (bean.getStatus() == 1) {
                holder.useText2.setText("取消");
                holder.useText2.setTextColor(Color.parseColor("#ff2439"));
                holder.useText2.setBackgroundResource(R.drawable.card_privilege_more_item_delete_demount_cancel);
                holder.statusText2.setVisibility(View.VISIBLE);
            } else {
                holder.statusText2.setVisibility(View.GONE);
                holder.useText2.setText("使用");
                holder.useText2.setTextColor(Color.parseColor("#6db144"));
                holder.useText2.setBackgroundResource(R.drawable.card_privilege_more_item_enter_wear_use);
            }
            //设置图片
            imageLoader.displayImage(bean.getPic_url(), holder.icon2);
            //设置名字
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.nameText2.setVisibility(View.VISIBLE);
                holder.nameText2.setText(bean.getName());
            } else {
                holder.nameText2.setVisibility(View.GONE);
            }
            //设置有效期
            if (bean.getRemain() > 0) {
                holder.validityText2.setVisibility(View.VISIBLE);
                holder.validityText2.setText(Html.fromHtml("有效期：<font color = \"#e22f5a\">" + bean.getRemain() + "天"));
            } else {
                holder.validityText2.setVisibility(View.GONE);
            }
            holder.plateNumText2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getPlateNum())) {
                holder.plateNumText2.setText(bean.getPlateNum());
                holder.plateNumText2.setTextColor(Color.parseColor(bean.getNumColor()));
                imageLoader.displayImage(bean.getPlateBg(), holder.plateBg2);
                holder.switchPlateText2.setText(Html.fromHtml("<u>更换</u>"));
            } else {
                holder.plateNumText2.setText("");
                holder.plateBg2.setImageResource(R.drawable.no_plate_number_bg);
                holder.switchPlateText2.setText(Html.fromHtml("<u>上牌</u>"));
            }
            holder.useText2.setOnClickListener(clickListener);
            holder.switchPlateText2.setOnClickListener(clickListener);
            holder.switchPlateText2.setTag(bean);
            holder.useText2.setTag(bean);
            holder.cancelText2.setOnClickListener(clickListener);
            holder.cancelText2.setTag(bean);

            if (layoutStyle == 1) {
                holder.actionLayout2.setVisibility(View.VISIBLE);
                holder.switchPlateText2.setVisibility(View.VISIBLE);
            } else {
                holder.actionLayout2.setVisibility(View.GONE);
                holder.switchPlateText2.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE, so the empty right half of an odd last row still takes
            // up its space.
            holder.layout2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Caches both halves' child views, suffix 1 for the left card and 2 for the right. It is
     * stored as the row view's tag.
     */
    private class ViewHolder {
        //左边的item
        //父布局
        RelativeLayout layout1;
        //图标
        ImageView icon1;
        //车牌号背景
        ImageView plateBg1;
        //使用状态
        TextView statusText1;
        //名称
        TextView nameText1;
        //有效期
        TextView validityText1;
        //车牌号
        TextView plateNumText1;
        //更换车牌
        TextView switchPlateText1;
        //动作布局
        LinearLayout actionLayout1;
        //使用
        TextView useText1;
        //取消
        TextView cancelText1;
        //右边的item
        RelativeLayout layout2;
        //图标
        ImageView icon2;
        //车牌号背景
        ImageView plateBg2;
        //使用状态
        TextView statusText2;
        //名称
        TextView nameText2;
        // 有效期
        TextView validityText2;
        //车牌号
        TextView plateNumText2;
        //更换车牌
        TextView switchPlateText2;
        //动作布局
        LinearLayout actionLayout2;
        //使用
        TextView useText2;
        //取消
        TextView cancelText2;
    }
}
