/*
 * Drives a printer over a Bluetooth, USB or socket transport chosen by a type string. It turns
 * calls into command bytes and hands them to that connection's writeWaiting, where -1 marks a
 * failed write. Short commands come from CommandBuilder and longer ones are assembled inline, with
 * text encoded in the public charset field. The constructor replaces static state shared by every
 * instance, and connect fixes whether bitmaps go out in 24-row or 8-row bands. Model-dependent
 * choices go through the shared PrinterModelRegistry, keyed by the device name the connection
 * reports; these cover the status query, the verification path and the paper and cover checks.
 */
package ObmeRio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public final class Printer implements Serializable {
	/**
	 * These are static, so each new Printer overwrites the context, address and registry seen by
	 * every other instance. checkDevice and getStatus later overwrite deviceAddress with the
	 * reported model name.
	 */
	private static Context context = null;
	private static String deviceAddress = null;
	private static String extraInfo = "";
	private static String errorInfo = "";
	private static PrinterModelRegistry printerState = null;
	/**
	 * Stays null when the type is not exactly "Bluetooth", "USB" or "WiFi"; connect then returns
	 * false.
	 */
	private PrinterConnection connection = null;
	/**
	 * Used by printText and both verify paths; printBarcode encodes with the platform default
	 * charset instead.
	 */
	public String charset = "gb2312";
	/**
	 * Set by connect from the registry. True switches bitmaps to 24-row bands with mode byte 33;
	 * false gives 8-row bands with mode byte 1.
	 */
	private boolean doubleDensity = false;

	public Handler handler = new Handler();
	public int status = 0;
	private CommandBuilder commandBuilder = new CommandBuilder();
	public StatusPollThread statusThread;

	public Printer(Context con, String type, String address) {
		context = con;
		deviceAddress = address;
		printerState = new PrinterModelRegistry();

		if (type.equals("Bluetooth")) {
			connection = new BluetoothConnection(context, deviceAddress,
					printerState);
		} else if (type.equals("USB")) {
			connection = new UsbPrinterTransport(context, deviceAddress,
					printerState);
		} else if (type.equals("WiFi")) {
			connection = new SocketPrinterTransport(context, deviceAddress,
					printerState);
		}
	}

	/**
	 * Sends a fixed series of setup commands, then the message encoded in charset, then a single 0
	 * byte. Any write that returns -1 stops with false, and any exception, such as an unknown
	 * charset name, also gives false.
	 */
	private boolean verifyMpt(String msg) {
		boolean success = false;
		byte[] arrayOfByte = new byte[9];
		int count = 0;
		try {
			arrayOfByte[0] = (byte) 0x1B;
			arrayOfByte[1] = 97;
			arrayOfByte[2] = 0;
			count = connection.writeWaiting(arrayOfByte, 3);
			if (count == -1)
				return false;

			arrayOfByte[0] = (byte) 0x1D;
			arrayOfByte[1] = 76;
			arrayOfByte[2] = 40;
			arrayOfByte[3] = 0;
			count = connection.writeWaiting(arrayOfByte, 4);
			if (count == -1)
				return false;

			// the MPT58 model skips the QR model selection
			if (!getPrinterModel().equals("MPT58")) {
				arrayOfByte[0] = (byte) 0x1D;
				arrayOfByte[1] = 40;
				arrayOfByte[2] = 107;
				arrayOfByte[3] = 4;
				arrayOfByte[4] = 0;
				arrayOfByte[5] = 49;
				arrayOfByte[6] = 65;
				arrayOfByte[7] = 49;
				arrayOfByte[8] = 0;
				count = connection.writeWaiting(arrayOfByte, 9);
				if (count == -1)
					return false;
			}

			arrayOfByte[0] = (byte) 0x1D;
			arrayOfByte[1] = 40;
			arrayOfByte[2] = 107;
			arrayOfByte[3] = 3;
			arrayOfByte[4] = 0;
			arrayOfByte[5] = 49;
			arrayOfByte[6] = 67;
			arrayOfByte[7] = 8;
			count = connection.writeWaiting(arrayOfByte, 8);
			if (count == -1)
				return false;

			arrayOfByte[0] = (byte) 0x1D;
			arrayOfByte[1] = 40;
			arrayOfByte[2] = 107;
			arrayOfByte[3] = 3;
			arrayOfByte[4] = 0;
			arrayOfByte[5] = 49;
			arrayOfByte[6] = 69;
			arrayOfByte[7] = 48;
			count = connection.writeWaiting(arrayOfByte, 8);
			if (count == -1)
				return false;

			arrayOfByte[0] = (byte) 0x1D;
			arrayOfByte[1] = 'k';
			arrayOfByte[2] = 32;
			arrayOfByte[3] = 1;
			arrayOfByte[4] = 1;
			count = connection.writeWaiting(arrayOfByte, 5);
			if (count == -1)
				return false;

			byte[] arrayOfByte2 = msg.getBytes(charset);
			count = connection.writeWaiting(arrayOfByte2, arrayOfByte2.length);
			if (count == -1)
				return false;

			arrayOfByte[0] = 0;
			count = connection.writeWaiting(arrayOfByte, 1);
			if (count == -1)
				return false;
			success = true;
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	/**
	 * Uses the same setup as verifyMpt but never skips a step by model. The message follows a
	 * header that states its length, and a closing command comes after it instead of a 0 byte.
	 */
	private boolean verifyTp(String msg) {
		boolean success = false;
		byte[] arrayOfByte = new byte[9];
		int count = 0;
		try {
			arrayOfByte[0] = (byte) 0x1B;
			arrayOfByte[1] = 97;
			arrayOfByte[2] = 0;
			count = connection.writeWaiting(arrayOfByte, 3);
			if (count == -1)
				return false;

			arrayOfByte[0] = (byte) 0x1D;
			arrayOfByte[1] = 76;
			arrayOfByte[2] = 40;
			arrayOfByte[3] = 0;
			count = connection.writeWaiting(arrayOfByte, 4);
			if (count == -1)
				return false;

			arrayOfByte[0] = (byte) 0x1D;
			arrayOfByte[1] = 40;
			arrayOfByte[2] = 107;
			arrayOfByte[3] = 4;
			arrayOfByte[4] = 0;
			arrayOfByte[5] = 49;
			arrayOfByte[6] = 65;
			arrayOfByte[7] = 49;
			arrayOfByte[8] = 0;
			count = connection.writeWaiting(arrayOfByte, 9);
			if (count == -1)
				return false;

			arrayOfByte[0] = (byte) 0x1D;
			arrayOfByte[1] = 40;
			arrayOfByte[2] = 107;
			arrayOfByte[3] = 3;
			arrayOfByte[4] = 0;
			arrayOfByte[5] = 49;
			arrayOfByte[6] = 67;
			arrayOfByte[7] = 8;
			count = connection.writeWaiting(arrayOfByte, 8);
			if (count == -1)
				return false;

			arrayOfByte[0] = (byte) 0x1D;
			arrayOfByte[1] = 40;
			arrayOfByte[2] = 107;
			arrayOfByte[3] = 3;
			arrayOfByte[4] = 0;
			arrayOfByte[5] = 49;
			arrayOfByte[6] = 69;
			arrayOfByte[7] = 48;
			count = connection.writeWaiting(arrayOfByte, 8);
			if (count == -1)
				return false;

			arrayOfByte[0] = (byte) 0x1D;
			arrayOfByte[1] = 40;
			arrayOfByte[2] = 107;
			// Length is the encoded byte count + 3, truncated to one byte with the high byte fixed at 0. For
			// example, a message encoding to 10 bytes gives 13.
			byte[] arrayOfByte2 = msg.getBytes(charset);
			arrayOfByte[3] = (byte) (arrayOfByte2.length + 3);
			arrayOfByte[4] = 0;
			arrayOfByte[5] = 49;
			arrayOfByte[6] = 80;
			arrayOfByte[7] = 48;
			count = connection.writeWaiting(arrayOfByte, 8);
			if (count == -1)
				return false;
			count = connection.writeWaiting(arrayOfByte2, arrayOfByte2.length);
			if (count == -1)
				return false;

			arrayOfByte[0] = (byte) 0x1D;
			arrayOfByte[1] = 40;
			arrayOfByte[2] = 107;
			arrayOfByte[3] = 3;
			arrayOfByte[4] = 0;
			arrayOfByte[5] = 49;
			arrayOfByte[6] = 81;
			arrayOfByte[7] = 48;
			count = connection.writeWaiting(arrayOfByte, 9);
			if (count == -1)
				return false;
			success = true;
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	/**
	 * Both overloads pass straight through; callers in this class treat -1 as a failed write.
	 */
	public final int write(byte[] paramArrayOfByte) {
		return connection.writeWaiting(paramArrayOfByte);
	}

	public final int write(byte[] paramArrayOfByte, int paramInt) {
		return connection.writeWaiting(paramArrayOfByte, paramInt);
	}

	/**
	 * pending becomes the inverse of close's result, and StatusPollThread's loop runs only while
	 * its registry's pending flag is true. Clearing statusThread only drops this reference; it
	 * does not interrupt the thread.
	 */
	public final boolean disconnect() {
		boolean connected = connection.close();
		printerState.pending = !connected;

		if (statusThread != null)
			statusThread = null;
		return connected;
	}

	public final boolean feedPaper(int paramInt) {
		byte[] arrayOfByte = new byte[1];
		byte[] cmdBytes = CommandBuilder.buildCommand(1,
				paramInt, 0, arrayOfByte);

		// Only the reported count from the 20-byte buffer is written. The distance is truncated to
		// one byte, so 256 sends 0.
		return connection.writeWaiting(cmdBytes, (int) arrayOfByte[0]) != -1;
	}

	public final boolean feed(int paramInt) {
		return feedPaper(paramInt);
	}

	/** The transports flush on every write, so nothing is left to flush or finish. */
	public final void flush() {
	}

	public final void finishPrint() {
	}

	/**
	 * Each value goes out low byte first, so 384 gives 128 then 1, and only values from 0 to 65535
	 * survive intact. The bytes around the two pairs are fixed.
	 */
	public final boolean setPrintArea(int paramInt1, int paramInt2) {
		byte[] areaBytes = new byte[10];

		areaBytes[0] = (byte) 0x1B;
		areaBytes[1] = 87;
		areaBytes[2] = 0;
		areaBytes[3] = 0;
		areaBytes[4] = (byte) (paramInt1 % 256);
		areaBytes[5] = (byte) (paramInt1 / 256);
		areaBytes[6] = 14;
		areaBytes[7] = 1;
		areaBytes[8] = (byte) (paramInt2 % 256);
		areaBytes[9] = (byte) (paramInt2 / 256);

		return (connection.writeWaiting(areaBytes, 10) != -1);
	}

	/**
	 * Sends three fixed setup commands from CommandBuilder cases 10, 11 and 12, then the case 8
	 * header with the type and the string's char count, then the string's bytes. The header counts
	 * chars, while the data are encoded with the platform default charset. Each command is echoed
	 * in hex to standard output, and the first failed write returns false.
	 */
	public final boolean printBarcode(int paramInt, String paramString) {
		boolean success = false;
		byte[] arrayOfByte = new byte[1];
		byte[] cmdBytes = CommandBuilder.buildCommand(
				10, 2, 0, arrayOfByte);
		int onesCount = 0;
		int count = connection.writeWaiting(cmdBytes, arrayOfByte[0]);
		int i = 0;
		if (count == -1)
			return success;
		System.out.println("BTP_barWidth " + "20");
		for (i = 0; i < 3; i++) {
			int tempVal = (cmdBytes[i] & 0xFF);
			String msgStr = Integer.toHexString(tempVal) + " ";
			System.out.print(msgStr);
		}
		System.out.println();

		byte[] arrayOfByte2 = new byte[1];
		byte[] tmpCmdBytes = CommandBuilder.buildCommand(
				11, 36, 0, arrayOfByte2);
		count = connection.writeWaiting(tmpCmdBytes, arrayOfByte2[0]);
		if (count == -1)
			return false;
		System.out.println("BTP_barHeight " + "20");
		for (i = 0; i < 3; i++) {
			int tempVal = (tmpCmdBytes[i] & 0xFF);
			String msgStr = Integer.toHexString(tempVal) + " ";
			System.out.print(msgStr);
		}
		System.out.println();

		byte[] arrayOfByte3 = new byte[1];
		byte[] tmpCmdBytes2 = CommandBuilder.buildCommand(
				12, 2, 0, arrayOfByte3);
		count = connection.writeWaiting(tmpCmdBytes2, arrayOfByte3[0]);
		if (count == -1)
			return false;
		System.out.println("BTP_barHRI " + "20");
		for (i = 0; i < 3; i++) {
			int tempVal = (tmpCmdBytes2[i] & 0xFF);
			String msgStr = Integer.toHexString(tempVal) + " ";
			System.out.print(msgStr);
		}
		System.out.println();

		byte[] arrayOfByte4 = new byte[1];
		byte[] tmpCmdBytes3 = CommandBuilder.buildCommand(
				8, paramInt, paramString.length(),
				arrayOfByte4);
		count = connection.writeWaiting(tmpCmdBytes3, arrayOfByte4[0]);
		if (count == -1)
			return false;
		System.out.println("BTP_barCode " + "20");
		for (i = 0; i < 3; i++) {
			int tempVal = (tmpCmdBytes3[i] & 0xFF);
			String msgStr = Integer.toHexString(tempVal) + " ";
			System.out.print(msgStr);
		}
		System.out.println();

		byte[] arrayOfByte5 = paramString.getBytes();
		count = connection.writeWaiting(arrayOfByte5, arrayOfByte5.length);
		if (count == -1) {
			// onesCount stays 0 throughout, so a failed data write returns false.
			return onesCount != 0;
		}
		System.out.println("BTP_barSTR " + arrayOfByte5.length);
		for (i = 0; i < arrayOfByte5.length; i++) {
			int tempVal = (arrayOfByte5[i] & 0xFF);
			String msgStr = Integer.toHexString(tempVal) + " ";
			System.out.print(msgStr);
		}
		System.out.println();
		return true;
	}

	/**
	 * Prints the bitmap as horizontal bands, each sent as one raster command ending in byte 10. A
	 * three-byte command with argument 0 goes out before the bands and a two-byte command after
	 * them. Band write results are not checked, so any non-null bitmap returns true and only null
	 * returns false.
	 */
	public final boolean printBitmap(Bitmap paramBitmap) {
		if (paramBitmap != null) {
			int i3, lineHeight, c, pos, tempVal;
			int i2;

			byte[] data = new byte[10];
			byte[] data_ = null;

			int height = paramBitmap.getHeight();

			data[0] = (byte) 0x1B;
			data[1] = 51;
			data[2] = 0;
			connection.writeWaiting(data, 3);

			i3 = 0;
			if (doubleDensity) {
				lineHeight = 24;
			} else {
				lineHeight = 8;
			}

			while (i3 < height) {
				int widthPixels = 0;
				int k = 0;

				widthPixels = paramBitmap.getWidth();
				k = paramBitmap.getHeight();
				if (i3 < k) {
					int tempHeight = k - i3;
					byte heightFlag;
					if (doubleDensity)
						heightFlag = 24;
					else
						heightFlag = 8;
					// The last band may be short. A 20-row bitmap in 8-row mode gets bands at rows
					// 0, 8 and 16, the last with 4 rows, and the unused low bits stay 0.
					if (tempHeight > heightFlag)
						tempHeight = heightFlag;

					// The buffer holds five header bytes, then bytes-per-column times width for
					// pixels, then one trailing byte. A 384-pixel-wide bitmap gives 390 bytes in
					// 8-row mode and 1158 in 24-row mode.
					data_ = new byte[((heightFlag / 8) * widthPixels) + 6];
					for (int p = 0; p < data_.length; p++)
						data_[p] = (byte) 0;

					data_[0] = (byte) 27;
					data_[1] = (byte) 42;
					if (doubleDensity)
						data_[2] = (byte) 33;
					else
						data_[2] = (byte) 1;
					data_[3] = (byte) (widthPixels % 256);
					data_[4] = (byte) (widthPixels / 256);

					int[] arrayOfInt = new int[widthPixels * tempHeight];
					paramBitmap.getPixels(arrayOfInt, 0, widthPixels, 0, i3,
							widthPixels, tempHeight);

					// pack the column pixels into vertical bytes, darker than mid-grey sets the bit
					pos = 5;
					// Each column owns heightFlag/8 consecutive bytes. Row c within the current
					// byte sets bit 8-c, so the top row is the high bit. After 8 rows pos steps to
					// the next byte, and after each column pos jumps to the next column's start.
					for (int j3 = 0; j3 < widthPixels; j3++) {
						c = 0;
						for (i2 = 0; i2 < tempHeight; i2++) {
							c++;
							tempVal = arrayOfInt[(i2 * widthPixels + j3)];
							if (c > 8) {
								pos++;
								c = 1;
							}

							// -1 is opaque white and skips the colour maths. Alpha is ignored, so
							// a fully transparent black pixel prints dark. Grey (100,100,100)
							// averages 100 and prints, while (200,200,200) does not.
							if (tempVal != -1) {
								int j = 1 << 8 - c;
								int i4 = Color.red(tempVal);
								int i5 = Color.green(tempVal);
								int j5 = Color.blue(tempVal);
								if ((j5 + (i4 + i5)) / 3 < 128)
									data_[pos] = (byte) (data_[pos] | j);
							}
						}
						pos = 5 + (j3 + 1) * (heightFlag / 8);
					}
					data_[(data_.length - 1)] = 10;
				} else {
					data_ = null;
				}
				if (data_ == null) {
					break;
				}
				connection.writeWaiting(data_, data_.length);

				i3 += lineHeight;
				try {
					Thread.sleep(0L);
				} catch (InterruptedException localInterruptedException) {
				}
			}

			data[0] = (byte) 0x1B;
			data[1] = 50;
			connection.writeWaiting(data, 2);
			return true;
		}
		return false;
	}

	/**
	 * Sends a single 0x18 byte, then a ten-byte command carrying i and j low byte first, then the
	 * same bands as printBitmap. These band buffers hold the five header bytes and the pixel data
	 * with no trailing byte. No spacing command is sent before or after the bands.
	 */
	public final boolean printBitmapAt(Bitmap bitmap, int i, int j) {
		if (bitmap != null) {

			byte cmdBytes[] = new byte[10];

			byte[] data_ = null;

			int bitmap_width;
			int bitmap_height = bitmap.getHeight();

			cmdBytes[0] = (byte) 0x18;
			connection.writeWaiting(cmdBytes, 1);

			cmdBytes[0] = (byte) 0x1B;
			cmdBytes[1] = (byte) 0x57;
			cmdBytes[2] = 0x00;
			cmdBytes[3] = 0x00;
			cmdBytes[4] = 0x00;
			cmdBytes[5] = 0x00;

			cmdBytes[6] = (byte) (i % 256);
			cmdBytes[7] = (byte) (i / 256);
			cmdBytes[8] = (byte) (j % 256);
			cmdBytes[9] = (byte) (j / 256);
			connection.writeWaiting(cmdBytes, 10);
			int m = 0;

			int lineHeight;
			if (doubleDensity)
				lineHeight = 24;
			else
				lineHeight = 8;
			while (m < bitmap_height) {
				bitmap_width = bitmap.getWidth();
				bitmap_height = bitmap.getHeight();
				if (m < bitmap_height) {

					int count = bitmap_height - m;
					byte line_height;
					if (doubleDensity)
						line_height = 24;
					else
						line_height = 8;

					if (count > line_height)
						count = line_height;
					data_ = new byte[((line_height / 8) * bitmap_width) + 5];
					for (int p = 0; p < data_.length; p++)
						data_[p] = (byte) 0;

					data_[0] = (byte) 27;
					data_[1] = (byte) 42;
					if (doubleDensity)
						data_[2] = (byte) 33;
					else
						data_[2] = (byte) 1;
					data_[3] = (byte) (bitmap_width % 256);
					data_[4] = (byte) (bitmap_width / 256);

					int[] pixels = new int[bitmap_width * count];
					bitmap.getPixels(pixels, 0, bitmap_width, 0, m,
							bitmap_width, count);

					int pos = 5;
					for (int k = 0; k < bitmap_width; k++) {
						int idx = 0;
						for (int t = 0; t < count; t++) {
							idx++;
							int clr = pixels[(t * bitmap_width + k)];
							if (idx > 8) {
								idx = 1;
								pos++;
							}

							if (clr != -1) {
								int temp = 1 << 8 - idx;
								int gray = Color.red(clr) + Color.green(clr)
										+ Color.blue(clr);
								if (gray / 3 < 128)
									data_[pos] |= temp;
							}
						}
						pos = 5 + (k + 1) * (line_height / 8);
					}
				} else {
					data_ = null;
				}
				if (data_ == null)
					break;
				connection.writeWaiting(data_, data_.length);
				m += lineHeight;
			}
			return true;
		}
		return false;
	}

	/**
	 * doubleDensity is fixed here from the address given to the constructor, before the transport
	 * connects. The connection result goes into the shared registry's pending flag, the same flag
	 * StatusPollThread's loop tests.
	 */
	public final boolean connect(String paramString) {
		if (connection == null) {
			return false;
		} else {
			doubleDensity = printerState.isUnknownModel(deviceAddress);
			printerState.pending = connection.connect(paramString);
			return printerState.pending;
		}
	}

	/**
	 * Combines the flags into one mask byte sent as case 13. Bold plus underline gives 0x20|0x80 =
	 * 0xA0. As a byte that is -96, which is widened to int for buildCommand and cast back to the
	 * same bits. With every flag false nothing is sent and true is returned.
	 */
	public final boolean setTextStyle(boolean bold, boolean enlargeWidth, boolean enlargeHeight,
			boolean underline, boolean doubleStrike) {
		if (bold || enlargeWidth || enlargeHeight || underline || doubleStrike) {
			byte[] arrayOfByte = new byte[1];
			byte[] arrayOfByte2 = new byte[1];
			arrayOfByte2[0] = (byte) 0;

			if (bold) { arrayOfByte2[0] = (byte) (arrayOfByte2[0] | 0x20); }
			if (enlargeWidth) { arrayOfByte2[0] = (byte) (arrayOfByte2[0] | 0x10); }
			if (enlargeHeight) { arrayOfByte2[0] = (byte) (arrayOfByte2[0] | 0x8); }
			if (underline) {  arrayOfByte2[0] = (byte) (arrayOfByte2[0] | 0x80); }
			if (doubleStrike) { arrayOfByte2[0] = (byte) (arrayOfByte2[0] | 0x1); }

			byte[] cmdBytes = CommandBuilder.buildCommand(13, arrayOfByte2[0], 0, arrayOfByte);

			if (connection.writeWaiting(cmdBytes, arrayOfByte[0]) == -1) {
				return false;
			}
		}

		return true;
	}

	public final boolean isReady() {
		return connection.isConnected();
	}

	public final boolean printText(String paramString)
			throws UnsupportedEncodingException {
		byte[] arrayOfByte = paramString.getBytes(charset);
		return (connection.writeWaiting(arrayOfByte, arrayOfByte.length) != -1);
	}

	public final String getPrinterModel() {
		return this.connection.getDeviceName();
	}

	/**
	 * Picks a path from the reported model name. Any of the listed substrings selects verifyTp;
	 * failing that, a name containing MPT8 returns false, and anything else uses verifyMpt. So
	 * MPT80 returns false and MPT58 goes to verifyMpt. paramString is the message passed on, and
	 * the static deviceAddress is replaced by the model name.
	 */
	public final boolean checkDevice(String paramString) {
		String modelName = this.getPrinterModel();
		deviceAddress = modelName;
		String tp = "Nonsupport";

		if (modelName.contains("SYNCROWN SMP-R3") || modelName.contains("TP")
				|| modelName.contains("DT") || modelName.contains("POS80")
				|| modelName.contains("ELGIN") || modelName.contains("MLP2")
				|| modelName.contains("LPQ") || modelName.contains("SMP-M24L")
				|| modelName.contains("SMP-L")) {
			tp = "TP";
		} else if (modelName.contains("MPT8")) {
			tp = "Nonsupport";
		} else {
			tp = "MPT";
		}

		if (tp.equals("TP")) {
			return verifyTp(paramString);
		} else if (tp.equals("MPT"))
		{
			return verifyMpt(paramString);
		} else {
			return false;
		}
	}

	/**
	 * A registry model type of 1 gets a three-byte query and any other type gets a two-byte one.
	 * One reply byte is then read and compared with the registry's expected flag for that model.
	 * Returns 0 on a match and 3 otherwise; the write and read results are not checked.
	 */
	public final int getStatus() {
		int varLabel = 0;
		deviceAddress = this.getPrinterModel();
		byte[] readCmdBytes = new byte[] { 0x1B, 0x76 };
		byte[] queryCmdBytes = new byte[] { 0x10, 0x04, 0x01 };
		byte[] arrayOfByte = new byte[1];

		if (printerState.getModelType(deviceAddress) == 1) {
			this.connection.writeWaiting(queryCmdBytes, 3);
		} else {
			this.connection.writeWaiting(readCmdBytes, 2);
		}

		this.connection.readBytes(arrayOfByte, 1);

		if (arrayOfByte[0] != (byte) printerState
				.getModelFlag(this.deviceAddress)) {
			varLabel = 3;
		}


		return varLabel;
	}

	/**
	 * True unless the model name plus a comma is a substring of "MPD2,". So "MPD2" and "D2" give
	 * false, "MPD" gives true, and an empty name gives false because "," is found.
	 */
	public final boolean supportsStatus() {
		CharSequence cs = "MPD2,";
		String string = getPrinterModel();

		return !cs.toString().contains(string + ",");
	}

	public final boolean checkPaper() {
		return this.printerState.isLegacyModel(getPrinterModel());
	}

	public final boolean cutPaper() {
		byte[] arrayOfByte = new byte[] { 0x1D, (byte) 0x56, 0 };
		return (connection.writeWaiting(arrayOfByte, 3) != -1);
	}

	/**
	 * Uses CommandBuilder case 0, a two-byte command with no argument.
	 */
	public final boolean initialize() {
		byte[] arrayOfByte = new byte[1];
		byte[] cmdBytes = CommandBuilder.buildCommand(0,
				0, 0, arrayOfByte);
		return (connection.writeWaiting(cmdBytes, arrayOfByte[0]) != -1);
	}

	/**
	 * Writes the same two bytes as CommandBuilder case 16, built inline.
	 */
	public final boolean enterPageMode() {
		byte[] cmdBytes = new byte[] { 0x1B, 76 };
		return connection.writeWaiting(cmdBytes, 2) != -1;
	}

	/**
	 * Same test as supportsStatus, with the same results.
	 */
	public final boolean supportsPrintCheck() {
		CharSequence cs = "MPD2,";
		String string = getPrinterModel();

		return !cs.toString().contains(string + ",");
	}

	public final boolean checkCover() {
		return this.printerState.isSupportedModel(getPrinterModel());
	}

	/**
	 * Sends a three-byte query, waits 100 ms, reads four bytes and maps the third. 0x30 to 0x33
	 * give Full, High, Middle and Low. Any other value, or any exception during the exchange,
	 * gives Error.
	 */
	public final String getBatteryLevel() {
		String str1 = "Error";
		int i;
		try {
			byte[] arrayOfByte1 = new byte[3];
			arrayOfByte1[0] = (byte) 0x1D;
			arrayOfByte1[1] = 0x49;
			arrayOfByte1[2] = 0x62;
			connection.writeWaiting(arrayOfByte1, 3);
			Thread.sleep(100);
			byte[] arrayOfByte2 = new byte[4];
			connection.readBytes(arrayOfByte2, 4);
			i = arrayOfByte2[2];
			switch(i)
			{
				case 0x30: str1 = "Full"; break;
				case 0x31: str1 = "High"; break;
				case 0x32: str1 = "Middle"; break;
				case 0x33: str1 = "Low"; break;
				default: str1 = "Error";
			}
		}catch (Exception localException) {
			return str1;
		}
		return str1;
	}
}
