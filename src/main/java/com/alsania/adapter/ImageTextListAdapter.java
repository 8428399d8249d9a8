/*
 * Binds a list of UserItem records, one row each, showing an avatar, a nickname, an age-and-gender
 * badge, a sign derived from the birthday, a formatted value, a description and a fan count. The
 * list passed to the constructor is kept as given. getView inflates or reuses a row and fills it
 * from the item at that position.
 */
package com.alsania.adapter;

import com.alsania.ui.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.UserItem;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.NumberFormatter;
import com.alsania.utils.Utils;

import java.util.List;

public class ImageTextListAdapter extends BaseAdapter {
	private Context context;
	private List data;
	LayoutInflater inflater;
    ImageLoader imageLoader; 
	
	public ImageTextListAdapter(Context context, List data) {
		this.context = context;
		this.data = data;
		
	    imageLoader = ImageLoader.getInstance(context);
	    // "layout_inflater" is the literal value of Context.LAYOUT_INFLATER_SERVICE.
	    inflater = (LayoutInflater)context.getSystemService("layout_inflater");
	}
	
	@Override
	public int getCount() {
		return data != null ? data.size() : 0; 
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageTextHolder holder = null;
		if (convertView == null) {
    		convertView = this.inflater.inflate(R.layout.online_item, null);
    		holder = new ImageTextHolder(this);
    		holder.avatar = (ImageView)convertView.findViewById(R.id.avatar_image_view);
    		holder.nameText = (TextView)convertView.findViewById(R.id.text_view_name);
    		holder.levelText = (TextView)convertView.findViewById(R.id.text_view_level);
    		holder.dateText = (TextView)convertView.findViewById(R.id.birth_day);
    		holder.descText = (TextView)convertView.findViewById(R.id.desc_text);   
    		holder.valueText = (TextView)convertView.findViewById(R.id.gold_view);  
    		holder.fanCountText = (TextView)convertView.findViewById(R.id.fan_count);   		
    		
    		convertView.setTag(holder);
		} else {
			holder = (ImageTextHolder)convertView.getTag();
		}
		
		// Rows are filled only for a position inside the list; otherwise the row is returned as it
		// was.
		if(data != null && data.size() > 0 && position < data.size()) {
			UserItem item = (UserItem)data.get(position);
			imageLoader.displayImage(item.getAvatarUrl(), holder.avatar);
			holder.nameText.setText(item.getNickname());
			
			// A gender equal to ProfileOptions.modeTwo gets the female background and symbol;
			// every other value gets the male ones. The text is the age computed from the
			// birthday, a space, then the symbol.
			if(item.getGender() == ProfileOptions.modeTwo) {
				holder.levelText.setBackgroundResource(R.drawable.sex_female);
				holder.levelText.setText(String.format("%d %s", Utils.getAge(item.getBirthday()), ProfileOptions.femaleSymbol));
			} else {
				holder.levelText.setBackgroundResource(R.drawable.sex_male);
				holder.levelText.setText(String.format("%d %s", Utils.getAge(item.getBirthday()), ProfileOptions.maleSymbol));
			}
			holder.dateText.setText(Utils.getConstellation(item.getBirthday()));
			
			// NumberFormatter.formatCount produces the value text shown for the item.
			holder.valueText.setText(NumberFormatter.formatCount(item.getValue()));
			
			holder.descText.setText(item.getDescription());
			
			// The resource text is used as the start of the format string, with the count appended
			// after it.
			holder.fanCountText.setText(String.format(context.getString(R.string.text_size_fans) + "%d", item.getFanCount()));
		}

		return convertView;
	}
	
}
