package com.lvrenyang.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;

/**
 * Prints a sample form: a centred title and a ruled table.
 */
public class FormActivity extends Activity implements View.OnClickListener {

	private static Handler printerHandler = null;
	static String TAG = "FormActivity";

	private static final String FORM =
			"+----------+------+--------+\n"
			+ "| Item     | Qtde | Valor  |\n"
			+ "+----------+------+--------+\n"
			+ "| Caneta   |    2 |   3,00 |\n"
			+ "| Caderno  |    1 |  12,50 |\n"
			+ "+----------+------+--------+\n"
			+ "| Total    |    3 |  15,50 |\n"
			+ "+----------+------+--------+\n\n";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_form);
		findViewById(ViewIds.buttonPrintForm).setOnClickListener(this);

		printerHandler = new FormHandler(this);
		WorkService.addHandler(printerHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WorkService.removeHandler(printerHandler);
		printerHandler = null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != ViewIds.buttonPrintForm)
			return;
		// ESC @, centred bold title, then left-aligned table
		String title = "\u001B@\u001Ba\u0001\u001BE\u0001FORMULARIO\n\u001BE\u0000\u001Ba\u0000";
		byte[] bytes = (title + FORM).getBytes();
		if (PrinterThread.isAnyConnected()) {
			Bundle data = new Bundle();
			data.putByteArray("bytespara1", bytes);
			data.putInt("intpara1", 0);
			data.putInt("intpara2", bytes.length);
			PrinterThread.postMessage(100100, data);
		} else {
			Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
		}
	}
}
