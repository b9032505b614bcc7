package com.multi.launcher;

import android.os.Parcel;
import android.os.Parcelable;

final class SlidingPanelSavedStateCreator
        implements android.os.Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new SlidingUpPanelLayout.SavedState(parcel, (byte) 0);
    }

    public final Object[] newArray(int i) {
        return new SlidingUpPanelLayout.SavedState[i];
    }
}
