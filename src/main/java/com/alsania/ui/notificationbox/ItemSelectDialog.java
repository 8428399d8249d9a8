/*
 * Full-width dialog pinned to the bottom of the screen that lists ClosedItem entries as tappable
 * rows and reports the tapped one to an ItemSelectListener. Rows are built in onCreate from the
 * list given to the constructor. Each row shows the item's title and subtitle and takes the next
 * of three button backgrounds in turn. Taps go through ItemSelectDialogClickListener, which reads
 * this dialog's listener field.
 */
package com.alsania.ui.notificationbox;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.model.ClosedItem;
import com.alsania.ui.R;

import java.util.List;

public class ItemSelectDialog extends Dialog {

    /**
     * Raw list whose elements must all be ClosedItem, since each is cast in onCreate; null gives
     * an empty dialog.
     */
    private List items;
    private LinearLayout itemContainer;
    /**
     * Package-private so the row click listener can read it; when it is null, taps do nothing.
     */
    ItemSelectListener listener;
    /**
     * Row backgrounds used in turn: blue, green, red, then repeating.
     */
    private int[] itemBackgrounds = {R.drawable.button_blue_selector, R.drawable.button_green_selector, R.drawable.button_red_selector};

    public ItemSelectDialog(Context context, List items, ItemSelectListener listener) {
        super(context, R.style.Translucent_NoTitle);
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_itemselect);
        // Tapping outside the dialog cancels it.
        setCanceledOnTouchOutside(true);

        // Full width, height of the content, anchored to the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        itemContainer = (LinearLayout) findViewById(R.id.dialog_itemselect_container);

        if (items != null) {
            ClosedItem item;
            View itemView;
            int index;
            for (int i = 0; i < items.size(); i++) {
                item = (ClosedItem) items.get(i);
                // Inflated against the container without attaching it, so addView below adds it
                // once with the container's layout params.
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_itemselect_item, itemContainer, false);
                itemView.setTag(i);
                // i % 3 picks the background; for example, the fourth row (i = 3) gets blue again.
                index = i % 3;
                itemView.setBackgroundResource(itemBackgrounds[index]);
                TextView txt_title = (TextView) itemView.findViewById(R.id.dialog_itemselect_item_title);
                TextView txt_subtitle = (TextView) itemView.findViewById(R.id.dialog_itemselect_item_subtitle);
                txt_title.setText(item.getTitle());
                txt_subtitle.setText(item.getSubtitle());
                itemView.setOnClickListener(new ItemSelectDialogClickListener(this,item));
                itemContainer.addView(itemView);
            }
        }

    }

}
