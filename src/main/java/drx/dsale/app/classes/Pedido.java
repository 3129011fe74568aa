/*
 * Maps one order header onto the app_pedido table through DataField columns and keeps the order's
 * item rows and payment rows in memory. It also turns a stored order into printable text, report
 * lines or a remote insert statement. A session order is loaded by setting pedidoId, then reading
 * its items and payments (clearFieldValues), then reading its header (findByKeys), in the order
 * loadFrom uses. computeTotals sums the item rows stored in app_pedite, while recalculateTotals
 * sums the in-memory items and writes total and weight back to the header. Several query methods
 * walk the instance's own DataTable cursor (openWhereAndMove, hasCurrentRow, moveNext), so one
 * such scan must finish before another starts on the same object.
 */
package drx.dsale.app.classes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.SpinnerAdapter;

import com.br.norrimex.a7printertest.MainActivity;
import com.br.norrimex.a7printertest.PrintData;
import com.solvovel.Activity_Logo;
import com.printer.layout.data.PrintItem;
import com.printer.layout.data.PrintItemStore;
import drx.telmerel.esp.sincronizacao.KeyPair;
import drx.telmerel.esp.sincronizacao.PedidoItemTable;
import drx.telmerel.esp.sincronizacao.PedidoTable;
import drx.telmerel.ui.classes.ComboAdapter;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.BranchTable;
import telmerel.app.classes.Carrier2;
import telmerel.app.classes.City;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.DbDialect;
import telmerel.app.classes.DbType;
import telmerel.app.classes.GpsTable;
import telmerel.app.classes.KeyValue;
import telmerel.app.classes.OrderHeader;
import telmerel.app.classes.OrderPayment;
import telmerel.app.classes.OrderType;
import telmerel.app.classes.Parameter;
import telmerel.app.classes.PaymentFormTable;
import telmerel.app.classes.PaymentTermTable;
import telmerel.app.classes.PedidoItem;
import telmerel.app.classes.PedidoItemDados;
import telmerel.app.classes.PriceListTable;
import telmerel.app.classes.Product;
import telmerel.app.classes.VariacaoItem;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Header values live in the DataField members, which the constructor binds to columns; the plain
 * Java fields beside them hold derived totals, flags and lists that the methods below fill.
 */
public final class Pedido extends DataTable {
    /**
     * Product ids of items, sorted. sortItemIds rebuilds it whole, so it lags behind any change
     * made to items until sortItemIds runs again; clearItems and clearFieldValues both call it.
     */
    public String[] itemIds;
    public boolean enabled;

    /**
     * Set to false by reset and clearFieldValues; nothing in this class sets it to true.
     */
    public boolean changed = false;
    /**
     * Sum of qtde times preco over the item rows. computeTotals writes it from stored rows and
     * recalculateTotals from in-memory items; both print methods read it after calling
     * computeTotals.
     */
    public double totalProducts = 0;

    public DataField pedidoId;
    public DataField number;
    public DataField customerId;
    public DataField paymentTermId;
    public DataField priceListId;
    public DataField purchaseOrder;
    public DataField startDateTime;
    public DataField endDateTime;
    public DataField contact;
    public DataField newCustomerName;
    public DataField orderTypeId;
	public DataField total;
    public DataField weight;
    public DataField discount;
    public DataField surcharge;
    public DataField deliveryDate;
    public DataField notes;
    public DataField invoiceNote;
    public DataField paymentMethodId;
    public DataField deliveryAddressId;


    public DataField billingAddressId;
    public DataField carrierId;
    public DataField freightType;
    public DataField freightValue;
    public DataField shipping;

    public DataField stockValue;
    public DataField branchId;
    public DataField balanceOp;
    public DataField creditLimit;
    public DataField stValue;
    public DataField ipiValue;
    public DataField balanceValue;
    public DataField companyId;

    public DataField previousBalance;
    public DataField gpsStartId;
    public DataField gpsEndId;
    public DataField normal;
    public DataField gpsUpdate;
    public DataField linkedOrderId;
    public DataField installmentDates;
    public DataField deliveryShift;
    public DataField personType;
    public DataField taxId;

    /**
     * Companion sums of totalProducts: IPI, ST, balance and previous balance values, bonus value
     * (bonus quantity times price), exchange quantity, and the quantity of all three kinds. Each
     * recomputation zeroes them first.
     */
    public double totalIpi = 0;
    public double totalSt = 0;
    public double totalBalance = 0;
    public double totalPrevBalance = 0;
    public double totalBonus = 0;
    public double totalExchange = 0;
    public double totalQty = 0;
    public double extraTotal = 0;
    public Double extraAmount = 0.0;
    public Double altAmount = 0.0;

    public String reference = "";
    public int statusCode = 0;
    public String label = "";

    public String code = "";
    public boolean active = true;

    public String comment = "";
    public String reference2 = "";
    public String reference3 = "";

    public boolean printed = false;
    public boolean synced = false;
    public String orderSequence = "";

    public boolean editable = true;

	public String prefix = "";
    public String suffix = "";
    public double factor = 1;
    public double baseValue = 0;
    /** Installment count, due days ("d1|d2|...") and maximum days between due dates of the payment term. */
    public int impressaoPedido = 0;
    public String pedOrdCompExib = "";
    public String pedPgtoMultiplo = "";
    /**
     * Cleared at the end of clearFieldValues, once items and payments have been reread.
     */
    public boolean needsReload = false;

    /**
     * Item rows of the session order, filled by clearFieldValues from app_pedite and read by
     * recalculateTotals, sumStExcept and indexOfProduct. Positions in this list are what
     * sumStExcept skips and what indexOfProduct returns.
     */
    public ArrayList<PedidoItemDados> items;

    /**
     * Raw list that clearFieldValues refills with KeyValue entries taken from the order's
     * OrderPayment rows: key is the payment method id, value the payment date, and amount the
     * amount.
     */
    public ArrayList linkedOrders = new ArrayList();

    /**
     * Binds each field to its column of app_pedido. pedidoId, the field that findByKeys, isValid
     * and isNew rely on, is the only one built with the four-argument constructor.
     */
    public Pedido() {

        tableName = "app_pedido";

        pedidoId = new DataField(this, FieldType.Texto, "id", this);
        number = new DataField(this, FieldType.Texto, "numero", this, (byte) 0);
        customerId = new DataField(this, FieldType.Texto, "id_cli", this, (byte) 0);
        paymentTermId = new DataField(this, FieldType.Texto, "id_condpg", this, (byte) 0);
        priceListId = new DataField(this, FieldType.Texto, "id_lispre", this, (byte) 0);
        purchaseOrder = new DataField(this, FieldType.Texto, "ordcomp", this, (byte) 0);
        startDateTime = new DataField(this, FieldType.DataHora, "dthrini", this, (byte) 0);
        endDateTime = new DataField(this, FieldType.DataHora, "dthrfim", this, (byte) 0);
        contact = new DataField(this, FieldType.Texto, "contato", this, (byte) 0);
        newCustomerName = new DataField(this, FieldType.Texto, "clinovo", this, (byte) 0);
        orderTypeId = new DataField(this, FieldType.Texto, "id_tpped", this, (byte) 0);
        total = new DataField(this, FieldType.Double, "total", this, (byte) 0);
        weight = new DataField(this, FieldType.Double, "peso", this, (byte) 0);
        discount = new DataField(this, FieldType.Double, "desconto", this, (byte) 0);
        surcharge = new DataField(this, FieldType.Double, "acrescimo", this, (byte) 0);
        deliveryDate = new DataField(this, FieldType.Data, "dtentre", this, (byte) 0);
        notes = new DataField(this, FieldType.Texto, "obs", this, (byte) 0);
        invoiceNote = new DataField(this, FieldType.Texto, "obsnota", this, (byte) 0);
        paymentMethodId = new DataField(this, FieldType.Texto, "id_formpg", this, (byte) 0);
        deliveryAddressId = new DataField(this, FieldType.Texto, "id_endentr", this, (byte) 0);

        billingAddressId = new DataField(this, FieldType.Texto, "id_endcob", this, (byte) 0);
        carrierId = new DataField(this, FieldType.Texto, "id_transp", this, (byte) 0);
        freightType = new DataField(this, FieldType.Texto, "tpfrete", this, (byte) 0);
        freightValue = new DataField(this, FieldType.Double, "vlrfrete", this, (byte) 0);
        shipping = new DataField(this, FieldType.Texto, "envia", this, (byte) 0);

        stockValue = new DataField(this, FieldType.Texto, "valest", this, (byte) 0);
        branchId = new DataField(this, FieldType.Texto, "id_filial", this, (byte) 0);
        balanceOp = new DataField(this, FieldType.Texto, "opersaldo", this, (byte) 0);
        creditLimit = new DataField(this, FieldType.Texto, "vallimcred", this, (byte) 0);
        stValue = new DataField(this, FieldType.Double, "vlrst", this, (byte) 0);
        ipiValue = new DataField(this, FieldType.Double, "vlripi", this, (byte) 0);
        balanceValue = new DataField(this, FieldType.Texto, "vlrsaldo", this, (byte) 0);
        companyId = new DataField(this, FieldType.Texto, "id_emp", this, (byte) 0);

        previousBalance = new DataField(this, FieldType.Texto, "vlrsalprev", this, (byte) 0);
        gpsStartId = new DataField(this, FieldType.Texto, "id_gps_ini", this, (byte) 0);
        gpsEndId = new DataField(this, FieldType.Texto, "id_gps_fim", this, (byte) 0);
        normal = new DataField(this, FieldType.Texto, "normal", this, (byte) 0);
        gpsUpdate = new DataField(this, FieldType.Texto, "atugps", this, (byte) 0);
        linkedOrderId = new DataField(this, FieldType.Texto, "id_pedvinc", this, (byte) 0);
        installmentDates = new DataField(this, FieldType.Texto, "parcdatas", this, (byte) 0);
        deliveryShift = new DataField(this, FieldType.Texto, "turnoentrega", this, (byte) 0);
        personType = new DataField(this, FieldType.Texto, "tppessoa", this, (byte) 0);
        taxId = new DataField(this, FieldType.Texto, "cpfcnpj", this, (byte) 0);
        // items starts empty, so sortItemIds and indexOfProduct work before any load, giving an
        // empty array and -1.
        items = new ArrayList();
    }

