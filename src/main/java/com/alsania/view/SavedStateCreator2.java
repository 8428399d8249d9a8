/*
 * Parcel creator for ShowPosterViewPager.SavedState through the compat callback interface.
 * createFromParcel builds a state from the parcel with the given class loader, and newArray
 * returns a typed array of the requested size with null entries.
 */
package com.alsania.view;

import android.os.Parcel;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator2
        implements ParcelableCompatCreatorCallbacks {
    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return createSavedState(parcel, loader);
    }

    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public ShowPosterViewPager.SavedState createSavedState(Parcel parcel,
                                                           ClassLoader loader) {
        return new ShowPosterViewPager.SavedState(parcel, loader);
    }

    public ShowPosterViewPager.SavedState[] newSavedStateArray(int size) {
        return new ShowPosterViewPager.SavedState[size];
    }
}
