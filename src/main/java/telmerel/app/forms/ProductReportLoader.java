/*
 * Builds a product ranking for the ABC report on a worker thread and publishes it on the UI
 * thread. The data source depends on owner.searchFilter: PedNEnv uses unsent orders with no date
 * range, PedEnv uses sent orders between the two picked dates, and any other value uses invoices
 * in that range. Each query sums quantity and quantity times price per product, optionally limited
 * to one supplier or group, and is sorted by owner.orderBy. Rows are numbered in result order,
 * totals are accumulated for the footer labels, and progDialog is cancelled once the UI is
 * updated.
 */
package telmerel.app.forms;

import android.database.Cursor;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.Row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

final class ProductReportLoader implements Runnable {
   final frm_ConsAbcProdutos owner;

   ProductReportLoader(frm_ConsAbcProdutos owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      double totalQtde = 0.0;
      double totalValue = 0.0;
      // This local searchFilter is the value selected in filterCombo; it is separate from
      // owner.searchFilter, which picks the data source.
      String searchFilter = "";
      if (owner.filterCombo.hasSelection()) {
         searchFilter = owner.filterCombo.getSelectedValue();
      }

      String groupFilter = "";
      // typeCombo decides what filterCombo's value means: F filters on p.id_forn, G on p.id_grupo,
      // any other value adds no filter.
      if (owner.typeCombo.hasSelection()) {
         groupFilter = owner.typeCombo.getSelectedValue();
      }

      // Source of the ranking: pending orders, sent orders or invoices
      String sql;
      List<String> args = new ArrayList<String>();
      if (owner.searchFilter.equals("PedNEnv")) {
         // Quantities and prices may hold decimal commas, so replace turns "1,5" into "1.5" before
         // the cast; e.g. qtde 1,5 at preco 2,00 adds 3.0 to valor.
         sql = " select p.id id,    p.descricao descricao,    sum(cast(replace(pi.qtde, ',', '.') as number)) qtde,    sum(cast(replace(pi.qtde, ',', '.') as number) *        cast(replace(pi.preco, ',', '.') as number)) valor  from app_pedido pe, app_pedite pi, app_produto p   where pi.id_ped = pe.id    and pi.id_pro = p.id ";
         if (groupFilter.equals("F") && !searchFilter.equals("") && !searchFilter.equals("TODOS")) {
            sql = sql + "\tand p.id_forn = ?";
            args.add(searchFilter);
         }

         if (groupFilter.equals("G") && !searchFilter.equals("") && !searchFilter.equals("TODOS")) {
            sql = sql + "\tand p.id_grupo = ?";
            args.add(searchFilter);
         }

         // orderBy is appended as text rather than bound, since a ? placeholder can only stand for
         // a value, not a sort column.
         sql = sql + " group by p.id  order by " + owner.orderBy;
      } else if (owner.searchFilter.equals("PedEnv")) {
         // Both dates are formatted yyyy-MM-dd and bound as the inclusive BETWEEN bounds on
         // dtemis.
         String dateFrom = new SimpleDateFormat("yyyy-MM-dd").format(owner.dateStart.getDate());
         String dateTo = new SimpleDateFormat("yyyy-MM-dd").format(owner.dateEnd.getDate());
         // Sent orders left join app_produto and take the description from the order item, so
         // items are listed even without a matching product unless a supplier or group filter on p
         // is applied.
         sql = " SELECT  p.id id ,\t        pi.descricao descricao ,\t        SUM(CAST(REPLACE(pi.qtde, ',', '.') AS number)) qtde ,\t        SUM(CAST(REPLACE(pi.qtde, ',', '.') AS number)          * CAST(REPLACE(pi.preco, ',', '.') AS number)) valor FROM    app_pedenv pe  INNER JOIN app_pedenvite pi ON pi.id_pedenv = pe.id  LEFT JOIN app_produto p ON pi.id_pro = p.id WHERE  pe.dtemis between ? and ?";
         args.add(dateFrom);
         args.add(dateTo);
         if (groupFilter.equals("F") && !searchFilter.equals("") && !searchFilter.equals("TODOS")) {
            sql = sql + "\tand p.id_forn = ?";
            args.add(searchFilter);
         }

         if (groupFilter.equals("G") && !searchFilter.equals("") && !searchFilter.equals("TODOS")) {
            sql = sql + "\tand p.id_grupo = ?";
            args.add(searchFilter);
         }

         sql = sql + " group by p.id  order by " + owner.orderBy;
      } else {
         String dateFrom = new SimpleDateFormat("yyyy-MM-dd").format(owner.dateStart.getDate());
         String dateTo = new SimpleDateFormat("yyyy-MM-dd").format(owner.dateEnd.getDate());
         // Invoices use an inner join with app_produto, so only items with a matching product are
         // ranked.
         sql = " select p.id id,    p.descricao descricao,    sum(cast(replace(nfi.qtde, ',', '.') as number)) qtde,    sum(cast(replace(nfi.qtde, ',', '.') as number) *        cast(replace(nfi.preco, ',', '.') as number)) valor  from app_nfs nf, app_nfsi nfi, app_produto p  where nfi.id_nfs = nf.id " + "\tand nfi.id_pro = p.id    and nf.dtemis between ? " + "and ?";
         args.add(dateFrom);
         args.add(dateTo);
         if (groupFilter.equals("F") && !searchFilter.equals("") && !searchFilter.equals("TODOS")) {
            sql = sql + "\tand p.id_forn = ?";
            args.add(searchFilter);
         }

         if (groupFilter.equals("G") && !searchFilter.equals("") && !searchFilter.equals("TODOS")) {
            sql = sql + "\tand p.id_grupo = ?";
            args.add(searchFilter);
         }

         sql = sql + " group by p.id  order by " + owner.orderBy;
      }

      // args supply the bind values in the order the ? marks appear: the two dates first when
      // present, then the optional filter.
      Cursor cursor = DatabaseHelper.database.rawQuery(sql, args.toArray(new String[0]));
      int descricaoIndex = cursor.getColumnIndex("descricao");
      int qtdeIndex = cursor.getColumnIndex("qtde");
      int valorIndex = cursor.getColumnIndex("valor");
      int counter = 0;
      final ArrayList<Row> rows = new ArrayList<Row>();

      for(boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext()) {
         // counter is the 1-based rank shown in the first cell, following the query's ORDER BY.
         ++counter;
         Row row = new Row();
         row.cells.add(FormatUtils.formatInt(counter));
         row.cells.add(cursor.getString(descricaoIndex));
         // Each row holds four cells: rank, description, quantity prefixed with Q:, and value in
         // format C; the totals add up the same two columns.
         row.cells.add("Q: " + FormatUtils.formatNumber(cursor.getDouble(qtdeIndex), "#,###,##0;-#,###,##0"));
         row.cells.add(FormatUtils.formatNumber(cursor.getDouble(valorIndex), "C"));
         rows.add(row);
         totalQtde += cursor.getDouble(qtdeIndex);
         totalValue += cursor.getDouble(valorIndex);
      }

      cursor.close();
      // Copied into final locals so the UI-thread Runnable can capture them.
      final double qtde = totalQtde;
      final double value = totalValue;
      // The list and the labels belong to the UI thread, so they are filled there. A load that
      // finishes after another one replaces its rows.
      owner.runOnUiThread(new Runnable() {
         public void run() {
            owner.list.rows.clear();
            owner.list.rows.addAll(rows);
            owner.qtdeLabel.setText("Qtde: " + FormatUtils.formatNumber(qtde, "#,###,##0;-#,###,##0"));
            owner.totalLabel.setText(FormatUtils.formatNumber(value, "C"));
            owner.progDialog.cancel();
         }
      });
   }
}
