/*
 * Parcelable.Creator that rebuilds SlidingUpPanelLayout.SavedState from a Parcel and allocates
 * SavedState arrays of the requested size.
 */
package com.multi.launcher;

import android.os.Parcel;
import android.os.Parcelable;

final class SlidingPanelSavedStateCreator
        implements android.os.Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new SlidingUpPanelLayout.SavedState(parcel);
    }

    public final Object[] newArray(int size) {
        return new SlidingUpPanelLayout.SavedState[size];
    }
}
