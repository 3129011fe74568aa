/*
 * Saves the reason a client did not buy, taken from the selected group in the reason list,
 * together with the typed note. If the client already has a non-purchase record, that record is
 * updated in place. Otherwise a new one is inserted with an id built from a per-table counter in
 * sequenceStore. When GPS use is enabled, a location is tracked, with an optional occurrence log.
 * When the save completes, a visit with status "M" is recorded, the visit icon is refreshed and
 * the form closes.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.GpsTable;
import telmerel.app.classes.NonOrder;
import telmerel.app.classes.OccurrenceLog;
import telmerel.app.classes.ServicoLocalizacao;
import telmerel.app.classes.Visit;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ItemGroup;

import java.util.Date;

final class NaoAtendSaveClick implements View.OnClickListener {
	final frm_NaoAtend form;
	
	NaoAtendSaveClick(frm_NaoAtend form) {
		this.form = form;
	}
	
	public final void onClick(View view) {
		// A selectedIndex of -1 means no reason was chosen, so nothing is saved.
		if(this.form.motivoList.adapter.selectedIndex == -1) {
			FormatUtils.showAlert("Selecione o motivo.", "Atenção", this.form.context);
		} else {
			// The selected group's tag holds the reason id that is stored in reasonId.
			String motivo = ((ItemGroup)this.form.motivoList.groups.get(this.form.motivoList.adapter.selectedIndex)).tag.toString();
			NonOrder nonOrder = new NonOrder();
			nonOrder.openWhereAndMoveLoad("id_cli = \'" + this.form.idCliente + "\'");
			nonOrder.release();
			// An existing row for this client is overwritten, keeping its id and gpsId.
			if(nonOrder.hasCurrentRow) {
				nonOrder.note.setText(this.form.textObs.getString());
				nonOrder.reasonId.setText(motivo);
				nonOrder.dateTime.setDateTime(new Date());
				nonOrder.saveRecord();

				// GPS tracking runs only when the second UtiGPS flag is "S". The occurrence
				// stays null unless enviaOcorrencia is set.
				if (AppConfig.utiGps[1].equals("S")) {
					OccurrenceLog occurrence = null;
					if (AppConfig.enviaOcorrencia) {
						occurrence = new OccurrenceLog();
						// The type "MotA" marks an update to an existing record, while the
						// new-record branch uses "MotF".
						occurrence.type = "MotA";
						occurrence.description = "Motivo";
						occurrence.repId = AppGlobals.token;
						occurrence.repDescription = AppGlobals.sequenceStore.getValue("Rep_Descri");
						occurrence.clientId = this.form.idCliente;
						occurrence.clientDescription = AppGlobals.syncManager.getDescriptionById(this.form.idCliente);
						occurrence.infoId = motivo;
						occurrence.imei = ServicoLocalizacao.imei;
						// The second item of the selected group supplies the reason's description
						// text.
						occurrence.infoDescription = (String)((ItemGroup)this.form.motivoList.groups.get(this.form.motivoList.adapter.selectedIndex)).items.get(1);
					}
					GpsTable gps = new GpsTable();
					// The stored gpsId is passed in, and this branch ignores the return value.
					gps.trackLocation(nonOrder.gpsId.getValue(), occurrence, this.form.context);
				}
				
			} else {
				// next value of the table's sequence
				String seq = FormatUtils.format(FormatUtils.toInt(AppGlobals.sequenceStore.getValue(nonOrder.tableName + "_Seq")) + 1);
				// The counter is saved before the GPS step, so a return at the empty-gpsId check
				// leaves it advanced with no row inserted.
				AppGlobals.sequenceStore.setValue(nonOrder.tableName + "_Seq", seq);
				nonOrder.id.setText("N" + seq);
				nonOrder.clientId.setText(this.form.idCliente);
				nonOrder.dateTime.setDateTime(new Date());
				nonOrder.note.setText(this.form.textObs.getString());
				nonOrder.reasonId.setText(motivo);
				
				if (AppConfig.utiGps[1].equals("S")) {
					OccurrenceLog occurrence = null;
					if (AppConfig.enviaOcorrencia) {
						occurrence = new OccurrenceLog();
						occurrence.type = "MotF";
						occurrence.description = "Motivo";
						occurrence.repId = AppGlobals.token;
						occurrence.repDescription = AppGlobals.sequenceStore.getValue("Rep_Descri");
						occurrence.clientId = this.form.idCliente;
						occurrence.clientDescription = AppGlobals.syncManager.getDescriptionById(this.form.idCliente);
						occurrence.infoId = motivo;
						occurrence.imei = ServicoLocalizacao.imei;
						occurrence.infoDescription = (String)((ItemGroup)this.form.motivoList.groups.get(this.form.motivoList.adapter.selectedIndex)).items.get(1);
					}
					GpsTable gps = new GpsTable();
					// trackLocation gets an empty id for a new record, and its return value
					// becomes the record's gpsId.
					nonOrder.gpsId.setText(gps.trackLocation("", occurrence, this.form.context));
					
					// With no location id the method returns early, so no row is inserted, no
					// visit is saved and the form stays open.
					if(nonOrder.gpsId.getValue().equals(""))
						return;
				}

				nonOrder.insertRow();
			}

			// Both branches end here, so updates and inserts record the same "M" visit.
			Visit visit = new Visit();
			visit.saveVisit(this.form.idCliente, new Date(), "M");
			frm_Pedido.refreshVisitIcon();
			this.form.finish();
		}
	}
}
