package stubs.mirivo;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowBluetoothDevice;

import stubs.printer.FakePrinter;

/**
 * Stand-in for the Mirivo printer with its magnetic card reader (EMSR) and RFID reader, a device
 * that can't be had here. It is played over Robolectric's Bluetooth socket pipes and speaks the
 * protocol mode that com.mirivo.protocol2 implements: requests [channel, command, length (2),
 * data] with command 0 off, 1 on, 2 data, 3 poll, and replies [channel | 0x80, status, length (2),
 * data]; header-only packets without 0x80 carry event flags in their length. Channel 1 is the
 * printer (a {@link FakePrinter} behind it, its status byte {@link #printerStatus}), channel 2 the
 * card reader's commands (com.mirivo.protocol packets), channel 3 the card data, one packet a
 * swipe, and channel 4 the RFID reader (com.mirivo.rfid.protocol packets, with tag notifications).
 * The card reader encrypts with a key of its own that the app does not hold.
 */
public class FakeMirivoDevice {

	/** The printer on channel 1. */
	public final FakePrinter printer = new FakePrinter();
	/** The status byte of the printer's replies: 0x20 power on, 0x10 busy. */
	public volatile int printerStatus = 0x20;
	/** The sizes of the data packets that reached the printer. */
	public final List<Integer> printerPackets = Collections.synchronizedList(new ArrayList<Integer>());
	/** What the readers were told: "emsr:reset", "emsr:mode:2", "rfid:configure", "rfid:start", "rfid:stop", "rfid:poll". */
	public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

	private final List<LinkedList<byte[]>> pending = new ArrayList<LinkedList<byte[]>>();
	private final ByteArrayOutputStream events = new ByteArrayOutputStream();
	private final LinkedList<byte[]> notifications = new LinkedList<byte[]>();
	private final ByteArrayOutputStream emsrInput = new ByteArrayOutputStream();
	private final ByteArrayOutputStream rfidInput = new ByteArrayOutputStream();
	private final byte[] cardKey = new byte[24];
	private final PipedOutputStream toPrinter = new PipedOutputStream();
	private OutputStream toApp;
	private long lastRfidReply;
	private int mode;
	private int cards;
	private boolean inventory;
	private byte[] tag;

	/** A paired device of that name and address, Bluetooth on; the app's SPP socket to it is served. */
	public static FakeMirivoDevice pairedOverBluetooth(String name, String address) throws IOException {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
		bonded.add(device);
		shadowOf(adapter).setBondedDevices(bonded);
		shadowOf(adapter).setEnabled(true);
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(FakePrinter.SPP);
		FakeMirivoDevice fake = new FakeMirivoDevice();
		fake.serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
		return fake;
	}

	private void serve(final InputStream in, OutputStream out) throws IOException {
		toApp = out;
		new SecureRandom().nextBytes(cardKey);
		for (int i = 0; i <= 4; i++) pending.add(new LinkedList<byte[]>());
		printer.serve(new PipedInputStream(toPrinter, 65536), new OutputStream() {
			@Override public void write(int b) { write(new byte[] { (byte) b }, 0, 1); }
			@Override public void write(byte[] b, int off, int len) {
				synchronized (FakeMirivoDevice.this) {
					pending.get(1).add(Arrays.copyOfRange(b, off, off + len));
				}
			}
		});
		Thread t = new Thread(() -> {
			try {
				while (true) {
					byte[] header = read(in, 4);
					byte[] data = read(in, ((header[2] & 0xFF) << 8) | (header[3] & 0xFF));
					answer(header[0] & 0xFF, header[1] & 0xFF, data);
				}
			} catch (IOException ended) {
			}
		}, "fake-mirivo");
		t.setDaemon(true);
		t.start();
	}

	/** n bytes; a pipe whose writing thread has ended is read again, as a later thread may write. */
	private static byte[] read(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		for (int i = 0; i < n; ) {
			try {
				int r = in.read(b, i, n - i);
				if (r < 0) throw new IOException("closed");
				i += r;
			} catch (IOException e) {
				String m = String.valueOf(e.getMessage());
				if (!m.contains("Write end dead") && !m.contains("Pipe broken")) throw e;
				try {
					Thread.sleep(20);
				} catch (InterruptedException stop) {
					throw e;
				}
			}
		}
		return b;
	}

	private synchronized void answer(int channel, int command, byte[] data) throws IOException {
		int status = channel == 1 ? printerStatus : 0;
		byte[] reply = new byte[0];
		if (command == 2 && channel == 1) {
			printerPackets.add(data.length);
			toPrinter.write(data);
			toPrinter.flush();
		} else if (command == 2 && channel == 2) {
			emsrInput.write(data);
			emsr();
		} else if (command == 2 && channel == 4) {
			rfidInput.write(data);
			rfid();
		} else if (command == 3 && channel < pending.size()) {
			LinkedList<byte[]> queue = pending.get(channel);
			if (channel == 4 && queue.isEmpty() && !notifications.isEmpty()
					&& System.currentTimeMillis() - lastRfidReply > 50) {
				queue.add(notifications.removeFirst());
			}
			if (!queue.isEmpty()) reply = queue.removeFirst();
			if (channel == 4 && reply.length > 0) lastRfidReply = System.currentTimeMillis();
		}
		events.write(new byte[] { (byte) (channel | 0x80), (byte) status, (byte) (reply.length >> 8), (byte) reply.length });
		events.write(reply);
		toApp.write(events.toByteArray());
		toApp.flush();
		events.reset();
		notifyAll();
	}

