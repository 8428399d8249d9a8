/*
 * Applies the picker's new index to the parallel arrays cIds, diamonds and moneyValues, updating
 * the chosen id, selectedDiamond and both text views.
 */
package com.alsania.ui;

import android.widget.NumberPicker;

class ConvertValueChangeListener implements NumberPicker.OnValueChangeListener {
    final ConvertActivity activity;

    ConvertValueChangeListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // newVal must be a valid index in all three arrays; for example, 2 reads entry 2 of each.
        // oldVal is not used.
        activity.cId = activity.cIds[newVal];
        activity.diamondText.setText("" + activity.diamonds[newVal]);
        activity.selectedDiamond = activity.diamonds[newVal];
        activity.moneyText.setText("" + activity.moneyValues[newVal]);
    }
}
