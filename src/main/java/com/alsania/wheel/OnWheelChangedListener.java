package com.alsania.wheel;

/** Told when the current item of a WheelView changes, with the old and new index. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
