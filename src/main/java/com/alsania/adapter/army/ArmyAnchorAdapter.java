/*
 * Binds army anchor ranking rows in a ListView: avatar, a crown for the top three, two
 * contribution lines, sell price, name and an optional manager control. The type field picks which
 * contribution figure, total or today's, goes on the main line and which on the secondary line,
 * and mode 2 shows the manager control. Tapping a row opens CardActivity for that anchor's uid.
 * When the manager popup reports that it was not cancelled, the uid and row position go back to
 * the owner through OnRankClickListener.onSeize, so that listener must be non-null whenever mode 2
 * is used.
 */
package com.alsania.adapter.army;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alsania.domain.army.ArmyAnchorModel;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.NumberFormatter;
import com.alsania.utils.Utils;

import java.util.List;

public class ArmyAnchorAdapter extends BaseAdapter {

    private final Context context;
    List<ArmyAnchorModel> anchors;
    /**
     * Supplied by the owning screen; only the manager popup callback calls it.
     */
    OnRankClickListener clickListener;
    private boolean mEnabled = true;

    /**
     * 1 puts the total contribution on the main line and today's on the secondary line, and any
     * other value reverses them.
     */
    private int type = 0;
    /**
     * Only 2 shows the manager control; every other value hides it with GONE.
     */
    private int mode = 0;

    public ArmyAnchorAdapter(Context context, List<ArmyAnchorModel> anchors, int type, int mode, OnRankClickListener clickListener) {
        this.context = context;
        this.anchors = anchors;
        this.type = type;
        this.mode = mode;
        this.clickListener = clickListener;
    }

    /**
     * Takes effect only when rows are next bound, so callers must refresh the list before the
     * change shows.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        if (null != anchors) {
            return anchors.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getAnchor(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Has no bounds or null check, so callers must pass a position below getCount.
     */
    public ArmyAnchorModel getAnchor(int position) {
        return anchors.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ArmyAnchorModel anchor = anchors.get(position);
        AnchorViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_army_anchor_layout, parent, false);
            viewHolder = new AnchorViewHolder();
            viewHolder.headView = convertView.findViewById(R.id.item_anchor_head);
            viewHolder.contributeText = convertView.findViewById(R.id.tv_anchor_contribute);
            viewHolder.nameText = convertView.findViewById(R.id.army_anchor_adapter_name_text);
            viewHolder.worthText = convertView.findViewById(R.id.tv_anchor_worth);
            viewHolder.todayText = convertView.findViewById(R.id.tv_anchor_today);
            viewHolder.topCrown = convertView.findViewById(R.id.item_anchor_top);
            viewHolder.managerText = convertView.findViewById(R.id.iv_chat_detail_manager);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AnchorViewHolder) convertView.getTag();
        }
        loadIcon(anchor.getIcon(), viewHolder.headView);
        // Positions 0, 1 and 2 each get their own crown background. Later rows skip this, but the
        // next check hides their crown.
        if (position == 0) {
            viewHolder.topCrown.setBackgroundResource(R.drawable.ic_item_anchor_crown_back_one);
        } else if (position == 1) {
            viewHolder.topCrown.setBackgroundResource(R.drawable.ic_item_anchor_crown_back_two);
        } else if (position == 2) {
            viewHolder.topCrown.setBackgroundResource(R.drawable.ic_item_anchor_crown_back_three);
        }
        if (position <= 2) {
            viewHolder.topCrown.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topCrown.setVisibility(View.INVISIBLE);
        }
        // For example, with type 1 the main line reads "总贡献:" plus the total and the secondary
        // line "今日贡献:" plus today's figure. Type 0 swaps them.
        if (type == 1) {
            viewHolder.contributeText.setText("总贡献:" + anchor.getProfferTotal());
        } else {
            viewHolder.contributeText.setText("今日贡献:" + anchor.getProffer());
        }
        // The secondary line is made visible on every bind, so no row ever hides it.
        viewHolder.todayText.setVisibility(View.VISIBLE);
        // The sell price goes through the compact formatter before the label is added.
        viewHolder.worthText.setText("身价：" + NumberFormatter.formatCountCompact(anchor.getSellPrice()));
        viewHolder.nameText.setText(anchor.getNickName());
        if (type == 1) {
            viewHolder.todayText.setText("今日贡献:" + anchor.getProffer());
        } else {
            viewHolder.todayText.setText("总贡献:" + anchor.getProfferTotal());
        }
        if (mode == 2) {
            viewHolder.managerText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.managerText.setVisibility(View.GONE);
        }

        // convertView is non-null here because it is inflated above when missing, so both
        // listeners are set on every bind. They are recreated each time, so they capture this
        // row's anchor and position and not those of a recycled row.
        if (null != convertView) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CardActivity.class);
                    intent.putExtra("id", anchor.getUid());
                    context.startActivity(intent);
                }
            });

            viewHolder.managerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup reports isCancel to the lambda, and seizeAnchor calls the owner
                    // only when that flag is false.
                    Utils.createPopupWindow(context, null, "确定取消抢占该主播？",
                            Utils.getResString(R.string.negative),
                            Utils.getResColor(R.color.custom_dialog_negative),
                            Utils.getResString(R.string.positive),
                            Utils.getResColor(com.sjmedia.R.color.custom_dialog_positive),
                            isCancel -> seizeAnchor(anchor, position, isCancel), true);
                }

                private void seizeAnchor(ArmyAnchorModel anchor, int position, boolean isCancel) {
                    if (!isCancel) {
                        clickListener.onSeize(anchor.getUid(), position);
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * Child views of one anchor row, cached in the row tag.
     */
    private static class AnchorViewHolder {
        ImageView headView;
        TextView contributeText;
        TextView nameText;
        TextView worthText;
        TextView managerText;
        TextView todayText;
        ImageView topCrown;
    }

    /**
     * Glide loads the avatar as a bitmap, shows the same default image while loading and on error,
     * and crops the result to a circle.
     */
    private void loadIcon(String url, ImageView imageView) {
        Glide.with(context).asBitmap().load(url).placeholder(R.drawable.defalt_big_image).error(R.drawable.defalt_big_image).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Implemented by the owner to carry out the seize for a uid. The position is the row that was
     * confirmed.
     */
    public interface OnRankClickListener {
        void onSeize(int uid, int position);
    }
}
