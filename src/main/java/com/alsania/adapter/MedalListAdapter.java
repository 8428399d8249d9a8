/*
 * Shows medals two to a row in a ListView, and draws each one from its owned, expired or not-owned
 * status and, when owned, from whether it is being worn. getCount halves the medal count rounding
 * up, and getView fills the left half with index 2r and the right half with 2r+1 of a recycled row
 * held in a ViewHolder. setMedalList must supply data before rows appear. Every medal card, and in
 * style 1 the wear button of an owned medal, reports clicks to one shared listener, with the
 * MedalListBean as the view's tag. layoutStyle, fixed at construction, chooses the row height and
 * whether wear buttons are visible.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.MedalListBean;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;

import java.util.List;

/**
 * 勋章列表适配器，每行显示两个勋章
 */
public class MedalListAdapter extends BaseAdapter {
    private com.alsania.utils.LoginInfoPrefs helper;
    private Activity activity;
    /**
     * Flat medal list, read in pairs per row. It is null until setMedalList runs, and getCount
     * then reports zero rows.
     */
    private List<MedalListBean> medalList;
    private ImageLoader imageLoader;
    /**
     * Shared by both card halves and the wear buttons. The clicked view's tag carries its
     * MedalListBean, or null for a disabled button.
     */
    private View.OnClickListener clickListener;
    //布局样式
    private int layoutStyle;
    private int screenWidth;

    /**
     * layoutStyle 1 gives 170dp rows with visible wear buttons. Any other value gives 133dp rows
     * without them.
     */
    public MedalListAdapter(Activity activity, int layoutStyle, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.activity = activity;
        this.layoutStyle = layoutStyle;
        helper = com.alsania.utils.LoginInfoPrefs.getInstance();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
    }

