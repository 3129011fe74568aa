package printer;

import android.bluetooth.BluetoothDevice;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public final class BluetoothPrinter {
    /**
     * Serial Port Profile UUID, used for RFCOMM serial links.
     */
    static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private CommandBuilder      commandBuilder;
    private int                 errorCode = 0;
    private DelayHandler        connector;
    /**
     * Lifecycle: 0 goes through connect to 1, scanDevices to 2, and connectFromList to 3.
     * disconnect returns 3 to 1. A call in the wrong state sets errorCode to 5 and fails.
     */
    int                         state = 0;

    /**
     * connect
     * @return connect status
     */
    public final boolean connect()
    {
        boolean bResult = false;

        // connect works only from state 0. disconnect returns to 1, not 0, so connect cannot be
        // called again.
        if (state != 0) {
            errorCode = 5;
        } else {
            connector = new DelayHandler(this);
            commandBuilder = new CommandBuilder(this);
            bResult = connector.enableAdapter();

            if (bResult)
            {
                state = 1; // Next would be scanDevices
                try {
                    // Pause after enabling the adapter. An interrupt is only printed, and connect
                    // still returns true.
                    Thread.sleep(1500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return bResult;
    }

	public final boolean sendText(String text) throws UnsupportedEncodingException {
		if (state == 3) {
			// Text is sent as GB2312 bytes. This throws if that charset is unsupported.
			byte[] b = text.getBytes("gb2312");
			if (connector.write(b, b.length)) {
				return true;
			}
		} else {
			errorCode = 5;
		}
		return false;
	}

    /**
     * Connect to a bluetooth device chosen from the scannerDevices list
     * @param scannerDevices a list comprised of <device name, device MAC address> pairs
     * @param index which pair to connect 
     * @return whether the device was connected
     */
	public final boolean connectFromList(ArrayList scannerDevices, int index) {
		String deviceAddress = null;
		if (state == 2) {
			// The list is flat: name, address, name, address. index must point at a name, so index
			// 2 reads element 3, the second device's address.
			deviceAddress = (String) scannerDevices.get(index + 1);
			
			"ConnectDevice --> ConnectDevice ".concat(String.valueOf(deviceAddress));
			
			if (connector.connectDevice(deviceAddress)) {
                boolean bResult = connector.completeConnection();
                if (bResult) {
                    state = 3; // Next would be sendBytes
                    return bResult;
                }
			}
		} else {
			errorCode = 5;
		}
		return false;
	}

    /**
     * @param buffer buffer to be sent
     * @param nLen byte count
     * @return whether the bytes were sent
     */
	public final boolean sendBytes(byte[] buffer, int nLen) {
        if (state == 3) {
            if (connector.write(buffer, nLen)) {
                return true;
            }
        } else {
            errorCode = 5;
        }
		return false;
	}

    /**
     *  Scan paired devices, "MPT-II" or "MPT-III" is considered as the target device
     * @return device available. null if state doesn't match or no device is paired
     */
	public final ArrayList scanDevices() {
		ArrayList scannerDevices = null;
        if (state == 1) {
            Set pairedDevices = connector.getBondedDevices();
            // With no bonded devices this returns null and state stays 1, so the scan can be
            // retried.
            if (pairedDevices.size() > 0) {
                for (Iterator iterator = pairedDevices.iterator(); iterator.hasNext(); ) {
                    if (scannerDevices == null) {
                        scannerDevices = new ArrayList();
                    }
                    BluetoothDevice device_ = (BluetoothDevice) iterator.next();
                    if ("MPT-II".equals(device_.getName())) {
                        scannerDevices.add(device_.getName());
                        scannerDevices.add(device_.getAddress());
                    } else if ("MPT-III".equals(device_.getName())) {
                        scannerDevices.add(device_.getName());
                        scannerDevices.add(device_.getAddress());
                    }
                }
            } else {
                return scannerDevices;
            } // end of if-else
            // Reached even when no device matched. The list is then empty rather than null, and
            // state still moves to 2.
            state = 2;
        } else {
            errorCode = 5;
        }//end of if-else
		return scannerDevices;
	}

    /**
     *  Disconnect from the bluetooth device
     * @return disconnect status
     */
    public final boolean disconnect() {
        boolean bResult = false;
        if (state == 3) {
            bResult = connector.disconnect();
            if (bResult) {
                // scanDevices must run again before connecting to a device.
                state = 1; // Next would be connectDevice
            }
        } else {
            errorCode = 5;
        }
        return bResult;
    }

    /**
     * Reset the printer
     * @return reset status
     */
	public final boolean reset() {

        if (3 == state) {
            byte[] aLen = new byte[1];
            byte[] buffer = CommandBuilder.buildCommand(0, 0, aLen);
            // Only the first aLen[0] bytes of the 20-byte buffer form the command.
            if (connector.write(buffer, aLen[0])) {
                return true;
            }
        } else {
            errorCode = 5;
        }
		return false;
	}

	public final boolean feedPaper() {

        if (3 == state) {
            byte[] aLen = new byte[1];
            // Parameter 1 feeds by one unit.
            byte[] buffer = CommandBuilder.buildCommand(1, 1, aLen);
            if (connector.write(buffer, aLen[0])) {
                return true;
            }
        } else {
            errorCode = 5;
        }
		return false;
	}

    /**
     *  Set the printer emphasized
     * @return whether the command was sent
     */
    public final boolean setEmphasized() {

        if (3 == state) {
            byte[] aLen = new byte[1];
            byte[] bArr = new byte[] {0};
            // Only the value 8 is set, so every other bit of the print mode sent by command 13 is
            // cleared.
            bArr[0] |= 8;
            byte[] buffer = CommandBuilder.buildCommand(13, bArr[0], aLen);
            if (connector.write(buffer, aLen[0])) {
                return true;
            }
        } else {
            errorCode = 5;
        }
        return false;
    }


	public final int getPaperStatus() {
		int i = 5;
		byte[] abyte = new byte[1];

		if (3 == state) {
			byte[] printerStatus = new byte[1];
			byte[] buffer = CommandBuilder.buildCommand(9, 0, printerStatus);
			if (connector.write(buffer, printerStatus[0])
					&& connector.read(abyte)) {

					// Reply 0 maps to 0 and reply 1 to 3. Any other byte, a failed write or read,
					// or the wrong state gives 5.
					switch (abyte[0]) {
						case 0:
							i = 0;
							break;
						case 1:
							i = 3;
							break;
						default:
							i = 5;
							break;
					}
			}
		} else {
			errorCode = 5;
		}
		 return i;
	}
}
