/*
 * Shows a list of Moment videos as rows of two square tiles, each with a cover image, duration
 * title, optional note label, and praise and comment counts. Tile size is fixed at half the screen
 * width in the constructor, and update swaps the list and type before redrawing. Each visible tile
 * gets a new VideoClickListener holding its Moment, which opens the player.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.Moment;
import com.alsania.ui.R;

import java.util.List;

public class VideoGridAdapter extends BaseAdapter {
    Activity context;
    LinearLayout.LayoutParams itemParams;
    ImageLoader imageLoader;
    private List items;
    private int screenWidth;
    /**
     * Media type that VideoClickListener adds ten to when a tile is tapped.
     */
    int currentType;
    
    public VideoGridAdapter(Activity context, List items1, int type) {
        this.context = context;
        this.currentType = type;
        this.items = items1;
        this.screenWidth = this.context.getWindowManager().getDefaultDisplay().getWidth();
        imageLoader = ImageLoader.getInstance(context);
        itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each tile is a square half the screen wide; a 1080-pixel screen gives 540 by 540, and an
        // odd width drops the leftover pixel.
        itemParams.width = screenWidth/2;
        itemParams.height = screenWidth/2;
    }
    
    /**
     * The list and type change together before notifyDataSetChanged, so redrawn rows and later
     * clicks use the new type.
     */
    public void update(List mumentList, int currType){
    	 this.items = mumentList;
    	 this.currentType = currType;
    	 notifyDataSetChanged();   
    }
    
    @Override
    public int getCount() {
        // Rows are the item count halved and rounded up: 5 videos give 3 rows, the last holding
        // one tile; an empty or null list gives 0.
        return items != null ? (items.size() % 2 == 0 ? items.size()/2 : items.size()/2 + 1) : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        
        VideoGridViewHolder viewHolder = null;
        // Inflation, view lookup and the square tile params happen once per row view; recycled
        // rows reuse the holder from the tag.
        if (view == null) {
            viewHolder = new VideoGridViewHolder(this);
            view = View.inflate(context, R.layout.card_show_list_item, null);
            viewHolder.itemLayout1 = (RelativeLayout)view.findViewById(R.id.item_layout1);
            viewHolder.infoLayout1 = (LinearLayout)view.findViewById(R.id.ll_media_show);
            viewHolder.cover1 = (ImageView)view.findViewById(R.id.video_grid_adapter_cover1);
            viewHolder.icon1 = (ImageView)view.findViewById(R.id.video_grid_adapter_icon1);
            viewHolder.badge1 = (ImageView)view.findViewById(R.id.badge1);
            viewHolder.title1 = (TextView)view.findViewById(R.id.title1);
            viewHolder.label1 = (TextView)view.findViewById(R.id.label1);
            viewHolder.playCount1 = (TextView)view.findViewById(R.id.play_count1);
            viewHolder.commentCount1 = (TextView)view.findViewById(R.id.comment_count1);
            viewHolder.itemLayout2 = (RelativeLayout)view.findViewById(R.id.item_layout2);
            viewHolder.infoLayout2 = (LinearLayout)view.findViewById(R.id.ll_media_show2);
            viewHolder.cover2 = (ImageView)view.findViewById(R.id.video_grid_adapter_cover2);
            viewHolder.title2 = (TextView)view.findViewById(R.id.title2);
            viewHolder.icon2 = (ImageView)view.findViewById(R.id.video_grid_adapter_icon2);
            viewHolder.badge2 = (ImageView)view.findViewById(R.id.badge2);
            viewHolder.label2 = (TextView)view.findViewById(R.id.label2);
            viewHolder.playCount2 = (TextView)view.findViewById(R.id.play_count2);
            viewHolder.commentCount2 = (TextView)view.findViewById(R.id.comment_count2);
            
            viewHolder.itemLayout1.setLayoutParams(itemParams);
            viewHolder.itemLayout2.setLayoutParams(itemParams);
                        
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (VideoGridViewHolder)view.getTag();
        }
        
        // Each row covers two consecutive items: row 2 binds items 4 and 5, and with 5 videos it
        // shows item 4 and hides the second tile.
        int index = position * 2;
        if (index < items.size()) {
            viewHolder.itemLayout1.setVisibility(View.VISIBLE);
            Moment item = (Moment)items.get(index);
            
            viewHolder.icon1.setBackgroundResource(R.drawable.praise_media_button_image);
            // The label is shown only when the display note is non-empty, and hidden otherwise so
            // a recycled tile drops an old note.
            if (!TextUtils.isEmpty(item.getDisplayNote())){
                viewHolder.label1.setVisibility(View.VISIBLE);
                viewHolder.label1.setText(item.getDisplayNote());
            }
            else 
                viewHolder.label1.setVisibility(View.GONE);
            
            viewHolder.infoLayout1.setVisibility(View.VISIBLE);
            
            // The playCount view displays the praise number, and the title view shows the media
            // duration text.
            viewHolder.playCount1.setText(""+item.getPraiseNum());
            viewHolder.commentCount1.setText(""+item.getCommentNum());
            imageLoader.displayImage(item.getUrl(), viewHolder.cover1);
            viewHolder.title1.setText(item.getMediaDuration());
            
            // A new listener per bind holds this tile's Moment, so a recycled view never opens the
            // item it showed before.
            viewHolder.itemLayout1.setOnClickListener(new VideoClickListener(this, item));
        }
        else {
            // Hiding the whole tile layout hides all its children, which keep their last values
            // while unseen.
            viewHolder.itemLayout1.setVisibility(View.GONE);
        }
        
         // The second tile repeats the first tile's binding for item index + 1.
         if (index+1 < items.size()) {
            viewHolder.itemLayout2.setVisibility(View.VISIBLE);
            Moment item = (Moment)items.get(index+1);
            
            viewHolder.icon2.setBackgroundResource(R.drawable.praise_media_button_image);
            if (!TextUtils.isEmpty(item.getDisplayNote())){
                viewHolder.label2.setVisibility(View.VISIBLE);
                viewHolder.label2.setText(item.getDisplayNote());
            }
            else 
                viewHolder.label2.setVisibility(View.GONE);
            
            viewHolder.infoLayout2.setVisibility(View.VISIBLE);
            
            viewHolder.playCount2.setText(""+item.getPraiseNum());
            viewHolder.commentCount2.setText(""+item.getCommentNum());
            imageLoader.displayImage(item.getUrl(), viewHolder.cover2);
            viewHolder.title2.setText(item.getMediaDuration());
            
            viewHolder.itemLayout2.setOnClickListener(new VideoClickListener(this, item));
           
        }
        else {
            viewHolder.itemLayout2.setVisibility(View.GONE);
        }
              
        return view;
    }
}
