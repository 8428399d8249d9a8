/*
 * Lists AreaInfo entries as a grouped list whose row backgrounds depend on position, and marks the
 * selected area with the left icon. The selection is not stored as an index but as countLabel's
 * text, "(name)", which SiftItemClickListener writes and getView compares against. items, activity
 * and countLabel are package-visible so that listener can reach them.
 */
package com.alsania.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.model.AreaInfo;
import com.alsania.ui.R;
import com.alsania.ui.SiftActivity;
import com.alsania.ui.AreaCache;

import java.util.List;

public class SiftListAdapter extends BaseAdapter {

    List items;
    SiftActivity activity;
    TextView countLabel;

    public SiftListAdapter(List items, TextView countLabel, SiftActivity activity) {
       this.items = items;
       this.countLabel=countLabel;
       this.activity=activity;
    }


    @Override
    public int getCount() {
        // A null list gives no rows.
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View object, ViewGroup viewGroup) {
        SiftItemHolder holder;
        if (object==null){
            object= View.inflate(activity, R.layout.layout_single_area_text, null);
           holder=new SiftItemHolder();
           holder.title= (TextView) object.findViewById(R.id.tv_area_title);
           holder.leftIcon= (ImageView) object.findViewById(R.id.iv_area_left);
           holder.rightIcon= (ImageView) object.findViewById(R.id.iv_area_right);
           object.setTag(holder);
        }else{
          holder= (SiftItemHolder) object.getTag();
        }

        final  AreaInfo info= (AreaInfo) items.get(i);
        // A single item gets log_off_select; with two or more, row 0 gets lottery_fisrt_select,
        // the last row log_off_last_select and the rest log_off_second_select. The right icon is
        // hidden only on the last or sole row, e.g. with 3 items only i=2 hides it.
        if (items.size()==1){
            holder.rightIcon.setVisibility(View.INVISIBLE);
            object.setBackgroundResource(R.drawable.log_off_select);
        }
        else if (items.size()>=2){
            if (i==0) {
                holder.rightIcon.setVisibility(View.VISIBLE);
                object.setBackgroundResource(R.drawable.lottery_fisrt_select);
            }else if (i==items.size()-1) {
                holder.rightIcon.setVisibility(View.INVISIBLE);
                object.setBackgroundResource(R.drawable.log_off_last_select);
            }
            else{
                holder.rightIcon.setVisibility(View.VISIBLE);
                object.setBackgroundResource(R.drawable.log_off_second_select);
            }
        }

        // An area whose id equals AreaCache.getAreaId() gets the keyword appended to its name.
        if(info.getAreaId() == AreaCache.getAreaId()){
            holder.title.setText(info.getAreaName()+ AreaCache.getAreaName());
        } else {
            holder.title.setText(info.getAreaName());
        }

        // A new listener on each bind carries the row's current position.
        object.setOnClickListener(new SiftItemClickListener(this, i));
        // the selected area is shown in parentheses on the count label
        if (countLabel.getText()!=null&&countLabel.getText().equals("("+info.getAreaName()+")")) {
            holder.leftIcon.setVisibility(View.VISIBLE);
        }
        else  holder.leftIcon.setVisibility(View.INVISIBLE);
             return object;
    }
}
