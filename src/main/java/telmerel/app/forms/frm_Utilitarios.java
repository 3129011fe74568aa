/*
 * Builds a support utilities screen with two sections: one sends system information to support
 * over a chosen connection, and the other purges history. Before the connection combo is filled,
 * copyConfigIfNeeded makes sure parcomws.inf exists in the app's data directory and is not older
 * than the copy bundled as a raw resource; loadConnections then reads that file into the combo.
 * Button and dialog behaviour is in listener objects built with this activity. A hidden red status
 * label and a display-metrics footer complete the panel.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import telmerel.menu.R;
import drx.telmerel.ui.classes.BitmapLoader;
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

public class frm_Utilitarios extends Activity {

	private DPanel panel;
	private DLabel sendInfoLabel;
	private DLabel connectionLabel;
	private DButton sendButton;
	private DLabel displayInfoLabel;
	private DLabel purgeInfoLabel;
	private DButton purgeButton;

	
	DComboBox connectionCombo;
	DLabel statusLabel;
	/**
	 * Taken from the versao line when loadConnections reads the configuration file.
	 */
	String version;
	
	/**
	 * Assigned only at the end of onCreate, so it is null while the panel is being built.
	 */
	Context context;
	
	ProgressDialog progressDialog;
	
	boolean busy;
	boolean firstLoad = true;	
	
	Handler handler = new UtilitariosHandler(this);
	
/**
 * Created at construction, before onCreate attaches it to the purge button.
 */
