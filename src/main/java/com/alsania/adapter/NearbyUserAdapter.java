/*
 * Lays out nearby users in a ListView four to a row. getCount returns the number of rows, and
 * getView fills row position with users position*4 through position*4+3. The constructor works out
 * one square cell size from the display width so that four cells and three gaps fill a row. The
 * resulting layout params are shared by every inflated row. Each filled cell shows the avatar, the
 * distance and a gender symbol, and a tap opens CardActivity for that user's id; cells past the
 * end of the list are removed with GONE.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.NearByUser;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.view.CustomTextView;

import java.util.List;

public class NearbyUserAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so after changing it the caller must notify the
     * adapter for the row count to follow.
     */
    private List<NearByUser> users;
    private Context context;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    /**
     * firstParams serves the leftmost cell and otherParams the other three; one instance of each
     * is set on every row, so editing either later changes all rows at once.
     */
    LinearLayout.LayoutParams firstParams;
    LinearLayout.LayoutParams otherParams;

    public NearbyUserAdapter(Context context, List<NearByUser> users) {
        this.context = context;
        this.users = users;
        this.imageLoader = ImageLoader.getInstance(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.album_margin);
        // Cell side = (display width - 3 gaps) / 4; on a 1080 px display with a 12 px margin this
        // is (1080 - 36) / 4 = 261 px, with fractions dropped.
        int width = (wm.getDefaultDisplay().getWidth() - (margin * 3)) / 4;
        // WRAP_CONTENT is replaced by the explicit square size at once.
        this.firstParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.firstParams.width = width;
        this.firstParams.height = width;
        this.firstParams.topMargin = margin;
        this.otherParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.otherParams.width = width;
        this.otherParams.height = width;
        this.otherParams.topMargin = margin;
        // Only the non-first cells get a left margin, which supplies the three gaps counted in the
        // width; the alias writes straight into otherParams.
        LinearLayout.LayoutParams layoutParams = this.otherParams;
        layoutParams.leftMargin = margin;
    }

    public int getCount() {
        int len = this.users.size();
        // Rounds up so a partial last row still shows: 10 users give 2 full rows plus 1, so 3, and
        // 0 users give 0.
        return len % 4 == 0 ? len / 4 : (len / 4) + 1;
    }

    public Object getItem(int position) {
        return this.users.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        NearbyHolder holder;
        // Child lookups and layout params are applied once, on inflate, and reused through the
        // view's tag; a recycled view skips all of this.
        if (view == null) {
            holder = new NearbyHolder();
            // With a null parent, the XML root's layout_ attributes are not applied.
            view = this.inflater.inflate(R.layout.nearby_lv_item, null);
            holder.photo1 = (ImageView) view.findViewById(R.id.iv_card_photo1);
            holder.photo2 = (ImageView) view.findViewById(R.id.iv_card_photo2);
            holder.photo3 = (ImageView) view.findViewById(R.id.iv_card_photo3);
            holder.photo4 = (ImageView) view.findViewById(R.id.iv_card_photo4);
            holder.name1 = (CustomTextView) view.findViewById(R.id.tv_user1);
            holder.name2 = (CustomTextView) view.findViewById(R.id.tv_user2);
            holder.name3 = (CustomTextView) view.findViewById(R.id.tv_user3);
            holder.name4 = (CustomTextView) view.findViewById(R.id.tv_user4);
            holder.gender1 = (CustomTextView) view.findViewById(R.id.tv_user1_gender);
            holder.gender2 = (CustomTextView) view.findViewById(R.id.tv_user2_gender);
            holder.gender3 = (CustomTextView) view.findViewById(R.id.tv_user3_gender);
            holder.gender4 = (CustomTextView) view.findViewById(R.id.tv_user4_gender);
            holder.container1 = (RelativeLayout) view.findViewById(R.id.rl_user1);
            holder.container2 = (RelativeLayout) view.findViewById(R.id.rl_user2);
            holder.container3 = (RelativeLayout) view.findViewById(R.id.rl_user3);
            holder.container4 = (RelativeLayout) view.findViewById(R.id.rl_user4);
            holder.container1.setLayoutParams(this.firstParams);
            holder.container2.setLayoutParams(this.otherParams);
            holder.container3.setLayoutParams(this.otherParams);
            holder.container4.setLayoutParams(this.otherParams);
            view.setTag(holder);
        } else {
            holder = (NearbyHolder) view.getTag();
        }
        // Both colours are parsed on every call; gender 2 picks the second, and any other value
        // picks the first.
        int boyColor = Color.parseColor("#2a92fd");
        int girlColor = Color.parseColor("#ff85b6");
        // Maps the row to user indexes: row 2 with 10 users covers indexes 8 to 11, so cells 1 and
        // 2 are shown and cells 3 and 4 are hidden.
        int pos = position * 4;
        // Each cell is made visible again in its filled branch because a recycled row may have had
        // it hidden.
        if (pos < this.users.size()) {
            NearByUser user = this.users.get(pos);
            holder.container1.setVisibility(View.VISIBLE);
            this.imageLoader.displayImage(user.getAvatar(), holder.photo1);
            if (user.getGender() == 2) {
                // The name view carries the distance text, so a distance of 3 shows as 3km
                // followed by a space; both branches set the same text and differ only in symbol
                // and colour.
                holder.name1.setText(user.getDistance() + "km ");
                holder.gender1.setText("♀");
                holder.gender1.setTextColor(girlColor);
            } else {
                holder.name1.setText(user.getDistance() + "km ");
                holder.gender1.setText("♂");
                holder.gender1.setTextColor(boyColor);
            }
            // A new listener is made on every bind and carries this uid, replacing the one left by
            // an earlier user in this recycled cell.
            holder.container1.setOnClickListener(new UserClickListener(user.getUid()));
        } else {
            holder.container1.setVisibility(View.GONE);
        }
        int pos2 = pos + 1;
        // Cells 2 to 4 repeat the same steps with the next index, so a change to one cell must be
        // copied to the others.
        if (pos2 < this.users.size()) {
            NearByUser user2 = this.users.get(pos2);
            holder.container2.setVisibility(View.VISIBLE);
            this.imageLoader.displayImage(user2.getAvatar(), holder.photo2);
            if (user2.getGender() == 2) {
                holder.name2.setText(user2.getDistance() + "km ");
                holder.gender2.setText("♀");
                holder.gender2.setTextColor(girlColor);
            } else {
                holder.name2.setText(user2.getDistance() + "km ");
                holder.gender2.setText("♂");
                holder.gender2.setTextColor(boyColor);
            }
            holder.container2.setOnClickListener(new UserClickListener(user2.getUid()));
        } else {
            holder.container2.setVisibility(View.GONE);
        }
        int pos3 = pos2 + 1;
        if (pos3 < this.users.size()) {
            NearByUser user3 = this.users.get(pos3);
            holder.container3.setVisibility(View.VISIBLE);
            this.imageLoader.displayImage(user3.getAvatar(), holder.photo3);
            if (user3.getGender() == 2) {
                holder.name3.setText(user3.getDistance() + "km ");
                holder.gender3.setText("♀");
                holder.gender3.setTextColor(girlColor);
            } else {
                holder.name3.setText(user3.getDistance() + "km ");
                holder.gender3.setText("♂");
                holder.gender3.setTextColor(boyColor);
            }
            holder.container3.setOnClickListener(new UserClickListener(user3.getUid()));
        } else {
            holder.container3.setVisibility(View.GONE);
        }
        int pos4 = pos3 + 1;
        if (pos4 < this.users.size()) {
            NearByUser user4 = this.users.get(pos4);
            holder.container4.setVisibility(View.VISIBLE);
            this.imageLoader.displayImage(user4.getAvatar(), holder.photo4);
            if (user4.getGender() == 2) {
                holder.name4.setText(user4.getDistance() + "km ");
                holder.gender4.setText("♀");
                holder.gender4.setTextColor(girlColor);
            } else {
                holder.name4.setText(user4.getDistance() + "km ");
                holder.gender4.setText("♂");
                holder.gender4.setTextColor(boyColor);
            }
            holder.container4.setOnClickListener(new UserClickListener(user4.getUid()));
        } else {
            holder.container4.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Opens the card for the id captured at bind time, not for whatever the list holds at that
     * index when tapped.
     */
    private class UserClickListener implements View.OnClickListener {
        private int userId;

        public UserClickListener(int uid) {
            this.userId = uid;
        }

        public void onClick(View v) {
            Intent intent = new Intent(NearbyUserAdapter.this.context, CardActivity.class);
            // CardActivity receives the user as an int extra under the key id.
            intent.putExtra("id", this.userId);
            NearbyUserAdapter.this.context.startActivity(intent);
        }
    }

    /**
     * Holds the view references for one inflated row and is stored in its tag; slot n holds the
     * cell for user position*4+n-1.
     */
    private class NearbyHolder {
        RelativeLayout container1;
        RelativeLayout container2;
        RelativeLayout container3;
        RelativeLayout container4;
        CustomTextView gender1;
        CustomTextView gender2;
        CustomTextView gender3;
        CustomTextView gender4;
        CustomTextView name1;
        CustomTextView name2;
        CustomTextView name3;
        CustomTextView name4;
        ImageView photo1;
        ImageView photo2;
        ImageView photo3;
        ImageView photo4;

        private NearbyHolder() {
        }
    }
}
