/*
 * Shows a ranked list of affinity entries, keeping two lists and showing whichever one the current
 * mode picks. setData stores the given list in the slot for its mode, switches to that mode and
 * refreshes, so the other list stays cached for a later switch. getCount, getItem and getView all
 * read the list of the current mode. Each row reuses a cached holder, marks the first three places
 * with medal backgrounds, and loads the grade icon and the avatar through the shared image loader.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.AffinityAnnBean;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class AffinityRankAdapter extends BaseAdapter {
    /**
     * Each list changes only when setData is called with its mode, and stays null until then.
     */
    private ArrayList<AffinityAnnBean> secondList = null;

    private ArrayList<AffinityAnnBean> firstList = null;
    private Typeface rankFont;
    private Context context;
    private AssetManager assets;
    private int mode; // 0：显示 firstList，1：显示 secondList
    private ImageLoader imageLoader;

    public AffinityRankAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        assets = this.context.getAssets();
        // Loaded once per adapter from the app's assets and reused for every row's rank number.
        rankFont = Typeface.createFromAsset(assets, "fonts/AffinityRankNumberFont.TTF");
    }

    /**
     * Any mode other than 0 or 1 still becomes the current mode but stores no list, so getCount
     * then returns 0 and the list shows empty.
     */
    public void setData(ArrayList<AffinityAnnBean> affinityAnnBeens, int mode) {
        this.mode = mode;
        if (mode==0){
            this.firstList = affinityAnnBeens;
        }else if (mode==1){
            this.secondList = affinityAnnBeens;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int value = 0;
        // A null list for the current mode gives 0 rows instead of failing.
        if (mode == 0) {
            if (firstList != null)
                value = firstList.size();
        }
        if (mode == 1) {
            if (secondList != null)
                value = secondList.size();
        }
        return value;
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        if (mode == 0) {
            if (firstList != null)
                object = firstList.get(position);
        }
        if (mode == 1) {
            if (secondList != null)
                object = secondList.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AffinityHolder holder;
        AffinityAnnBean affinityAnnBean = null;
        // Only a newly inflated row looks up its child views; a recycled row gets them back from
        // the holder stored in its tag.
        if (convertView == null) {
            holder = new AffinityHolder();
            // Passing the parent with attachToRoot false lets the row use the parent's layout
            // params without being added to it here.
            convertView = LayoutInflater.from(context).inflate(R.layout.affinity_rank_body_item, parent, false);
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_affinity_rank_number);
            holder.nickNameText = (TextView) convertView.findViewById(R.id.tv_affinity_nick_name);
            holder.degreeText = (TextView) convertView.findViewById(R.id.tv_affinity_rank_degree);
            holder.valueText = (TextView) convertView.findViewById(R.id.tv_affinity_value);
            holder.gradeIcon = (ImageView) convertView.findViewById(R.id.iv_affinity_normal);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_affinity_avator);
            convertView.setTag(holder);
        } else {
            holder = (AffinityHolder) convertView.getTag();
        }
        if (mode == 0) {
            // affinityAnnBean stays null when the list is missing or empty, and the row is then
            // returned without being rebound.
            if (null != firstList && firstList.size()>0)
                affinityAnnBean = firstList.get(position);
        } else if (mode == 1) {
            if (null!= secondList && secondList.size()>0)
                affinityAnnBean = secondList.get(position);
        }
        if (null != affinityAnnBean) {
            // Rows are recycled, so every case sets both background and text: the medal cases
            // blank any old number, and the default case clears any old medal. For example, a view
            // that showed position 1 and is reused at position 5 loses the second-place medal and
            // shows getRank() of the sixth entry.
            switch (position) {
                case 0:
                    holder.rankText.setBackgroundResource(R.drawable.rank_champion);
                    holder.rankText.setText("");
                    break;
                case 1:
                    holder.rankText.setBackgroundResource(R.drawable.rank_second_place);
                    holder.rankText.setText("");
                    break;
                case 2:
                    holder.rankText.setBackgroundResource(R.drawable.rank_third_place);
                    holder.rankText.setText("");
                    break;
                default:
                    holder.rankText.setBackgroundDrawable(null);
                    holder.rankText.setText("" + affinityAnnBean.getRank());
                    break;
            }
            holder.rankText.setTypeface(rankFont);
            holder.nickNameText.setText("" + affinityAnnBean.getNickName());
            holder.degreeText.setText("LV" + affinityAnnBean.getClosenessLevel());
            holder.valueText.setText("" + affinityAnnBean.getCloseness());
            imageLoader.displayImage(affinityAnnBean.getGradeIconUrl(), holder.gradeIcon);
            imageLoader.displayImage(affinityAnnBean.getAvatar(), holder.avatarView, new AffinityAvatarListener(holder.avatarView));
        }
        return convertView;
    }

    class AffinityHolder {
        TextView rankText, nickNameText, degreeText, valueText;
        ImageView gradeIcon, avatarView;
    }

    /**
     * Used for the avatar only; the grade icon is loaded without a listener.
     */
    public class AffinityAvatarListener implements ImageLoader.ImageListener {
        private ImageView imageView;

        public AffinityAvatarListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
            Bitmap map = container.getBitmap();
            // The bitmap is passed through Utils.roundCornerBitmapScaled before it is shown.
            imageView.setImageBitmap(Utils.roundCornerBitmapScaled(map, 0.0F));
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

    }
}
