package telmerel.app.classes;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;

/**
 * Tabela de Contato com ID String
 */
public final class ClientContact extends RecordSpinnerBase {

	/**
	 * Each DataField pairs a member with the app_contato column named in its string argument,
	 * typed by FieldType. Only birthDate is Data; only salary and spouseSalary are Double.
	 */
	public ClientContact() {
		tableName = "app_contato";
		idCli = new DataField(this, FieldType.Texto, "id_cli", this, (byte) 0);
		cpf = new DataField(this, FieldType.Texto, "cpf", this, (byte) 0);
		birthDate = new DataField(this, FieldType.Data, "dtnasc", this, (byte) 0);
		phone = new DataField(this, FieldType.Texto, "fone", this, (byte) 0);
		extension = new DataField(this, FieldType.Texto, "ramal", this, (byte) 0);
		areaCode = new DataField(this, FieldType.Texto, "area", this, (byte) 0);
		email = new DataField(this, FieldType.Texto, "email", this, (byte) 0);
		contactTypeId = new DataField(this, FieldType.Texto, "id_tpcont", this, (byte) 0);
		cellPhone = new DataField(this, FieldType.Texto, "celular", this, (byte) 0);
		registrationType = new DataField(this, FieldType.Texto, "tp_cad", this, (byte) 0);
		motherName = new DataField(this, FieldType.Texto, "nomemae", this, (byte) 0);
		fatherName = new DataField(this, FieldType.Texto, "nomepai", this, (byte) 0);
		maritalStatusId = new DataField(this, FieldType.Texto, "id_estadocivil", this, (byte) 0);
		birthStateId = new DataField(this, FieldType.Texto, "id_ufnatural", this, (byte) 0);
		birthCityId = new DataField(this, FieldType.Texto, "id_cidnatural", this, (byte) 0);
		birthCityText = new DataField(this, FieldType.Texto, "cidnaturaltexto", this, (byte) 0);
		professionId = new DataField(this, FieldType.Texto, "id_profissao", this, (byte) 0);
		workplace = new DataField(this, FieldType.Texto, "local_trabalho", this, (byte) 0);
		workTime = new DataField(this, FieldType.Texto, "tempo_trabalho", this, (byte) 0);
		workAddress = new DataField(this, FieldType.Texto, "ender_trabalho", this, (byte) 0);
		workPhone = new DataField(this, FieldType.Texto, "fone_trabalho", this, (byte) 0);
		salary = new DataField(this, FieldType.Double, "salario", this, (byte) 0);
		spouseName = new DataField(this, FieldType.Texto, "nome_conjuge", this, (byte) 0);
		spouseProfessionId = new DataField(this, FieldType.Texto, "id_profissao_conjuge", this, (byte) 0);
		spouseWorkplace = new DataField(this, FieldType.Texto, "local_trabalho_conjuge", this, (byte) 0);
		// dependentsCount is declared as Texto, so it is stored and read as text, not as a number.
		dependentsCount = new DataField(this, FieldType.Texto, "num_dependentes", this, (byte) 0);
		spouseSalary = new DataField(this, FieldType.Double, "salario_conjuge", this, (byte) 0);
	}

	/**
	 * Campo Id do cliente
	 */
	public DataField idCli;
	
	/**
	 * Campo Cpf do cliente
	 */
	public DataField cpf;
	
	/**
	 * Campo Data de nascimento do cliente
	 */
	public DataField birthDate;	

	/**
	 * Campo Telefone do cliente
	 */
	public DataField phone;		

	/**
	 * Campo Ramal do cliente
	 */
	public DataField extension;

	/**
	 * Campo DDD do cliente
	 */
	public DataField areaCode;

	/**
	 * Campo Email do cliente
	 */
	public DataField email;
	
	/**
	 * Campo Tipo do contato do cliente
	 */
	public DataField contactTypeId;

	/**
	 * Campo Celular do cliente
	 */
	public DataField cellPhone;

	/**
	 * Campo Tipo de cadastro do cliente
	 */
	public DataField registrationType;

