/*
 * Binds a list of CardItem objects to rows that each show two avatars, a title, a content line and
 * a date split into a month name and a zero-padded day. Rows are inflated once and then reused
 * through a CardViewHolder3 stored as the view's tag, so every bind must reset any state it sets,
 * such as text colour. Each bind attaches fresh CardClickListener4 instances to both avatars so a
 * tap opens the matching user's card.
 */
package com.alsania.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.CardItem;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CardListAdapter4 extends BaseAdapter {
    BaseActivity context;
    /**
     * Raw list whose elements are cast to CardItem; it may be null, which getCount reports as zero
     * rows.
     */
    List items;
    ImageLoader imageLoader;

    public CardListAdapter4(BaseActivity context, List items1, int i) {
        this.context = context;
        this.items = items1;
        imageLoader = ImageLoader.getInstance(context);
    }
    
    /**
     * Returns the Chinese month name for the date in the default time zone: Calendar counts months
     * from zero, so a date in March gives 2, the code adds one and returns 三月.
     */
    private String formatMonth(Date date){
        String result = null;
    		Calendar c = Calendar.getInstance();
    		//获得月份
        c.setTime(date);
        int month = c.get(Calendar.MONTH)+1;
        switch (month) {
                    case 1:
                    result = "一月";
                        break;
                    case 2:
                    result = "二月";
                        break;
                    case 3:
                    result = "三月";
                        break;
                    case 4:
                    result = "四月";
                        break;
                    case 5:
                    result = "五月";
                        break;
                    case 6:
                    result = "六月";
                        break;
                    case 7:
                    result = "七月";
                        break;
                    case 8:
                    result = "八月";
                        break;
                    case 9:
                    result = "九月";
                        break;
                    case 10:
                    result = "十月";
                        break;
                    case 11:
                    result = "十一月";
                        break;
                    case 12:
                    result = "十二月";
                    break;
        }

        return result;
    }
    
    // Converts a timestamp in seconds to a Date
    private Date toDate(Long time){
        return new Date(time*1000);
    }
    
    /**
     * Pads single-digit days with a leading zero so the day always has two characters: the 7th
     * gives "07", the 15th gives "15".
     */
    private String formatDay(Date date){
        	Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day = c.get(Calendar.DAY_OF_MONTH);
        if (day < 10)
        		return "0"+day;
        else
        		return ""+day;
    }

    /**
     * Only the list reference is swapped here; the rows redraw after the caller calls
     * notifyDataSetChanged.
     */
    public void setItems(List list) {
        items = list;
    }

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only the first row gets type 0, which getView uses to give its month and day the accent
	 * colour; every later row is type 1.
	 */
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		int type = getItemViewType(position);
		CardViewHolder3 viewHolder = null;
		// A null convertView means no row is available to recycle, so the layout is inflated and
		// its child views are looked up once and cached in the holder tag.
		if (convertView == null) {
			viewHolder = new CardViewHolder3(this);
			convertView = View.inflate(context, R.layout.avenue_of_stars_secondary_item_c, null);
			viewHolder.leftImage = (ImageView)convertView.findViewById(R.id.left_image);
			viewHolder.rightImage = (ImageView)convertView.findViewById(R.id.right_image);
			viewHolder.title = (TextView)convertView.findViewById(R.id.title);
			viewHolder.subtitle = (TextView)convertView.findViewById(R.id.subtitle);
			viewHolder.monthText = (TextView)convertView.findViewById(R.id.month_text);
			viewHolder.dayText = (TextView)convertView.findViewById(R.id.day_text);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (CardViewHolder3)convertView.getTag();
		}
		
		// set color
		if (type == 0) {
			viewHolder.monthText.setTextColor(Color.parseColor("#dc4160"));
			viewHolder.dayText.setTextColor(Color.parseColor("#dc4160"));
		}
		else {
			viewHolder.monthText.setTextColor(Color.parseColor("#333333"));
			viewHolder.dayText.setTextColor(Color.parseColor("#333333"));
		}
		
		CardItem item = (CardItem)items.get(position);
		viewHolder.title.setText(item.getTitle());
    		viewHolder.subtitle.setText(item.getContent());
    		
    		imageLoader.displayImage(item.getLeftAvatar(), viewHolder.leftImage);
    		imageLoader.displayImage(item.getRightAvatar(), viewHolder.rightImage);
    	viewHolder.dayText.setText(formatDay(toDate(item.getTime())));
    		viewHolder.monthText.setText(formatMonth(toDate(item.getTime())));
    		
    		// New listeners are made on each bind so they carry this row's position, replacing any
    		// listener left on a recycled view.
    		viewHolder.leftImage.setOnClickListener(new CardClickListener4(this, position));
    		viewHolder.rightImage.setOnClickListener(new CardClickListener4(this, position));
    		
		return convertView;
	}

}
