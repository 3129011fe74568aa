/*
 * Carries out the confirmed purge, deleting sent orders, sales history or both dated on or before
 * the chosen date from the local database, then unticking each processed option. Child rows are
 * removed before their parents because each child delete finds its rows through a subquery on the
 * parent table. With no date chosen nothing is deleted and a warning is shown.
 */
package telmerel.app.forms;

import android.content.DialogInterface;

import telmerel.menu.R;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;

import java.text.SimpleDateFormat;

final class ExpurgoConfirmListener implements DialogInterface.OnClickListener {
   final frm_Expurgo owner;

   ExpurgoConfirmListener(frm_Expurgo owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if (owner.datePicker.getDate() != null) {
         // The date is formatted as yyyy-MM-dd to compare as text with SQLite date(dtemis); a
         // picked day D removes rows whose date(dtemis) is D or earlier.
         String date = (new SimpleDateFormat("yyyy-MM-dd")).format(owner.datePicker.getDate());
         if (owner.sentCheckBox.isChecked()) {
            // Order matters: ext rows and items of sent orders go first, because their subqueries
            // look up the app_pedenv ids that the last delete removes.
            DatabaseHelper.database.execSQL("delete from ext_pedenvite where id_pedenvite in(select id from app_pedenvite where id_pedenv in (select id from app_pedenv where date(dtemis) <= '" + date + "'))");
            DatabaseHelper.database.execSQL("delete from app_pedenvite  where id_pedenv in (select id from app_pedenv where date(dtemis) <= '" + date + "')");
            DatabaseHelper.database.execSQL("delete from ext_pedenv where id_pedenv in (select id from app_pedenv where date(dtemis) <= '" + date + "')");
            DatabaseHelper.database.execSQL("delete from app_pedenv where date(dtemis) <= '" + date + "'");
            owner.sentCheckBox.setChecked(false);
         }

         if (owner.salesHistoryCheckBox.isChecked()) {
            // Invoice items are deleted before the invoice headers for the same reason.
            DatabaseHelper.database.execSQL("delete from app_nfsi where id_nfs in ( select id from app_nfs where date(dtemis) <= '" + date + "')");
            DatabaseHelper.database.execSQL("delete from app_nfs where date(dtemis) <= '" + date + "'");
            owner.salesHistoryCheckBox.setChecked(false);
         }

         FormatUtils.showIconMessage("Expurgo efetuado com Sucesso", "Sucesso", R.drawable.tick, null, owner.context);
      } else {
         FormatUtils.showMessage("Data Inicial inválida!", "Inválida", R.drawable.warning, owner.context);
      }

   }
}
