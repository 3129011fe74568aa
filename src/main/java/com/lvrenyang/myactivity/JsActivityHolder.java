package com.lvrenyang.myactivity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.lvrenyang.myprinter.PrinterThread;

/*
holds a reference to the JSAndroidActivity instance
*/
final class JsActivityHolder {

    /**
     * Only stores the activity reference given at construction.
     */
    JsActivityHolder(JSAndroidActivity activity) {
		jsActivity = activity;
	}
    
    final JSAndroidActivity jsActivity;

    /** Called by the page's script: prints the text and a line feed. */
    @JavascriptInterface
    public void print(String text) {
        if (PrinterThread.isAnyConnected()) {
            byte[] bytes = (text + "\n").getBytes();
            Bundle data = new Bundle();
            data.putByteArray("bytespara1", bytes);
            data.putInt("intpara1", 0);
            data.putInt("intpara2", bytes.length);
            PrinterThread.postMessage(100100, data);
        }
    }
}
