/*
 * Validates the contact edit panel and saves it when the save button is clicked. Each field is
 * checked against its rule string on the form: an "O" makes it required, but only while its
 * control is editable, meaning text boxes not read-only and combos enabled. The first failure
 * shows a message and returns. Values already copied onto contactQuery stay there, but insert and
 * update are never reached. Once every check passes, the record is inserted with a new "N" id or
 * updated, the session helper record is kept in step, and the contact list is reloaded.
 */
package telmerel.app.forms;

import android.view.View;

import java.util.Date;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.RecordMark;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.FormatUtils;

final class SaveContactListener implements View.OnClickListener {

	final frm_CliContatos form;

	SaveContactListener(frm_CliContatos paramFormVile) {
		this.form = paramFormVile;
	}

	@Override
	public final void onClick(View paramView) {
		// While a RecordMark entry for "TabelasGeral" exists, every save is refused before any
		// field is read.
		if (new RecordMark().exists("TabelasGeral", "")) {
			FormatUtils.showMessage("Ação proibida." + "Efetue o processo de " + "comunicação!", "Atenção", this.form.context);
			return;
		}
		// A required type only blocks the save while the combo is enabled. A disabled combo with
		// no selection passes and stores an empty id below.
		if ((this.form.contactTypeRule.indexOf("O") >= 0) && (this.form.typeCombo.isEnabled())
				&& (!this.form.typeCombo.hasSelection())) {
			FormatUtils.showMessage("Informe o tipo de contato.", "Atenção", this.form.context);
			return;
		}
		// Every combo follows this pattern: the selected value is copied whether or not the field
		// is required, and no selection stores an empty string.
		if (this.form.typeCombo.hasSelection()) {
			this.form.contactQuery.contactTypeId.setText(this.form.typeCombo.getSelectedValue());
		} else {
			this.form.contactQuery.contactTypeId.setText("");
		}
		if (this.form.nameRules[0].indexOf("O") >= 0) {
			if (!this.form.nameBox.isReadOnly()) {
				if (this.form.nameBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe o nome.", "Atenção", this.form.context);
					return;
				}
			}
		}
		this.form.contactQuery.descriptionField.setText(this.form.nameBox.getTextValue());

		if (this.form.cpfRule.indexOf("O") >= 0) {
			if (!this.form.cpfBox.isReadOnly()) {
				if (this.form.cpfBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe o " + this.form.cpfLabel.getText() + ".", "Atenção",
							this.form.context);
					return;
				}
			}
		}
		// The CPF is validated whenever it is filled in, even when the rule does not require it.
		if ((!this.form.cpfBox.getTextValue().trim().equals(""))
				&& (!FormatUtils.isValidCpf(this.form.cpfBox.getTextValue()))) {
			FormatUtils.showMessage(this.form.cpfLabel.getText() + " inválido.", "Atenção", this.form.context);
			return;
		}

		// Only digits are stored, so "111.222.333-44" would be saved as "11122233344".
		this.form.contactQuery.cpf.setText(FormatUtils.onlyDigits(this.form.cpfBox
				.getTextValue()));

		if (this.form.birthDateRule.indexOf("O") >= 0) {
			if (!this.form.birthDateBox.isReadOnly()) {
				if (this.form.birthDateBox.getTextValue().trim().equals("")) {
					DialogHelper.showMessageDialog("Informe a data de nascimento.", "Atenção", this.form.context);
					return;
				}
			}
		}
		// A date must pass isValidDate and also parse to a non-null Date. A blank box stores an
		// empty date instead of a parsed one.
		if (!this.form.birthDateBox.getTextValue().trim().equals("")) {
			if (!FormatUtils.isValidDate(this.form.birthDateBox.getTextValue())) {
				DialogHelper.showMessageDialog("Data inválida.", "Atenção", this.form.context);
				return;
			}
			Date date = FormatUtils.parseDate(this.form.birthDateBox.getTextValue().trim());
			if (date == null) {
				DialogHelper.showMessageDialog("Data inválida.", "Atenção", this.form.context);
				return;
			}
			this.form.contactQuery.birthDate.setDate(date);
		} else {
			this.form.contactQuery.birthDate.setText("");
		}

