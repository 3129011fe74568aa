/*
 * Shows msg as a short Toast with the application context; run it on a thread that has a Looper,
 * such as the main thread.
 */
package com.solvovel;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    private final String msg;
    final Activity_Main ma;

    ToastRunnable(Activity_Main ma, String msg) {
        this.ma = ma;
        this.msg = msg;
    }

    @Override
    public final void run() {
        Toast.makeText(this.ma.getApplicationContext(), this.msg, Toast.LENGTH_SHORT).show();
    }
}
