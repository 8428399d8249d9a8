/*
 * Callback that TalentShowClickListener registers for the send-side control. It writes the clicked
 * message's a field and the row holder's speaker views, and shares the adapter's sendAnimation and
 * talentManager with every row.
 */
package com.alsania.adapter;

import com.alsania.utils.talent.show.RecordCallback;

/**
 * Ends the send-side toggle: onFinish shows sendAnimation in speakerIcon and sets state 3,
 * onCancel sets state 2, and errors hide the loading bar, show the idle icon and set state 2.
 */
class TalentPlayCallback implements RecordCallback {
    final TalentShowClickListener parent;

    TalentPlayCallback(TalentShowClickListener talentshowclicklistener) {
        parent = talentshowclicklistener;
    }

    @Override
    public void onCancel() {
        // The null check guards only stop; cancel leaves loadingBar and sendLayout as they were.
        if (parent.controller.sendAnimation != null)
            parent.controller.sendAnimation.stop();
        parent.message.a = 2;
        parent.holder.speakerIcon.setImageResource(0x7f0200d0);
    }

    @Override
    public void onError(Exception exception) {
        parent.holder.loadingBar.setVisibility(8);
        parent.holder.speakerIcon.setVisibility(0);
        parent.holder.speakerIcon.setImageResource(0x7f0200d0);
        parent.message.a = 2;
        // Re-enables sendLayout so the control accepts taps again.
        parent.holder.sendLayout.setEnabled(true);
    }

    @Override
    public void onFinish() {
        parent.holder.loadingBar.setVisibility(8);
        parent.holder.speakerIcon.setVisibility(0);
        parent.holder.speakerIcon.setImageDrawable(parent.controller.sendAnimation);
        // A running animation is stopped before start so that each finish begins it again.
        if (parent.controller.sendAnimation.isRunning())
            parent.controller.sendAnimation.stop();
        parent.controller.sendAnimation.start();
        parent.controller.talentManager.e();
        parent.message.a = 3;
        parent.holder.sendLayout.setEnabled(true);
    }
}
