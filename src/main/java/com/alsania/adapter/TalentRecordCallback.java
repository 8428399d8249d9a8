/*
 * Callback that TalentShowClickListener registers for the receive-side control: it writes the
 * clicked message's a field and swaps stateProgress and stateImage, using the adapter's shared
 * receiveAnimation and talentManager. Cancel and error both leave a at 2 with the idle image.
 * Finish starts receiveAnimation, calls talentManager.e() and sets 3.
 */
package com.alsania.adapter;

import com.alsania.utils.talent.show.RecordCallback;

/**
 * Receive-side counterpart of TalentPlayCallback, driving stateImage and stateLayout.
 */
class TalentRecordCallback implements RecordCallback {
    final TalentShowClickListener parent;

    TalentRecordCallback(TalentShowClickListener talentshowclicklistener) {
        parent = talentshowclicklistener;
    }

    @Override
    public void onCancel() {
        if (parent.controller.receiveAnimation != null)
            parent.controller.receiveAnimation.stop();
        parent.message.a = 2;
        parent.holder.stateImage.setImageResource(0x7f0200e1);
    }

    @Override
    public void onError(Exception exception) {
        parent.holder.stateProgress.setVisibility(8);
        parent.holder.stateImage.setVisibility(0);
        parent.holder.stateImage.setImageResource(0x7f0200e1);
        parent.message.a = 2;
        parent.holder.stateLayout.setEnabled(true);
    }

    @Override
    public void onFinish() {
        parent.holder.stateProgress.setVisibility(8);
        parent.holder.stateImage.setVisibility(0);
        parent.holder.stateImage.setImageDrawable(parent.controller.receiveAnimation);
        // A running animation is stopped first so that each finish starts it afresh.
        if (parent.controller.receiveAnimation.isRunning())
            parent.controller.receiveAnimation.stop();
        parent.controller.receiveAnimation.start();
        parent.controller.talentManager.e();
        parent.message.a = 3;
        parent.holder.stateLayout.setEnabled(true);
    }
}