	/**
	 * Campo Nome da Mae
	 */
	public DataField motherName;

	/**
	 * Campo Nome do Pai
	 */
	public DataField fatherName;

	/**
	 * Campo Id do Estado Civil
	 */
	public DataField maritalStatusId;

	/**
	 * Campo Id do Estado da naturalidade
	 */
	public DataField birthStateId;

	/**
	 * Campo Id do Cidade da naturalidade
	 */
	public DataField birthCityId;

	/**
	 * Campo Cidade (não cadastrada) da naturalidade
	 */
	public DataField birthCityText;

	/**
	 * Campo Id da Profissão do cliente
	 */
	public DataField professionId;

	/**
	 * Campo Local do trabalho do cliente
	 */
	public DataField workplace;

	/**
	 * Campo Tempo de trabalho do cliente
	 */
	public DataField workTime;

	/**
	 * Campo Endereço onde trabalha do cliente 
	 */
	public DataField workAddress;

	/**
	 * Campo Telefone do trabalho do cliente
	 */
	public DataField workPhone;

	/**
	 * Campo Salário do cliente
	 */
	public DataField salary;

	/**
	 * Campo Nome do conjuge do cliente
	 */
	public DataField spouseName;

	/**
	 * Campo Profissão do conjuge do cliente
	 */
	public DataField spouseProfessionId;

	/**
	 * Campo Local do trabalho do conjuge do cliente
	 */
	public DataField spouseWorkplace;

	/**
	 * Campo Número de dependentes do cliente
	 */
	public DataField dependentsCount;

	/**
	 * Campo Salário do conjuge do cliente
	 */
	public DataField spouseSalary;

	/**
	 * Devolve as descrições dos contatos do cliente
	 * com data de nascimento igual à data de hoje
	 */
	public static ArrayList findDescriptionsByClient(final String clientId) {
		ArrayList<String> list = new ArrayList<String>();
		// Both values are bound as parameters. String.valueOf turns a null clientId into the text
		// "null" rather than throwing. Today's date is formatted as yyyy-MM-dd in the device's
		// default time zone as MM-dd, without the year. A row matches when the month and day of
		// dtnasc equal today's, e.g. "2000-05-14" against today's "05-14".
		Cursor cursor = DatabaseHelper.database.rawQuery("select t.descricao " + 
											 	 " from app_contato t " + 
											 	 "where t.id_cli = ? " +
											 	 "  and strftime('%m-%d', t.dtnasc) = ?",
											 	 new String[] { String.valueOf(clientId), new SimpleDateFormat("MM-dd").format(new Date()) });
		// The select names descricao explicitly, so the index is always found in this cursor.
		int idColumn = cursor.getColumnIndex("descricao");
		// On an empty result moveToFirst is false, and an empty list is returned, never null.
		boolean exists = cursor.moveToFirst();
		while (exists) {
			list.add(cursor.getString(idColumn));
			exists = cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Devolve os e-mails de todos os contatos do cliente, separados por ';'
	 * Se não houver registros, uma string vazia é devolvida
	 */
	public final String joinDescriptions(final String clientId) {
		// Starting from "" means the result is "" when no row matches or every email is blank.
		String contacts = "";
		// sqlEscapeString wraps the id in single quotes and doubles any quote inside it. Id_Cli
		// matches the id_cli column because SQLite column names ignore case.
		openWhereAndMove("Id_Cli = " + DatabaseUtils.sqlEscapeString(String.valueOf(clientId)));
		while (hasCurrentRow) {	
			// Blank emails are skipped entirely, so they never add a separator. For emails "a@x",
			// "" and "b@y" the result is "a@x ; b@y", with a space on each side of the semicolon.
			if (!email.getCursorText().equals("")) {
				if (!contacts.equals(""))
					contacts += " ; ";
				contacts += email.getCursorText();
			}
			moveNext();
		}
		// release runs only after the loop has walked every row.
		release();
		return contacts;		
	}
}
