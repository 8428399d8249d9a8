package com.alsania.view.room;

import android.view.View;

import com.alsania.show.bean.GiftBean;

import java.util.ArrayList;

/**
 * What the gift panel (GiftDialog, GiftManager) tells the screen that opened it. Each screen
 * hears only the events it needs, so every event does nothing unless overridden. The screens name
 * some events differently from the panel; those names hand on to each other: recharge (onOpen,
 * onRecharge), the balance shown (onMessageSent(int), onUserSelected, onBalanceChanged), the
 * balance that loads the gifts (onMoneyUpdated, onUserDeselected, onGiftsRefresh) and a sent
 * gift (onGiftSent(String, String, int), onMessageSent(String, String, int)).
 */
public interface RoomCallback {

    default void onOpen() {
        onRecharge();
    }

    default void onClose() {
    }

    default void onGiftListLoaded(ArrayList<GiftBean> gifts) {
    }

    /** A gift was picked in the panel: id, count, name, price, type, its view and picture URL. */
    default void onGiftSent(int giftId, int count, String giftName, String price, int giftType, View view, String url) {
    }

    /** A gift was sent: its tab, name and id. */
    default void onGiftSent(String categoryName, String giftName, int giftId) {
        onMessageSent(categoryName, giftName, giftId);
    }

    default void onGiftChosen(int position, int giftId, String giftName, String giftUrl, int giftSort, View view, String url) {
    }

    default void onUserSelected(long userId) {
        onBalanceChanged(userId);
    }

    default void onUserDeselected(long userId) {
        onGiftsRefresh(userId);
    }

    default void onMessageSent(String giftName, String giftImage, int giftId) {
    }

    /** The balance after a send. */
    default void onMessageSent(int money) {
        onUserSelected(money);
    }

    default void onMoneyUpdated(int money) {
        onUserDeselected(money);
    }

    default void onRecharge() {
    }

    default void onBalanceChanged(long balance) {
    }

    default void onGiftsRefresh(long balance) {
    }
}
