/*
 * Opens a tapped contact for editing. It records the tapped position in the adapter's
 * selectedIndex, which DeleteContactListener reads later. It loads the contact and its session
 * helper record by the item's tag id, then copies every stored field into the form's controls.
 * Save and delete buttons are shown or hidden from the registration type and the letters in
 * cadastroRules[2]. If the load fails, only selectedIndex changes and the list stays on screen.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ItemGroup;

final class ContactSelectListener implements
		AdapterView.OnItemClickListener {
	final frm_CliContatos form;

	ContactSelectListener(frm_CliContatos paramFormVile) {
		this.form = paramFormVile;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// This is set before the load so it records the tapped row even when the load fails.
		this.form.contactList.adapter.selectedIndex = paramInt;
		String id = ((ItemGroup) this.form.contactList.sortedItems.get(paramInt)).tag
				.toString();
		if (this.form.contactQuery.load(id)) {
			this.form.sessionHelper.load(id);
			// An empty registration type is replaced by "A". The save button then stays visible
			// only if cadastroRules[2] contains 'A'. For example, rules "E" hide save for such a
			// record, while any non-empty type always shows it.
			if (this.form.contactQuery.registrationType.getValue()
					.equals("")) {
				this.form.contactQuery.registrationType.setText("A");
				if (this.form.cadastroRules[2].indexOf('A') < 0) {
					this.form.saveButton.setVisibility(View.INVISIBLE);
				} else {
					this.form.saveButton.setVisibility(View.VISIBLE);
				}
			} else {
				this.form.saveButton.setVisibility(View.VISIBLE);
			}
			// Records of type "I" can always be deleted. Any other type can be deleted only when
			// cadastroRules[2] contains 'E'.
			if (this.form.contactQuery.registrationType.getValue()
					.equals("I")) {
				this.form.deleteButton.setVisibility(View.VISIBLE);
			} else if (this.form.cadastroRules[2].indexOf('E') >= 0) {
				this.form.deleteButton.setVisibility(View.VISIBLE);
			} else {
				this.form.deleteButton.setVisibility(View.INVISIBLE);
			}
			FormatUtils.selectItem(this.form.typeCombo,
					this.form.contactQuery.contactTypeId.getValue());
			this.form.nameBox
					.setText(this.form.contactQuery.descriptionField.getValue());
			this.form.cpfBox.setText(this.form.contactQuery.cpf.getValue());
			// The date box gets getDisplayDate, the form the save step reads back through
			// isValidDate and parseDate.
			this.form.birthDateBox.setText(this.form.contactQuery.birthDate
					.getDisplayDate());
			this.form.phoneBox.setText(this.form.contactQuery.phone.getValue());
			this.form.ramalBox.setText(this.form.contactQuery.extension
					.getValue());
			this.form.areaBox.setText(this.form.contactQuery.areaCode.getValue());
			this.form.emailBox.setText(this.form.contactQuery.email.getValue());
			this.form.celularBox.setText(this.form.contactQuery.cellPhone
					.getValue());
			this.form.motherBox.setText(this.form.contactQuery.motherName
					.getValue());
			this.form.fatherBox.setText(this.form.contactQuery.fatherName
					.getValue());
			FormatUtils.selectItem(this.form.maritalCombo,
					this.form.contactQuery.maritalStatusId.getValue());
			// The city is not selected here. Its id is kept in pendingId, set before the state,
			// because the city list depends on the state selected on the line below.
			this.form.pendingId = this.form.contactQuery.birthCityId.getValue();
			FormatUtils.selectItem(this.form.ufCombo,
					this.form.contactQuery.birthStateId.getValue());
			this.form.cityTextBox.setText(this.form.contactQuery.birthCityText
					.getValue());
			FormatUtils.selectItem(this.form.professionCombo,
					this.form.contactQuery.professionId.getValue());
			this.form.workplaceBox.setText(this.form.contactQuery.workplace
					.getValue());
			this.form.workTimeBox.setText(this.form.contactQuery.workTime
					.getValue());
			this.form.workAddressBox
					.setText(this.form.contactQuery.workAddress.getValue());
			this.form.workPhoneBox
					.setText(this.form.contactQuery.workPhone.getValue());
			// The salary is formatted with "F2" only when a value is stored. An empty value leaves
			// the box blank, so no number is ever read from an empty field.
			if (!this.form.contactQuery.salary.getValue().equals("")) {
				this.form.salaryBox.setText(FormatUtils.formatNumber(
						this.form.contactQuery.salary.getNumber(), "F2"));
			} else {
				this.form.salaryBox.setText("");
			}
			this.form.spouseNameBox.setText(this.form.contactQuery.spouseName
					.getValue());
			FormatUtils.selectItem(this.form.spouseProfessionCombo,
					this.form.contactQuery.spouseProfessionId.getValue());
			this.form.spouseWorkplaceBox
					.setText(this.form.contactQuery.spouseWorkplace.getValue());
			// The dependent count uses format "0", so it shows as a whole number.
			if (!this.form.contactQuery.dependentsCount.getValue().equals("")) {
				this.form.dependentsBox.setText(FormatUtils.formatNumber(
						this.form.contactQuery.dependentsCount.getNumber(), "0"));
			} else {
				this.form.dependentsBox.setText("");
			}
			if (!this.form.contactQuery.spouseSalary.getValue().equals("")) {
				this.form.spouseSalaryBox.setText(FormatUtils.formatNumber(
						this.form.contactQuery.spouseSalary.getNumber(), "F2"));
			} else {
				this.form.spouseSalaryBox.setText("");
			}
			// Fields are laid out after the registration type may have been changed to "A", so the
			// layout follows the adjusted type.
			frm_CliContatos.layoutFields(this.form,
					this.form.contactQuery.registrationType.getValue());
			this.form.contentPanel.setVisibility(View.INVISIBLE);
			this.form.editPanel.setVisibility(View.VISIBLE);
		}
	}
}
