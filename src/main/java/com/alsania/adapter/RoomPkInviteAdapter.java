/*
 * Binds PK invite candidates into BaseQuickAdapter rows. Each row shows a nickname, a room id, a
 * circular avatar, a level icon, and a looping live animation for those on show. A tap on the
 * invite button passes the row's bean to the OnInviteListener set through setInviteListener. With
 * no listener set, the tap does nothing.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.config.ImageLoader2;
import com.alsania.show.bean.RoomPkInviteBean;
import com.alsania.ui.R;
import com.alsania.utils.LevelIconListener;

import java.util.List;

public class RoomPkInviteAdapter extends BaseQuickAdapter {

    private OnInviteListener inviteListener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindInvite(helper, (RoomPkInviteBean) item);
    }

    public RoomPkInviteAdapter(Context mContext, int layoutResId, List data) {
        super(layoutResId, data);
        // Stores the context in the base class field, which the image loading below uses.
        this.mContext = mContext;
    }

    protected void bindInvite(final BaseViewHolder helper, final RoomPkInviteBean bean) {
        ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_invite_avatar);
        ImageView ivLevel = helper.getView(R.id.iv_invite_level);
        TextView tvInvite = helper.getView(R.id.tv_invite_button);
        TextView tvNickname = helper.getView(R.id.tv_invite_nickname);
        LottieAnimationView liveStatus = helper.getView(R.id.live_status_view);
        tvNickname.setText(bean.nickName);
        TextView tvRoomId = ((TextView) helper.getView(R.id.tv_invite_room_id));
        tvRoomId.setText(bean.roomId + "");
        // Anyone on show gets the animation loaded, started and looped, and anyone else gets the
        // view hidden, so a recycled row keeps no stale animation visible.
        if (bean.onShow) {
            liveStatus.setVisibility(View.VISIBLE);
            liveStatus.setAnimation("lottie/live.json");
            liveStatus.playAnimation();
            liveStatus.loop(true);
        } else {
            liveStatus.setVisibility(View.GONE);
        }

        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so it can be set after rows are bound.
                if (inviteListener != null) {
                    inviteListener.onInvite(bean);
                }
            }
        });
        // The avatar is loaded as a circle, while the level icon is loaded separately, with its
        // result handled by a LevelIconListener given the argument 1.
        ImageLoader2.loadCircle(mContext, bean.avatar, ivAvatar);
        com.android.volley.toolbox.ImageLoader.getInstance(mContext).displayShowImage(bean.anchorLevelUrl, ivLevel,
                new LevelIconListener(ivLevel, 1, mContext));
    }

    public void setInviteListener(OnInviteListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    /**
     * Callback for a tap on a row's invite button; it receives that row's bean.
     */
    public interface OnInviteListener {
        void onInvite(RoomPkInviteBean bean);
    }
}
