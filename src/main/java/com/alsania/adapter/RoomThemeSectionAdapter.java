/*
 * Flattens a LinkedList of SectionBundle groups into one list of rows of three kinds: a title row
 * per section, a recommend row, and theme rows holding two items each. setSections must run before
 * the list asks for rows. It writes each section's first row (page), its row span (total) and a
 * marker (pageSize), which getItemViewType, findSection and sectionItems then read to map a
 * position back to a section and its items. For example, sections of 5, 3 and 0 items get spans 2,
 * 3 and 1 at pages 0, 2 and 5, for 6 rows in all.
 */
package com.alsania.adapter;

import com.alsania.ui.R;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.alsania.show.model.SectionBundle;
import com.alsania.view.RoomThemeItem;
import com.alsania.view.RoomThemeRecommendItem;
import com.alsania.view.RoomThemeTitleItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class RoomThemeSectionAdapter extends BaseAdapter {
	private Activity activity;
	private LinkedList sections;
	private int itemCount;
	
	public RoomThemeSectionAdapter(Activity activity) {
		this.itemCount = 0;
		this.activity = activity;
	}
	
	/**
	 * Searches the sections in order for the one whose span [page, page + total) holds the
	 * position; returns null if none does.
	 */
	private SectionBundle findSection(int position) {
		SectionBundle section = null;
		Iterator it = sections.iterator();
		while(it.hasNext()) {
			SectionBundle current = (SectionBundle)it.next();
			int start = current.page;
			int end = current.page + current.total;
			if(position >= start && position < end) {
				section = current;
				break;
			}
		}
		return section;
	}

	/**
	 * The row index r after the section's title picks items 2r and 2r+1; for a section at page 2
	 * with 3 items, position 4 gives r = 1 and startPos 2, so only item 2 is returned because item
	 * 3 is absent. The title position, or one outside the span, gives an empty list.
	 */
	private ArrayList sectionItems(int index, SectionBundle section) {
		ArrayList pageItems = new ArrayList();
		int startPos = 0;
		if(index > section.page && index < section.page + section.total) {
			startPos = index - section.page - 1;
			startPos = startPos * 2;
			// For a section at page 0, both branches leave startPos unchanged: a positive value
			// becomes 2 + (startPos - 2), and otherwise it is already 0.
			if(section.page == 0) {
				if(startPos - 1 >= 0) {
					startPos = 2 + (startPos - 2);
				} else {
					startPos = 0;
				}
			}
			for (int i = 0; i < 2; i++) {
				if (section.items.size() > startPos + i) {
					pageItems.add(section.items.get(startPos + i));
				}
			}
		}
		
		return pageItems;
	}

	public void setSections(LinkedList sections2) {
		this.sections = sections2;
		itemCount = 0;
		int pos = 0;
		Iterator it = sections2.iterator();
		while(it.hasNext()) {
			SectionBundle section = (SectionBundle)it.next();
			if (section.items != null && section.items.size() > 0) {
				int pageCount = 0;
				// Only the section at index 0 gets the fixed span of a title plus one recommend
				// row, along with the pageSize marker 1; pos also counts empty sections, so no
				// later section gets it.
				if(pos == 0) {
					pageCount = 2;
					section.pageSize = 1;
				} else {
					// Later sections take a title row plus one row per item pair, rounded up: 3
					// items give 1 + 1 + 1 = 3.
					pageCount = section.items.size() / 2 + (section.items.size() % 2 == 0 ? 0 : 1) + 1;
					section.pageSize = -1;
				}
				section.total = pageCount;
				
			} else {
				// An empty or null item list still gets its title row.
				section.total = 1;
			}
			// Sections are laid end to end, so each page is the running total of the spans before
			// it.
			section.page = itemCount;
			itemCount += section.total;
			pos++;
		}
	}

	@Override
	public int getCount() {
		return itemCount;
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
	public int getViewTypeCount () 
	{ 
		// Must match the three values getItemViewType returns, so convertView is only reused for a
		// row of the same kind.
		return 3; 
	}
	
	// 0 = section title, 1 = theme row, 2 = recommend row
	@Override
	public int getItemViewType (int position)
	{
		int type = 1;
		Iterator it = sections.iterator();
		while(it.hasNext()) {
			SectionBundle current = (SectionBundle)it.next();
			// Position 1 is the recommend row when any section carries the marker; otherwise a
			// position equal to some section's page is a title, and every other position is a
			// theme row.
			if(position == 1 && current.pageSize == 1) {
				type = 2;
				break;
			} else if(position == current.page) {
				type = 0;
				break;
			}  else {
				type = 1;
			}
		}
		
		return type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		
		View view = null;
		SectionBundle section = findSection(position);
		if(viewType == 0) {
			RoomThemeTitleItem titleItem = null;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
				titleItem = (RoomThemeTitleItem)inflater.inflate(R.layout.room_theme_section_title, parent, false);
				view = titleItem;
			} else {
				titleItem = (RoomThemeTitleItem)convertView;
				view = titleItem;
			}
			
			SectionBundle bundle = findSection(position);
			titleItem.bindSection(bundle);
			
	        // The "more" control is hidden only on the last section's title.
	        int index = sections.indexOf(section);
	        if(index == sections.size() - 1) {
	        	titleItem.setMoreVisible(View.INVISIBLE);
	        } else {
	        	titleItem.setMoreVisible(View.VISIBLE);
	        }
		} else if(viewType == 1) {
			RoomThemeItem item = null;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
				item = (RoomThemeItem)inflater.inflate(R.layout.room_theme_wrapper, parent, false);
				view = item;
			} else {
				item = (RoomThemeItem)convertView;
				view = item;
			}
			// Theme rows get up to two items from their own section.
			item.bindItems(sectionItems(position, section), true, true);
		} else if(viewType == 2) {
			RoomThemeRecommendItem item = null;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
				item = (RoomThemeRecommendItem)inflater.inflate(R.layout.room_theme_recommend_wrapper, parent, false);
				view = item;
			} else {
				item = (RoomThemeRecommendItem)convertView;
				view = item;
			}
			
			// The recommend row binds its section's whole item list, together with the section
			// itself.
			item.bindItems(section.items, section);
		}
		
		return view;
	}
}
