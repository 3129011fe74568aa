/*
 * Shows a representative's orders fetched from a SQL Server web service and lets the user pick a
 * server, filter by date and status, select an order, generate its NFE and print the order, NFE or
 * boleto. onCreate lays out every view in 320x480 design units and loads the server list from
 * parcomws.inf. If the intent carries "nropedrep", onCreate starts a search right away. Search,
 * order download and NFE generation each show a cancellable progress dialog, then run a task
 * thread that receives this activity and works on its shared fields (pedidoList, queryFailed,
 * nfeFailed, errorMessage). The static busyFlag keeps NFE generation to one run at a time, and
 * applySelectedServer must run before any web call so WebServiceClient holds the chosen server's
 * URL and credentials.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.br.norrimex.a7printertest.MainActivity;
import com.br.norrimex.a7printertest.PrintData;

import telmerel.menu.R;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.Carrier2;
import telmerel.app.classes.City;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.OrderType;
import telmerel.app.classes.Parameter;
import telmerel.app.classes.PaymentTermTable;
import telmerel.app.classes.Product;

import drx.telmerel.esp.sincronizacao.AppConfig;

import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.CompressedDictionary;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DDateBtn;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DatabaseType;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ImageLayout;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.Row;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.WebServiceClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;


public class frm_NFE extends Activity {

	/**
	 * Order header and item rows that printOrder reads; both must be filled before printOrder
	 * runs, which dereferences them without a check and releases itemRecords when done.
	 */
	CompressedDictionary headerRecord;
	CompressedDictionary itemRecords;
	
	private DPanel mainPanel;
	private DLabel connectionLabel;
	DComboBox serverCombo;

	DDateBtn dateButton;
	
	DComboBox statusCombo;
	private ImageButton searchButton;
	DListViewIconColor pedidoList;
	
	public Context context;
	DButton syncButton;
	DButton hiddenNfeButton;
	DButton hiddenBoletoButton;

	DButton invoiceButton;
	DButton printOrderButton;
	DButton printBoletoButton;
	DButton printNfeButton;
	
	Dialog progressDialog;
	DPanel panel;
	DTextBox textBox;
	
	PedidoInfo selectedPedido;

	/**
	 * Filled from the intent extras in onCreate; autoLoad becomes true only when the screen is
	 * opened with "nropedrep" and is cleared by clearAutoLoad.
	 */
	String nroPedRep="";
	boolean autoLoad = false;
	public String dtHrIni="";
	
	private boolean loading = false;
	
	/**
	 * queryFailed is set by loadPedidos when the service returns no data; nfeFailed and
	 * errorMessage are set by httpGetText on an exception and are cleared by generateNfe before
	 * each run.
	 */
	boolean queryFailed = false;
	boolean nfeFailed = false;
	String errorMessage = "";
	// TRUE while no NFE generation is running
	public static Boolean busyFlag = true;
	
	/**
	 * Taken from the stored "NFE_URL" value, or from field 5 of the selected server line when that
	 * value is empty.
	 */
	public String nfeUrl = "";
	
	public boolean enabled = true;
		
	/**
	 * Splits the selected server line on '^' with limit -1 so empty fields keep their positions,
	 * e.g. "1^Main^srv^U^P^nfe" sets serviceUrl to "srv", decodes "U" and "P" as credentials and
	 * keeps the raw encoded forms in reserveTextA/B. A line with too few fields throws inside the
	 * try; fields already assigned stay set, and the catch sets busyFlag back to true.
	 */
	final void applySelectedServer() {

		String[] fields = ((LabeledValue)serverCombo.getSelectedItem()).value.toString().split("\\^", -1);
		
		try {	
			WebServiceClient.serviceUrl = fields[2];
			WebServiceClient.userName = FormatUtils.decode(fields[3]);	
			WebServiceClient.password = FormatUtils.decode(fields[4]);		
			WebServiceClient.reserveTextA = fields[3];
			WebServiceClient.reserveTextB = fields[4];
			nfeUrl = AppGlobals.sequenceStore.getValue("NFE_URL");
			if (nfeUrl.equals("")) { 
				nfeUrl = fields[5];  
			}
		}
		catch (Exception e) {
			busyFlag = true;
		}
	}

	// Reads the server list: lines starting with "1" are servers, a line starting with "0" holds the selected index
	private void loadServers() {
		// Clears the adapter first, so the second call in onCreate rebuilds the list instead of
		// adding duplicates. An IOException is swallowed and leaves the combo empty, which
		// onCreate then hides.
		try {
		    ((ScaledSpinnerAdapter)serverCombo.getAdapter()).clear();
			File file = new File(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName, "parcomws.inf");
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) { 
				String[] fields = line.split("\\=", -1);
				// A "versao=" header line is skipped by reading the line after it, and that next
				// line is parsed as a server entry.
				if (fields[0].equals("versao")) {
					line = br.readLine();
				}
				fields = line.split("\\^", -1);
				if (fields[0].equals("1")) {
					((ScaledSpinnerAdapter)serverCombo.getAdapter()).add(new LabeledValue(line,fields[1]));
				} else if (fields[0].equals("0")) {
					// A "0" line holds a position, e.g. "0^1" selects the second server added.
					serverCombo.setSelection(Integer.valueOf(fields[1]));
				}
			}
		} catch (IOException e) {}
	}	
	
	/**
	 * Checks run in order (network, server chosen, order selected, NFE not already at status
	 * "100"), and each early exit restores busyFlag to TRUE. On success the flag stays FALSE while
	 * UpdateEmailTask runs.
	 */
	static void generateNfe(frm_NFE nfe) {
		// only one NFE generation at a time
		synchronized (busyFlag) {
			// The test and the set happen together, so a second call made while a generation is
			// running sees FALSE and returns without any dialog.
			if (!busyFlag) {
				return;
			}
			busyFlag = Boolean.FALSE;
		}
		if (!drx.telmerel.esp.sincronizacao.AppConfig.isNetworkConnected(nfe)) {
			FormatUtils.showMessage("Sem conex\u00e3o com a internet.", "Aten\u00e7\u00e3o", nfe.context);
			busyFlag = Boolean.TRUE;
		} else if (nfe.serverCombo.getSelectedItemPosition() == -1) {
			FormatUtils.showAlert("Selecione o servidor.", "Aten\u00e7\u00e3o", nfe.context);
			busyFlag = Boolean.TRUE;
		} else if (!nfe.pedidoList.hasSelection()) {
			DialogHelper.showMessageDialog("Selecione o Pedido", "Aten\u00e7\u00e3o", nfe);
			busyFlag = Boolean.TRUE;
		} else if (((PedidoInfo) nfe.pedidoList.getSelectedRow().tag).codigoStatus.equals("100")) {
			DialogHelper.showMessageDialog("NFE j\u00e1 gerada para este Pedido", "Aten\u00e7\u00e3o", nfe);
			busyFlag = Boolean.TRUE;
		} else {
			// Configures WebServiceClient and clears the previous error state before the thread
			// starts, so the task sees only this run's outcome.
			nfe.applySelectedServer();
			nfe.nfeFailed = false;
			nfe.errorMessage = "";
			ProgressDialogs.showProgressMessage(nfe.context, nfe.nfeCancelListener, "Aguarde, gerando NFE...");
			new Thread(new UpdateEmailTask(nfe)).start();
		}
	}
	
	/**
	 * Clears the selection and the rows and disables the four action buttons, because they act on
	 * a selected row. ApplyFilterTask then runs the query off the UI thread.
	 */
	static void searchPedidos(frm_NFE nfe) {
		nfe.pedidoList.setSelectedPosition(-1);
		nfe.pedidoList.items.clear();
		nfe.printOrderButton.setEnabled(false);
		nfe.invoiceButton.setEnabled(false);
		nfe.printNfeButton.setEnabled(false);
		nfe.printBoletoButton.setEnabled(false);
		ProgressDialogs.showProgressMessage(nfe.context, nfe.loadCancelListener, "Aguarde, carregando pedidos...");
		new Thread(new ApplyFilterTask(nfe)).start();
	}
	
	static void clearAutoLoad(frm_NFE nfe) {
		nfe.autoLoad = false;
	}
	
	/**
	 * Starts LoadPedidoTask behind a progress dialog that downloadCancelListener can cancel.
	 */
	static void downloadPedido(frm_NFE nfe) {
		ProgressDialogs.showProgressMessage(nfe.context, nfe.downloadCancelListener, "Aguarde, download do pedido...");
		new Thread(new LoadPedidoTask(nfe)).start();
	}
	
	/**
	 * Reads the whole response and joins its lines with no separator, so "a" and "b" on two lines
	 * give "ab". On any exception it sets nfeFailed and errorMessage and returns "", so callers
	 * must check nfeFailed rather than the empty text.
	 */
	public final String httpGetText(String url) {
		  
      String content = "";
      
      try {
          InputStream is = new java.net.URL(url).openStream();
          if (is != null) {
		      BufferedReader br = new BufferedReader(new InputStreamReader(is));
		      String line;
		      while ( (line = br.readLine()) != null) {
		    	  content = content + line;
		      }
		      is.close();
          } else{
        	content = "Did not work!";
          }
      } catch (Exception e) {
    	  nfeFailed = true;
    	  errorMessage = e.getMessage();
    	  content = "";
      }
      
      return content;

	}
	
	/**
	 * Each listener is built while the instance is initialised, before onCreate, and gets this
	 * activity so it can reach its fields.
	 */
	View.OnClickListener faturarClick = new ShowEmailDialogListener(this);
	
	public DialogInterface.OnCancelListener nfeCancelListener = new CancelDialogListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new PedidoItemClickListener(this);
	
	public DialogInterface.OnCancelListener loadCancelListener = new LoadClientesCancelListener(this);
	
	private View.OnClickListener searchClick = new ServerSelectClickListener(this);
	
	boolean printPending = false;
	String printPath = "";
	
	/**
	 * filter is pasted right after the ID_APP_REP condition and before ORDER BY, so it must be
	 * empty or continue the WHERE clause. Casting the id to numeric sorts newest first by value:
	 * "10" comes before "9", which plain text ordering would reverse.
	 */
	public final void loadPedidos(String filter) {
		
		CompressedDictionary dict = new CompressedDictionary();
		dict.rawData = WebServiceClient.readZipWithRetry("Select ID_APP_PEDIDO,       ID_APP_CLIENTE,"+
                                                                  "       DESCRICAOCLIENTE,"+
                                                                  "       NROPEDREP,"+
                                                                  "       CAST(TOTAL AS varchar(12)) TOTAL,"+
                                                                  "       CONVERT(VARCHAR(19), DTINCLUSAO, 120) DTINCLUSAO,"+
                                                                  "       NFE_CODIGO_STATUS,"+
                                                                  "       NFE_DESCRICAO_STATUS,"+
                                                                  "       NFE_PASTA_DOWNLOAD,"+
                                                                  "       NFE_EMAIL,"+
                                                                  "       case when cpt = 'T'  then 'S' else 'N' end NFE_IMPRIME_NFE_SIMP,"+
                                                                  "       case when ID_APP_FORMPGTO = '3'  then 'S' else 'N' end NFE_IMPRIME_BOLETO,"+
                                                                  "      ID_APP_CONDPGTO,"+
                                                                  "      ID_APP_FORMPGTO,"+
                                                                  "      DESCRICAOCONDPGTO,"+
                                                                  "      DESCRICAOFORMPGTO,"+
                                                                  "      FATURADO "+
                                                                  " from t_telmerel_app_pedido where ID_APP_REP = '"+AppGlobals.token+"'" + filter + " order by cast(ID_APP_PEDIDO as numeric(10)) desc", DatabaseType.SQLServer, "cnx_SQLServer");
				
		// A null response marks the query as failed and skips dict.load, leaving the list empty.
		if (dict.rawData == null) {
			queryFailed = true;
		}	
		if (queryFailed) {
		} else {
			dict.load();
			while (dict.nextRecord())
			{
				// Each record becomes one Row whose tag is the full PedidoInfo. It gets seven text
				// cells, one per ColumnSpec added in onCreate.
				Row row = new Row();
				PedidoInfo info = new PedidoInfo(frm_NFE.this);
				info.idPedido = dict.lookup("ID_APP_PEDIDO");
				info.idCliente = dict.lookup("ID_APP_CLIENTE");
				info.descricaoCliente = dict.lookup("DESCRICAOCLIENTE");
				info.nroPedRep = dict.lookup("NROPEDREP");
				info.total = dict.lookup("TOTAL");
				info.dtInclusao = dict.lookup("DTINCLUSAO");
				info.codigoStatus = dict.lookup("NFE_CODIGO_STATUS");
				info.email = dict.lookup("NFE_EMAIL");
				info.descricaoStatus = dict.lookup("NFE_DESCRICAO_STATUS");
				info.pastaDownload = dict.lookup("NFE_PASTA_DOWNLOAD");
				info.imprimeNfeSimp = dict.lookup("NFE_IMPRIME_NFE_SIMP");
				info.imprimeBoleto = dict.lookup("NFE_IMPRIME_BOLETO");
				info.idCondPgto = dict.lookup("ID_APP_CONDPGTO");
				info.idFormPgto = dict.lookup("ID_APP_FORMPGTO");
				info.faturado = dict.lookup("FATURADO");
				info.descricaoFormPgto = dict.lookup("DESCRICAOFORMPGTO");
				info.descricaoCondPgto = dict.lookup("DESCRICAOCONDPGTO");
				row.tag = info;
				row.cells.add(dict.lookup("DESCRICAOCLIENTE"));
			    // TOTAL arrives with '.' as the decimal mark and is switched to the device
			    // separator before parsing, e.g. "150.5" becomes "150,5" on a comma locale, then
			    // formatted as currency.
			    row.cells.add("Pedido: "+dict.lookup("NROPEDREP")+" / Total: "+ FormatUtils.formatValue(FormatUtils.toDouble(dict.lookup("TOTAL").replace('.', LayoutScale.decimalSeparator)),"C"));
			    row.cells.add(info.descricaoCondPgto.trim()+"/"+info.descricaoFormPgto.trim());
			    row.cells.add("Data Inclus\u00e3o: "+FormatUtils.formatDateTime(dict.lookup("DTINCLUSAO")));
				row.cells.add("Email: "+dict.lookup("NFE_EMAIL"));
			    row.cells.add("Status: "+dict.lookup("NFE_CODIGO_STATUS"));
			    row.cells.add(dict.lookup("NFE_DESCRICAO_STATUS"));
			    // Status "100" is the same value generateNfe rejects as already generated; such
			    // rows get the tick icon and every other row gets -1, so each row has exactly one
			    // image entry.
			    if (info.codigoStatus.equals("100")) {
			    	row.images.add(R.drawable.tick);
			    }else{
			    	row.images.add(-1);
			    }
			    pedidoList.items.add(row);
			    queryFailed = false;
			}
		}
	    dict.release();
	}	
	
	/**
	 * mainOffset tracks the next free y position in design units; every optional row adds 40 (0.05
	 * * 800). With pending orders and several servers the list starts at 120 with height 400 - 120
	 * = 280. With neither it starts at 40 with height 360. The action buttons always sit at y 405.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mainPanel = new DPanel(this);
		mainPanel.setLayoutParams(LayoutScale.newLayoutParams(320, 480 - 20, 0, 0));    	
		
        context = this;
        
	    int mainOffset = 0;
        
	    // The sync row appears only when the local app_pedido table has rows marked envia = 'S'.
	    if (!DatabaseHelper.queryString("select count(*) cont from app_pedido where envia = 'S'").equals("0")) {
		    syncButton = new DButton(this);
		    syncButton.setTextSize(15);
		    syncButton.setText("Sincronizar Pedido(s)...");
		    syncButton.setOnClickListener(syncClick);
		    syncButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this, R.drawable.sinc, 32), null);
		    mainPanel.addView(syncButton, LayoutScale.newLayoutParams(320, (int)(0.05 * 800), 0, 0));
		    mainOffset += (int)(0.05 * 800);
	    }
	    
		connectionLabel = new DLabel(this);
		connectionLabel.setText("Conex\u00e3o");
		connectionLabel.setTextSize(14);
		connectionLabel.setGravity(Gravity.CENTER_VERTICAL);
		mainPanel.addView(connectionLabel, LayoutScale.newLayoutParams(60, (int)(0.05 * 800), 0, mainOffset));
		
		serverCombo = new DComboBox(this);
		mainPanel.addView(serverCombo, LayoutScale.newLayoutParams(260, (int)(0.05 * 800), 60, mainOffset));
	 
		ScaledSpinnerAdapter adapter2 = new ScaledSpinnerAdapter(this);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		serverCombo.setAdapter(adapter2);
		loadServers();
		// The server row takes space only when there is more than one server; with one or none it
		// is hidden, and the date row moves up into its place.
		if (serverCombo.getAdapter().getCount()>1) {
			mainOffset += (int)(0.05 * 800);
		} else {
			connectionLabel.setVisibility(View.INVISIBLE);
			serverCombo.setVisibility(View.INVISIBLE);
		}
		
		dateButton = new DDateBtn(this.context);
		mainPanel.addView(dateButton, LayoutScale.newLayoutParams((int)(0.4375 * 320), (int)(0.05 * 800), 0, mainOffset));
		dateButton.setText((new SimpleDateFormat("dd/MM/yyyy")).format(new Date()));
		
		statusCombo = new DComboBox(this);
		mainPanel.addView(statusCombo, LayoutScale.newLayoutParams((int)(0.4375 * 320), (int)(0.05 * 800), (int)(0.4375 * 320), mainOffset));
		
		ScaledSpinnerAdapter adapter1 = new ScaledSpinnerAdapter(this);
	    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    // Status filter entries are blank, F and P; "P" is preselected.
	    adapter1.add(new LabeledValue(null, ""));
	    adapter1.add(new LabeledValue("F", "Faturadas"));
	    adapter1.add(new LabeledValue("P", "Pendentes"));
	    statusCombo.setAdapter(adapter1);
		statusCombo.setSelectedByText("P");
	    
	    searchButton = new ImageButton(this.context);
	    searchButton.setOnClickListener(searchClick);
	    searchButton.setImageDrawable(BitmapLoader.loadScaledDrawable(this, R.drawable.start, 32));
	    mainPanel.addView(searchButton, LayoutScale.newLayoutParams(45, 45, 275, mainOffset));
	    
	    mainOffset += (int)(0.05 * 800);    
	    
	    pedidoList = new DListViewIconColor(this.context);
	    
	    pedidoList.adapter.highlightSelected = true;
	    
	    // The text labels start at x 30 (0.09375 * 320) and are 290 wide; the first is 40 high at
	    // y 0 and the next five are 20 high at y 40, 60, 80, 100 and 120. The last is 1 high at y
	    // 140.
	    pedidoList.labels.add((new ColumnSpec((int)(0.90625 * 320), (int)(0.05 * 800), (int)(0.09375 * 320), 0, 16, true, 3)));
	    pedidoList.labels.add((new ColumnSpec((int)(0.90625 * 320), (int)(0.025 * 800), (int)(0.09375 * 320),  (int)(0.05 * 800), 16, false, 3)));
	    pedidoList.labels.add((new ColumnSpec((int)(0.90625 * 320), (int)(0.025 * 800), (int)(0.09375 * 320),  (int)(0.075 * 800), 16, false, 3)));
	    pedidoList.labels.add((new ColumnSpec((int)(0.90625 * 320), (int)(0.025 * 800), (int)(0.09375 * 320),  (int)(0.1 * 800), 16, false, 3)));
	    pedidoList.labels.add((new ColumnSpec((int)(0.90625 * 320), (int)(0.025 * 800), (int)(0.09375 * 320),  (int)(0.125 * 800), 14, false, 3)));
	    pedidoList.labels.add((new ColumnSpec((int)(0.90625 * 320), (int)(0.025 * 800), (int)(0.09375 * 320),  (int)(0.15 * 800), 15, false, 3)));
	    pedidoList.labels.add((new ColumnSpec((int)(0.90625 * 320), 1, (int)(0.09375 * 320),  (int)(0.175 * 800), 14, false, 3, -1, (byte) 0)));
	    
	    // The status icon goes in the 30-unit column left of the text, 5 units from the top.
	    pedidoList.colors.add(new ImageLayout((int)(0.09375 * 320), 30, 0, 5));
	    
	    pedidoList.setOnItemClickListener(itemClickListener);
	    mainPanel.addView(pedidoList, LayoutScale.newLayoutParams(320, 400 - mainOffset, 0, mainOffset));
	    
	    // The four action buttons are 80 wide at x 0, 80, 160 and 240. They start disabled, and
	    // searchPedidos disables them again on each search.
	    printOrderButton = new DButton(this);
	    printOrderButton.setTextSize(15);
	    printOrderButton.setText("Imprimir Pedido");
	    printOrderButton.setEnabled(false);
	    printOrderButton.setOnClickListener(printOrderClick);
	    mainPanel.addView(printOrderButton, LayoutScale.newLayoutParams(80, 50, 80 * 0, 405));   
	    
	    invoiceButton = new DButton(this);
	    invoiceButton.setTextSize(17);
	    invoiceButton.setText("Faturar");
	    invoiceButton.setEnabled(false);
	    invoiceButton.setOnClickListener(faturarClick);
	    mainPanel.addView(invoiceButton, LayoutScale.newLayoutParams(80, 50, 80 * 1, 405));
	    
	    printNfeButton = new DButton(this);
	    printNfeButton.setTextSize(15);
	    printNfeButton.setEnabled(false);
	    printNfeButton.setText("Imprimir NFE");
	    printNfeButton.setOnClickListener(printNfeClick);
	    mainPanel.addView(printNfeButton, LayoutScale.newLayoutParams(80, 50, 80 * 2, 405));   

	    printBoletoButton = new DButton(this);
	    printBoletoButton.setTextSize(15);
	    printBoletoButton.setEnabled(false);
	    printBoletoButton.setText("Imprimir Boleto");
	    printBoletoButton.setOnClickListener(boletoClick);
	    mainPanel.addView(printBoletoButton, LayoutScale.newLayoutParams(80, 50, 80 * 3, 405));   

	    // These two buttons are created with GONE visibility, so they take no space; their clicks
	    // go to PdfDownloadClickListener and BoletoPdfDownloadClickListener.
	    hiddenNfeButton = new DButton(this);
	    hiddenNfeButton.setTextSize(17);
	    hiddenNfeButton.setText("Imprimir NFe");
	    hiddenNfeButton.setOnClickListener(hiddenPrintNfeClick);
	    mainPanel.addView(hiddenNfeButton, LayoutScale.newLayoutParams((int)(106), 50, (107 * 0), 405));
	    hiddenNfeButton.setVisibility(View.GONE);

	    hiddenBoletoButton = new DButton(this);
	    hiddenBoletoButton.setTextSize(17);
	    hiddenBoletoButton.setText("Imprimir Boleto");
	    hiddenBoletoButton.setOnClickListener(hiddenPrintBoletoClick);
	    mainPanel.addView(hiddenBoletoButton, LayoutScale.newLayoutParams((int)(107), 50, (107 * 1), 405));
	    hiddenBoletoButton.setVisibility(View.GONE);
		
		// Runs again once all views exist; the adapter is cleared first and the saved "0"
		// selection is applied again.
		loadServers();
		
		setContentView(mainPanel);
				
		nroPedRep = "";
		dtHrIni = "";
				
		// The server position from the extras is applied after loadServers, so it overrides the
		// saved index. A "nropedrep" extra starts the search at once and hides the date button.
		Bundle b = getIntent().getExtras();
		if(b != null) {
			if(b.containsKey("cmbservidor_selection")) {
				serverCombo.setSelection(b.getInt("cmbservidor_selection"));
			}
			
			if(b.containsKey("nropedrep")){
				autoLoad = true;
				nroPedRep = b.getString("nropedrep");
				dtHrIni = b.getString("dthrini_ped");
				searchClick.onClick(null);
				dateButton.setVisibility(View.GONE);
			}
		};

	}
	
	View.OnClickListener hiddenPrintNfeClick = new PdfDownloadClickListener(this);
	
	View.OnClickListener hiddenPrintBoletoClick = new BoletoPdfDownloadClickListener(this);
	
	public DialogInterface.OnCancelListener hiddenBoletoCancelListener = new PdfDownloadCancelListener(this);
	
	/**
	 * tempRecord, nfeRecord and nfeItemRecords hold record data for the boleto and NFE print
	 * listeners declared next to them.
	 */
	CompressedDictionary tempRecord = new CompressedDictionary();
	View.OnClickListener boletoClick = new BoletoQueryClickListener(this);
	
	public DialogInterface.OnCancelListener boletoCancelListener = new BoletoCancelListener(this);
	
	CompressedDictionary nfeRecord = new CompressedDictionary();
	CompressedDictionary nfeItemRecords = new CompressedDictionary();
	View.OnClickListener printNfeClick = new DownloadNfeListener(this);
	
	public DialogInterface.OnCancelListener printNfeCancelListener = new NfeCancelListener(this);
	
	// Builds the order receipt text and hands it to the printer activity
	public final void printOrder() {
			// Clearing printList first means the printer activity receives only this receipt.
			MainActivity.printList.clear();			
			
			CompanyTable compData = new CompanyTable();
			// Uses the company named by the header's Id_Emp, or the first company row when that
			// field is empty.
			if (!headerRecord.lookup("Id_Emp").equals(""))
			{
			    compData.selectWhere("id = '"+headerRecord.lookup("Id_Emp")+"'");
			}
			else 
			{
				compData.findFirst(null);				
			}
			String strImp="";

			strImp = strImp + compData.tradeName.getText()+"\n";
			strImp = strImp + compData.description.getText()+"\n";
			strImp = strImp + compData.address.getText()+"\n" ;

			// Uses the City table description and falls back to the text stored on the company
			// when the lookup returns "".
			String stringTemp = (new City()).getDescription(compData.cityId.getText());
			if (stringTemp.equals("")) {
				stringTemp = compData.cityDescription.getText();
			}
			strImp = strImp + compData.neighborhood.getText()+" - " + stringTemp + "-" + compData.stateId.getText() + "\n";
			strImp = strImp + "FONE: "+compData.phone.getText()+"\n";
			strImp = strImp + "E-MAIL: "+"\n";
			strImp = strImp + "    "+compData.email.getText()+"\n";
			strImp = strImp + "CNPJ: "+compData.cnpj.getText()+"\n";
			strImp = strImp + "INSCR EST: "+compData.stateRegistration.getText()+"\n"; 
			compData.close();
			CustomerQuery cadCli = new CustomerQuery();
			cadCli.findByKeys(headerRecord.lookup("Id_Cli"));
			strImp = strImp + "REPRES: "+ (new Parameter().getValue("Rep_Descri")) +" - "+ AppGlobals.sequenceStore.getValue("rep_fone")+"\n";
			strImp = strImp + "NUMERO: "+ headerRecord.lookup("Numero")+"\n";
			// Prints the customer's fantasy name, or the registered description when the fantasy
			// name is empty.
			strImp = strImp + "CLIENTE: "+ ((cadCli.fantasyName.getText().equals(""))?cadCli.description.getText():cadCli.fantasyName.getText())+"\n";
			strImp = strImp + "ORD. COMP.: "+ headerRecord.lookup("OrdComp")+"\n";
			// NFD splits accented letters into base letter plus mark, and the regex removes the
			// marks, e.g. "Bonificação" prints as "Bonificacao".
			strImp = strImp + "TIPO: "+Normalizer.normalize((new OrderType()).getDescription(headerRecord.lookup("Id_TpPed")), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")+"\n";
			strImp = strImp + "DATA HORA: "+ headerRecord.lookup("DtHrIni")+"\n";
			strImp = strImp + "COND. PAG.: "+ Normalizer.normalize((new PaymentTermTable()).getDescription(headerRecord.lookup("Id_CondPg")), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")+"\n";
			strImp = strImp + "DT. ENTR.: "+ headerRecord.lookup("DtEntre")+"\n";
			if (!headerRecord.lookup("Id_Transp").equals("")) {
				strImp = strImp + "TRANSP.: "+ (new Carrier2()).getDescription(headerRecord.lookup("Id_Transp"))+"\n";
			}
			if (!headerRecord.lookup("TpFrete").equals("")) {
				// Freight code "C" prints CIF, "F" prints FOB, and any other non-empty code prints
				// an empty value.
				strImp = strImp + "TIPO FRETE: "+ ((headerRecord.lookup("TpFrete").equals("C"))?"CIF":(headerRecord.lookup("TpFrete").equals("F"))?"FOB":"")+"\n";
			}
			strImp = strImp + FormatUtils.padRight("", 48, '-')+"\n";
			strImp = strImp + "CODIGO DESCRICAO ITEM"+"\n";
			strImp = strImp + FormatUtils.padLeft("QTDE UM  PRECO R$  TOTAL R$", 48, ' ')+"\n";
			strImp = strImp + FormatUtils.padRight("", 48, '-')+"\n";
		    
			itemRecords.load();
			
		   	Product prod = new Product();    
			while (itemRecords.nextRecord()) {
				
			    String unid = "";
			   	// The unit stays blank when the product is not found locally.
			   	if (prod.findByKeys(itemRecords.lookup("id_pro"))) {
			   		unid = prod.unit.getText();
			   	}
			
				strImp = strImp + FormatUtils.toPrintable(itemRecords.lookup("descricao"))+"\n";
				// Field widths 19 + 2 + 5 + 10 + 12 fill exactly 48 columns, matching the dashed
				// rules. The line total is quantity times price, e.g. 2 x 10.50 prints 21.00 in
				// the last field.
				strImp = strImp + FormatUtils.padLeft(FormatUtils.format(FormatUtils.toDouble(itemRecords.lookup("qtde").replace('.', LayoutScale.decimalSeparator))),19,' ')+"  "+FormatUtils.padRight(unid,5,' ')+FormatUtils.padLeft(FormatUtils.formatValue(FormatUtils.toDouble(itemRecords.lookup("preco").replace('.', LayoutScale.decimalSeparator)),"N2"),10,' ')+FormatUtils.padLeft(FormatUtils.formatValue(FormatUtils.toDouble(itemRecords.lookup("qtde").replace('.', LayoutScale.decimalSeparator))*FormatUtils.toDouble(itemRecords.lookup("preco").replace('.', LayoutScale.decimalSeparator)),"N2"),12,' ')+"\n";
			    
			}
			itemRecords.release();
			
			strImp = strImp + FormatUtils.padRight("", 48, '-')+"\n";
			
			Double desconto, vlrprod, total;  
			desconto = FormatUtils.toDouble(headerRecord.lookup("Desconto").replace('.', LayoutScale.decimalSeparator));
			vlrprod  = FormatUtils.toDouble(headerRecord.lookup("VlrProd").replace('.', LayoutScale.decimalSeparator));
			total    = FormatUtils.toDouble(headerRecord.lookup("Total").replace('.', LayoutScale.decimalSeparator));			
			// Desconto is a percentage of VlrProd: 10 on 200.00 prints a discount of -20.00. The
			// product subtotal and discount lines appear only when the discount is non-zero.
			if (desconto!=0){
				strImp = strImp + FormatUtils.padLeft("TOTAL PRODUTOS  R$:"+FormatUtils.padLeft(FormatUtils.formatValue(vlrprod,"N2"),12,' '),48,' ')+"\n";
				strImp = strImp + FormatUtils.padLeft("DESCONTO  R$:"+FormatUtils.padLeft("-"+FormatUtils.formatValue((desconto * vlrprod)/100,"N2"),12,' '),48,' ')+"\n";
			}
			strImp = strImp + FormatUtils.padLeft("TOTAL  R$:"+FormatUtils.padLeft(FormatUtils.formatValue(total,"N2"),12,' '),48,' ')+"\n";
			// The observation block is added only when Obs is not blank after trimming.
			if (!headerRecord.lookup("Obs").trim().equals("")) {
				strImp = strImp + "\n"+"OBS: "+FormatUtils.toPrintable(headerRecord.lookup("Obs"))+"\n";
			}
			
			// Four empty lines end the receipt text.
			strImp = strImp + "\n";
			strImp = strImp + "\n";
			strImp = strImp + "\n";
			strImp = strImp + "\n";
			
			MainActivity.printList.add(new PrintData(strImp));
			
			// Opens the printer activity with "tipoImpressao" = "geral", which then prints what
			// printList holds.
			Intent intent = new Intent(context, MainActivity.class);			
			intent.putExtra("tipoImpressao", "geral");
			context.startActivity(intent);			
	}
	
    /**
     * The "Imprimir Pedido" button is wired to a PrintNfeListener bound to this activity.
     */
    private View.OnClickListener printOrderClick = new PrintNfeListener(this);
	
	/**
	 * Passed to downloadPedido's progress dialog as its cancel handler.
	 */
	public DialogInterface.OnCancelListener downloadCancelListener = new ClientesCancelListener(this);
	
	/**
	 * Handles the sync button, which exists only when local orders are marked to be sent.
	 */
	View.OnClickListener syncClick = new OpenComunicaListener(this);
}
