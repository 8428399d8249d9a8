/*
 * On any message, attaches the talent adapter to the list view, then fills it with the user's
 * talent list before default handling.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class TalentLeadHandler extends Handler {
    final TalentLead lead;

    TalentLeadHandler(TalentLead lead) {
        this.lead = lead;
    }

    @Override
    public void handleMessage(Message msg) {
        lead.listView.setAdapter(lead.talentAdapter);
        lead.talentAdapter.setData(lead.user.getTalentList());
        super.handleMessage(msg);
    }
}
