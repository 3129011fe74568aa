/*
 * Reacts to a filter choice in filterIconCombo of frm_Precos. Codes "T" and "P" run an unfiltered
 * search at once, with promotion off or on. "G" and "F" fill a combo and empty the list, and "L"
 * and "N" open a text or integer keyboard. After the branch, every filter control is hidden and
 * only those for the chosen code are shown again.
 */
package telmerel.app.forms;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import telmerel.app.classes.GroupTable;
import telmerel.app.classes.SupplierTable;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.LabeledCode;
import drx.telmerel.ui.classes.LayoutScale;

final class PrecosSpinnerListener implements AdapterView.OnItemSelectedListener {
    final frm_Precos form;

    PrecosSpinnerListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The input format is reset on every selection before a branch decides which keyboard, if
        // any, to show.
        form.searchTextBox.setFormato(InputFormat.Nenhum);

        // When the combo is disabled, the event only enables it, so one selection event that
        // arrives while it is disabled is skipped.
        if (form.filterIconCombo.isEnabled()) {
            if (form.filterIconCombo.hasSelection()) {
                // The selected LabeledCode's value, as a string, is the filter code that every
                // branch below tests.
                String filterCode = ((LabeledCode) parent.getSelectedItem()).value.toString();

                // "T" hides the keyboard and starts a search with empty group, subgroup and
                // supplier and promotion off.
                if (filterCode.equals("T")) {
                    InputMethodManager keyboard = (InputMethodManager) form.getSystemService("input_method");
                    if (keyboard != null) {
                        keyboard.hideSoftInputFromWindow(form.searchTextBox.getWindowToken(), 0);
                    }
                    form.startSearch("", "", "", false);
                } else if (filterCode.equals("G")) {
                    // "G" fills familyCombo with groups, taken from the price list when
                    // hasSelection is set. The product list is cleared and refreshed so no old
                    // results stay on screen until a group is picked.
                    if (form.hasSelection) {
                        new GroupTable();
                        form.familyCombo.setAdapter(GroupTable.buildGroupSpinner(form.priceListId, form));
                    } else {
                        form.familyCombo.setAdapter(new GroupTable().buildSpinner(form));
                    }
                    form.productList.adapter.clearItems();
                    form.productList.adapter.notifyDataSetChanged();
                    InputMethodManager keyboard = (InputMethodManager) form.getSystemService("input_method");
                    if (keyboard != null) {
                        keyboard.hideSoftInputFromWindow(form.searchTextBox.getWindowToken(), 0);
                    }
                } else if (filterCode.equals("L")) {
                    // "L" opens the text keyboard and "N" the integer keyboard; no search starts
                    // until the start button is used.
                    frm_Precos.showKeyboard(form);
                } else if (filterCode.equals("N")) {
                    frm_Precos.showIntegerKeyboard(form);
                } else if (filterCode.equals("P")) {
                    InputMethodManager keyboard = (InputMethodManager) form.getSystemService("input_method");
                    if (keyboard != null) {
                        keyboard.hideSoftInputFromWindow(form.searchTextBox.getWindowToken(), 0);
                    }
                    // Same as "T" but with promotion on, so only promotional products are loaded.
                    form.startSearch("", "", "", true);
                } else if (filterCode.equals("F")) {
                    // "F" fills groupCombo with suppliers and clears the list, in the same way as
                    // the "G" branch.
                    if (form.hasSelection) {
                        new SupplierTable();
                        form.groupCombo.setAdapter(SupplierTable.loadSpinner(form.priceListId, form));
                    } else {
                        form.groupCombo.setAdapter(new SupplierTable().buildSpinner(form));
                    }
                    form.productList.adapter.clearItems();
                    form.productList.adapter.notifyDataSetChanged();
                    InputMethodManager keyboard = (InputMethodManager) form.getSystemService("input_method");
                    if (keyboard != null) {
                        keyboard.hideSoftInputFromWindow(form.searchTextBox.getWindowToken(), 0);
                    }
                }

                // Hiding every filter control first means no control from the previous filter
                // stays visible; an unknown code leaves them all hidden.
                form.familyCombo.setVisibility(4);
                form.subGroupLabel.setVisibility(4);
                form.subGroupCombo.setVisibility(4);
                form.groupCombo.setVisibility(4);
                form.searchTextBox.setVisibility(4);
                form.startButton.setVisibility(4);
                // The product list gets the same layout params for every code.
                form.productList.setLayoutParams(LayoutScale.newLayoutParams(320, 410, 0, 45));

                // "L", "T", "N" and "P" show the search box and start button, "G" shows
                // familyCombo and "F" shows groupCombo. The subgroup label and combo stay hidden
                // for every code.
                if (filterCode.equals("L") || filterCode.equals("T") || filterCode.equals("N") || filterCode.equals("P")) {
                    form.searchTextBox.setVisibility(0);
                    form.startButton.setVisibility(0);
                } else if (filterCode.equals("G")) {
                    form.familyCombo.setVisibility(0);
                } else if (filterCode.equals("F")) {
                    form.groupCombo.setVisibility(0);
                }
            }
        } else {
            form.filterIconCombo.setEnabled(true);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView arg0) {
    }
}