	/** Card reader packets [type, 0, length (2), command, parameters]; replies [type, status, length (2), data]. */
	private void emsr() {
		byte[] in = emsrInput.toByteArray();
		int length;
		while (in.length >= 4 && in.length >= 4 + (length = ((in[2] & 0xFF) << 8) | (in[3] & 0xFF))) {
			int type = in[0] & 0xFF;
			int command = length > 0 ? in[4] & 0xFF : -1;
			int param = length > 1 ? in[5] & 0xFF : -1;
			byte[] reply = null;
			if (type == 1 && command == 1) {
				reply = Arrays.copyOf("FAKE EMSR".getBytes(), 20);
				reply[18] = 1;
				reply[19] = 4;
			} else if (type == 2 && command == 12) {
				reply = new byte[] { 0x12, 0x34, 0x56, 0x78 };
			} else if (type == 0x51 && command == 0x28) {
				reply = new byte[] { 1, 0, 0, 0, (byte) (cards >> 8), (byte) cards };
			} else if (type == 0x51 && command == 0x22 && param == 0x87) {
				reply = new byte[] { (byte) 0x87, (byte) mode };
			} else if (type == 0x51 && command == 0x01) {
				mode = 0;
				commands.add("emsr:reset");
				reply = new byte[0];
			} else if (type == 0x51 && command == 0x31) {
				mode = param;
				commands.add("emsr:mode:" + param);
				reply = new byte[0];
			}
			byte[] r = reply == null ? new byte[0] : reply;
			byte[] packet = new byte[4 + r.length];
			packet[0] = (byte) type;
			packet[1] = (byte) (reply == null ? 1 : 0);
			packet[2] = (byte) (r.length >> 8);
			packet[3] = (byte) r.length;
			System.arraycopy(r, 0, packet, 4, r.length);
			pending.get(2).add(packet);
			in = Arrays.copyOfRange(in, 4 + length, in.length);
		}
		emsrInput.reset();
		emsrInput.write(in, 0, in.length);
	}

	/** RFID packets [type, command, length (2), data]; replies [type, status, length (2), data]. */
	private void rfid() {
		byte[] in = rfidInput.toByteArray();
		int length;
		while (in.length >= 4 && in.length >= 4 + (length = ((in[2] & 0xFF) << 8) | (in[3] & 0xFF))) {
			int type = in[0] & 0xFF;
			int command = in[1] & 0xFF;
			byte[] reply = new byte[0];
			int status = 0;
			if (type == 0 && command == 0x10) {
				commands.add("rfid:configure");
			} else if (type == 0 && command == 1) {
				commands.add("rfid:start");
				inventory = true;
				if (tag != null) notifyTag();
			} else if (type == 0 && command == 3) {
				commands.add("rfid:stop");
				inventory = false;
			} else if (type == 4 && command == 2 && tag != null) {
				commands.add("rfid:poll");
				reply = new byte[11];
				System.arraycopy(tag, 0, reply, 3, 8);
			} else {
				status = 1;
			}
			byte[] packet = new byte[4 + reply.length];
			packet[0] = (byte) type;
			packet[1] = (byte) status;
			packet[3] = (byte) reply.length;
			System.arraycopy(reply, 0, packet, 4, reply.length);
			pending.get(4).add(packet);
			in = Arrays.copyOfRange(in, 4 + length, in.length);
		}
		rfidInput.reset();
		rfidInput.write(in, 0, in.length);
	}

	private void notifyTag() {
		byte[] packet = new byte[14];
		packet[0] = (byte) 0x80;
		packet[1] = 4;
		packet[3] = 10;
		System.arraycopy(tag, 0, packet, 6, 8);
		notifications.add(packet);
	}

	/** An ISO 15693 tag (type 4) with this 8-byte id comes into the field, or leaves it with null. */
	public synchronized void tag(byte[] id) {
		tag = id;
		if (id != null && inventory) notifyTag();
	}

	/** Header-only event packets with these flags go before the next reply. */
	public synchronized void event(int flags) {
		events.write(new byte[] { 0, 0, (byte) (flags >> 8), (byte) flags }, 0, 4);
	}

	/**
	 * A card is swiped: in mode 2 the reader sends [type, 0, secret size, 0, header size], the masked
	 * secret, the header in clear, then the secret encrypted (3DES, its own key), its SHA-1, 20
	 * empty digest bytes and the 10-byte key serial number.
	 */
	public synchronized void swipe(int type, String header, String secret) throws Exception {
		if (mode != 2) return;
		cards++;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) type, 0, (byte) secret.length(), 0, (byte) header.length() });
		for (int i = 0; i < secret.length(); i++) out.write('*');
		out.write(header.getBytes());
		if (secret.length() > 0) {
			Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cardKey, "DESede"), new IvParameterSpec(new byte[8]));
			out.write(cipher.doFinal(Arrays.copyOf(secret.getBytes(), (secret.length() + 7) & ~7)));
			out.write(MessageDigest.getInstance("SHA-1").digest(secret.getBytes()));
			out.write(new byte[20]);
			out.write(new byte[] { (byte) 0xFF, (byte) 0xFF, 0, 0, 0, 1, 0, 0, 0, (byte) cards });
		}
		pending.get(3).add(out.toByteArray());
	}

	/** The device goes away: the app's input ends. */
	public void disconnect() throws IOException {
		toApp.close();
	}

	/** Waits up to ten seconds for the readers to have been told this. */
	public boolean awaitCommand(String command) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		synchronized (this) {
			while (!commands.contains(command) && System.currentTimeMillis() < end) wait(50);
		}
		return commands.contains(command);
	}

	/** Waits for the app's next packet, 50 ms at most. */
	public synchronized void awaitPacket() throws InterruptedException {
		wait(50);
	}
}
