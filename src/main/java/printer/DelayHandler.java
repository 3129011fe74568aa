/*
 * Holds one Bluetooth link for BluetoothPrinter and needs its calls in order: enableAdapter sets
 * adapter, connectDevice opens socket, completeConnection takes its streams, then write and read
 * use them and disconnect closes the socket. Each step depends on fields that the previous one
 * set.
 */
package printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * BluetoothPrinter's link: the adapter, its paired devices and one SPP (RFCOMM) socket to the
 * printer. Each call reports success as a boolean.
 */
final class DelayHandler {
	final BluetoothPrinter printer;
	private BluetoothAdapter adapter;
	private BluetoothSocket socket;
	private InputStream in;
	private OutputStream out;

	DelayHandler(BluetoothPrinter printer) {
		this.printer = printer;
	}

	boolean enableAdapter() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		// enable is requested only when the adapter is off; a device without Bluetooth gives
		// false.
		return adapter != null && (adapter.isEnabled() || adapter.enable());
	}

	Set getBondedDevices() {
		return adapter.getBondedDevices();
	}

	boolean connectDevice(String address) {
		try {
			// Discovery is cancelled before connecting because a running discovery slows a
			// Bluetooth connection.
			adapter.cancelDiscovery();
			socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(BluetoothPrinter.SERIAL_PORT_UUID);
			socket.connect();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	boolean completeConnection() {
		try {
			in = socket.getInputStream();
			out = socket.getOutputStream();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	boolean write(byte[] buffer, int length) {
		try {
			out.write(buffer, 0, length);
			// Flushed after each write so the printer gets the bytes at once.
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	boolean read(byte[] buffer) {
		try {
			// True only when at least one byte arrived; end of stream (-1) counts as failure.
			return in.read(buffer) > 0;
		} catch (IOException e) {
			return false;
		}
	}

	boolean disconnect() {
		try {
			socket.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
