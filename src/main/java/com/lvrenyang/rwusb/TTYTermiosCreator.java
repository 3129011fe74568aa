/*
 * Parcelable creator that rebuilds PL2303Driver.TTYTermios objects through their Parcel
 * constructor and allocates arrays of that type.
 */
package com.lvrenyang.rwusb;

import android.os.Parcel;
import android.os.Parcelable;

final class TTYTermiosCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
	return new PL2303Driver.TTYTermios(parcel);
    }
    
    @Override
    public final Object[] newArray(int size)
    {
	return new PL2303Driver.TTYTermios[size];
    }
}
