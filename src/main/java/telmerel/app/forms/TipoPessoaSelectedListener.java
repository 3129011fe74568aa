/*
 * Switches the document fields of the customer form when the person type changes. Choosing "F"
 * applies the 11-digit mask "###.###.###-##" with CPF and RG labels. Any other value applies the
 * 14-digit mask "##.###.###/####-##" with CNPJ and state registration labels.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.LabeledValue;

final class TipoPessoaSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    final frm_CliDados dados;

    TipoPessoaSelectedListener(frm_CliDados fCliDados) {
        dados = fCliDados;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The value is read from personTypeCombo itself rather than from the position argument;
        // any value other than "F" takes the else branch.
        if (((LabeledValue)dados.personTypeCombo.getSelectedItem()).value.toString().equals("F")) {
            dados.cnpjBox.setMascara("###.###.###-##");
            dados.cnpjLabel.setText("CPF:");
            dados.stateRegLabel.setText("RG:");
        } else {
            dados.cnpjBox.setMascara("##.###.###/####-##");
            dados.cnpjLabel.setText("CNPJ:");
            dados.stateRegLabel.setText("Ins. Est:");
        }
    }

    /**
     * When no item is selected, the current mask and labels are kept.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }

}
