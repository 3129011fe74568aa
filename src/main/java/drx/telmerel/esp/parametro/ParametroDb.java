/*
 * Key-value store of named text parameters in the esp_parametro table, read and written directly
 * through DatabaseHelper.database with bound arguments. getValor and setValor use the same lookup
 * by nome.
 */
package drx.telmerel.esp.parametro;

import android.database.Cursor;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;

public final class ParametroDb  extends DataTable {
	public DataField campoNome, campoValor;
	
	public ParametroDb() {
		tableName = "esp_parametro";
		campoNome = new DataField(this, FieldType.Texto, "nome", this);
		campoValor = new DataField(this, FieldType.Texto, "valor", this, (byte) 0);
	}
	
	public final String getValor(String nome) {
		// String.valueOf turns a null name into the text "null", so the method looks up that key
		// instead of failing.
		Cursor c = DatabaseHelper.database.rawQuery("select valor from " + tableName + " where nome = ?", new String[] { String.valueOf(nome) });
		
		// A name with no row yields the empty string.
		String valor = "";
		
		if(c.moveToFirst()) {
			valor = c.getString(c.getColumnIndex("valor"));		
		}
		c.close();
		
		return valor;
	}
	
	public final void setValor(String nome, String valor) {
		// Updates the row when the name exists and inserts it otherwise, so repeated calls with
		// one name add a row only the first time.
		Cursor c = DatabaseHelper.database.rawQuery("select valor from " + tableName + " where nome = ?", new String[] { String.valueOf(nome) });
		
		boolean found = c.moveToFirst();
		c.close();
		
		if(found) {
			DatabaseHelper.database.execSQL("update " + tableName + " set valor = ? where nome = ?", new Object[] { String.valueOf(valor), String.valueOf(nome) });
		} else {
			DatabaseHelper.database.execSQL("insert into " + tableName + " (nome, valor) values (?,?)", new Object[] { String.valueOf(nome), String.valueOf(valor) });
		}
	}
}
