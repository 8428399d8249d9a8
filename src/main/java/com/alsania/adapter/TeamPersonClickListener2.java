/*
 * Click listener that ArmyMemberAdapter makes for each row with one UserBrief; on click it starts
 * TeamPersonActivity from the adapter's context and passes the member's jid as the "jid" extra.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.show.model.UserBrief;
import com.alsania.ui.TeamPersonActivity;

/**
 * 军团成员列表点击监听事件
 * 
 */
class TeamPersonClickListener2 implements View.OnClickListener {
	final ArmyMemberAdapter adapter;

	final UserBrief member;

	TeamPersonClickListener2(ArmyMemberAdapter adapter, UserBrief member) {
		this.adapter = adapter;
		this.member = member;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, TeamPersonActivity.class);
		intent.putExtra("jid", member.getJid());
		adapter.context.startActivity(intent);
	}

}
