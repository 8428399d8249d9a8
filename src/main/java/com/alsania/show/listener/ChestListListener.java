package com.alsania.show.listener;

/**
 * Callback for a chest list load, where error is true when the load failed.
 */
public interface ChestListListener {
    default void onGetChestList(boolean error) {
    }
}
