/*
 * Validates the address detail fields one at a time and copies each accepted value into
 * form.addressQuery. It then inserts or saves the address and returns to the address list. A field
 * is required when its config string contains "O". A failed check shows a message and returns
 * before anything is stored, but fields copied before the failure stay set on addressQuery. New
 * rows get a local "N"-prefixed id and a matching session row; other rows are saved, and their
 * session row is updated if one exists.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.RecordMark;
import drx.telmerel.ui.classes.FormatUtils;

final class EnderecoSaveClick implements View.OnClickListener {
	final frm_CliEnderecos form;

	EnderecoSaveClick(frm_CliEnderecos form_CliEnderecos) {
		this.form = form_CliEnderecos;
	}

	@Override
	public final void onClick(View v) {
		// Any save is refused while a RecordMark exists for "TabelasGeral"; the message tells the
		// user to run the communication process first.
		if (new RecordMark().exists("TabelasGeral", "")) {
			FormatUtils.showMessage("Ação proibida."
					+ "Efetue o processo de comunicação!",
					"Atenção", form.context);
			return;
		}

		// The type is demanded only when addressTypeDefault contains "O" and the combo is enabled,
		// so a disabled combo never blocks the save.
		if (form.addressTypeDefault.indexOf("O") >= 0 && form.typeCombo.isEnabled()
				&& !form.typeCombo.hasSelection()) {
			FormatUtils.showMessage("Informe o tipo de Endereço.", "Atenção", form.context);
			return;
		}

		// With no selection the query field is set to an empty string rather than left holding an
		// earlier value.
		if (form.typeCombo.hasSelection())
			form.addressQuery.addressType.setText(form.typeCombo.getSelectedText());
		else
			form.addressQuery.addressType.setText("");

		// A free-text field counts as missing only when hasValue is false and its trimmed text is
		// empty; the same test repeats for each box below.
		if (form.addressPartsEnder[0].indexOf("O") >= 0 && !form.addressBox.hasValue()
				&& form.addressBox.getTextValue().trim().equals("")) {
			FormatUtils.showMessage("Informe o Endereço.", "Atenção", form.context);
			return;
		}

		form.addressQuery.address.setText(form.addressBox.getTextValue());

		if (form.addressPartsNumero[0].indexOf("O") >= 0 && !form.numberBox.hasValue()
				&& form.numberBox.getTextValue().trim().equals("")) {
			FormatUtils.showMessage("Informe o numero.", "Atenção", form.context);
			return;
		}

		// Minimum length applies only to non-blank input and only when addressPartsNumero has at
		// least four parts. If part 2 is "N" the digitsOnly result is measured, otherwise the
		// trimmed text. With part 3 "5", " 123 " trims to length 3 and is rejected.
		if (!form.numberBox.getTextValue().trim().equals("")) {
			if (form.addressPartsNumero.length > 3) {
				if (form.addressPartsNumero[2].equals("N")) {
					if (FormatUtils.digitsOnly(form.numberBox.getTextValue())
							.length() < FormatUtils
							.toInt(form.addressPartsNumero[3])) {
						FormatUtils.showMessage("Numero inválido.",
								"Atenção", form.context);
						return;
					}
				} else {
					if (form.numberBox.getTextValue().trim().length() < FormatUtils
							.toInt(form.addressPartsNumero[3])) {
						FormatUtils.showMessage("Numero inválido.",
								"Atenção", form.context);
						return;
					}
				}
			}
		}

		form.addressQuery.number.setText(form.numberBox.getTextValue());

		// When part 1 of the config is non-empty, the stored number is replaced by its digitsOnly
		// form; a single-part config keeps the raw text set above.
		if (form.addressPartsNumero.length > 1) {
			if (form.addressPartsNumero[1].equals(""))
				form.addressQuery.number.setText(form.numberBox.getTextValue());
			else
				form.addressQuery.number.setText(FormatUtils.digitsOnly(form.numberBox.getTextValue()));
		}

		if (form.addressPartsComplemento[0].indexOf("O") >= 0 && !form.complementBox.hasValue()
				&& form.complementBox.getTextValue().trim().equals("")) {
			FormatUtils.showMessage("Informe o Complemento.", "Atenção", form.context);
			return;
		}

		form.addressQuery.complement.setText(form.complementBox.getTextValue());
		form.addressQuery.neighborhood.setText(form.neighborhoodBox.getTextValue());

		if (form.addressPartsBairro[0].indexOf("O") >= 0 && !form.neighborhoodBox.hasValue()
				&& form.neighborhoodBox.getTextValue().trim().equals("")) {
			FormatUtils.showMessage("Informe o Bairro.", "Atenção", form.context);
			return;
		}

		form.addressQuery.neighborhood.setText(form.neighborhoodBox
				.getTextValue());

		if (form.cepMask.indexOf("O") >= 0 && !form.cepBox.hasValue() &&
				form.cepBox.getTextValue().trim().equals("")) {
			FormatUtils.showMessage("Informe o CEP.", "Atenção", form.context);
			return;
		}

		form.addressQuery.zip.setText(form.cepBox.getTextValue());

		if (form.phoneParts[0].indexOf("O") >= 0 && !form.phoneBox.hasValue() &&
				form.phoneBox.getTextValue().trim().equals("")) {
			FormatUtils.showMessage("Informe o Fone.", "Atenção", form.context);
			return;
		}

		// Phone length and digit rules work like the number's, driven by phoneParts.
		if (!form.phoneBox.getTextValue().trim().equals("")) {
			if (form.phoneParts.length > 3) {
				if (form.phoneParts[2].equals("N")) {
					if (FormatUtils.digitsOnly(form.phoneBox.getTextValue())
							.length() < FormatUtils
							.toInt(form.phoneParts[3])) {
						FormatUtils.showMessage("Fone inválido.",
								"Atenção", form.context);
						return;
					}

				} else {
					if (form.phoneBox.getTextValue().trim().length() < FormatUtils
							.toInt(form.phoneParts[3])) {
						FormatUtils.showMessage("Fone inválido.",
								"Atenção", form.context);
						return;
					}
				}
			}
		}

		form.addressQuery.phone.setText(form.phoneBox.getTextValue());

		if (form.phoneParts.length > 1) {
			if (form.phoneParts[1].equals(""))
				form.addressQuery.phone.setText(form.phoneBox.getTextValue());
			else
				form.addressQuery.phone.setText(FormatUtils.digitsOnly(form.phoneBox.getTextValue()));
		}

		// UF and city follow the type combo's rule: they are required only when their default
		// contains "O" and the combo is enabled.
		if (form.ufDefault.indexOf("O") >= 0 && form.ufCombo.isEnabled()
				&& !form.ufCombo.hasSelection()) {
			FormatUtils.showMessage("Informe o UF.", "Atenção", form.context);
			return;
		}

		if (form.ufCombo.hasSelection())
			form.addressQuery.stateId.setText(form.ufCombo.getSelectedText());
		else form.addressQuery.stateId.setText("");

		if (form.cityDefault.indexOf("O") >= 0 && form.cityCombo.isEnabled()
				&& !form.cityCombo.hasSelection()) {
			FormatUtils.showMessage("Informe a cidade.",
					"Atenção", form.context);
			return;
		}

		if (form.cityCombo.hasSelection())
			form.addressQuery.cityId.setText(form.cityCombo.getSelectedText());
		else form.addressQuery.cityId.setText("");

		if (form.referencePointParts[0].indexOf("O") >= 0 && !form.referenceBox.hasValue()
				&& form.referenceBox.getTextValue().trim().equals("")) {
			FormatUtils.showMessage("Informe o ponto de referência.",
					"Atenção", form.context);
			return;
		}

		form.addressQuery.landmark.setText(form.referenceBox.getTextValue());

		// Registration type "I" with an empty id means a new record; an "I" record that already
		// has an id is saved like any other.
		if (form.addressQuery.registrationType.getValue().equals("I")) {
			if (form.addressQuery.id.getValue().equals("")) {
				// next number of the table's local sequence, stored under "<table>_Seq"
				String sequence = FormatUtils.toText(FormatUtils.toInt(
						AppGlobals.sequenceStore.getValue(form.addressQuery.tableName + "_Seq")) + 1);
				// The counter is written back before the rows are inserted; a stored "41" becomes
				// "42", giving the id "N42".
				AppGlobals.sequenceStore.setValue(form.addressQuery.tableName + "_Seq", sequence);
				form.addressQuery.id.setText("N" + sequence);
				// The session key gets the new id before the session row is inserted.
				form.session.enderecoKey.setText(form.addressQuery.id.getValue());
				form.addressQuery.clientId.setText(form.customer.idField.getValue());
				form.addressQuery.insertRow();
				form.session.insertRow();
			} else {
				// The session row is touched only when one already exists under this address id;
				// none is created on this path.
				form.addressQuery.saveRecord();
				if (form.session.existsByKeys(form.addressQuery.id.getValue())) {
					form.session.enderecoKey.setText(form.addressQuery.id.getValue());
					form.session.saveRecord();
				}
			}
		} else {
			form.addressQuery.saveRecord();
			if (form.session.existsByKeys(form.addressQuery.id.getValue())) {
				form.session.enderecoKey.setText(form.addressQuery.id.getValue());
				form.session.saveRecord();
			}
		}

		// The list is rebuilt with the current visibility of nextButton, and the detail panel
		// gives way to the content panel.
		form.showAddresses(form.customer, form.nextButton
						.getVisibility() == View.VISIBLE);
		form.detailLayout.setVisibility(View.INVISIBLE);
		form.contentLayout.setVisibility(View.VISIBLE);
	}
}
