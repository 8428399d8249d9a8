/*
 * Lists hobby choices as rows with a title and a checkbox, and stores each choice in the
 * TaskInfo's isClick flag. Tapping anywhere on a row flips that flag and the row's checkbox
 * together. Rebinding reads the flag back, so checks survive view recycling.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsania.domain.TaskInfo;
import com.alsania.ui.R;

import java.util.ArrayList;

public class HobbyAdapter extends BaseAdapter {
    private ArrayList<TaskInfo> tasks;
    private LayoutInflater inflater;

    public HobbyAdapter(ArrayList<TaskInfo> tasks, Context context) {
        inflater = LayoutInflater.from(context);
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        if (tasks == null) {
            return 0;
        } else {
            return tasks.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the TaskInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        TaskInfo task = tasks.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.hobby_item, null, false);
            holder.hobbyText = (TextView) convertView.findViewById(R.id.tv_hobby);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ck_hobby);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.hobbyText.setText(task.title);
        // The checkbox is set from the model on every bind rather than keeping state of its own.
        holder.checkBox.setChecked(task.isClick);
        // A fresh listener on each bind ties a recycled row to its current position.
        convertView.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    private class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            TaskInfo info = tasks.get(position);
            info.isClick = !info.isClick;
            // v is the whole row, so the checkbox is looked up inside it.
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.ck_hobby);
            checkBox.setChecked(info.isClick);
        }
    }

    private class ViewHolder {
        public TextView hobbyText;
        public CheckBox checkBox;
    }
}
