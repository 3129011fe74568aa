/*
 * Supplies report line views to a list. Each row is one '|'-separated string from rows, and
 * columns holds the per-column settings of the open report. getView builds a vertical RowLayout
 * with one RowCell per column and fills the cells from the row's fields, formatting numeric
 * columns. Callers change rows or columns and then call notifyDataSetChanged to redraw.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

final class RelatoriosAdapter extends BaseAdapter {
	final frm_Relatorios form;
	private Context context;
	/**
	 * Each entry is one report line, with its fields separated by '|'.
	 */
	public ArrayList<String> rows;
	public ArrayList<ColumnSpec> columns = new ArrayList<ColumnSpec>();

	public RelatoriosAdapter(frm_Relatorios form, Context context,
			ArrayList<String> rows) {
		this.form = form;
		this.context = context;
		this.rows = rows;
	}

	@Override
	public final int getCount() {
		return rows.size();
	}

	@Override
	public final Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, since rows carry no key of their own.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RowLayout rowLayout;
		String[] cells;

		// A recycled view is emptied rather than recreated, so the cells below are all new.
		if (convertView == null) {
			rowLayout = new RowLayout(form, context);
			rowLayout.setPadding(0, 0, 0, 0);
		} else {
			rowLayout = (RowLayout) convertView;
			rowLayout.removeAllViews();
		}

			// Cells are rebuilt for every row view, using the column list as it is at that
			// moment, so a recycled view never keeps cells from an earlier report.
			for (int i = 0; i < columns.size(); i++) {

				RowCell cell;
				cell = new RowCell(form, context);

				cell.valueLabel.setTextColor(columns.get(i).textColor);
				cell.valueLabel.setTextSize(columns.get(i).textSize);
				cell.titleLabel.setText(columns.get(i).text);
				// A column marked "N" in the report definition is not shown.
				if (!columns.get(i).visible)
					cell.setVisibility(View.GONE);

				rowLayout.addView(cell);
			}

		// The -1 limit keeps trailing empty fields, so field b stays aligned with column b and
		// child view b.
		cells = ((String) rows.get(position)).split("\\|", -1);

		// Loops over the row's fields, so each field b needs a matching column b. A row with fewer
		// fields leaves the later cells without a value.
		for (int b = 0; b < cells.length; b++) {

			// Types "M" and "N" are numeric: the stored '.' is swapped for the device's decimal
			// separator before parsing. For example, "1234.5" becomes "1234,5" where the separator
			// is a comma. An empty format uses formatNumber's default; otherwise the column's
			// format is passed.
			if (columns.get(b).type.equals("M")
					|| columns.get(b).type.equals("N")) {

				if (columns.get(b).format.equals("")) {

					((RowCell) rowLayout.getChildAt(b)).valueLabel
							.setText(FormatUtils.formatNumber(FormatUtils
									.parseDouble(cells[b].replace('.',
											LayoutScale.decimalSeparator))));
				} else {

					((RowCell) rowLayout.getChildAt(b)).valueLabel
							.setText(FormatUtils.formatNumber(
									FormatUtils.parseDouble(cells[b].replace(
											'.', LayoutScale.decimalSeparator)),
									columns.get(b).format));
				}

			} else
				((RowCell) rowLayout.getChildAt(b)).valueLabel
						.setText(cells[b]);
		}

		return rowLayout;
	}
}
