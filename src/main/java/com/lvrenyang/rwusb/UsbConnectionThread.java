/*
 * A singleton looper thread plus static state that opens a USB serial port and moves bytes through
 * it. open() probes the device for a supported vendor/product id and claims the first interface
 * with both bulk IN and bulk OUT endpoints. It then runs the driver's initialize and setTermios,
 * stores the port and sends message 1000 to the handler that run() creates. For that reason the
 * thread must be started before a successful open. write sends bulk data directly and drops the
 * connection on any error. read and readByte drain the shared readBuffer, while readBulk pulls raw
 * packets from the IN endpoint.
 */
package com.lvrenyang.rwusb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lvrenyang.buffer.RingBuffer;
import com.lvrenyang.listener.ReadListener;
import com.lvrenyang.rwusb.PL2303Driver.TTYTermios;
import com.lvrenyang.rwusb.USBDriver.USBPort;
import com.lvrenyang.util.ByteUtils;
import com.lvrenyang.util.FileUtils;

public class UsbConnectionThread extends Thread
{
	private static Looper looper = null;
	private static volatile UsbConnectionThread instance = null;
	private static Handler handler = null;
	private static boolean ready = false;

	/**
	 * ready stays false until run() has created the handler.
	 */
	private UsbConnectionThread()
	{
		ready = false;
	}

	/**
	 * Uses double-checked locking on the volatile field, so concurrent callers get one object; the
	 * caller still has to start it.
	 */
	public static UsbConnectionThread getInstance()
	{
		if (instance == null)
		{
			synchronized (UsbConnectionThread.class)
			{
				if (instance == null)
				{
					instance = new UsbConnectionThread();
				}
			}
		}

		return instance;
	}

	/*
	 * Driver
	 */
	private static PL2303Driver driver = new PL2303Driver();
	/**
	 * Set only after a fully successful probe and cleared by releaseDevice. readBulk and writeBulk
	 * copy it to a local first so that a concurrent release cannot null it in the middle of a
	 * call.
	 */
	static USBPort port = null;
	private static TTYTermios termios = null;
	private static boolean connected = false;

	// Reads up to 32 bytes from the bulk IN endpoint; returns 0 when the transfer reports -1
	static int readBulk(byte[] buf)
	{
		// The -1001 result is returned when the port, endpoint or connection is missing. The
		// transfer itself uses a 1 ms timeout.
		int ret = -1001;
		USBPort usbPort = port;

		if (usbPort != null && usbPort.readEndpoint != null
				&& usbPort.connection != null)
		{
			// Each call fetches at most 32 bytes, so buf must hold at least 32.
			byte[] packet = new byte[32];
			ret = usbPort.connection.bulkTransfer(usbPort.readEndpoint,
					packet, 32, 1);
			ByteUtils.copyBytes(packet, 0, buf, 0, ret);
		}

		return -1 != ret ? ret : 0;
	}

	public static void setListener(ReadListener listener)
	{
		synchronized (lock)
		{
			UsbConnectionThread.listener = listener;
		}

	}

	/**
	 * onData runs while holding lock, so setListener waits until the callback returns.
	 */
	static void notifyListener(byte[] buf, int length)
	{
		synchronized (lock)
		{
			if (listener != null)
			{
				listener.onData(buf, length);
			}
		}
	}

	/**
	 * Returns true only if probing, driver initialization and setTermios all succeed.
	 */
	public static boolean open(USBPort port, TTYTermios termios)
	{
		return probeDevice(port, termios);
	}

	/**
	 * Busy-polls readBuffer without sleeping until length bytes are read or timeOut ms pass, and
	 * returns the count. For example, with length 4, timeOut 100 and only 3 bytes arriving, it
	 * returns 3 after about 100 ms. Being synchronized keeps concurrent readers from interleaving
	 * bytes.
	 */
	public static synchronized int read(byte[] buf, int length, int timeOut)
	{
		int i = 0;
		long t = System.currentTimeMillis();
		while(System.currentTimeMillis() - t < timeOut){
			if(!readBuffer.isEmpty()){
				buf[i] = readBuffer.read();
				i++;
			}
			if(i == length){
				break;
			}
		}
		return i;
	}

