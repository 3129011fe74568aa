/*
 * Declares a printer link as implemented by BluetoothConnection: connect, raw and waiting
 * transfers, status, device name and close.
 */
package ObmeRio;

public interface PrinterConnection {

    int read(byte[] buffer);

    int write(byte[] data, int length);

    boolean close();

    boolean connect(String deviceIdentifier);

    int writeWaiting(byte[] data);

    int writeWaiting(byte[] data, int length);

    boolean isConnected();

    int readBytes(byte[] buffer, int length);

    String getDeviceName();
}
