package telmerel.app.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

/**
 * Tabela de empresas com id em String
 */
public final class CompanyTable extends DataTable {

	public CompanyTable() {
		tableName = "app_empresa";
		// id is the only field built without the trailing byte argument; every other column passes
		// 0.
		id = new DataField(this, FieldType.Texto, "id", this);
		code = new DataField(this, FieldType.Texto, "codigo", this, (byte) 0);
		description = new DataField(this, FieldType.Texto, "descricao", this, (byte) 0);
		cnpj = new DataField(this, FieldType.Texto, "cnpj", this, (byte) 0);
		tradeName = new DataField(this, FieldType.Texto, "nomfant", this, (byte) 0);
		stateRegistration = new DataField(this, FieldType.Texto, "ie", this, (byte) 0);
		address = new DataField(this, FieldType.Texto, "endereco", this, (byte) 0);
		neighborhood = new DataField(this, FieldType.Texto, "bairro", this, (byte) 0);
		stateId = new DataField(this, FieldType.Texto, "id_uf", this, (byte) 0);
		zip = new DataField(this, FieldType.Texto, "cep", this, (byte) 0);
		phone = new DataField(this, FieldType.Texto, "telefone", this, (byte) 0);
		fax = new DataField(this, FieldType.Texto, "fax", this, (byte) 0);
		email = new DataField(this, FieldType.Texto, "email", this, (byte) 0);
		cityId = new DataField(this, FieldType.Texto, "id_cidade", this, (byte) 0);
		websiteUrl = new DataField(this, FieldType.Texto, "urlsite", this, (byte) 0);
		logoUrl = new DataField(this, FieldType.Texto, "urllogo", this, (byte) 0);
		mulatra = new DataField(this, FieldType.Texto, "mulatra", this, (byte) 0);
		juratra = new DataField(this, FieldType.Texto, "juratra", this, (byte) 0);
		defaultOrderType = new DataField(this, FieldType.Texto, "tppediddef", this, (byte) 0);
		defaultPriceList = new DataField(this, FieldType.Texto, "lispreiddef", this, (byte) 0);
		defaultFreightType = new DataField(this, FieldType.Texto, "tpfretedef", this, (byte) 0);
		defaultBranchId = new DataField(this, FieldType.Texto, "filiddef", this, (byte) 0);
		// Balances, percentages and limits are Double; saldodtger is DataHora, so it keeps the
		// time as well as the date.
		initialBalance = new DataField(this, FieldType.Double, "saldoini", this, (byte) 0);
		balanceDate = new DataField(this, FieldType.DataHora, "saldodtger", this, (byte) 0);
		active = new DataField(this, FieldType.Texto, "ativo", this, (byte) 0);
		maxSurchargePercent = new DataField(this, FieldType.Double, "permaxacre", this, (byte) 0);
		maxDiscountPercent = new DataField(this, FieldType.Double, "permaxdesc", this, (byte) 0);
		maxNegativeBalance = new DataField(this, FieldType.Double, "salmaxneg", this, (byte) 0);
		minOrderValue = new DataField(this, FieldType.Double, "vlrminped", this, (byte) 0);
		forecastBalance = new DataField(this, FieldType.Double, "saldoprev", this, (byte) 0);
		cityDescription = new DataField(this, FieldType.Texto, "descricaocidade", this, (byte) 0);
	}

	/**
	 * Id da empresa
	 */
	public DataField id;

	/**
	 * Codigo da empresa
	 */
	public DataField code;

	/**
	 * Descrição
	 */
	public DataField description;

	/**
	 * Cnpj
	 */
	public DataField cnpj;

	/**
	 * Nome fantasia
	 */
	public DataField tradeName;

	/**
	 * Inscrição estadual
	 */
	public DataField stateRegistration;

	/**
	 * Endereço
	 */
	public DataField address;

	/**
	 * Bairro
	 */
	public DataField neighborhood;

	/**
	 * Estado (UF)
	 */
	public DataField stateId;

	/**
	 * Cep
	 */
	public DataField zip;

	/**
	 * Telefone
	 */
	public DataField phone;

	/**
	 * Fax
	 */
	public DataField fax;

	/**
	 * Email
	 */
	public DataField email;

	/**
	 * Id da cidade
	 */
	public DataField cityId;

	/**
	 * Endereço do site da empresa
	 */
	public DataField websiteUrl;

	/**
	 * Endereço do logotipo da empresa
	 */
	public DataField logoUrl;

	public DataField mulatra;

	public DataField juratra;

	/**
	 * Tipo de pedido padrão
	 */
	public DataField defaultOrderType;

	/**
	 * Lista de preço padrão
	 */
	public DataField defaultPriceList;

	/**
	 * Tipo de frete padrão
	 */
	public DataField defaultFreightType;

	/**
	 * Filial padrão
	 */
	public DataField defaultBranchId;

	/**
	 * Valor do saldo inicial
	 */
	public DataField initialBalance;

