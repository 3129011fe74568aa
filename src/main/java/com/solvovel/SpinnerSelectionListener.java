/*
 * Reacts to a printer-model spinner choice by replacing the shared static printer with one built
 * for that model, then notifying the main activity.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final Activity_Main ma;

    private SpinnerSelectionListener(Activity_Main ma) {
        this.ma = ma;
    }

    /**
     * The byte argument is ignored; this just forwards to the private constructor.
     */
    SpinnerSelectionListener(Activity_Main ma, byte unused) {
        this(ma);
    }

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        this.ma.printerModel = this.ma.printerModelAdapter.getItem(arg2).toString();
        Activity_Main.printer = new HPRTAndroidSDK.b_2(this.ma.context, this.ma.printerModel);
        // The static printer is replaced before onPrinterChanged and getBT run, so both see the
        // new instance; onNothingSelected keeps the previous one.
        this.ma.onPrinterChanged();
        Activity_Main.getBT();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
