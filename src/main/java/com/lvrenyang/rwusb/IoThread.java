/*
 * A singleton thread that runs its own Looper and hands work to a worker handler created on that
 * thread, using message code 1000. The thread must be started first, because workerHandler and
 * looper are set only inside run(). waitIoFinished sets ioFinished and then takes and drops
 * ioLock, so it returns only once no other thread holds the lock. releaseInstance stops the loop
 * and clears the singleton so getInstance can build a new thread.
 */
package com.lvrenyang.rwusb;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lvrenyang.util.FileUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class IoThread extends Thread
{
	/**
	 * The handler is stored in a static field, so it is set only when getInstance builds a new
	 * instance.
	 */
	private IoThread(Handler h)
	{
		handler = h;
	}

	static Handler handler = null;
	private static Handler workerHandler = null;
	private static Looper looper = null;
	private static boolean ready = false;
	private static volatile IoThread instance = null;
	static boolean ioFinished = false;
	static final Lock ioLock = new ReentrantLock();
	static int ioCount = 0;
	static int timeoutCount = 0;

	public static IoThread getInstance(Handler h)
	{
		if (instance == null)
		{
			synchronized (IoThread.class)
			{
				if (instance == null)
				{
					instance = new IoThread(h);
				}
			}
		}

		return instance;
	}

	/**
	 * Throws NullPointerException if run() has not yet created workerHandler.
	 */
	public static void postIoMessage()
	{
		Message handlerMessage = workerHandler.obtainMessage(1000);
		workerHandler.sendMessage(handlerMessage);
	}

	public static void waitIoFinished()
	{
		FileUtils.appendText("iofinished.lock()",
				FileUtils.FALLBACK_DUMP_PATH);
		ioFinished = true;
		// blocks until the worker releases the lock
		ioLock.lock();
		ioLock.unlock();
		FileUtils.appendText("iofinished.unlock()",
				FileUtils.FALLBACK_DUMP_PATH);
	}

	public static void clearIoFinished()
	{
		ioFinished = false;
	}

	/**
	 * Quitting the looper lets Looper.loop() in run() return, which ends the thread; the handler
	 * field is left as it is.
	 */
	public static void releaseInstance()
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

	@Override
	public void run()
	{
		Looper.prepare();
		looper = Looper.myLooper();
		workerHandler = new IoHandler();
		ready = true;
		Looper.loop();
	}

	@Override
	public void start()
	{
		super.start();
	}
}
