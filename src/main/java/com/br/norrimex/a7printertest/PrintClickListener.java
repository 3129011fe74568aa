package com.br.norrimex.a7printertest;

import android.view.View;

/** BoletoActivity's print button: prints the form's bank slip. */
final class PrintClickListener implements View.OnClickListener {
	private final BoletoActivity activity;

	PrintClickListener(BoletoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.printBoleto();
	}
}
