/*
 * Binds a list of GiftSender entries to ranking rows, one row per entry in list order. Only the
 * first three positions show a rank number. Each row shows an avatar, a nickname, a gender badge
 * carrying the age, a constellation, a signature and a city line, while the score view is kept
 * hidden. Rows are reused through a RankItemHolder kept in each row's tag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.GiftSender;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.List;

public class RankListAdapter3 extends BaseAdapter {

    /**
     * Entries are cast to GiftSender in getView; getCount calls size() directly, so a null list
     * throws NullPointerException.
     */
    private List items;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    private Context context;

    public RankListAdapter3(Context c, List items) {
        this.context = c;
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankItemHolder holder;
        // Inflates rank_item2 and looks up its eight child views only for a new row; recycled rows
        // reuse the holder from the tag.
        if (convertView == null) {
            holder = new RankItemHolder(this);
            convertView = inflater.inflate(R.layout.rank_item2, null);
            holder.rankNumberView = (TextView) convertView
                    .findViewById(R.id.rankNumbe);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.rankAvatarImage);
            holder.nameView = (TextView) convertView.findViewById(R.id.rankNameView);
            holder.genderView = (TextView) convertView
                    .findViewById(R.id.rankGenderTextView);
            holder.ageView = (TextView) convertView.findViewById(R.id.rankAgeTextView);
            holder.signatureView = (TextView) convertView
                    .findViewById(R.id.rankSignatureView);
            holder.cityView = (TextView) convertView.findViewById(R.id.cityView);
            holder.scoreView = (TextView) convertView.findViewById(R.id.scoreView);
            convertView.setTag(holder);
        } else {
            holder = (RankItemHolder) convertView.getTag();
        }
        // Visibility is reset to VISIBLE first because a recycled row may have been made INVISIBLE
        // by a lower position.
        holder.rankNumberView.setVisibility(View.VISIBLE);
        // Rank numbers follow the position: position 0 shows 1 and position 2 shows 3. From
        // position 3 on the number is INVISIBLE, so it still takes its space and the columns stay
        // aligned.
        switch (position) {
            case 0:
                holder.rankNumberView.setText("1");
                break;
            case 1:
                holder.rankNumberView.setText("2");
                break;
            case 2:
                holder.rankNumberView.setText("3");
                break;
            default:
                holder.rankNumberView.setVisibility(View.INVISIBLE);
                break;
        }
        imageLoader.displayImage(((GiftSender) items.get(position)).getAvatar(),
                holder.avatar);
        holder.nameView.setText(((GiftSender) items.get(position)).getNickname());
        if (((GiftSender) items.get(position)).getGender() == 1) {
            holder.genderView
                    .setBackgroundResource(R.drawable.male_radius_background);
            holder.genderView.setText(
                    Utils.getAge(((GiftSender) items.get(position)).getBirthday())
                            + "\u2642");
        } else {
            holder.genderView
                    .setBackgroundResource(R.drawable.female_radius_background);
            holder.genderView.setText(
                    Utils.getAge(((GiftSender) items.get(position)).getBirthday())
                            + "\u2640");
        }
        // The constellation view always gets the same age background, whatever the gender.
        holder.ageView
                .setBackgroundResource(R.drawable.age_radius_background);
        holder.ageView.setText(""
                + Utils
                .getConstellation(((GiftSender) items.get(position)).getBirthday()));
        holder.signatureView
                .setText(((GiftSender) items.get(position)).getSignature());
        // The city is prefixed with the R.string.in resource text.
        holder.cityView
                .setText(context.getString(R.string.in)
                        + ((GiftSender) items.get(position)).getCity());
        // The score is always hidden, but it keeps its layout space.
        holder.scoreView.setVisibility(View.INVISIBLE);
        return convertView;
    }
}