    /**
     * Builds a 48-column plain-text receipt for order id_ped in three parts: company and order
     * header, item table, and totals with notes. It queues the text as one PrintData in
     * MainActivity.printList and starts MainActivity with tipoImpressao "geral". The order is
     * reloaded into a fresh Pedido, so the caller's own object is neither used nor changed.
     */
    public static void printOrder(Context context,String id_ped) {

        CompanyTable s_company;

        // The static list is emptied first, so the started activity finds only this receipt in it.
        MainActivity.printList.clear();

        Pedido orderHeader = new Pedido();
        orderHeader.findByKeys(id_ped);


        // With a companyId, the matching company row is loaded, with quotes in the id doubled by
        // sqlText. With an empty companyId, openAllAndLoad is used instead, so the header shows
        // whichever company row that call lands on.
        s_company = new CompanyTable();
        if (!orderHeader.companyId.getValue().equals(""))
            s_company.openWhereAndMoveLoad("id = '"+sqlText(orderHeader.companyId.getValue())+"'");
        else
            s_company.openAllAndLoad();

        String s_cabec = "";
        String s_itens = "";
        String s_rodape = "";

        s_cabec += s_company.tradeName.getValue()+"\n";
        s_cabec += s_company.description.getValue()+"\n";
        s_cabec += s_company.address.getValue()+"\n";
        // without a city description the company description is printed in its place
        String s_cidade = new City().getDescriptionById(s_company.cityId.getValue());
        if (s_cidade.equals(""))
            s_cidade = s_company.description.getValue();
        s_cabec += s_company.zip.getValue()+" - "+ s_cidade+"-"+s_company.stateId.getValue()+"\n";

        s_cabec += "FONE: "+s_company.phone.getValue()+"\n";

        s_cabec += "E-MAIL: "+"\n"+ "    "+s_company.email.getValue()+"\n";

        s_cabec += "CNPJ: "+s_company.cnpj.getValue()+"\n";

        s_cabec += "INSCR EST: "+ s_company.stateRegistration.getValue()+"\n";

        s_company.release();
        CustomerQuery s_customer = new CustomerQuery();
        s_customer.findByKeys(orderHeader.customerId.getValue());

        // The representative's name comes from Parameter and the phone from sequenceStore; if
        // either is empty, only the other and " - " remain.
        s_cabec += "REPRES: "+new Parameter().getValue("Rep_Descri")+" - "+AppGlobals.sequenceStore.getValue("rep_fone")+"\n";

        s_cabec += "NUMERO: "+orderHeader.number.getValue()+"\n";
        // The customer's fantasy name is printed when it is set; an empty fantasy name falls back
        // to the legal description.
        s_cabec += "CLIENTE: "+ (s_customer.fantasyName.getValue().equals("") ? s_customer.description.getValue() : s_customer.fantasyName.getValue()) + "\n";
        s_cabec += "ORD. COMP.: "+orderHeader.purchaseOrder.getValue()+"\n";
        String s_new = new OrderType().getDescriptionById(orderHeader.orderTypeId.getValue());

        // NFD splits each accented letter into a base letter plus combining marks, and the regex
        // then drops every non-ASCII character, so "Pré" prints as "Pre". The payment term
        // description below goes through the same two steps.
        s_new = Normalizer.normalize(s_new, Normalizer.Form.NFD);
        s_new = s_new.replaceAll("[^\\p{ASCII}]", "");

        s_cabec += "TIPO: "+s_new +"\n";
        s_cabec += "DATA HORA: "+orderHeader.startDateTime.getDisplayDateTime()+"\n";

        s_new = new PaymentTermTable().getDescriptionById(orderHeader.paymentTermId.getValue());

        s_new = Normalizer.normalize(s_new, Normalizer.Form.NFD);
        s_new = s_new.replaceAll("[^\\p{ASCII}]", "");

        s_cabec += "COND. PAG.: "+s_new+"\n";
        s_cabec += "DT. ENTR.: "+orderHeader.deliveryDate.getDisplayDate()+"\n";
        if (!orderHeader.carrierId.getValue().equals("")) {
            s_cabec += "TRANSP.: "+new Carrier2().getDescriptionById(orderHeader.carrierId.getValue())+"\n";
        }
        if (!orderHeader.freightType.getValue().equals("")) {
            // "C" prints CIF and "F" prints FOB. Any other non-empty code prints the label with
            // nothing after it, and an empty code leaves the line out.
            s_cabec += "TIPO FRETE: "+(orderHeader.freightType.getValue().equals("C") ? "CIF" : orderHeader.freightType.getValue().equals("F") ? "FOB" : "")+"\n";
        }


        s_cabec += (FormatUtils.padRight( "",48,'-'))+"\n";

        s_itens += "CODIGO DESCRICAO ITEM"+"\n";
        // Column titles are right-aligned in the 48-character width so they sit over the number
        // columns of each item's second line.
        s_itens += FormatUtils.padLeft( "QTDE UM  PRECO R$  TOTAL R$",48,' ')+"\n";

        s_itens += (FormatUtils.padRight( "",48,'-'))+"\n";

        // Joins each item to its product for the code and the unit, so items whose id_pro has no
        // product row drop out of the receipt. The order id is a bound parameter and needs no
        // quoting.
        String s_selecao = "";
        s_selecao += " select ";
        s_selecao += "        pro.codigo codigo,";
        s_selecao += "        pi.descricao descricao,";
        s_selecao += "        pro.um um,";
        s_selecao += "        pi.qtde qtde,";
        s_selecao += "        pi.preco preco";
        s_selecao += " from app_pedite pi, app_produto pro";
        s_selecao += " where pi.id_ped = ?";
        s_selecao += " and pi.id_pro = pro.id";
        s_selecao += " order by pi.descricao";

        Cursor cursor = DatabaseHelper.database.rawQuery(s_selecao, new String[] { String.valueOf(id_ped) });

        int idx_codigo = cursor.getColumnIndex("codigo");
        int idx_descricao = cursor.getColumnIndex("descricao");
        int idx_um = cursor.getColumnIndex("um");
        int idx_qtde = cursor.getColumnIndex("qtde");
        int idx_preco = cursor.getColumnIndex("preco");

        // Each item prints two lines: the unaccented description, then quantity (19), two spaces,
        // unit (5), price (10) and quantity times price (12), which makes 48 characters. For
        // quantity 3 and price 2.50, the last column holds 7.50 formatted with the "N2" pattern.
        for (boolean foundItem = cursor.moveToFirst(); foundItem; foundItem = cursor.moveToNext()) {

            String linha = FormatUtils.desacentua(cursor.getString(idx_descricao));
            s_itens += linha+"\n";
            linha = FormatUtils.padLeft(FormatUtils.formatNumber(FormatUtils.toDouble(cursor.getString(idx_qtde))),19,' ');
            linha += "  "+FormatUtils.padRight(cursor.getString(idx_um),5,' ');
            linha += FormatUtils.padLeft(FormatUtils.formatNumber(FormatUtils.toDouble(cursor.getString(idx_preco)),"N2"),10,' ');
            linha += FormatUtils.padLeft(FormatUtils.formatNumber(FormatUtils.toDouble(cursor.getString(idx_qtde))*FormatUtils.toDouble(cursor.getString(idx_preco)),"N2"),12,' ');
            s_itens += linha+"\n";

        }

        cursor.close();

        s_itens += (FormatUtils.padRight( "",48,'-'))+"\n";

        // computeTotals refills totalProducts from the stored item rows; the footer reads it only
        // in the discount branch.
        orderHeader.computeTotals();

        // discount is read as a percentage of totalProducts: with totalProducts 200.00 and
        // discount 5, the lines show 200.00 and -10.00. A zero discount skips both lines, and
        // surcharge, freight, IPI and ST never get a line of their own.
        if (orderHeader.discount.getNumber() != 0)
        {
            s_rodape += FormatUtils.padLeft("TOTAL PRODUTOS"+"  R$:"+FormatUtils.padLeft(FormatUtils.formatNumber(orderHeader.totalProducts, "N2"), 12, ' '), 48, ' ')+"\n";
            s_rodape += FormatUtils.padLeft("DESCONTO"+"  R$:"+FormatUtils.padLeft("-"+FormatUtils.formatNumber((orderHeader.discount.getNumber()*orderHeader.totalProducts)/100.00, "N2"), 12, ' '), 48, ' ')+"\n";

        }

        // TOTAL prints the stored total field as it is; this method does not recompute it.
        s_rodape += FormatUtils.padLeft("TOTAL"+"  R$:"+FormatUtils.padLeft(FormatUtils.formatNumber(orderHeader.total.getNumber(), "N2"), 12, ' '), 48, ' ')+"\n";

        // Notes print only when they are non-blank after trimming, and they print with accents
        // removed.
        if (!orderHeader.notes.getValue().trim().equals("")) {
            s_rodape += "\nOBS: "+FormatUtils.desacentua(orderHeader.notes.getValue())+"\n";
        }
        s_rodape += "\n";
        s_rodape += "\n";
        s_rodape += "\n";
        s_rodape += "\n";

        PrintData pri;
        // Header, items and footer go out as a single PrintData, so the printing activity receives
        // one block of text.
        pri = new PrintData(s_cabec+s_itens+s_rodape);
        MainActivity.printList.add(pri);

        Intent intent;
            intent = new Intent(context, MainActivity.class);

        intent.putExtra("tipoImpressao", "geral");

        context.startActivity(intent);

    }


