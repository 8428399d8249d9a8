/*
 * Caches one task row's icon and its title, time and status texts for TaskListAdapter.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TaskViewHolder {  
    final TaskListAdapter owner;

    ImageView icon;
    TextView titleText,timeText,statusText;
  
    
    TaskViewHolder(final TaskListAdapter adapter) {
        this.owner = adapter;
    }

}
