package com.lvrenyang.rwusb;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Driver for the Prolific PL2303 USB-serial bridge in front of the printer: chip set-up and the
 * line settings (8 data bits, 9600 baud), through control transfers on the opened port.
 */
public class PL2303Driver extends USBDriver {

	public static UsbIdPair[] supportedIds = { new UsbIdPair() };

	static final int BAUDRATE = 9600;

	/** Line settings of the serial side. */
	public static class TTYTermios implements Parcelable {
		FlowControl flowControl;
		Parity parity;
		StopBits stopBits;

		public TTYTermios(FlowControl flowControl, Parity parity, StopBits stopBits) {
			this.flowControl = flowControl;
			this.parity = parity;
			this.stopBits = stopBits;
		}

		public TTYTermios(Parcel in) {
			flowControl = FlowControl.values()[in.readInt()];
			parity = Parity.values()[in.readInt()];
			stopBits = StopBits.values()[in.readInt()];
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(flowControl.ordinal());
			dest.writeInt(parity.ordinal());
			dest.writeInt(stopBits.ordinal());
		}

		public final static Parcelable.Creator CREATOR = new TTYTermiosCreator();
	}

	private static int vendorWrite(USBPort port, int value, int index) {
		return controlTransfer(port, 0x40, 0x01, value, index, null, 0);
	}

	/** The chip's start-up writes; 0 when all of them pass. */
	int initialize(USBPort port) {
		if (vendorWrite(port, 0, 1) < 0 || vendorWrite(port, 1, 0) < 0 || vendorWrite(port, 2, 0x44) < 0)
			return -1;
		return 0;
	}

	/** Sets line coding, DTR/RTS and flow control; 0 when all of them pass. */
	int setTermios(USBPort port, TTYTermios termios) {
		// CDC parity codes: none 0, odd 1, even 2, mark 3, space 4
		int[] parityCodes = { 0, 1, 2, 4, 3 };
		byte[] lineCoding = { (byte) (BAUDRATE & 0xff), (byte) ((BAUDRATE >> 8) & 0xff),
				(byte) ((BAUDRATE >> 16) & 0xff), (byte) ((BAUDRATE >> 24) & 0xff),
				(byte) termios.stopBits.ordinal(), (byte) parityCodes[termios.parity.ordinal()], 8 };
		if (controlTransfer(port, 0x21, 0x20, 0, 0, lineCoding, lineCoding.length) < 0)
			return -1;
		// DTR and RTS on
		if (controlTransfer(port, 0x21, 0x22, 3, 0, null, 0) < 0)
			return -1;
		if (vendorWrite(port, 0, 0) < 0)
			return -1;
		return 0;
	}
}
