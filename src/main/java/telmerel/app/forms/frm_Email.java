/*
 * Builds two absolutely placed panels in onCreate: the main one, prefilled from the order and its
 * customer, and a recipient picker that showContactList swaps in with setContentView. The options
 * menu, whose item ids 1 and 2 become the mode, calls sendEmail. sendEmail resets the shared send
 * state, shows the progress dialog and hands this activity to EmailSenderTask on a new thread. The
 * fields are package-private and shared with the listener and task classes that each receive this
 * activity.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;

import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.CustomerQuery;
import drx.telmerel.ui.classes.DCheckListBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LabeledFlag;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.ProgressDialogs;

/**
 * Sends a copy of an order (extra id_ped) as an HTML file: over SMTP (mode 1) or through the mail
 * app that the user picks (mode 2). With the extra FimPedComu=S the communication screen follows.
 */
public class frm_Email extends Activity {
	/**
	 * 1 or 2, as the options menu's item ids; written by sendEmail before the sender thread
	 * starts.
	 */
	int mode;
	String pedidoId;
	String pedidoNumero;
	String placeholder = "";
	boolean sending;
	boolean fimPedComu;
	ProgressDialog progressDialog;
	DPanel mainPanel;
	DPanel recipientPanel;
	DTextBox toField;
	DTextBox ccField;
	DTextBox subjectField;
	DTextBox bodyField;
	DTextBox pendingField;
	DCheckListBox recipientList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle extras = getIntent().getExtras();
		// getExtras is dereferenced straight away, so the intent must carry extras.
		pedidoId = extras.getString("id_ped");
		// Comparing from the literal makes a missing FimPedComu extra read as false.
		fimPedComu = "S".equals(extras.getString("FimPedComu"));
		Pedido order = new Pedido();
		order.findByKeys(pedidoId);
		pedidoNumero = order.number.getValue();
		CustomerQuery customer = new CustomerQuery();
		customer.findByKeys(order.customerId.getValue());
		// Only cliecampoexib "N" picks the fantasy name for the subject; any other value, or a
		// missing extra, uses the description.
		String name = "N".equals(extras.getString("cliecampoexib")) ? customer.fantasyName.getValue() : customer.description.getValue();

		mainPanel = new DPanel(this);
		setContentView(mainPanel);
		// Field tops step by 80: at top 0 the label takes 0–36 and the 40-high box 38–78, so the
		// next field starts at 80.
		toField = addField("Para", customer.email.getValue(), 0, 40);
		ccField = addField("C\u00f3pia", AppGlobals.sequenceStore.getValue("SMTP_CC"), 80, 40);
		subjectField = addField("Assunto", "Pedido " + pedidoNumero + " - " + name, 160, 40);
		bodyField = addField("Mensagem", "Segue c\u00f3pia do pedido " + pedidoNumero + ".", 240, 100);
		// The two picker buttons sit at left 220 on the label rows of Para and Cópia, to the right
		// of the 220-wide labels.
		addButton("Para...", new CopyRecipientsClick(this), 220, 0, 100);
		addButton("C\u00f3pia...", new CopyCcClick(this), 220, 80, 100);
		addButton("Enviar", new AttachmentModeClick(this), 0, 368, 160);
		addButton("Outro app", new EmailModeClick(this), 160, 368, 160);
		addButton("Menu", new OptionsMenuClick(this), 0, 414, 160);
		addButton("Fechar", new FinishClick(this), 160, 414, 160);

		// The recipient panel is built here but shown only when showContactList makes it the
		// content view.
		recipientPanel = new DPanel(this);
		recipientList = new DCheckListBox(this);
		recipientPanel.addView(recipientList, LayoutScale.newLayoutParams(320, 410, 0, 0));
		Button confirm = new Button(this);
		confirm.setText("Substituir");
		confirm.setOnClickListener(new RecipientsConfirmClick(this));
		recipientPanel.addView(confirm, LayoutScale.newLayoutParams(160, 45, 0, 412));
		Button append = new Button(this);
		append.setText("Acrescentar");
		append.setOnClickListener(new RecipientsAppendClick(this));
		recipientPanel.addView(append, LayoutScale.newLayoutParams(160, 45, 160, 412));
	}

	/**
	 * Adds a 36-high label at (0, top) and, 38 below it, a 320-wide box of the given height, both
	 * at text size 17, and returns the box for the caller to keep.
	 */
	private DTextBox addField(String label, String text, int top, int height) {
		DLabel caption = new DLabel(this);
		caption.setText(label);
		caption.setTextSize(17);
		mainPanel.addView(caption, LayoutScale.newLayoutParams(220, 36, 0, top));
		DTextBox box = new DTextBox(this);
		box.setTextSize(17);
		box.setText(text);
		mainPanel.addView(box, LayoutScale.newLayoutParams(320, height, 0, top + 38));
		return box;
	}

	private void addButton(String text, android.view.View.OnClickListener listener, int left, int top, int width) {
		Button button = new Button(this);
		button.setText(text);
		button.setTextSize(17);
		button.setOnClickListener(listener);
		mainPanel.addView(button, LayoutScale.newLayoutParams(width, 45, left, top));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 1, Menu.NONE, "Enviar por SMTP");
		menu.add(Menu.NONE, 2, Menu.NONE, "Enviar por outro aplicativo");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item id is passed as the mode; only 1 and 2 are added by onCreateOptionsMenu.
		sendEmail(item.getItemId());
		return true;
	}

	/** Exports and sends the order on a thread; EmailResultListener reports when the progress dialog closes. */
	final void sendEmail(int mode) {
		this.mode = mode;
		sending = false;
		placeholder = "";
		ProgressDialogs.showProgressMessage(this, new EmailResultListener(this), "Enviando email. Aguarde...");
		// ProgressDialogs.dialog is read right after showProgressMessage, so the field holds the
		// dialog that call opened.
		progressDialog = ProgressDialogs.dialog;
		new Thread(new EmailSenderTask(this)).start();
	}

	/** Lists the e-mails of the order's customer contacts; the chosen ones go to pendingField. */
	final void showContactList() {
		recipientList.adapter.clear();
		// Contacts are matched to the order through its customer, and ifnull drops those with a
		// null or empty e-mail.
		Cursor cursor = DatabaseHelper.database.rawQuery(
				"select c.descricao, c.email from app_contato c, app_pedido p where p.id = ? and c.id_cli = p.id_cli and ifnull(c.email,'') <> ''",
				new String[] { String.valueOf(pedidoId) });
		while (cursor.moveToNext()) {
			// Each entry keeps the bare address as its value, shows "name <address>" and starts
			// unchecked.
			recipientList.adapter.add(new LabeledFlag(cursor.getString(1), cursor.getString(0) + " <" + cursor.getString(1) + ">", false));
		}
		cursor.close();
		recipientList.setAdapter(recipientList.adapter);
		// 4 and 0 are View.INVISIBLE and View.VISIBLE.
		mainPanel.setVisibility(4);
		recipientPanel.setVisibility(0);
		setContentView(recipientPanel);
	}
}
