/*
 * Lays a list of Moment photos out as a grid of three square cells per list row, showing each
 * cover image, an optional audio duration and, when details are on, a praise count and icon. Cell
 * sizes are computed once in the constructor from the screen width, and update swaps the list,
 * type and detail flag together before redrawing. Every cover shares one PhotoClickListener4,
 * which learns which photo was tapped from the absolute index stored as the cover's tag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.Moment;
import com.alsania.ui.R;

import java.util.List;

public class PhotoGridAdapter2 extends BaseAdapter {
   
    Context context;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    LinearLayout.LayoutParams cellParams;
    LinearLayout.LayoutParams firstParams;
    PhotoClickListener4 clickListener;
    private List items;
    private boolean showDetails;
    /**
     * Type passed on to PhotoScrollActivity; update can change it while the shared listener reads
     * it at click time.
     */
    int currentType;
     
    
    public PhotoGridAdapter2(Context context, List items1, int currentType, boolean showDetail) {
        this.context = context;
        this.items = items1;
        this.currentType = currentType;
        this.showDetails = showDetail;
        imageLoader = ImageLoader.getInstance(context);
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        
        int elementMargin = context.getResources().getDimensionPixelOffset(R.dimen.photo_grid_margin); 
        // Two margins sit between the three cells, so each cell gets a third of what remains: a
        // 1080-pixel screen with a 12-pixel margin gives (1080 - 24) / 3 = 352, and 3 × 352 + 2 ×
        // 12 fills the width.
        int cellWidth = (wm.getDefaultDisplay().getWidth() - elementMargin*2)/3;
        firstParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        firstParams.width = cellWidth;
        firstParams.height = cellWidth;
        // The first cell has only a top margin, while later cells add a left margin that forms the
        // gap between neighbours.
        firstParams.topMargin = elementMargin;
        
        cellParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cellParams.width = cellWidth;
        cellParams.height = cellWidth;
        cellParams.topMargin =  elementMargin;
        cellParams.leftMargin = elementMargin;
        // One listener serves every cover; it needs no per-row state because each cover carries
        // its own index tag.
        clickListener = new PhotoClickListener4(this);
    }
    
    /**
     * Replacing all three values before notifyDataSetChanged keeps each redrawn row consistent
     * with one list, type and detail setting.
     */
    public void update(boolean showMomentDetail, List happinessMoments, int type){
         this.currentType = type;
         this.showDetails = showMomentDetail;
         this.items = happinessMoments;
    	 notifyDataSetChanged();   
    }

    /**
     * {@inheritDoc}
     */
    public int getCount() {
        // Rows are the item count divided by three, rounded up: 7 photos give 2 full rows plus 1
        // partial, so 3 rows; a null or empty list gives 0.
        return (items != null && items.size()>0) ? (items.size()%3 == 0) ? items.size()/3 : items.size()/3 + 1 : 0;
    }

    /**
     * {@inheritDoc}
     */
    public Object getItem(int i) {
        return i;
    }

    /**
     * {@inheritDoc}
     */
    public long getItemId(int i) {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public View getView(int position, View convertView, ViewGroup parent) {
         
        PhotoGridViewHolder viewHolder = null;
        // Frame sizes are applied only when a row view is first inflated; recycled rows keep the
        // params set then.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_cell, null);
            viewHolder = new PhotoGridViewHolder(this);
            viewHolder.frame1 = (FrameLayout)convertView.findViewById(R.id.frame1);
            viewHolder.frame2 = (FrameLayout)convertView.findViewById(R.id.frame2);
            viewHolder.frame3 = (FrameLayout)convertView.findViewById(R.id.frame3);
            viewHolder.frame1.setLayoutParams(firstParams);
            viewHolder.frame2.setLayoutParams(cellParams);
            viewHolder.frame3.setLayoutParams(cellParams);
            
            viewHolder.cover1 = (ImageView)convertView.findViewById(R.id.cover1);
            viewHolder.icon1 = (ImageView)convertView.findViewById(R.id.icon1);
            viewHolder.count1 = (TextView)convertView.findViewById(R.id.count1);
            viewHolder.duration1 = (TextView)convertView.findViewById(R.id.duration1);
            viewHolder.cover2 = (ImageView)convertView.findViewById(R.id.cover2);
            viewHolder.icon2 = (ImageView)convertView.findViewById(R.id.icon2);
            viewHolder.count2 = (TextView)convertView.findViewById(R.id.count2);
            viewHolder.duration2 = (TextView)convertView.findViewById(R.id.duration2);
            viewHolder.cover3 = (ImageView)convertView.findViewById(R.id.cover3);
            viewHolder.icon3 = (ImageView)convertView.findViewById(R.id.icon3);
            viewHolder.count3 = (TextView)convertView.findViewById(R.id.count3);
            viewHolder.duration3 = (TextView)convertView.findViewById(R.id.duration3);
            
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (PhotoGridViewHolder)convertView.getTag();
        }
        // Icon visibility is reset on every bind since a recycled row may carry the other setting.
        if ( showDetails ) {
            viewHolder.icon1.setVisibility(View.VISIBLE);
            viewHolder.icon2.setVisibility(View.VISIBLE);
            viewHolder.icon3.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.icon1.setVisibility(View.GONE);
            viewHolder.icon2.setVisibility(View.GONE);
            viewHolder.icon3.setVisibility(View.GONE);
        }
        
        // Each row maps to three consecutive items: row 2 shows items 6, 7 and 8, and any slot
        // past the end is hidden, so in a 7-item list row 2 shows only item 6.
        int index = position * 3;
        // items is read without a null check; getView is only reached for rows counted by
        // getCount, which is zero for a null list.
        if (index < items.size()) {
            viewHolder.frame1.setVisibility(View.VISIBLE);
            Moment item = (Moment)items.get(index);
            viewHolder.cover1.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.getUrl(), viewHolder.cover1);
            // Show the audio duration if the item has sounds
            if(!TextUtils.isEmpty(item.getAudioUrl())){
                viewHolder.duration1.setVisibility(View.VISIBLE);
                // Duration appears only for moments with a non-empty audio URL, followed by two
                // apostrophes; a duration of 15 shows as 15''.
                viewHolder.duration1.setText(item.getDuration()+"''");
            }
            else{
                viewHolder.duration1.setVisibility(View.GONE);
            }
            // The absolute item index, not the row position, is stored so the shared listener can
            // open the photo directly.
            viewHolder.cover1.setTag(index);
            viewHolder.cover1.setOnClickListener(clickListener);
            
            // The praise count follows the same detail flag as the icon, so both appear or hide
            // together.
            if (showDetails){
                viewHolder.count1.setVisibility(View.VISIBLE);
                viewHolder.count1.setText(String.valueOf(item.getPraiseNum()));
            }
            else {
                viewHolder.count1.setVisibility(View.GONE);
            }
        }
        else {
            viewHolder.frame1.setVisibility(View.GONE);
        }
        // The second and third slots repeat the first slot's binding for items index + 1 and index
        // + 2.
        if (index+1 < items.size()) {
            viewHolder.frame2.setVisibility(View.VISIBLE);
            Moment item = (Moment)items.get(index+1);
            viewHolder.cover2.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.getUrl(), viewHolder.cover2);
            if(!TextUtils.isEmpty(item.getAudioUrl())){
                viewHolder.duration2.setVisibility(View.VISIBLE);
                viewHolder.duration2.setText(item.getDuration()+"''");
            }
            else{
                viewHolder.duration2.setVisibility(View.GONE);
            }
            viewHolder.cover2.setTag(index+1);
            viewHolder.cover2.setOnClickListener(clickListener);
            if (showDetails) {
                viewHolder.count2.setVisibility(View.VISIBLE);
                viewHolder.count2.setText(String.valueOf(item.getPraiseNum()));
            }
            else {
                viewHolder.count2.setVisibility(View.GONE);
            }
        }
        else {
            viewHolder.frame2.setVisibility(View.GONE);
        }
        if (index+2 < items.size()) {
            viewHolder.frame3.setVisibility(View.VISIBLE);
            Moment item = (Moment)items.get(index+2);
            viewHolder.cover3.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.getUrl(), viewHolder.cover3);
            if(!TextUtils.isEmpty(item.getAudioUrl())){
                viewHolder.duration3.setVisibility(View.VISIBLE);
                viewHolder.duration3.setText(item.getDuration()+"''");
            }
            else{
                viewHolder.duration3.setVisibility(View.GONE);
            }
            viewHolder.cover3.setTag(index+2);
            viewHolder.cover3.setOnClickListener(clickListener);
            if (showDetails) {
                viewHolder.count3.setVisibility(View.VISIBLE);
                viewHolder.count3.setText(String.valueOf(item.getPraiseNum()));
            }
            else {
                viewHolder.count3.setVisibility(View.GONE);
            }
        }
        else {
            viewHolder.frame3.setVisibility(View.GONE);
        }
    
        return convertView;
     }
    
}
