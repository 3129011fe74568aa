/*
 * Maps one row of the app_pedenv table to column-bound DataField members and adds totals that are
 * computed by reading the order's rows in app_pedenvite through OrderItem. The constructor binds
 * every field to its column, and clearFieldValues fills the calculated totals from the items whose
 * id_pedenv equals this header's identifier value. Those totals are plain doubles that are not
 * tied to any column, so they only hold values after clearFieldValues has run.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class OrderHeader extends DataTable {
    /**
     * Each DataField is bound to the column named in the constructor; identifier is the only one
     * built without the trailing byte argument.
     */
    public DataField     identifier, number, clientId, paymentConditionId,
                         priceListId, customerOrderNumber, issueDate, clientDescription,
                         productTypeId, total, entryDate, notes, invoiceNote, paymentMethodId,
                         deliveryAddressId, billingAddressId, carrierId, freightType,
                         freightValue, discount, surcharge, weight, branchId,
                         stValue, calculateSt, companyId, deliveryShift;
    // PROPRIEDADES CALCULADAS
    public double    totalBonusValue, totalExchangeQty, totalQty, totalValue, totalIpi, itemCount;
    
    public OrderHeader() {
        tableName           = "app_pedenv";
        // The value of this field is what clearFieldValues uses to select the order's items.
        identifier          = new DataField(this, FieldType.Texto,  "id",                this);
        number              = new DataField(this, FieldType.Texto,  "numero",            this, (byte) 0);
        clientId            = new DataField(this, FieldType.Texto,  "id_cli",            this, (byte) 0);
        paymentConditionId  = new DataField(this, FieldType.Texto,  "id_condpg",         this, (byte) 0);
        priceListId         = new DataField(this, FieldType.Texto,  "id_lispre",         this, (byte) 0);
        customerOrderNumber = new DataField(this, FieldType.Texto,  "ordcomp",           this, (byte) 0);
        issueDate           = new DataField(this, FieldType.Data,  "dtemis",             this, (byte) 0);
        clientDescription   = new DataField(this, FieldType.Texto,  "clie_descr",        this, (byte) 0);
        productTypeId       = new DataField(this, FieldType.Texto,  "id_tpped",          this, (byte) 0);
        total               = new DataField(this, FieldType.Double, "total",             this, (byte) 0);
        entryDate           = new DataField(this, FieldType.Data,  "dtentre",            this, (byte) 0);
        notes               = new DataField(this, FieldType.Texto,  "obs",               this, (byte) 0);
        invoiceNote         = new DataField(this, FieldType.Texto,  "obsnota",           this, (byte) 0);
        paymentMethodId     = new DataField(this, FieldType.Texto,  "id_formpg",         this, (byte) 0);
        deliveryAddressId   = new DataField(this, FieldType.Texto,  "id_endentr",        this, (byte) 0);
        billingAddressId    = new DataField(this, FieldType.Texto,  "id_endcob",         this, (byte) 0);
        carrierId           = new DataField(this, FieldType.Texto,  "id_transp",         this, (byte) 0);
        freightType         = new DataField(this, FieldType.Texto,  "tpfrete",           this, (byte) 0);
        freightValue        = new DataField(this, FieldType.Double, "vlrfrete",          this, (byte) 0);
        discount            = new DataField(this, FieldType.Double, "desconto",          this, (byte) 0);
        surcharge           = new DataField(this, FieldType.Double, "acrescimo",         this, (byte) 0);
        weight              = new DataField(this, FieldType.Double, "peso",              this, (byte) 0);
        branchId            = new DataField(this, FieldType.Texto,  "id_filial",         this, (byte) 0);
        stValue             = new DataField(this, FieldType.Double, "vlrst",             this, (byte) 0);
        calculateSt         = new DataField(this, FieldType.Texto,  "calculast",         this, (byte) 0);
        companyId           = new DataField(this, FieldType.Texto,  "id_emp",            this, (byte) 0);
        deliveryShift       = new DataField(this, FieldType.Texto,  "turnoentrega",      this, (byte) 0);
    }
    
    public final void clearFieldValues() {
        // All totals are zeroed first so repeated calls recompute instead of accumulating; an
        // order with no items leaves every total at zero.
        totalValue = totalIpi = totalBonusValue = totalExchangeQty = totalQty = itemCount = 0;
        
        OrderItem items = new OrderItem();
        // The identifier value is inserted between single quotes to form the filter text, and the
        // first matching item is loaded.
        items.openWhereAndMoveLoad("id_pedenv = '"+ identifier.getValue() +"'");
        // item a item
        while (items.hasCurrentRow) {
            itemCount++;
            // Sold, bonus and exchange units are all counted, e.g. quantity 10, bonus 2 and
            // exchange 1 add 13.
            totalQty += items.quantity.getNumber()+ items.bonusQty.getNumber()+ items.exchangeQty.getNumber();
            // Bonus units are valued at the item price, e.g. 2 bonus units at 5.00 add 10.00.
            totalBonusValue += items.bonusQty.getNumber() * items.price.getNumber();
            totalExchangeQty += items.exchangeQty.getNumber();
            // Only sold units are valued here, so 10 units at 5.00 add 50.00 whatever the bonus or
            // exchange quantities are.
            totalValue += items.quantity.getNumber() * items.price.getNumber();
            // The stored ipi of each item is summed as-is, without any multiplication by quantity.
            totalIpi += items.ipi.getNumber();
            // Advancing the cursor is what eventually clears hasCurrentRow and ends the loop.
            items.moveNextAndLoad();
        }
        // The item table is released only after the last row has been read.
        items.release();
    }
}
