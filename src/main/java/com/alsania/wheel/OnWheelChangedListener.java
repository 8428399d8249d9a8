package com.alsania.wheel;

/**
 * Told when the wheel's current item changes, with the old and the new item index.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
