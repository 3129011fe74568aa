/*
 * Binds the spinner record base to app_listapreco and adds start date, end date and order type
 * fields. It builds a spinner adapter holding a blank entry followed by every price list whose
 * order type is empty, null or equal to the one given.
 */
package telmerel.app.classes;

import android.content.Context;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

public final class PriceListTable extends RecordSpinnerBase {

  public PriceListTable() {
  
    tableName = "app_listapreco";
  
    startDate = new DataField(this,  FieldType.Data,   "dtini",    this, (byte) 0);
    endDate = new DataField(this,    FieldType.Data,   "dtfim",    this, (byte) 0);
    orderTypeId = new DataField(this,   FieldType.Texto,  "id_tpped",  this, (byte) 0);
  
  }

  public DataField startDate;
  public DataField endDate;
  public DataField orderTypeId;

  public final ScaledSpinnerAdapter buildPriceListSpinner(Context context, String orderTypeId) {

    ScaledSpinnerAdapter adptr = new ScaledSpinnerAdapter(context);
    adptr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    adptr.add(new LabeledValue(null,""));
    // ifnull turns null into '', so price lists with no order type match any requested type.
    openWhereAndMove(
        "ifnull(id_tpped,'') = '' or id_tpped = '" + escapeLiteral(orderTypeId) + "'"
    );
    while (hasCurrentRow) {
      adptr.add(new LabeledValue(idField.getCursorText(), descriptionField.getCursorText()));
      moveNext();
    }
    closeCursor();
    adptr.sort(null);

    return adptr;

  }

  /**
   * Doubling single quotes keeps a value like O'Brien inside the SQL literal; a null argument
   * becomes the text null through String.valueOf.
   */
  private static String escapeLiteral(String value) {
    return String.valueOf(value).replace("'", "''");
  }
  
}
