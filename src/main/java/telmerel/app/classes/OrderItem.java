/*
 * Maps a row of the app_pedenvite order-item table to DataField members, and lists earlier
 * purchases for the product picker. loadProducts builds a query over the client's earlier item
 * rows, choosing the variant from AppConfig flags. It binds the arguments in placeholder order,
 * then fills the adapter with matching products that are not yet in the given order.
 */
package telmerel.app.classes;

import drx.dsale.app.classes.Pedido;
import android.database.Cursor;
import android.text.TextUtils;
import telmerel.app.forms.ProductAdapter;
import telmerel.app.forms.ProductItem;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.FormatUtils;
import java.util.ArrayList;
import java.util.List;

public final class OrderItem extends DataTable {
    /**
     * Each field is bound to the column given in the constructor; identifier and sequence are
     * built without the trailing byte argument.
     */
    public DataField    identifier, orderId, sequence,
                        productId, price, quantity, bonusQty, exchangeQty, discount, surcharge,
                        listPrice, suggestedPrice, ipi, deliveryDate, description, stValue,
                        clientId, orderDate, priceListId, notes;

    public OrderItem() {
        tableName           = "app_pedenvite";
        
        this.identifier     = new DataField(this, FieldType.Texto,   "id",           this);
        this.orderId        = new DataField(this, FieldType.Texto,   "id_pedenv",    this, (byte) 0);
        this.sequence       = new DataField(this, FieldType.Texto,   "seq",          this);
        this.productId      = new DataField(this, FieldType.Texto,   "id_pro",       this, (byte) 0);
        this.price          = new DataField(this, FieldType.Double,  "preco",        this, (byte) 0);
        this.quantity       = new DataField(this, FieldType.Double,  "qtde",         this, (byte) 0);
        this.bonusQty       = new DataField(this, FieldType.Double,  "qtdeboni",     this, (byte) 0);
        this.exchangeQty    = new DataField(this, FieldType.Double,  "qtdetroca",    this, (byte) 0);
        this.discount       = new DataField(this, FieldType.Double,  "desconto",     this, (byte) 0);
        this.surcharge      = new DataField(this, FieldType.Double,  "acrescimo",    this, (byte) 0);
        this.listPrice      = new DataField(this, FieldType.Double,  "prelista",        this, (byte) 0);
        this.suggestedPrice = new DataField(this, FieldType.Double,  "presuge",      this, (byte) 0);
        this.ipi            = new DataField(this, FieldType.Double,  "ipi",          this, (byte) 0);
        this.deliveryDate   = new DataField(this, FieldType.Data,    "dtentre",      this, (byte) 0);
        this.description    = new DataField(this, FieldType.Texto,   "descricao",    this, (byte) 0);
        this.stValue        = new DataField(this, FieldType.Double,  "vlrst",        this, (byte) 0);
        this.clientId           = new DataField(this, FieldType.Texto,    "id_cli",            this, (byte) 0);
        this.orderDate          = new DataField(this, FieldType.Data,     "dtped",             this, (byte) 0);
        this.priceListId        = new DataField(this, FieldType.Texto,    "id_lispre",         this, (byte) 0);
        this.notes              = new DataField(this, FieldType.Texto,    "obs",               this, (byte) 0);
        
    }
    
