/*
 * Shows an editable form prefilled with a sample Bradesco boleto (a Brazilian bank payment slip)
 * and prints it on request. The click listener set in onCreate presumably calls printBoleto.
 * printBoleto copies every field into a new CheckDigitCalculator and opens a PrinterConnection. If
 * that connects, it disables the button, starts a PrintThread and starts a second thread running
 * run(), which posts timed messages to timerHandler1. The views, the slip, the printer, the button
 * and printState are all static, so the helper classes reach them through the class rather than
 * through an instance.
 */
package com.br.norrimex.a7printertest;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import boleto.core.CheckDigitCalculator;
import boleto.core.PrinterConnection;
import boleto.core.PrinterPort;

/**
 * Implements Runnable so that printBoleto can run this activity's run() on its own background
 * thread.
 */
public class BoletoActivity extends Activity implements Runnable {
	/**
	 * The form fields are static, so every instance shares them; bindViews reassigns them to the
	 * views of whichever activity called it last.
	 */
	private static EditText acrescimos;
	private static EditText valorCobrado;
	private static EditText instrucoes;
	private static EditText sacado;
	private static EditText cnpj;
	private static EditText endereco;
	private static EditText cep;
	private static EditText uf;
	/**
	 * Holds the slip built by the most recent printBoleto call; onCreate creates one too, but
	 * printBoleto always replaces it before printing.
	 */
	static CheckDigitCalculator boleto;	
	/**
	 * Replaced by a new connection on every print attempt, including failed ones.
	 */
	public static PrinterConnection printer;	
	/**
	 * Assigned in onCreate; printBoleto disables it when a print starts, so onCreate must have run
	 * first.
	 */
	static Button printButton;
	private static EditText banco;
	private static EditText agencia;
	private static EditText linhaDigitavel;
	private static EditText localPagamento;
	private static EditText vencimento;
	private static EditText localPagamentoOp;
	private static EditText cedente;
	private static EditText codCedente;
	private static EditText dataDocumento;
	private static EditText numDocumento;
	private static EditText especieDoc;
	private static EditText aceite;
	private static EditText dataProcessamento;
	private static EditText nossoNumero;
	private static EditText usoBanco;
	private static EditText cip;
	private static EditText carteira;
	private static EditText especieMoeda;
	private static EditText quantidade;
	private static EditText valor;
	private static EditText valorDoc;
	private static EditText abatimentos;
	private static EditText deducoes;
	private static EditText multa;	
	/**
	 * Starts at 0 and is set to 1 by printBoleto only after a successful connection and after the
	 * PrintThread has started.
	 */
	static int printState = 0;
	/**
	 * Result of the last connect attempt; it gates whether any printing thread is started.
	 */
	private static boolean connected = false;		
	
	static Handler messageHandler = new MenuItem2();
	
	/**
	 * Handler que recebe as mensagens enviadas pelo thread de controle de estado.
	 */
	private static Handler timerHandler1 = new DelayHandler();
	
