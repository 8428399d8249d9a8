/*
 * Lists the users who voted in an activity, showing avatar, name, an age-and-gender badge,
 * constellation, vote count and intro. Row views are reused through VoterViewHolder. A row whose
 * index falls outside the list is returned unbound.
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
import com.alsania.domain.ActivityUserVotePerson;
import com.alsania.ui.R;
import com.alsania.utils.AppSettings;
import com.alsania.utils.Utils;

import java.util.List;

public class VoterListAdapter extends BaseAdapter {
    private List<ActivityUserVotePerson> voters;
    private Context context;
    ImageLoader imageLoader;
    LayoutInflater inflater;

    public VoterListAdapter(Context context, List<ActivityUserVotePerson> voters) {
        this.context = context;
        this.voters = voters;
        imageLoader = ImageLoader.getInstance(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so no rows are drawn.
        return voters != null ? voters.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as an Integer, not the voter at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        VoterViewHolder holder;
        if (convertView == null) {
            // Views are inflated and looked up only for a new row; recycled rows take the holder
            // back from their tag.
            convertView = inflater.inflate(R.layout.activity_voter_cell, null);
            holder = new VoterViewHolder();
            holder.avatar = convertView.findViewById(R.id.iv_activity_voter_avatar);
            holder.name = convertView.findViewById(R.id.tv_activity_voter_name);
            holder.ageGender = convertView.findViewById(R.id.tv_activity_voter_age_gender);
            holder.constellation = convertView.findViewById(R.id.tv_activity_voter_constellation);
            holder.intro = convertView.findViewById(R.id.tv_activity_voter_intro);
            holder.voteNum = convertView.findViewById(R.id.tv_activity_vote_num);
            convertView.setTag(holder);
        } else {
            holder = (VoterViewHolder) convertView.getTag();
        }
        // Binds only when the index is inside a non-empty list. Otherwise the row keeps what the
        // layout or a recycled row already shows.
        if (voters != null && voters.size() > 0 && i < voters.size()) {
            ActivityUserVotePerson voter = voters.get(i);
            imageLoader.displayImage(voter.getAvatar(), holder.avatar);
            holder.name.setText(voter.getUsername());
            // Any gender other than the female constant gets the male background and label.
            if (voter.getGender() == AppSettings.GENDER_FEMALE) {
                holder.ageGender.setBackgroundResource(R.drawable.female_age_bg);
                // The format puts the age first, then a space, then the label. For example, age 24
                // becomes "24 " followed by the female label.
                holder.ageGender.setText(String.format("%d %s", Utils.getAge(voter.getBirthday()), AppSettings.FEMALE_LABEL));
            } else {
                holder.ageGender.setBackgroundResource(R.drawable.male_age_bg);
                holder.ageGender.setText(String.format("%d %s", Utils.getAge(voter.getBirthday()), AppSettings.MALE_LABEL));
            }
            holder.constellation.setText(Utils.getConstellation(voter.getBirthday()));
            // The constellation badge uses the female star background for every gender.
            holder.constellation.setBackgroundResource(R.drawable.female_star_bg);

            // The vote string is appended to the format pattern itself, so 12 votes gives "12"
            // followed by that string. Any percent sign in the string would be read as a format
            // specifier.
            holder.voteNum.setText(String.format("%d" + context.getString(R.string.vote), voter.getVoteNum()));
            holder.intro.setText(voter.getIntro());
        }

        return convertView;
    }

    private class VoterViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView ageGender;
        private TextView constellation;
        private TextView voteNum;
        private TextView intro;
    }


}
