/*
 * Shows PK anchors in a list, with a champion icon and a larger top margin on the first row and no
 * divider under the last. The adapter owns its list, which updateAnchors replaces as a whole
 * together with the id of the room the viewer is in. Tapping an anchor's avatar or nickname opens
 * that anchor's room through ActivityLauncher.openPullStreamOnRoute on the PK_NORMAL route. It
 * does nothing when the host activity's mPushOrPull flag is set, when no current room is known (id
 * 0), or when the anchor is in the current room.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.pk.PKAnchorInfo;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.AvatarImageListener;
import com.alsania.utils.DensityUtil;
import com.alsania.config.ActivityLauncher;

import java.util.ArrayList;

public class PkAnchorAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PKAnchorInfo> anchors;
    public int currentRoomId;

    public PkAnchorAdapter(Context context) {
        this.context = context;
        this.anchors = new ArrayList<>();
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not reach the rows; a null argument would fail in addAll.
     */
    public void updateAnchors(ArrayList<PKAnchorInfo> anchors, int currentRoomId) {
        this.anchors.clear();
        this.anchors.addAll(anchors);
        notifyDataSetChanged();
        this.currentRoomId = currentRoomId;

    }

    @Override
    public int getCount() {
        return this.anchors.size();
    }

    @Override
    public Object getItem(int position) {
        return this.anchors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PkAnchorHolder pkAnchorHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.pk_anchor_item, null);
            pkAnchorHolder = new PkAnchorHolder(convertView);
            convertView.setTag(pkAnchorHolder);
        } else {
            pkAnchorHolder = (PkAnchorHolder) convertView.getTag();
        }
        // These params are the objects already attached to the views; they are edited in place and
        // then set back so the layout picks up the change.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pkAnchorHolder.avatar.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) pkAnchorHolder.content.getLayoutParams();

        // Both branches assign margins because rows are recycled. Example: row 0 gets an avatar
        // margin of 3dp left and 8dp top and a content top margin of 3dp. Every other row gets an
        // avatar top margin of 3dp and a content top margin of 0, with the same 5dp left and 2dp
        // right on the content.
        if (position == 0) {
            pkAnchorHolder.championIcon.setVisibility(View.VISIBLE);
            params.setMargins(DensityUtil.dpToPx(context, 3), DensityUtil.dpToPx(context, 8), 0, 0);
            params2.setMargins(DensityUtil.dpToPx(context, 5), DensityUtil.dpToPx(context, 3), DensityUtil.dpToPx(context, 2), 0);
        } else {
            pkAnchorHolder.championIcon.setVisibility(View.GONE);
            params.setMargins(DensityUtil.dpToPx(context, 3), DensityUtil.dpToPx(context, 3), 0, 0);
            params2.setMargins(DensityUtil.dpToPx(context, 5), 0, DensityUtil.dpToPx(context, 2), 0);

        }
        pkAnchorHolder.avatar.setLayoutParams(params);
        pkAnchorHolder.content.setLayoutParams(params2);

        ImageLoader.getInstance(context).displayImage(this.anchors.get(position).getAvatar(),pkAnchorHolder.avatar, new AvatarImageListener(pkAnchorHolder.avatar));
        pkAnchorHolder.nickname.setText(this.anchors.get(position).getNickname());
        pkAnchorHolder.money.setText(this.anchors.get(position).getMoney() + "");

        // Reset to visible first so that a recycled former last row shows its divider again.
        pkAnchorHolder.divider.setVisibility(View.VISIBLE);
        if (position == this.anchors.size() - 1) {
            pkAnchorHolder.divider.setVisibility(View.GONE);
        }

        pkAnchorHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be created with an AudioShowActivity as its
                // context; any other context throws ClassCastException on the first tap.
                if (((AudioShowActivity) context).mPushOrPull || currentRoomId == 0)
                    return;
                // position is the final parameter captured when the row was bound, so the listener
                // reads whatever anchor sits at that index in the list at tap time.
                if (anchors.get(position).getRoomId() != currentRoomId) {
                    ActivityLauncher.openPullStreamOnRoute(context, anchors.get(position).getRoomId(), AudioShowActivityUtil.UserRoute.PK_NORMAL.getValue());
                }
            }
        });

        pkAnchorHolder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((AudioShowActivity) context).mPushOrPull || currentRoomId == 0)
                    return;
                if (anchors.get(position).getRoomId() != currentRoomId) {
                    ActivityLauncher.openPullStreamOnRoute(context, anchors.get(position).getRoomId(), AudioShowActivityUtil.UserRoute.PK_NORMAL.getValue());
                }
            }
        });
        return convertView;
    }

    class PkAnchorHolder {
        ImageView avatar;
        TextView nickname;
        TextView money;
        View divider;
        ImageView championIcon;
        LinearLayout content;

        public PkAnchorHolder(View view) {
            this.avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            this.nickname = (TextView) view.findViewById(R.id.tv_pk_nickname);
            this.money = (TextView) view.findViewById(R.id.tv_pk_money);
            this.divider = view.findViewById(R.id.view_divider);
            this.championIcon = (ImageView) view.findViewById(R.id.iv_pk_champion);
            this.content = (LinearLayout)view.findViewById(R.id.pk_anchor_content);
        }
    }
}