	/**
	 * Must run after setContentView, because findViewById searches the current content view and
	 * would otherwise return null. Each field is looked up by its own id.
	 */
	private void bindViews() {
		banco = (EditText) findViewById(R.id.editBanco);
		abatimentos = (EditText) findViewById(R.id.editAbatimentos);
		agencia = (EditText) findViewById(R.id.editAgencia);
		linhaDigitavel = (EditText) findViewById(R.id.editLinhaDigitavel);
		localPagamento = (EditText) findViewById(R.id.editLocalPagamento);
		vencimento = (EditText) findViewById(R.id.editVencimento);
		localPagamentoOp = (EditText) findViewById(R.id.editLocalPagamentoOp);
		cedente = (EditText) findViewById(R.id.editCedente);
		codCedente = (EditText) findViewById(R.id.editCodCedente);
		dataDocumento = (EditText) findViewById(R.id.editDataDocumento);
		numDocumento = (EditText) findViewById(R.id.editNumDocumento);
		usoBanco = (EditText) findViewById(R.id.editUsoBanco);
		cip = (EditText) findViewById(R.id.editCip);
		carteira = (EditText) findViewById(R.id.editCarteira);
		especieMoeda = (EditText) findViewById(R.id.editEspecieMoeda);
		quantidade = (EditText) findViewById(R.id.editQuantidade);
		valor = (EditText) findViewById(R.id.editValor);
		valorDoc = (EditText) findViewById(R.id.editValorDoc);
		abatimentos = (EditText) findViewById(R.id.editAbatimentos);
		deducoes = (EditText) findViewById(R.id.editDeducoes);
		multa = (EditText) findViewById(R.id.editMulta);
		acrescimos = (EditText) findViewById(R.id.editAcrescimos);
		valorCobrado = (EditText) findViewById(R.id.editValorCobrado);
		instrucoes = (EditText) findViewById(R.id.editInstrucoes);
		sacado = (EditText) findViewById(R.id.editSacado);
		cnpj = (EditText) findViewById(R.id.editCnpj);
		endereco = (EditText) findViewById(R.id.editEndereco);
		cep = (EditText) findViewById(R.id.editCep);
		uf = (EditText) findViewById(R.id.editUf);
		aceite = (EditText) findViewById(R.id.editAceite);
		especieDoc = (EditText) findViewById(R.id.editEspecieDoc);
		dataProcessamento = (EditText) findViewById(R.id.editDataProcessamento);
		nossoNumero = (EditText) findViewById(R.id.editNossoNumero);
		instrucoes = (EditText) findViewById(R.id.editInstrucoes);
	}
	
    /**
     * Calls bindViews again so the static fields point at this activity's views before their text
     * is read. Each value is copied as raw text with no parsing or validation.
     */
    public final void printBoleto() {
    	bindViews();
    	
    	boleto = new CheckDigitCalculator();    	
		boleto.setLinhaDigitavel(linhaDigitavel.getText().toString());
		boleto.setBancoNome(banco.getText().toString());
		boleto.setCodigoBanco(agencia.getText().toString());
		boleto.setLocalPagamento(localPagamento.getText().toString());
		boleto.setLocalPagamentoOp(localPagamentoOp.getText().toString());
		boleto.setDescontoAbatimento(abatimentos.getText().toString());
		boleto.setDataVencimento(vencimento.getText().toString());
		boleto.setCedenteNome(cedente.getText().toString());
		boleto.setCodCedente(codCedente.getText().toString());
		boleto.setDataEmissao(dataDocumento.getText().toString());
		boleto.setNumDocumento(numDocumento.getText().toString());
		boleto.setEspecie(especieDoc.getText().toString());
		boleto.setAceite(aceite.getText().toString());
		boleto.setDataProcessamento(dataProcessamento.getText().toString());
		boleto.setNossoNumero(nossoNumero.getText().toString());
		boleto.setUsoBanco(usoBanco.getText().toString());
		boleto.setCip(cip.getText().toString());
		boleto.setCarteira(carteira.getText().toString());
		boleto.setMoeda(especieMoeda.getText().toString());
		boleto.setQuantidade(quantidade.getText().toString());
		boleto.setValor(valor.getText().toString());
		boleto.setValorDoc(valorDoc.getText().toString());
		boleto.setDeducoes(deducoes.getText().toString());
		boleto.setMulta(multa.getText().toString());
		boleto.setAcrescimos(acrescimos.getText().toString());
		boleto.setValorCobrado(valorCobrado.getText().toString());
		// The slip takes seven instruction lines; the form fills only the first and passes empty
		// strings for the other six.
		boleto.setInstrucaoCedente(new String[] { instrucoes.getText().toString(), "", "", "", "", "", "" });
		boleto.setPagadorNome(sacado.getText().toString());
		boleto.setPagadorEndereco(endereco.getText().toString());
		boleto.setPagadorCep(cep.getText().toString());
		boleto.setPagadorEstado(uf.getText().toString());
		boleto.setPagadorCpf(cnpj.getText().toString());
	    
	    printer = new PrinterConnection();
		// Passes false to connect and uses the returned boolean to decide between printing and
		// showing an error.
		connected = ((PrinterPort) printer).connect(false);
		
		if (connected) {
			// The button is disabled before any thread starts, which prevents a second tap from
			// launching a parallel print.
			printButton.setEnabled(false);
			PrintThread t = new PrintThread(BoletoActivity.this);
			t.start();
			printState = 1;
			// Runs run() below off the UI thread, so its two-second sleep does not block the
			// interface.
			Thread thread = new Thread(this);
	        thread.start();
		}
		else {
			// On failure the button stays enabled and printState is unchanged, so the user can
			// simply tap again.
			Toast.makeText(BoletoActivity.this, "N\u00e3o foi poss\u00edvel realizar a conex\u00e3o  com a impressora!", Toast.LENGTH_LONG).show();
        }	    		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boleto);
		printButton = (Button) findViewById(R.id.btnImprimir);
		
