/*
 * Maps the app_clienterefpessoal table of a client's personal references and turns the current row
 * into an INSERT into t_telmerel_app_refpessoalnovo. The column list and the value list grow
 * together under AppConfig.enviaDados and AppConfig.retornoGeraDescri, so AppConfig.load() must
 * already have run.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.FieldType;

public final class ClientRefPessoalTable extends RecordSpinnerBase {

	public DataField idCli;

	public DataField fone;

	public DataField obs;

	public DataField tpCad;

	public ClientRefPessoalTable() {
		this.tableName = "app_clienterefpessoal";

		this.idCli = new DataField(this, FieldType.Texto, "id_cli",
				this, (byte) 0);
		this.fone = new DataField(this, FieldType.Texto, "fone",
				this, (byte) 0);
		this.obs = new DataField(this, FieldType.Texto, "obs",
				this, (byte) 0);
		this.tpCad = new DataField(this, FieldType.Texto, "tp_cad",
                this, (byte) 0);
	}

	/**
	 * Builds the INSERT text for the current row. Sequence values are left as #V[...]# markers in
	 * the text and are not resolved here. When tpCad is "I", id_app_refpessoal is written as null;
	 * otherwise it is the record's id. id_app_cliente is always null, exportado is 'N', clinovo is
	 * 'S', and dtinclusao comes from DbDialect.currentDateSql for the given dbType. Description,
	 * phone and obs have apostrophes removed, while the other text values have them doubled.
	 */
	public final String buildInsertSql(DbType dbType) {

		StringBuilder SQL = new StringBuilder();

		SQL.append("insert into t_telmerel_app_refpessoalnovo  (")
		.append("id_app_refpessoalnovo,").append(AppConfig.enviaDados ? "   id_app_sinc," : "")
		.append("   id_app_clientenovo,")
		.append("   id_app_cliente,")
		.append("   id_app_refpessoal,")
		.append("   descricao,")
		.append("   telefone,")
		.append("   obs,")
		.append("   acao,")
		.append("   exportado,")
		.append("   dtinclusao,")
		.append("   clinovo")
		.append(AppConfig.retornoGeraDescri.equals("S") ?
			",descricaoemp,id_app_rep,descricaorep,descricaocliente" : "")
		.append(")values ")
		.append(" ('#V[seq_app_refpessoalnovo]#',")
		.append(AppConfig.enviaDados ? "'#V[seq_app_sinc]#'," : "")
		.append("'#V[seq_app_clientenovo]#',")
		.append("null,")
		.append(this.tpCad.getValue().equals("I") ? "null" : "'" + quoteText(id.getValue()) + "'")
		.append(",").append("'").append(descriptionField.getValue().replace("'", "")).append("'")
		.append(",").append("'").append(this.fone.getValue().replace("'", ""))
		.append("'").append(",").append("'").append(this.obs.getValue().replace("'", ""))
		.append("'").append(",").append("'").append(quoteText(this.tpCad.getValue())).append("'")
		.append(",").append("'").append("N").append("'").append(",")
		.append(DbDialect.currentDateSql(dbType)).append(",").append("'").append("S").append("'")
		.append(AppConfig.retornoGeraDescri.equals("S") ? ", '" +
			quoteText(new CompanyTable().getCompanyDescription(companyIdField.getValue())) +
			"','" + quoteText(AppGlobals.token) + "', '" +
			quoteText(AppGlobals.sequenceStore.getValue("Rep_Descri")) + "', '" +
			quoteText(new CustomerQuery().getDescription(this.idCli.getValue())) + "'" : "")
		.append(")");

		return SQL.toString();

	}

	/**
	 * Doubles apostrophes so the value can sit inside a SQL string literal, turning a'b into a''b.
	 * String.valueOf turns a null value into the text "null".
	 */
	private static String quoteText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

}
