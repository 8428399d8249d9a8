/*
 * Applies a country picked from the area list: stores the adapter item as selectedCountry, shows
 * it as "+code   name" and closes the area dialog.
 */
package com.alsania.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.ContactItem2;

class PhoneRegCountryClickListener implements AdapterView.OnItemClickListener {
    final PhoneRegActivity activity;

    PhoneRegCountryClickListener(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedCountry = (ContactItem2) activity.areaAdapter.getItem(position);
        // For code 44 and name X the text reads "+44   X", with three spaces between the parts.
        activity.areaCodeText.setText("+" + activity.selectedCountry.getCountryCode() + "   " + activity.selectedCountry.getCountryName());
        activity.areaDialog.dismiss();
    }
}
