/*
 * Shows the rich-man PK ranking, one RichManInfo per row, in an adapter-owned list that updateData
 * replaces together with the viewer's current room id. A roleId of 1 to 4 selects one of four
 * champion images and a matching background drawable shared by the assets and coin amount texts.
 * Tapping a row opens that entry's room on the PK_RICH_MAN route, unless no current room is known
 * (id 0) or the entry is already in that room.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.RichManInfo;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.AvatarImageListener;
import com.alsania.config.ActivityLauncher;

import java.util.ArrayList;

public class PkRichManAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RichManInfo> richMen;
    private int currentRoomId;

    public PkRichManAdapter(Context context) {
        this.richMen = new ArrayList<>();
        this.context = context;
    }

    /**
     * The room id is stored before notifyDataSetChanged, so rows rebuilt by that refresh see the
     * new id; the entries are copied rather than kept by reference.
     */
    public void updateData(ArrayList<RichManInfo> data, int currentRoomId){
        this.currentRoomId = currentRoomId;
        this.richMen.clear();
        this.richMen.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.richMen.size();
    }

    @Override
    public Object getItem(int position) {
        return this.richMen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RichManHolder richManHolder;

        if(convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.pk_rich_man_anchor_item, null);
            richManHolder = new RichManHolder(convertView);
            convertView.setTag(richManHolder);
        }else{
            richManHolder = (RichManHolder)convertView.getTag();
        }

        // Only a roleId of 1 to 4 sets these three drawables; other values leave the views as they
        // were.
        if(this.richMen.get(position).roleId == 1){
            richManHolder.championIcon.setImageResource(R.drawable.pk_rich_man_chenyu_avatar);
            richManHolder.assets.setBackgroundResource(R.drawable.pk_rich_man_chenyu_progress);
            richManHolder.coinAmount.setBackgroundResource(R.drawable.pk_rich_man_chenyu_progress);
        }else if(this.richMen.get(position).roleId == 2){
            richManHolder.championIcon.setImageResource(R.drawable.pk_rich_man_luoyan_avatar);
            richManHolder.assets.setBackgroundResource(R.drawable.pk_rich_man_luoyan_progress);
            richManHolder.coinAmount.setBackgroundResource(R.drawable.pk_rich_man_luoyan_progress);
        }else if(this.richMen.get(position).roleId == 3){
            richManHolder.championIcon.setImageResource(R.drawable.pk_rich_man_biyue_avatar);
            richManHolder.assets.setBackgroundResource(R.drawable.pk_rich_man_biyue_progress);
            richManHolder.coinAmount.setBackgroundResource(R.drawable.pk_rich_man_biyue_progress);
        }else if(this.richMen.get(position).roleId == 4){
            richManHolder.championIcon.setImageResource(R.drawable.pk_rich_man_xiuhua_avatar);
            richManHolder.assets.setBackgroundResource(R.drawable.pk_rich_man_xiuhua_progress);
            richManHolder.coinAmount.setBackgroundResource(R.drawable.pk_rich_man_xiuhua_progress);
        }
        ImageLoader.getInstance(context).displayImage(this.richMen.get(position).avatar,richManHolder.avatar, new AvatarImageListener(richManHolder.avatar));
        richManHolder.nickname.setText(this.richMen.get(position).nickName);
        // Concatenation with an empty string turns the values into text for setText.
        richManHolder.assets.setText(this.richMen.get(position).assets+"");
        richManHolder.coinAmount.setText(this.richMen.get(position).coinAmount+"");
        // Made visible first so that a recycled row which was last shows its divider again; the
        // final row then hides it.
        richManHolder.divider.setVisibility(View.VISIBLE);
        if(position == this.richMen.size()-1){
            richManHolder.divider.setVisibility(View.GONE);
        }
        // The whole row is the tap target here. Example: with currentRoomId 100, a row with roomId
        // 205 opens room 205 and a row with roomId 100 does nothing; with currentRoomId 0, no row
        // reacts.
        richManHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentRoomId == 0){
                    return;
                }
                if(richMen.get(position).roomId != currentRoomId) {
                    ActivityLauncher.openPullStreamOnRoute(context, richMen.get(position).roomId, AudioShowActivityUtil.UserRoute.PK_RICH_MAN.getValue());
                }
            }
        });
        return convertView;
    }


    class RichManHolder{
        RelativeLayout root;
        ImageView avatar;
        ImageView championIcon;
        TextView nickname;
        TextView assets;
        TextView coinAmount;
        View divider;

        /**
         * Looks up the row's child views once, when the row is first inflated; getView then reuses
         * them through the view's tag.
         */
        public RichManHolder(View view){
            root = (RelativeLayout)view.findViewById(R.id.rl_pk_rich_man);
            avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            championIcon = (ImageView) view.findViewById(R.id.iv_pk_champion);
            nickname = (TextView) view.findViewById(R.id.tv_nickname);
            assets = (TextView) view.findViewById(R.id.tv_assets);
            coinAmount = (TextView) view.findViewById(R.id.tv_coinAmount);
            divider = view.findViewById(R.id.view_divider);
        }
    }
}
