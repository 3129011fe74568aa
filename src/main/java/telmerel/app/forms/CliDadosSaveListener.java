/*
 * Handles the save button of the customer data form: it checks the form, copies the screen values
 * into clientData, and then inserts or updates the record. Saving is refused while a
 * "TabelasGeral" record mark exists. Only when registrationType is "A" is frm_CliDados.validate
 * run. After that comes a fixed chain of field checks: email, phone 1, extension 1, phone 2,
 * extension 2, fax, fax extension, mobile, then six combos. The first failure shows an alert and
 * stops the chain. Each field that passes is written into clientData, so the chain must finish
 * before insertRow or saveRecord is called.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.RecordMark;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;

final class CliDadosSaveListener implements View.OnClickListener {

    final frm_CliDados dados;

    CliDadosSaveListener(frm_CliDados fCliDados) {
        dados = fCliDados;
    }

    @Override
    public final void onClick(View v) {
        boolean validForm = true;
        // An existing "TabelasGeral" mark blocks every save until the communication process has
        // run; validForm then skips both the field chain and the save phase.
        if(new RecordMark().exists("TabelasGeral", "")) {
            FormatUtils.showAlert("Ação proibida.Efetue o processo de comunicação!", "Atenção", dados.context);
            validForm = false;
        } 
        if (validForm)
            // Validate if RegistrationType = A
            if (dados.clientData.registrationType.getValue().equals("A"))
                validForm = dados.validate();

        // camposValidados turns false at the first failing field. Because each later step is
        // nested in an else or guarded by this flag, later fields are neither checked nor copied,
        // and only one alert is shown.
        boolean camposValidados = true;
        if (validForm) {

            // The first entry of each *Values array marks a field as required when it contains
            // "O". A required field fails only when the box reports no value and its trimmed text
            // is also empty.
            if (dados.emailValues[0].indexOf("O") >= 0 && (!dados.emailBox.hasValue()) && dados.emailBox.getTextString().trim().equals("")) {
                FormatUtils.showAlert("Informe o E-Mail.", "Atenção", dados.context);
                camposValidados = false;
            }

            else if ((!dados.emailBox.getTextString().trim().equals("")) && (dados.emailBox.getTextString().trim().indexOf('@') < 0 || dados.emailBox.getTextString().trim().indexOf('.') < 0)) {
                FormatUtils.showAlert("Email incorreto.", "Atenção", dados.context);
                camposValidados = false;
            }

            else {

                // The email is copied into clientData only after both checks pass, so a rejected
                // address never reaches the record.
                dados.clientData.email.setText(dados.emailBox.getText());

                // Phone 1 uses the same required test as email. The length check below runs only
                // when the box has text and phone1Values has at least four entries.
                if (dados.phone1Values[0].indexOf("O") >= 0 && !dados.phone1Box.hasValue() && dados.phone1Box.getTextString().trim().equals("")) {
                    FormatUtils.showAlert("Informe o Fone 1.", "Atenção", dados.context);
                    camposValidados = false;
                }

                else if (!dados.phone1Box.getTextString().trim().equals("") && dados.phone1Values.length > 3) {
                    // With entry [2] equal to "N", only digits are counted; otherwise the trimmed
                    // text length is used. Entry [3] gives the minimum. Example: [2]="N",
                    // [3]="10", input "(11) 9876-543" gives the digits "119876543", which is 9
                    // long, and 9 < 10 raises "Fone 1 inválido".
                    if (dados.phone1Values[2].equals("N")? FormatUtils.digitsOnly(dados.phone1Box.getText()
                            ).length() < FormatUtils.toInt(dados.phone1Values[3]): dados.phone1Box.getTextString().trim().length() < FormatUtils.toInt(dados.phone1Values[3])) {
                        FormatUtils.showAlert("Fone 1 inválido.", "Atenção", dados.context);
                        camposValidados = false;
                    }
                }

                if (camposValidados) {
                    // The raw text is stored first. When phone1Values has a second entry and that
                    // entry is non-empty, it is replaced by the digits only. With a single-entry
                    // array, the raw text stays.
                    dados.clientData.phone1.setText(dados.phone1Box.getText());

                    if (dados.phone1Values.length > 1 ) {
                        if (dados.phone1Values[1].equals("")) {
                            dados.clientData.phone1.setText(dados.phone1Box.getText());
                        } else {
                            dados.clientData.phone1.setText(FormatUtils.digitsOnly(dados.phone1Box.getText()));
                        }
                    }

                    // Extensions only have the required test; there is no length or format check.
                    if (dados.ramal1Values[0].indexOf("O") >= 0 && !dados.ramal1Box.hasValue() && dados.ramal1Box.getTextString().trim().equals("")) {
                        FormatUtils.showAlert("Informe o Ramal 1.", "Atenção", dados.context);
                        camposValidados = false;
                    } else {
                        dados.clientData.extension1.setText(dados.ramal1Box.getText());

                        // Phone 2 is copied before it is checked. If the check fails, the raw text
                        // stays in clientData, but nothing is saved because camposValidados is
                        // false.
                        dados.clientData.phone2.setText(dados.phone2Box.getText());
                        if (dados.phone2Values[0].indexOf("O") >= 0 && !dados.phone2Box.hasValue() && dados.phone2Box.getTextString().trim().equals("")) {
                            FormatUtils.showAlert("Informe o Fone 2.", "Atenção", dados.context);
                            camposValidados = false;
                        }

                        else if (!dados.phone2Box.getTextString().trim().equals("") && dados.phone2Values.length > 3) {
                            // This is the same length rule as phone 1, driven by phone2Values[2]
                            // and phone2Values[3].
                            if (dados.phone2Values[2].equals("N")? FormatUtils.digitsOnly(dados.phone2Box.getText()
                                    ).length() < FormatUtils.toInt(dados.phone2Values[3]): dados.phone2Box.getTextString().trim().length() < FormatUtils.toInt(dados.phone2Values[3])) {
                                FormatUtils.showAlert("Fone 2 inválido.", "Atenção", dados.context);
                                camposValidados = false;
                            }
                        }

                        if (camposValidados) {
                            dados.clientData.phone2.setText(dados.phone2Box.getText());

                            // Phone 2 is normalized to digits with the same phone2Values[1] rule
                            // used for phone 1.
                            if (dados.phone2Values.length > 1 ) {
                                if (dados.phone2Values[1].equals("")) {
                                    dados.clientData.phone2.setText(dados.phone2Box.getText());
                                } else {
                                    dados.clientData.phone2.setText(FormatUtils.digitsOnly(dados.phone2Box.getText()));
                                }
                            }

                            // The fax checks sit inside this else, so a missing extension 2 skips
                            // them. camposValidados is already false in that case, so the block
                            // after them is skipped as well.
                            if (dados.ramal2Values[0].indexOf("O") >= 0 && !dados.ramal2Box.hasValue() && dados.ramal2Box.getTextString().trim().equals("")) {
                                FormatUtils.showAlert("Informe o Ramal 2.", "Atenção", dados.context);
                                camposValidados = false;
                            } else {
                                dados.clientData.extension2.setText(dados.ramal2Box.getText());

                                if (dados.faxValues[0].indexOf("O") >= 0 && !dados.faxBox.hasValue() && dados.faxBox.getTextString().trim().equals("")) {
                                    FormatUtils.showAlert("Informe o Fax.", "Atenção", dados.context);
                                    camposValidados = false;
                                }

                                else if (!dados.faxBox.getTextString().trim().equals("") && dados.faxValues.length > 3) {
                                    // This is the same length rule as the phones, driven by
                                    // faxValues[2] and faxValues[3].
                                    if (dados.faxValues[2].equals("N")? FormatUtils.digitsOnly(dados.faxBox.getText()
                                            ).length() < FormatUtils.toInt(dados.faxValues[3]): dados.faxBox.getTextString().trim().length() < FormatUtils.toInt(dados.faxValues[3])) {
                                        FormatUtils.showAlert("Fax inválido.", "Atenção", dados.context);
                                        camposValidados = false;
                                    }
                                }
                            }

                            // This runs only when extension 2 and the fax have both passed. The
                            // fax is then stored raw or as digits, following faxValues[1].
                            if (camposValidados) {
                                dados.clientData.fax.setText(dados.faxBox.getText());
                                if (dados.faxValues.length > 1 ) {
                                    if (dados.faxValues[1].equals("")) {
                                        dados.clientData.fax.setText(dados.faxBox.getText());
                                    } else {
                                        dados.clientData.fax.setText(FormatUtils.digitsOnly(dados.faxBox.getText()));
                                    }
                                }

                                if (dados.ramalFaxValues[0].indexOf("O") >= 0 && !dados.ramalFaxBox.hasValue() && dados.ramalFaxBox.getTextString().trim().equals("")) {
                                    FormatUtils.showAlert("Informe o Ramal Fax.", "Atenção", dados.context);
                                    camposValidados = false;
                                } else {
                                    // The fax extension is copied only when its required check
                                    // passes, and only then are the mobile checks reached.
                                    dados.clientData.faxExtension.setText(dados.ramalFaxBox.getText());

                                    if (dados.cellValues[0].indexOf("O") >= 0 && !dados.cellBox.hasValue() && dados.cellBox.getTextString().trim().equals("")) {
                                        FormatUtils.showAlert("Informe o Celular.", "Atenção", dados.context);
                                        camposValidados = false;
                                    }

                                    else if (!dados.cellBox.getTextString().trim().equals("") && dados.cellValues.length > 3) {
                                        // This is the same length rule as the phones, driven by
                                        // cellValues[2] and cellValues[3].
                                        if (dados.cellValues[2].equals("N")? FormatUtils.digitsOnly(dados.cellBox.getText()
                                                ).length() < FormatUtils.toInt(dados.cellValues[3]): dados.cellBox.getTextString().trim().length() < FormatUtils.toInt(dados.cellValues[3])) {
                                            FormatUtils.showAlert("Celular inválido.", "Atenção", dados.context);
                                            camposValidados = false;
                                        }
                                    }

                                }

                                if (camposValidados) {

                                    // The mobile is stored raw or as digits, following
                                    // cellValues[1], before the combo checks start.
                                    dados.clientData.mobile.setText(dados.cellBox.getText());
                                    if (dados.cellValues.length > 1 ) {
                                        if (dados.cellValues[1].equals("")) {
                                            dados.clientData.mobile.setText(dados.cellBox.getText());
                                        } else {
                                            dados.clientData.mobile.setText(FormatUtils.digitsOnly(dados.cellBox.getText()));
                                        }
                                    }

                                    // A combo fails only when its value string contains "O", the
                                    // combo is enabled and nothing is selected, so a disabled
                                    // combo is never required. On success the selected
                                    // LabeledValue.value is stored, or "" when nothing is
                                    // selected, which clears an earlier id.
                                    if (dados.segMerValue.indexOf("O") >= 0 && dados.segMerCombo.isEnabled() && (!dados.segMerCombo.hasSelection())) {
                                        FormatUtils.showAlert("Informe o Segmento Mercado.", "Atenção", dados.context);
                                        camposValidados = false;
                                    } else {

                                        if (dados.segMerCombo.hasSelection()) {
                                            dados.clientData.segmentId.setText(((LabeledValue)dados.segMerCombo.getSelectedItem()).value.toString());
                                        } else {
                                            dados.clientData.segmentId.setText("");
                                        }

                                        // Business line follows the same enabled-and-required
                                        // rule, with its own flag string in ramAtiValue.
                                        if (dados.ramAtiValue.indexOf("O") >= 0 && dados.ramAtiCombo.isEnabled() && (!dados.ramAtiCombo.hasSelection())) {
                                            FormatUtils.showAlert("Informe o Ramo de Atividade.", "Atenção", dados.context);
                                            camposValidados = false;
                                        } else {

                                            if (dados.ramAtiCombo.hasSelection()) {
                                                dados.clientData.businessLineId.setText(((LabeledValue)dados.ramAtiCombo.getSelectedItem()).value.toString());
                                            } else {
                                                dados.clientData.businessLineId.setText("");
                                            }
                                            // Sales channel follows the same rule, using
                                            // canVdaValue.
                                            if (dados.canVdaValue.indexOf("O") >= 0 && dados.canVdaCombo.isEnabled() && (!dados.canVdaCombo.hasSelection())) {
                                                FormatUtils.showAlert("Informe o canal de venda.", "Atenção", dados.context);
                                                camposValidados = false;
                                            } else {

                                                if (dados.canVdaCombo.hasSelection()) {
                                                    dados.clientData.salesChannelId.setText(((LabeledValue)dados.canVdaCombo.getSelectedItem()).value.toString());
                                                } else {
                                                    dados.clientData.salesChannelId.setText("");
                                                }
                                                // Payment condition follows the same rule, using
                                                // paymentCondValue.
                                                if (dados.paymentCondValue.indexOf("O") >= 0 && dados.paymentCondCombo.isEnabled() && (!dados.paymentCondCombo.hasSelection())) {
                                                    FormatUtils.showAlert("Informe a condição de pagamento.", "Atenção", dados.context);
                                                    camposValidados = false;
                                                } else {

                                                    if (dados.paymentCondCombo.hasSelection()) {
                                                        dados.clientData.paymentConditionId.setText(((LabeledValue)dados.paymentCondCombo.getSelectedItem()).value.toString());
                                                    } else {
                                                        dados.clientData.paymentConditionId.setText("");
                                                    }
                                                    // Payment method follows the same rule, using
                                                    // paymentFormValue.
                                                    if (dados.paymentFormValue.indexOf("O") >= 0 && dados.paymentFormCombo.isEnabled() && (!dados.paymentFormCombo.hasSelection())) {
                                                        FormatUtils.showAlert("Informe a forma de pagamento.", "Atenção", dados.context);
                                                        camposValidados = false;
                                                    } else {

                                                        if (dados.paymentFormCombo.hasSelection()) {
                                                            dados.clientData.paymentMethodId.setText(((LabeledValue)dados.paymentFormCombo.getSelectedItem()).value.toString());
                                                        } else {
                                                            dados.clientData.paymentMethodId.setText("");
                                                        }
                                                        // Carrier is the last check; passing it leaves
                                                        // camposValidados true and opens the save phase
                                                        // below.
                                                        if (dados.transpValue.indexOf("O") >= 0 && dados.transpCombo.isEnabled() && (!dados.transpCombo.hasSelection())) {
                                                            FormatUtils.showAlert("Informe a transportadora.", "Atenção", dados.context);
                                                            camposValidados = false;
                                                        } else {

                                                            if (dados.transpCombo.hasSelection()) {
                                                                dados.clientData.carrierId.setText(((LabeledValue)dados.transpCombo.getSelectedItem()).value.toString());
                                                            } else {
                                                                dados.clientData.carrierId.setText("");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }

            }

        }

        // The save phase runs only when both the mark check and the field chain passed. "I" with a
        // blank id inserts a new record, "I" with an id updates it, and any other type updates it.
        if (camposValidados && validForm) {
            // Registration Type = Inserting
            if (dados.clientData.registrationType.getValue().equals("I")) {
                // Blank id: generate the sequential code
                if (dados.clientData.idField.getValue().equals("")) {
                    // The id field and clientData are held in locals so the sequence key, built
                    // from clientData.tableName, and the new id refer to the same query object.
                    DataField idRef = dados.clientData.idField;
                    CustomerQuery client = dados.clientData;
                    // New ids come from the counter under tableName + "_Seq" in sequenceStore: a
                    // stored "41" gives next "42" and id "N42". The counter is written before
                    // insertRow, so the number is taken even if the insert does not complete.
                    String next = FormatUtils.toText(FormatUtils.toInt(AppGlobals.sequenceStore.getValue(client.tableName + "_Seq")) + 1);
                    AppGlobals.sequenceStore.setValue(client.tableName + "_Seq", next);
                    idRef.setText("N".concat(String.valueOf(next)));
                    dados.clientData.insertRow();
                    // The extras row takes the id just assigned, so it must be inserted after
                    // clientData.insertRow and the id assignment.
                    dados.clientExtras.clienteKey.setText(dados.clientData.idField.getValue());
                    dados.clientExtras.insertRow();

                    // Addresses and contacts become reachable once the customer exists. The
                    // commercial and personal reference buttons also need a non-empty
                    // "RefCom_Cadastro" or "RefPes_Cadastro" entry in AppGlobals.networkState.
                    dados.addressesButton.setVisibility(View.VISIBLE);
                    dados.contactsButton.setVisibility(View.VISIBLE);
                    if (!AppGlobals.networkState.getValue("RefCom_Cadastro").equals("")){
                        dados.commercialButton.setVisibility(View.VISIBLE);
                    }
                    if (!AppGlobals.networkState.getValue("RefPes_Cadastro").equals("")){
                        dados.personalButton.setVisibility(View.VISIBLE);
                    }

                    // The address panel is created on first use and kept in the static
                    // frm_CliForms.enderecos, so later inserts reuse it instead of adding a second
                    // view to the layout.
                    if (frm_CliForms.enderecos == null)  {
                        frm_CliForms.enderecos = new frm_CliEnderecos(dados.context);

                        frm_CliForms.layout.addView(frm_CliForms.enderecos,LayoutScale.newLayoutParams(320,460,0,0));
                    }
                    // The true argument is passed with the new customer, and the data form is
                    // hidden so the address panel takes over.
                    frm_CliForms.enderecos.showAddresses(dados.clientData, true);

                    frm_Pedido.instance.applyFilter();
                    dados.personalPanel.setVisibility(View.INVISIBLE);
                    frm_CliForms.dados.setVisibility(View.INVISIBLE);
                    // This return skips the final panel toggle, which would otherwise show
                    // mainPanel over the address panel just opened.
                    return;
                }
                // Id already set: just save the record
                dados.clientData.saveRecord();
                if (dados.clientExtras.existsByKeys(dados.clientData.idField.getValue()) == true){
                    dados.clientExtras.clienteKey.setText(dados.clientData.idField.getValue());
                    dados.clientExtras.saveRecord();
                }
                // The order screen's filter is refreshed only on the "I" paths; the edit path
                // below leaves it unchanged.
                frm_Pedido.instance.applyFilter();
            } else {
                // Editing: just save the record
                dados.clientData.saveRecord();
                if (dados.clientExtras.existsByKeys(dados.clientData.idField.getValue()) == true){
                    dados.clientExtras.clienteKey.setText(dados.clientData.idField.getValue());
                    dados.clientExtras.saveRecord();
                }
            }
            // After a successful update the personal panel closes and the main panel returns. A
            // failed check leaves both panels unchanged so the user can correct the field.
            dados.personalPanel.setVisibility(View.INVISIBLE);
            dados.mainPanel.setVisibility(View.VISIBLE);
        }

    }

}
