/*
 * Validates and saves a client's personal-reference record from the form's name, phone and note
 * boxes into the form's query record, then reloads the client and returns to the list view. Config
 * arrays for each field decide which fields are required and how the phone is checked and stored.
 * A failed check shows an alert and stops before anything is saved.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.RecordMark;
import drx.telmerel.ui.classes.FormatUtils;

final class PessoalSaveClickListener implements View.OnClickListener
{
	final frm_CliRefPessoal form;
	
	PessoalSaveClickListener(frm_CliRefPessoal refPessoal)
	{
		form = refPessoal; 
	}
	
	@Override
	public final void onClick(View view)
	{
		// A pending mark on TabelasGeral forbids edits until communication runs.
		if(new RecordMark().exists("TabelasGeral", ""))
		{
			FormatUtils.showAlert("Ação proibida.Efetue o processo de comunicação!", "Atenção", form.context);
			return;
		}
			
		// A field is required when its config's first entry contains O and its box is editable.
		if(form.nomeConfig[0].indexOf("O") >= 0 && !form.nomeBox.isReadOnly() && form.nomeBox.getTextString().trim().equals(""))
		{
			FormatUtils.showAlert("Informe o Nome.", "Atenção", form.context);
			return;
		}		
		
		form.query.descriptionField.setValue(form.nomeBox.getText());
		
		if(form.foneConfig[0].indexOf("O") >= 0 && !form.foneBox.isReadOnly() && form.foneBox.getTextString().trim().equals(""))
		{
			FormatUtils.showAlert("Informe o Fone.", "Atenção", form.context);
			return;
		}
		
		if(!form.foneBox.getTextString().trim().equals(""))
		{
			// The length rule needs at least four config entries, with entry 3 as the minimum,
			// counted on digits only when entry 2 is N; so (11) 9999 has 6 digits and fails a
			// minimum of 8.
			if(form.foneConfig.length > 3)
			{
				if(form.foneConfig[2].equals("N"))
				{
					if(FormatUtils.digitsOnly(form.foneBox.getText()).length() < FormatUtils.parseNumber((form.foneConfig[3])))
					{
						FormatUtils.showAlert("Fone inválido.", "Atenção", form.context);
						return;
					}
				}
				else
				{
					if(form.foneBox.getTextString().trim().length() < FormatUtils.parseNumber((form.foneConfig[3])))
					{
						FormatUtils.showAlert("Fone inválido.", "Atenção", form.context);
						return;
					}
				}				
			}
		}
		
		form.query.fone.setValue(form.foneBox.getText());
		
		// A non-empty config entry 1 stores the phone as digits only.
		if(form.foneConfig.length > 1)
		{
			if(form.foneConfig[1].equals(""))
				form.query.fone.setValue(form.foneBox.getText());
			else
				form.query.fone.setValue(FormatUtils.digitsOnly(form.foneBox.getText()));
		}
		
		if(form.obsConfig[0].indexOf("O") >= 0 && !form.obsBox.isReadOnly() && form.obsBox.getTextString().trim().equals(""))
		{
			FormatUtils.showAlert("Informe uma observacao.", "Atenção", form.context);
			return;
		}
		
		form.query.obs.setValue(form.obsBox.getText());
		
		if(form.query.tpCad.getValue().equals("I"))
		{
			// A new record gets the table's next sequence as its id, so a stored 41 becomes N42.
			if(form.query.idField.getValue().equals(""))
			{
				// New local id taken from the table's sequence counter, which is advanced and stored back
				String sequence = FormatUtils.toText(FormatUtils.toInt(AppGlobals.sequenceStore.getValue(form.query.tableName + "_Seq")) + 1);
				AppGlobals.sequenceStore.setValue(form.query.tableName + "_Seq", sequence);
				form.query.idField.setValue("N" + sequence);
				form.query.idCli.setValue(form.cliente.idField.getValue());
				form.query.insertRow();
			}
			else
				form.query.saveRecord();
		}
		else
			form.query.saveRecord();
		
		form.loadClient(form.cliente, form.btnConcluir.getVisibility() == View.VISIBLE);
		
		form.formLayout.setVisibility(View.INVISIBLE);
		form.listLayout.setVisibility(View.VISIBLE);		
	}
}
