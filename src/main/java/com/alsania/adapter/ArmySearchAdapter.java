/*
 * Binds army search results to list rows, one row per SearchArmyBean, each showing an icon, a
 * level badge and a styled name with the group id. setArmies replaces the list and triggers a
 * redraw. getView reuses inflated rows through a holder kept in the view tag and loads the icon
 * asynchronously through a listener that rounds it. Each row then opens TeamPersonActivity for its
 * army.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.SearchArmyBean;
import com.alsania.ui.R;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;

import java.util.List;

public class ArmySearchAdapter extends BaseAdapter {
    private List<SearchArmyBean> armies;
    private Context context;
    private LoginResultInfo loginInfo;
    private Activity activity;
    ImageLoader imageLoader;

    public ArmySearchAdapter(Context context, Activity activity) {
        this.context = context;
        this.loginInfo = PrefsStore.loadLoginInfo(context);
        this.activity = activity;
        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Keeps the given list itself rather than a copy, so changes the caller makes to it appear on
     * the next redraw; a null list gives an empty view.
     */
    public void setArmies(List<SearchArmyBean> armies) {
    	this.armies = armies;
        notifyDataSetChanged();
     }

    @Override
    public int getCount() {
         // Null and empty lists both report zero rows, so the list can be shown before setArmies
         // is ever called.
         if (armies ==null||armies.size() <=0) {
             return 0;
         }
         return armies.size();
    }

    @Override
    public Object getItem(int i) {
         // Unlike getCount, this does not check for a null list; it relies on the list being set
         // whenever getCount reports rows.
         return armies.get(i);
    }

    @Override
    public long getItemId(int i) {
         return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ArmyRowHolder holder;
        // A row is inflated and its child views cached in a holder only when no recycled view is
        // offered; recycled rows get that holder back from their tag.
        if (view == null){
            holder = new ArmyRowHolder();
            view = LayoutInflater.from(context).inflate(R.layout.search_army_item, viewGroup, false);
            holder.avatarView = (ImageView)view.findViewById(R.id.iv_team_group_icon);
            holder.badgeView = (ArmyBadgeView) view.findViewById(R.id.layout_team_group_level);
            holder.nameView =(TextView)view.findViewById(R.id.tv_team_group_nickName);
            view.setTag(holder);
        }else{
            holder = (ArmyRowHolder)view.getTag();
        }
        final SearchArmyBean army = armies.get(i);
        // The name is built as HTML so that the group id, in parentheses after the name and a
        // localized suffix, renders in its own color once passed through Html.fromHtml.
        String nameStr = army.getArmyName()
                +context.getResources().getString(R.string.army_guard)
                + "(<font color=\"#e53b77\">" + army.getShowArmyGroupId()
                + "</font>)";
        holder.nameView.setText(Html.fromHtml(nameStr));
        holder.badgeView.setData(army.getLevel(), army.getArmyName(), army.getBadge_url());
        // The listener passes the loaded bitmap through a rounding helper before setting it on
        // this row's icon view.
        imageLoader.displayImage(army.getArmyIcon(),holder.avatarView, new ArmyIconListener(holder.avatarView));
        // A new listener is attached on every bind, capturing the final local army, so a recycled
        // row opens the army it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the team screen with the army's id and name as extras.
                Intent intent = new Intent(context,TeamPersonActivity.class);
                intent.putExtra("", army.getId());
                intent.putExtra("name", army.getArmyName());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holds a row's child views so findViewById runs only once per inflated row.
     */
    private class ArmyRowHolder{
        ImageView avatarView;
        TextView nameView;
        ArmyBadgeView badgeView;
    }

    /**
     * Image callback that sets the bitmap, passed through Utils.roundCornerBitmapScaled with 0.0F,
     * on the view it was created for; an error leaves that view unchanged.
     */
    public class ArmyIconListener implements ImageLoader.ImageListener{
        private ImageView imageView;
        public ArmyIconListener(ImageView imageView){
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
            imageView.setImageBitmap(Utils.roundCornerBitmapScaled(imageContainer.getBitmap(), 0.0F));
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            
        }
    }
}
