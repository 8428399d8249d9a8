/*
 * Lists dance partners, one row each, showing avatar, nickname, age with a gender mark, zodiac
 * sign, intimacy and relation description. setPartners replaces the list and refreshes the view.
 * Every avatar shares one click listener, which reads the partner's user id that getView stored in
 * the avatar's tag and opens CardActivity for it.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.DancerPartner;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.List;

public class DancerPartnerAdapter extends BaseAdapter {
    private Context context;

    private List<DancerPartner> partners;
    private ImageLoader imageLoader;

    public DancerPartnerAdapter(Context context, List<DancerPartner> partners) {
        this.context = context;
        this.partners = partners;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    public void setPartners(List<DancerPartner> partners) {
        this.partners = partners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return partners == null ? 0 : partners.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DancerPartnerHolder holder;
        if (convertView == null) {
            holder = new DancerPartnerHolder();
            convertView = View.inflate(context, R.layout.friend_all_dp_list_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.ageGenderText = (TextView) convertView.findViewById(R.id.tv_age_gender);
            holder.zodiacText = (TextView) convertView.findViewById(R.id.tv_xingzuo);
            holder.intimacyText = (TextView) convertView.findViewById(R.id.tv_intimate);
            holder.relationText = (TextView) convertView.findViewById(R.id.tv_relation);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
            convertView.setTag(holder);
        } else {
            holder = (DancerPartnerHolder) convertView.getTag();
        }
        DancerPartner partner = partners.get(position);
        imageLoader.displayImage(partner.getAvatar(), holder.avatar);
        // The id is stored under the key R.id.iv_avatar rather than as the plain tag, which stays
        // free; the shared listener reads it back with the same key.
        holder.avatar.setTag(R.id.iv_avatar, partner.getFuid());
        holder.avatar.setOnClickListener(clickListener);
        holder.nicknameText.setText(partner.getNickname());
        // Only gender 1 gets the male mark and background; every other value gets the female mark.
        // Both branches set text and background, so a recycled row never keeps the previous
        // partner's style.
        if (partner.getGender() == 1) {
            holder.ageGenderText.setText(Utils.getAge(partner.getBirthday()) + " ♂");
            holder.ageGenderText.setBackgroundResource(R.drawable.male_age_bg);
        } else {
            holder.ageGenderText.setText(Utils.getAge(partner.getBirthday()) + " ♀");
            holder.ageGenderText.setBackgroundResource(R.drawable.female_age_bg);
        }
        holder.zodiacText.setText(Utils.getConstellation(partner.getBirthday()));
        // The localized intimacy label is followed directly by the raw intimacy value.
        holder.intimacyText.setText(convertView.getResources().getString(R.string.intimacy) + partner.getIntimate());
        holder.relationText.setText(partner.getCategory_desc());
        return convertView;
    }

    /**
     * One listener instance serves every row, so per-row data must come from the clicked view's
     * tag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If the tag is missing, the card opens with id 0.
            int userId = 0;
            if (v.getTag(R.id.iv_avatar) != null) {
                userId = (int) v.getTag(R.id.iv_avatar);
            }
            Intent intent = new Intent(context, CardActivity.class);
            intent.putExtra("id", userId);
            context.startActivity(intent);
        }
    };

    private class DancerPartnerHolder {
        ImageView avatar;
        TextView ageGenderText;
        TextView zodiacText;
        TextView intimacyText;
        TextView relationText;
        TextView nicknameText;
    }
}