    /**
     * Builds the same receipt as printOrder, but 42 columns wide and with one blank line at the
     * end instead of four. The text is queued as a PrintItem in PrintItemStore.items and shown by
     * Activity_Logo with id_layoutImpressao "0". option only chooses the PrintItem's second
     * argument.
     */
    public static void printOrderLogo(Context context,String id_ped, String option) {

        CompanyTable s_company;

        // Emptied first so the logo activity receives only this receipt.
        PrintItemStore.items.clear();

        Pedido orderHeader = new Pedido();
        orderHeader.findByKeys(id_ped);


        s_company = new CompanyTable();
        if (!orderHeader.companyId.getValue().equals(""))
            s_company.openWhereAndMoveLoad("id = '"+sqlText(orderHeader.companyId.getValue())+"'");
        else
            s_company.openAllAndLoad();

        String s_cabec = "";
        String s_itens = "";
        String s_rodape = "";

        s_cabec += s_company.tradeName.getValue()+"\n";
        s_cabec += s_company.description.getValue()+"\n";
        s_cabec += s_company.address.getValue()+"\n";
        // without a city description the company description is printed in its place
        String s_cidade = new City().getDescriptionById(s_company.cityId.getValue());
        if (s_cidade.equals(""))
            s_cidade = s_company.description.getValue();
        s_cabec += s_company.zip.getValue()+" - "+ s_cidade+"-"+s_company.stateId.getValue()+"\n";

        s_cabec += "FONE: "+s_company.phone.getValue()+"\n";

        s_cabec += "E-MAIL: "+"\n"+ "    "+s_company.email.getValue()+"\n";

        s_cabec += "CNPJ: "+s_company.cnpj.getValue()+"\n";

        s_cabec += "INSCR EST: "+ s_company.stateRegistration.getValue()+"\n";

        s_company.release();
        CustomerQuery s_customer = new CustomerQuery();
        s_customer.findByKeys(orderHeader.customerId.getValue());

        s_cabec += "REPRES: "+new Parameter().getValue("Rep_Descri")+" - "+AppGlobals.sequenceStore.getValue("rep_fone")+"\n";

        s_cabec += "NUMERO: "+orderHeader.number.getValue()+"\n";
        s_cabec += "CLIENTE: "+ (s_customer.fantasyName.getValue().equals("") ? s_customer.description.getValue() : s_customer.fantasyName.getValue()) + "\n";
        s_cabec += "ORD. COMP.: "+orderHeader.purchaseOrder.getValue()+"\n";
        String s_new = new OrderType().getDescriptionById(orderHeader.orderTypeId.getValue());

        s_new = Normalizer.normalize(s_new, Normalizer.Form.NFD);
        s_new = s_new.replaceAll("[^\\p{ASCII}]", "");

        s_cabec += "TIPO: "+s_new +"\n";
        s_cabec += "DATA HORA: "+orderHeader.startDateTime.getDisplayDateTime()+"\n";

        s_new = new PaymentTermTable().getDescriptionById(orderHeader.paymentTermId.getValue());

        s_new = Normalizer.normalize(s_new, Normalizer.Form.NFD);
        s_new = s_new.replaceAll("[^\\p{ASCII}]", "");

        s_cabec += "COND. PAG.: "+s_new+"\n";
        s_cabec += "DT. ENTR.: "+orderHeader.deliveryDate.getDisplayDate()+"\n";
        if (!orderHeader.carrierId.getValue().equals("")) {
            s_cabec += "TRANSP.: "+new Carrier2().getDescriptionById(orderHeader.carrierId.getValue())+"\n";
        }
        if (!orderHeader.freightType.getValue().equals("")) {
            s_cabec += "TIPO FRETE: "+(orderHeader.freightType.getValue().equals("C") ? "CIF" : orderHeader.freightType.getValue().equals("F") ? "FOB" : "")+"\n";
        }


        // Separators, column titles and totals here use 42 where printOrder uses 48.
        s_cabec += (FormatUtils.padRight( "",42,'-'))+"\n";

        s_itens += "CODIGO DESCRICAO ITEM"+"\n";
        s_itens += FormatUtils.padLeft( "QTDE UM  PRECO R$  TOTAL R$",42,' ')+"\n";

        s_itens += (FormatUtils.padRight( "",42,'-'))+"\n";

        String s_selecao = "";
        s_selecao += " select ";
        s_selecao += "        pro.codigo codigo,";
        s_selecao += "        pi.descricao descricao,";
        s_selecao += "        pro.um um,";
        s_selecao += "        pi.qtde qtde,";
        s_selecao += "        pi.preco preco";
        s_selecao += " from app_pedite pi, app_produto pro";
        s_selecao += " where pi.id_ped = ?";
        s_selecao += " and pi.id_pro = pro.id";
        s_selecao += " order by pi.descricao";

        Cursor cursor = DatabaseHelper.database.rawQuery(s_selecao, new String[] { String.valueOf(id_ped) });

        int idx_codigo = cursor.getColumnIndex("codigo");
        int idx_descricao = cursor.getColumnIndex("descricao");
        int idx_um = cursor.getColumnIndex("um");
        int idx_qtde = cursor.getColumnIndex("qtde");
        int idx_preco = cursor.getColumnIndex("preco");

        for (boolean foundItem = cursor.moveToFirst(); foundItem; foundItem = cursor.moveToNext()) {

            String linha = FormatUtils.desacentua(cursor.getString(idx_descricao));
            s_itens += linha+"\n";
            // The quantity column shrinks to 13, so the item line totals 13+2+5+10+12 = 42
            // characters, matching the separators.
            linha = FormatUtils.padLeft(FormatUtils.formatNumber(FormatUtils.toDouble(cursor.getString(idx_qtde))),13,' ');
            linha += "  "+FormatUtils.padRight(cursor.getString(idx_um),5,' ');
            linha += FormatUtils.padLeft(FormatUtils.formatNumber(FormatUtils.toDouble(cursor.getString(idx_preco)),"N2"),10,' ');
            linha += FormatUtils.padLeft(FormatUtils.formatNumber(FormatUtils.toDouble(cursor.getString(idx_qtde))*FormatUtils.toDouble(cursor.getString(idx_preco)),"N2"),12,' ');
            s_itens += linha+"\n";

        }

        cursor.close();

        s_itens += (FormatUtils.padRight( "",42,'-'))+"\n";

        orderHeader.computeTotals();

        if (orderHeader.discount.getNumber() != 0)
        {
            s_rodape += FormatUtils.padLeft("TOTAL PRODUTOS"+"  R$:"+FormatUtils.padLeft(FormatUtils.formatNumber(orderHeader.totalProducts, "N2"), 12, ' '), 42, ' ')+"\n";
            s_rodape += FormatUtils.padLeft("DESCONTO"+"  R$:"+FormatUtils.padLeft("-"+FormatUtils.formatNumber((orderHeader.discount.getNumber()*orderHeader.totalProducts)/100.00, "N2"), 12, ' '), 42, ' ')+"\n";

        }

        s_rodape += FormatUtils.padLeft("TOTAL"+"  R$:"+FormatUtils.padLeft(FormatUtils.formatNumber(orderHeader.total.getNumber(), "N2"), 12, ' '), 42, ' ')+"\n";

        if (!orderHeader.notes.getValue().trim().equals("")) {
            s_rodape += "\nOBS: "+FormatUtils.desacentua(orderHeader.notes.getValue())+"\n";
        }
        s_rodape += "\n";

        PrintItem pri;
        // option "3" passes 1 and any other value passes 0. option must be non-null, because
        // equals is called on it.
        pri = new PrintItem(s_cabec+s_itens+s_rodape,!option.equals("3")?0:1);
        PrintItemStore.items.add(pri);

        Intent intent;
        intent = new Intent(context, Activity_Logo.class);

        intent.putExtra("id_layoutImpressao", "0");

        context.startActivity(intent);

    }



