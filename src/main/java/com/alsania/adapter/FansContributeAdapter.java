/*
 * Shows a fan contribution ranking from fourth place down. The list holds every ranked fan, and
 * the adapter hides the first three by offsetting positions by 3 in getCount, getItem and getView.
 * Each row shows the rank label, gender icon, rounded avatar, level image, name and contributed
 * amount. Tapping a row opens that fan's CardActivity. setFans replaces the list and triggers a
 * redraw.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.FansConsumeInfo;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * 粉丝贡献列表adapter，从第四名开始显示
 *
 */
public class FansContributeAdapter extends BaseAdapter {

    private Context context;
    private List<FansConsumeInfo> fans;

    ImageLoader imageLoader;
    LayoutInflater inflater;

    public FansContributeAdapter(Context context, List<FansConsumeInfo> fans) {
        this.context = context;
        this.fans = fans;
        this.imageLoader = ImageLoader.getInstance(this.context);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setFans(List<FansConsumeInfo> fans) {
        this.fans = fans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 10 fans this gives 7 rows; with 3 or fewer it gives none.
        return fans.size() > 3 ? fans.size() - 3 : 0;
    }

    @Override
    public Object getItem(int i) {
        // Row i is list index i + 3, so row 0 is the fourth fan.
        return fans.get(i + 3);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.contributeadapter_layout, null);
            holder = new ViewHolder();
            holder.rankImage = view.findViewById(R.id.iv_anchor_rank_img);
            holder.genderIcon = view.findViewById(R.id.iv_anchor_gender);
            holder.rankGiftText = view.findViewById(R.id.iv_anchor_rank_gift);
            holder.nameText = view.findViewById(R.id.iv_anchor_rank_name);
            holder.levelImage = view.findViewById(R.id.iv_anchor_rank_lev);
            holder.roomInfoText = view.findViewById(R.id.iv_anchor_room_info);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Declared final so the click listener created below can capture it.
        final FansConsumeInfo fan = fans.get(position + 3);

        if (fan.getGender() == 2) {
            holder.genderIcon.setBackgroundResource(R.drawable.female_age);
        } else {
            holder.genderIcon.setBackgroundResource(R.drawable.male_age);
        }
        // The background is cleared and a fixed grey colour applied, so the rank shows as plain
        // text.
        holder.rankGiftText.setBackgroundDrawable(null);
        // Row 0 is list index 3, so it shows "NO.4".
        holder.rankGiftText.setText("NO." + (position + 4));
        holder.rankGiftText.setTextColor(Color.parseColor("#999999"));
        imageLoader.displayImage(
                fan.getAvatar(),
                holder.rankImage,
                new AvatarImageListener(holder.rankImage)
        );
        imageLoader.displayImage(fan.getCredit_url(), holder.levelImage);
        holder.nameText.setText(fan.getNickName());
        // The contributed amount is wrapped in an HTML font tag, so only the number is coloured.
        holder.roomInfoText.setText(Html.fromHtml("贡献<font color=\"#ffc2b3\">" + fan.getContribute() + "</font>红票"));
        // A new listener is set on every bind, so a recycled row opens the fan it currently shows.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CardActivity.class);
                intent.putExtra("id", fan.getUid());
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Replaces the avatar with a rounded copy of the loaded bitmap, using a corner value of 0.0;
     * on a load error the view is left unchanged.
     */
    public class AvatarImageListener implements ImageLoader.ImageListener {

        private ImageView avatarView;

        public AvatarImageListener(ImageView avatarView) {
            this.avatarView = avatarView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
            avatarView.setImageBitmap(
                    Utils.roundCornerBitmapScaled(imageContainer.getBitmap(), 0.0F)
            );
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }
    }

    /**
     * Views looked up once per inflated row and reused on later binds.
     */
    private class ViewHolder {
        ImageView rankImage;
        TextView genderIcon;
        TextView rankGiftText;
        TextView nameText;
        TextView roomInfoText;
        ImageView levelImage;
    }

}
