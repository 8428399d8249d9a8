/*
 * Renders an army leaderboard in four modes: 0 daily and 1 total show armies, and 2 this week and
 * 3 last week show anchors, matching the labels trackArmyClick sends. Row 0 is a podium holding
 * list entries 0, 1 and 2 in its center, left and right slots, and every later row p shows entry p
 * + 2. In modes 2 and 3 a tapped slot or row opens the entry's room stream with a week-specific
 * route; otherwise it opens TeamPersonActivity for the army. Both paths log a click first. setData
 * swaps the list and mode together and rebinds.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;

import java.util.ArrayList;

/**
 * <p/>
 * 描述 : 贵族榜listview
 */
public class ArmyListAdapter extends BaseAdapter {

    /**
     * The mode field decides what getView shows, where clicks go and what trackArmyClick logs.
     * Listeners read the field when clicked, so a mode change through setData also affects rows
     * already on screen.
     */
    private ArrayList<ArmyListBean> armyList = null;
    private Context context;
    private int mode;

    /**
     * The list must be non-null, since getCount calls size() on it without a check.
     */
    public ArmyListAdapter(Context context, ArrayList<ArmyListBean> armyList, int mode) {
        this.context = context;
        this.armyList = armyList;
        this.mode = mode;
    }

    public void setData(ArrayList<ArmyListBean> armyList, int mode) {
        this.armyList = armyList;
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Three entries share row 0, so the count is size - 2. With 10 entries there are 8 rows: row 0
     * holds entries 0 to 2 and rows 1 to 7 hold entries 3 to 9. Fewer than three entries,
     * including an empty list, still give the single podium row.
     */
    @Override
    public int getCount() {
        if (this.armyList.size() < 3) {
            return 1;
        }
        return this.armyList.size() - 2;
    }

    @Override
    public Object getItem(int position) {
        if (armyList != null) {
            return armyList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Type 0 is the podium and type 1 an ordinary rank row. With getViewTypeCount returning 2,
        // a recycled view's tag is always the holder built for its own layout.
        int type = getItemViewType(position);
        if (type == 0) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_army_main_listview_first, parent, false);
                holder.leftIcon = (ImageView) convertView.findViewById(R.id.imageView_army_listview_first_icon_left);
                holder.centerIcon = (ImageView) convertView.findViewById(R.id.imageView_army_listview_first_icon_center);
                holder.rightIcon = (ImageView) convertView.findViewById(R.id.imageView_army_listview_first_icon_right);

                holder.leftName = (TextView) convertView.findViewById(R.id.textView_army_listview_first_name_left);
                holder.rightName = (TextView) convertView.findViewById(R.id.textView_army_listview_first_name_right);
                holder.centerName = (TextView) convertView
                        .findViewById(R.id.textView_army_listview_first_name_center);

                holder.leftGuard = (TextView) convertView.findViewById(R.id.textView_army_listview_first_left_shouhu);
                holder.rightGuard = (TextView) convertView.findViewById(R.id.textView_army_listview_first_right_shouhu);
                holder.centerGuard = (TextView) convertView.findViewById(R.id.textView_army_listview_first_center_shouhu);

                holder.leftContribution = (TextView) convertView
                        .findViewById(R.id.textView_army_listview_first_left_contribution);
                holder.rightContribution = (TextView) convertView
                        .findViewById(R.id.textView_army_listview_first_right_contribution);
                holder.centerContribution = (TextView) convertView
                        .findViewById(R.id.textView_army_listview_first_center_contribution);

                holder.secondRow = (RelativeLayout) convertView
                        .findViewById(R.id.layout_item_army_listvie_first_second);
                holder.firstRow = (RelativeLayout) convertView.findViewById(R.id.layout_item_army_listvie_first_first);
                holder.thirdRow = (RelativeLayout) convertView.findViewById(R.id.layout_item_army_listvie_first_third);

                holder.leftBadge = (ArmyBadgeView) convertView.findViewById(R.id.layout_army_badge_left);
                holder.centerBadge = (ArmyBadgeView) convertView.findViewById(R.id.layout_army_badge_center);
                holder.rightBadge = (ArmyBadgeView) convertView.findViewById(R.id.layout_army_badge_right);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Podium slots are filled only for entries that exist. With fewer than three entries
            // the missing slots are not reset, so a recycled podium keeps what it showed before.
            if (this.armyList.size() > 0) {
                final ArmyListBean first = this.armyList.get(0);
                holder.centerBadge.setData(first.getArmyLevel(), first.getArmyName(), first.getBadgeUrl());
                // The listener captures the bean itself, so it acts on the entry bound now even if
                // the list is replaced later.
                holder.firstRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mode == 2 || mode == 3) {//周贵族榜，上周贵族跳转 拉流页
                            trackArmyClick(first.getRoomId());
                            ActivityLauncher.openPullStreamOnRoute(context, first.getRoomId(), mode == 2 ? AudioShowActivityUtil.UserRoute.ARMY_THIS_WEEK_ANCHOR.getValue() : AudioShowActivityUtil.UserRoute.ARMY_LAST_WEEK_ANCHOR.getValue());
                        } else {
                            trackArmyClick(first.getId());//埋点
                            Intent it = new Intent(context, TeamPersonActivity.class);
                            it.putExtra("jid", first.getId());
                            it.putExtra("name", first.getArmyName());
                            context.startActivity(it);
                        }
                    }
                });
                if (mode == 2 || mode == 3) {//周排行榜，上周排行榜
                    ImageLoader.getInstance(context).displayImage(first.getAnchorUrl(),
                            holder.centerIcon, new ArmyAvatarListener(holder.centerIcon));
                    // The army_contribute text is formatted with the contribution value and
                    // colored from offset 3 to its end. The formatted string must be at least 3
                    // characters long, or setSpan throws.
                    String id = String.format(context.getString(R.string.army_contribute), first.getConValue());
                    applyColorSpan(holder.centerContribution, "#f36a2e", id, 3, id.length());
                    holder.centerName.setText(first.getNickName());
                    holder.centerGuard.setVisibility(View.GONE);
                } else {
                    ImageLoader.getInstance(context).displayImage(first.getArmyIconUrl(),
                            holder.centerIcon, new ArmyAvatarListener(holder.centerIcon));
                    holder.centerName.setText(first.getArmyName());
                    // Army modes use army_contribute_head, colored from offset 4 to the end.
                    String id = String.format(context.getString(R.string.army_contribute_head), first.getConValue());
                    applyColorSpan(holder.centerContribution, "#f36a2e", id, 4, id.length());
                    holder.centerGuard.setVisibility(View.GONE);
                }
            }

            //可能只有一个
            final ArmyListBean second;
            final ArmyListBean third;
            // second and third stay null when the list holds only one or two entries, and their
            // slots are then skipped entirely.
            if (this.armyList.size() > 1) {
                second = this.armyList.get(1);
            } else {
                second = null;
            }
            if (this.armyList.size() > 2) {
                third = this.armyList.get(2);
            } else {
                third = null;
            }
            if (second != null) {
                holder.leftBadge.setData(second.getArmyLevel(), second.getArmyName(), second.getBadgeUrl());

                // Id, name and room id are copied into finals at bind time, and the click listener
                // uses those copies rather than rereading the list.
                final int id = second.getId();
                final String name = second.getArmyName();
                final int roomId = second.getRoomId();
                holder.secondRow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mode == 2 || mode == 3) {//周贵族榜，上周贵族跳转 拉流页
                            trackArmyClick(roomId);
                            ActivityLauncher.openPullStreamOnRoute(context, roomId, mode == 2 ? AudioShowActivityUtil.UserRoute.ARMY_THIS_WEEK_ANCHOR.getValue() : AudioShowActivityUtil.UserRoute.ARMY_LAST_WEEK_ANCHOR.getValue());
                        } else {
                            trackArmyClick(id);//埋点
                            Intent it = new Intent(context, TeamPersonActivity.class);
                            it.putExtra("jid", id);
                            it.putExtra("name", name);
                            context.startActivity(it);
                        }
                    }
                });
                if (mode == 2 || mode == 3) {//周排行榜，上周排行榜
                    ImageLoader.getInstance(context).displayImage(second.getAnchorUrl(),
                            holder.leftIcon, new ArmyAvatarListener(holder.leftIcon));
                    holder.leftName.setText(second.getNickName());
                    String contribution = String.format(context.getString(R.string.army_contribute), second.getConValue());
                    // The left slot uses #e53b77, the right #0f9190 and the center #f36a2e. The
                    // span start follows the same rule: 3 for week modes, 4 for army modes.
                    applyColorSpan(holder.leftContribution, "#e53b77", contribution, 3, contribution.length());
                    holder.leftGuard.setVisibility(View.GONE);
                } else {
                    ImageLoader.getInstance(context).displayImage(second.getArmyIconUrl(),
                            holder.leftIcon, new ArmyAvatarListener(holder.leftIcon));
                    holder.leftName.setText(second.getArmyName());
                    String contribution = String.format(context.getString(R.string.army_contribute_head), second.getConValue());
                    applyColorSpan(holder.leftContribution, "#e53b77", contribution, 4, contribution.length());
                    holder.leftGuard.setVisibility(View.GONE);
                }
            }
            if (third != null) {
                holder.rightBadge.setData(third.getArmyLevel(), third.getArmyName(), third.getBadgeUrl());

                final int id = third.getId();
                final String name = third.getArmyName();
                final int roomId = third.getRoomId();
                holder.thirdRow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mode == 2 || mode == 3) {//周贵族榜，上周贵族跳转 拉流页
                            trackArmyClick(roomId);
                            ActivityLauncher.openPullStreamOnRoute(context, roomId, mode == 2 ? AudioShowActivityUtil.UserRoute.ARMY_THIS_WEEK_ANCHOR.getValue() : AudioShowActivityUtil.UserRoute.ARMY_LAST_WEEK_ANCHOR.getValue());
                        } else {
                            trackArmyClick(id);//埋点
                            Intent it = new Intent(context, TeamPersonActivity.class);
                            it.putExtra("jid", id);
                            it.putExtra("name", name);
                            context.startActivity(it);
                        }
                    }
                });
                if (mode == 2 || mode == 3) {
                    ImageLoader.getInstance(context).displayImage(third.getAnchorUrl(),
                            holder.rightIcon, new ArmyAvatarListener(holder.rightIcon));
                    holder.rightName.setText(third.getNickName());
                    String contribution = String.format(context.getString(R.string.army_contribute), third.getConValue());
                    applyColorSpan(holder.rightContribution, "#0f9190", contribution, 3, contribution.length());
                    holder.rightGuard.setVisibility(View.GONE);
                } else {
                    ImageLoader.getInstance(context).displayImage(third.getArmyIconUrl(),
                            holder.rightIcon, new ArmyAvatarListener(holder.rightIcon));
                    holder.rightName.setText(third.getArmyName());
                    String contribution = String.format(context.getString(R.string.army_contribute_head), third.getConValue());
                    applyColorSpan(holder.rightContribution, "#0f9190", contribution, 4, contribution.length());
                    holder.rightGuard.setVisibility(View.GONE);
                }
            }

        } else {
            // Rows after 0 exist only when the list has more than three entries, since getCount
            // returns 1 for three or fewer. The size checks in this branch therefore always pass
            // for a type 1 row.
            if (convertView == null) {
                holder = new ViewHolder();
                if (this.armyList.size() > 3) {
                    // The layout is picked by mode only when inflating. The view type does not
                    // depend on mode, so a recycled row keeps the layout and holder of the mode it
                    // was first built under.
                    if (mode == 2 || mode == 3) {//周贵族榜，上周贵族榜
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.item_army_listview2, parent, false);
                        convertView.findViewById(R.id.rl_item_army_girl).setVisibility(View.VISIBLE);
                        holder.contributionText = (TextView) convertView
                                .findViewById(R.id.textView_item_army_listview_contribution);
                        holder.armyNameText = (TextView) convertView
                                .findViewById(R.id.textView_item_army_listview_armyname);
                        holder.armyBadge = (ArmyBadgeView) convertView.findViewById(R.id.layout_army_badge);
                    } else {//日贵族，总榜
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.item_army_listview, parent, false);
                        convertView.findViewById(R.id.rl_item_army).setVisibility(View.VISIBLE);
                        holder.armyNameText = (TextView) convertView
                                .findViewById(R.id.textView_item_army_listview_armyname_army);
                        holder.armyBadge = (ArmyBadgeView) convertView.findViewById(R.id.layout_army_badge_army);
                        holder.contributionText = (TextView) convertView
                                .findViewById(R.id.textView_item_army_listview_contribution_army);
                    }
                    holder.itemIcon = (ImageView) convertView.findViewById(R.id.imageView_item_army_listview);
                    holder.rankText = (TextView) convertView.findViewById(R.id.textView_item_army_listview_left);
                    convertView.setTag(holder);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (this.armyList.size() > 3) {
                // Row p shows entry p + 2: with 10 entries, row 1 shows entry 3 and row 7 shows
                // entry 9. The rank text comes from the entry's getRank, not from the row
                // position.
                ArmyListBean army = this.armyList.get(position + 2);
                holder.rankText.setText(this.armyList.get(position + 2).getRank() + "");
                holder.armyBadge.setData(army.getArmyLevel(), army.getArmyName(), army.getBadgeUrl());
                if (mode == 2 || mode == 3) {//周贵族榜，上周贵族榜
                    holder.armyNameText.setText(army.getNickName());
                    ImageLoader.getInstance(context).displayImage(army.getAnchorUrl(),
                            holder.itemIcon, new ArmyAvatarListener(holder.itemIcon));
                    holder.contributionText.setText(army.getConValue() + "");
                } else {//日贵族，总贵族
                    holder.armyNameText.setText(army.getArmyName());
                    ImageLoader.getInstance(context).displayImage(army.getArmyIconUrl(),
                            holder.itemIcon, new ArmyAvatarListener(holder.itemIcon));
                    holder.contributionText.setText(army.getConValue() + "");
                }

                // A new listener is attached on each bind. It looks up entry position + 2 only
                // when clicked, so after setData it reads the replacement list at that index.
                if (convertView != null) {
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mode == 2 || mode == 3) {//周贵族榜，上周贵族跳转 拉流页
                                trackArmyClick(armyList.get(position + 2).getRoomId());
                                ActivityLauncher.openPullStreamOnRoute(context, armyList.get(position + 2).getRoomId(), mode == 2 ? AudioShowActivityUtil.UserRoute.ARMY_THIS_WEEK_ANCHOR.getValue() : AudioShowActivityUtil.UserRoute.ARMY_LAST_WEEK_ANCHOR.getValue());
                            } else {//日贵族，总贵族跳转贵族页
                                trackArmyClick(armyList.get(position + 2).getId());
                                Intent it = new Intent(context, TeamPersonActivity.class);
                                it.putExtra("jid", armyList.get(position + 2).getId());
                                it.putExtra("name", armyList.get(position + 2).getArmyName());
                                context.startActivity(it);
                            }
                        }
                    });
                }

            }
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the podium; every other position is a rank row.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * One holder class serves both row types. The podium fills the left, center, right and row
     * fields, while rank rows fill only rankText, itemIcon, armyNameText, contributionText and
     * armyBadge, leaving the rest null.
     */
    class ViewHolder {
        private TextView rankText;
        private ImageView itemIcon;
        private ImageView leftIcon;
        private ImageView centerIcon;
        private ImageView rightIcon;
        private TextView leftName;
        private TextView rightName;
        private TextView centerName;
        private TextView leftGuard;
        private TextView rightGuard;
        private TextView centerGuard;
        private TextView leftContribution;
        private TextView rightContribution;
        private TextView centerContribution;
        private TextView armyNameText;
        private TextView contributionText;
        private ArmyBadgeView armyBadge;
        private RelativeLayout secondRow;
        private RelativeLayout firstRow;
        private RelativeLayout thirdRow;
        private ArmyBadgeView leftBadge;
        private ArmyBadgeView centerBadge;
        private ArmyBadgeView rightBadge;
    }

    private void applyColorSpan(TextView target, String color, String string, int start, int end) {
        // Colors the characters from start up to end with the parsed hex color.
        // SPAN_EXCLUSIVE_INCLUSIVE would stretch the span over text appended at its end, but the
        // builder is set on the view once and not edited.
        SpannableStringBuilder spannable = new SpannableStringBuilder(string);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(color));
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        target.setText(spannable);
    }

    /**
     * Passes each loaded bitmap through Utils.roundCornerBitmapScaled with 0.0f and sets the
     * result on the ImageView given at construction.
     */
    public class ArmyAvatarListener implements ImageLoader.ImageListener {

        private ImageView imageView;

        public ArmyAvatarListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap bitmap = Utils.roundCornerBitmapScaled(response.getBitmap(), 0.0f);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 贵族榜上埋点
     */
    private void trackArmyClick(int roomId) {
        // The argument is a room id in modes 2 and 3 and an army id in modes 0 and 1, and keyName
        // labels it to match. Any other mode sends empty page, type and key values.
        String pageName = "";
        String type = "";
        String keyName = "";
        if (mode == 0) {
            pageName = "Army";
            type = "Daily";
            keyName = "army";
        } else if (mode == 1) {
            pageName = "Army";
            type = "Total";
            keyName = "army";
        } else if (mode == 2) {
            pageName = "Room";
            type = "ThisWeek";
            keyName = "roomId";
        } else if (mode == 3) {
            pageName = "Room";
            type = "LastWeek";
            keyName = "roomId";
        }

        // Every click is logged under category Army and action ArmyRankList, with the page and
        // type derived from the mode.
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Army")
                .withAction("ArmyRankList")
                .withPage(pageName)
                .withType(EventType.Click)
                .withParam(keyName, roomId)
                .withParam("type", type)
                .build());
    }
}
