/*
 * Wraps one GiftSqureModel fixed at construction and exposed through a getter, with no setter to
 * replace it.
 */
package com.alsania.domain.eventbus;

import com.alsania.show.bean.GiftSqureModel;

public class SqureGiftEvent {
    private GiftSqureModel giftSqureModel;

    public SqureGiftEvent(GiftSqureModel giftSqureModel) {
        this.giftSqureModel = giftSqureModel;
    }

    public GiftSqureModel getGiftSqureModel() {
        return giftSqureModel;
    }
}