		// Must follow setContentView; the setText calls below would fail on unbound fields.
		bindViews();
		
    	boleto = new CheckDigitCalculator();    	
		// These are sample values. The amounts are formatted text and are consistent with each
		// other: 3.200,00 − 200,00 − 10,00 + 50,00 + 10,00 = 3.050,00, the charged value.
		linhaDigitavel.setText("23792.38401 61130.370598 68001.271805 1 56220000320000");
		banco.setText("Bradesco");
		agencia.setText("237-2");
		localPagamento.setText("Banco Bradesco S.A.");
		localPagamentoOp.setText("Pagavel preferencialmente na rede bradesco ou banco postal.");
		vencimento.setText("27/02/2013");
		cedente.setText("Empresa Exemplo Ltda");
		codCedente.setText("02384-1 / 0012718-3");
		dataDocumento.setText("06/02/2013");
		numDocumento.setText("00000TESTE");
		especieDoc.setText("OU");
		aceite.setText("Nao");
		dataProcessamento.setText("06/02/2013");
		nossoNumero.setText("06/11/303705968-5");
		usoBanco.setText("08650");
		cip.setText("000");
		carteira.setText("06");
		especieMoeda.setText("R$");
		quantidade.setText(" ");
		valor.setText(" ");
		valorDoc.setText("3.200,00");
		abatimentos.setText(" -200,00");
		deducoes.setText("  -10,00");
		multa.setText("   50,00");
		acrescimos.setText("   10,00");
		valorCobrado.setText("3.050,00");
		sacado.setText("EMPRESA EXEMPLO LTDA");
		endereco.setText("RUA EXEMPLO, 100  - CIDADE");
		cep.setText("00000-000");
		uf.setText("SP");
		cnpj.setText("012.345.678/0001-90");
            
    	// Looks up the same button again; the view is unchanged since it was first found above.
    	printButton = (Button) findViewById(R.id.btnImprimir);
        // The listener receives this activity so it can reach the instance, for example to call
        // printBoleto.
        printButton.setOnClickListener(new PrintClickListener(BoletoActivity.this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_boleto, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
	
	public void run() {
		/*
		 * Envia a primeira mensagem imediatamente e a segunda depois de dois segundos...
		 */
		timerHandler1.sendEmptyMessage(0);	
		
		// If the sleep is interrupted, the stack trace is printed and message 1 is still sent,
		// only earlier than two seconds.
		try {	
			Thread.sleep(2000);
		} catch(InterruptedException ex) {
			ex.printStackTrace();
		}

		// Sent about 2000 ms after message 0, so any handling of message 1 always comes after
		// message 0.
		timerHandler1.sendEmptyMessage(1);	
	}
		
}
