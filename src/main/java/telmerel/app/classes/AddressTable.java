package telmerel.app.classes;

import android.content.Context;
import android.database.Cursor;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

/**
 * Tabela de endereços com id String
 */
public final class AddressTable extends DataTable {

	/**
	 * id is the only field built without the trailing byte argument.
	 */
	public AddressTable() {
		tableName = "app_endereco";
		id = new DataField(this, FieldType.Texto, "id", this);
		clientId = new DataField(this, FieldType.Texto, "id_cli", this, (byte) 0);
		address = new DataField(this, FieldType.Texto, "endereco", this, (byte) 0);
		number = new DataField(this, FieldType.Texto, "numero", this, (byte) 0);
		complement = new DataField(this, FieldType.Texto, "compleme", this, (byte) 0);
		neighborhood = new DataField(this, FieldType.Texto, "bairro", this, (byte) 0);
		zip = new DataField(this, FieldType.Texto, "cep", this, (byte) 0);
		stateId = new DataField(this, FieldType.Texto, "id_uf", this, (byte) 0);
		addressType = new DataField(this, FieldType.Texto, "id_tpend", this, (byte) 0);
		phone = new DataField(this, FieldType.Texto, "fone", this, (byte) 0);
		cityId = new DataField(this, FieldType.Texto, "id_cidade", this, (byte) 0);
		landmark = new DataField(this, FieldType.Texto, "pontoref", this, (byte) 0);
		registrationType = new DataField(this, FieldType.Texto, "tp_cad", this, (byte) 0);
		companyId = new DataField(this, FieldType.Texto, "id_emp", this, (byte) 0);
	}

	/**
	 * Id do endereço
	 */
	public DataField id;

	/**
	 * Id do cliente
	 */
	public DataField clientId;

	/**
	 * Endereço completo
	 */
	public DataField address;
	
	/**
	 * Numero
	 */
	public DataField number;
	
	/**
	 * Complemento
	 */
	public DataField complement;
	
	/**
	 * Bairro
	 */
	public DataField neighborhood;
	
	/**
	 * CEP
	 */
	public DataField zip;
	
	/**
	 * Estado (UF)
	 */
	public DataField stateId;
	
	/**
	 * Tipo do endereço
	 */
	public DataField addressType;
	
	/**
	 * Telefone
	 */
	public DataField phone;
	
	/**
	 * Cidade
	 */
	public DataField cityId;
	
	/**
	 * Referencia
	 */
	public DataField landmark;

	/**
	 * Tipo de cadastro
	 */
	public DataField registrationType;

	/**
	 * Id da empresa
	 */
	public DataField companyId;

	/**
	 * Static, so one value is shared by every AddressTable instance; it starts empty.
	 */
	public static String lastFilter = "";

	/**
	 * Extra columns of the remote t_telmerel_app_endereconovo insert, between cep and uf; none.
	 */
	public static String extraColumns = "";

	/**
	 * Constroi adapter de bairros de uma cidade
	 */
	public static ScaledSpinnerAdapter buildNeighborhoodSpinner(final String cityId, final Context context) {
		ScaledSpinnerAdapter adapter = new ScaledSpinnerAdapter(context);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// distinct lists each neighborhood once per city, however many addresses use it.
		String sql = "select distinct e.bairro bairro " +
					 " from app_endereco e " + 
					 "where e.id_cidade = ?";
		// String.valueOf makes a null cityId the text "null", which is bound like any other id.
		Cursor cursor = DatabaseHelper.database.rawQuery(sql, new String[] { String.valueOf(cityId) });
		int columnIndex = cursor.getColumnIndex("bairro");
		boolean exists = cursor.moveToFirst();
		
		LabeledValue repr;
		
        // Inclui item em branco para disponibilizar a opção
		adapter.add(new LabeledValue(null, ""));

		while (exists) {
			// The neighborhood name serves as both value and label, since the query returns no
			// separate id.
			repr = new LabeledValue(cursor.getString(columnIndex), cursor.getString(columnIndex));
			adapter.add(repr);
			exists = cursor.moveToNext();
		}
		cursor.close();
		// Sorted by natural ordering, which also decides where the blank entry ends up.
		adapter.sort(null);

		return adapter;
	}

	/**
	 * Devolve o sql para ler a sequencia do Oracle
	 */
	public static String getOracleSequenceQuery() {
		return "Select seq_telmerel_app_endereconovo.NEXTVAL FROM DUAL\u001eseq_app_endereconovo";
	}

	/**
	 * Devolve a instrução para realizar lock na sequencia
	 */
	public static String getSequenceLockQuery() {
		return "select nextval from t_telmerel_app_sequence (updlock) where tabela = 't_telmerel_app_endereconovo'" +
			   "\u001eseq_app_endereconovo";
	}

	/**
	 * Devolve a instrução para atualizar o valor da sequencia
	 */
	public static String getSequenceUpdateQuery() {
		return "update t_telmerel_app_sequence set nextval = nextval + 1 where tabela =  't_telmerel_app_endereconovo'";
	}

	/**
	 * Devolve o sql para ler a sequencia do Firebird
	 */
	public static String getFirebirdSequenceQuery() {
		// gen_id with step 1 advances the generator and returns the new value. RDB$DATABASE has a
		// single row, so exactly one value comes back.
		return "SELECT gen_id(seq_telmerel_app_endereconovo,1) FROM RDB$DATABASE" +
			"\u001eseq_app_endereconovo";
	}
}
