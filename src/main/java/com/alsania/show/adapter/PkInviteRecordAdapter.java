/*
 * Lists PK invitation records in a ListView, one row per record. Each row shows an avatar, a level
 * icon, a nickname, a time, a session label, and either action buttons or a status text.
 * setRecords replaces the whole list, and getView binds rows through a holder cached in each
 * view's tag. Accept and refuse clicks go to two caller-supplied listeners, which find the clicked
 * record's PK id in the button tag.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.PkInviteRecordBean;
import com.alsania.ui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

public class PkInviteRecordAdapter extends BaseAdapter {

    /**
     * Holds the adapter's own copy of the records; setRecords clears and refills it rather than
     * keeping the caller's list.
     */
    private CopyOnWriteArrayList<PkInviteRecordBean> records = new CopyOnWriteArrayList<>();
    private Context context;
    private ImageLoader imageLoader;
    private View.OnClickListener agreeClickListener;
    private View.OnClickListener refuseClickListener;
    /**
     * Only pending invites whose room id equals this value show the accept and refuse buttons.
     */
    private int roomId;

    public PkInviteRecordAdapter(Context context, int roomId, View.OnClickListener clickListener, View.OnClickListener refuseClickListener) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance(context);
        this.agreeClickListener = clickListener;
        this.refuseClickListener = refuseClickListener;
        this.roomId = roomId;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list afterwards. A null
     * argument just leaves the list empty.
     */
    public void setRecords(ArrayList<PkInviteRecordBean> records) {
        this.records.clear();
        if (records != null) {
            this.records.addAll(records);
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PkInviteViewHolder viewHolder = null;
        // A new row is inflated and its child views are looked up once. A recycled row gets its
        // holder back from the tag instead.
        if (view == null) {
            view = View.inflate(context, R.layout.room_pk_invite_record_item, null);
            viewHolder = new PkInviteViewHolder();
            viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_pk_anchor_avatar);
            viewHolder.nickname = (TextView) view.findViewById(R.id.iv_pk_anchor_nickname);
            viewHolder.level = (ImageView) view.findViewById(R.id.iv_pk_anchor_level);
            viewHolder.agreeButton = view.findViewById(R.id.tv_pk_anchor_agree);
            viewHolder.time = view.findViewById(R.id.iv_pk_anchor_time);
            viewHolder.refuseButton = view.findViewById(R.id.tv_pk_anchor_refuse);
            viewHolder.pkLevelText = view.findViewById(R.id.tv_pk_anchor_pk_level_text);
            viewHolder.status = view.findViewById(R.id.tv_pk_anchor_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PkInviteViewHolder) view.getTag();
        }
        ImageLoader2.loadRoundedWithPlaceholder(context, records.get(i).getAvatar(), R.drawable.icon_avator_backet_user_header, R.drawable.icon_avator_backet_user_header, viewHolder.avatar);
        imageLoader.displayImage(records.get(i).getLevel(), viewHolder.level);
        viewHolder.nickname.setText(records.get(i).getNickname());
        // The dateline is in seconds, and the 1000L factor converts it to milliseconds in long
        // arithmetic. The result is shown as hour:minute in the device's default time zone.
        long millisecond = records.get(i).getDateline() * 1000L;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(new Date(millisecond));
        viewHolder.time.setText(time);
        viewHolder.pkLevelText.setVisibility(View.VISIBLE);
        // pkType 0 gets a blue label reading 普通场; any other value gets an orange label reading
        // 高级场.
        if (records.get(i).getPkType() == 0) {
            viewHolder.pkLevelText.setTextColor(Color.parseColor("#46B5FF"));
        } else {
            viewHolder.pkLevelText.setTextColor(Color.parseColor("#FF6600"));
        }
        viewHolder.pkLevelText.setVisibility(View.VISIBLE);
        if (records.get(i).getPkType() == 0) {
            viewHolder.pkLevelText.setText("普通场");
        } else {
            viewHolder.pkLevelText.setText("高级场");
        }
        // The PK id in each button's tag lets the shared listeners tell which row was clicked.
        // Listeners and tags are reset on every bind because rows are recycled.
        viewHolder.agreeButton.setOnClickListener(agreeClickListener);
        viewHolder.agreeButton.setTag(records.get(i).getPkId());
        viewHolder.refuseButton.setTag(records.get(i).getPkId());
        viewHolder.refuseButton.setOnClickListener(refuseClickListener);
        // Status 0 is pending, 1 is accepted and -1 is refused, matching the inline labels.
        switch (records.get(i).getStatus()) {
            case 0: //等待接受
                // A pending invite shows the buttons only when it belongs to this adapter's room;
                // otherwise it shows the pending text.
                if (records.get(i).getRoomId() == roomId) {
                    viewHolder.agreeButton.setVisibility(View.VISIBLE);
                    viewHolder.refuseButton.setVisibility(View.VISIBLE);
                    viewHolder.status.setVisibility(View.GONE);
                } else {
                    viewHolder.agreeButton.setVisibility(View.GONE);
                    viewHolder.refuseButton.setVisibility(View.GONE);
                    viewHolder.status.setVisibility(View.VISIBLE);
                    viewHolder.status.setText("等待接受");
                }
                break;
            case 1://已接受
                viewHolder.agreeButton.setVisibility(View.GONE);
                viewHolder.refuseButton.setVisibility(View.GONE);
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.status.setText("已接受");
                break;
            case -1://已拒绝
                viewHolder.agreeButton.setVisibility(View.GONE);
                viewHolder.refuseButton.setVisibility(View.GONE);
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.status.setText("已拒绝");
                break;
        }
        return view;
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls.
     */
    private static class PkInviteViewHolder {
        private ImageView avatar;
        private ImageView level;
        private TextView nickname;
        private TextView time;
        private TextView agreeButton;
        private TextView refuseButton;
        private TextView pkLevelText;
        private TextView status;
    }
}