	public static void close()
	{
		releaseDevice();
	}

	static ReadListener listener = null;
	static final Object lock = new Object();

	private static boolean probeDevice(USBPort port, TTYTermios termios)
	{
		boolean ret = false;
		// -1001 means bad arguments, or that no usable interface was found or openDevice failed;
		// -1000 means no id matched; -1002 means no permission; 0 means the device is opened and
		// claimed.
		int status = -1001;

		try
		{
			UsbIdPair[] ids = PL2303Driver.supportedIds;

			if (port != null && ids != null && port.manager != null
					&& port.device != null)
			{
				FileUtils.appendText("usb probe start. \r\n",
						FileUtils.FALLBACK_DUMP_PATH);

				// There is no loop condition. The loop exits at the end of ids or right after the
				// first matching entry, so only that entry is tried.
				for (int idIndex = 0;; idIndex++)
				{
					if (idIndex >= ids.length)
					{
						// no supported vendor/product id matched
						status = -1000;
						break;
					}

					if (ids[idIndex].vendorId == port.device.getVendorId()
							&& ids[idIndex].productId == port.device.getProductId())
					{
						if (!port.manager.hasPermission(port.device))
						{
							status = -1002;
							break;
						}

						FileUtils.appendText("InterfaceCount:"
								+ port.device.getInterfaceCount() + " \r\n",
								FileUtils.FALLBACK_DUMP_PATH);

						for (int interfaceIndex = 0; interfaceIndex < port.device
								.getInterfaceCount(); interfaceIndex++)
						{
							// Both endpoints are reset for each interface, so a half match from an
							// earlier interface is not carried over. usbInterface keeps the last
							// one examined even when it fails, which is why the check below also
							// tests both endpoints.
							port.usbInterface = port.device.getInterface(interfaceIndex);
							port.writeEndpoint = null;
							port.readEndpoint = null;
							FileUtils.appendText("EndpointCount:"
									+ port.usbInterface.getEndpointCount() + " \r\n",
									FileUtils.FALLBACK_DUMP_PATH);

							for (int endpointIndex = 0; endpointIndex < port.usbInterface
									.getEndpointCount(); endpointIndex++)
							{
								UsbEndpoint endpoint = port.usbInterface.getEndpoint(endpointIndex);

								if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT
										&& endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
								{
									port.writeEndpoint = endpoint;
									FileUtils.appendText("EndpointOut:(" + endpointIndex + ","
											+ interfaceIndex + ")MaxPacketSize:"
											+ endpoint.getMaxPacketSize() + "\r\n",
											FileUtils.FALLBACK_DUMP_PATH);
								}
								else if (endpoint.getDirection() == UsbConstants.USB_DIR_IN
										&& endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
								{
									port.readEndpoint = endpoint;
									FileUtils.appendText("EndpointIn:(" + endpointIndex + ","
											+ interfaceIndex + ") MaxPacketSize:"
											+ endpoint.getMaxPacketSize() + "\r\n",
											FileUtils.FALLBACK_DUMP_PATH);
								}

								if (port.writeEndpoint != null && port.readEndpoint != null)
									break;
							}

							// stop at the first interface that has both bulk endpoints
							if (port.writeEndpoint != null && port.readEndpoint != null)
								break;
						}

						if (port.usbInterface != null && port.writeEndpoint != null
								&& port.readEndpoint != null)
						{
							port.connection = port.manager.openDevice(port.device);

							if (port.connection != null)
							{
								// Passing true asks Android to detach any kernel driver bound to
								// the interface before claiming it.
								port.connection.claimInterface(port.usbInterface, true);
								FileUtils.appendText("usb probe success. \r\n",
										FileUtils.FALLBACK_DUMP_PATH);
								status = 0;
							}
						}
						break;
					}
				}
			}

			// The && short-circuits, so driver setup runs only after the device is claimed, and
			// setTermios runs only if initialize returned 0.
			if (status == 0 && driver.initialize(port) == 0
					&& driver.setTermios(port, termios) == 0)
			{
				UsbConnectionThread.port = port;
				UsbConnectionThread.termios = termios;
				ret = true;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			ret = false;
		}

		// Undoes the claim and open when the device was claimed but driver setup failed or threw.
		// status 0 guarantees that port is non-null here.
		if (!ret && status == 0 && port.connection != null)
		{
			port.connection.releaseInterface(port.usbInterface);
			port.connection.close();
			port.connection = null;
		}

		if (ret)
		{
			connected = true;
			// This sits outside the try, so if run() has not yet created handler, the
			// NullPointerException reaches the caller.
			Message handlerMessage = handler
					.obtainMessage(1000);
			handler.sendMessage(handlerMessage);
		}
		else
		{
			connected = false;
		}

		return ret;
	}

	private static int writeBulk(byte[] buf, int offset, int length)
	{
		// The result is the bytes sent. Any failure, including -1001 for no port and -1003 for a
		// negative offset or length, becomes 0 and releases the device.
		int ret;

		try
		{
			ret = -1001;
			USBPort usbPort = port;

			if (usbPort != null && buf != null)
			{
				UsbDeviceConnection connection = usbPort.connection;
				UsbEndpoint usbEndpointOut = usbPort.writeEndpoint;

				if (usbEndpointOut != null && connection != null)
				{
					if (length >= 0 && offset >= 0)
					{
						// Copies the slice into its own array; for example, offset 2 and length 10
						// sends buf[2] through buf[11] with a 2000 ms timeout.
						byte[] writeBuffer = new byte[length];
						ByteUtils.copyBytes(buf, offset, writeBuffer, 0, length);

						ret = connection.bulkTransfer(usbEndpointOut, writeBuffer,
								writeBuffer.length, 2000);
					}
					else
					{
						ret = -1003;
					}
				}
			}

			// Sends every negative result into the catch block, so a single failed write
			// disconnects the port.
			if (ret < 0)
				throw new Exception("write error");

		}
		catch (Exception e)
		{
			e.printStackTrace();
			ret = 0;
			releaseDevice();
		}

		return ret;

	}

	public static int write(byte[] buf, int offset, int length)
	{
		return writeBulk(buf, offset, length);
	}

	/**
	 * True only between a successful probe and the next releaseDevice or failed probe.
	 */
	public static boolean isConnected()
	{
		return connected;
	}

	/**
	 * A shared static buffer; read, readByte and clearReadBuffer all act on this one instance.
	 */
	public static RingBuffer readBuffer = new RingBuffer();

	public static void clearReadBuffer()
	{
		readBuffer.clear();
	}

	public static boolean isBufferEmpty()
	{
		return readBuffer.isEmpty();
	}

	/**
	 * Performs no emptiness check, so call isBufferEmpty first when the buffer may be empty.
	 */
	public static byte readByte()
	{
		return readBuffer.read();
	}

	/**
	 * Stops the looper thread only; the USB port stays open and connected is unchanged, so use
	 * close() for the device.
	 */
	public static synchronized void releaseInstance()
	{
		try
		{
			if (looper != null)
			{
				looper.quit();
				looper = null;
			}
			instance = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * connected is cleared outside the try, so it becomes false even if closePort throws and port
	 * is left set.
	 */
	private static void releaseDevice()
	{
		try
		{
			PL2303Driver.closePort(port);
			port = null;
			termios = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		connected = false;
	}

	@Override
	public void run()
	{
		// The handler is created on this thread, so messages sent to it from open() are handled on
		// this looper.
		Looper.prepare();
		looper = Looper.myLooper();
		handler = new ReadHandler();
		ready = true;
		Looper.loop();
	}

	@Override
	public void start()
	{
		super.start();
	}
}
