/*
 * Ranking list with two row layouts. When rankType is 0, row 0 is a podium header
 * (ArmyAllRankGroup) showing the first three entries, and each later row shows an entry from index
 * 3 on, so rows are offset by two against the list. When rankType is 1, every entry gets a plain
 * row at its own index and no podium. Tapping a podium slot or a row opens ArmyPersonActivity with
 * the army's aid as "jid" and its nickname as "name". update swaps in a new list and type and then
 * calls notifyDataSetChanged so visible rows rebind.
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

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.army.ArmyRankModel;
import com.alsania.ui.ArmyPersonActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyAllRankGroup;
import com.alsania.view.ArmyAllRankView1;
import com.alsania.view.ArmyAllRankView2;
import com.alsania.view.ArmyAllRankView3;

import java.util.ArrayList;

/**
 * 功能描述:部落排行
 */

public class ArmyRankAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced wholesale by update. getCount and getView read it without a null check.
     */
    private ArrayList<ArmyRankModel> items = null;
    /**
     * 0 gives the podium-plus-rows layout and 1 gives plain rows. getCount and getItemViewType
     * branch on it differently for other values.
     */
    private int rankType;

    public ArmyRankAdapter(Context context, ArrayList<ArmyRankModel> items, int rankType) {
        this.context = context;
        this.items = items;
        this.rankType = rankType;
    }

    public void update(ArrayList<ArmyRankModel> items, int rankType) {
        this.items = items;
        this.rankType = rankType;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With rankType 1 there is one row per entry.
        if (rankType == 1) {
            return items.size();

        } else {
            // The header takes the first three entries, so 10 items give 8 rows: the header plus
            // items 3 to 9 at positions 1 to 7. Fewer than three items still give one row, the
            // header alone.
            return items.size() >= 3 ? items.size() - 2 : 1;

        }

    }

    @Override
    public Object getItem(int position) {
        // Returns the element at the raw position, without the two-row offset getView applies.
        if (items != null) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Only the first row in rankType 0 uses the podium type. Keeping it separate stops the list
     * from recycling the header for a plain row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && rankType == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        RankViewHolder holder;
        if (type == 0) {
            // With fewer than three entries the header is always inflated fresh. Otherwise a
            // recycled group would still show slots filled by an earlier bind, because
            // setUserInfo2 and setUserInfo3 run only for entries that exist.
            if (convertView == null || items.size() < 3) {
                holder = new RankViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_army_all_listview_first, parent,
                        false);
                holder.rankGroup = (ArmyAllRankGroup) convertView.findViewById(R.id.layout_rank_group);
                convertView.setTag(holder);
            } else {
                holder = (RankViewHolder) convertView.getTag();
            }
            // The index the group passes back goes straight into items, so slot indices count from
            // the top of the list.
            holder.rankGroup
                    .setOnItemClickTo(new ArmyAllRankGroup.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            ArmyRankModel army = items.get(position);
                            Intent intent = new Intent(context, ArmyPersonActivity.class);
                            intent.putExtra("jid", army.getAid());
                            intent.putExtra("name", army.getNickName());
                            context.startActivity(intent);
                        }
                    });
            ArmyRankModel army1 = null;
            ArmyRankModel army2 = null;
            ArmyRankModel army3 = null;
            // Each slot is filled only if its entry exists. With two items, slots 1 and 2 are set
            // and setUserInfo3 is skipped.
            if (items.size() > 0) {
                army1 = items.get(0);
                holder.rankGroup.setUserInfo1(army1, new ArmyAllRankView1.OnJoinArmyListener() {

                });
            }
            if (items.size() > 1) {
                army2 = items.get(1);
            }
            if (items.size() > 2) {
                army3 = items.get(2);
            }
            if (army2 != null) {
                holder.rankGroup.setUserInfo2(army2, new ArmyAllRankView2.OnJoinArmyListener() {

                });
            }
            if (army3 != null) {
                holder.rankGroup.setUserInfo3(army3, new ArmyAllRankView3.OnJoinArmyListener() {

                });
            }

        } else {
            // For rankType 0 with three or fewer items, getCount is 1, so no row of this type is
            // asked for. The layout is therefore inflated only under the same condition that
            // guards binding below.
            if (convertView == null) {
                holder = new RankViewHolder();
                if (items.size() > 3 || rankType == 1) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_army_rank_layout, parent, false);
                    holder.rankText = (TextView) convertView.findViewById(R.id.iv_mass_rank);
                    holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                    holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_level_icon);
                    holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_rank_name);
                    holder.memberText = (TextView) convertView.findViewById(R.id.tv_army_count);
                    holder.leaderText = (TextView) convertView.findViewById(R.id.tv_rank_nickname);
                    holder.powerText = (TextView) convertView.findViewById(R.id.tv_rank_gold);
                    holder.incomeText = (TextView) convertView.findViewById(R.id.tv_rank_income);
                    holder.powerLabel = (TextView) convertView.findViewById(R.id.tv_rank_gold_remark);
                    holder.incomeLabel = (TextView) convertView.findViewById(R.id.tv_rank_income_remark);
                    convertView.setTag(holder);
                }
            } else {
                holder = (RankViewHolder) convertView.getTag();
            }
            // Binding happens under the same condition as inflation, so the holder's views are in
            // place when they are read.
            if (items.size() > 3 || rankType == 1) {
                ArmyRankModel army = null;
                // For rankType 0 with more than three items, position p shows items[p + 2].
                // Position 1 shows items[3], the fourth entry.
                if (items.size() > 3 && rankType == 0)
                    army = items.get(position + 2);
                else
                    army = items.get(position);
                // The rank number appears only in the ranked mode. Setting visibility in both
                // branches keeps recycled rows consistent.
                if (rankType == 1)
                    holder.rankText.setVisibility(View.GONE);
                else
                    holder.rankText.setVisibility(View.VISIBLE);
                holder.nicknameText.setText(army.getNickName());
                // position + 3 is added as an int before concatenation, so position 1 shows "4",
                // matching the fourth entry bound above.
                if (rankType == 0)
                    holder.rankText.setText(position + 3 + "");
                holder.powerText.setText(army.getPower() + "");
                holder.incomeText.setText(army.getIncome() + "");
                holder.powerLabel.setText("战力值:");
                holder.incomeLabel.setText("红包:");
                holder.memberText.setText(army.getMemberNum() + "/" + army.getMemberTotal());
                holder.leaderText.setText("队长:" + army.getLeaderName());
                // The avatar goes through RankImageListener for rounding. The level icon goes
                // through ImageLoader2.loadFromView.
                ImageLoader.getInstance(context).displayImage(army.getIcon(), holder.avatar,
                        new RankImageListener(holder.avatar));
                ImageLoader2.loadFromView(army.getLevelIcon(), holder.levelIcon);
                if (convertView != null) {
                    // Replaced on every bind, so a recycled row opens the army now bound to it
                    // rather than an earlier one.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeats the binding offset. rankType 0 adds 2, so the click opens
                            // the same entry the row displays.
                            ArmyRankModel army = null;
                            if (rankType == 0)
                                army = items.get(position + 2);
                            else
                                army = items.get(position);
                            Intent intent = new Intent(context, ArmyPersonActivity.class);
                            intent.putExtra("jid", army.getAid());
                            intent.putExtra("name", army.getNickName());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
        return convertView;
    }

    class RankViewHolder {
        private TextView rankText;
        private ImageView avatar;
        private ImageView levelIcon;
        private TextView nicknameText;

        private TextView memberText;
        private TextView leaderText;
        private TextView powerText;
        private TextView incomeText;
        private TextView powerLabel;
        private TextView incomeLabel;

        private ArmyAllRankGroup rankGroup;
    }

    public class RankImageListener implements ImageLoader.ImageListener {

        private ImageView imageView;

        public RankImageListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // The loaded bitmap passes through Utils.roundCornerBitmapScaled before it is set. A
            // failed load leaves the view unchanged.
            imageView.setImageBitmap(Utils.roundCornerBitmapScaled(response.getBitmap(), 0.0F));
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

    }

}
