/*
 * Handles saving of the frm_PesqConc detail panel. It first checks that the island, extra-point
 * and basket boxes are filled whenever their flag strings contain "O". It then finds or creates
 * the merchandising record for the current client and selected brand, and copies the form's values
 * into it. That record and its linked marketTermsQuery row are written together. Finally it
 * returns to the root panel and opens the materials list for the same brand.
 */
package telmerel.app.forms;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Date;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.FormatUtils;

final class ConcSaveClickListener implements View.OnClickListener {
    final frm_PesqConc form;

    ConcSaveClickListener(frm_PesqConc form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        String brandId;

        // The checks run in this order and stop at the first failure, so only one message is shown
        // and focus moves to that field; nothing is saved until all three pass.
        if ((form.ilhaFlag.indexOf("O") >= 0) && (form.islandsTextBox.getText().equals(""))) {
            DialogHelper.showMessageDialog("Informe o campo Ilhas.", "Atenção", form);
            form.islandsTextBox.requestFocus();
        } else if ((form.pontoFlag.indexOf("O") >= 0) && (form.extraPointTextBox.getText().equals(""))) {
            DialogHelper.showMessageDialog("Informe o campo Postos Extras.", "Atenção",
                    form);
            form.extraPointTextBox.requestFocus();
        } else if ((form.cestoFlag.indexOf("O") >= 0) && (form.basketsTextBox.getText().equals(""))) {
            DialogHelper.showMessageDialog("Informe o campo Cestos.", "Atenção", form);
            form.basketsTextBox.requestFocus();
        } else {
            // getSystemService can return null, so the toggle is guarded; the keyboard is toggled
            // before the screen is switched away from the detail panel.
            InputMethodManager keyboard = (InputMethodManager) form.getSystemService("input_method");
            if (keyboard != null) {
                keyboard.toggleSoftInput(3, 0);
            }
            brandId = form.brandComboBox.getSelectedText();
            // The record is looked up by client id and brand, and quoteText doubles single quotes
            // so either value stays inside its SQL literal; a miss creates a new record, a hit
            // updates the found one.
            if (!form.merchRecord.findFirst("Id_Cli = '" + quoteText(String.valueOf(form.clientId)) + "' and id_marca = '" + quoteText(brandId) + "'")) {
                // New record: take the next value of the table's sequence counter
                String sequence = FormatUtils.formatInt(FormatUtils.parseInt(AppGlobals.sequenceStore
                        .getValue(new StringBuilder(String.valueOf(form.merchRecord.tableName)).append("_Seq").toString())) + 1);
                // The incremented counter is written back under the same "<table>_Seq" key, so a
                // stored 41 gives id "N" followed by the formatted 42 and leaves 42 for the next
                // new record.
                AppGlobals.sequenceStore.setValue(new StringBuilder(String.valueOf(form.merchRecord.tableName)).append("_Seq").toString(), sequence);
                form.merchRecord.id.setText("N" + sequence);
                form.merchRecord.clientId.setText(form.clientId);
                form.merchRecord.brandId.setText(brandId);
                // The market-terms key is set to the new merch id so both rows share one key.
                form.marketTermsQuery.pesquisaMercadoKey.setText(form.merchRecord.id.getValue());
            } else {
                // For an existing record the key is set before loadRecord so the matching
                // market-terms row is read and its other values are kept.
                form.marketTermsQuery.pesquisaMercadoKey.setText(form.merchRecord.id.getValue());
                form.marketTermsQuery.loadRecord();
            }
            // These fields are filled on both paths, so an update overwrites them from the form;
            // the visit date is stamped with the current time on every save.
            form.merchRecord.basket.setNumber(FormatUtils.parseDecimal(form.basketsTextBox.getValue()));
            form.merchRecord.island.setNumber(FormatUtils.parseDecimal(form.islandsTextBox.getValue()));
            form.merchRecord.extraPoints.setNumber(FormatUtils.parseDecimal(form.extraPointTextBox.getValue()));
            // Check boxes are stored as "S" when checked and "N" otherwise.
            form.merchRecord.approach.setText(form.approachCheckBox.isChecked() ? "S" : "N");
            form.merchRecord.tasting.setText(form.tastingCheckBox.isChecked() ? "S" : "N");
            form.merchRecord.visitDate.setDateTime(new Date());

            // hasCurrentRow picks update or insert for both records at once, so the merch record
            // and its market-terms row are written the same way.
            if (form.merchRecord.hasCurrentRow) {
                form.merchRecord.saveRecord();
                form.marketTermsQuery.saveRecord();
            } else {
                form.merchRecord.insertRow();
                form.marketTermsQuery.insertRow();
            }

            // The detail panel becomes INVISIBLE and the root panel VISIBLE before it is set as
            // the content view.
            form.detailPanel.setVisibility(4);
            form.rootPanel.setVisibility(0);
            form.setContentView(form.rootPanel);
            frm_PesqConc.showMerchMaterials(form, brandId);
        }
    }

    /**
     * Doubles each single quote for use inside a SQL string literal, so O'Neil becomes O''Neil;
     * null is returned unchanged.
     */
    private static String quoteText(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
