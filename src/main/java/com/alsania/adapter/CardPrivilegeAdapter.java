/*
 * Builds a list of privilege sections with one row per integer code in displayTypes; each code
 * from 1 to 7 picks a custom item view and the matching list passed to setData. setData replaces
 * every list, URL and count and then refreshes. getCount drops the code-7 entry when medalList is
 * null. getView inflates a new item view for each row and tags it with its position, which
 * CardPrivilegeClickListener uses to look up the code and open a detail screen. The listener reads
 * the package-visible fields directly, so they are state shared between the two classes.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.alsania.ui.R;
import com.alsania.view.CardPrivilegeLuckNumItem;
import com.alsania.view.CardPrivilegeManageItem;
import com.alsania.view.CardPrivilegeMedalItem;
import com.alsania.view.CardPrivilegeMotoringItem;
import com.alsania.view.CardPrivilegeVipItem;
import com.alsania.view.CardPrivilegeWardItem;

import java.util.ArrayList;

public class CardPrivilegeAdapter extends BaseAdapter {
	
    /**
     * Package-visible so CardPrivilegeClickListener can read them; each list goes to its code's
     * row view and is sent as the "list" extra on click.
     */
    ArrayList wardList; 
    ArrayList motoringList;
    ArrayList luckNumList;
    ArrayList vipList;
    ArrayList manageList;
    ArrayList medalList;
    ArrayList levelMedalList;
    String medalLevelUrl;
    String levelMedalUrl;
    int medalNum;
    int levelMedalNum;
    
    /**
     * Integer section codes, one per row in display order; the empty default lets getCount work
     * before setData is called.
     */
    ArrayList displayTypes = new ArrayList();
    private View.OnClickListener clickListener = new CardPrivilegeClickListener(this);
    
	Activity activity;
	private boolean editable;
	int userId;
  
	/**
	 * editable is passed unchanged to every section view's bind call, and userId goes with every
	 * click intent until setData replaces it with id.
	 */
	public CardPrivilegeAdapter(Activity a, boolean editable, int userId) {
		this.activity = a;
		this.editable = editable;
		this.userId = userId;
	}
	
	/**
	 * Every reference is stored as given, so later changes to these lists, including getCount's
	 * removal from displayType, are shared with the caller.
	 */
	public void setData(String medalLevelUrl, String levelMedalUrl, int medalNum, int levelMedalNum,
			ArrayList medalList, ArrayList levelMedalList, ArrayList wardList, 
			ArrayList motoringList, ArrayList luckNumList, ArrayList vipList, 
			ArrayList manageList, ArrayList displayType, int id){
	    this.medalLevelUrl = medalLevelUrl;
	    this.levelMedalUrl = levelMedalUrl;
	    this.medalNum = medalNum;
	    this.levelMedalNum = levelMedalNum;
		this.medalList = medalList;
		this.levelMedalList = levelMedalList;
		this.wardList = wardList;
		this.motoringList = motoringList;
		this.luckNumList = luckNumList;
		this.vipList = vipList;
		this.manageList = manageList;
		this.displayTypes = displayType;
		this.userId = id;
		this.notifyDataSetChanged();
	}
  
	@Override
	public int getCount() {
		int count = 0;
		//找到并删除勋章列表对应的displayType
		if (this.medalList == null){
			for (int i=0;i<this.displayTypes.size();i++){
				if ((int)this.displayTypes.get(i) == 7){
					this.displayTypes.remove(i);
					break;
				}
			}
		}
		// An empty code list yields 0 rows.
		count = this.displayTypes.size() ==0? count: this.displayTypes.size();
		return count;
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
		// convertView is ignored: each call inflates a new view from the layout for this row's
		// code and binds a title, its list and the editable flag.
		RelativeLayout row = null;
		int displayType = (int)displayTypes.get(position);
		switch (displayType){
		case 1:
			CardPrivilegeMotoringItem item1 = (CardPrivilegeMotoringItem) LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.card_privilege_item_motoring, parent, false);
			item1.bindPrivileges("座驾",motoringList, editable);
			row = item1;
			break;
		case 2:
			CardPrivilegeWardItem item2 = (CardPrivilegeWardItem) LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.card_privilege_item_ward, parent, false);
			item2.bindPrivileges("守护",wardList, editable);
			row = item2;
			break;
		case 3:
			CardPrivilegeVipItem item3 = (CardPrivilegeVipItem) LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.card_privilege_item_vip, parent, false);
			item3.bindPrivileges("会员",vipList, editable);
			row = item3;
			break;
		case 4:
			CardPrivilegeLuckNumItem item4 = (CardPrivilegeLuckNumItem)LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.card_privilege_item_luck_num, parent, false);
			item4.setData("靓号",luckNumList, editable);
			row = item4;
			break;
		case 5:
			CardPrivilegeManageItem item5 = (CardPrivilegeManageItem) LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.card_privilege_item_manage, parent, false);
			item5.setData("场控", manageList, editable);
			row = item5;
			break;
		case 6:
		    CardPrivilegeMedalItem item6 = (CardPrivilegeMedalItem) LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.card_privilege_item_medal, parent, false);
		    // Codes 6 and 7 share one layout and one view class and differ only in their title
		    // string and list.
		    item6.setData(activity.getResources().getString(R.string.level_medal), levelMedalList, editable);
		    row = item6;
		    break;
		case 7:
		    // When medalList is null, getCount has normally removed code 7 already; if it has not,
		    // row stays null.
		    if (medalList != null){
		        CardPrivilegeMedalItem item7 = (CardPrivilegeMedalItem) LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.card_privilege_item_medal, parent, false);
		        item7.setData(activity.getResources().getString(R.string.integral_medal), medalList, editable);
		        row = item7;
		    }
		    break;
		}
		
		
		// Codes outside 1 to 7 leave row null, and null is returned. The position tag lets the
		// shared click listener find this row's code.
		if (row != null){
	        row.setOnClickListener(this.clickListener);
	        row.setTag(position);
		}
		
		return row;
	}


}