private View.OnClickListener purgeClickListener = new OpenExpurgoListener(this);
	
	
	private void loadConnections()
	{
		try
		{
		((ScaledSpinnerAdapter)connectionCombo.getAdapter()).clear();

		File file = new File(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName, "parcomws.inf");

		BufferedReader in = new BufferedReader(new FileReader(file));

		String tempStr = in.readLine();
		
		while(tempStr  != null)
		{
			if (tempStr.split("\\=", -1)[0].equals("versao"))
			{
				version = tempStr.split("\\=", -1)[1];
				tempStr = in.readLine();
			}

			String[] paramSplit = tempStr.split("\\^", -1);

			if (paramSplit[0].equals("1"))
				((ScaledSpinnerAdapter)connectionCombo.getAdapter()).add(new LabeledValue(tempStr, paramSplit[1]));
			else if (paramSplit[0].equals("0"))
				connectionCombo.setSelection(Integer.valueOf(paramSplit[1]));

		 tempStr = in.readLine();
		}
		}
		catch(IOException e)
		{}
		}
	
	/**
	 * Installs the bundled parcomws raw resource as parcomws.inf when the file is missing or its
	 * version is lower. Each version is the integer after versao= on the first line. For example,
	 * a file at 3 against a resource at 5 triggers a line-by-line copy over the file. Any
	 * exception is swallowed, and nothing is reported.
	 */
	private void copyConfigIfNeeded()
	{
		boolean copyFile = false;
		
		try
		{
			
			 
			File file = new File(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName, "parcomws.inf");

		if (!file.exists())
			copyFile = true;
		else
		{
			//comparar versão do apk com a do cfg
			InputStream in = getResources().openRawResource(R.raw.parcomws);
			BufferedReader in2 = new BufferedReader(new InputStreamReader(in));
			
			String tmp = in2.readLine();
			String rVersion = "";
			
			if (tmp.split("\\=", -1)[0].equals("versao"))
			{
				rVersion = tmp.split("\\=", -1)[1];
			}
			
			in2.close();
			in.close();
			
			
			BufferedReader in3 = new BufferedReader(new FileReader(file));
			String tmp2 = in3.readLine();
			String cVersion = "";
			
			if (tmp2.split("\\=", -1)[0].equals("versao"))
			{
				cVersion = tmp2.split("\\=", -1)[1];
			}
			in3.close();
			
			if (FormatUtils.toInt(cVersion) < FormatUtils.toInt(rVersion))
				copyFile = true;
		}

		if (copyFile == true)
		{
			String tmp;
			
			// FileWriter truncates the existing file, so its previous contents are replaced by the
			// bundled copy.
			BufferedWriter out = new BufferedWriter(new FileWriter(file));

			InputStream stream = getResources().openRawResource(R.raw.parcomws);
			BufferedReader in = new BufferedReader(new InputStreamReader(stream));

			tmp = in.readLine();

			while (tmp != null)
			{
			   // readLine drops line terminators, so every line is written back with a \n ending.
			   out.write(tmp + "\n");
			   tmp = in.readLine();
			}

			out.close();
			stream.close();
			in.close();
		}
		}
		catch(Exception e)
		{}
		
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Children are placed with LayoutScale.newLayoutParams as width, height, x and y on a
		// 320-wide grid, and the sections stack downward from the help header at 0 to the footer
		// at 432.
		panel = new DPanel(this);
		panel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		DLabel helpLabel = new DLabel(this);
	    helpLabel.setText(" Ajuda e Suporte");
		helpLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		helpLabel.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this, R.drawable.support, 28), null, null, null);
		helpLabel.setTextSize(16F);
		helpLabel.setGravity(Gravity.CENTER_VERTICAL);
		helpLabel.setBackgroundColor(Color.DKGRAY);
		helpLabel.setTextColor(Color.WHITE);
		helpLabel.setPadding(2, 0, 2, 0);
		
		panel.addView(helpLabel, LayoutScale.newLayoutParams(320, 30, 0, 0));
		
		sendInfoLabel = new DLabel(this);
		sendInfoLabel.setText("Este processo envia informacões do sistema ao suporte técnico.\nSomente deve ser executado quando for solicitado.");
		sendInfoLabel.setGravity(Gravity.CENTER);
		sendInfoLabel.setTextColor(getResources().getColor(R.color.list_text_yello));
		sendInfoLabel.setTextSize(17f);

		
		panel.addView(sendInfoLabel, LayoutScale.newLayoutParams(316, 100, 2, 32));
		
		connectionLabel = new DLabel(this);
		connectionLabel.setText("Conexão:");
		connectionLabel.setTextSize(16f);
		connectionLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		panel.addView(connectionLabel, LayoutScale.newLayoutParams(80, 44, 2, 132));
		
		// Runs before loadConnections so the file it reads is present and current.
		copyConfigIfNeeded();

		connectionCombo = new DComboBox(this);

		panel.addView(connectionCombo, LayoutScale.newLayoutParams(234, 44, 84, 132));

		ScaledSpinnerAdapter adapter = new ScaledSpinnerAdapter(this);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Must be attached before loadConnections, which casts getAdapter() to
		// ScaledSpinnerAdapter.
		connectionCombo.setAdapter(adapter);

		
		loadConnections();

		sendButton = new DButton(this);
		sendButton.setText("Enviar");
		sendButton.setTextSize(18f);
		sendButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this, R.drawable.up_send, 32), null);
		sendButton.setOnClickListener(sendClickListener);

		panel.addView(sendButton, LayoutScale.newLayoutParams(316, 40, 2, 180));
		
		DLabel purgeLabel = new DLabel(this);
		purgeLabel.setText(" Remover Históricos");
		purgeLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		purgeLabel.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this, R.drawable.trash, 28), null, null, null);
		purgeLabel.setTextSize(16F);
		purgeLabel.setGravity(Gravity.CENTER_VERTICAL);
		purgeLabel.setBackgroundColor(Color.DKGRAY);
		purgeLabel.setTextColor(Color.WHITE);
		purgeLabel.setPadding(2, 0, 2, 0);
		
		panel.addView(purgeLabel, LayoutScale.newLayoutParams(320, 30, 0, 223));
		
		purgeInfoLabel = new DLabel(this);
		purgeInfoLabel.setText("Procedimento para excluir históricos até a data informada, não será possível recuperar os dados excluidos.");
		purgeInfoLabel.setGravity(Gravity.CENTER);
		purgeInfoLabel.setTextColor(getResources().getColor(R.color.list_text_yello));
		purgeInfoLabel.setTextSize(17f);

		
		panel.addView(purgeInfoLabel, LayoutScale.newLayoutParams(316, 90, 2, 255));
		
		purgeButton = new DButton(this);
		purgeButton.setText("Expurgo de Dados");
		purgeButton.setTextSize(18f);
		purgeButton.setOnClickListener(purgeClickListener);

		panel.addView(purgeButton, LayoutScale.newLayoutParams(316, 40, 2, 345));

		
		statusLabel = new DLabel(this);
		statusLabel.setText("");
		statusLabel.setTextSize(16f);
		statusLabel.setGravity(Gravity.CENTER);
		statusLabel.setBackgroundColor(Color.RED);
		// INVISIBLE keeps the label's space reserved, so showing it later does not shift the
		// footer.
		statusLabel.setVisibility(View.INVISIBLE);

		panel.addView(statusLabel, LayoutScale.newLayoutParams(320, 40, 0, 388));
		
		Display display = getWindowManager().getDefaultDisplay();

		displayInfoLabel = new DLabel(this);
		displayInfoLabel.setText("Display:  H=" + display.getHeight() + "   W=" + display.getWidth() + "   Dpi=" + getResources().getDisplayMetrics().densityDpi);
		displayInfoLabel.setTextSize(14f);
		displayInfoLabel.setGravity(Gravity.CENTER);
		displayInfoLabel.setBackgroundColor(Color.DKGRAY);
		displayInfoLabel.setTextColor(Color.WHITE);
		
		panel.addView(displayInfoLabel,  LayoutScale.newLayoutParams(320, 25, 0, 432));
		

		setContentView(panel);
		
		this.context = this;
		
}	

	DialogInterface.OnCancelListener progressCancelListener = new SyncCancelListener(this);

	
	/**
	 * Field initializers run at construction, before onCreate, so this is already set when
	 * onCreate hands it to the send button, even though it is declared below.
	 */
	private View.OnClickListener sendClickListener = new SyncClickListener(this);

	
	DialogInterface.OnClickListener dialogClickListener = new FinishDialogListener(this);
}
