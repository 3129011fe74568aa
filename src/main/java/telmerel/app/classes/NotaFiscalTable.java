/*
 * Describes the app_nfs table as a DataTable. Each column is bound to a typed DataField: text,
 * date or double. The class also builds a spinner of the distinct note types found in that table,
 * and with multi-company mode on it limits them to rows shared by all companies or belonging to
 * the current one.
 */
package telmerel.app.classes;

import android.content.Context;
import android.database.Cursor;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

public final class NotaFiscalTable extends DataTable {
	
	public NotaFiscalTable(){
		super();
		tableName = "app_nfs";
		// The id field uses the shorter DataField constructor. Every other column passes an extra
		// (byte) 0 argument.
		campoId = new DataField(this, FieldType.Texto, "id", this);
		idCliente = new DataField(this, FieldType.Texto, "id_cli", this, (byte) 0);
		numero = new DataField(this, FieldType.Texto, "numero", this, (byte) 0);
		dataEmissao = new DataField(this, FieldType.Data, "dtemis", this, (byte) 0);
		idCondPagamento = new DataField(this, FieldType.Texto, "id_condpg", this, (byte) 0);
		ordemCompra = new DataField(this, FieldType.Texto, "ordcomp", this, (byte) 0);
		valorDesconto = new DataField(this, FieldType.Double, "vlrdesc", this, (byte) 0);
		valorAcrescimo = new DataField(this, FieldType.Double, "vlracre", this, (byte) 0);
		valorFrete = new DataField(this, FieldType.Double, "vlrfrete", this, (byte) 0);
		valorTotal = new DataField(this, FieldType.Double, "vlrtotal", this, (byte) 0);
		valorIpi = new DataField(this, FieldType.Double, "vlripi", this, (byte) 0);
		valorProdutos = new DataField(this, FieldType.Double, "vlrprod", this, (byte) 0);
		observacao = new DataField(this, FieldType.Texto, "obs", this, (byte) 0);
		idTransportadora = new DataField(this, FieldType.Texto, "id_transp", this, (byte) 0);
		idTipoPedido = new DataField(this, FieldType.Texto, "id_tpped", this, (byte) 0);
		idEmpresa = new DataField(this, FieldType.Texto, "id_emp", this, (byte) 0);
		tipoNota = new DataField(this, FieldType.Texto, "tiponota", this, (byte) 0);
		descricaoCliente = new DataField(this, FieldType.Texto, "clidescri", this, (byte) 0);
	}
	
	
	public DataField campoId;
	public DataField idCliente;
	public DataField numero;
	public DataField dataEmissao;
	public DataField idCondPagamento;
	public DataField ordemCompra;
	public DataField valorDesconto;
	public DataField valorAcrescimo;
	public DataField valorFrete;
	public DataField valorTotal;
	public DataField valorIpi;
	public DataField valorProdutos;
	public DataField observacao;
	public DataField idTransportadora;
	public DataField idTipoPedido;
	public DataField idEmpresa;
	public DataField tipoNota;
	public DataField descricaoCliente;

    /**
     * Each call runs a fresh query and returns a new adapter. The adapter opens with a blank entry
     * whose id is null, followed by one entry per distinct tiponota pair.
     */
    public final ScaledSpinnerAdapter createTipoNotaSpinner(Context context) {
        ScaledSpinnerAdapter spinner = new ScaledSpinnerAdapter(context);
        spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // DISTINCT applies to the trimmed label and the raw value together. So "A" and "A " give
        // two entries that both show "A", each with its own id.
        String sql = "select distinct trim(tiponota) as descricao, tiponota as id from " + tableName;
        // When multi-company mode is on, rows with a null or empty id_emp are kept alongside the
        // current company's rows. For example, companyId "02" appends: where ifnull(id_emp,'') =
        // '' or id_emp = '02'.
        if (AppConfig.multiEmpresa) {
            sql += " where ifnull(id_emp,'') = '' or id_emp = '" + AppGlobals.companyId
                    + "'";
        }
        Cursor cursor = DatabaseHelper.database.rawQuery(sql, null);
        // Column indexes are looked up once, before the loop, instead of once for each row.
        int idColumn = cursor.getColumnIndex("id");
        int descColumn = cursor.getColumnIndex("descricao");
        boolean hasMore = cursor.moveToFirst();
        spinner.add(new LabeledValue(null, ""));
        for (; hasMore; hasMore = cursor
                .moveToNext()) {
            spinner.add(new LabeledValue(
                    cursor.getString(idColumn), cursor.getString(descColumn)));
        }
        cursor.close();
        // Sorting runs after the blank entry is added, so the blank entry's final place depends on
        // the sort order and not on when it was inserted.
        spinner.sort(null);
        return spinner;
    }
}
