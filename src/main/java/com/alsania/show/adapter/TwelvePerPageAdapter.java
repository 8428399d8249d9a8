/*
 * Splits a list into pages of at most twelve items and shows each page as a GridView backed by a
 * UserListAdapter. Each constructor stores one consumer, either an AudioShowPanelFragment or a
 * ChatActivity, and then runs setup, which builds the page table. instantiateItem passes whichever
 * consumer is set to the grid's adapter.
 */
package com.alsania.show.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alsania.show.audio.AudioShowPanelFragment;
import com.alsania.ui.R;
import com.alsania.ui.notificationbox.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TwelvePerPageAdapter extends PagerAdapter {
	
	private Context context;	
	private int pageCount;
	private LayoutInflater inflater;
	private HashMap pages = new HashMap();
	private AudioShowPanelFragment callback;
	private ChatActivity chatActivity;
	public TwelvePerPageAdapter(Context context,ArrayList list,AudioShowPanelFragment callback){
		this.callback = callback;
		setup(context,list);
	}
	public TwelvePerPageAdapter(Context context,ArrayList list,ChatActivity chatActivity){
		this.chatActivity = chatActivity;
		setup(context,list);
	}
	/**
	 * Keeps no reference to the list itself. Each page is a subList view of it, so the caller's
	 * list must not change size afterwards.
	 */
	private void setup(Context context,ArrayList list){
		this.context =context;
		
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rounds up. For example, 24 items divide evenly into 2 pages, 0–12 and 12–24, while 25
		// items give 3 pages, the last holding one item.
		if(list.size()%12 ==0)
			pageCount = list.size()/12;
		else
			pageCount =list.size()/12 + 1;
		for(int i = 0;i<pageCount;i++){
			int last = (i+1)*12;
			if(i == pageCount - 1)
				last = list.size();
			List page = list.subList(i*12, last);
			pages.put(i, page);
		}
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		container.removeView((View)object);

	}

	@Override
	public int getCount() {
		
		return pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView view = (GridView) inflater.inflate(R.layout.face_in_audio_show_view, null);
		// The callback is checked first. If neither consumer is set, the grid is added with no
		// adapter.
		if(callback != null)
			view.setAdapter(new UserListAdapter((List)pages.get(position), context, callback));
		else if(chatActivity != null)
			view.setAdapter(new UserListAdapter((List)pages.get(position), context, chatActivity));
		container.addView(view);
		
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
