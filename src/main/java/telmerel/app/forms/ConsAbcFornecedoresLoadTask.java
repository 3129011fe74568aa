/*
 * Totals invoice item quantities and values per product supplier between the form's start and end
 * dates. It appends one ranked row per supplier to the form's list, in the form's orderBy order,
 * then writes the overall sums to the two labels and cancels progDialog. This task only appends to
 * list.rows and does not notify the adapter itself.
 */
package telmerel.app.forms;

import android.database.Cursor;

import java.text.SimpleDateFormat;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.Row;

final class ConsAbcFornecedoresLoadTask implements Runnable
{
	final frm_ConsAbcFornecedores consAbcFornecedoresForm;
	ConsAbcFornecedoresLoadTask ( frm_ConsAbcFornecedores ref ) {
		consAbcFornecedoresForm = ref;
	}

	public final void run ( )
	{
		double total = 0;

		int itens = 0;

		double qtde = 0;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// Quantities and prices are text with comma decimals, so replace turns "10,5" into "10.5"
		// before the cast. Each supplier's valor sums qtde times preco per line, so lines of 2 ×
		// 10,5 and 1 × 3 give qtde 3 and valor 24. The dates use yyyy-MM-dd, and between includes
		// both ends.
		String sql = " select p.id_forn,"
				   + "    (select f.descricao from app_fornecedor f where f.id = p.id_forn) descricao,"
				   + "    sum(cast(replace(nfi.qtde, ',', '.') as number)) qtde,"
				   + "    sum(cast(replace(nfi.qtde, ',', '.') as number) *"
				   + "        cast(replace(nfi.preco, ',', '.') as number)) valor"
				   + "  from app_nfs nf, app_nfsi nfi, app_produto p"
				   + "  where nfi.id_nfs = nf.id \tand nfi.id_pro = p.id"
				   + "    and nf.dtemis between '"
				   + sdf.format(this.consAbcFornecedoresForm.dateStart.getDate()) + "' and '"
				   + sdf.format(this.consAbcFornecedoresForm.dateEnd.getDate()) + "'"
				   + " group by p.id_forn "
					 + " order by " + this.consAbcFornecedoresForm.orderBy;

		Cursor cursor = DatabaseHelper.database.rawQuery(
				sql, null
			);

		int colDescricao = cursor.getColumnIndex ( "descricao" );
		int colQtde = cursor.getColumnIndex ( "qtde" );
		int colValor = cursor.getColumnIndex ( "valor" );

		boolean more = cursor.moveToFirst();
		Row row;

		while ( more ) {

			// itens counts the rows read so far and becomes the row's first cell, giving ranks 1,
			// 2, 3 in query order.
			itens++;

			row = new Row();

			row.cells.add( FormatUtils.formatInt(itens) );
			row.cells.add( cursor.getString( colDescricao ) );
			row.cells.add( "Q: " + FormatUtils.formatNumber ( cursor.getDouble ( colQtde ), "#,###,##0;-#,###,##0" ) );
			row.cells.add( FormatUtils.formatNumber ( cursor.getDouble ( colValor ), "C" ) );

			this.consAbcFornecedoresForm.list.rows.add ( row );
			qtde = qtde + cursor.getDouble( colQtde );
			total = total + cursor.getDouble( colValor );

			more = cursor.moveToNext();
		}

		cursor.close();

		// totalLabel receives the quantity sum and qtdeLabel the currency total.
		this.consAbcFornecedoresForm.totalLabel.setText ( "Qtde: " + FormatUtils.formatNumber ( qtde, "#,###,##0;-#,###,##0" ) );
		this.consAbcFornecedoresForm.qtdeLabel.setText( FormatUtils.formatNumber( total, "C" ) );

		// Cancelled last, after the rows and labels are filled.
		this.consAbcFornecedoresForm.progDialog.cancel();

	}
}
