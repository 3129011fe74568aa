/*
 * Screen for sending system information to support. It has a connection picker, cancel and send
 * buttons, a hidden status label and a line of display metrics. onCreate first makes sure the
 * connection file parcomws.inf in the app's data directory exists and is not older than the
 * bundled raw resource, then fills the combo from that file. Sending, cancelling, the panel's
 * long-click, the dialog and message handling live in listener classes that receive this activity.
 * State such as versao, ready, sending, progressDialog, statusLabel and context is package-visible
 * and shared with those classes.
 */
package telmerel.app.forms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import telmerel.menu.R;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.DActivity;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class frm_SuporteCopiaDB extends DActivity {
	private DPanel panel;

	private DLabel descriptionLabel;

	private DLabel connectionLabel;

	private DLabel displayInfoLabel;
	
	DComboBox connectionCombo;

	private DButton cancelButton;

	private DButton sendButton;

	DLabel statusLabel;

	private View.OnClickListener cancelClickListener = new FinishOnClickListener(this);

	/**
	 * Version read by loadConnections from the versao= line of the connection file.
	 */
	String versao;
	
	/**
	 * ready starts true and sending starts false. Neither is changed in this class.
	 */
	boolean ready = true;

	Handler handler = new CopyDbHandler(this);
	
	boolean sending;
	
	ProgressDialog progressDialog;
	
	Context context;
	
	private View.OnClickListener sendClickListener = new CopyDbClickListener(this);
	
	DialogInterface.OnCancelListener cancelListener = new CopyDbCancelListener(this);
	
	DialogInterface.OnClickListener dialogClickListener = new CopyDbDialogListener(this);
	
	/**
	 * Rebuilds the connection combo from parcomws.inf. Lines are split with limit -1 so empty
	 * trailing fields survive. A line whose first '^' field is "1" adds an entry built from the
	 * whole line and its second field. A "0" line selects by index, so "0^2" selects the third
	 * entry. Other lines are skipped. An IOException ends loading and keeps whatever was already
	 * added.
	 */
	private void loadConnections() {
		try {
			((ScaledSpinnerAdapter) connectionCombo.getAdapter()).clear();

			// -- Connection string ----------------
			File connString = new File(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName , "parcomws.inf");
			BufferedReader sr = new BufferedReader(new FileReader(connString));
			String line;
			String[] strings;
			while ((line = sr.readLine()) != null) {
				strings = line.split("\\=", -1);
				if(strings[0].equals("versao")){
					versao = line.split("\\=", -1)[1];
					// After a version line the next line is read at once and parsed as a
					// connection line in the same pass.
					line = sr.readLine();
				}
				strings = line.split("\\^", -1);
				if (strings[0].equals("1")) {
					((ScaledSpinnerAdapter) connectionCombo.getAdapter()).add(new LabeledValue(line, strings[1]));
				} else if (strings[0].equals("0")) {
					connectionCombo.setSelection(Integer.valueOf(strings[1]).intValue());
				} 
			}
		}
		catch (IOException e) {
		}
	}

	/**
	 * Cria o arquivo default de configuração se não existir ou se estiver desatualizado
	 */
	private void copyDefaultConfig() {
		File cfgFile;
		BufferedWriter bWrite;
		BufferedReader bReadA;
		InputStream resource;
		String line;

		BufferedReader bReadB;
		// Any exception here is ignored, so the screen still opens and loadConnections reads
		// whatever file is then present.
		try {

			boolean rewrite = false;

			cfgFile = new File(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName, "parcomws.inf");

			if (!cfgFile.exists())
				rewrite = true;

			// This check runs only when the file exists. The version is taken from the first line
			// of both the bundled resource and the file when that line starts with versao=;
			// otherwise it stays empty.
			if(!rewrite){
				// Pega a versão do arquivo de configuração nos recursos
				resource = this.getResources().openRawResource(R.raw.parcomws);
				bReadA = new BufferedReader(new InputStreamReader(resource));
				line = bReadA.readLine();
				String versaoRaw = "";
				if(line.split("\\=", -1)[0].equals("versao")){
					versaoRaw = line.split("\\=", -1)[1];
				}
				bReadA.close();
				resource.close();

				// Pega a versão do arquivo de configuração no arquivo
				bReadB = new BufferedReader(new FileReader(cfgFile));
				line = bReadB.readLine();
				String versaoDat = "";
				if(line.split("\\=", -1)[0].equals("versao")){
					versaoDat = line.split("\\=", -1)[1];
				}
				bReadB.close();

				// Versions compare as integers, so a file at "9" against a resource at "10" is
				// rewritten.
				if (FormatUtils.toInt(versaoDat) < FormatUtils.toInt(versaoRaw))
					rewrite = true;
			}

			// The rewrite copies the resource line by line and ends every line with \n.
			if (rewrite) {
				bWrite = new BufferedWriter(new FileWriter(cfgFile));
				resource = this.getResources().openRawResource(R.raw.parcomws);
				bReadA = new BufferedReader(new InputStreamReader(resource));
				line = bReadA.readLine();
				while (line != null) {
					bWrite.write(line + "\n");
					line = bReadA.readLine();
				}
				bWrite.close();
				resource.close();
				bReadA.close();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DActivity.styleTitleBar(this);
		setTitle("Enviar Informações ao suporte");
		panel = new DPanel(this);
		panel.setOnLongClickListener(new CopyDbLongClickListener(this));
		panel.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		descriptionLabel = new DLabel(this);
		descriptionLabel.setText("Este processo envia informacões do sistema ao suporte técnico.\nSomente deve ser executado quando for solicitado pelo suporte técnico.");
		descriptionLabel.setGravity(Gravity.CENTER_VERTICAL);
		descriptionLabel.setTextColor(getResources().getColor(R.color.list_text_yello));
		descriptionLabel.setTextSize(18);
		descriptionLabel.setPadding(5, 0, 0, 0);
		panel.addView(descriptionLabel, LayoutScale.newLayoutParams(320, 150, 0, 0));

		connectionLabel = new DLabel(this);
		connectionLabel.setText("Conexão");
		connectionLabel.setTextSize(18);
		panel.addView(connectionLabel, LayoutScale.newLayoutParams(80, 30, 5, 150));

		// -- Options --------------------------------------

		copyDefaultConfig();

		// When copyDefaultConfig succeeded, the file that loadConnections reads is at least as new
		// as the resource.
		connectionCombo = new DComboBox(this);
		panel.addView(connectionCombo, LayoutScale.newLayoutParams(320, 44, 0, 180));

		ScaledSpinnerAdapter connectionComboA = new ScaledSpinnerAdapter(this);
		connectionComboA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The adapter must be set before loadConnections, which casts getAdapter() to
		// ScaledSpinnerAdapter to clear and fill it.
		connectionCombo.setAdapter(connectionComboA);

		loadConnections();

		// -- BUTTONS --------------------------------

		cancelButton = new DButton(this);
		cancelButton.setText("Cancelar");
		cancelButton.setTextSize(18);
		cancelButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this, R.drawable.cancel, 32), null, null, null);
		cancelButton.setOnClickListener(cancelClickListener);
		panel.addView(cancelButton, LayoutScale.newLayoutParams(160, 45, 0, 360));

		// --- Prossegue -----------------

		sendButton = new DButton(this);
		sendButton.setText("Enviar");
		sendButton.setTextSize(18);
		panel.addView(sendButton, LayoutScale.newLayoutParams(160, 45, 160, 360));
		sendButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this, R.drawable.up_send, 32), null);
		sendButton.setOnClickListener(sendClickListener);

		statusLabel = new DLabel(this);
		statusLabel.setText("");
		statusLabel.setTextSize(18);
		statusLabel.setGravity(Gravity.CENTER);
		// The status label starts empty and hidden over the area between the combo and the buttons
		// (y 200 to 340).
		statusLabel.setVisibility(View.INVISIBLE);
		panel.addView(statusLabel, LayoutScale.newLayoutParams(320, 140, 0, 200));

		Display display = getWindowManager().getDefaultDisplay();

		displayInfoLabel = new DLabel(this);
		// Shows raw display height, width and density, e.g. "Display:  H=800   W=480   Dpi=240".
		displayInfoLabel.setText("Display:" + "  H=" + display.getHeight() + "   W=" + display.getWidth() + "   Dpi=" + getResources().getDisplayMetrics().densityDpi);
		displayInfoLabel.setTextSize(16);
		panel.addView(displayInfoLabel, LayoutScale.newLayoutParams(320, 23, 0, 407));

		setContentView(panel);
		
		// context is assigned only after the views are built, so it is null until onCreate ends.
		context = this;

	}
}
