/*
 * Shows ActivityBanner entries as task rows with an icon, title, status label and a start-to-end
 * date range. getView reuses a TaskViewHolder from the view tag, picks the status text, background
 * and text colors from the banner's activity status, and formats both dates through formatDate.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.ActivityBanner;
import com.alsania.ui.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskListAdapter extends  BaseAdapter {
	 
	 private List items;
	 ImageLoader imageLoader;	
	 private    Context        context;
	 LayoutInflater inflater = null;
	 
	 public TaskListAdapter(Context context,List items)
	 {
		 this.items          = items;
		 this.context        = context;
		 this.imageLoader    = ImageLoader.getInstance(context);		 		 
		 this.inflater       = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }

    @Override
    public int getCount() {   	
    	 return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the banner at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes a Unix time in seconds, multiplies it by 1000 for Date, and reads month and day in the
     * default time zone. Calendar.MONTH counts from 0, hence the +1; both parts are zero-padded,
     * so March 5 yields "03/05".
     */
    private String formatDate(long date){
    	String formatData="";
    	Date dat = new Date(date*1000); 
    	Calendar cal = Calendar.getInstance(); 
    	cal.setTime(dat); 
    	int day=cal.get(Calendar.DAY_OF_MONTH); 
    	int month=cal.get(Calendar.MONTH) +1; 
    	formatData=month<10?("0"+month):(""+month);
    	formatData+="/";
    	formatData+=day<10?("0"+day):(""+day);
    	return formatData;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	TaskViewHolder viewHolder = null;

		if (convertView == null) {
			 // Inflated without a parent, so layout params on the XML root are not applied.
			 convertView = inflater.inflate(
	                    R.layout.task_list_item_view, null);
			 viewHolder = new TaskViewHolder(this);
			 viewHolder.titleText    = (TextView) convertView.findViewById(R.id.task_title_text);
			 viewHolder.statusText   = (TextView) convertView.findViewById(R.id.task_status_text);
			 viewHolder.timeText     = (TextView) convertView.findViewById(R.id.date_text_view);
			 viewHolder.icon     	 = (ImageView) convertView.findViewById(R.id.task_icon);
			 convertView.setTag(viewHolder);
		} else {
			viewHolder = (TaskViewHolder) convertView.getTag();
			
		}
		ActivityBanner banner=(ActivityBanner) items.get(position);
		// A null banner leaves the recycled row showing whatever it last held.
		if (banner != null) {
			imageLoader.displayImage(banner.getImage(),
					viewHolder.icon,R.drawable.af_item_bg);
			// -1 marks an ended activity, 0 one not yet started and 1 one in progress; ended rows
			// get a different text color from the other two. Any other status changes nothing
			// here, so the row keeps the label and colors of its previous use.
			switch (banner.getActivityStatus()) {
				case -1:
					viewHolder.statusText.setText("已结束");
					viewHolder.statusText
							.setBackgroundResource(R.drawable.activity_finished_bg);
					viewHolder.titleText.setTextColor(Color
							.parseColor("#ababab"));
					viewHolder.timeText.setTextColor(Color
							.parseColor("#ababab"));
					break;
				case 0:
					viewHolder.statusText.setText("未开始");
					viewHolder.titleText.setTextColor(Color
							.parseColor("#404040"));
					viewHolder.timeText.setTextColor(Color
							.parseColor("#404040"));
					viewHolder.statusText
							.setBackgroundResource(R.drawable.activity_not_start_bg);
					break;
				case 1:
					viewHolder.statusText.setText("进行中");
					viewHolder.titleText.setTextColor(Color
							.parseColor("#404040"));
					viewHolder.timeText.setTextColor(Color
							.parseColor("#404040"));
					viewHolder.statusText
							.setBackgroundResource(R.drawable.activity_ingo_bg);
					break;
				default:
					break;
			}
				viewHolder.titleText.setText(banner.getTitle());
				// Joins the two formatted dates with a dash, for example "03/05-03/12".
				viewHolder.timeText.setText(formatDate(banner.getActivityStartDate())+"-"+formatDate(banner.getActivityEndDate())); 
			
		}
		return convertView;
    }

}
