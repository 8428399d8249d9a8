package com.alsania.view;

import android.os.Parcel;

/**
 * Parcel creator for MyViewPager.SavedState. The class loader goes straight to the SavedState
 * constructor.
 */
final class SavedStateCreator implements android.support.v4.b.c
{
  public Object a(Parcel parcel, ClassLoader loader)
  {
    return newSavedState(parcel, loader);
  }

  public Object[] a(int size)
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
