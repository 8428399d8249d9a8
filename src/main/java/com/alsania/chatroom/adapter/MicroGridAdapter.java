/*
 * Draws the room's seat grid from an owned copy of the seat list that refreshData replaces
 * wholesale. getView styles each seat by its status. Status 1 shows the member's name, avatar,
 * coin count and a speaking animation. Statuses 2 and 3 show a closed or free seat icon with a
 * numbered label. The mute icon and heat badge are drawn for every seat. setIsPK changes the
 * spacer weights around each cell. onDestroy raises a flag that stops animations on the next
 * redraw and stops new ones from loading. Taps on a seat's avatar or name report its position to
 * one listener.
 */
package com.alsania.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.chatroom.bean.MicroBean;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间麦位适配器
 */
public class MicroGridAdapter extends BaseAdapter {
    private Context mContext;
    private boolean isPk;
    /**
     * The adapter owns this list; refreshData copies into it, so later changes to the caller's
     * list are not seen until it is passed in again.
     */
    private List<MicroBean> beanList = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * Nothing in this class sets this back to false, so after onDestroy no speaking animation is
     * loaded again.
     */
    private boolean isCloseAllSVGA = false;//一次性停止所有SVGA

    public MicroGridAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Redrawing every row lets getView stop the animation held by each visible occupied seat.
     */
    public void onDestroy() {
        isCloseAllSVGA = true;
        notifyDataSetChanged();
    }

    /**
     * Clearing first means a null argument leaves an empty grid.
     */
    public void refreshData(List<MicroBean> beanList) {
        this.beanList.clear();
        if (beanList != null) {
            this.beanList.addAll(beanList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position > beanList.size() - 1) {
            return null;
        }
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MicroViewHolder holder;
        // Row views are inflated only when there is none to recycle; their child lookups are
        // cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lay_microphone, null);
            holder = new MicroViewHolder();

            holder.rl_micro_item = convertView.findViewById(R.id.rl_micro_item);
            holder.iv_microphone = convertView.findViewById(R.id.iv_microphone);
            holder.iv_micro_living = convertView.findViewById(R.id.iv_micro_living);
            holder.tv_gift_coin_amount = convertView.findViewById(R.id.tv_gift_coin_amount);
            holder.tv_micro_nickname = convertView.findViewById(R.id.tv_micro_nickname);
            holder.iv_microphone_audio_close = convertView.findViewById(R.id.iv_microphone_audio_close);
            holder.iv_user_heat = convertView.findViewById(R.id.iv_user_heat);
            holder.view_left = convertView.findViewById(R.id.view_left);
            holder.view_right = convertView.findViewById(R.id.view_right);
            convertView.setTag(holder);

        } else {
            holder = (MicroViewHolder) convertView.getTag();
        }
        // Weights are set on every bind because a recycled row keeps the weights of the position
        // it showed before.
        setItemMargin(holder, position);
        if (beanList.size() - 1 >= position) {
            MicroBean bean = beanList.get(position);
            // Status 1 is an occupied seat.
            if (bean.getSeatStatus() == 1) {
                // Stops whatever animation this recycled view is still running once the adapter
                // has been torn down.
                if (isCloseAllSVGA) {
                    ImageLoader2.stopSvga(holder.iv_micro_living);
                }
                holder.tv_micro_nickname.setText(bean.getMemberNickname());
                ImageLoader2.loadCircleFromView(bean.getMemberAvatar(), holder.iv_microphone);
                holder.tv_gift_coin_amount.setVisibility(View.VISIBLE);
                holder.tv_gift_coin_amount.setText("" + bean.getGiftCoinAmount());
                // The animation plays only while the seat is not torn down, the member is speaking
                // and their voice is open; otherwise it is hidden.
                if (!isCloseAllSVGA && bean.isSpeaking() && bean.isVoiceOpen()) {
                    ImageLoader2.loadSvga(mContext, "audioroom/audio_room_speaking.svga", holder.iv_micro_living);
                    holder.iv_micro_living.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_micro_living.setVisibility(View.GONE);
                }
            } else {
                // Status 3 shows the free-seat icon and 2 the closed-seat icon; any other value
                // leaves the image unchanged.
                if (bean.getSeatStatus() == 3) {
                    holder.iv_microphone.setImageResource(R.drawable.micro_free);
                } else if (bean.getSeatStatus() == 2) {
                    holder.iv_microphone.setImageResource(R.drawable.micro_close);
                }
                holder.tv_gift_coin_amount.setVisibility(View.INVISIBLE);
                // Evaluated left to right, so position + 1 is added as numbers before the suffix
                // is appended; position 2 gives "3" plus the suffix.
                holder.tv_micro_nickname.setText(position + 1 + "号麦位");
                holder.iv_micro_living.setVisibility(View.GONE);
            }
            // The mute marker follows the voice flag whether or not the seat is occupied.
            if (bean.isVoiceOpen()) {
                holder.iv_microphone_audio_close.setVisibility(View.GONE);
            } else {
                holder.iv_microphone_audio_close.setVisibility(View.VISIBLE);
            }
            // A heat type above 0 loads its badge; otherwise the image is cleared so a recycled
            // row drops its old badge.
            if (bean.getHeatType() > 0) {
                ImageLoader2.loadFromView(ResourceConfig.getPkHeatUrl(bean.getHeatType()), holder.iv_user_heat);
            } else {
                holder.iv_user_heat.setImageResource(0);
            }
        } else {
            holder.tv_micro_nickname.setText(position + 1 + "号麦位");
        }

        // setOnItemClickListener must have been called before any tap, because the listener is
        // used without a null check.
        holder.iv_microphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });

        holder.tv_micro_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });
        return convertView;
    }

    /**
     * Cell placement comes from the weights of the two spacers: the larger spacer pushes the cell
     * toward the other side. In PK mode, positions 1 and 5 get left 1 and right 10, so they sit
     * toward the left; positions 2 and 6 get the reverse. Every other case uses equal weights of
     * 1.
     */
    private void setItemMargin(MicroViewHolder holder, int position) {
        LinearLayout.LayoutParams layoutParamsLeft = (LinearLayout.LayoutParams) holder.view_left.getLayoutParams();
        LinearLayout.LayoutParams layoutParamsRight = (LinearLayout.LayoutParams) holder.view_right.getLayoutParams();
        if (isPk) {
            if (position == 1 || position == 5) {
                layoutParamsLeft.weight = 1f;
                layoutParamsRight.weight = 10f;
            } else if (position == 2 || position == 6) {
                layoutParamsLeft.weight = 10f;
                layoutParamsRight.weight = 1f;
            } else {
                layoutParamsLeft.weight = 1f;
                layoutParamsRight.weight = 1f;
            }
        } else {
            layoutParamsLeft.weight = 1f;
            layoutParamsRight.weight = 1f;
        }
        holder.view_left.setLayoutParams(layoutParamsLeft);
        holder.view_right.setLayoutParams(layoutParamsRight);
    }

    /**
     * Redraws every row so the new spacer weights take effect.
     */
    public void setIsPK(boolean isPk) {
        this.isPk = isPk;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class MicroViewHolder {
        public RelativeLayout rl_micro_item;
        public ImageView iv_microphone;
        public SVGAImageView iv_micro_living;
        public TextView tv_gift_coin_amount;
        public TextView tv_micro_nickname;
        public ImageView iv_microphone_audio_close;
        public ImageView iv_user_heat;
        public View view_left;
        public View view_right;

    }

    public interface ItemClickListener {
        void onClick(int position);
    }
}
