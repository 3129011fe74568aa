/*
 * Maps the app_clienterefcomercial table, which holds a client's commercial references, onto
 * RecordSpinnerBase. Every column is a text field, including the state, city id, free-text city,
 * contact, phone and tp_cad.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.FieldType;

public final class ClientRefComercialTable extends RecordSpinnerBase {

	public DataField idCli;

	public DataField idUf;

	public DataField idCidade;

	public DataField cidadeTexto;

	public DataField contato;

	public DataField fone;

	public DataField tpCad;

	/**
	 * Each field is registered with the byte argument 0, and tableName is set before any field is
	 * created.
	 */
	public ClientRefComercialTable() {
		this.tableName = "app_clienterefcomercial";

		this.idCli = new DataField(this, FieldType.Texto, "id_cli",
				this, (byte) 0);
		this.idUf = new DataField(this, FieldType.Texto, "id_uf",
				this, (byte) 0);
		this.idCidade = new DataField(this,
                FieldType.Texto, "id_cidade", this, (byte) 0);
		this.cidadeTexto = new DataField(this,
                FieldType.Texto, "cidadetexto", this, (byte) 0);
		this.contato = new DataField(this,
                FieldType.Texto, "contato", this, (byte) 0);
		this.fone = new DataField(this, FieldType.Texto, "fone",
				this, (byte) 0);
		this.tpCad = new DataField(this, FieldType.Texto, "tp_cad",
                this, (byte) 0);

	}

}