    /**
     * Stores the caller's list by reference and refreshes the ListView so it asks for rows again.
     */
    public void setMedalList(List<MedalListBean> medalList) {
        this.medalList = medalList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds half the size up. For example, 7 medals make 7/2 + 1 = 4 rows, and the last row
        // holds only a left card.
        if (medalList != null) {
            int num = medalList.size();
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
        // Returns the row index. Beans are handed over through view tags instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binds one row of two medals. Recycled rows keep earlier state, so each case below sets
        // text, colors, backgrounds and click state again.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Child lookups happen once per inflated view. The holder keeps them for later binds
            // of the same view.
            convertView = View.inflate(activity.getApplicationContext(), R.layout.card_show_medal_list_item, null);
            //左边item相关控件
            holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.rl_motoring1);
            holder.icon1 = (ImageView) convertView.findViewById(R.id.iv_card_motoring_icon1);
            holder.statusText1 = (TextView) convertView.findViewById(R.id.tv_isuser_motoring1);
            holder.validityText1 = (TextView) convertView.findViewById(R.id.rv_card_motoring_effective1);
            holder.actionText1 = (TextView) convertView.findViewById(R.id.user_card_motoring_use1);
            holder.nameText1 = (TextView) convertView.findViewById(R.id.rv_card_motoring_name1);
            //右边item相关控件
            holder.layout2 = (RelativeLayout) convertView.findViewById(R.id.rl_motoring2);
            holder.icon2 = (ImageView) convertView.findViewById(R.id.iv_card_motoring_icon2);
            holder.statusText2 = (TextView) convertView.findViewById(R.id.tv_isuser_motoring2);
            holder.validityText2 = (TextView) convertView.findViewById(R.id.rv_card_motoring_effective2);
            holder.actionText2 = (TextView) convertView.findViewById(R.id.user_card_motoring_use2);
            holder.nameText2 = (TextView) convertView.findViewById(R.id.rv_card_motoring_name2);
            //设置样式
            if (layoutStyle == 1) {
                //包裹item内容的relativelayout高度
                holder.layout1.getLayoutParams().height = DensityUtil.dpToPx(activity, 170);
                holder.layout2.getLayoutParams().height = DensityUtil.dpToPx(activity, 170);
            } else {
                //包裹item内容的relativelayout高度
                holder.layout1.getLayoutParams().height = DensityUtil.dpToPx(activity, 133);
                holder.layout2.getLayoutParams().height = DensityUtil.dpToPx(activity, 133);
            }
            // Height is set only at inflation, since layoutStyle is fixed for the adapter's
            // lifetime.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Left medal index. Row 3 of a 7-medal list gives pos 6, which is shown, and then pos 7,
        // which is hidden.
        int pos = position * 2;
        //左边的item
        if (pos < medalList.size()) {
            holder.layout1.setVisibility(View.VISIBLE);
            MedalListBean bean = medalList.get(pos);
            // The whole left card is clickable in both styles. Its tag is the medal bean.
            holder.layout1.setOnClickListener(clickListener);
            holder.layout1.setTag(bean);
            //设置勋章名称
            holder.nameText1.setText(bean.getDesc());
            //1已获得，0已过期，-1未获得
            if (bean.getStatus() == 1) {
                //1已使用，0未使用
                if (bean.getIs_use() == 1) {
                    // Owned and worn: the button offers removal, the badge reads wearing, and the
                    // validity line shows the days. Owned medals with an is_use value other than 0
                    // or 1 leave these views as they were.
                    holder.actionText1.setText(activity.getString(R.string.medal_cancel_adorn));
                    holder.actionText1.setBackgroundResource(R.drawable.card_privilege_more_item_delete_demount_cancel);
                    holder.actionText1.setTextColor(Color.parseColor("#ff2439"));
                    holder.statusText1.setText(activity.getString(R.string.medal_wearing));
                    holder.statusText1.setBackgroundResource(R.drawable.card_privilege_status_wearing);
                    holder.validityText1.setVisibility(View.VISIBLE);
                    holder.validityText1.setText(Html.fromHtml(activity.getString(R.string.service_time) + "：<font color=\"#e22f5a\">" + bean.getValidity() + activity.getString(R.string.recharge_item_day)));
                } else if (bean.getIs_use() == 0) {
                    holder.actionText1.setText(activity.getString(R.string.medal_adorn));
                    holder.actionText1.setBackgroundResource(R.drawable.card_privilege_more_item_enter_wear_use);
                    holder.actionText1.setTextColor(Color.parseColor("#6db144"));
                    holder.statusText1.setText(activity.getString(R.string.medal_have_got));
                    holder.statusText1.setBackgroundResource(R.drawable.card_privilege_status_acquired);
                    holder.validityText1.setVisibility(View.VISIBLE);
                    holder.validityText1.setText(Html.fromHtml(activity.getString(R.string.service_time) + "：<font color=\"#e22f5a\">" + bean.getValidity() + activity.getString(R.string.recharge_item_day)));
                }
            } else if (bean.getStatus() == -1) {
                // Not owned: grey button and badge. Validity becomes INVISIBLE so the card keeps
                // its height.
                holder.actionText1.setText(activity.getString(R.string.medal_not_get));
                holder.actionText1.setBackgroundResource(R.drawable.card_privilege_more_item_unacquired_expired);
                holder.actionText1.setTextColor(Color.parseColor("#cccccc"));
                holder.statusText1.setText(activity.getString(R.string.medal_not_get));
                holder.statusText1.setBackgroundResource(R.drawable.card_privilege_status_gray_bg);
                holder.validityText1.setVisibility(View.INVISIBLE);
            } else if (bean.getStatus() == 0) {
                // Expired: same grey styling as not owned, but with the expired text. Status
                // values other than 1, 0 and -1 leave the views as the last bind set them.
                holder.actionText1.setText(activity.getString(R.string.medal_have_expired));
                holder.actionText1.setBackgroundResource(R.drawable.card_privilege_more_item_unacquired_expired);
                holder.actionText1.setTextColor(Color.parseColor("#cccccc"));
                holder.statusText1.setText(activity.getString(R.string.medal_have_expired));
                holder.statusText1.setBackgroundResource(R.drawable.card_privilege_status_gray_bg);
                holder.validityText1.setVisibility(View.INVISIBLE);
            }
            //设置勋章图片
            imageLoader.displayImage(bean.getMedal_url(), holder.icon1);
            // Only owned medals in style 1 get a clickable wear button. In every other case the
            // listener, clickability and tag are cleared so a recycled button cannot fire for an
            // old bean.
            if(layoutStyle == 1 && bean.getStatus()==1) {
                holder.actionText1.setOnClickListener(clickListener);
                holder.actionText1.setTag(bean);
            } else {
                holder.actionText1.setOnClickListener(null);
                holder.actionText1.setClickable(false);
                holder.actionText1.setTag(null);
            }
            // The button is hidden entirely outside style 1, even for owned medals.
            if (layoutStyle == 1) {
                holder.actionText1.setVisibility(View.VISIBLE);
            } else {
                holder.actionText1.setVisibility(View.GONE);
            }
        } else {
            // Only reached for a position beyond getCount, because 2*position is smaller than the
            // size for each valid row.
            holder.layout1.setVisibility(View.GONE);
        }
        //右边的item
        pos = ++pos;
        // pos is now 2*position + 1, the right-hand medal.
        if (pos < medalList.size()) {
            holder.layout2.setVisibility(View.VISIBLE);
            MedalListBean bean = medalList.get(pos);

            // Gives the right card the same whole-card click and tag as the left one.
            holder.layout2.setOnClickListener(clickListener);
            holder.layout2.setTag(bean);
            //设置勋章名称
            holder.nameText2.setText(bean.getDesc());
            //1已获得，0已过期，-1未获得
            if (bean.getStatus() == 1) {
                //1已使用，0未使用
                if (bean.getIs_use() == 1) {
                    // Same state mapping as the left card: worn medals offer removal and show
                    // validity, and owned but not worn medals offer wearing.
                    holder.actionText2.setText(activity.getString(R.string.medal_cancel_adorn));
                    holder.actionText2.setBackgroundResource(R.drawable.card_privilege_more_item_delete_demount_cancel);
                    holder.actionText2.setTextColor(Color.parseColor("#ff2439"));
                    holder.statusText2.setText(activity.getString(R.string.medal_wearing));
                    holder.statusText2.setBackgroundResource(R.drawable.card_privilege_status_wearing);
                    holder.validityText2.setVisibility(View.VISIBLE);
                    holder.validityText2.setText(Html.fromHtml(activity.getString(R.string.service_time) + "：<font color=\"#e22f5a\">" + bean.getValidity() + activity.getString(R.string.recharge_item_day)));
                } else if (bean.getIs_use() == 0) {
                    holder.actionText2.setText(activity.getString(R.string.medal_adorn));
                    holder.actionText2.setBackgroundResource(R.drawable.card_privilege_more_item_enter_wear_use);
                    holder.actionText2.setTextColor(Color.parseColor("#6db144"));
                    holder.statusText2.setText(activity.getString(R.string.medal_have_got));
                    holder.statusText2.setBackgroundResource(R.drawable.card_privilege_status_acquired);
                    holder.validityText2.setVisibility(View.VISIBLE);
                    holder.validityText2.setText(Html.fromHtml(activity.getString(R.string.service_time) + "：<font color=\"#e22f5a\">" + bean.getValidity() + activity.getString(R.string.recharge_item_day)));
                }
            } else if (bean.getStatus() == -1) {
                // Not owned or expired medals get grey styling, and validity stays INVISIBLE so it
                // keeps its space.
                holder.actionText2.setText(activity.getString(R.string.medal_not_get));
                holder.actionText2.setBackgroundResource(R.drawable.card_privilege_more_item_unacquired_expired);
                holder.actionText2.setTextColor(Color.parseColor("#cccccc"));
                holder.statusText2.setText(activity.getString(R.string.medal_not_get));
                holder.statusText2.setBackgroundResource(R.drawable.card_privilege_status_gray_bg);
                holder.validityText2.setVisibility(View.INVISIBLE);
            } else if (bean.getStatus() == 0) {
                holder.actionText2.setText(activity.getString(R.string.medal_have_expired));
                holder.actionText2.setBackgroundResource(R.drawable.card_privilege_more_item_unacquired_expired);
                holder.actionText2.setTextColor(Color.parseColor("#cccccc"));
                holder.statusText2.setText(activity.getString(R.string.medal_have_expired));
                holder.statusText2.setBackgroundResource(R.drawable.card_privilege_status_gray_bg);
                holder.validityText2.setVisibility(View.INVISIBLE);
            }
            //设置勋章图片
            imageLoader.displayImage(bean.getMedal_url(), holder.icon2);
            // As on the left, only an owned medal in style 1 keeps an active button. Otherwise it
            // is stripped of listener and tag.
            if(layoutStyle == 1 && bean.getStatus()==1) {
                holder.actionText2.setOnClickListener(clickListener);
                holder.actionText2.setTag(bean);
            } else {
                holder.actionText2.setOnClickListener(null);
                holder.actionText2.setClickable(false);
                holder.actionText2.setTag(null);
            }
            if (layoutStyle == 1) {
                holder.actionText2.setVisibility(View.VISIBLE);
            } else {
                holder.actionText2.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE keeps the empty right slot's space when the medal count is odd.
            holder.layout2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds both halves' views, suffix 1 for the left medal and 2 for the right. It is attached as
     * the row's tag.
     */
    private class ViewHolder {
        //左边的item
        //父布局
        RelativeLayout layout1;
        //图标
        ImageView icon1;
        //状态
        TextView statusText1;
        //佩戴操作
        TextView actionText1;
        //有效期
        TextView validityText1;
        //勋章名称
        TextView nameText1;
        //右边的item
        RelativeLayout layout2;
        //图标
        ImageView icon2;
        //状态
        TextView statusText2;
        //佩戴操作
        TextView actionText2;
        // 有效期
        TextView validityText2;
        //勋章名称
        TextView nameText2;
    }
}