    /**
     * Returns the item table of order s_id_ped as a list of 110-character report lines. The list
     * runs: a font tag and dash rule, the column titles, a rule, one line per item plus overflow
     * and note lines, and a closing rule with a second font tag. Which middle columns appear
     * depends on the order type's stCalc and on the exibIpi and impressaoPedido flags, and each
     * item line adds exactly the columns its title row announced.
     */
    public static ArrayList buildItemLines(String s_id_ped)
    {
        Pedido old_domObj = new Pedido();

        old_domObj.findByKeys(s_id_ped);
        ArrayList ret_colStr = new ArrayList();

        String s_lineItem;
        String s_lineObs;
        String s_lineItemObs;
        int cont;
        boolean b_detectTotalTitle;
        OrderType orderType_domObj;
        orderType_domObj = new OrderType();
        orderType_domObj.findByKeys(old_domObj.orderTypeId.getValue());
        String s_columnHeader;
        int i_maxWidth = 110;
        int col;

        // col counts numeric columns beyond Total: it starts at 1 and grows once each for ST, IPI
        // value and IPI percent. col above 1 and b_detectTotalTitle being false mark the same
        // case, the one in which a Tot Prod column is shown.
        col = 1;
        ret_colStr.add("<FONT SIZE=1>" + FormatUtils.padRight("", i_maxWidth, '-'));

        b_detectTotalTitle = true;
        // The title row is built right to left, each optional title prepended to what is already
        // there, so the final order is Qtde, Preço, Tot Prod, Pre Uni, % IPI, Vlr IPI, Vlr ST,
        // Total.
        s_columnHeader = "     Total";
        if (orderType_domObj.stCalc.getValue().equals("S")) {
            col++;
            b_detectTotalTitle = false;
            s_columnHeader = "   Vlr ST" + s_columnHeader;
        }

        if (AppConfig.exibIpi[2].equals("S")) {
            col++;
            b_detectTotalTitle = false;
            s_columnHeader = "  Vlr IPI" + s_columnHeader;
        }

        if (AppConfig.exibIpi[1].equals("S")) {
            col++;
            b_detectTotalTitle = false;
            s_columnHeader = "  % IPI" + s_columnHeader;
        }

        // impressaoPedido may hold fewer than six entries, and the length test keeps index 5 from
        // being read then.
        if (AppConfig.impressaoPedido.length >= 6 && AppConfig.impressaoPedido[5].equals("S")) {
            // The unit price column can appear without Tot Prod, because it changes neither col
            // nor b_detectTotalTitle.
            s_columnHeader = " Pre Uni" + s_columnHeader;
        }

        if (!b_detectTotalTitle)
            s_columnHeader = "  Tot Prod" + s_columnHeader;

        s_columnHeader = "    Qtde    Pre\u00e7o" + s_columnHeader;
        // width left for the description column
        cont = 100 - s_columnHeader.length();
        // With no optional columns, the titles take 8+9+10 = 27 characters, so cont is 73 and the
        // code-and-description part is padded to 83, giving 110. With ST alone, the titles take
        // 10+8+9+9+10 = 46, cont is 54, and the width is again 110.
        ret_colStr.add(FormatUtils.padRight("Codigo    Descri\u00e7\u00e3o Item", 10 + cont, ' ') + s_columnHeader);

        ret_colStr.add(FormatUtils.padRight("", i_maxWidth, '-'));

        Product produto_domObj = new Product();
        PedidoItem old_cursorDomObj = new PedidoItem();

        // The order's item rows are read through a separate PedidoItem cursor, released after the
        // loop.
        old_cursorDomObj.openWhereAndMove("id_ped = '"+sqlText(s_id_ped)+"'");


        while (old_cursorDomObj.hasCurrentRow)
        {
            // An item whose product is not found prints nothing at all: no item line, no overflow
            // line and no notes.
            if (produto_domObj.findByKeys(old_cursorDomObj.idProduto.getCursorText()))
            {

                // Widths mirror the titles: code 10, description cut to cont, quantity 8 and price
                // 9.
                s_lineItem = FormatUtils.padRight(produto_domObj.codeField.getValue(), 10, ' ');
                s_lineItem += FormatUtils.padRight(old_cursorDomObj.descricao.getCursorText(), cont, ' ').substring(0, cont);
                s_lineItem += FormatUtils.padLeft(FormatUtils.formatNumber(old_cursorDomObj.qtde.getCursorNumber()), 8, ' ');
                s_lineItem += FormatUtils.padLeft(FormatUtils.formatNumber(old_cursorDomObj.preco.getCursorNumber(), "N2"), 9, ' ');

                // Tot Prod (quantity times price) is written under the same condition that gave it
                // a title.
                if (col > 1)
                    s_lineItem += FormatUtils.padLeft(FormatUtils.formatNumber(old_cursorDomObj.qtde.getCursorNumber()*old_cursorDomObj.preco.getCursorNumber(), "N2"), 10, ' ');

                if (AppConfig.impressaoPedido.length >= 6 && AppConfig.impressaoPedido[5].equals("S"))
                {
                    // Unit price is the price divided by the product's packQuantity, so price
                    // 12.00 with packQuantity 6 shows 2.00. A zero packQuantity shows the price
                    // itself instead of dividing.
                    if (produto_domObj.packQuantity.getCursorNumber() != 0)
                        s_lineItem += FormatUtils.padLeft(FormatUtils.formatNumber(old_cursorDomObj.preco.getCursorNumber() / produto_domObj.packQuantity.getCursorNumber(), "N2"), 8, ' ');
                    else
                        s_lineItem += FormatUtils.padLeft(FormatUtils.formatNumber(old_cursorDomObj.preco.getCursorNumber(), "N2"), 8, ' ');
                }

                if (AppConfig.exibIpi[1].equals("S"))
                    s_lineItem += FormatUtils.padLeft(FormatUtils.formatNumber(produto_domObj.ipiPercent.getCursorNumber(), "N2"), 6, ' ');

                if (AppConfig.exibIpi[2].equals("S"))
                    s_lineItem += FormatUtils.padLeft(FormatUtils.formatNumber(old_cursorDomObj.ipi.getCursorNumber(), "N2"), 9, ' ');

                if (orderType_domObj.stCalc.getValue().equals("S"))
                    s_lineItem += FormatUtils.padLeft(FormatUtils.formatNumber(old_cursorDomObj.vlrSubstituicao.getCursorNumber() , "N2"), 9, ' ');

                // The last column always adds quantity times price plus the IPI and ST values,
                // even when the IPI and ST columns are hidden. Quantity 2, price 10.00, IPI 1.50
                // and ST 0.80 give 22.30.
                s_lineItem += FormatUtils.padLeft(FormatUtils.formatNumber(old_cursorDomObj.qtde.getCursorNumber()*old_cursorDomObj.preco.getCursorNumber()+old_cursorDomObj.ipi.getCursorNumber()+old_cursorDomObj.vlrSubstituicao.getCursorNumber(), "N2"), 10, ' ');
                ret_colStr.add(s_lineItem);

                // Description text beyond cont characters goes on a line of its own, neither
                // padded nor cut.
                if (old_cursorDomObj.descricao.getCursorText().length() > cont)
                {
                    ret_colStr.add(old_cursorDomObj.descricao.getCursorText().substring(cont));
                }

                // Observations print only when obsItem[0] is "S" and the text is not blank.
                // They come in 70-character pieces after a 12-space indent, so a 150-character
                // note gives lines of 70, 70 and 10, the last padded to 70.
                if (AppConfig.obsItem[0].equals("S") && !old_cursorDomObj.obs.getCursorText().trim().equals(""))
                {
                    s_lineItemObs = old_cursorDomObj.obs.getCursorText();
                    for (int pos = 0; pos < old_cursorDomObj.obs.getCursorText().length(); pos += i_maxWidth-40)
                    {
                        s_lineObs = FormatUtils.padRight(" ", 12, ' ');
                        s_lineObs += FormatUtils.padRight(s_lineItemObs.substring(pos, Math.min(pos+(i_maxWidth-40), s_lineItemObs.length())), i_maxWidth-40, ' ');
                        ret_colStr.add(s_lineObs);
                    }
                }
            }

            old_cursorDomObj.moveNext();
        }

        old_cursorDomObj.release();

        // The closing rule carries the second font tag, paired with the one on the opening rule.
        ret_colStr.add(FormatUtils.padRight("", i_maxWidth, '-') + "<FONT SIZE=2>");

        return ret_colStr;

    }

