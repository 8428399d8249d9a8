/*
 * Fills each gift-template row's single text view through BindingAdapter.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.View;

import com.alsania.show.bean.GiftTpls;
import com.alsania.ui.binding.TextBinding;

import java.util.List;

public class GiftTplAdapter extends BindingAdapter<GiftTpls, TextBinding> {
    public GiftTplAdapter(Context context, int layoutId, List<GiftTpls> items) {
        super(context, layoutId, items);
    }

    @Override
    public void bindView(TextBinding binding, GiftTpls item, View root, int index) {
        // A count of 0 or -1 shows the template's note instead. For example, count 10 shows "10",
        // and count -1 shows the note.
        binding.textView.setText(item.count == 0 || item.count == -1 ? item.note : String.valueOf(item.count));
        // The root tag keeps the template so click handlers can read it back from the row view.
        root.setTag(item);
    }
}