		if (this.form.phoneRules[0].indexOf("O") >= 0) {
			if (!this.form.phoneBox.isReadOnly()) {
				if (this.form.phoneBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe o Fone.", "Atenção", this.form.context);
					return;
				}
			}
		}

		// Rules [2] = "N" compares the digit count, otherwise the raw length, with the minimum in [3]
		if ((!this.form.phoneBox.getTextValue().trim().equals("")) && (this.form.phoneRules.length > 3)) {
			if (this.form.phoneRules[2].equals("N")) {
				// For example, with rules[3] "10", "(11) 2345-678" is rejected: it holds only 9
				// digits even though its raw length is 13.
				if (FormatUtils.onlyDigits(this.form.phoneBox.getTextValue()).length() < FormatUtils.toInt(this.form.phoneRules[3])) {
					FormatUtils.showMessage("Fone inválido.", "Atenção", this.form.context);
					return;
				}
			} else if (this.form.phoneBox.getTextValue().trim().length() < FormatUtils.toInt(this.form.phoneRules[3])) {
				FormatUtils.showMessage("Fone inválido.", "Atenção", this.form.context);
				return;
			}
		}
		// The raw text is stored first. When the rules hold a second entry, a non-empty rules[1]
		// replaces it with digits only, so "(11) 2345-6789" becomes "1123456789".
		this.form.contactQuery.phone.setText(this.form.phoneBox.getTextValue());
		if (this.form.phoneRules.length > 1) {
			if (this.form.phoneRules[1].equals("")) {
				this.form.contactQuery.phone.setText(this.form.phoneBox.getTextValue());
			} else {
				this.form.contactQuery.phone.setText(FormatUtils.onlyDigits(this.form.phoneBox.getTextValue()));
			}
		}
		if (this.form.ramalRules[0].indexOf("O") >= 0) {
			if (!this.form.ramalBox.isReadOnly()) {
				if (this.form.ramalBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe o Ramal.", "Atenção", this.form.context);
					return;
				}
			}
		}
		this.form.contactQuery.extension.setText(this.form.ramalBox.getTextValue());
		if (this.form.areaRules[0].indexOf("O") >= 0) {
			if (!this.form.areaBox.isReadOnly()) {
				if (this.form.areaBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe a area.", "Atenção", this.form.context);
					return;
				}
			}
		}
		this.form.contactQuery.areaCode.setText(this.form.areaBox.getTextValue());
		if (this.form.emailRules[0].indexOf("O") >= 0) {
			if (!this.form.emailBox.isReadOnly()) {
				if (this.form.emailBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe a Email.", "Atenção", this.form.context);
					return;
				}
			}
		}
		if ((!this.form.emailBox.getTextValue().trim().equals(""))
				&& ((this.form.emailBox.getTextValue().trim().indexOf('@') < 0)
						|| (this.form.emailBox.getTextValue().trim().indexOf('.') < 0))) {
			FormatUtils.showMessage("Email incorreto.", "Atenção", this.form.context);
			return;
		}
		this.form.contactQuery.email.setText(this.form.emailBox.getTextValue());
		if (this.form.celularRules[0].indexOf("O") >= 0) {
			if (!this.form.celularBox.isReadOnly()) {
				if (this.form.celularBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe o Celular.", "Atenção", this.form.context);
					return;
				}
			}
		}
		// The mobile number uses the same minimum-length rules in celularRules[2] and [3] as the
		// phone.
		if ((!this.form.celularBox.getTextValue().trim().equals("")) && (this.form.celularRules.length > 3)) {
			if (this.form.celularRules[2].equals("N")) {
				if (FormatUtils.onlyDigits(this.form.celularBox.getTextValue()).length() < FormatUtils.toInt(this.form.celularRules[3])) {
					FormatUtils.showMessage("Celular inválido.", "Atenção", this.form.context);
					return;
				}
			} else if (this.form.celularBox.getTextValue().trim().length() < FormatUtils.toInt(this.form.celularRules[3])) {
				FormatUtils.showMessage("Fone inválido.", "Atenção", this.form.context);
				return;
			}
		}
		this.form.contactQuery.cellPhone.setText(this.form.celularBox.getTextValue());
		// As with the phone, a non-empty celularRules[1] strips the mobile number to digits.
		if (this.form.celularRules.length > 1) {
			if (this.form.celularRules[1].equals("")) {
				this.form.contactQuery.cellPhone.setText(this.form.celularBox.getTextValue());
			} else {
				this.form.contactQuery.cellPhone.setText(FormatUtils.onlyDigits(this.form.celularBox.getTextValue()));
			}
		}
		// Combo requirements test isEnabled, not isReadOnly, so a disabled combo never blocks the
		// save.
		if (this.form.naturalStateRule.indexOf("O") >= 0) {
			if (this.form.ufCombo.isEnabled()) {
				if (!this.form.ufCombo.hasSelection()) {
					FormatUtils.showMessage("Informe o UF.", "Atenção", this.form.context);
					return;
				}
			}
		}
		if (this.form.ufCombo.hasSelection()) {
			this.form.contactQuery.birthStateId.setText(this.form.ufCombo.getSelectedValue());
		} else {
			this.form.contactQuery.birthStateId.setText("");
		}
		if (this.form.naturalCityRule.indexOf("O") >= 0) {
			if (this.form.cityCombo.isEnabled()) {
				if (!this.form.cityCombo.hasSelection()) {
					FormatUtils.showMessage("Informe a cidade.", "Atenção", this.form.context);
					return;
				}
			}
		}
		// The city combo value is stored apart from the free-text city copied below, so a contact
		// can carry both.
		if (this.form.cityCombo.hasSelection()) {
			this.form.contactQuery.birthCityId.setText(this.form.cityCombo.getSelectedValue());
		} else {
			this.form.contactQuery.birthCityId.setText("");
		}
		if (this.form.naturalCityTextRules[0].indexOf("O") >= 0) {
			if (!this.form.cityTextBox.isReadOnly()) {
				if (this.form.cityTextBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe a cidade natural.", "Atenção", this.form.context);
					return;
				}
			}
		}
		this.form.contactQuery.birthCityText.setText(this.form.cityTextBox.getTextValue());
		if (this.form.professionRule.indexOf("O") >= 0) {
			if (this.form.professionCombo.isEnabled()) {
				if (!this.form.professionCombo.hasSelection()) {
					FormatUtils.showMessage("Selecione a Profissão.", "Atenção", this.form.context);
					return;
				}
			}
		}
		if (this.form.professionCombo.hasSelection()) {
			this.form.contactQuery.professionId.setText(this.form.professionCombo.getSelectedValue());
		} else {
			this.form.contactQuery.professionId.setText("");
		}
		if (this.form.workplaceRules[0].indexOf("O") >= 0) {
			if (!this.form.workplaceBox.isReadOnly()) {
				if (this.form.workplaceBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe o Local de Trabalho.", "Atenção", this.form.context);
					return;
				}
			}
		}
		this.form.contactQuery.workplace.setText(this.form.workplaceBox.getTextValue());
		if (this.form.workTimeRules[0].indexOf("O") >= 0) {
			if (!this.form.workTimeBox.isReadOnly()) {
				if (this.form.workTimeBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe o Tempo de Trabalho.", "Atenção", this.form.context);
					return;
				}
			}
		}
		this.form.contactQuery.workTime.setText(this.form.workTimeBox.getTextValue());
		if (this.form.workAddressRules[0].indexOf("O") >= 0) {
			if (!this.form.workAddressBox.isReadOnly()) {
				if (this.form.workAddressBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe o Endereço de Trabalho.", "Atenção", this.form.context);
					return;
				}
			}
		}
		this.form.contactQuery.workAddress.setText(this.form.workAddressBox.getTextValue());
		if (this.form.workPhoneRules[0].indexOf("O") >= 0) {
			if (!this.form.workPhoneBox.isReadOnly()) {
				if (this.form.workPhoneBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe o Fone de Trabalho.", "Atenção", this.form.context);
					return;
				}
			}
		}
		// The work phone follows the same minimum-length and digit-stripping rules as the phone,
		// using workPhoneRules.
		if ((!this.form.workPhoneBox.getTextValue().trim().equals("")) && (this.form.workPhoneRules.length > 3)) {
			if (this.form.workPhoneRules[2].equals("N")) {
				if (FormatUtils.onlyDigits(this.form.workPhoneBox.getTextValue()).length() < FormatUtils.toInt(this.form.workPhoneRules[3])) {
					FormatUtils.showMessage("Fone de Trabalho inválido.", "Atenção", this.form.context);
					return;
				}
			} else if (this.form.workPhoneBox.getTextValue().trim().length() < FormatUtils.toInt(this.form.workPhoneRules[3])) {
				FormatUtils.showMessage("Fone de Trabalho inválido.", "Atenção", this.form.context);
				return;
			}
		}
		this.form.contactQuery.workPhone.setText(this.form.workPhoneBox.getTextValue());
		if (this.form.workPhoneRules.length > 1) {
			if (this.form.workPhoneRules[1].equals("")) {
				this.form.contactQuery.workPhone.setText(this.form.workPhoneBox.getTextValue());
			} else {
				this.form.contactQuery.workPhone.setText(FormatUtils.onlyDigits(this.form.workPhoneBox.getTextValue()));
			}
		}
		// When the salary box is read-only, both the required check and the copy are skipped.
		// contactQuery keeps whatever salary it already holds.
		if (!this.form.salaryBox.isReadOnly()) {
			if (this.form.salaryRules[0].indexOf("O") >= 0) {
				if (this.form.salaryBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe o Salário.", "Atenção", this.form.context);
					return;
				}
			}
			this.form.contactQuery.salary.setNumber(FormatUtils.toDouble(this.form.salaryBox.getTextValue()));
		}
		if (this.form.spouseNameRules[0].indexOf("O") >= 0) {
			if (!this.form.spouseNameBox.isReadOnly()) {
				if (this.form.spouseNameBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe o Nome do Conjuge.", "Atenção", this.form.context);
					return;
				}
			}
		}
		this.form.contactQuery.spouseName.setText(this.form.spouseNameBox.getTextValue());
		if (this.form.spouseProfessionRule.indexOf("O") >= 0) {
			if (this.form.spouseProfessionCombo.isEnabled()) {
				if (!this.form.spouseProfessionCombo.hasSelection()) {
					FormatUtils.showMessage("Selecione a Profissão do Conjuge.", "Atenção", this.form.context);
					return;
				}
			}
		}
		if (this.form.spouseProfessionCombo.hasSelection()) {
			this.form.contactQuery.spouseProfessionId.setText(this.form.spouseProfessionCombo.getSelectedValue());
		} else {
			this.form.contactQuery.spouseProfessionId.setText("");
		}
		if (this.form.spouseWorkplaceRules[0].indexOf("O") >= 0) {
			if (!this.form.spouseWorkplaceBox.isReadOnly()) {
				if (this.form.spouseWorkplaceBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe o Local de Trabalho do Conjuge.", "Atenção", this.form.context);
					return;
				}
			}
		}
		this.form.contactQuery.spouseWorkplace.setText(this.form.spouseWorkplaceBox.getTextValue());
		if (!this.form.dependentsBox.isReadOnly()) {
			if (this.form.dependentsRules[0].indexOf("O") >= 0) {
				if (this.form.dependentsBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Número de Dependentes.", "Atenção", this.form.context);
					return;
				}
			}
			this.form.contactQuery.dependentsCount.setNumber(FormatUtils.toDouble(this.form.dependentsBox.getTextValue()));
		}
		// The spouse salary also stays unchanged when its box is read-only.
		if (!this.form.spouseSalaryBox.isReadOnly()) {
			if (this.form.spouseSalaryRules[0].indexOf("O") >= 0) {
				if (this.form.spouseSalaryBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe o Salário do Conjuge.", "Atenção", this.form.context);
					return;
				}
			}
			this.form.contactQuery.spouseSalary.setNumber(FormatUtils.toDouble(this.form.spouseSalaryBox.getTextValue()));
		}
		if (this.form.motherNameRules[0].indexOf("O") >= 0) {
			if (!this.form.motherBox.isReadOnly()) {
				if (this.form.motherBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe a mãe.", "Atenção", this.form.context);
					return;
				}
			}
		}
		this.form.contactQuery.motherName.setText(this.form.motherBox.getTextValue());
		if (this.form.fatherNameRules[0].indexOf("O") >= 0) {
			if (!this.form.fatherBox.isReadOnly()) {
				if (this.form.fatherBox.getTextValue().trim().equals("")) {
					FormatUtils.showMessage("Informe a pai.", "Atenção", this.form.context);
					return;
				}
			}
		}
		this.form.contactQuery.fatherName.setText(this.form.fatherBox.getTextValue());
		if (this.form.maritalStatusRule.indexOf("O") >= 0) {
			if (this.form.maritalCombo.isEnabled()) {
				if (!this.form.maritalCombo.hasSelection()) {
					FormatUtils.showMessage("Informe o estado cívil.", "Atenção", this.form.context);
					return;
				}
			}
		}
		if (this.form.maritalCombo.hasSelection()) {
			this.form.contactQuery.maritalStatusId.setText(this.form.maritalCombo.getSelectedValue());
		} else {
			this.form.contactQuery.maritalStatusId.setText("");
		}
		// A record of type "I" with an empty id is new and gets inserted. An "I" record that
		// already has an id, and any other type, is updated.
		if (this.form.contactQuery.registrationType.getValue().equals("I")) {
			if (this.form.contactQuery.idField.getValue().equals("")) {
				// New contact: take the next local sequence number and prefix it with "N"
				String sequence = FormatUtils.formatInt(FormatUtils.toInt(
						AppGlobals.sequenceStore.getValue(new StringBuilder(String
								.valueOf(this.form.contactQuery.tableName)).append("_Seq").toString()))
						+ 1);
				// The incremented value is written back before the insert, so the next new contact
				// takes the following number. A stored 41 becomes 42 and the id becomes "N"
				// followed by that text.
				AppGlobals.sequenceStore.setValue(
						new StringBuilder(String.valueOf(this.form.contactQuery.tableName)).append("_Seq")
								.toString(),
						sequence);
				this.form.contactQuery.idField.setText("N".concat(String.valueOf(sequence)));

				// The session helper gets the same new id as its key before both inserts, and
				// idCli ties the contact to the current client.
				this.form.sessionHelper.contatoKey.setText(this.form.contactQuery.idField.getValue());
				this.form.contactQuery.idCli.setText(this.form.currentClient.idField.getValue());
				this.form.contactQuery.insert();

				this.form.sessionHelper.insert();
			} else {
				this.form.contactQuery.update();
				// The session helper is updated only when a row already exists for this id. None
				// is created here.
				if (this.form.sessionHelper.existsByKeys(this.form.contactQuery.idField.getValue())) {
					this.form.sessionHelper.update();
				}
			}
		} else {
			this.form.contactQuery.update();
			if (this.form.sessionHelper.existsByKeys(this.form.contactQuery.idField.getValue())) {
				// In this branch the key is set again before the update, unlike the "I" branch
				// above.
				this.form.sessionHelper.contatoKey.setText(this.form.contactQuery.idField.getValue());
				this.form.sessionHelper.update();
			}
		}
		// The list is reloaded so the inserted or changed contact shows with its new values. The
		// second argument passes whether the finish button is currently visible.
		this.form.loadContacts(this.form.currentClient, this.form.finishButton.getVisibility() == View.VISIBLE);
		this.form.editPanel.setVisibility(View.INVISIBLE);
		this.form.contentPanel.setVisibility(View.VISIBLE);

	}
}
