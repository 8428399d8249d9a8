/*
 * Opens the page that matches the tapped entry in FuncListFragment's funcs list, choosing it by
 * template and subtype.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.ImageTextItem;
import com.alsania.ui.GloryActivity;
import com.alsania.ui.PKActivity;
import com.alsania.ui.RedPersonActivity;

/**
 * 根据功能项的模板和子类型打开对应页面
 */
class FuncItemClickListener implements AdapterView.OnItemClickListener {
	final FuncListFragment owner;

	FuncItemClickListener(FuncListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		// Positions at or past funcs.size(), such as the loading footer row the fragment adds
		// after the items, are ignored.
		if (position < owner.funcs.size()) {
			Intent intent = new Intent();
            ImageTextItem function = (ImageTextItem) owner.funcs.get(position);
            // Template 4 takes precedence and opens RedPersonActivity with the title even when
            // subtype is 1. Otherwise subtype 1 opens PKActivity with no extras, and any other
            // item opens GloryActivity with title, type, subtype and template.
            if (function.getTemplate() == 4) {
                intent.setClass(owner.context, RedPersonActivity.class);
                intent.putExtra("title", function.getTitle());
            } else if (function.getSubtype() == 1) {
                intent.setClass(owner.context, PKActivity.class);
            } else {
                intent.setClass(owner.context, GloryActivity.class);
                intent.putExtra("title", function.getTitle());
                intent.putExtra("type", function.getType());
                intent.putExtra("subtype", function.getSubtype());
                intent.putExtra("template", function.getTemplate());
            }
			// The application context in the intent only names the target class; the activity is
			// started through the fragment.
			owner.startActivity(intent);
		}
	}
}
