/*
 * Opens a report picked in the report list. It highlights the row, switches to the lines panel
 * titled with the row's first cell, and loads the report's column definitions into the lines
 * adapter. It then fills the lines list with the report's stored rows. Columns are rebuilt before
 * the rows, since the adapter reads both on the final redraw.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.Report;
import telmerel.app.classes.ReportLine;
import drx.telmerel.ui.classes.FormatUtils;

final class RelatoriosItemClickListener implements AdapterView.OnItemClickListener {
	final frm_Relatorios form;

	RelatoriosItemClickListener(frm_Relatorios form) {
		this.form = form;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The selection is stored and then notified, so the list redraws with the highlight.
		form.listView.adapter.selectedPosition = position;
		form.listView.adapter.notifyDataSetChanged();
		String code = form.listView.selectedId();
		form.setTitle((CharSequence) form.listView.selectedRow().cells.get(0));
		form.mainPanel.setVisibility(View.INVISIBLE);
		form.linesPanel.setVisibility(View.VISIBLE);
		form.setContentView(form.linesPanel);

		Report report = new Report();
		report.load(code);

		// Column definitions separated by '|': text,type,format,visible,size,color (hex)
		RelatoriosAdapter adapter = form.linhasList.adapter;
		String columnsText = report.columns.getText();
		// Cleared first so columns from a previously opened report are not kept.
		adapter.columns.clear();
		String[] specs = columnsText.split("\\|", -1);
		for (int i = 0; i < specs.length; i++) {
			ColumnSpec column = new ColumnSpec(adapter.form);
			String[] parts = specs[i].split(",", -1);
			column.text = parts[0];
			column.type = parts[1];
			column.format = parts[2];
			// Any value other than "N" marks the column visible.
			column.visible = !parts[3].equals("N");
			column.textSize = FormatUtils.parseInt(parts[4]);
			try {
				// The value is parsed as a long and cast, so an 8-digit ARGB value such as
				// "FF00FF00" fits an int. A missing or unparsable value falls back to opaque
				// white.
				column.textColor = (int) Long.parseLong(parts[5], 16);
			} catch (Exception e) {
				column.textColor = (int) Long.parseLong("FFFFFFFF", 16);
			}
			adapter.columns.add(column);
		}

		form.linhasList.items.clear();
		ReportLine line = new ReportLine();
		line.openWhereAndMove("id_relat = '" + code + "'");
		// Walks the cursor row by row, adding each line's text. The cursor is closed before the
		// list is redrawn.
		while (line.hasCurrentRow) {
			form.linhasList.items.add(line.values.getCursorText());
			line.moveNext();
		}
		line.closeCursor();
		form.linhasList.adapter.notifyDataSetChanged();
	}
}
