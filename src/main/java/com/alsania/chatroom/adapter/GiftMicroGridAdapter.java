/*
 * Grid of people in the room's seats from which the sender picks one or more gift recipients. The
 * selection is kept as member uid strings in the public uidList. bindNum toggles one member,
 * changeSelectAllState toggles everyone, and both keep the isSelectAll flag matching the list and
 * then redraw all cells. Each bind draws the highlighted or plain style from that state and
 * reports taps to the item listener by position. getMicroBean turns a selected uid back into its
 * bean.
 */
package com.alsania.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.chatroom.bean.MicroBean;
import com.alsania.config.ImageLoader2;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间发送礼物选择多人的网格适配器
 */
public class GiftMicroGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<MicroBean> beanList;
    /**
     * Holds each selected member's uid as a decimal string; callers can read or change it
     * directly.
     */
    public List<String> uidList = new ArrayList<>();//用户uid
    private boolean isSelectAll;//是否点击了全选

    private ItemClickListener onClickListener;

    public GiftMicroGridAdapter(Context context, List<MicroBean> beanList) {
        mContext = context;
        // A null list is replaced with an empty one, so the counting and indexing below never see
        // null.
        this.beanList = beanList != null ? beanList : new ArrayList<MicroBean>();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Adds the member at this position if absent, otherwise removes it. Select-all is then
     * recomputed: with three members and two already picked, adding the third gives 3 == 3 and the
     * flag turns on.
     */
    public void bindNum(int position) {
        String uid = "" + beanList.get(position).getMemberUid();
        if (uidList.size() > 0 && uidList.contains(uid)) {
            uidList.remove(uid);
        } else {
            uidList.add(uid);
        }
        isSelectAll = uidList.size() == beanList.size();
        notifyDataSetChanged();
    }

    /**
     * Linear search comparing the parsed uid with each member's int uid. It returns null if none
     * matches, and a non-numeric uid throws NumberFormatException.
     */
    public MicroBean getMicroBean(String uid) {
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).getMemberUid() == Integer.parseInt(uid)) {
                return beanList.get(i);
            }
        }
        return null;
    }

    /**
     * Turning select-all off clears every pick, including ones made one at a time; turning it on
     * refills the list with every member's uid.
     */
    public void changeSelectAllState() {
        isSelectAll = !isSelectAll;
        uidList.clear();
        if (isSelectAll) {
            for (int i = 0; i < beanList.size(); i++) {
                uidList.add("" + beanList.get(i).getMemberUid());
            }
        }
        notifyDataSetChanged();
    }

    public boolean isSelectAll(){
        return isSelectAll;
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    public List<MicroBean> getBeanList() {
        if (beanList == null)
            beanList = new ArrayList<MicroBean>();
        return beanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ada_gift_micro_item, parent, false);
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; views are
        // looked up again on each bind, not cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView ivAvatar = holder.itemView.findViewById(R.id.iv_avatar);
        TextView tvIndex = holder.itemView.findViewById(R.id.tv_index);
        MicroBean bean = beanList.get(position);
        ImageLoader2.loadCircleFromView(bean.getMemberAvatar(), ivAvatar);
        // The first cell is always labelled as the room owner; the others show their seat number.
        tvIndex.setText(position == 0 ? "房主" : ("" + bean.getSeatNumber()));
        // While select-all is on, every cell is drawn as selected without checking uidList.
        if (isSelectAll) {
            ivAvatar.setBackgroundResource(R.drawable.circle_line_yellow);
            tvIndex.setBackgroundResource(R.drawable.circle_gift_user_selected);
        } else if (uidList.contains("" + bean.getMemberUid())) {
            ivAvatar.setBackgroundResource(R.drawable.circle_line_yellow);
            tvIndex.setBackgroundResource(R.drawable.circle_gift_user_selected);
        } else {
            ivAvatar.setBackgroundResource(0);
            tvIndex.setBackgroundResource(R.drawable.circle_gift_user_un_selected);
        }
        // The position captured at bind time is the one reported; the click is dropped when no
        // listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onItemClick(v, position);
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
