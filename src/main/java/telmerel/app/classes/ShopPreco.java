/*
 * Maps the app_shoppreco table and issues local row ids. getCode keeps its counter in the shared
 * Parameter store under the key app_shoppreco_Seq, so ids continue across instances of this class.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.FormatUtils;

public final class ShopPreco extends DataTable {
	public DataField id;
	public DataField idCli;
	public DataField date;
	public DataField idProcon;
	public DataField idMarca;
	public DataField qtdFrentes;
	public DataField price;
	public DataField position;
	
	public ShopPreco() {
		tableName = "app_shoppreco";

		this.id = new DataField(this, FieldType.Texto,  "id", this);
		this.idCli = new DataField(this, FieldType.Texto, "id_cli", this, (byte) 0);
		this.date = new DataField(this, FieldType.Data, "data", this, (byte) 0);
		this.idProcon = new DataField(this, FieldType.Texto, "id_procon", this, (byte) 0);
		this.idMarca = new DataField(this, FieldType.Texto,  "id_marca", this, (byte) 0);
		this.qtdFrentes = new DataField(this, FieldType.Double,  "qtdfrentes", this, (byte) 0);
		this.price = new DataField(this, FieldType.Double, "preco", this, (byte) 0);
		this.position = new DataField(this, FieldType.Texto, "posicao", this, (byte) 0);
		
	}
	
	// Next local id: increments the stored "<table>_Seq" counter and prefixes it with "N"
	public final String getCode() {
		String lastCodeSeq = tableName + "_Seq";
		
		String lastId = AppGlobals.sequenceStore.getValue( lastCodeSeq);
		// Example: stored 41 parses to 41, becomes 42, is written back as 42, and the id returned
		// is N42; every call advances the counter even if the id goes unused.
		int lastIdInt = FormatUtils.parseInt( lastId) + 1;
		lastId = FormatUtils.formatInt(lastIdInt);
		
		// Written before returning so the next call, from any instance, starts from the new value.
		AppGlobals.sequenceStore.setValue( lastCodeSeq, lastId);
		
		return "N" + lastId;
	}
	
}
