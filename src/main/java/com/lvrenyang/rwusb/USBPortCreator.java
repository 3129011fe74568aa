/*
 * Parcelable creator that rebuilds USBDriver.USBPort objects from a Parcel and allocates USBPort
 * arrays.
 */
package com.lvrenyang.rwusb;

import android.os.Parcel;
import android.os.Parcelable;

final class USBPortCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
	return new USBDriver.USBPort(parcel);
    }
    
    @Override
    public final Object[] newArray(int size)
    {
	return new USBDriver.USBPort[size];
    }
}
