/*
 * Renders member rows. Each row shows the nickname, the member, anchor and red-packet increase
 * figures, a contribution total whose label depends on mode, up to three badge images and an
 * avatar. Rows are recycled through a MemberViewHolder stored as the view tag. Badges load through
 * ImageLoader directly, and the avatar goes through MemberImageListener, which rounds the bitmap
 * first. Tapping a row opens CardActivity with the member's uid under the key "id".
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
import com.alsania.domain.army.ArmyMemberModel;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.NumberFormatter;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * 功能描述:社团中的成员列表
 */

public class ArmyMemberAdapter extends BaseAdapter {
    private Context context;
    private List<ArmyMemberModel> members = null;
    /**
     * Chooses the contribution label: 0 gives 总贡献 (total), and any other value gives 今日贡献 (today).
     */
    private int mode;
    private ImageLoader imageLoader;


    public ArmyMemberAdapter(Context context, List<ArmyMemberModel> members, int mode) {
        this.context = context;
        this.members = members;
        this.mode = mode;
        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Only stores the mode. Rows already on screen keep their old label until the list rebinds
     * them, for example after notifyDataSetChanged.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        if (members != null) {
            return members.get(position);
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
     * Row 0 gets its own view type, so the list recycles the first row apart from the rest.
     * getView inflates the same layout for both types.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        MemberViewHolder holder = null;
        if (convertView == null) {
            holder = new MemberViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_list_layout, parent, false);

            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_member_nickname);
            holder.memberIncreaseText = (TextView) convertView.findViewById(R.id.tv_member_add);
            holder.anchorIncreaseText = (TextView) convertView.findViewById(R.id.tv_host_add);

            holder.incomeIncreaseText = (TextView) convertView.findViewById(R.id.tv_member_income);
            holder.profferText = (TextView) convertView.findViewById(R.id.tv_mass_amount);

            holder.wealthLevelImage = (ImageView) convertView.findViewById(R.id.iv_personal_contribute);
            holder.medalImage = (ImageView) convertView.findViewById(R.id.iv_personal_anchor_contribute);
            holder.carImage = (ImageView) convertView.findViewById(R.id.iv_personal_car);

            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        // The model is read after the holder is ready, so recycled and fresh rows are bound the
        // same way.
        final ArmyMemberModel member = members.get(position);
        // Counts are concatenated as given. An increase of 3 shows "成员+3人", and an income increase
        // of 5 shows "红包+5%".
        holder.memberIncreaseText.setText("成员+" + member.getMemberIncrease() + "人");
        holder.anchorIncreaseText.setText("主播+" + member.getAnchorIncrease() + "人");
        holder.nicknameText.setText(member.getNickName());
        holder.incomeIncreaseText.setText("红包+" + member.getIncomeIncrease() + "%");
        if (mode == 0) {
            // The proffer value is shortened by NumberFormatter.formatCountCompact before the
            // label is prepended.
            holder.profferText.setText("总贡献:" + NumberFormatter.formatCountCompact(member.getProffer()));
        } else {
            holder.profferText.setText("今日贡献:" + NumberFormatter.formatCountCompact(member.getProffer()));
        }

        // Each badge is shown only for a non-null, non-empty URL. Otherwise it becomes INVISIBLE,
        // which keeps its layout space so the other views do not shift. Setting visibility in both
        // branches stops a recycled row from keeping the previous member's badge.
        if (member.getWealthLevel() != null && !member.getWealthLevel().isEmpty()) {
            //用户徽章
            holder.wealthLevelImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(member.getWealthLevel(), holder.wealthLevelImage);
        } else {
            holder.wealthLevelImage.setVisibility(View.INVISIBLE);
        }

        if (member.getMedal() != null && !member.getMedal().isEmpty()) {
            //用户勋章
            holder.medalImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(member.getMedal(), holder.medalImage);
        } else {
            holder.medalImage.setVisibility(View.INVISIBLE);
        }

        if (member.getCar() != null && !member.getCar().isEmpty()) {
            //用户座驾
            holder.carImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(member.getCar(), holder.carImage);
        } else {
            holder.carImage.setVisibility(View.INVISIBLE);
        }

        // The avatar goes through MemberImageListener, so it is drawn from the loaded bitmap after
        // rounding.
        ImageLoader.getInstance(context).displayImage(member.getIcon(), holder.avatar,
                new MemberImageListener(holder.avatar));
        if (convertView != null) {
            // The listener is replaced on every bind, so the captured member always matches this
            // position. Without this, a recycled row would open the previous member's card.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CardActivity.class);
                    intent.putExtra("id", member.getUid());
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    class MemberViewHolder {
        private ImageView avatar;
        private TextView nicknameText;
        private TextView memberIncreaseText;
        private TextView anchorIncreaseText;
        private TextView incomeIncreaseText;
        private TextView profferText;

        private ImageView wealthLevelImage;
        ImageView medalImage;
        ImageView carImage;
    }

    /**
     * Tied to one ImageView at construction and writes each loaded bitmap into that view.
     */
    public class MemberImageListener implements ImageLoader.ImageListener {

        private ImageView imageView;

        public MemberImageListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // The loaded bitmap passes through Utils.roundCornerBitmapScaled before it is set on
            // the view.
            imageView.setImageBitmap(Utils.roundCornerBitmapScaled(response.getBitmap(), 0.0F));
        }

        /**
         * A failed load leaves the view unchanged.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }

    }

}
