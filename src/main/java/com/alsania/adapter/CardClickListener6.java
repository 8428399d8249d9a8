/*
 * Click listener made with one user id; on click it starts CardActivity from the owning
 * MessageListAdapter2's context and passes the id as the "id" extra.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.CardActivity;

/**
 * 
 * 点击头像 进入个人信息界面.
 *
 */
class CardClickListener6 implements View.OnClickListener {
	final MessageListAdapter2 adapter;
	
	private int userId;
	
	/**
	 * 点击进入个人信息界面
	 */
	public CardClickListener6(MessageListAdapter2 adapter, int userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context,
                CardActivity.class);
        intent.putExtra("id", userId);	
        adapter.context.startActivity(intent);
    }
}
