/*
 * Drives the form's on-screen keypad. Each button press is typed into whichever box extraText
 * points to. Typing a price recomputes the discount and surcharge percentages and shows them.
 * Typing a discount or surcharge clears the other field and has the form reapply discounts.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.Button;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.PedidoItemDados;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.FormatUtils;

final class KeypadClickListener implements View.OnClickListener {

	final frm_ProdPed f;
            
	KeypadClickListener(frm_ProdPed frm_ProdPed) { f = frm_ProdPed;}
    @Override
	public final void onClick(View button) {
    	// extraText is the box the keypad types into. Focus listeners set it.
    	if(f.extraText!=null) {
    		// The pressed button's label is the key passed to DTextBox.pressKey.
    		DTextBox.pressKey(f.extraText, ((Button)button).getText().toString());
    		if (f.extraText.equals(f.priceText)) {
    			boolean[] stopped = {false};
    			// The price in dados is updated on every key press, not only on confirm.
    			AppGlobals.dbHelper.dados.preco = FormatUtils.toDouble(f.priceText.getValue());
    			if (!stopped[0]) {
    				// Recalcula os percentuais de desconto/acréscimo a partir do preço digitado
    				PedidoItemDados dados = AppGlobals.dbHelper.dados;
    				// Percentages are recomputed from the typed price. Example: table 20 and price
    				// 18 give discount 10.000. Price 22 gives surcharge 10.000 when
    				// camposProdPed[6] is "S", and discount -10.000 otherwise.
    				if (dados.precoTabela != 0.0) {
    					// When camposProdPed[6] is "S", discount and surcharge are kept in
    					// separate fields. Otherwise any markup shows up as a negative discount.
    					if (AppConfig.camposProdPed[6].equals("S")) {
    						if (dados.precoTabela >= dados.preco) {
    							dados.desconto = (1.0 - dados.preco / dados.precoTabela) * 100.0;
    							// Both percentages are rounded to three decimals through
    							// FormatUtils text.
    							dados.desconto = FormatUtils.toDouble(FormatUtils.format(dados.desconto, "0.000"));
    							dados.acrescimo = 0.0;
    						} else {
    							dados.acrescimo = (dados.preco / dados.precoTabela - 1.0) * 100.0;
    							dados.acrescimo = FormatUtils.toDouble(FormatUtils.format(dados.acrescimo, "0.000"));
    							dados.desconto = 0.0;
    						}
    					} else {
    						dados.desconto = (1.0 - dados.preco / dados.precoTabela) * 100.0;
    						dados.desconto = FormatUtils.toDouble(FormatUtils.format(dados.desconto, "0.000"));
    						dados.acrescimo = 0.0;
    					}
    				} else {
    					// A zero table price leaves no base for a percentage, so both values are
    					// cleared. This also avoids dividing by zero.
    					dados.desconto = 0.0;
    					dados.acrescimo = 0.0;
    				}
    			}
    			// A zero value is shown as an empty box rather than 0.000.
    			if (AppGlobals.dbHelper.dados.desconto != 0.0) {
    				f.discountText.setText(FormatUtils.format(AppGlobals.dbHelper.dados.desconto, "0.000"));
    			} else {
    				f.discountText.setText("");
    			}
    			if (AppGlobals.dbHelper.dados.acrescimo != 0.0) {
    				f.surchargeText.setText(FormatUtils.format(AppGlobals.dbHelper.dados.acrescimo, "0.000"));
    			} else {
    				f.surchargeText.setText("");
    			}
      		 } 
    		else if (f.extraText.equals(f.discountText)) {
      			 // Discount and surcharge are exclusive, so entering one clears the other before
      			 // applyDiscounts runs.
      			 f.surchargeText.setText("");
      			 f.applyDiscounts();
      		 } 
    		else if (f.extraText.equals(f.surchargeText)) {
      			 f.discountText.setText("");
      			 f.applyDiscounts();
      		 } 
    	}
	}
}
