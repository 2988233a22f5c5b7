/*
 * Parcelable creator that rebuilds SlidingLayer.SavedState objects from a Parcel; the untyped
 * createFromParcel and newArray overrides delegate to the typed helpers below.
 */
package com.kuaishou.view.common;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator
    implements Parcelable.Creator
{

    SavedStateCreator()
    {
    }

    public SlidingLayer.SavedState createSavedState(Parcel parcel)
    {
        return new SlidingLayer.SavedState(parcel);
    }

    public SlidingLayer.SavedState[] createSavedStateArray(int size)
    {
        // The array comes back filled with nulls of the requested length.
        return new SlidingLayer.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return createSavedState(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createSavedStateArray(size);
    }
}