    /**
     * Returns the totals block of order s_id_ped as lines whose 60-character left part carries
     * successive slices of "OBS: " plus the notes, and whose 22-character right part holds a label
     * and a value. Value lines come in the order Tot Prod, Tot IPI, Tot ST, Total, each only when
     * its flag allows. Note slices left over after Total follow on lines of their own.
     */
    public static ArrayList buildTotalLines(String s_id_ped)
    {
        ArrayList ret_colStr = new ArrayList();

        String s_lineItem;
        String s_lineOut;
        String val_tmpStr;
        int cont;
        int i_maxLineFill = 60;

        Pedido old_domObj = new Pedido();
        old_domObj.findByKeys(s_id_ped);

        OrderType orderType_domObj;
        orderType_domObj = new OrderType();
        orderType_domObj.findByKeys(old_domObj.orderTypeId.getValue());

        // Tot Prod uses totalProducts from computeTotals, while Tot IPI, Tot ST and Total print
        // the stored header fields ipiValue, stValue and total.
        old_domObj.computeTotals();

        // the observation is printed in 60-character pieces to the left of the totals
        s_lineItem = "OBS: " + old_domObj.notes.getValue();
        // Tot Prod is shown only when IPI totals (exibIpi[0]) or ST calculation is on. cont
        // counts how many 60-character note pieces are already used.
        if ( !AppConfig.exibIpi[0].equals("S") && !orderType_domObj.stCalc.getValue().equals("S") )
        {
            // With no Tot Prod line, no slice is used yet, and the first slice goes with the next
            // line.
            cont = 0;
        }
        else
        {
            // Each value is padded to 12 characters and its labelled text to 22.
            val_tmpStr = FormatUtils.padLeft("Tot Prod:" + FormatUtils.padLeft(FormatUtils.formatNumber(old_domObj.totalProducts, "N2"), 12, ' '), 22, ' ');
            if ( s_lineItem.length() > 0)
            {
                if ( s_lineItem.length() > i_maxLineFill)
                    s_lineOut = s_lineItem.substring(0, i_maxLineFill) + val_tmpStr;
                else
                    s_lineOut = FormatUtils.padRight(s_lineItem.substring(0), i_maxLineFill, ' ') + val_tmpStr;
                // The first 60 characters are now used, so later lines start at offset 60.
                cont = 1;
            }
            else
            {
                s_lineOut = FormatUtils.padRight("", i_maxLineFill, ' ') + val_tmpStr;
                cont = 0;
            }

            ret_colStr.add(s_lineOut);
        }

        if (AppConfig.exibIpi[0].equals("S"))
        {
            val_tmpStr = FormatUtils.padLeft("Tot IPI:" + FormatUtils.padLeft(FormatUtils.formatNumber(old_domObj.ipiValue.getNumber(), "N2"), 12, ' '), 22, ' ');
            // The step used here and for ST and Total: when slice cont exists, it is taken (a full
            // 60 characters or the padded tail) and cont advances; otherwise the left part is 60
            // blanks. Notes of 100 characters make s_lineItem 105 long. With exibIpi[0] "S" and no
            // ST, Tot Prod takes characters 0 to 59, Tot IPI takes 60 to 104 padded, and Total
            // gets a blank left part.
            if ( s_lineItem.length() > cont*i_maxLineFill)
            {
                if ( s_lineItem.length() > (cont+1)*i_maxLineFill)
                    s_lineOut = s_lineItem.substring(cont*i_maxLineFill, (cont+1)*i_maxLineFill) + val_tmpStr;
                else
                    s_lineOut = FormatUtils.padRight(s_lineItem.substring(cont*i_maxLineFill), i_maxLineFill, ' ') + val_tmpStr;
                cont++;
            }
            else
                s_lineOut = FormatUtils.padRight("", i_maxLineFill, ' ') + val_tmpStr;

            ret_colStr.add(s_lineOut);

        }

        if (orderType_domObj.stCalc.getValue().equals("S"))
        {
            val_tmpStr = FormatUtils.padLeft("Tot ST:" + FormatUtils.padLeft(FormatUtils.formatNumber(old_domObj.stValue.getNumber(), "N2"), 12, ' '), 22, ' ');
            if ( s_lineItem.length() > cont*i_maxLineFill)
            {
                if ( s_lineItem.length() > (cont+1)*i_maxLineFill)
                    s_lineOut = s_lineItem.substring(cont*i_maxLineFill, (cont+1)*i_maxLineFill) + val_tmpStr;
                else
                    s_lineOut = FormatUtils.padRight(s_lineItem.substring(cont*i_maxLineFill), i_maxLineFill, ' ') + val_tmpStr;
                cont++;
            }
            else
                s_lineOut = FormatUtils.padRight("", i_maxLineFill, ' ') + val_tmpStr;

            ret_colStr.add(s_lineOut);

        }

        // Total is printed whatever the flags are; with both flags off, it is the first line and
        // carries the first slice.
        val_tmpStr = FormatUtils.padLeft("Total:" + FormatUtils.padLeft(FormatUtils.formatNumber(old_domObj.total.getNumber(), "N2"), 12, ' '), 22, ' ');
        if ( s_lineItem.length() > cont*i_maxLineFill)
        {
            if ( s_lineItem.length() > (cont+1)*i_maxLineFill)
                s_lineOut = s_lineItem.substring(cont*i_maxLineFill, (cont+1)*i_maxLineFill) + val_tmpStr;
            else
                s_lineOut = FormatUtils.padRight(s_lineItem.substring(cont*i_maxLineFill), i_maxLineFill, ' ') + val_tmpStr;
            cont++;
        }
        else
            s_lineOut = FormatUtils.padRight("", i_maxLineFill, ' ') + val_tmpStr;

        ret_colStr.add(s_lineOut);

        // Any slices still unprinted follow, each padded to 60 with no right part. In the
        // 105-character case the loop does not run, since 105 is not above 120.
        while ( s_lineItem.length() > cont*i_maxLineFill)
        {
            if (s_lineItem.length() > (cont+1)*i_maxLineFill)
                s_lineOut = s_lineItem.substring(cont*i_maxLineFill, (cont+1)*i_maxLineFill);
            else
                s_lineOut = FormatUtils.padRight(s_lineItem.substring(cont*i_maxLineFill), i_maxLineFill, ' ');
            ret_colStr.add(s_lineOut);
            cont++;
        }

        return ret_colStr;

    }


    /**
     * Sums vlrSaldo over the in-memory items, leaving out the one at skipIndex; -1 or any index
     * outside the list leaves none out.
     */
    public final double sumStExcept(int skipIndex) {

        double sum = 0;
        for (int i = 0; i <= items.size() - 1; i++) {
            if (i != skipIndex) {
                sum += ((PedidoItemDados)items.get(i)).vlrSaldo;
            }
        }

        return sum;

    }


    /**
     * Sums total over the stored orders of customer s_id_cli, other than s_id, whose vallimcred is
     * not 'N'. Rows with a NULL vallimcred are not counted either, since NULL <> 'N' is not true
     * in SQL. The scan moves this instance's cursor and closes it at the end.
     */
    public final double sumCustomerTotal(String s_id_cli, String s_id) {

        double sum = 0;
        openWhereAndMove("Id_Cli = '"+sqlText(s_id_cli)+"' and id <> '"+sqlText(s_id)+"' and ValLimCred <> 'N'");
        while (hasCurrentRow) {
            sum += total.getCursorNumber();
            moveNext();
        }
        closeCursor();

        return sum;

    }


    /**
     * Linear scan that returns the position of the first item with that product id, or -1; a later
     * item with the same product is never returned.
     */
    public final int indexOfProduct(String s_id_pro) {

        for (int index = 0; index <= items.size() - 1; index++) {
            if (((PedidoItemDados)items.get(index)).idProduto.equals(s_id_pro)) {
                return index;
            }
        }
        return -1;

    }


    /**
     * Fills a spinner with a blank entry holding a null value, then with the id and number of each
     * order of customer s_id_cli and type s_id_tpped. It lists orders that no order links to
     * through id_pedvinc, plus s_id itself, so the current link stays selectable. sort(null) runs
     * after all entries, the blank one included, have been added.
     */
    public final SpinnerAdapter createOrderSpinner(Context context, String s_id_cli, String s_id_tpped, String s_id) {

        ScaledSpinnerAdapter sca;
        sca = new ScaledSpinnerAdapter(context);
        sca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sca.add(new LabeledValue(null,""));
        openWhereAndMove("id_cli = '"+sqlText(s_id_cli)+"' and id_tpped = '"+sqlText(s_id_tpped)+"' and (id = '"+sqlText(s_id)+"' or id not in (select id_pedvinc from app_pedido))");
        while (hasCurrentRow) {
            sca.add(new LabeledValue(pedidoId.getCursorText(), number.getCursorText()));
            moveNext();
        }
        closeCursor();
        sca.sort(null);

        return sca;

    }


    /**
     * Lists every stored order of the customer, each with its id and a label of number, start date
     * and total, the total formatted with "C". release() ends the scan on this instance.
     */
    public final ComboAdapter createItemAdapter(String s_id_cli, Context context) {

        ComboAdapter ca;
        ca = new ComboAdapter(context);
        ca.setNotifyOnChange(true);
        openWhereAndMove("id_cli = '"+sqlText(s_id_cli)+"'");
        while (hasCurrentRow) {
            ca.add(new LabeledValue(pedidoId.getCursorText(), number.getCursorText()+"   -   "+startDateTime.getCursorDisplayDate()+"   :   "+FormatUtils.formatNumber(total.getCursorNumber(), "C")));
            moveNext();
        }
        release();
        return ca;

    }


