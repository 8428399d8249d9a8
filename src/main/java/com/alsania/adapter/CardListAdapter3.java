/*
 * Shows contact cards, one row per ContactItem, with avatar, nickname, formatted time, gift image,
 * gift name times count, and either a price or a show id. A row view is inflated only when the
 * list has none to reuse, and the CardViewHolder2 stored as its tag keeps the child views for
 * later binds. Avatar and chat taps go to the single itemClickListener, which finds the row's item
 * through the R.id.tag_item tag set while binding.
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
import com.alsania.R;
import com.alsania.model.ContactItem;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * 名片列表
 *
 */
public class CardListAdapter3 extends BaseAdapter {

	Context context;
	LayoutInflater inflater;

	/**
	 * Raw list whose elements must be ContactItem, because getView casts each one.
	 */
	private List items;
	/**
	 * Used to load both the avatar and the gift image into each row.
	 */
	ImageLoader imageLoader;
	
	public CardListAdapter3(Context c, List items){
		
		this.context = c;
		this.items = items;
		imageLoader = ImageLoader.getInstance(c);
		inflater= (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getView for a row and items.get is
		// never reached.
		return items== null? 0: items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ContactItem at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView== null){
			convertView= inflater.inflate(R.layout.item_card3, null);
			CardViewHolder2 holder= new CardViewHolder2(this);
			holder.avatarImage= (ImageView)convertView.findViewById(R.id.imageview_avatar);
			holder.nicknameText= (TextView)convertView.findViewById(R.id.textview_nickname);
			holder.thumbnailImage= (ImageView)convertView.findViewById(R.id.imageview_thumb);
			holder.infoText= (TextView)convertView.findViewById(R.id.textview_info);
			holder.statusText= (TextView)convertView.findViewById(R.id.textview_status);
			holder.extraText= (TextView)convertView.findViewById(R.id.textview_extra);
			holder.timeText= (TextView)convertView.findViewById(R.id.textview_date);
			holder.chatButton= (Button)convertView.findViewById(R.id.button_chat2);
			convertView.setTag(holder);
		}
		
		// A reused row reaches this point with the holder it got when it was first inflated.
		CardViewHolder2 holder= (CardViewHolder2)convertView.getTag();
		ContactItem item= (ContactItem)items.get(position);
		
		imageLoader.displayImage(item.getAvatarUrl(), holder.avatarImage);
		// The tag is set again on every bind because a recycled row still carries the item it
		// showed before.
		holder.avatarImage.setTag(R.id.tag_item, item);
		holder.avatarImage.setOnClickListener(itemClickListener);
		holder.nicknameText.setText(item.getNickname());
		holder.timeText.setText(Utils.formatTime(item.getTime()));
		imageLoader.displayImage(item.getGiftImageUrl(), holder.thumbnailImage);
		
		holder.chatButton.setTag(R.id.tag_item, item);
		holder.chatButton.setOnClickListener(itemClickListener);
		// Set on every bind so the button is visible whatever state a reused row left it in.
		holder.chatButton.setVisibility(View.VISIBLE);

		// With a count of 3, the text is the gift name, then the gift_multiply string, then 3.
		holder.infoText.setText(item.getGiftName()+context.getString(R.string.gift_multiply)+item.getGiftCount());
		// A non-zero price makes the status line show the cost. Otherwise it shows the show id.
		// extraText is hidden either way.
		if(item.getPrice()!=0){
			holder.statusText.setText(convertView.getResources().getString(R.string.gift_cost_prefix)+ item.getPrice());
			holder.extraText.setVisibility(View.GONE);
		}else{
      holder.statusText.setText(convertView.getResources().getString(R.string.id)+ item.getShowId());
			holder.extraText.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * One listener serves all rows. It keeps only the adapter and reads the context when a click
	 * happens.
	 */
	private View.OnClickListener itemClickListener= new CardClickListener3(this);
}
