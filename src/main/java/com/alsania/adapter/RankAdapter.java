/*
 * Backs a two-tab ranking list whose rows show a rank marker, name, level, score, avatar and badge
 * from ShowItemInfo entries. setList stores data for tab 0 or tab 1 and makes that tab current, so
 * getCount, getItem and getView all read whichever list tabType selects. Rows reuse a
 * RankViewHolder from the view tag, the rank number uses a font loaded once from assets, and badge
 * images pass through RankImageListener to be rounded.
 */
package com.alsania.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.model.ShowItemInfo;
import com.alsania.ui.R;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter {

    private int tabType;
    private ArrayList secondList = null;
	private ArrayList firstList = null ;
	private Context context;
	private ImageLoader imageLoader;
    private AssetManager assets;
    /**
     * Created once per adapter, so each bind only assigns the typeface instead of reading the font
     * file again.
     */
    private Typeface rankFont;
    
	public RankAdapter(Context context){
		this.context = context;
		this.imageLoader = ImageLoader.getInstance(this.context);
		this.assets = this.context.getAssets();
        this.rankFont=Typeface.createFromAsset(this.assets,"fonts/AffinityRankNumberFont.TTF");
	}

	/**
	 * A tabType other than 0 or 1 still becomes current but stores nothing, so getCount then
	 * returns 0. Switching back to a tab shows the list that tab last received.
	 */
	public void setList(ArrayList data,int tabType){
	    this.tabType = tabType;
	    if(this.tabType==0){
	        this.firstList = data;
	    }else if(this.tabType==1){
	        this.secondList = data;
	    }
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if(this.tabType==0){
		    count = firstList!=null?firstList.size():0;
		}
		if(this.tabType==1){
		    count = secondList!=null?secondList.size():0;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		if(this.tabType==0){
		    obj = firstList!=null?firstList.get(position):null;
		}
		if(this.tabType==1){
		    obj = secondList!=null?secondList.get(position):null;
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    RankViewHolder holder = null;
		if (convertView == null) {
			holder = new RankViewHolder(this);
			// Inflating with the parent and attachToRoot false applies the row's layout params
			// without adding it to the list view.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.rank_item, parent, false);
			holder.rankText = (TextView) convertView.findViewById(R.id.rank_number);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.levelText = (TextView) convertView.findViewById(R.id.rank_level);
			holder.scoreText = (TextView)convertView.findViewById(R.id.rank_points);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.badge = (ImageView) convertView.findViewById(R.id.rank_badge);
			convertView.setTag(holder);
		}
		else {
            holder = (RankViewHolder) convertView.getTag();
        }
		ShowItemInfo bean = null;
		// The size check guards get(position); with a null or empty list bean stays null and the
		// row is returned unbound.
		if(this.tabType==0 && this.firstList!=null && this.firstList.size()>0){
		    bean = (ShowItemInfo) this.firstList.get(position);
		}else if(this.tabType==1 && this.secondList!=null && this.secondList.size()>0){
		    bean = (ShowItemInfo) this.secondList.get(position);
		}
 		if (bean != null) {
	        // Positions 0, 1 and 2 show the first, second and third place drawables with blank
	        // text; every later row clears the background and prints getStock as its number. Each
	        // branch sets both, so a recycled row never keeps another row's marker.
	        switch (position) {
            case 0:
                holder.rankText.setBackgroundResource(R.drawable.first_sign);
                holder.rankText.setText("");
                break;
            case 1:
                holder.rankText.setBackgroundResource(R.drawable.second_sign);
                holder.rankText.setText("");
                break;
            case 2:
                holder.rankText.setBackgroundResource(R.drawable.third_sign);
                holder.rankText.setText("");
                break;
            default:
                holder.rankText.setBackgroundDrawable(null);
                holder.rankText.setText(""+bean.getStock());
                break;
            }
	        holder.rankText.setTypeface(this.rankFont);
	        holder.nameText.setText(""+bean.getName());
	        holder.levelText.setText("LV"+bean.getType());
	        holder.scoreText.setText(""+bean.getPrice());
	        // getDesc supplies the avatar URL here and getIcon the badge URL.
	        this.imageLoader.displayImage(bean.getDesc(),holder.avatar);
	        this.imageLoader.displayImage(bean.getIcon(), holder.badge,new RankImageListener(this, holder.badge));
		}
		return convertView;
	}
	
}