    /**
     * orderDate must not be null, because equals is called on it; an empty string lists every
     * product the client has ordered before, and a date limits the list to items whose dtped
     * starts with that date.
     */
    public static void loadProducts(ProductAdapter adapter, Pedido order, String orderDate) {
        // When the third exibLisPre entry is "S", app_preco is joined so only products with a
        // price in the order's price list are listed; preco and qtde are selected only when a date
        // is given. Because DISTINCT covers those columns too, a product bought that day at
        // different prices or quantities yields several rows.
        String sql = AppConfig.exibLisPre[2].equals("S")?
                "select distinct p.descricao descricao, p.id id, p.um, p.qtdemb, p.codigo, p.id_emb_def, ifnull(p.lancamento,'') lancamento "+
                (TextUtils.isEmpty(orderDate)? "" : ", hpi.preco, hpi.qtde")+
                "  from app_produto p, app_pedenvite hpi, app_preco pr where p.id = hpi.id_pro "+
                "  and pr.id_pro = hpi.id_pro"+
                "\tand pr.id_lispre = ?"+
                "   and hpi.id_cli = ?"+(orderDate.equals("")? "" : " and substr(hpi.dtped,1, 10) = ?")+
                (AppConfig.multiEmpresa? "   and (ifnull(p.id_emp,'') = '' or p.id_emp = ?)" : "")
                :
                "select distinct p.descricao descricao, p.id id, p.um, p.qtdemb, p.codigo, p.id_emb_def, ifnull(p.lancamento,'') lancamento "+
                (TextUtils.isEmpty(orderDate)? "" : ", hpi.preco, hpi.qtde")+
                "  from app_produto p, app_pedenvite hpi where p.id = hpi.id_pro"+
                "   and hpi.id_cli = ?"+(orderDate.equals("")? "" : " and substr(hpi.dtped,1, 10) = ?")+
                (AppConfig.multiEmpresa? "   and (ifnull(p.id_emp,'') = '' or p.id_emp = ?)" : "");
        // Sorting uses the descricao alias defined in the select list.
        sql += " order by descricao";

        // bound values, in the order of the placeholders above
        List<String> args = new ArrayList<>();
        // Arguments are added in the same conditional order as the placeholders: price list,
        // client, date, then company, e.g. price list off, a date and multiEmpresa on give client,
        // date, company.
        if (AppConfig.exibLisPre[2].equals("S")) {
            args.add(String.valueOf(order.priceListId.getValue()));
        }
        args.add(String.valueOf(order.customerId.getValue()));
        if (!orderDate.equals("")) {
            args.add(orderDate);
        }
        if (AppConfig.multiEmpresa) {
            args.add(String.valueOf(AppGlobals.companyId));
        }

        Cursor cursor = DatabaseHelper.database.rawQuery(sql, args.toArray(new String[0]));
        final int id_col             = cursor.getColumnIndex("id");
        final int description_col    = cursor.getColumnIndex("descricao");
        final int um_col             = cursor.getColumnIndex("um");
        final int qtd_emb_col        = cursor.getColumnIndex("qtdemb");
        final int cod_col            = cursor.getColumnIndex("codigo");
        final int emb_def_col        = cursor.getColumnIndex("id_emb_def");
        // With no date the qtde and preco columns are absent, so these indexes are -1 and are only
        // read when a date was given.
        final int qtdehpi_col        = cursor.getColumnIndex("qtde");
        final int preco_col          = cursor.getColumnIndex("preco");
        final int lancamento_col     = cursor.getColumnIndex("lancamento");

        ProductItem itemProd;

        // moveToFirst returns false on an empty result, so the loop is skipped.
        boolean hasRow = cursor.moveToFirst();

        // The adapter is cleared even when no rows match, so an empty result leaves an empty list.
        adapter.clear();
        while (hasRow) {
            // Products already present in the order are skipped.
            if (order.indexOfProduct(cursor.getString(id_col)) == -1) {
                itemProd = new ProductItem();

                itemProd.id = cursor.getString(id_col);
                // With a date, quantity and price are appended on a new line, e.g. quantity "3"
                // and price "12.5" give the description, a line break and "(3 x " followed by 12.5
                // formatted with the "C" pattern and ")".
                itemProd.description = cursor.getString(description_col)+ (orderDate.equals("")? "" : "\n("+ cursor.getString(qtdehpi_col) +" x "+ FormatUtils.formatNumber(FormatUtils.parseNumber(cursor.getString(preco_col)), "C") +")");
                itemProd.unit = cursor.getString(um_col);
                itemProd.packQuantity = cursor.getString(qtd_emb_col);
                // Price texts start blank because this query does not supply a sale or minimum
                // price.
                itemProd.priceText = "";
                itemProd.minPriceText = "";
                itemProd.code = cursor.getString(cod_col);
                itemProd.defaultPackageId = cursor.getString(emb_def_col);
                // The SQL ifnull turns a null lancamento into an empty string, so equals never
                // meets null and only "S" marks a launch.
                itemProd.launch = cursor.getString(lancamento_col).equals("S");

                adapter.items.add(itemProd);
            }

            hasRow = cursor.moveToNext();
        }

        // The cursor is closed after the loop.
        cursor.close();
    }
}
