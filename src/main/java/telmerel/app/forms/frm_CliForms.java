/*
 * Runs the client-registration screens as one Activity whose content is a single AbsoluteLayout
 * holding panel views, each kept in a static field so panels can reach one another and the layout
 * through this class. onCreate builds the data panel and then takes one of two paths. When the
 * "form_call" extra equals "frm_Pedido.Dados" it loads the stored client; otherwise it clears
 * every field for a new client of type "I". Back presses go to the first visible panel in the
 * order commercial references, personal references, contacts, addresses, data, so an inner detail
 * view closes before the panel moves on or the Activity finishes.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;
import telmerel.app.classes.AppConfig;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

@SuppressWarnings("deprecation")
public class frm_CliForms extends Activity {
	
	public Context context;
	/**
	 * Static so that panels such as frm_CliRefComercial.goNext can create, show or hide sibling
	 * panels through frm_CliForms; onCreate sets them all back to null so each launch builds its
	 * panels for its own layout.
	 */
	public static frm_CliDados dados;
	public static frm_CliEnderecos enderecos;
	public static frm_CliContatos contatos;
	public static frm_CliRefComercial refComercial;
	public static frm_CliRefPessoal refPessoal;
	private String formName = "";
	/**
	 * Set in onCreate; panels call finish on it to close the whole registration flow.
	 */
	static public frm_CliForms instance;
	/**
	 * Created in onCreate; panels opened later add themselves to it on first use, as goNext does
	 * for personal references.
	 */
	public static AbsoluteLayout layout;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reattaches the existing layout instead of rebuilding it, so the panels and anything
		// already typed keep their state across the change.
		setContentView(layout);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// With every panel reset here, the null checks below are always true, so the data panel is
		// created and added to the new layout once per onCreate.
		dados      = null;
		enderecos  = null;
		contatos   = null;
		refPessoal = null;
		refComercial   = null;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout = new AbsoluteLayout(this);
		layout.setLayoutParams(LayoutScale.newLayoutParams(320, 460, 0, 0));
		context = this;
		// The launching intent must carry a "form_call" string extra, since equals is called on it
		// with no null check; any value other than "frm_Pedido.Dados" opens a blank new-client
		// form.
		if(getIntent().getExtras().getString("form_call").equals("frm_Pedido.Dados")) {
			formName = "frm_Pedido.Dados";
			if(dados == null) {
				dados = new frm_CliDados(this);
				layout.addView(dados, LayoutScale.newLayoutParams(320, 460, 0, 0));
			}
			dados.setVisibility(View.VISIBLE);
			dados.mainPanel.setVisibility(View.VISIBLE);
			// Informa o novo cod.Cli.
			dados.clientData.id.setValue(frm_CliDados.currentClientKey);
			// Carrega os dados do cliente.
			if (dados.clientData.loadRecord()) {
				// Extra client data is looked up only after loadRecord succeeds; if it fails, the
				// panel is still shown but none of the boxes below are filled.
				dados.clientExtras.findByKeys(dados.clientData.id.getValue());
				// Seta o tipo de acesso (I)ncluir/(A)lterar/(C)onsultar do formulário.
				if (dados.clientData.registrationType.getValue().equals("I")) {
					dados.saveButton.setVisibility(View.VISIBLE);
					dados.cancelButton.setVisibility(View.VISIBLE);
				} else {
					dados.cancelButton.setVisibility(View.INVISIBLE);
					// An empty type is stored as "A" before updateFieldVisibility reads it at the end of
					// this block.
					if (dados.clientData.registrationType.getValue().equals(""))
						dados.clientData.registrationType.setValue("A");
					// For an existing client the save button is made visible only when
					// AppConfig.permAltClie is "S"; otherwise this code leaves its visibility as
					// the panel created it.
					if (AppConfig.permAltClie.equals("S"))
						dados.saveButton.setVisibility(View.VISIBLE);
				}
				dados.updateFieldVisibility(dados.clientData.registrationType.getValue());
				dados.addressesButton.setEnabled(true);
				dados.contactsButton.setEnabled(true);
				// Povoa os campos do form.
				dados.codeBox.setText(dados.clientData.code.getValue());
				dados.companyNameBox.setText(dados.clientData.descricao.getValue());
				dados.fantasyNameBox.setText(dados.clientData.fantasyName.getValue());
				FormatUtils.selectItem(dados.personTypeCombo, dados.clientData.type.getValue());
				dados.cnpjBox.setText(dados.clientData.cnpj.getValue());
				dados.stateRegBox.setText(dados.clientData.stateRegistration.getValue());
				dados.notesBox.setText(dados.clientData.notes.getValue());
				// An empty stored limit or purchase date leaves its box empty rather than being
				// passed to getDouble or getDateText.
				if(!dados.clientData.creditLimit.getValue().equals(""))
					dados.creditLimitBox.setText(FormatUtils.format(dados.clientData.creditLimit.getDouble(), "F2"));
				else
					dados.creditLimitBox.setText("");
				if(!dados.clientData.lastPurchaseDate.getValue().equals(""))
					dados.lastPurchaseBox.setText(dados.clientData.lastPurchaseDate.getDateText());
				else
					dados.lastPurchaseBox.setText("");
				FormatUtils.selectItem(dados.situationCombo, dados.clientData.status.getValue());
				dados.emailBox.setText(dados.clientData.email.getValue());
				dados.phone1Box.setText(dados.clientData.phone1.getValue());
				dados.ramal1Box.setText(dados.clientData.extension1.getValue());
				dados.phone2Box.setText(dados.clientData.phone2.getValue());
				dados.ramal2Box.setText(dados.clientData.extension2.getValue());
				dados.faxBox.setText(dados.clientData.fax.getValue());
				dados.ramalFaxBox.setText(dados.clientData.faxExtension.getValue());
				dados.cellBox.setText(dados.clientData.mobile.getValue());
				FormatUtils.selectItem(dados.segMerCombo, dados.clientData.segmentId.getValue());
				FormatUtils.selectItem(dados.ramAtiCombo, dados.clientData.businessLineId.getValue());
				FormatUtils.selectItem(dados.canVdaCombo, dados.clientData.salesChannelId.getValue());
				FormatUtils.selectItem(dados.paymentCondCombo, dados.clientData.paymentConditionId.getValue());
				FormatUtils.selectItem(dados.paymentFormCombo, dados.clientData.paymentMethodId.getValue());
				FormatUtils.selectItem(dados.transpCombo, dados.clientData.carrierId.getValue());
			}
		} else {
			// New-client path: every box is cleared and every combo set to position -1, except the
			// person type, which defaults to "J".
			if(dados == null) {
				dados = new frm_CliDados(this);
				layout.addView(dados, LayoutScale.newLayoutParams(320, 460, 0, 0));
			}
			dados.cancelButton.setVisibility(View.INVISIBLE);
			// The type must be "I" before updateFieldVisibility below. The buttons that follow are hidden
			// while the client id is empty.
			dados.clientData.registrationType.setValue("I");
			dados.clientData.id.setValue("");
			dados.updateFieldVisibility(dados.clientData.registrationType.getValue());
			dados.addressesButton.setVisibility(View.INVISIBLE);
			dados.contactsButton.setVisibility(View.INVISIBLE);
			dados.commercialButton.setVisibility(View.INVISIBLE);
			dados.personalButton.setVisibility(View.INVISIBLE);
			dados.codeBox.setText("");
			dados.companyNameBox.setText("");
			dados.fantasyNameBox.setText("");
			FormatUtils.selectItem(dados.personTypeCombo, "J");
			dados.cnpjBox.setText("");
			dados.stateRegBox.setText("");
			dados.notesBox.setText("");
			dados.creditLimitBox.setText("");
			dados.lastPurchaseBox.setText("");
			dados.situationCombo.setSelection(-1);
			dados.emailBox.setText("");
			dados.phone1Box.setText("");
			dados.ramal1Box.setText("");
			dados.phone2Box.setText("");
			dados.ramal2Box.setText("");
			dados.faxBox.setText("");
			dados.ramalFaxBox.setText("");
			dados.cellBox.setText("");
			dados.segMerCombo.setSelection(-1);
			dados.ramAtiCombo.setSelection(-1);
			dados.canVdaCombo.setSelection(-1);
			dados.paymentCondCombo.setSelection(-1);
			dados.paymentFormCombo.setSelection(-1);
			dados.transpCombo.setSelection(-1);
			dados.saveButton.setVisibility(View.VISIBLE);
			dados.mainPanel.setVisibility(View.VISIBLE);
			dados.setVisibility(View.VISIBLE);
		}
		setContentView(layout);
	}
	
	@Override
	public void onBackPressed() {
		// Se o form atual corresponde as telas secundárias...
		if (FormatUtils.isVisible(refComercial)) {
			// Each panel has an inner detail view over its list; the first back swaps the detail
			// for the list, and only a back from the list calls the panel's own advance or finish
			// method.
			if (refComercial.detailLayout.getVisibility() == View.VISIBLE) {
				refComercial.detailLayout.setVisibility(View.INVISIBLE);
				refComercial.listLayout.setVisibility(View.VISIBLE);
			} else
				refComercial.goNext();		
		} else if (FormatUtils.isVisible(refPessoal)) {
			if (refPessoal.formLayout.getVisibility() == View.VISIBLE) {
				refPessoal.formLayout.setVisibility(View.INVISIBLE);
				refPessoal.listLayout.setVisibility(View.VISIBLE);
			} else
				refPessoal.concluir();		
		} else if (FormatUtils.isVisible(contatos)) {
			if (contatos.editPanel.getVisibility() == View.VISIBLE) {
				contatos.editPanel.setVisibility(View.INVISIBLE);
				contatos.contentPanel.setVisibility(View.VISIBLE);
			} else
				contatos.proceed();		
		} else if (FormatUtils.isVisible(enderecos)) {
			if (enderecos.detailLayout.getVisibility() == View.VISIBLE) {
				enderecos.detailLayout.setVisibility(View.INVISIBLE);
				enderecos.contentLayout.setVisibility(View.VISIBLE);
			} else
				enderecos.goNext();
		} else if (FormatUtils.isVisible(dados)) {
			// On the data panel, back leaves the personal panel for the main panel; from the main
			// panel it finishes the Activity, as it also does when no panel is visible.
			if (dados.personalPanel.getVisibility() == View.VISIBLE) {
				dados.personalPanel.setVisibility(View.INVISIBLE);
				dados.mainPanel.setVisibility(View.VISIBLE);
			} else
				finish();
		} else
			finish();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is parsed as an integer; below API level 5 the platform does not
        // dispatch onBackPressed, so the first key-down of Back (repeat count 0) is routed there
        // by hand and consumed, while held-key repeats fall through to default handling.
        if (Integer.parseInt(Build.VERSION.SDK) < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
            return true;
            
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only shows a message titled "onLowMemory"; no panels or data are released.
		FormatUtils.showMessage("onLowMemory", "onLowMemory", this.context);
	}
	
}
