/*
 * Backs a list of MessageInfo entries, each drawn in one of two layouts held within the same row
 * view. Type 0 messages fill the container with a cover image and title line; every other type
 * hides that container, shows the divider and uses the icon and count text instead. In both cases
 * the image is loaded through the Volley ImageLoader with a BitmapImageListener, and tapping the
 * image fires a CardClickListener6 built with the message id.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.MessageInfo;
import com.alsania.ui.R;
import com.alsania.utils.LevelNameProvider;

import java.util.List;

public class MessageListAdapter2 extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	private List items;
	
	public MessageListAdapter2(Context context,List items){
		this.context=context;
		this.items=items;
		imageLoader=ImageLoader.getInstance(context);
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before any data is supplied.
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the MessageInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder2 holder=null;
		if(convertView==null){
			holder=new ItemHolder2(this);
			convertView= inflater.inflate(R.layout.message_list_item_layout2, null);
			holder.container=convertView.findViewById(R.id.container);
			holder.cover=(ImageView)convertView.findViewById(R.id.cover);
			holder.titleText=(TextView)convertView.findViewById(R.id.notice);
			holder.subtitleText=(TextView)convertView.findViewById(R.id.notice_2);
			// The subtitle and action button are hidden once, when the row is inflated; getView
			// never shows them again, so recycled rows keep them hidden.
			holder.subtitleText.setVisibility(View.GONE);
			holder.divider=convertView.findViewById(R.id.divider);
			holder.actionButton=(Button)convertView.findViewById(R.id.see_btn);
			holder.actionButton.setVisibility(View.GONE);
			holder.countText=(TextView)convertView.findViewById(R.id.notice_1);
			holder.icon=(ImageView)convertView.findViewById(2131296881);
			convertView.setTag(holder);
		}else{
			holder=(ItemHolder2)convertView.getTag();
		}
		if(items.get(position)!=null){
			MessageInfo message=(MessageInfo)items.get(position);
			if(message.getType()==0){
				holder.divider.setVisibility(View.GONE);
				holder.container.setVisibility(View.VISIBLE);
				imageLoader.displayImage(message.getImageUrl(), holder.cover, new BitmapImageListener(this,holder.cover));
				holder.cover.setOnClickListener(new CardClickListener6(this,message.getId()));
				// Cleared before appending because a recycled row still holds the previous
				// message's text; the line is the name, the reserve string, then the level name
				// looked up with the level as a string.
				holder.titleText.setText("");
				holder.titleText.append(message.getName()+context.getString(R.string.immediately_reserve));
				holder.titleText.append(LevelNameProvider.getInstance().getLevelName(String.valueOf(message.getLevel())));
			}else{
				holder.divider.setVisibility(View.VISIBLE);
				holder.container.setVisibility(View.GONE);
				imageLoader.displayImage(message.getImageUrl(), holder.icon, new BitmapImageListener(this,holder.icon));
				holder.icon.setOnClickListener(new CardClickListener6(this,message.getId()));
				holder.countText.setText("");
				holder.countText.append(message.getName()+context.getString(R.string.immediately_reserve));
				holder.countText.append(LevelNameProvider.getInstance().getLevelName(String.valueOf(message.getLevel())));
			}
		}
		return convertView;
	}
}
