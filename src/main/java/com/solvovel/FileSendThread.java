/*
 * Reads the "FilePath" extra from the Intent on a worker thread and passes it to b_2.e. It reports
 * 1 to the activity's resultHandler when that call returns a positive number, and 0 otherwise.
 */
package com.solvovel;

import android.content.Intent;

final class FileSendThread extends Thread {
    private final Intent data;
    final Activity_Main ma;

    FileSendThread(Activity_Main ma, Intent data) {
        this.ma = ma;
        this.data = data;
    }

    @Override
    public final void run() {
        this.ma.printStatus.reset();
        String filePath = this.data.getExtras().getString("FilePath");

        try {
            // Any exception from e is reported as 0 instead of escaping the thread, so
            // printStatus.update still runs afterward.
            if (HPRTAndroidSDK.b_2.e(filePath) > 0) {
                this.ma.resultHandler.sendEmptyMessage(1);
            } else {
                this.ma.resultHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            this.ma.resultHandler.sendEmptyMessage(0);
        }

        this.ma.printStatus.update();
    }
}
