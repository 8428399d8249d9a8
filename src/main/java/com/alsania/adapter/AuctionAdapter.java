/*
 * Fills a list of auction records, each row pairing the bidding user (auctor) with the target
 * user. Each row shows both names and both avatars, which are loaded through the shared
 * ImageLoader. The record's dateline is split into a zero-padded day and a Chinese month name.
 * Rows are inflated once and then recycled through ViewHolder tags, and the first row's date text
 * gets its own colour. Tapping either avatar opens CardActivity for that side's user id, which is
 * read from the list at click time by the stored position.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.AuctionInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 星荣榜
 *
 */
public class AuctionAdapter extends BaseAdapter {
    private BaseActivity activity;
    /**
     * Read by getView and also by the click listeners when a tap happens. setAuctions replaces it
     * without calling notifyDataSetChanged, so the caller has to refresh the list.
     */
    private List<AuctionInfo> auctions;
    ImageLoader imageLoader;

    public AuctionAdapter(BaseActivity activity, List<AuctionInfo> auctions, int type) {
        this.activity = activity;
        this.auctions = auctions;
        imageLoader = ImageLoader.getInstance(activity);
    }

    public void setAuctions(List<AuctionInfo> auctions) {
        this.auctions = auctions;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return auctions == null ? 0 : auctions.size();
    }

    @Override
    public Object getItem(int position) {
        return auctions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row gets type 0, and getView uses it solely to pick the highlight colour
        // for the date.
        return position == 0 ? 0 : 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = this.getItemViewType(position);
        ViewHolder holder = null;
        // Inflation and the findViewById lookups happen only for a fresh row; recycled rows take
        // their holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.avenue_of_stars_secondary_item_c, null);

            holder.userAvatar = (ImageView) convertView.findViewById(R.id.iv_glory_avatar_user);
            holder.masterAvatar = (ImageView) convertView.findViewById(R.id.iv_glory_avatar_master);
            holder.masterName = (TextView) convertView.findViewById(R.id.tv_glory_name_master);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_glory_name_user);
            holder.monthText = (TextView) convertView.findViewById(R.id.tv_glory_item_month);
            holder.dayText = (TextView) convertView.findViewById(R.id.tv_glory_item_day);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the colour on every bind, because a recycled row may still carry the
        // other row type's colour.
        if (type == 0) {
            holder.monthText.setTextColor(Color.parseColor("#dc4160"));
            holder.dayText.setTextColor(Color.parseColor("#dc4160"));
        } else {
            holder.monthText.setTextColor(Color.parseColor("#333333"));
            holder.dayText.setTextColor(Color.parseColor("#333333"));
        }
        AuctionInfo auction = auctions.get(position);
        holder.masterName.setText(auction.getTarget_nickname());
        holder.userName.setText(auction.getAuctor_nickname());
        imageLoader.displayImage(auction.getAuctor_avatar(), holder.userAvatar);
        imageLoader.displayImage(auction.getTarget_avatar(), holder.masterAvatar);
        // The day is zero-padded and the month is named in Chinese. For example, a date of 5 March
        // gives "05" and 三月.
        holder.dayText.setText(formatDay(toDate(auction.getDateline())));
        holder.monthText.setText(getMonthName(toDate(auction.getDateline())));
        // A new listener is made on each bind, so the captured position matches the record a
        // recycled view now shows. The same listener class serves both avatars and tells them
        // apart by view id.
        holder.userAvatar.setOnClickListener(new AvatarClickListener(position));
        holder.masterAvatar.setOnClickListener(new AvatarClickListener(position));
        return convertView;
    }

    /**
     * dateline is in seconds, and multiplying by 1000 gives the milliseconds Date expects; for
     * example, 1500 becomes 1,500,000 ms. The Long must not be null, or unboxing throws.
     */
    private Date toDate(Long timestamp) {
        return new Date(timestamp * 1000);
    }

    private String getMonthName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, so adding 1 maps January to case 1. The month is read in
        // the device's default time zone.
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthName = null;
        switch (month) {
            case 1:
                monthName = "一月";
                break;
            case 2:
                monthName = "二月";
                break;
            case 3:
                monthName = "三月";
                break;
            case 4:
                monthName = "四月";
                break;
            case 5:
                monthName = "五月";
                break;
            case 6:
                monthName = "六月";
                break;
            case 7:
                monthName = "七月";
                break;
            case 8:
                monthName = "八月";
                break;
            case 9:
                monthName = "九月";
                break;
            case 10:
                monthName = "十月";
                break;
            case 11:
                monthName = "十一月";
                break;
            case 12:
                monthName = "十二月";
                break;
        }
        return monthName;
    }

    private String formatDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Days below 10 get a leading zero, so 7 becomes "07" while 15 stays "15".
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr = "";
        if (day < 10)
            dayStr = "0" + day;
        else
            dayStr = day + "";
        return dayStr;
    }

    private class ViewHolder {
        ImageView userAvatar;
        ImageView masterAvatar;
        TextView userName;
        TextView masterName;
        TextView monthText;
        TextView dayText;
    }

    private class AvatarClickListener implements View.OnClickListener {
        private int position;

        public AvatarClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The view id decides whose uid is sent under the "id" extra. The master avatar sends
            // target_uid and the user avatar sends auctor.
            switch (v.getId()) {
                case R.id.iv_glory_avatar_master:
                    Intent intent = new Intent();
                    intent.setClass(activity, CardActivity.class);
                    intent.putExtra("id", auctions.get(position).getTarget_uid());
                    activity.startActivity(intent);
                    break;
                case R.id.iv_glory_avatar_user:
                    intent = new Intent();
                    intent.setClass(activity, CardActivity.class);
                    intent.putExtra("id", auctions.get(position).getAuctor());
                    activity.startActivity(intent);
                    break;
            }
        }
    }
}