    /**
     * Returns one insert statement for the remote order table, built as a column list followed by
     * a VALUES list appended in the same order. The sync id, GPS start, GPS end, GPS update,
     * installment dates and descriptions are each added to both lists under the same condition,
     * and the branch id is added to both every time. Any change must keep the two lists matched
     * one for one, or values shift into the wrong columns.
     */
    public final String buildInsertSql(CustomerQuery customer, boolean newCustomer, DbType type) {

        boolean addGpsStart;
        boolean addGpsEnd = true;
        GpsTable domGpsStart;
        GpsTable domGpsEnd;
        domGpsStart = new GpsTable();
        domGpsEnd = new GpsTable();
        // GPS columns are sent only when utiGps[1] is "S" and the referenced GPS row is found.
        // Start and end are decided separately, so a start fix can go out without an end fix.
        if (AppConfig.utiGps[1].equals("S")) {
            // addGpsEnd starts true and turns false only when the end row is not found or the GPS
            // flag is off.
            addGpsStart = domGpsStart.findByKeys(gpsStartId.getValue());
            if (!domGpsEnd.findByKeys(gpsEndId.getValue())) {
                addGpsEnd = false;
            }
        } else {
            addGpsEnd = false;
            addGpsStart = false;
        }
        boolean addGpsUpdate = false;
        // utiGps[6] is read only when the array has at least seven entries. A shorter flag list
        // leaves the update column out.
        if (AppConfig.utiGps.length > 6) {
            addGpsUpdate = AppConfig.utiGps[6].equals("S");
        }

        StringBuilder sql = new StringBuilder();

        sql.append("insert into t_telmerel_app_pedido ");
        sql.append(" (id_app_pedido,");
        // The sync id column appears only with enviaDados, matched in VALUES by its sequence
        // marker.
        sql.append(AppConfig.enviaDados ? "   id_app_sinc," : "");
        sql.append("   id_app_emp,");
        sql.append("   id_app_clientenovo,");
        sql.append("   id_app_cliente,");
        sql.append("   id_app_condpgto,");
        sql.append("   id_app_listapre,");
        sql.append("   ordcompra,");
        sql.append("   dthrini,");
        sql.append("   dthrfim,");
        sql.append("   cnpj,");
        sql.append("   id_app_tpped,");
        sql.append("   total,");
        sql.append("   nropedrep,");
        sql.append("   dtentrega,");
        sql.append("   obs,");
        sql.append("   id_app_rep,");
        sql.append("   obsnfs,");
        sql.append("   exportado,");
        sql.append("   dtinclusao,");
        sql.append("   id_app_formpgto,");
        sql.append("   id_app_transp,");
        sql.append("   tpfrete,");
        sql.append("   preposto,");
        sql.append("   vlrfrete,");
        sql.append("   vlripi,");
        sql.append("   vlrst,");
        sql.append("   percdesc,");
        sql.append("   percacre,");
        sql.append("   dsaleversion");
        sql.append(addGpsStart ? ",gpsinidthr,gpsinilati,gpsinilong,gpsinitipo" : "");
        sql.append(addGpsEnd ? ",gpsfimdthr,gpsfimlati,gpsfimlong,gpsfimtipo" : "");
        sql.append(addGpsUpdate ? " ,atugpscliente" : "");
        sql.append("   ,id_app_filial");
        sql.append(installmentDates.getValue().equals("") ? "" : " ,parceladatas");

        sql.append(AppConfig.retornoGeraDescri.equals("S") ? ",descricaoemp,descricaocliente,descricaocondpgto,descricaolistapre,descricaotpped,descricaorep,descricaoformpgto,descricaotransp,descricaofilial" : "");
        sql.append(") ");

        // #V[...]# markers are replaced by sequence values when the statement is sent
        sql.append("VALUES ('#V[seq_app_pedido]#'");
        sql.append(AppConfig.enviaDados ? ", '#V[seq_app_sinc]#'" : "");
        sql.append(", '"+sqlText(companyId.getValue())+"'");
        // A new customer gets the clientenovo sequence marker and a null cliente; an existing
        // customer gets a null clientenovo and its customerId. Exactly one of the two columns is
        // set.
        sql.append(", "+(newCustomer ? "'#V[seq_app_clientenovo]#'" : "null")+"");
        sql.append(", "+(newCustomer ? "null" : "'"+sqlText(customerId.getValue())+"'")+"");
        sql.append(", '"+sqlText(paymentTermId.getValue())+"'");
        sql.append(", '"+sqlText(priceListId.getValue())+"'");
        // Purchase order, notes and invoice note drop single quotes instead of doubling them as
        // sqlText does, so O'Brien becomes OBrien.
        sql.append(", '"+purchaseOrder.getValue().replace("'", "")+"'");
        // Dates are first formatted as text and then handed to DbDialect with type, so the literal
        // syntax follows the target database.
        sql.append(", "+(""+DbDialect.timestampLiteral((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(startDateTime.getDateTime()),type))+"");
        sql.append(", "+(""+DbDialect.timestampLiteral((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(endDateTime.getDateTime()),type))+"");
        sql.append(", '"+sqlText(customer.cnpj.getValue())+"'");
        sql.append(", '"+sqlText(orderTypeId.getValue())+"'");
        // Numbers go in unquoted, in their Double.toString form such as 1234.5.
        sql.append(", "+Double.toString(total.getNumber()).replace(',', '.')+"");
        sql.append(", '"+sqlText(number.getValue())+"'");
        // An empty delivery date is sent as SQL null instead of a date literal.
        sql.append(", "+(deliveryDate.getValue().equals("") ? "null" : (""+DbDialect.dateLiteral((new SimpleDateFormat("yyyy-MM-dd")).format(deliveryDate.getDate()),type)))+"");
        sql.append(", '"+notes.getValue().replace("'", "")+"'");
        // id_app_rep is filled with AppGlobals.token.
        sql.append(", '"+sqlText(AppGlobals.token)+"'");
        sql.append(", '"+invoiceNote.getValue().replace("'", "")+"'");
        // exportado starts as 'N', and dtinclusao takes the database's current-timestamp
        // expression for type.
        sql.append(", 'N'");
        sql.append(", "+(""+DbDialect.currentTimestampSql(type)+"")+"");
        sql.append(", '"+sqlText(paymentMethodId.getValue())+"'");
        sql.append(", "+(carrierId.getValue().equals("") ? "null" : "'"+sqlText(carrierId.getValue())+"'")+"");
        sql.append(", '"+sqlText(freightType.getValue())+"'");
        // preposto takes AppGlobals.companyCode.
        sql.append(", '"+sqlText(AppGlobals.companyCode)+"'");
        sql.append(", "+Double.toString(freightValue.getNumber()).replace(',', '.')+"");
        sql.append(", "+Double.toString(ipiValue.getNumber()).replace(',', '.')+"");
        sql.append(", "+Double.toString(stValue.getNumber()).replace(',', '.')+"");
        // Discount and surcharge go into percdesc and percacre as the same numbers that
        // recalculateTotals treats as percentages.
        sql.append(", "+Double.toString(discount.getNumber()).replace(',', '.')+"");
        sql.append(", "+Double.toString(surcharge.getNumber()).replace(',', '.')+"");

        // dsaleversion joins the two version strings with a dot.
        sql.append(", '"+AppGlobals.version+"."+drx.telmerel.esp.sincronizacao.AppConfig.version+"'");

        // Each GPS group adds date, latitude, longitude and type, in the order of the four columns
        // named for it.
        sql.append(addGpsStart ? ", "+(""+DbDialect.timestampLiteral((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(domGpsStart.date.getDateTime()),type))+"" : "");
        sql.append(addGpsStart ? ", "+ Double.toString(domGpsStart.latitude.getNumber()).replace(',','.') : "");
        sql.append(addGpsStart ? ", "+ Double.toString(domGpsStart.longitude.getNumber()).replace(',','.') : "");
        sql.append(addGpsStart ? ", '"+sqlText(domGpsStart.type.getValue())+"'" : "");
        sql.append(addGpsEnd ? ", "+(""+DbDialect.timestampLiteral((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(domGpsEnd.date.getDateTime()),type))+"" : "");
        sql.append(addGpsEnd ? ", "+ Double.toString(domGpsEnd.latitude.getNumber()).replace(',','.') : "");
        sql.append(addGpsEnd ? ", "+ Double.toString(domGpsEnd.longitude.getNumber()).replace(',','.') : "");
        sql.append(addGpsEnd ? ", '"+sqlText(domGpsEnd.type.getValue())+"'" : "");

        sql.append(addGpsUpdate ? ",'"+sqlText(gpsUpdate.getValue())+"'" : "");

        // Empty branch and carrier ids are sent as null, while their columns are still present.
        sql.append(", "+(branchId.getValue().equals("") ? "null" : "'"+sqlText(branchId.getValue())+"'")+"");

        // Installment dates appear as both column and value only when they are non-empty.
        sql.append(installmentDates.getValue().equals("") ? "" : ",'"+sqlText(installmentDates.getValue())+"'");

        String s_desc_emp = "";
        String s_desc_cli = "";
        String s_desc_condpgto = "";
        String s_desc_listapre = "";
        String s_desc_tpped = "";
        String s_desc_rep = "";
        String s_desc_formpgto = "";
        String s_desc_transp = "";
        String s_desc_filial = "";
        // Descriptions are looked up only when retornoGeraDescri is "S". Otherwise the nine strings
        // stay empty and are not appended.
        if (AppConfig.retornoGeraDescri.equals("S"))
        {
            new CompanyTable();
            s_desc_emp = CompanyTable.getCompanyDescription(companyId.getValue());
            s_desc_cli = customer.description.getValue();
            s_desc_condpgto = new PaymentTermTable().getDescriptionById(paymentTermId.getValue());
            s_desc_listapre =  new PriceListTable().getDescriptionById(priceListId.getValue());
            s_desc_tpped = new OrderType().getDescriptionById(orderTypeId.getValue());
            s_desc_rep = AppGlobals.sequenceStore.getValue("Rep_Descri");
            s_desc_formpgto = new PaymentFormTable().getDescriptionById(paymentMethodId.getValue());
            s_desc_transp = new Carrier2().getDescriptionById(carrierId.getValue());
            s_desc_filial = new BranchTable().getDescriptionById(branchId.getValue());
        }

        // The nine descriptions go in the same order as the nine description columns. The customer
        // description comes from the passed customer, not from a lookup.
        sql.append(AppConfig.retornoGeraDescri.equals("S") ? ", '"+sqlText(s_desc_emp)+"', '"+sqlText(s_desc_cli)+"', '"+sqlText(s_desc_condpgto)+"', '"+sqlText(s_desc_listapre)+"', '"+sqlText(s_desc_tpped)+"', '"+sqlText(s_desc_rep)+"', '"+sqlText(s_desc_formpgto)+"', '"+sqlText(s_desc_transp)+"', '"+sqlText(s_desc_filial)+"'" : "");

        sql.append(")");

        return sql.toString();

    }


    /**
     * Replaces pedidoTo.itens with one KeyPair of pedidoKey and itemKey per item row of
     * this order, then releases pedidoItemFrom.
     */
    public final void copyItemsTo(PedidoTable pedidoTo, PedidoItemTable pedidoItemFrom) {

        // Existing entries of pedidoTo are dropped first, so it ends with exactly this order's
        // rows.
        pedidoTo.itens.clear();
        pedidoItemFrom.openWhereAndMoveLoad("id_ped = '"+sqlText(pedidoId.getValue())+"'");
        while (pedidoItemFrom.hasCurrentRow) {
            KeyPair order;
            order = new KeyPair();
            order.first = pedidoItemFrom.pedidoKey.getValue();
            order.second = pedidoItemFrom.itemKey.getValue();
            pedidoTo.itens.add(order);
            pedidoItemFrom.moveNextAndLoad();
        }
        // pedidoItemFrom is released before returning, so a caller must reopen it to read it
        // again.
        pedidoItemFrom.release();

    }


    /** Clears the header values; the key pedidoId is kept, so the order can be reloaded. */
    private void clearFields() {
        for (int i = 0; i < fields.size(); i++) {
            DataField field = (DataField) fields.get(i);
            if (!keyFields.contains(field)) {
                field.value = null;
                field.modified = false;
            }
        }
    }

    /** Empties the session's order but keeps pedidoId. */
    public final void reset() {
        // Empties the header values except the key, plus items, itemIds and the payment list;
        // nothing is written to the database.
        clearFields();
        clearItems();
        linkedOrders.clear();
        changed = false;
    }

    /** Ends the session's order: nothing of it stays, not even pedidoId. */
    public final void clearOrder() {
        reset();
        // Runs after reset, whose clearFields keeps the id; this line then empties it, and isValid
        // turns false.
        pedidoId.setText("");
    }

    public final void clearItems() {
        // sortItemIds after clearing leaves itemIds as an empty array rather than the old ids.
        items.clear();
        sortItemIds();
    }

    /** True while the session holds an order. */
    public final boolean isValid() {
        return !pedidoId.getValue().equals("");
    }

    /**
     * Loads the order that pedido (ext_pedido) points at: its items and payments, its header and the
     * ext_pedite links of its items.
     */
    public final boolean loadFrom(PedidoTable pedido, PedidoItemTable pedidoItem) {
        // pedidoId is set first because clearFieldValues reads items and payments by it. The
        // clearFields call inside keeps the key, so the id survives for findByKeys, which then
        // refills the header. Items load even when no header row exists; the return value only
        // tells whether the header was found.
        pedidoId.setText(pedido.pedidoKey.getValue());
        clearFieldValues();
        boolean found = findByKeys(pedidoId.getValue());
        copyItemsTo(pedido, pedidoItem);
        return found;
    }

    /**
     * Empties the header values, then reloads items with their variations, itemIds and the payment
     * list for the current pedidoId; it returns true in every case. Header values stay empty until
     * findByKeys runs.
     */
    public final boolean clearFieldValues() {

        clearFields();
        changed = false;

        PedidoItemDados pedidoDados_domObj;
        VariacaoItem variacaoItem;

        // Every column of app_pedite is read by name, with the order id as a bound parameter.
        Cursor grf_select = DatabaseHelper.database.rawQuery("select *  from app_pedite where id_ped = ?", new String[] { String.valueOf(pedidoId.getValue()) });

        int idx_id = grf_select.getColumnIndex("id");
        int idx_id_ped = grf_select.getColumnIndex("id_ped");
        int idx_id_pro = grf_select.getColumnIndex("id_pro");
        int idx_id_lispre = grf_select.getColumnIndex("id_lispre");
        int idx_qtde = grf_select.getColumnIndex("qtde");
        int idx_qtdeboni = grf_select.getColumnIndex("qtdeboni");
        int idx_qtdetroca = grf_select.getColumnIndex("qtdetroca");
        int idx_preco = grf_select.getColumnIndex("preco");
        int idx_prelista = grf_select.getColumnIndex("prelista");
        int idx_presuge = grf_select.getColumnIndex("presuge");
        int idx_desconto = grf_select.getColumnIndex("desconto");
        int idx_acrescimo = grf_select.getColumnIndex("acrescimo");
        int idx_ipi = grf_select.getColumnIndex("ipi");
        int idx_vlrst = grf_select.getColumnIndex("vlrst");
        int idx_vlrsaldo = grf_select.getColumnIndex("vlrsaldo");
        int idx_descricao = grf_select.getColumnIndex("descricao");
        int idx_prelstmin = grf_select.getColumnIndex("prelstmin");
        int idx_prelstmax = grf_select.getColumnIndex("prelstmax");
        int idx_dtentre = grf_select.getColumnIndex("dtentre");
        int idx_vlrsalprev = grf_select.getColumnIndex("vlrsalprev");
        int idx_preqtdemin = grf_select.getColumnIndex("preqtdemin");
        int idx_id_emb = grf_select.getColumnIndex("id_emb");
        int idx_promocao = grf_select.getColumnIndex("promocao");
        int idx_preseq = grf_select.getColumnIndex("preseq");
        int idx_obs = grf_select.getColumnIndex("obs");
        int idx_estoquedeb = grf_select.getColumnIndex("estoquedeb");

        // items is emptied just before the loop, so an order with no rows ends with an empty list.
        items.clear();

        for (boolean foundItem = grf_select.moveToFirst(); foundItem; foundItem = grf_select.moveToNext())
        {

            pedidoDados_domObj = new PedidoItemDados();
            pedidoDados_domObj.id = grf_select.getString(idx_id);
            pedidoDados_domObj.idPedido = grf_select.getString(idx_id_ped);
            pedidoDados_domObj.idProduto = grf_select.getString(idx_id_pro);
            pedidoDados_domObj.qtde = FormatUtils.toDouble(grf_select.getString(idx_qtde));
            pedidoDados_domObj.qtdeBoni = FormatUtils.toDouble(grf_select.getString(idx_qtdeboni));
            pedidoDados_domObj.qtdeTroca = FormatUtils.toDouble(grf_select.getString(idx_qtdetroca));
            pedidoDados_domObj.preco = FormatUtils.toDouble(grf_select.getString(idx_preco));
            pedidoDados_domObj.precoTabela = FormatUtils.toDouble(grf_select.getString(idx_prelista));
            pedidoDados_domObj.precoSugerido = FormatUtils.toDouble(grf_select.getString(idx_presuge));
            pedidoDados_domObj.desconto = FormatUtils.toDouble(grf_select.getString(idx_desconto));
            pedidoDados_domObj.acrescimo = FormatUtils.toDouble(grf_select.getString(idx_acrescimo));
            pedidoDados_domObj.ipi = FormatUtils.toDouble(grf_select.getString(idx_ipi));
            pedidoDados_domObj.vlrSubstituicao = FormatUtils.toDouble(grf_select.getString(idx_vlrst));
            pedidoDados_domObj.vlrSaldo = FormatUtils.toDouble(grf_select.getString(idx_vlrsaldo));
            pedidoDados_domObj.vlrSaldoPrevisto = FormatUtils.toDouble(grf_select.getString(idx_vlrsalprev));
            pedidoDados_domObj.descricao = grf_select.getString(idx_descricao);
            // prelstmin, prelstmax, dtentre and preqtdemin are copied only when non-null and
            // non-empty; otherwise the item keeps the value PedidoItemDados starts with.
            if (grf_select.getString(idx_prelstmin) != null && !grf_select.getString(idx_prelstmin).equals(""))
                pedidoDados_domObj.precoMinimo = FormatUtils.toDouble(grf_select.getString(idx_prelstmin));
            if (grf_select.getString(idx_prelstmax) != null && !grf_select.getString(idx_prelstmax).equals(""))
                pedidoDados_domObj.precoMaximo = FormatUtils.toDouble(grf_select.getString(idx_prelstmax));
            if (grf_select.getString(idx_dtentre) != null && !grf_select.getString(idx_dtentre).equals(""))
                pedidoDados_domObj.dtEntrega = grf_select.getString(idx_dtentre);
            pedidoDados_domObj.idListaPreco = grf_select.getString(idx_id_lispre);
            if (grf_select.getString(idx_preqtdemin) != null && !grf_select.getString(idx_preqtdemin).equals(""))
                pedidoDados_domObj.qtdeMinima = FormatUtils.toDouble(grf_select.getString(idx_preqtdemin));
            pedidoDados_domObj.idEmbalagem = grf_select.getString(idx_id_emb);
            // promocao becomes true only for the exact text "S".
            pedidoDados_domObj.promocao = grf_select.getString(idx_promocao).equals("S");
            pedidoDados_domObj.precoSeq = grf_select.getString(idx_preseq);
            pedidoDados_domObj.obs = grf_select.getString(idx_obs);
            pedidoDados_domObj.estoqueDebito = FormatUtils.toDouble(grf_select.getString(idx_estoquedeb));

            // The global printQueue table is opened per item on that item's id_pedite rows and
            // released afterwards. Each item's listaVariacoes is cleared first, so it holds only
            // that item's variations.
            AppGlobals.printQueue.openWhereAndMoveLoad("id_pedite = '"+sqlText(pedidoDados_domObj.id)+"'");
            pedidoDados_domObj.listaVariacoes.clear();
            while (AppGlobals.printQueue.hasCurrentRow) {
                variacaoItem = new VariacaoItem();
                variacaoItem.idPedido = AppGlobals.printQueue.idItem.getValue();
                variacaoItem.idPedidoItem = AppGlobals.printQueue.idPedido.getValue();
                variacaoItem.idProduto = AppGlobals.printQueue.idProduto.getValue();
                variacaoItem.idVariacao = AppGlobals.printQueue.idVariacao.getValue();
                variacaoItem.descricaoVariacao = AppGlobals.printQueue.descricao.getValue();
                variacaoItem.qtde = AppGlobals.printQueue.qtde.getNumber();

                pedidoDados_domObj.listaVariacoes.add(variacaoItem);
                AppGlobals.printQueue.moveNextAndLoad();
            }
            AppGlobals.printQueue.release();

            items.add(pedidoDados_domObj);

        }

        grf_select.close();

        // itemIds is rebuilt once, after all items are in.
        sortItemIds();

        // The payment list is replaced, not appended to.
        linkedOrders.clear();
        OrderPayment storeIo = new OrderPayment();
        storeIo.openWhereAndMove("id_ped = '"+sqlText(pedidoId.getValue())+"'");
        while (storeIo.hasCurrentRow) {
            KeyValue order;
            order = new KeyValue();
            order.key = storeIo.paymentMethodId.getCursorText();
            order.value = storeIo.paymentDate.getCursorText();
            order.amount = storeIo.amount.getCursorNumber();
            linkedOrders.add(order);
            storeIo.moveNext();
        }
        storeIo.release();

        needsReload = false;

        return true;

    }


    /**
     * Copies the header into a new OrderHeader row, inserts it, then deletes this order's own row
     * by its key, so the header moves out of app_pedido. Items are not copied, and true is
     * returned whatever insertRow gives back.
     */
    public final boolean copyToRecord(OrderHeader id_rec) {

        id_rec.identifier.setText(pedidoId.getValue());
        id_rec.number.setText(number.getValue());
        id_rec.clientId.setText(customerId.getValue());
        id_rec.paymentConditionId.setText(paymentTermId.getValue());
        id_rec.priceListId.setText(priceListId.getValue());
        id_rec.customerOrderNumber.setText(purchaseOrder.getValue());
        id_rec.issueDate.setText(startDateTime.getValue());
        CustomerQuery customer = new CustomerQuery();
        if (customer.findByKeys(customerId.getValue())) {
            // clieCampoExib "N" picks the fantasy name and any other value the legal name. When
            // no customer is found the description is not set.
            id_rec.clientDescription.setText(AppConfig.clieCampoExib.equals("N") ? customer.fantasyName.getValue() : customer.description.getValue());
        }
        id_rec.productTypeId.setText(orderTypeId.getValue());
        id_rec.total.setText(total.getValue());
        id_rec.weight.setText(weight.getValue());
        id_rec.entryDate.setText(deliveryDate.getValue());
        id_rec.notes.setText(notes.getValue());
        id_rec.invoiceNote.setText(invoiceNote.getValue());
        id_rec.paymentMethodId.setText(paymentMethodId.getValue());
        id_rec.deliveryAddressId.setText(deliveryAddressId.getValue());
        id_rec.billingAddressId.setText(billingAddressId.getValue());
        id_rec.carrierId.setText(carrierId.getValue());
        id_rec.freightType.setText(freightType.getValue());
        id_rec.freightValue.setText(freightValue.getValue());
        id_rec.discount.setText(discount.getValue());
        id_rec.surcharge.setText(surcharge.getValue());
        id_rec.branchId.setText(branchId.getValue());
        id_rec.stValue.setText(stValue.getValue());
        id_rec.deliveryShift.setText(deliveryShift.getValue());

        // The insert comes before the delete, so the header is written to OrderHeader before its
        // row here is removed.
        id_rec.insertRow();
        deleteByKeyFields();
        return true;

    }



    /**
     * Walks every stored order and, in Java rather than SQL, adds balanceValue for rows of company
     * emp other than s_id. The scan and the release use this instance's cursor.
     */
    public final double sumBalanceExcept(String emp, String s_id) {
        double sum = 0;
        openAllAndMove();
        while (this.hasCurrentRow) {
            if (companyId.getCursorText().equals(emp) && !s_id.equals(pedidoId.getCursorText()))
                sum += this.balanceValue.getCursorNumber();
            moveNext();
        }
        release();
        return sum;

    }




    /**
     * Zeroes the totals and sums them over the app_pedite rows stored for pedidoId, so unsaved
     * in-memory items do not count; the header's total and weight are left alone. For one row with
     * qtde 10, qtdeBoni 2, qtdeTroca 1 and preco 5, it gives totalQty 13, totalBonus 10,
     * totalExchange 1 and totalProducts 50.
     */
    public final void computeTotals() {

        totalProducts = 0;
        totalIpi = 0;
        totalSt = 0;
        totalBalance = 0;
        totalPrevBalance = 0;
        totalBonus = 0;
        totalExchange = 0;
        totalQty = 0;

        PedidoItem cursorDomObj;

        cursorDomObj = new PedidoItem();
        cursorDomObj.openWhereAndMove(cursorDomObj.idPedido.name+" = '"+sqlText(pedidoId.getValue())+"'");
        while (cursorDomObj.hasCurrentRow) {
            totalQty += cursorDomObj.qtde.getCursorNumber()+cursorDomObj.qtdeBoni.getCursorNumber()+cursorDomObj.qtdeTroca.getCursorNumber();
            totalBonus += cursorDomObj.qtdeBoni.getCursorNumber()*cursorDomObj.preco.getCursorNumber();
            totalExchange += cursorDomObj.qtdeTroca.getCursorNumber();
            totalProducts += cursorDomObj.qtde.getCursorNumber()*cursorDomObj.preco.getCursorNumber();
            totalIpi += cursorDomObj.ipi.getCursorNumber();
            totalSt += cursorDomObj.vlrSubstituicao.getCursorNumber();
            totalBalance += cursorDomObj.vlrSaldo.getCursorNumber();
            totalPrevBalance += cursorDomObj.vlrSaldoPrevisto.getCursorNumber();
            cursorDomObj.moveNext();
        }

        cursorDomObj.closeCursor();

    }


    /** True while the header of pedidoId has no row in app_pedido yet. */
    public final boolean isNew() {
        return !existsByKeys(pedidoId.getValue());
    }

    /**
     * Thin wrappers: insertRow for a header row that does not exist yet, saveRecord for an
     * existing one.
     */
    public final boolean insertOrder() {
        return insertRow();
    }

    public final void updateOrder() {
        saveRecord();
    }

    /**
     * True when at least one stored order has customer s_id; an empty s_id asks whether any order
     * exists at all. The scan uses this instance's cursor and closes it.
     */
    public final boolean existsOrderNumber(String s_id) {

        if (s_id.equals(""))
            openAllAndMove();
        else
            openWhereAndMove(customerId.name+" = '"+sqlText(s_id)+"'");
        boolean ret = this.hasCurrentRow;
        closeCursor();
        return ret;

    }



    /**
     * Sums balanceValue like sumBalanceExcept, over rows of company s_companyId other than order
     * s_id.
     */
    public final double sumBalanceExceptOrder(String s_companyId, String s_id) {

        double sum = 0;
        openAllAndMove();
        while (hasCurrentRow) {
            if (companyId.getCursorText().equals(s_companyId) && !s_id.equals(pedidoId.getCursorText())) {
                sum += balanceValue.getCursorNumber();
            }
            moveNext();
        }
        release();

        return sum;

    }



    /**
     * Sums the in-memory items rather than stored rows, and writes the header's total and weight
     * from them.
     */
    public final void recalculateTotals() {

        totalProducts = 0;
        totalIpi = 0;
        totalSt = 0;
        totalBalance = 0;
        totalPrevBalance = 0;
        totalBonus = 0;
        totalExchange = 0;

        // adj_weight adds each item's three quantities times the product's weight; items whose
        // product is not found add nothing.
        double adj_weight = 0;

        totalQty = 0;
        // One Product object is reused for every lookup.
        Product cursorDom = new Product();
        for (int index = 0; index <= items.size()-1; index++) {

            totalQty += ((PedidoItemDados)items.get(index)).qtde+((PedidoItemDados)items.get(index)).qtdeBoni+((PedidoItemDados)items.get(index)).qtdeTroca;
            totalBonus += ((PedidoItemDados)items.get(index)).qtdeBoni*((PedidoItemDados)items.get(index)).preco;
            totalExchange += ((PedidoItemDados)items.get(index)).qtdeTroca;
            totalProducts += ((PedidoItemDados)items.get(index)).qtde*((PedidoItemDados)items.get(index)).preco;
            totalIpi += ((PedidoItemDados)items.get(index)).ipi;
            totalSt += ((PedidoItemDados)items.get(index)).vlrSubstituicao;
            totalBalance += ((PedidoItemDados)items.get(index)).vlrSaldo;
            totalPrevBalance += ((PedidoItemDados)items.get(index)).vlrSaldoPrevisto;
            if (cursorDom.findByKeys(((PedidoItemDados)items.get(index)).idProduto)) {
                adj_weight += (((PedidoItemDados)items.get(index)).qtde+((PedidoItemDados)items.get(index)).qtdeBoni+((PedidoItemDados)items.get(index)).qtdeTroca)*cursorDom.weight.getNumber();
            }

        }

        // total = products × (1 − discount/100) × (1 + surcharge/100) + IPI + freight + ST. With
        // products 100, discount 10, surcharge 5, IPI 3, freight 7 and ST 2: 100 × 0.9 × 1.05 =
        // 94.5, plus 12, gives 106.5. totalBonus plays no part.
        total.setNumber(totalProducts*(1-(discount.getNumber()/100.00))*(1+(surcharge.getNumber()/100.00))+totalIpi+freightValue.getNumber()+totalSt);
        weight.setNumber(adj_weight);

    }


    /**
     * Ids of stored orders whose valest is 'S', in cursor order.
     */
    public final ArrayList listPendingIds() {

        ArrayList ret = new ArrayList();
        openWhereAndMove(stockValue.name+ " = 'S'");
        while (hasCurrentRow) {
            ret.add(pedidoId.getCursorText());
            moveNext();
        }
        closeCursor();
        return ret;

    }



    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal: O'Brien becomes
     * O''Brien. A null value becomes the text "null", as String.valueOf returns.
     */
    private static String sqlText(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Builds a new array of product ids in the order of items and then sorts it, so itemIds
     * matches items only right after this call.
     */
    public final void sortItemIds() {
        this.itemIds = new String[this.items.size()];
        for (int index = 0; index < this.items.size(); index++) {
            this.itemIds[index] = ((PedidoItemDados)items.get(index)).idProduto;
        }
        Arrays.sort(this.itemIds);
    }

}
