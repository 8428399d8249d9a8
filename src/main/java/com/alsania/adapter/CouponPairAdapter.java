/*
 * Lays out PrivilegeInfo items two per list row, left and right, and stores a CouponViewHolder as
 * each row view's tag. setItems replaces the list and refreshes it; getCount turns the item count
 * into a row count; getView maps row N to items 2N and 2N+1, then fills or hides each half. The
 * mode chosen at construction sets both the card height and whether the buy buttons show. One
 * click listener is shared by every button, and each button is tagged with its item. Images load
 * through the shared ImageLoader instance.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.model.PrivilegeInfo;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.SettingsManager;

import java.util.List;

public class CouponPairAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Mode 1 gives 155dp cards with visible buy buttons; any other value gives 115dp cards with
     * the buttons gone.
     */
    private int mode;
    /**
     * Raw list of PrivilegeInfo objects; getView casts each element when it binds it.
     */
    private List items;
    private View.OnClickListener clickListener;
    private int screenWidth;
    private SettingsManager settings;
    private ImageLoader imageLoader;

    public CouponPairAdapter(Activity activity, int mode, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.activity = activity;
        this.mode = mode;
        this.settings = SettingsManager.getInstance();
        this.screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        this.imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
    }

    public void setItems(List items) {
        this.items = items;
        // Tells observers to query getCount again and rebind the visible rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // two items per row
        int ret;
        if (this.items != null) {
            int size = this.items.size();
            // Rounds half the size up, so an odd last item gets a row of its own: 4 items give 2
            // rows and 5 give 3.
            if (size % 2 == 0) {
                ret = size / 2;
            } else {
                ret = (size / 2) + 1;
            }
        } else {
            ret = 0;
        }
        return ret;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself, not an item, because one row holds two items.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView == null) {
            holder = new CouponViewHolder(this);
            convertView = View.inflate(this.activity.getApplicationContext(), R.layout.coupon_item, null);
            holder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.left_container);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.left_image);
            holder.leftTitle = (TextView) convertView.findViewById(R.id.left_title);
            holder.leftValidity = (TextView) convertView.findViewById(R.id.left_validity);
            holder.leftButton = (TextView) convertView.findViewById(R.id.left_buy);
            holder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.right_container);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.right_image);
            holder.rightTitle = (TextView) convertView.findViewById(R.id.right_title);
            holder.rightValidity = (TextView) convertView.findViewById(R.id.right_validity);
            holder.rightButton = (TextView) convertView.findViewById(R.id.right_buy);
            // Heights are set only when a row view is first inflated, and recycled views keep
            // them; this works because mode cannot change after construction.
            if (this.mode == 1) {
                holder.leftContainer.getLayoutParams().height = DensityUtils.dpToPx(this.activity, (float) 155);
                holder.rightContainer.getLayoutParams().height = DensityUtils.dpToPx(this.activity, (float) 155);
            } else {
                holder.leftContainer.getLayoutParams().height = DensityUtils.dpToPx(this.activity, (float) 115);
                holder.rightContainer.getLayoutParams().height = DensityUtils.dpToPx(this.activity, (float) 115);
            }
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        // Row N starts at item 2N: with 5 items, row 2 has left index 4 and right index 5, and
        // index 5 is out of range.
        int left = position * 2;
        if (left < this.items.size()) {
            holder.leftContainer.setVisibility(View.VISIBLE);
            PrivilegeInfo item = (PrivilegeInfo) this.items.get(left);
            this.imageLoader.displayImage(item.getImageUrl(), holder.leftImage);
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.leftTitle.setVisibility(View.VISIBLE);
                holder.leftTitle.setText(item.getTitle());
            } else {
                holder.leftTitle.setVisibility(View.GONE);
            }
            if (item.getValidityDays() > 0) {
                holder.leftValidity.setVisibility(View.VISIBLE);
                // Puts the day count inside a colored font tag, between a label prefix and a day
                // suffix, and renders it through Html.fromHtml.
                holder.leftValidity.setText(Html.fromHtml("有效期：" + "<font color = \"#e22f5a\">" + item.getValidityDays() + "天"));
            } else {
                holder.leftValidity.setVisibility(View.GONE);
            }
            // The same listener serves every button, so the tag is what links a click to its
            // PrivilegeInfo.
            holder.leftButton.setOnClickListener(this.clickListener);
            holder.leftButton.setTag(item);
            if (this.mode == 1) {
                holder.leftButton.setVisibility(View.VISIBLE);
            } else {
                holder.leftButton.setVisibility(View.GONE);
            }
        } else {
            holder.leftContainer.setVisibility(View.GONE);
        }
        // Moves to the right-hand item of the same row.
        left++;
        if (left < this.items.size()) {
            holder.rightContainer.setVisibility(View.VISIBLE);
            PrivilegeInfo item = (PrivilegeInfo) this.items.get(left);
            this.imageLoader.displayImage(item.getImageUrl(), holder.rightImage);
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.rightTitle.setVisibility(View.VISIBLE);
                holder.rightTitle.setText(item.getTitle());
            } else {
                holder.rightTitle.setVisibility(View.GONE);
            }
            if (item.getValidityDays() > 0) {
                holder.rightValidity.setVisibility(View.VISIBLE);
                holder.rightValidity.setText(Html.fromHtml("有效期：" + "<font color = \"#e22f5a\">" + item.getValidityDays() + "天"));
            } else {
                holder.rightValidity.setVisibility(View.GONE);
            }
            holder.rightButton.setOnClickListener(this.clickListener);
            holder.rightButton.setTag(item);
            if (this.mode == 1) {
                holder.rightButton.setVisibility(View.VISIBLE);
            } else {
                holder.rightButton.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE, unlike GONE, keeps the right half's space in the layout when the last row
            // holds only one item.
            holder.rightContainer.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
