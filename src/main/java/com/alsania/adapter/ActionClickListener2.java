/*
 * Click handler bound to one adapter row position: a click on any of four listed view ids calls
 * the adapter's openCardActivity with that position, and every other view id is ignored.
 */
package com.alsania.adapter;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
    final ChatMessageAdapter controller;
    private int position;

    public ActionClickListener2(ChatMessageAdapter chatmessageadapter, int i) {
        controller = chatmessageadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296872: 
            case 2131296865: 
            case 2131296881: 
            case 2131296864: 
                controller.openCardActivity(position);
                break;
            default:
                break;
        }
    }
}
