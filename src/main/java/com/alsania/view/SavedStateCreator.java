/*
 * Rebuilds MyViewPager.SavedState from a Parcel, passing the class loader through. It also
 * allocates typed SavedState arrays of the requested size, with every slot null, for Parcelable
 * unpacking.
 */
package com.alsania.view;

import android.os.Parcel;

final class SavedStateCreator implements androidx.core.os.ParcelableCompatCreatorCallbacks
{
  public Object createFromParcel(Parcel parcel, ClassLoader loader)
  {
    return newSavedState(parcel, loader);
  }

  public Object[] newArray(int size)
  {
    return newSavedStateArray(size);
  }

  public MyViewPager.SavedState newSavedState(Parcel parcel, ClassLoader loader)
  {
    return new MyViewPager.SavedState(parcel, loader);
  }

  public MyViewPager.SavedState[] newSavedStateArray(int size)
  {
    return new MyViewPager.SavedState[size];
  }
}
