/*
 * Lists the areas on SiftActivity's filter screen as a grouped block of rows, marking the selected
 * one and appending AreaCache's name to the row whose id matches AreaCache's id. Selection is kept
 * in the shared selectedText TextView as the area name in parentheses. A click writes that text,
 * passes the id and name to the activity, and redraws. Each row then compares its own "(name)"
 * with the text to decide whether its check mark shows.
 */
package com.alsania.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.domain.AreaInfo;
import com.alsania.ui.AreaCache;
import com.alsania.ui.R;
import com.alsania.ui.SiftActivity;

import java.util.List;

public class SiftAreaAdapter extends BaseAdapter {

    private SiftActivity activity;
    private List<AreaInfo> areas;
    /**
     * Serves as the selection store, read in getView and written on click.
     */
    private TextView selectedText;

    public SiftAreaAdapter(List<AreaInfo> areas,TextView selectedText, SiftActivity activity) {
        super();
        this.areas = areas;
        this.activity = activity;
        this.selectedText=selectedText;
    }
    @Override
    public int getCount() {
        // A null list yields no rows.
        return areas == null ? 0 : areas.size();
    }
    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.home_sift_list_item, null);
            holder = new ViewHolder();
            holder.cityText = convertView.findViewById(R.id.tv_user_city);
            holder.selectTag = convertView.findViewById(R.id.iv_location_select_tag);
            holder.separatorLine = convertView.findViewById(R.id.iv_separator_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AreaInfo info = areas.get(position);
        // The background follows the row's place in the group. A single area gets the standalone
        // background with its separator hidden. With 3 areas, rows 0, 1 and 2 get the top, middle
        // and bottom backgrounds, and only the last hides its separator.
        if (areas.size() == 1) {
            holder.separatorLine.setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(R.drawable.setting_list_item_bg);
        } else if (areas.size() >= 2) {
            if (position == 0) {
                holder.separatorLine.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(R.drawable.setting_list_item_top_bg);
            } else if (position == areas.size() - 1) {
                holder.separatorLine.setVisibility(View.INVISIBLE);
                convertView.setBackgroundResource(R.drawable.setting_list_item_bottom_bg);
            } else {
                holder.separatorLine.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(R.drawable.setting_list_item_middle_bg);
            }
        }
        // The cached area's row shows its own name followed by AreaCache's name.
        if (info.getArea_id() == AreaCache.getAreaId()) {
            holder.cityText.setText(info.getArea_name() + AreaCache.getAreaName());
        } else {
            holder.cityText.setText(info.getArea_name());
        }
        // A new listener is made on every bind so it carries the position this view now shows.
        convertView.setOnClickListener(new AreaItemClickListener(position));
        // The match is exact on "(" + name + ")", so two areas with the same name would both show
        // the mark.
        if (selectedText.getText() != null && selectedText.getText().equals("(" + info.getArea_name() + ")")) {
            holder.selectTag.setVisibility(View.VISIBLE);
        } else {
            holder.selectTag.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView cityText;
        ImageView selectTag;
        ImageView separatorLine;
    }

    /**
     * Remembers the row's position at bind time and makes that area the selection when clicked.
     */
    private class AreaItemClickListener implements View.OnClickListener {
        private int position;

        public AreaItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 点击条目设置为选中状态
            selectedText.setText("(" + areas.get(position).getArea_name() + ")");
            activity.setAreaId(areas.get(position).getArea_id());
            activity.setAreaName(areas.get(position).getArea_name());
            // A full redraw is needed so the previously marked row hides its mark.
            notifyDataSetChanged();
        }
    }

}
