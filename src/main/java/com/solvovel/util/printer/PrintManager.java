/*
 * start2 creates the DocumentPrinter and then starts a PrintWorker, which posts to the static
 * handler, whose handleMessage prints the static document. That document must be set before start2
 * is called.
 */
package com.solvovel.util.printer;

import android.os.Handler;
import com.app.print.data.document.PrintDocument;

public final class PrintManager implements Runnable {
    private static boolean running = false;
    public static DocumentPrinter receiptPrinter;
    public static PrintDocument document;
    /**
     * It is built without a Looper argument, so it binds to the Looper of the thread that first
     * initializes this class.
     */
    static Handler handler = new PrintHandler();
    String text = "";

    public final void start2() {
        receiptPrinter = new DocumentPrinter();

        running = true;
        new PrintWorker(this).start();

        status = 1;
        new Thread(this).start();
    }

    private static int status = 0;

    @Override
    public void run() {
    }

}
