/*
 * Dispatches on msg.what. Connect requests open a network, Bluetooth or USB port. Print requests
 * build ESC/POS or vendor-framed bytes through the private helpers and push them out with
 * writeAll, which uses the first open port in the order Bluetooth, network, USB. Outcomes go to
 * PrinterThread.serviceHandler through result; connects go through connectResult, which also
 * clears PrinterThread.connected and posts MSG_STATUS. Requests 100112 to 100118 only write and
 * post nothing back, and unknown codes are ignored.
 */
package com.lvrenyang.myprinter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lvrenyang.bt.BtPortThread;
import com.lvrenyang.net.NetPortThread;
import com.lvrenyang.rwusb.PL2303Driver.TTYTermios;
import com.lvrenyang.rwusb.USBDriver.USBPort;
import com.lvrenyang.rwusb.UsbConnectionThread;
import com.lvrenyang.util.ByteUtils;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The worker on PrinterThread's looper: turns each request into ESC/POS bytes for the open port
 * (Bluetooth, network or USB) and answers through the service handler with what = request + 1 and
 * arg1 = 1 (done) or 0 (fail).
 */
final class WorkHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 100000:
			// connected is set before the open call and cleared in connectResult once it returns,
			// so it is true only while a connect runs. The open result becomes arg1 of the reply.
			PrinterThread.connected = true;
			connectResult(100001, NetPortThread.open((String) msg.obj, msg.arg1));
			break;
		case 100004:
			PrinterThread.connected = true;
			connectResult(100005, BtPortThread.open((String) msg.obj));
			break;
		case 100028:
			PrinterThread.connected = true;
			// The USB port and its line settings arrive as the parcelables parce1 and parce2.
			connectResult(100029, UsbConnectionThread.open((USBPort) data.getParcelable("parce1"),
					(TTYTermios) data.getParcelable("parce2")));
			break;
		case 100100:
		case 100304:
			// intpara1 is the offset and intpara2 the length within bytespara1. The reply is
			// 100101 or 100305.
			result(msg.what + 1, writeAll(data.getByteArray("bytespara1"), data.getInt("intpara1"), data.getInt("intpara2")));
			break;
		case 100104:
			// set key: 1F 1F 00 08 00 + the 8 key bytes
			result(100105, writeAll(frame(0x00, data.getByteArray("bytespara1"))));
			break;
		case 100106:
			result(100107, checkKey(data.getByteArray("bytespara1"), data.getByteArray("bytespara2")));
			break;
		case 100108:
			result(100109, writeAll(raster((Bitmap) data.getParcelable("parce1"), data.getInt("intpara1"), data.getInt("intpara2"))));
			// busy is cleared once the raster write returns, whether it succeeded or not.
			PrinterThread.busy = false;
			break;
		case 100110:
			result(100111, writeAll(text(data)));
			break;
		case 100112:
			writeAll(new byte[] { 0x1B, 'T', (byte) data.getInt("intpara1") });
			break;
		case 100114: {
			int h = data.getInt("intpara1");
			// The int is sent low byte first, so 600 becomes 0x58, 0x02.
			writeAll(new byte[] { 0x1B, 'W', 0, 0, 0, 0, 0x48, 0x02, (byte) h, (byte) (h >> 8) });
			break;
		}
		case 100116:
			writeAll(new byte[] { 0x12, '#', (byte) data.getInt("intpara1") });
			break;
		case 100118:
			writeAll(new byte[] { 0x1B, 0x40, 0x1B, 'L' });
			break;
		case 100120:
			result(100121, writeAll(barcode(data)));
			break;
		case 100122:
		case 100123:
			result(msg.what + 1, writeAll(qrcode(msg.what == 100123, data.getString("strpara1"), data.getInt("intpara1"), data.getInt("intpara2"))));
			break;
		case 100307: {
			byte[] bytes = data.getByteArray("bytespara1");
			// Writes intpara2 bytes from offset intpara1 in pieces of intpara3 and stops at the
			// first failed piece. Offset 0, length 1000 and chunk 256 give writes of 256, 256, 256
			// and 232.
			int end = data.getInt("intpara1") + data.getInt("intpara2"), chunk = data.getInt("intpara3");
			boolean ok = true;
			for (int i = data.getInt("intpara1"); i < end && ok; i += chunk)
				ok = writeAll(bytes, i, Math.min(chunk, end - i));
			result(100308, ok);
			break;
		}
		case 100309:
			result(100310, update(data.getByteArray("bytespara1")));
			break;
		case 100312:
			// to the printer's UART: 1F 1F 04 lenL lenH + data
			result(100313, writeAll(frame(0x04, data.getByteArray("bytespara1"))));
			break;
		default:
			break;
		}
	}

	private static void result(int what, boolean ok) {
		// arg1 is 1 for success and 0 for failure; arg2 is always 0.
		PrinterThread.serviceHandler.obtainMessage(what, ok ? 1 : 0, 0).sendToTarget();
	}

	private static void connectResult(int what, boolean ok) {
		// Runs after the open has returned, so the status posted next reflects the new port state:
		// arg1 is 100 if any port is connected, else 0.
		PrinterThread.connected = false;
		result(what, ok);
		PrinterThread.serviceHandler.obtainMessage(PrinterThread.MSG_STATUS, PrinterThread.isAnyConnected() ? 100 : 0, 0).sendToTarget();
	}

	private static boolean writeAll(byte[] buf) {
		return writeAll(buf, 0, buf.length);
	}

	private static boolean writeAll(byte[] buf, int offset, int length) {
		int n = 0;
		// Only the first open port is written. Success means the port reported writing exactly
		// length bytes. With no port open nothing is written and the result is false.
		if (BtPortThread.isOpened())
			n = BtPortThread.write(buf, offset, length);
		else if (NetPortThread.isOpened())
			n = NetPortThread.write(buf, offset, length);
		else if (UsbConnectionThread.isConnected())
			n = UsbConnectionThread.write(buf, offset, length);
		else
			return false;
		return n == length;
	}

	private static int read(byte[] buf, int length, int timeOut) {
		// With neither Bluetooth nor network open, the USB port is read without checking that it
		// is connected.
		if (BtPortThread.isOpened())
			return BtPortThread.read(buf, length, timeOut);
		if (NetPortThread.isOpened())
			return NetPortThread.read(buf, length, timeOut);
		return UsbConnectionThread.read(buf, length, timeOut);
	}

	/** Vendor frame 1F 1F cmd lenL lenH data. */
	private static byte[] frame(int cmd, byte[] payload) {
		// The length goes low byte first and is cut to 16 bits, so a 3-byte payload gives 1F 1F
		// cmd 03 00.
		return ByteUtils.concatBytes(new byte[][] {
				{ 0x1F, 0x1F, (byte) cmd, (byte) payload.length, (byte) (payload.length >> 8) }, payload });
	}

	/**
	 * Sends the challenge (1F 1F 02 08 00 + 8 random bytes); the printer answers with the first 8
	 * bytes of HMAC-SHA256 of the challenge under the key it holds, which must equal the same under
	 * the typed key.
	 */
	private static boolean checkKey(byte[] key, byte[] challenge) {
		try {
			// Stale bytes are dropped first, so they cannot be taken for the answer.
			BtPortThread.clearReadBuffer();
			NetPortThread.clearReadBuffer();
			UsbConnectionThread.clearReadBuffer();
			if (!writeAll(frame(0x02, challenge)))
				return false;
			byte[] answer = new byte[8];
			// Fewer than 8 bytes within the timeout, a failed write, or any exception, including
			// an unusable key, all give false.
			if (read(answer, 8, 3000) != 8)
				return false;
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));
			// Only the first 8 of the 32 digest bytes are compared.
			return Arrays.equals(answer, Arrays.copyOf(mac.doFinal(challenge), 8));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** GS v 0: the bitmap scaled to width dots, dark pixels printed. */
	private static byte[] raster(Bitmap bitmap, int width, int mode) {
		// Height keeps the aspect ratio with integer division, so 400x300 scaled to 384 dots gives
		// 288 rows.
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// Rows round up to whole bytes: 384 dots need 48 bytes and 385 need 49, with the spare
		// bits left at 0.
		int rowBytes = (width + 7) / 8;
		byte[] out = new byte[8 + rowBytes * height];
		// Width in bytes and height in rows each go low byte first.
		byte[] head = { 0x1D, 'v', '0', (byte) mode, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8) };
		System.arraycopy(head, 0, out, 0, 8);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int c = scaled.getPixel(x, y);
				// Weighted grey in 0..255 from 30% red, 59% green and 11% blue.
				int grey = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
				// A dot is printed only when the pixel is mostly opaque and darker than 128, so
				// transparent areas stay blank. Bit 7 of each byte is the leftmost dot, so x = 10
				// sets mask 0x20 in the row's second byte.
				if (Color.alpha(c) > 127 && grey < 128)
					out[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
			}
		}
		return out;
	}

	/** strpara1 in charset strpara2 at x = intpara1, scaled intpara2 x intpara3, font intpara4, ESC ! style intpara5. */
	private static byte[] text(Bundle data) {
		int x = data.getInt("intpara1");
		// Width factor intpara2 goes in the high nibble and height intpara3 in the low, each
		// masked to 0..7, so 1 and 2 give 0x12.
		int size = ((data.getInt("intpara2") & 7) << 4) | (data.getInt("intpara3") & 7);
		// The order is position, ESC ! style, GS ! size, ESC M font, then the text. No line feed
		// is appended after it.
		return ByteUtils.concatBytes(new byte[][] {
				{ 0x1B, '$', (byte) x, (byte) (x >> 8), 0x1B, '!', (byte) data.getInt("intpara5"),
						0x1D, '!', (byte) size, 0x1B, 'M', (byte) data.getInt("intpara4") },
				data.getString("strpara1").getBytes(Charset.forName(data.getString("strpara2"))) });
	}

	private static byte[] barcode(Bundle data) {
		int x = data.getInt("intpara1");
		// The data uses the platform default charset, and its length is sent in a single byte, so
		// only the low eight bits of the length reach the printer.
		byte[] code = data.getString("strpara1").getBytes();
		// The order is position from intpara1, GS w from intpara3, GS h from intpara4, GS f from
		// intpara5 and GS H from intpara6. Then comes GS k with type intpara2 and the length byte,
		// and a line feed ends it.
		return ByteUtils.concatBytes(new byte[][] {
				{ 0x1B, '$', (byte) x, (byte) (x >> 8), 0x1D, 'w', (byte) data.getInt("intpara3"),
						0x1D, 'h', (byte) data.getInt("intpara4"), 0x1D, 'f', (byte) data.getInt("intpara5"),
						0x1D, 'H', (byte) data.getInt("intpara6"), 0x1D, 'k', (byte) data.getInt("intpara2"), (byte) code.length },
				code, { 0x0A } });
	}

	/** Vendor GS k 0x61 v r nL nH data, or EPSON GS ( k (size, error level, store, print). */
	private static byte[] qrcode(boolean epson, String text, int size, int err) {
		byte[] code = text.getBytes();
		int n = code.length;
		// The vendor form sends size and err as given and the length low byte first.
		if (!epson)
			return ByteUtils.concatBytes(new byte[][] {
					{ 0x1D, 'k', 0x61, (byte) size, (byte) err, (byte) n, (byte) (n >> 8) }, code, { 0x0A } });
		// err 1..4 maps to 0x30..0x33. The store length counts the three bytes 0x31 0x50 0x30 as
		// well as the data, so "abc" gives 06 00.
		return ByteUtils.concatBytes(new byte[][] {
				{ 0x1D, '(', 'k', 3, 0, 0x31, 0x43, (byte) size },
				{ 0x1D, '(', 'k', 3, 0, 0x31, 0x45, (byte) (0x30 + err - 1) },
				{ 0x1D, '(', 'k', (byte) (n + 3), (byte) ((n + 3) >> 8), 0x31, 0x50, 0x30 }, code,
				{ 0x1D, '(', 'k', 3, 0, 0x31, 0x51, 0x30, 0x0A } });
	}

	/** The program file in 256-byte blocks (1F 1F 03 00 01 + block, the last one padded with FF), with progress. */
	private static boolean update(byte[] program) {
		// Rounds up: 1000 bytes give 4 blocks and 512 give 2, while an empty program gives none
		// and returns true.
		int blocks = (program.length + 255) / 256;
		for (int i = 0; i < blocks; i++) {
			byte[] block = new byte[256];
			// Filling the block with FF first pads the last block, and the copy takes at most the
			// bytes that are left.
			ByteUtils.fillWithFF(block);
			ByteUtils.copyBytes(program, i * 256, block, 0, Math.min(256, program.length - i * 256));
			if (!writeAll(frame(0x03, block)))
				return false;
			// Progress is posted after each block is written, with arg1 the blocks done and arg2
			// the total. A failed block returns before any further progress message.
			PrinterThread.serviceHandler.obtainMessage(100311, i + 1, blocks).sendToTarget();
		}
		return true;
	}
}
