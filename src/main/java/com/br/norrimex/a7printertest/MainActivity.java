package com.br.norrimex.a7printertest;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.TextView;

import boleto.core.CheckDigitCalculator;
import boleto.core.PrinterConnection;
import boleto.core.PrinterPort;

import com.app.print.data.invoice.Invoice;
import com.solvovel.util.receipt.ReceiptPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The print screen that the sales app hands its jobs to: the extra tipoImpressao says what to
 * print of the static lists that the caller filled: "geral" the texts of printList, "nfe" the
 * DANFE simplified of nfeData, "boletos" the bank slips of boletos.
 */
public class MainActivity extends Activity implements Runnable {

	public static List printList = new ArrayList();
	public static Invoice nfeData = new Invoice();
	public static List boletos = new ArrayList();

	private static final String NOT_CONNECTED = "N\u00e3o foi poss\u00edvel realizar a conex\u00e3o com a impressora!";

	private TextView statusText;
	private String printType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		statusText = (TextView) findViewById(R.id.textView1);
		printType = getIntent().getStringExtra("tipoImpressao");
		statusText.setText("Imprimindo...");
		new Thread(this).start();
	}

	/** The DANFE simplified of nfeData, laid out by ReceiptPrinter, on the paired printer; false when it can't connect. */
	private boolean printDanfe() {
		Set<BluetoothDevice> paired = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
		if (paired.isEmpty() || HPRTAndroidSDK.b_2.c("Bluetooth," + paired.iterator().next().getAddress()) != 0) {
			return false;
		}
		Invoice.current = nfeData;
		new ReceiptPrinter().printReceipt();
		HPRTAndroidSDK.b_2.f();
		return true;
	}

	/** Connects to the printer and prints the job, then shows how it ended. */
	@Override
	public void run() {
		String result = "Impress\u00e3o conclu\u00edda";
		PrinterPort printer = new PrinterConnection();
		if ("nfe".equals(printType)) {
			if (!printDanfe()) {
				result = NOT_CONNECTED;
			}
		} else if (!printer.connect(false)) {
			result = NOT_CONNECTED;
		} else {
			try {
				if ("boletos".equals(printType)) {
					for (Object boleto : boletos) {
						PrintThread.printBoleto(printer, (CheckDigitCalculator) boleto);
					}
				} else {
					for (Object item : printList) {
						printer.print(((PrintData) item).text + "\n\n\n");
					}
					printer.cut();
				}
			} catch (Exception e) {
				result = "Erro ao imprimir: " + e.getMessage();
			}
			printer.disconnect();
		}
		final String shown = result;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				statusText.setText(shown);
			}
		});
	}
}
