/*
 * Builds the data synchronisation screen and its hidden server-management screens from code-built
 * panels, and changes which panel is the content view as the user moves between them. onCreate
 * first refreshes the server file in app storage from the bundled raw resource. It then fills the
 * connection combo from that file and picks a default sync type from the allowed types and the
 * ages of the last total and partial syncs. The options menu asks for a password, builds the
 * server list and detail panels once, and reloads the list from the same file; onBackPressed walks
 * back through these panels. Click, dialog and progress handling sit in listener objects that
 * receive this activity and use its package-visible fields.
 */
package telmerel.app.forms;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.Product;
import drx.telmerel.esp.forms.obr.pnl_ExtComunica;
import drx.telmerel.esp.sincronizacao.Sincronizador;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.ComboAdapter;
import drx.telmerel.ui.classes.CompressedDictionary;
import drx.telmerel.ui.classes.DActivity;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DCheckBox;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListBox;
import drx.telmerel.ui.classes.DListView;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DRadioButton;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ItemGroup;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.MailSender;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class frm_Comunica extends DActivity {
	private DButton newServerButton;
	private DButton deleteServerButton;
	private DButton propertiesButton;
	private DLabel mainServerTitleLabel;
	DLabel selectedServerLabel;
	private DButton saveListButton;
	DPanel serverDetailPanel;
	private DLabel nameLabel;
	DTextBox nameBox;
	private DLabel addressLabel;
	DTextBox addressBox;
	private DLabel userLabel;
	DTextBox userBox;
	private DLabel passwordLabel;
	DTextBox passwordBox;
	private DLabel nfeLabel;
	DTextBox nfeBox;
	DCheckBox mainCheck;
	private DButton saveServerButton;
	DPanel pedidoPanel;
	private DLabel pedidoTitleLabel;
	private DLabel pedidoNameLabel;
	private DListView itemsList;
	ProgressDialog progressDialog;
	public static int requestCode;
	public pnl_ExtComunica extPanel;
	/**
	 * Position of the main server in the list, taken from the "0^n" line of the server file by
	 * loadServers.
	 */
	int selectedServerIndex;
	/**
	 * Number after "versao=" in the server file, captured by reloadConnections.
	 */
	String configVersion;
	private DButton cancelButton;
	private DButton syncButton;
	private RadioGroup typeGroup;
	DRadioButton completaRadio, parcialRadio, rapidaRadio;
	DCheckBox docsCheck, imagesCheck; 
	private DLabel connectionLabel;
	DComboBox connectionCombo;
	DPanel mainPanel;
	DLabel statusLabel;
	Context context;
	boolean busy;
	DPanel serversPanel;
	DListBox serversList;
	boolean running = false;
	public static Boolean enabled = true;
	/**
	 * Both are cleared on every create and refilled only from the nropedrep and dthrini_ped intent
	 * extras, so values from an earlier launch never carry over.
	 */
	public String repeatOrderNumber = ""; 
	public String orderStartDateTime = "";
	int lastSelected = -1;
	int progress = -1;
	static int syncCount;

	// Records today's date and sends an error report when the stored licence date is more than 15 days old
	@SuppressLint("SimpleDateFormat")
	public static boolean checkLicense(String msgError) {
		// The yyyy-MM-dd form is zero-padded and fixed-width, so the string comparison below
		// orders dates the same way as the calendar.
		String hoje = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String dtLicence = AppGlobals.sequenceStore.getValue("DtLicence");
		if (!dtLicence.equals("")) {
			// When today sorts before the stored date, the stored date is pulled back to today;
			// the day count below still uses the value read before this update.
			if (hoje.compareTo(dtLicence) < 0) {
				AppGlobals.sequenceStore.setValue("DtLicence", hoje);
			}
			// Stays 0 when either date fails to parse, so no report is sent. Example: a stored
			// date 20 days before today gives 20, which passes the check below; 15 does not.
			long dias = 0;
			try {
				dias = FormatUtils.daysBetween(
						new SimpleDateFormat("yyyy-MM-dd").parse(dtLicence),
						new SimpleDateFormat("yyyy-MM-dd").parse(hoje));
			} catch (ParseException e) {
			}
			// The stored date is only set when it is empty or moved back, never forward, so once
			// it is more than 15 days old every later call sends a report.
			if (dias > 15) {
				// Any failure while building or sending the mail is swallowed, and the caller
				// never sees it.
				try {
					MailSender sender = new MailSender("alerts@mailer.example",
							"SMTP_PASSWORD_PLACEHOLDER");
					sender.setSmtpHost("smtp.gmail.com");
					sender.setToAddresses("alerts@mailer.example".split(";", -1));
					sender.setFromAddress("alerts@mailer.example");
					Sincronizador sinc = new Sincronizador();
					// The subject is built from the Sincronizador default folder and
					// AppGlobals.buildTag; the body is the caller's message as given.
					sender.setSubject("Erro: TelmeRel -> app: " + sinc.pastaPadrao
							+ " -> user: " + AppGlobals.buildTag);
					sender.setBody(msgError);
					sender.setSmtpAuth(true);
					sender.setSmtpPort("587");
					sender.setUseSsl(false);
					sender.enableStartTls();
					sender.send();
				} catch (Exception e) {
				}
			}
		} else {
			// The first call on a device with no stored date only records today and sends nothing.
			AppGlobals.sequenceStore.setValue("DtLicence", hoje);
		}
		// The result is true on every path, so a caller cannot use it to stop anything.
		return true;
	}
	/**
	 * Keeps parcomws.inf in the app's data directory in step with the bundled raw resource
	 * parcomws. The file is written from the resource when it is missing, or when the number after
	 * "versao=" on the resource's first line is larger than the one on the file's first line.
	 * Example: file versao=233 and resource versao=234 gives 233 < 234, so the whole file is
	 * replaced, including servers added on the device. Every error is swallowed, including an
	 * empty file whose first readLine is null, and this leaves the file as it was.
	 */
	private void updateConfigFile() {
		try {
			boolean needCreate = false;
			File confFile = new File(Environment.getDataDirectory()
					+ "/data/" + LayoutScale.packageName, "parcomws.inf");
			if (!confFile.exists()) {
				needCreate = true;
			}
			if (!needCreate) {
				InputStream s = getResources().openRawResource(
						telmerel.menu.R.raw.parcomws);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(s));
				String line = reader.readLine();
				String versao = "";
				// Only a first line whose text before '=' is exactly versao counts; otherwise the
				// version stays empty.
				if (line.split("\\=", -1)[0].equals("versao")) {
					// versao=234
					versao = line.split("\\=", -1)[1];
				}
				reader.close();
				s.close();
				reader = new BufferedReader(new FileReader(confFile));
				line = reader.readLine();
				String version = "";
				if (line.split("\\=", -1)[0].equals("versao")) {
					// versao=234
					version = line.split("\\=", -1)[1];
				}
				reader.close();
				if (FormatUtils.toInt(version) < FormatUtils.toInt(versao)) {
					needCreate = true;
				}
			}
			if (needCreate) {
				BufferedWriter writer = new BufferedWriter(new FileWriter(
						confFile));
				String line;
				InputStream s = getResources().openRawResource(
						telmerel.menu.R.raw.parcomws);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(s));
				line = reader.readLine();
				// Copies line by line and writes '\n' after each, so the output always ends with a
				// newline even if the resource does not.
				while (line != null) {
					writer.write(line + "\n");
					line = reader.readLine();
				}
				writer.close();
				s.close();
				reader.close();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Fallback type choice. The quick option is hidden, and Parcial is checked when the
	 * allowed-types string contains "PA"; otherwise Completa is checked, even when onCreate has
	 * hidden it.
	 */
	private void selectDefaultType(String tipos)
	{
		rapidaRadio.setVisibility(View.INVISIBLE);
		if (tipos.indexOf("PA") >= 0) {
			parcialRadio.setChecked(true);
		}
		else {
			completaRadio.setChecked(true);
		}
	}
	/**
	 * Fills the server list from parcomws.inf. A versao=N line is skipped. A line whose first
	 * field is "1" becomes one entry: its text joins fields 2 to 5 with '^' and its value is field
	 * 1. A line "0^n" marks entry n as the main server, shows its text in selectedServerLabel and
	 * stores n in selectedServerIndex. n is a position in the adapter as filled so far, so the "0"
	 * line must come after at least n+1 server lines. An IOException is shown in a dialog, and the
	 * list keeps what was read before it.
	 */
	private void loadServers() {
		ComboAdapter comboAdapter = new ComboAdapter(this);
		comboAdapter.setNotifyOnChange(true);
		try {
			File confFile = new File(Environment.getDataDirectory() + "/data/"
					+ LayoutScale.packageName, "parcomws.inf");
			BufferedReader reader = new BufferedReader(
					new FileReader(confFile));
			String line = reader.readLine();
			while (line != null) {
				String[] values = line.split("\\=", -1);
				if (values[0].equals("versao")) {
					// versao=234
					line = reader.readLine();
				}
				// The extra '^' adds one trailing empty field, so a server line with only five
				// fields still has a values[5]. Example: "1^0^a^b^c" becomes [1, 0, a, b, c, ""].
				values = (line + "^").split("\\^", -1);
				if (values[0].equals("1")) {
					// server entry: 1^index^fields...
					comboAdapter.add(new LabeledValue(values[2] + "^" + values[3] + "^"
							+ values[4] + "^" + values[5], values[1]));
				} else if (values[0].equals("0")) {
					// 0^1
					selectedServerLabel
							.setText(((LabeledValue) comboAdapter
									.getItem(Integer.valueOf(values[1])))
									.label);
					selectedServerIndex = Integer.valueOf(values[1]);
				}
				line = reader.readLine();
			}
		} catch (IOException e) {
			DialogHelper.showMessageDialog(e.getMessage(), "", this);
		}
		serversList.setAdapter(comboAdapter);
	}
	/**
	 * Rebuilds the connection combo from parcomws.inf with the same line rules as loadServers,
	 * with three differences: each entry keeps the whole raw line together with field 1, the
	 * versao number goes to configVersion, and a "0^n" line selects position n in the combo. The
	 * adapter is cleared first, so repeated calls do not duplicate entries. Read errors are
	 * ignored and leave whatever entries were already added.
	 */
	public final void reloadConnections() {
		try {
			ScaledSpinnerAdapter comboAdapter = ((ScaledSpinnerAdapter) connectionCombo
					.getAdapter());
			comboAdapter.clear();
			File confFile = new File(Environment.getDataDirectory() + "/data/"
					+ LayoutScale.packageName, "parcomws.inf");
			BufferedReader reader = new BufferedReader(
					new FileReader(confFile));
			String line = reader.readLine();
			while (line != null) {
				String[] values = line.split("\\=", -1);
				if (values[0].equals("versao")) {
					// versao=234
					configVersion = values[1];
					line = reader.readLine();
				}
				// Unlike loadServers, no '^' is appended here, so the fields are exactly those on
				// the line.
				values = line.split("\\^", -1);
				if (values[0].equals("1")) {
					// server entry: 1^index^fields...
					((ScaledSpinnerAdapter) connectionCombo.getAdapter())
							.add(new LabeledValue(line, values[1]));
				} else if (values[0].equals("0")) {
					// 0^1
					connectionCombo.setSelection(Integer.valueOf(values[1]));
				}
				line = reader.readLine();
			}
		} catch (IOException e) {
		}
	}
	/**
	 * Builds the order panel the first time it is needed, then fills its list with one three-line
	 * row per record of cp: the product description, the total quantity on order nroPed for that
	 * product, and the record's stock value. The loop reads a record before calling nextRecord, so
	 * cp must already be on a first record. Rows are rebuilt from scratch on each call. The panel
	 * is only filled here, not shown, and the result is true on every path.
	 */
	public final boolean fillOrderItems(String nroPed, CompressedDictionary cp) {
		if (pedidoPanel == null) {
			pedidoPanel = new DPanel(this);
			pedidoPanel.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			pedidoTitleLabel = new DLabel(this);
			pedidoTitleLabel.setText("Pedido");
			pedidoTitleLabel.setTextSize(18);
			pedidoPanel.addView(pedidoTitleLabel, LayoutScale
					.newLayoutParams(100, 25, 0, 0));

			pedidoNameLabel = new DLabel(this);
			pedidoNameLabel.setBackgroundColor(Color.WHITE);
			pedidoNameLabel.setTextColor(Color.BLACK);
			pedidoNameLabel.setTextSize(18);
			pedidoPanel.addView(pedidoNameLabel, LayoutScale.newLayoutParams(
					100, 25, 100, 0));

			// Uses the context field, which onCreate assigns, so this must run after onCreate.
			itemsList = new DListView(this.context);
			// Three cells per row: a full-width description on top, then two half-width cells
			// below it for the quantity and stock lines.
			itemsList.items.add(new ColumnSpec(320, 38, 0, 0,
					16, true, 3));
			itemsList.items.add(new ColumnSpec(155, 25, 0, 38,
					18, false, 5));
			itemsList.items.add(new ColumnSpec(155, 25, 155, 38,
					18, false, 5));
			pedidoPanel.addView(itemsList, LayoutScale.newLayoutParams(320, 400,
					0, 27));
		}
		pedidoNameLabel.setText(nroPed);
		boolean notEmpty = true;
		itemsList.sortedItems.clear();
		// One Product is reused for every row; its description is copied into the row right after
		// load, before the next record overwrites it.
		Product produto = new Product();
		while (notEmpty) {
			String idpro = cp.lookup("id_pro");
			// Quantities are stored as text with a comma decimal, so each comma is turned into a
			// dot before the numeric cast and sum. Example: rows with qtde "2,5" and "1,5" for the
			// same product sum to 4.0.
			Cursor pedqtd = DatabaseHelper.database
					.rawQuery(
							"select sum(cast(replace(pi.qtde, ',', '.') as number)) qtde, " +
							"      sum(cast(replace(pi.qtdeboni, ',', '.') as number)) qtdeboni, " +
							"      sum(cast(replace(pi.qtdetroca, ',', '.') as number)) qtdetroca " +
							" from app_pedite pi where pi.id_ped = ? and pi.Id_Pro = ?",
							new String[] { String.valueOf(nroPed),
									String.valueOf(cp.lookup("id_pro")) });
			int cqtde = pedqtd.getColumnIndex("qtde");
			int cboni = pedqtd.getColumnIndex("qtdeboni");
			int ctroc = pedqtd.getColumnIndex("qtdetroca");
			pedqtd.moveToFirst();
			double qtde = FormatUtils.toDouble(pedqtd.getString(cqtde)); 
			double boni = FormatUtils.toDouble(pedqtd.getString(cboni));
			double troc = FormatUtils.toDouble(pedqtd.getString(ctroc));
			// Bonus and exchange quantities count toward the shown order quantity. Example: qtde
			// 4, qtdeboni 1 and qtdetroca 0 give Q Ped 5.
			double qped = qtde + boni + troc;			
			pedqtd.close();
			// The stock text uses '.' as its decimal point, so the dot is swapped for
			// LayoutScale.decimalSeparator before parsing.
			double estoque = FormatUtils.toDouble(cp.lookup("Estoque").replace('.',
					LayoutScale.decimalSeparator));
			produto.load(idpro);
			ItemGroup prod = new ItemGroup();
			prod.items.add(produto.description.getText());
			prod.items.add("Q Ped: " + FormatUtils.formatNumber(qped));
			prod.items.add("Estoq: " + FormatUtils.formatNumber(estoque));
			itemsList.sortedItems.add(prod);
			notEmpty = cp.nextRecord();
		}
		// Setting the same adapter again makes the list pick up the rebuilt sortedItems.
		itemsList.setAdapter(itemsList.adapter);
		return true;
	}
	/**
	 * Steps back one panel at a time, checking the deepest first. The order panel and the server
	 * list return to the main panel, and the server detail panel returns to the list. The activity
	 * finishes only when none of them is visible.
	 */
	@Override
	public void onBackPressed() {
		if (FormatUtils.isVisible(pedidoPanel)) {
			pedidoPanel.setVisibility(View.INVISIBLE);
			mainPanel.setVisibility(View.VISIBLE);
			setContentView(mainPanel);
		}
		else if (FormatUtils.isVisible(serverDetailPanel)) {
			serverDetailPanel.setVisibility(View.INVISIBLE);
			serversPanel.setVisibility(View.VISIBLE);
			setContentView(serversPanel);
		}
		else if (FormatUtils.isVisible(serversPanel)) {
			serversPanel.setVisibility(View.INVISIBLE);
			mainPanel.setVisibility(View.VISIBLE);
			setContentView(mainPanel);
		}
		else {
			finish();
		}
	}
	/**
	 * Builds the main panel in a set order. The server file is refreshed before the combo is
	 * filled from it. The checkboxes and radio buttons exist before the visibility and
	 * default-type logic touches them. The content view is set before the extension panel is added
	 * and before any automatic sync runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DActivity.styleTitleBar(this);
		setTitle("Sincroniza Dados");
		mainPanel = new DPanel(this);
		mainPanel.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		connectionLabel = new DLabel(this);
		connectionLabel.setText("Conexão");
		connectionLabel.setTextSize(18f);
		mainPanel.addView(connectionLabel, LayoutScale.newLayoutParams(80, 30, 5, 10));
		// Must run before reloadConnections so the combo reads the current copy of the file.
		updateConfigFile();
		connectionCombo = new DComboBox(this);
		mainPanel.addView(connectionCombo, LayoutScale.newLayoutParams(320, 44,
				0, 40));
		ScaledSpinnerAdapter comboAdapter = new ScaledSpinnerAdapter(this);
		comboAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		connectionCombo.setAdapter(comboAdapter);
		reloadConnections();

		typeGroup = new RadioGroup(this);
		mainPanel.addView(typeGroup, LayoutScale.newLayoutParams(160, 200,
				0, 100));
		completaRadio = new DRadioButton(this);
		completaRadio.setText("Completa");
		completaRadio.setTextSize(17f);
		typeGroup.addView(completaRadio, LayoutScale.newLayoutParams(160, 40,
				2, 100));
		parcialRadio = new DRadioButton(this);
		parcialRadio.setText("Parcial");
		parcialRadio.setTextSize(17f);
		typeGroup.addView(parcialRadio, LayoutScale.newLayoutParams(160, 40,
				2, 150));
		rapidaRadio = new DRadioButton(this);
		rapidaRadio.setText("Rápida");
		rapidaRadio.setTextSize(17f);
		typeGroup.addView(rapidaRadio, LayoutScale.newLayoutParams(
				160, 40, 2, 200));
		// Top offset of the Imagens checkbox; it drops to 150 when the Docs checkbox is shown
		// above it.
		int timg = 100;
		docsCheck = new DCheckBox(this);
		docsCheck.setText("Docs");
		docsCheck.setTextSize(16f);
		// For SincDocs, "S" checks Docs without adding it to the panel, "O" shows it checked, and
		// any other value leaves it unchecked and not shown.
		String sDocs = AppGlobals.networkState.getValue("SincDocs"); 
		if (sDocs.equals("S")) {
			docsCheck.setChecked(true);
		}
		else if (sDocs.equals("O")) {
			mainPanel.addView(docsCheck, LayoutScale.newLayoutParams(
					140, 40, 180, 100));
			timg = 150;
			docsCheck.setChecked(true);
		}
		else {
			docsCheck.setChecked(false);
		}
		imagesCheck = new DCheckBox(this);
		imagesCheck.setText("Imagens");
		imagesCheck.setTextSize(16f);
		// sincImagens[0] uses the same codes, plus "ON", which shows the box but leaves it
		// unchecked.
		if (AppConfig.sincImagens[0].equals("S")) {
			imagesCheck.setChecked(true);
		}
		else if (AppConfig.sincImagens[0].equals("O")) {
			mainPanel.addView(imagesCheck, LayoutScale.newLayoutParams(
					140, 40, 180, timg));
			imagesCheck.setChecked(true);
		}
		else {
			if (AppConfig.sincImagens[0].equals("ON")) {
				mainPanel.addView(imagesCheck, LayoutScale.newLayoutParams(
						140, 40, 180, timg));
			}
			imagesCheck.setChecked(false);
		}
		cancelButton = new DButton(this);
		cancelButton.setText("Cancelar");
		cancelButton.setTextSize(18);
		cancelButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this, telmerel.menu.R.drawable.cancel, 32), null, null, null);
		cancelButton.setOnClickListener(closeClickListener);
		mainPanel.addView(cancelButton, LayoutScale
				.newLayoutParams(160, 45, 0, 387));
		syncButton = new DButton(this);
		syncButton.setText("Sincronizar");
		syncButton.setTextSize(18);
		syncButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this, telmerel.menu.R.drawable.sinc, 32), null);
		syncButton.setOnClickListener(syncClickListener);
		mainPanel.addView(syncButton, LayoutScale.newLayoutParams(
				160, 45, 160, 387));
		statusLabel = new DLabel(this);
		statusLabel.setTextSize(16);
		statusLabel.setGravity(Gravity.CENTER);
		statusLabel.setVisibility(View.INVISIBLE);
		mainPanel.addView(statusLabel, LayoutScale.newLayoutParams(320, 140, 0,
				250));
		// Each sync type is offered only when its code appears in TiposComuni: T for Completa, PA
		// for Parcial, PE for Rápida. Each check is a substring match.
		String tipos = new AppConfig().getValue("TiposComuni");
		if (tipos.indexOf("T") >= 0) {
			completaRadio.setVisibility(View.VISIBLE);
		} else {
			completaRadio.setVisibility(View.INVISIBLE);
		}
		if (tipos.indexOf("PA") >= 0) {
			parcialRadio.setVisibility(View.VISIBLE);
		} else {
			parcialRadio.setVisibility(View.INVISIBLE);
		}
		if (tipos.indexOf("PE") >= 0) {
			rapidaRadio.setVisibility(View.VISIBLE);
		} else {
			rapidaRadio.setVisibility(View.INVISIBLE);
		}
		// An empty last-sync date means no partial sync is on record, and this forces the
		// full-sync path below.
		String dtUltRemeParc = AppGlobals.lastSyncDate;
		// When maxDiSeCoRe[1] is set and not zero, a last total sync older than that many days
		// counts as having no partial sync. Ages are whole days: milliseconds divided by 86400000,
		// truncated. Example: with a limit of 30, a total sync 31 days ago gives 31 > 30, so the
		// partial date is cleared; 30 days does not clear it. An unparsable date leaves the age at
		// 0.
		if (AppConfig.maxDiSeCoRe.length > 1
				&& !AppConfig.maxDiSeCoRe[1].equals("")) {
			String dtUltRemeTot = AppGlobals.sequenceStore.getValue("DtUltRemeTot");
			if (!dtUltRemeTot.equals("")) {
				long maxDias = FormatUtils.toLong(AppConfig.maxDiSeCoRe[1]);
				if (maxDias != 0) {
					long diasUR = 0;
					try {
						diasUR = (new Date().getTime() - new SimpleDateFormat(
								"yyyy-MM-dd")
								.parse(dtUltRemeTot.substring(0, 10)).getTime())
								/ 86400000;
					} catch (ParseException e) {
					}
					if (diasUR > maxDias) {
						dtUltRemeParc = "";
					}
				}
			}
		}
		// With no usable partial date, Completa is checked and the other two types are hidden when
		// T is allowed; otherwise the fallback picks the type.
		if (dtUltRemeParc.equals("")) {
			if (tipos.indexOf("T") >= 0) {
				completaRadio.setChecked(true);
				parcialRadio.setVisibility(View.INVISIBLE);
				rapidaRadio.setVisibility(View.INVISIBLE);
			} else {
				selectDefaultType(tipos);
			}
		}
		else {
			// With a partial date, an empty maxDiSeCoRe[0] means no age limit, and the fallback
			// chooses. Otherwise the quick type is picked only while the partial sync is at most
			// maxDiSeCoRe[0] days old and PE is allowed; picking it also unchecks Docs and
			// Imagens. Example: with a limit of 7, a partial sync 8 days ago gives 7 < 8, so the
			// fallback is used.
			if (AppConfig.maxDiSeCoRe[0].equals("")) {
				selectDefaultType(tipos);
			}
			else {
				long maxDias = FormatUtils.toLong(AppConfig.maxDiSeCoRe[0]);
				long difDia = 0;
				try {
					difDia = (new Date().getTime() - new SimpleDateFormat(
							"yyyy-MM-dd")
							.parse(dtUltRemeParc.substring(0, 10)).getTime())
							/ 86400000;
				} catch (ParseException e) {
				}
				if (maxDias < difDia) {
					selectDefaultType(tipos);
				} else {
					if (tipos.indexOf("PE") >= 0) {
						rapidaRadio.setChecked(true);
						docsCheck.setChecked(false);
						imagesCheck.setChecked(false);
					} else {
						selectDefaultType(tipos);
					}
				}
			}
		}
		setContentView(mainPanel);
		// Assigned here, after the widgets exist; the menu dialogs and fillOrderItems read this
		// field.
		context = this;
		extPanel = new pnl_ExtComunica(this);
		mainPanel.addView(extPanel, LayoutScale.newLayoutParams(320, 100,
				0, 0));
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// An "auto" extra equal to "S" starts the sync at once, as if the sync button had been
			// pressed, passing a null view.
			if (extras.containsKey("auto")) {
				if (extras.getString("auto").equals("S")) {
					syncClickListener.onClick(null);
				}
			}
		}
		repeatOrderNumber = "";
		orderStartDateTime = "";
		if (extras != null) {
			if (extras.containsKey("nropedrep")) {
				repeatOrderNumber = extras.getString("nropedrep");
			}
			if (extras.containsKey("dthrini_ped")) {
				orderStartDateTime = extras.getString("dthrini_ped");
			}
		}
		mainPanel.setOnLongClickListener(new ComunicaMenuLongClickListener(this));
	} 
	/**
	 * Adds a single entry, group 1 and id 1, which onOptionsItemSelected matches to open
	 * connection management.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(1, 1, 1, "Gerenciar conexões");
		return true;
	}
  /**
   * Build.VERSION.SDK holds the API level as a string, so it is parsed before the comparison with
   * ECLAIR. On such platforms only the first press of the back key, not its repeats, is routed to
   * onBackPressed.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
  	boolean result;
      if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR
              && keyCode == KeyEvent.KEYCODE_BACK
              && event.getRepeatCount() == 0) {
          // Take care of calling this method on earlier versions of
          // the platform where it doesn't exist.
          onBackPressed();
          result = true;
      }
      else {
          result = super.onKeyDown(keyCode, event);
      }
      return result;
  }
	/**
	 * Opens connection management only while the main panel is shown (visibility 0 is
	 * View.VISIBLE), and only after the entered password matches a fixed value; a mismatch shows a
	 * message and stays on the main panel. The list and detail panels are built once and kept. The
	 * detail panel is built here but not shown. The result is true on every path.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mainPanel.getVisibility() == 0) {
			if (item.getItemId() == 1) {
				DialogHelper2 dialog = new DialogHelper2();
				String senha = dialog.showInputDialog("Senha!", "Informe a Senha para acessar os Parametros de Sincronização. Contate o responsável pelo sistema para receber a senha!", context);
				if (!senha.equals("telmerel")) {
					FormatUtils.showMessage("Senha Inválida!", "Atenção", context);
				}
				else {
		      if (serversPanel == null) {
		      	serversPanel = new DPanel(this);
		      	serversPanel.setLayoutParams(new ViewGroup.LayoutParams(
		      			ViewGroup.LayoutParams.WRAP_CONTENT,
		      			ViewGroup.LayoutParams.WRAP_CONTENT));
		      	serversList = new DListBox(this);
		      	serversList
		      	.setOnItemClickListener(onServerItemClick);
		      	serversPanel.addView(serversList, LayoutScale
		      			.newLayoutParams(320, 175, 0, 0));
		      	newServerButton = new DButton(context);
		      	newServerButton.setText("Novo");
		      	newServerButton.setTextSize(18);
		      	serversPanel.addView(newServerButton,
		      			LayoutScale.newLayoutParams(100, 45, 0, 180));
		      	newServerButton.setOnClickListener(onNewServer);
		
		      	deleteServerButton = new DButton(this);
		      	deleteServerButton.setText("Excluir");
		      	deleteServerButton.setTextSize(18);
		      	serversPanel.addView(deleteServerButton, LayoutScale
		      			.newLayoutParams(100, 45, 100, 180));
		      	deleteServerButton.setOnClickListener(onRemoveServer);
		
		      	propertiesButton = new DButton(this);
		      	propertiesButton.setText("Propriedades");
		      	propertiesButton.setTextSize(16);
		      	serversPanel.addView(propertiesButton, LayoutScale
		      			.newLayoutParams(120, 45, 200, 180));
		      	propertiesButton.setOnClickListener(onServerDetail);
		
		
		      	mainServerTitleLabel = new DLabel(this);
		      	mainServerTitleLabel.setText("Servidor Principal");
		      	mainServerTitleLabel.setTextSize(18);
		      	serversPanel.addView(mainServerTitleLabel, LayoutScale
		      			.newLayoutParams(320, 25, 0, 230));
		
		      	selectedServerLabel = new DLabel(this);
		      	selectedServerLabel
		      	.setBackgroundColor(Color.WHITE);
		      	selectedServerLabel.setTextColor(Color.BLACK);
		      	selectedServerLabel.setTextSize(18);
		      	serversPanel.addView(selectedServerLabel, LayoutScale
		      			.newLayoutParams(320, 25, 0, 255));
		
		      	saveListButton = new DButton(this);
		      	saveListButton.setText("Salvar");
		      	saveListButton.setTextSize(18);
		      	serversPanel.addView(saveListButton, LayoutScale
		      			.newLayoutParams(160, 45, 80, 330));
		      	saveListButton.setOnClickListener(saveListListener);
		      	serverDetailPanel = new DPanel(this);
		      	serverDetailPanel.setLayoutParams(new ViewGroup.LayoutParams(
		      			ViewGroup.LayoutParams.WRAP_CONTENT,
		      			ViewGroup.LayoutParams.WRAP_CONTENT));
		      	nameLabel = new DLabel(this);
		      	nameLabel.setText("Nome do Servidor");
		      	nameLabel.setTextSize(18);
		      	serverDetailPanel.addView(nameLabel, LayoutScale
		      			.newLayoutParams(320, 25, 0, 0));
		      	nameBox = new DTextBox(this);
		      	nameBox.setSingleLine();
		      	nameBox.setTextSize(15);
		      	serverDetailPanel.addView(nameBox, LayoutScale
		      			.newLayoutParams(320, 40, 0, 25));
		      			nameBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		      
		      	addressLabel = new DLabel(this);
		      	addressLabel.setText("Endereço do Servidor");
		      	addressLabel.setTextSize(18);
		      	serverDetailPanel.addView(addressLabel, LayoutScale
		      			.newLayoutParams(320, 25, 0, 65));
		      	addressBox = new DTextBox(this);
		      	serverDetailPanel.addView(addressBox, LayoutScale
		      			.newLayoutParams(320, 40, 0, 90));
		      	addressBox.setSingleLine();
		      	addressBox.setTextSize(15);
		      			addressBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		      	userLabel = new DLabel(this);
		      	userLabel.setText("Usuário");
		      	userLabel.setTextSize(18);
		      	userLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		      	serverDetailPanel.addView(userLabel, LayoutScale
		      			.newLayoutParams(100, 40, 0, 130));
		      	userBox = new DTextBox(this);
		      	userBox.setTextSize(16);
		      	userBox.setSingleLine();
		      	serverDetailPanel.addView(userBox, LayoutScale
		      			.newLayoutParams(220, 40, 100, 130));
		      			userBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		      	passwordLabel = new DLabel(this);
		      	passwordLabel.setText("Senha");
		      	passwordLabel.setTextSize(18);
		      	passwordLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		      	serverDetailPanel.addView(passwordLabel, LayoutScale
		      			.newLayoutParams(100, 40, 0, 170));
		      	passwordBox = new DTextBox(this);
		      	passwordBox.setTextSize(16);
		      	passwordBox.setSingleLine();
		      	serverDetailPanel.addView(passwordBox, LayoutScale
		      			.newLayoutParams(220, 40, 100, 170));
		      			passwordBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		      	nfeLabel = new DLabel(this);
		      	nfeLabel.setText("Servidor NFE");
		      	nfeLabel.setTextSize(18);
		      	serverDetailPanel.addView(nfeLabel, LayoutScale
		      			.newLayoutParams(320, 25, 0, 210));
		      	nfeBox = new DTextBox(this);
		      	serverDetailPanel.addView(nfeBox, LayoutScale
		      			.newLayoutParams(320, 40, 0, 235));
		      	nfeBox.setSingleLine();
		      	nfeBox.setTextSize(15);
		      			nfeBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		      	mainCheck = new DCheckBox(this);
		      	mainCheck.setText("Principal");
		      	mainCheck.setTextSize(18);
		      	serverDetailPanel.addView(mainCheck, LayoutScale
		      			.newLayoutParams(320, 40, 0, 275));
		      	saveServerButton = new DButton(this);
		      	saveServerButton.setText("Salvar");
		      	saveServerButton.setTextSize(18);
		      	saveServerButton
		      	.setOnClickListener(onSaveServer);
		      	serverDetailPanel.addView(saveServerButton, LayoutScale
		      			.newLayoutParams(160, 45, 80, 315));
			}
      // Runs on every opening, after the build above, because it needs selectedServerLabel and
      // serversList and should reflect the current file; it creates a fresh adapter, so entries do
      // not pile up.
      loadServers();
      // onBackPressed reverses this switch when it finds serversPanel visible.
      setContentView(serversPanel);
      serversPanel.setVisibility(View.VISIBLE);
			mainPanel.setVisibility(View.INVISIBLE);
				}
			}
		}
		return true;
	}
	/**
	 * These listener fields are set when the activity object is constructed, before onCreate runs,
	 * so onCreate and the menu code can attach them. Each one receives this activity and works
	 * through its fields.
	 */
	Handler progressHandler = new ComunicaProgressHandler(this);
	private View.OnClickListener syncClickListener = new ComunicaSyncClickListener(this);
	DialogInterface.OnCancelListener cancelListener = new ComunicaCancelListener(this);
	DialogInterface.OnClickListener okListener = new ComunicaOkListener(this);
	private View.OnClickListener onNewServer = new NewServerClickListener(this);
	private View.OnClickListener onRemoveServer = new RemoveServerClickListener(this);
	private View.OnClickListener onSaveServer = new SaveServerClickListener(this);
	private AdapterView.OnItemClickListener onServerItemClick = new ServerItemClickListener(this);
	private View.OnClickListener onServerDetail = new ServerDetailClickListener(this);
	private View.OnClickListener saveListListener = new ComunicaExportClickListener(this);
	private View.OnClickListener closeClickListener = new ComunicaCloseClickListener(this);
}
