/*
 * Builds a fixed-position screen that lists clients with their open amounts, split into overdue
 * and not yet due, with a row of radio buttons as filter and three pairs of total labels
 * underneath. The constructor only lays out the widgets; `loadTitulos` fills them by querying
 * `app_titulo` joined with `app_cliente`, adding up consecutive rows per client, and finally
 * making the view visible. `nameMode` must be set before `loadTitulos` runs, because it is read
 * with `equals`. Radio clicks go to `TitulosButtonListener` and list clicks to
 * `TitulosItemClickListener`, both built with this form, and `extPanel` receives a back-reference
 * to it.
 */
package telmerel.app.forms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import telmerel.app.classes.AppConfig;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListView;
import drx.telmerel.ui.classes.DRadioButton;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ItemGroup;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.esp.forms.obr.pnl_ExtTitulos;

import java.text.SimpleDateFormat;
import java.util.Date;

public class frm_Titulos extends AbsoluteLayout {
    public Context context;
    public DLabel totalOverdueLabel;
    public DLabel overdueValueLabel;
    public DLabel totalDueSoonLabel;
    public DLabel dueSoonValueLabel;
    public DLabel totalLabel;
    public DLabel totalValueLabel;
    public DListView titulosList;
    DRadioButton allRadio;
    public pnl_ExtTitulos extPanel;
    /**
     * "N" makes `loadTitulos` show `c.nomfant` and any other value shows `c.descricao`; a null
     * here throws a NullPointerException when the list is loaded.
     */
    public String nameMode;

