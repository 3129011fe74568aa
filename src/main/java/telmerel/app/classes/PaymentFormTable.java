/*
 * Maps the app_formpg table of payment forms and builds spinner choices from it. loadSpinner first
 * looks up one record through loadById to get a level ceiling. It then queries the forms allowed
 * for a client and payment condition, keeps those at or below the ceiling, and returns them sorted
 * together with a blank entry.
 */
package telmerel.app.classes;

import android.content.Context;
import android.database.Cursor;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

public final class PaymentFormTable extends RecordSpinnerBase{

	public PaymentFormTable(){
		tableName = "app_formpg";
		minInstallmentValue = new DataField(this, FieldType.Double, "vlrminparc", this, (byte) 0);
		maxAvgTerm = new DataField(this, FieldType.Double, "przmedmax", this, (byte) 0);
		minAvgTerm = new DataField(this, FieldType.Double, "przmedmin", this, (byte) 0);
		level = new DataField(this, FieldType.Numerico, "nivel", this, (byte) 0);
		personType = new DataField(this, FieldType.Texto, "tppes", this, (byte) 0);
	}


	/**
	 * If no record matches id_client the ceiling stays 999, so only rows whose nivel exceeds 999
	 * are dropped.
	 */
	public final ScaledSpinnerAdapter loadSpinner(String id_client, String clientId, String payCondId, Context context){

		// highest level allowed; narrowed to the loaded record's level
		double nivel = 999;

		// level is read right after a successful lookup; e.g. a level of 2 keeps rows with nivel 1
		// or 2 and drops nivel 3.
		if(loadById(id_client)){
			nivel = level.getNumber();
		}

		ScaledSpinnerAdapter spinner = new ScaledSpinnerAdapter(context);

		spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// A client with no rows in app_clienteformpg may use every form, otherwise only its listed
		// ones; the payment condition limits forms the same way through app_condpgformpg. In
		// multi-company mode, forms with an empty or null id_emp, or with the current company's
		// id, are kept.
		String query =
						"select t.descricao, t.id, t.nivel from app_formpg t "
						+ "where (("
						+ "select count(*) cont from app_clienteformpg cfp where cfp.id_cli = ?"
						+ ")=0 or id in ("
						+ "select cfp.id_formpg from app_clienteformpg cfp where cfp.id_cli = ?"
						+ ")) " + "and ((select count(*) cont from app_condpgformpg cpfp "
						+ "where cpfp.id_condpg = ?)=0 " 
						+ "or id in (select cpfp.id_formpg from app_condpgformpg cpfp "
						+ "where cpfp.id_condpg = ?"
						+ "))"
						+
						(AppConfig.multiEmpresa ? " and (ifnull(t.id_emp,'') = '' or t.id_emp = ?)" : "");

		// The argument order follows the placeholders: client id twice, condition id twice, then
		// the company id only when the extra clause was appended.
		String[] queryArgs = AppConfig.multiEmpresa
				? new String[]{String.valueOf(clientId), String.valueOf(clientId), String.valueOf(payCondId), String.valueOf(payCondId), String.valueOf(AppGlobals.companyId)}
				: new String[]{String.valueOf(clientId), String.valueOf(clientId), String.valueOf(payCondId), String.valueOf(payCondId)};

		Cursor cursor = DatabaseHelper.database.rawQuery(query, queryArgs);

		int indexId = cursor.getColumnIndex("id");
		int indexDescription = cursor.getColumnIndex("descricao");
		int indexNivel = cursor.getColumnIndex("nivel");
		boolean hasData = cursor.moveToFirst();
		// A null value with an empty label gives the user a way to pick nothing.
		spinner.add(new LabeledValue(null, ""));



		while(hasData){

			if(FormatUtils.toDouble(cursor.getString(indexNivel))<=nivel){
				spinner.add(new LabeledValue(cursor.getString(indexId), cursor.getString(indexDescription)));
			}
		
			hasData = cursor.moveToNext();
		}

		cursor.close();

		// The blank entry was added before this, so it is sorted along with the rest.
		spinner.sort(null);

		return spinner;
	}

	/**
	 * Delegates to findByKeys with id as the only key value.
	 */
	public final boolean loadById(String id){
		return findByKeys(id);
	}

	// Fields

	public DataField minInstallmentValue;
	public DataField maxAvgTerm;
	public DataField minAvgTerm;
	public DataField level;
	public DataField personType;

}
