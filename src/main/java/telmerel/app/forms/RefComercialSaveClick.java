/*
 * Validates the commercial reference detail fields and copies each accepted value into
 * form.refTable. It then inserts or saves the row and reloads the reference list. A field is
 * required when its config string contains "O"; a failed check shows a message and returns before
 * anything is stored. A tpCad "I" row with no id gets a new local "N"-prefixed id and is inserted
 * for the current customer. Every other row is saved in place.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.RecordMark;
import drx.telmerel.ui.classes.FormatUtils;

final class RefComercialSaveClick implements View.OnClickListener {

  final frm_CliRefComercial form;

  RefComercialSaveClick(frm_CliRefComercial form_CliRefComercial) {
    this.form = form_CliRefComercial;
  }

  @Override
  public final void onClick(View v) {
    // Saving is blocked while a "TabelasGeral" RecordMark exists.
    if (new RecordMark().exists("TabelasGeral", "")) {
      FormatUtils.showMessage("Ação proibida."
        + "Efetue o processo de comunicação!",
        "Atenção", form.context);
      return;
    }

    if (form.descricaoParts[0].indexOf("O") >= 0
      && !form.companyBox.hasValue()
      && form.companyBox.getTextValue().trim().equals("")) {
      FormatUtils.showMessage("Informe o Nome da Empresa.",
        "Atenção", form.context);
      return;
    }

    form.refTable.descricao.setText(form.companyBox.getTextValue());

    if (form.contatoParts[0].indexOf("O") >= 0 && !form.contactBox.hasValue()
      && form.contactBox.getTextValue().trim().equals("")) {
      FormatUtils.showMessage("Informe o contato.", "Atenção", form.context);
      return;
    }

    form.refTable.contato.setText(form.contactBox.getTextValue());

    if (form.foneParts[0].indexOf("O") >= 0 && !form.phoneBox.hasValue()
      && form.phoneBox.getTextValue().trim().equals("")) {
      FormatUtils.showMessage("Informe o Fone.", "Atenção", form.context);
      return;
    }

    // When foneParts has at least four parts, a non-blank phone must reach the length in
    // foneParts[3]. Digits are counted if foneParts[2] is "N", trimmed text otherwise. With "8",
    // "555 1234" has 8 trimmed characters and passes.
    if (!form.phoneBox.getTextValue().trim().equals("")) {
      if (form.foneParts.length > 3) {
        if (form.foneParts[2].equals("N")) {
          if (FormatUtils.digitsOnly(form.phoneBox.getTextValue())
            .length() < FormatUtils.toInt(form.foneParts[3])) {
            FormatUtils.showMessage("Fone inválido.",
              "Atenção", form.context);
            return;
          }
        } else {
          if (form.phoneBox.getTextValue().trim().length() < FormatUtils.toInt(form.foneParts[3])) {
            FormatUtils.showMessage("Fone inválido.", "Atenção", form.context);
            return;
          }
        }
      }
    }

    form.refTable.fone.setText(form.phoneBox.getTextValue());

    // A non-empty foneParts[1] makes the stored phone the digitsOnly form of the input.
    if (form.foneParts.length > 1) {
      if (form.foneParts[1].equals(""))
        form.refTable.fone.setText(form.phoneBox.getTextValue());
      else
        form.refTable.fone.setText(FormatUtils.digitsOnly(form.phoneBox.getTextValue()));
    }

    // The UF and city combos are required only when enabled and their config contains "O".
    if (form.ufValue.indexOf("O") >= 0 && form.ufCombo.isEnabled()
      && !form.ufCombo.hasSelection()) {
      FormatUtils.showMessage("Informe o UF.", "Atenção", form.context);
      return;
    }

    if (form.ufCombo.hasSelection())
      form.refTable.idUf.setText(form.ufCombo.getSelectedText());
    else form.refTable.idUf.setText("");

    if (form.cidadeValue.indexOf("O") >= 0 && form.cityCombo.isEnabled() && !form.cityCombo.hasSelection()) {
      FormatUtils.showMessage("Informe a cidade.", "Atenção", form.context);
      return;
    }

    if (form.cityCombo.hasSelection())
      form.refTable.idCidade.setText(form.cityCombo.getSelectedText());
    else form.refTable.idCidade.setText("");

    // The free-text city has its own requirement, checked apart from the city combo.
    if (form.cidadeTextoParts[0].indexOf("O") >= 0 && !form.cityTextBox.hasValue() && form.cityTextBox.getTextValue().trim().equals("")) {
      FormatUtils.showMessage("Informe a cidade.", "Atenção", form.context);
      return;
    }

    form.refTable.cidadeTexto.setText(form.cityTextBox.getTextValue());

    if (form.refTable.tpCad.getValue().equals("I")) {
      if (form.refTable.idField.getValue().equals("")) {
        // next number of the table's local sequence, stored under "<table>_Seq"
        String sequence = FormatUtils.toText(FormatUtils.toInt(
          AppGlobals.sequenceStore.getValue(form.refTable.tableName + "_Seq")) + 1);
        // The incremented counter is stored before the insert; a stored "7" yields "8" and the id
        // "N8".
        AppGlobals.sequenceStore.setValue(form.refTable.tableName + "_Seq", sequence);
        form.refTable.idField.setText("N" + sequence);
        form.refTable.idCli.setText(form.customer.idField.getValue());
        form.refTable.insertRow();
      } else {
        form.refTable.saveRecord();
      }
    } else {
      form.refTable.saveRecord();
    }

    // Reloading passes whether advanceButton is visible, then the list replaces the detail panel.
    form.loadReferences(form.customer, form.advanceButton.getVisibility() == View.VISIBLE);
    form.detailLayout.setVisibility(View.INVISIBLE);
    form.listLayout.setVisibility(View.VISIBLE);
  }
}