    private RadioGroup filterGroup;
    private DRadioButton dueSoonRadio;
    DRadioButton overdueRadio;
    /**
     * Both listeners are created in field initializers, so they already exist when the constructor
     * body attaches them to the radios and the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new TitulosItemClickListener(this);
    View.OnClickListener clickListener = new TitulosButtonListener(this);

    public frm_Titulos(
            Context pContext) {
        super(pContext);

        this.context = pContext;

        filterGroup = new RadioGroup(
                this.context);
        filterGroup.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.filterGroup);

        // The three radios are each 106 wide at x offsets 0, 106 and 212, so they sit side by side
        // across the 320-wide form.
        this.allRadio = new DRadioButton(
                this.context);
        this.allRadio.setText("Todos");
        this.allRadio.setTextSize(16);
        this.allRadio.setOnClickListener(this.clickListener);
        this.filterGroup.addView(this.allRadio,
                LayoutScale.newLayoutParams(106, 42, 0, 0));

        this.dueSoonRadio = new DRadioButton(
                this.context);
        this.dueSoonRadio.setText("A Vencer");
        this.dueSoonRadio.setTextSize(16);
        this.dueSoonRadio.setOnClickListener(this.clickListener);
        this.filterGroup.addView(this.dueSoonRadio,
                LayoutScale.newLayoutParams(106, 42, 106, 0));

        this.overdueRadio = new DRadioButton(
                this.context);
        this.overdueRadio.setText("Vencidos");
        this.overdueRadio.setTextSize(16);
        this.overdueRadio.setOnClickListener(this.clickListener);
        this.filterGroup.addView(this.overdueRadio,
                LayoutScale.newLayoutParams(106, 42, 212, 0));

        this.titulosList = new DListView(
                this.context);
        // The three columns receive, in order, the three strings each `ItemGroup` gets in
        // `loadTitulos`: client name, overdue text and not-yet-due text.
        this.titulosList.items.add(
                new ColumnSpec(320, 38, 0,
                        0, 16, true,
                        Gravity.LEFT));
        this.titulosList.items.add(
                new ColumnSpec(155, 22, 0,
                        38, 17, false,
                        Gravity.RIGHT));
        this.titulosList.items.add(
                new ColumnSpec(155, 22, 155,
                        38, 17, false,
                        Gravity.RIGHT));
        this.titulosList.setOnItemClickListener(this.itemClickListener);
        // The list starts at y 45, under the radio row, and is 338 high, so it ends at 383, just
        // above the total labels at 385.
        addView(this.titulosList,
                LayoutScale.newLayoutParams(320, 338, 0, 45));
        this.allRadio.setChecked(true);

        // Caption labels sit at y 385 and value labels at y 409, in three columns at x 0, 107 and
        // 214; -12303292 is Color.DKGRAY, -1 is white and -16777216 is black.
        this.totalOverdueLabel = new DLabel(
                this.context);
        this.totalOverdueLabel.setText("Tot Venc");
        this.totalOverdueLabel.setTextSize(16);
        this.totalOverdueLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        this.totalOverdueLabel.setBackgroundColor(-12303292);
        this.totalOverdueLabel.setTextColor(-1);
        this.totalOverdueLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        addView(this.totalOverdueLabel,
                LayoutScale.newLayoutParams(106, 22, 0, 385));

        this.overdueValueLabel = new DLabel(
                this.context);
        this.overdueValueLabel.setTextSize(16);
        this.overdueValueLabel.setGravity(Gravity.RIGHT);
        this.overdueValueLabel.setBackgroundColor(-1);
        this.overdueValueLabel.setTextColor(-16777216);
        this.overdueValueLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        addView(this.overdueValueLabel,
                LayoutScale.newLayoutParams(106, 22, 0, 409));

        this.totalDueSoonLabel = new DLabel(
                this.context);
        this.totalDueSoonLabel.setText("Tot A Venc");
        this.totalDueSoonLabel.setTextSize(16);
        this.totalDueSoonLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        this.totalDueSoonLabel.setBackgroundColor(-12303292);
        this.totalDueSoonLabel.setTextColor(-1);
        this.totalDueSoonLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        addView(this.totalDueSoonLabel,
                LayoutScale.newLayoutParams(106, 22, 107, 385));

        this.dueSoonValueLabel = new DLabel(
                this.context);
        this.dueSoonValueLabel.setTextSize(16);
        this.dueSoonValueLabel.setGravity(Gravity.RIGHT);
        this.dueSoonValueLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.dueSoonValueLabel.setBackgroundColor(-1);
        this.dueSoonValueLabel.setTextColor(-16777216);
        addView(this.dueSoonValueLabel,
                LayoutScale.newLayoutParams(106, 22, 107, 409));
        this.totalLabel = new DLabel(
                this.context);
        this.totalLabel.setText("Total");
        this.totalLabel.setTextSize(16);
        this.totalLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        this.totalLabel.setBackgroundColor(-12303292);
        this.totalLabel.setTextColor(-1);
        this.totalLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        addView(this.totalLabel,
                LayoutScale.newLayoutParams(106, 22, 214, 385));

        this.totalValueLabel = new DLabel(
                this.context);
        this.totalValueLabel.setTextSize(16);
        this.totalValueLabel.setGravity(Gravity.RIGHT);
        this.totalValueLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.totalValueLabel.setBackgroundColor(-1);
        this.totalValueLabel.setTextColor(-16777216);
        addView(this.totalValueLabel,
                LayoutScale.newLayoutParams(106, 22, 214, 409));

        // The panel keeps a reference to this form in `titlesForm`.
        this.extPanel = new pnl_ExtTitulos(this.context);
        this.extPanel.titlesForm =  this;
    }

    public final void loadTitulos() {
        ItemGroup titulosItem;

        boolean overduePar = this.allRadio.isChecked() || this.overdueRadio.isChecked();
        boolean dueSoonPar = this.allRadio.isChecked() || this.dueSoonRadio.isChecked();

        // Today becomes a zero-padded yyyy-MM-dd string, so comparing it with `dtvcto` as plain
        // text matches date order, provided `dtvcto` is stored in the same format.
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
        String shortDate = simpleFormat.format(new Date());

        String sqlQuery;
        String nameColumn;

        nameColumn = (this.nameMode.equals("N") ? "c.nomfant" : "c.descricao");

        // The grouping loop below expects each client's rows to be adjacent; this default query
        // gets that by ordering on the display name.
        sqlQuery = "select " + nameColumn + " descricao, t.dtvcto, t.id_cli, t.valor " +
                " from app_titulo t, app_cliente c where t.id_cli = c.id order by descricao";

        // "V" orders clients by their earliest due date, found with the correlated MIN subquery,
        // and then by name. Clients with the oldest title come first, and each client's rows stay
        // together because they share the same `mindtvcto`.
        if (AppConfig.titulosOrdList.equals("V")) {

            sqlQuery = " SELECT " + nameColumn + " descricao," +
                    "         t.dtvcto," +
                    "        t.id_cli," +
                    "        t.valor," +
                    "        (SELECT MIN (p.dtvcto)  " +
                    "\t\t\tFROM   app_titulo p  " +
                    "\t\t\tWHERE  p.id_cli = t.id_cli) mindtvcto  " +
                    "FROM   app_titulo t," +
                    "         app_cliente c  " +
                    "WHERE  t.id_cli = c.id  " +
                    "ORDER  BY mindtvcto," +
                    "            descricao ";
        }

        // `DatabaseHelper.database` must already be open when this runs.
        Cursor cursor = DatabaseHelper.database.rawQuery(sqlQuery, null);

        int iDtVcto = cursor.getColumnIndex("dtvcto");
        int iValor = cursor.getColumnIndex("valor");
        int iCliId = cursor.getColumnIndex("id_cli");
        int iDescr = cursor.getColumnIndex("descricao");

        // On an empty result `moveToFirst` returns false. The loop is skipped, the list is cleared
        // and all three totals show zero.
        boolean notEof = cursor.moveToFirst();

        double auxTotAVencer = 0;
        double auxTotVencidos = 0;

        // Earlier results are dropped so that repeated loads, such as after changing the filter,
        // do not pile up.
        this.titulosList.sortedItems.clear();

        while (notEof) {
            double auxVencido = 0;
            double auxAVencer = 0;

            // The first row of each group fixes the client id and name that the inner loop
            // compares against.
            String lastCodCli = cursor.getString(iCliId);
            String lastCliName = cursor.getString(iDescr);

            // Sum the consecutive rows of one client, split into overdue and not yet due
            while (lastCodCli.equals(cursor.getString(iCliId))) {
                // A due date strictly before today counts as overdue. A date equal to today gives
                // `compareTo` 0 and falls into the not-yet-due sum.
                if (shortDate.compareTo(cursor.getString(iDtVcto)) > 0) {
                    auxVencido += FormatUtils.toDouble(cursor.getString(iValor));
                } else {
                    auxAVencer += FormatUtils.toDouble(cursor.getString(iValor));
                }

                notEof = cursor.moveToNext();

                // Stops at the end of the cursor so `getString` is never called past the last row;
                // the outer loop then ends because `notEof` is false.
                if (!notEof) break;
            }

            // The grand totals add every client, whatever the filter, so the bottom labels always
            // show all amounts even when only one category is listed.
            auxTotVencidos = auxTotVencidos + auxVencido;
            auxTotAVencer = auxTotAVencer + auxAVencer;

            // A client appears only if an enabled category has a positive amount. For example,
            // with "Vencidos" checked, a client with 0 overdue and 100 not yet due is left out.
            if (overduePar && auxVencido > (double) 0 ||
                    dueSoonPar && auxAVencer > (double) 0) {
                titulosItem = new ItemGroup();
                // The tag carries the client id, separate from the visible texts.
                titulosItem.tag = lastCodCli;
                titulosItem.items.add(lastCliName);
                if (overduePar) {
                    titulosItem.items.add("Venc: " + FormatUtils.format(auxVencido,"N2"));
                } else {
                    // A disabled category still gets an empty string, so every item keeps three
                    // entries, one per column.
                    titulosItem.items.add("");
                }
                if (dueSoonPar) {
                    titulosItem.items.add("AVenc: " + FormatUtils.format(auxAVencer,"N2"));
                } else {
                    titulosItem.items.add("");
                }
                this.titulosList.sortedItems.add(titulosItem);
            }
        }

        cursor.close();

        // Setting the list's own adapter again makes it display the rebuilt `sortedItems`.
        this.titulosList.setAdapter(this.titulosList.adapter);
        this.overdueValueLabel.setText(FormatUtils.format(auxTotVencidos,"C"));
        this.dueSoonValueLabel.setText(FormatUtils.format(auxTotAVencer,"C"));
        this.totalValueLabel.setText(FormatUtils.format((auxTotAVencer + auxTotVencidos),"C"));
        // The form shows itself only after its data is filled in.
        setVisibility(VISIBLE);
    }

}
