/*
 * Opens TeamPersonActivity for one team when its row is clicked, passing the team's jid and name
 * as extras from the adapter's context.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.show.model.ArmyInfo;
import com.alsania.ui.TeamPersonActivity;

class TeamPersonClickListener implements View.OnClickListener {
    final TeamListAdapter owner;
    final ArmyInfo member;

    TeamPersonClickListener(TeamListAdapter owner, ArmyInfo info) {
        this.owner = owner;
        this.member = info;
    }

    @Override
    public void onClick(View view) {
        // Uses the adapter's package-private context field to build the intent and start the
        // activity.
        Intent intent = new Intent(owner.context, TeamPersonActivity.class);
        intent.putExtra("jid", member.getJid());
        intent.putExtra("name", member.getName());
        owner.context.startActivity(intent);
    }
}
