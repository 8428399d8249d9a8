/*
 * Binds a list of Family entries to card rows. Each row shows an avatar loaded through
 * ImageLoader, a name and a level formatted by LevelNameProvider, a signature, and a
 * member-count-over-limit figure. Rows are reused through a MemberCardHolder stored in the row's
 * tag. getItem and getItemId do not return element data: they give the position and a constant 0.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.Family;
import com.alsania.ui.R;
import com.alsania.utils.LevelNameProvider;

import java.util.List;

public class MemberCardAdapter extends BaseAdapter {

    /**
     * Entries are cast to Family in getView; the list may be null, and getCount then reports no
     * rows.
     */
    private List items;
    private Context context;
    private ImageLoader imageLoader;

    public MemberCardAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and never reads the
        // null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position itself, not the Family stored at that index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        MemberCardHolder holder;
        // New rows inflate child_for_family_activity and cache their five child views in a holder;
        // recycled rows read the holder back from the tag.
        if (convertView == null) {
            holder = new MemberCardHolder(this);
            convertView = View.inflate(context, R.layout.child_for_family_activity,
                    null);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.child_for_family_activity_childImageView);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.child_for_family_activity_nameView);
            holder.signatureView = (TextView) convertView
                    .findViewById(R.id.child_for_family_activity_signatureView);
            holder.levelView = (TextView) convertView
                    .findViewById(R.id.child_for_family_activity_levelTextView);
            holder.statsView = (TextView) convertView
                    .findViewById(R.id.child_for_family_activity_stateView);
            convertView.setTag(holder);
        } else {
            holder = (MemberCardHolder) convertView.getTag();
        }
        Family member = (Family) items.get(i);
        // No listener is passed here, so the avatar is shown as the loader delivers it, with no
        // rounding step.
        imageLoader.displayImage(member.getAvatar(), holder.avatar);
        // Both the name and the level text go through the shared LevelNameProvider instance before
        // display.
        holder.nameView.setText(LevelNameProvider.getInstance().format(member.getName()));
        holder.signatureView.setText(member.getSignature());
        holder.levelView.setText(LevelNameProvider.getInstance().format(String.valueOf(member.getLevel())));
        // Shows current members over the limit; for example 12 members and a limit of 50 give
        // 12/50.
        holder.statsView.setText(member.getMemberCount() + "/" + member.getMemberLimit());
        return convertView;
    }
}
