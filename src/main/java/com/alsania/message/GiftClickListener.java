/*
 * Declares one callback that passes a clicked view together with the sender, gift and animation
 * details, so a single call gives the click handler every value it needs.
 */
package com.alsania.message;

import android.view.View;

import com.alsania.show.bean.GiftBean;

/**
 * Callback interface for gift click events.
 */
public interface GiftClickListener {

    void onGiftClick(View view,
                     String avatarUrl,
                     String nickname,
                     int userId,
                     String giftInfo,
                     int type,
                     int giftId,
                     String liveId,
                     String extra,
                     boolean animatorIn,
                     boolean animatorOut,
                     int animatorReplace,
                     String giftName,
                     GiftBean giftBean);
}
