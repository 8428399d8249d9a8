/*
 * Renders an anchor ranking where the first three anchors share one header row and the rest get
 * one row each. getCount and getItemViewType split the list: row 0 uses the group layout filled
 * from indices 0 to 2, and row n for n of 1 or more shows anchor n+2 with rank n+3. Tapping a
 * top-three item or an ordinary row opens the anchor's room on a fixed route, and tapping an army
 * name passes its army id to OnRankItemClickListener. The type field picks whether ordinary rows
 * show a seize count or a sell price.
 */
package com.alsania.adapter.army;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.army.ArmyAnchorBelongModel;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.NumberFormatter;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyAnchorRank1;
import com.alsania.view.ArmyAnchorRank2;
import com.alsania.view.ArmyAnchorRank3;
import com.alsania.view.ArmyAnchorRankGroup;

import java.util.List;

public class ArmyAnchorBelongAdapter extends BaseAdapter {

    /**
     * Must be non-null before the list is laid out, because getCount reads its size directly.
     */
    private List<ArmyAnchorBelongModel> anchors = null;
    private Context context;
    private final OnRankItemClickListener listener;
    /**
     * 2 makes ordinary rows show the seize count with a count unit, and any other value shows the
     * compact sell price with a price label. It is also passed to the top-three group.
     */
    private int type;

    public ArmyAnchorBelongAdapter(Context context, List<ArmyAnchorBelongModel> list, OnRankItemClickListener listener, int type) {
        this.context = context;
        this.anchors = list;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public int getCount() {
        // One row for the header, plus one for each anchor beyond the third. For example, 10
        // anchors give 8 rows. With fewer than 3 anchors there is still the single header row, and
        // with exactly 3 there is also one row.
        return (anchors.size() < 3) ? 1 : anchors.size() - 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the anchor at the raw index, without the offset of two that getView uses.
        return (anchors != null) ? anchors.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With two view types, the ListView never hands a group layout to an ordinary row or the
     * reverse.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BelongViewHolder viewHolder;
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            if (null == convertView) {
                viewHolder = new BelongViewHolder();

                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_anchor_army_top_group, parent, false);

                viewHolder.rankGroup = convertView.findViewById(R.id.layout_rank_group);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (BelongViewHolder) convertView.getTag();
            }
            // The listener is set again on each bind. Its position parameter shadows the row
            // position and is used directly as an index into anchors.
            viewHolder.rankGroup.setOnItemClickTo(new ArmyAnchorRankGroup.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    int liveType = AudioShowActivityUtil.UserRoute.ARMY_LAST_WEEK_ANCHOR.getValue();
                    ActivityLauncher.openPullStreamOnRoute(context, anchors.get(position).getRoomId(), liveType);
                }
            });
            if (anchors.size() > 0) {
                ArmyAnchorBelongModel top_one = anchors.get(0);
                // Each slot is filled only when that anchor exists, and the look listeners passed
                // in are empty anonymous implementations.
                viewHolder.rankGroup.setUserInfo1(top_one, new ArmyAnchorRank1.OnLookArmyListener() {}, type);

            }
            ArmyAnchorBelongModel top_two = null;
            ArmyAnchorBelongModel top_three = null;
            // With one or two anchors the later slots are never set on this bind.
            if (anchors.size() > 1) {
                top_two = anchors.get(1);
            }
            if (anchors.size() > 2) {
                top_three = anchors.get(2);
            }
            if (null != top_two)
                viewHolder.rankGroup.setUserInfo2(top_two, new ArmyAnchorRank2.OnLookArmyListener() {}, type);
            if (null != top_three)
                viewHolder.rankGroup.setUserInfo3(top_three, new ArmyAnchorRank3.AddLookArmyListener() {}, type);

        } else {

            if (null == convertView) {
                viewHolder = new BelongViewHolder();
                // Rows after the header exist only when there are four or more anchors (see
                // getCount), so this check holds for every such row.
                if (anchors.size() > 3) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_army_anchor_belong_layout, parent, false);

                    viewHolder.headView = convertView.findViewById(R.id.iv_fad_icon);
                    viewHolder.rankText = convertView.findViewById(R.id.iv_member_rank);
                    viewHolder.numberText = convertView.findViewById(R.id.tv_member_number);
                    viewHolder.numberRemarkText = convertView.findViewById(R.id.tv_member_number_remark);
                    viewHolder.nameText = convertView.findViewById(R.id.tv_anchor_name);
                    viewHolder.armyNameText = convertView.findViewById(R.id.tv_anchor_guild);
                    convertView.setTag(viewHolder);
                }
            } else {
                viewHolder = (BelongViewHolder) convertView.getTag();
            }
            if (anchors.size() > 3) {
                // The offset is two because row 0 covers indices 0 to 2. Row 1 shows index 3 with
                // rank "4", and row 7 shows index 9 with rank "10".
                final ArmyAnchorBelongModel anchor = anchors.get(position + 2);
                viewHolder.rankText.setText("" + (position + 3));
                if (type == 2) {
                    viewHolder.numberText.setText("" + anchor.getSeizeNum());
                    viewHolder.numberRemarkText.setText("次");
                } else {
                    viewHolder.numberText.setText(NumberFormatter.formatCountCompact(anchor.getSellPrice()));
                    viewHolder.numberRemarkText.setText("身价");
                }
                viewHolder.armyNameText.setText(anchor.getArmyName());
                viewHolder.nameText.setText(anchor.getNickName());
                // The army name has its own click target, separate from the row click that opens
                // the room.
                viewHolder.armyNameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRankClick(anchor.getArmyId());
                    }
                });
                // Loaded through the Volley image loader; the listener rounds the bitmap before
                // showing it.
                ImageLoader.getInstance(this.context).displayImage(anchor.getIcon(), viewHolder.headView, new AvatarImageListener(viewHolder.headView));

                if (null != convertView) {
                    // The anchor is read again by position plus two at tap time, so the room id
                    // comes from the list as it is when clicked.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int liveType = AudioShowActivityUtil.UserRoute.ARMY_LAST_WEEK_ANCHOR.getValue();
                            ActivityLauncher.openPullStreamOnRoute(context, anchors.get(position + 2).getRoomId(), liveType);
                        }
                    });
                }
            }
        }

        return convertView;
    }

    class BelongViewHolder {
        private ArmyAnchorRankGroup rankGroup;
        private TextView rankText;
        private ImageView headView;
        private TextView nameText;
        private TextView armyNameText;
        private TextView numberText;
        private TextView numberRemarkText;
    }

    /**
     * A Volley image listener that draws the loaded bitmap through Utils.roundCornerBitmapScaled
     * with a factor of 0. Errors are ignored and leave the view unchanged.
     */
    public class AvatarImageListener implements ImageLoader.ImageListener {

        private ImageView imageView;

        public AvatarImageListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            imageView.setImageBitmap(Utils.roundCornerBitmapScaled(response.getBitmap(), 0.0F));
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    /**
     * Owner callback for taps on an ordinary row's army name, which receives that army's id.
     */
    public interface OnRankItemClickListener {
        void onRankClick(int armyId);
    }
}