	/**
	 * Data/hora do saldo
	 */
	public DataField balanceDate;

	/**
	 * Indica que a empresa está ativa
	 */
	public DataField active;

	/**
	 * Percentual de acréscimo máximo
	 */
	public DataField maxSurchargePercent;

	/**
	 * Percentual de desconto máximo
	 */
	public DataField maxDiscountPercent;

	/**
	 * Valor de saldo negativo máximo
	 */
	public DataField maxNegativeBalance;

	/**
	 * Valor mínimo para pedido
	 */
	public DataField minOrderValue;

	/**
	 * Devolve o saldo inicial cadastrado na empresa
	 */
	public static double getInitialBalance(final String companyId) {
		// The stored text is parsed by FormatUtils.parseNumber. addToInitialBalance reads this
		// value, adds to it in Java and writes the sum back as text through
		// FormatUtils.formatNumber. With 100 stored and value -30, the column becomes 70 in that
		// format. The read and the write are separate statements.
		return FormatUtils.parseNumber(DatabaseHelper.queryString("select saldoini saldoini from app_empresa where id = " + DatabaseUtils.sqlEscapeString(String.valueOf(companyId))));
	}

	/**
	 * Incrementa o saldo inicial da empresa
	 */
	public static void addToInitialBalance(final String companyId, final double value) {
		// Obtém o valor cadastrado
		final double newValue = getInitialBalance(companyId) + value;

		// Armazena novo valor
		DatabaseHelper.database.execSQL("update app_empresa " + 
						   	   "    set saldoini = ?" +
						   	   "  where id = ?",
						   	   new Object[] { FormatUtils.formatNumber(newValue), String.valueOf(companyId) });
	}

	/**
	 * Valor do saldo previsto
	 */
	public DataField forecastBalance;

	/**
	 * Devolve o saldo previsto cadastrado na empresa
	 */
	public static double getForecastBalance(final String companyId) {
		// Same read-add-write cycle as the initial balance, used by addToForecastBalance on the
		// saldoprev column.
		return FormatUtils.parseNumber(DatabaseHelper.queryString("select saldoprev saldoprev from app_empresa where id = " + DatabaseUtils.sqlEscapeString(String.valueOf(companyId))));
	}

	/**
	 * Incrementa o saldo previsto da empresa
	 */
	public static void addToForecastBalance(final String companyId, final double value) {
		// Obtém o valor cadastrado
		final double newValue = getForecastBalance(companyId) + value;

		// Armazena novo valor
		DatabaseHelper.database.execSQL("update app_empresa " + 
						   	   "    set saldoprev = ?" +
						   	   "  where id = ?",
						   	   new Object[] { FormatUtils.formatNumber(newValue), String.valueOf(companyId) });
	}

	/**
	 * Descrição da cidade
	 */
	public DataField cityDescription;

	/**
	 * Devolve o saldo negativo máximo cadastrado na empresa
	 */
	public static double getMaxNegativeBalance(final String companyId) {
		// Read the same way as the other balances, but no method here changes it.
		return FormatUtils.parseNumber(DatabaseHelper.queryString("select salmaxneg salmaxneg from app_empresa where id = " + DatabaseUtils.sqlEscapeString(String.valueOf(companyId))));
	}

	/**
	 * Devolve a descrição de uma empresa
	 */
	public static String getCompanyDescription(final String companyId) {
		// The description is returned as queryString gives it, without parsing.
		return DatabaseHelper.queryString("select descricao descricao from app_empresa where id = " + DatabaseUtils.sqlEscapeString(String.valueOf(companyId)));
	}

	/**
	 * Constroi adapter de empresas
	 */
	public final ScaledSpinnerAdapter buildCompanySpinner(final Context context) {
		ScaledSpinnerAdapter adapter = new ScaledSpinnerAdapter(context);
		// Uses the platform's standard dropdown row layout for the opened list.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Campos para abertura
		String sql = "select descricao, id from " + tableName;

		// Every company row is listed; the ativo column is not used as a filter.
		Cursor cursor = DatabaseHelper.database.rawQuery(sql, null);
		int idColumn = cursor.getColumnIndex("id");
		int descricaoColumn = cursor.getColumnIndex("descricao");
		boolean exists = cursor.moveToFirst();

		LabeledValue repr;

        // Inclui item em branco para disponibilizar a opção
        adapter.add(new LabeledValue(null, ""));

		while (exists) {
			// The company id is the stored value and descricao is the shown label.
			repr = new LabeledValue(cursor.getString(idColumn), cursor.getString(descricaoColumn));
			adapter.add(repr);
			exists = cursor.moveToNext();
		}
		// The cursor is closed before sorting; the adapter already holds the LabeledValue items.
		cursor.close();
		// sort(null) orders by the items' natural ordering, so the blank entry ends wherever that
		// ordering puts it, not necessarily first.
		adapter.sort(null);

		return adapter;
	}
}
