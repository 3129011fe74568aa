/*
 * Stores the merchandising materials ticked in merchCheckList for the current client and brand. It
 * deletes that pair's shopPrecoQuery rows and inserts one row for each ticked item, then returns
 * to the root panel.
 */
package telmerel.app.forms;

import android.view.View;

import java.util.Date;

import drx.telmerel.ui.classes.LabeledFlag;

final class ConcSelectClickListener implements View.OnClickListener {
    final frm_PesqConc form;

    ConcSelectClickListener(frm_PesqConc form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        String brandId = form.brandComboBox.getSelectedText();
        // Deleting first makes the ticked set replace the earlier one: an unticked item loses its
        // row, and with nothing ticked the pair is left with no rows.
        form.shopPrecoQuery.deleteWhere("Id_Cli = '" + quoteText(String.valueOf(form.clientId)) + "' and id_marca = '" + quoteText(brandId) + "'");

        for (int i = 0; i < form.merchCheckList.adapter.getCount(); i++) {
            if (((LabeledFlag) form.merchCheckList.adapter.getItem(i)).selected) {
                // The same shopPrecoQuery fields are refilled before each insertRow; the id comes
                // from productRecord.getCode() and the material id from the item's value.
                form.shopPrecoQuery.id.setText(form.productRecord.getCode());
                form.shopPrecoQuery.idCliente.setText(form.clientId);
                form.shopPrecoQuery.idMarca.setText(brandId);
                form.shopPrecoQuery.matmercId.setText(((LabeledFlag) form.merchCheckList.adapter.getItem(i)).value.toString());
                form.shopPrecoQuery.date.setDateTime(new Date());
                form.shopPrecoQuery.insertRow();
            }
        }

        form.merchPanel.setVisibility(4);
        form.rootPanel.setVisibility(0);
        form.setContentView(form.rootPanel);
    }

    /**
     * Doubles single quotes so the client id and brand stay inside their SQL literals; null stays
     * null.
     */
    private static String quoteText(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
