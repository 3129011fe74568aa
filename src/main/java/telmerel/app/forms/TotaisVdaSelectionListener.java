/*
 * Rebuilds the sales totals list when a month is picked, from app_totalvda joined with app_cliente
 * for that month. It adds one group per customer with the name and, depending on columnFlags,
 * quantity and value lines. Quantity and value are summed into the two total labels. With no month
 * selected, the groups are cleared but the adapter is not notified and the labels keep their text.
 */
package telmerel.app.forms;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ItemGroup;

final class TotaisVdaSelectionListener implements
		AdapterView.OnItemSelectedListener {
	final frm_TotaisVda form;

	TotaisVdaSelectionListener(frm_TotaisVda form) {
		this.form = form;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {

		ItemGroup group;

		form.totalsList.groups.clear();

		double qty = 0;
		double val = 0;

		if (form.monthCombo.hasSelection()) {
			String month = form.monthCombo.getSelected();

			String field;

			// A displayField of "N" uses the customer's nomfant column, and any other value uses
			// descricao. Either is aliased descricao for ordering and lookup.
			if (form.displayField.equals("N"))
				field = "c.nomfant";
			else
				field = "c.descricao";

			String sql = "select " + field
					+ " descricao, t.id_cli, t.qtde, t.valor  "
					+ "from app_totalvda t, app_cliente c "
					+ "where t.id_cli = c.id " + "  and t.anomes = ? "
					+ "order by descricao";

			// The month is passed as a bound query parameter.
			Cursor cursor = DatabaseHelper.database.rawQuery(sql,
					new String[] { String.valueOf(month) });

			int indexQty = cursor.getColumnIndex("qtde");
			int indexVal = cursor.getColumnIndex("valor");

			int indexId = cursor.getColumnIndex("id_cli");
			int indexName = cursor.getColumnIndex("descricao");

			boolean ok;

			ok = cursor.moveToFirst();

			while (ok) {
				group = new ItemGroup();
				group.tag = cursor.getString(indexId);

				group.items.add(cursor.getString(indexName));

				// A columnFlags entry of "S" adds the "Q:" line (index 0) or the "V:" line (index
				// 1). The totals below are summed whether or not these lines show.
				if (form.columnFlags[0].equals("S"))
					group.items.add("Q: "
							+ FormatUtils.formatNumber(FormatUtils
									.parseDouble(cursor.getString(indexQty))));

				if (form.columnFlags[1].equals("S"))
					group.items.add("V: "
							+ FormatUtils.formatNumber(FormatUtils
									.parseDouble(cursor.getString(indexVal)),
									"F2"));

				form.totalsList.groups.add(group);

				qty += FormatUtils.parseDouble(cursor.getString(indexQty));
				val += FormatUtils.parseDouble(cursor.getString(indexVal));

				ok = cursor.moveToNext();
			}

			cursor.close();

			form.totalsList.adapter.notifyDataSetChanged();
			form.qtyValueLabel.setText(FormatUtils.formatNumber(qty));
			// The quantity total uses formatNumber's default format and the value total uses "C".
			form.amountValueLabel.setText(FormatUtils.formatNumber(val, "C"));
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
