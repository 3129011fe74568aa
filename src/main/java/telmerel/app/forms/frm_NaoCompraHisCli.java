/*
 * Shows one client's non-purchase records in a date range as a three-line list, then makes itself
 * the content view of the hosting activity. loadClientHistory filters by client id and by the
 * first ten characters of datahora, and it resolves each reason id to its description through
 * MotivoTable. It relies on frm_NaoCompraHisForms.instance being set before it runs.
 */
package telmerel.app.forms;

import android.content.Context;
import android.database.DatabaseUtils;

import telmerel.menu.R;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;
import telmerel.app.classes.MotivoTable;
import telmerel.app.classes.NonPurchaseHistory;

public class frm_NaoCompraHisCli extends DPanel {
	public DListViewIconColor listView;

	// constructor
	public frm_NaoCompraHisCli(Context context){
		super(context);
		listView = new DListViewIconColor(context);
		// One label spec for each cell that loadClientHistory adds to a row: date, reason and
		// note.
		listView.labels.add(new ColumnSpec(320, 25, 0, 0, 17, true, 3));
		listView.labels.add(new ColumnSpec(320, 22, 0, 25, 16, false, 3, context.getResources().getColor(R.color.list_text_yello)));
		listView.labels.add(new ColumnSpec(320, 22, 0, 47, 15, false, 3, -1, (byte) 0));
		addView(listView, LayoutScale.newLayoutParams(320, 455, 0, 0));
	}
	
	public final void loadClientHistory(String clieId, String startDate, String endDate){
		/* Make query string */
		String where = "id_cli = " + quote(clieId) + " and substr(datahora,1,10) " +
		               "between " + quote(startDate) + " and " + quote(endDate); 
		/* Create and load transaction object */
		NonPurchaseHistory nonPurchaseHis = new NonPurchaseHistory();
		nonPurchaseHis.openWhereOrderedAndLoad(where, " datahora");
		MotivoTable motivo = new MotivoTable();
		/* Populate list view */
        Row row;
        listView.items.clear();
        while (nonPurchaseHis.hasCurrentRow){
          row = new Row();
          row.cells.add("Data: " + nonPurchaseHis.dateTime.format());
          // A reason id with no MotivoTable match is still shown, as its raw id after "id_motivo -
          // ".
          if (motivo.findByKeys(nonPurchaseHis.reasonId.asString()))
            row.cells.add(motivo.description.asString());
          else
            row.cells.add("id_motivo - " + nonPurchaseHis.reasonId.asString());
          // An empty note leaves the third cell blank instead of showing a bare "Obs: " prefix.
          row.cells.add(nonPurchaseHis.note.asString().equals("") ? "" : 
        	            "Obs: " + nonPurchaseHis.note.asString());
    	  /* Add item to list */
          listView.items.add(row);
          nonPurchaseHis.moveNextAndLoad();
        }
        nonPurchaseHis.release();
        listView.setAdapter(listView.adapter);
        this.setVisibility(DPanel.VISIBLE);
        frm_NaoCompraHisForms.instance.setContentView(this);

	}

	private static String quote(String value){
		// sqlEscapeString wraps the value in single quotes and doubles any quote inside it, and
		// String.valueOf turns null into the text "null", so each value can be spliced into the
		// where clause as a literal.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
