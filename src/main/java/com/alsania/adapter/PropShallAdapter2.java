/*
 * Lays out prop entries two to a row: getCount halves the list size rounding up, and getView fills
 * the left slot from index 2 × position and the right slot from the next index. The layout type,
 * fixed at construction, chooses taller rows with use and cancel buttons (type 1) or shorter rows
 * without them. Clicks on those buttons go to the listener supplied by the caller, and each button
 * carries its prop bean as its tag so the listener can tell which entry was clicked. setProps
 * swaps the list and refreshes.
 */
package com.alsania.adapter;

import android.app.Activity;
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
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.ScaledImageListener;

import java.util.List;

public class PropShallAdapter2 extends BaseAdapter {
    private Activity activity;
    private ImageLoader imageLoader;
    /**
     * Shared by the use and cancel buttons of every row; the adapter only attaches it.
     */
    private View.OnClickListener clickListener;
    private LoginInfoPrefs helper;
    private List<PropShallBean> props;
    private int layoutType;
    private int screenWidth;

    public PropShallAdapter2(Activity activity, int type, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.activity = activity;
        this.layoutType = type;
        this.helper = LoginInfoPrefs.getInstance();
        this.screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
    }

    public void setProps(List<PropShallBean> props) {
        this.props = props;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up so an odd last item gets its own row: 5 props give 5 / 2 + 1 = 3 rows, 4 props
        // give 2. A null list gives 0 rows.
        if (props != null) {
            int size = props.size();
            if (size % 2 == 0) {
                return props.size() / 2;
            } else {
                return props.size() / 2 + 1;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself, not a bean, since each row holds up to two beans.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PropShallHolder hoder;
        if (convertView == null) {
            hoder = new PropShallHolder();
            convertView = View.inflate(activity.getApplicationContext(), R.layout.card_show_ward_list_item, null);
            hoder.rowLayout1 = (RelativeLayout) convertView.findViewById(R.id.rl_motoring1);
            hoder.icon1 = (ImageView) convertView.findViewById(R.id.iv_card_motoring_icon1);
            hoder.userFlag1 = (ImageView) convertView.findViewById(R.id.tv_isuser_motoring1);
            hoder.nameText1 = (TextView) convertView.findViewById(R.id.rv_card_motoring_name1);
            hoder.effectiveText1 = (TextView) convertView.findViewById(R.id.rv_card_motoring_effective1);
            hoder.actionLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_card_privilege_action1);
            hoder.useButton1 = (TextView) convertView.findViewById(R.id.user_card_motoring_use1);
            hoder.cancelButton1 = (TextView) convertView.findViewById(R.id.user_card_motoring_cancleuser1);

            hoder.rowLayout2 = (RelativeLayout) convertView.findViewById(R.id.rl_motoring2);
            hoder.icon2 = (ImageView) convertView.findViewById(R.id.iv_card_motoring_icon2);
            hoder.userFlag2 = (ImageView) convertView.findViewById(R.id.tv_isuser_motoring2);
            hoder.nameText2 = (TextView) convertView.findViewById(R.id.rv_card_motoring_name2);
            hoder.effectiveText2 = (TextView) convertView.findViewById(R.id.rv_card_motoring_effective2);
            hoder.actionLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_card_privilege_action2);
            hoder.useButton2 = (TextView) convertView.findViewById(R.id.user_card_motoring_use2);
            hoder.cancelButton2 = (TextView) convertView.findViewById(R.id.user_card_motoring_cancleuser2);

            // Heights are set only when a row is first inflated; this is enough because layoutType
            // never changes after construction, so recycled rows already have the right height.
            if (layoutType == 1) {
                hoder.rowLayout1.getLayoutParams().height = DensityUtil.dpToPx(activity, 170.0F);
                hoder.rowLayout2.getLayoutParams().height = DensityUtil.dpToPx(activity, 170.0F);
            } else {
                hoder.rowLayout1.getLayoutParams().height = DensityUtil.dpToPx(activity, 130.0F);
                hoder.rowLayout2.getLayoutParams().height = DensityUtil.dpToPx(activity, 130.0F);
            }
            convertView.setTag(hoder);
        } else hoder = (PropShallHolder) convertView.getTag();

        // Row position maps to a pair of indices: row 2 shows props 4 and 5.
        int index = position * 2;
        // Each slot sets its visibility in every branch, because a recycled row may come from a
        // pair in a different state.
        if (index < props.size()) {
            hoder.rowLayout1.setVisibility(View.VISIBLE);
            PropShallBean propShallBean = props.get(index);
            hoder.userFlag1.setVisibility(View.GONE);
            imageLoader.displayImage(propShallBean.getPic_url(), hoder.userFlag1);
            hoder.userFlag1.setVisibility(View.VISIBLE);
            // The avatar is loaded through ScaledImageListener, while the prop picture goes
            // straight into the flag view.
            imageLoader.displayImage(propShallBean.getAnchor_avatar(), hoder.icon1, new ScaledImageListener(hoder.icon1));
            // An empty or null nickname hides the name text instead of showing a blank line.
            if (!TextUtils.isEmpty(propShallBean.getAnchor_nickname())) {
                hoder.nameText1.setVisibility(View.VISIBLE);
                hoder.nameText1.setText(propShallBean.getAnchor_nickname());
            } else hoder.nameText1.setVisibility(View.GONE);

            // Only a positive remaining count shows the validity line; zero or below hides it. The
            // count is wrapped in an HTML font tag with a fixed color and rendered through
            // Html.fromHtml.
            if (propShallBean.getRemain() > 0) {
                hoder.effectiveText1.setVisibility(View.VISIBLE);
                hoder.effectiveText1.setText(Html.fromHtml("有效期：" + "<font color = " + "\"" + "#e22f5a" + "\"" + ">" + propShallBean.getRemain() + "天"));
            } else hoder.effectiveText1.setVisibility(View.GONE);

            // Listeners and tags are reset on every bind so a recycled button never points at the
            // bean of an earlier row.
            hoder.useButton1.setOnClickListener(clickListener);
            hoder.useButton1.setTag(propShallBean);
            hoder.cancelButton1.setOnClickListener(clickListener);
            hoder.cancelButton1.setTag(propShallBean);
            // The action buttons are shown only in the type 1 layout; in the other layout they
            // still get listeners but stay hidden.
            if (layoutType == 1) {
                hoder.actionLayout1.setVisibility(View.VISIBLE);
            } else hoder.actionLayout1.setVisibility(View.GONE);
        } else hoder.rowLayout1.setVisibility(View.GONE);

        // With an odd number of props the last row has no right-hand entry: for 5 props, row 2 has
        // index 5, which is not below 5.
        if ((index + 1) < props.size()) {
            hoder.rowLayout2.setVisibility(View.VISIBLE);
            PropShallBean propShallBean = props.get(index + 1);
            hoder.userFlag2.setVisibility(View.GONE);
            imageLoader.displayImage(propShallBean.getPic_url(), hoder.userFlag2);
            hoder.userFlag2.setVisibility(View.VISIBLE);
            imageLoader.displayImage(propShallBean.getAnchor_avatar(), hoder.icon2, new ScaledImageListener(hoder.icon2));
            if (!TextUtils.isEmpty(propShallBean.getAnchor_nickname())) {
                hoder.nameText2.setVisibility(View.VISIBLE);
                hoder.nameText2.setText(propShallBean.getAnchor_nickname());
            } else hoder.nameText2.setVisibility(View.GONE);


            if (propShallBean.getRemain() > 0) {
                hoder.effectiveText2.setVisibility(View.VISIBLE);
                hoder.effectiveText2.setText(Html.fromHtml("有效期：" + "<font color = " + "\"" + "#e22f5a" + "\"" + ">" + propShallBean.getRemain() + "天"));
            } else hoder.effectiveText2.setVisibility(View.GONE);

            hoder.useButton2.setOnClickListener(clickListener);
            hoder.useButton2.setTag(propShallBean);
            hoder.cancelButton2.setOnClickListener(clickListener);
            hoder.cancelButton2.setTag(propShallBean);

            if (layoutType == 1) {
                hoder.actionLayout2.setVisibility(View.VISIBLE);
            } else hoder.actionLayout2.setVisibility(View.GONE);
        } else hoder.rowLayout2.setVisibility(View.INVISIBLE);
        return convertView;
    }

    /**
     * Holds both slots' views so a recycled row skips all sixteen findViewById lookups.
     */
    private class PropShallHolder {
        RelativeLayout rowLayout1;
        ImageView icon1;
        ImageView userFlag1;
        TextView nameText1;
        TextView effectiveText1;
        LinearLayout actionLayout1;
        TextView useButton1;
        TextView cancelButton1;

        RelativeLayout rowLayout2;
        ImageView icon2;
        ImageView userFlag2;
        TextView nameText2;
        TextView effectiveText2;
        LinearLayout actionLayout2;
        TextView useButton2;
        TextView cancelButton2;
    }
}
