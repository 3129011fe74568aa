package telmerel.app.classes;

import android.content.Context;
import android.database.Cursor;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

/**
 * Classe que representa os dados de condições de pagamento.
 */
public final class PaymentTermTable extends RecordSpinnerBase {

	/**
	 * Prazo médio de pagamento.
	 */
	public DataField przMed;

	/**
	 * Quantidade de parcelas.
	 */
	public DataField qtdParc;

	/**
	 * Valor mínimo de um pedido.
	 */
	public DataField vlrMinPed;

	public DataField indAju;

	/**
	 * Desconto máximo.
	 */
	public DataField descMax;

	/**
	 * Acréscimo máximo.
	 */
	public DataField acreMax;

	/**
	 * Código da lista de preço vinculada a condição de pagamento.
	 */
	public DataField idLisPre;

	/**
	 * ID da forma de pagamento padrão para a condição de pagamento.
	 */
	public DataField idFormPgDef;

	public DataField parcDtDig;

	/**
	 * Dias das parcelas.
	 */
	public DataField parcDias;

	public DataField parcDiasMax;

	/**
	 * Numeric terms use Double fields. Installment day lists such as parcdias are kept as text.
	 */
	public PaymentTermTable() {

		tableName = "app_condpg";
		przMed = new DataField(this, FieldType.Double, "przmed", this, (byte) 0);
		qtdParc = new DataField(this, FieldType.Double, "qtdparc", this, (byte) 0);
		vlrMinPed = new DataField(this, FieldType.Double, "vlrminped", this, (byte) 0);
		indAju = new DataField(this, FieldType.Double, "indaju", this, (byte) 0);
		descMax = new DataField(this, FieldType.Double, "descmax", this, (byte) 0);
		acreMax = new DataField(this, FieldType.Double, "acremax", this, (byte) 0);
		idLisPre = new DataField(this, FieldType.Texto, "id_lispre", this, (byte) 0);
		idFormPgDef = new DataField(this, FieldType.Texto, "id_formpgdef", this, (byte) 0);
		parcDtDig = new DataField(this, FieldType.Texto, "parcdtdig", this, (byte) 0);
		parcDias = new DataField(this, FieldType.Texto, "parcdias", this, (byte) 0);
		parcDiasMax = new DataField(this, FieldType.Texto, "parcdiasmax", this, (byte) 0);
	}

	/**
	 * Carrega as cond. de pagto. para serem exibidas para um cliente.
	 * @param customerId Id do cliente.
	 * @param context Este objeto irá usá-lo para propósitos visuais.
	 * @return Adapter para as condições de pagamento para serem exibidas
	 * para o cliente.
	 */
	public static ScaledSpinnerAdapter loadPaymentTermsForClient(
		final String customerId, final Context context
	) {
		// Lists only conditions linked to the client in app_clientecondpg. Any condition
		// referenced by an order type in app_tpped is left out.
		final ScaledSpinnerAdapter adapt = new ScaledSpinnerAdapter(context);
		adapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		final Cursor c = DatabaseHelper.database.rawQuery( "" +
			"select cp.descricao descricao, cp.id " +
			"from app_condpg cp, app_clientecondpg ccp " +
			"where cp.id = ccp.id_condpg " +
			"and ccp.id_cli = ? " +
			"and (" +
			"select count(*) cont from app_tpped tpped where tpped.id_condpg = cp.id)=0",
			new String[] { String.valueOf(customerId) });
		final int iId = c.getColumnIndex("id");
		final int iDescri = c.getColumnIndex("descricao");
		boolean eof = c.moveToFirst();
		// A blank item with a null key is added even when the query returns no rows. It is added
		// before sorting.
		adapt.add(new LabeledValue(null, ""));
		while (eof) {
			adapt.add(new LabeledValue(
				c.getString(iId),
				c.getString(iDescri)));
			eof = c.moveToNext();
		}
		c.close();
		adapt.sort(null);
		return adapt;
	}

	/**
	 * Carrega as cond. de pagto. da lista de preço informada.
	 * @param context Este objeto irá usá-lo para propósitos visuais.
	 * @param priceListId Id da lista preço.
	 * @param customerId Id do cliente.
	 * @return Adapter para as condições de pagamento para serem exibidas
	 * para o cliente.
	 */
	public final ScaledSpinnerAdapter loadPaymentTermsForPriceList(
		final Context context,
		final String priceListId,
		final String customerId
	) {
		final ScaledSpinnerAdapter adapter = new ScaledSpinnerAdapter(context);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// A blank item with a null key is added first, even when nothing matches.
		adapter.add(new LabeledValue(null, ""));
		// Aspas duplicadas para os valores entrarem como literais SQL.
		final String priceListLiteral = String.valueOf(priceListId).replace("'", "''");
		final String customerLiteral = String.valueOf(customerId).replace("'", "''");
		// The price list must be empty or equal to the one given. A client with no rows in
		// app_clientecondpg gets every condition; otherwise only the linked ones. Conditions used
		// by an order type are excluded. Values are spliced into the text, which is why their
		// quotes are doubled above.
		openWhereAndMove("(ifnull(id_lispre,'') = '' or id_lispre = '" + priceListLiteral + "') " +
			"and ((select count(*) cont from app_clientecondpg ccp " +
			"where ccp.id_cli = '" + customerLiteral + "')=0 " +
			"or id in (select ccp.id_condpg from app_clientecondpg ccp " +
			"where ccp.id_cli = '" + customerLiteral + "')) and " +
			"(select count(*) cont from app_tpped tpped "
			+ "where tpped.id_condpg = app_condpg.id)=0");
		while (hasCurrentRow) {
			adapter.add(new LabeledValue(
					idField.getString() ,
					descriptionField.getString() ));
			moveNext();
		}
		closeCursor();
		adapter.sort(null);
		return adapter;
	}

	/**
	 * Carrega as cond. de pagto. cujo prazo médio não passa o da cond. de pagto. informada.
	 * @param conditionId Cond. de pagto. atual.
	 * @param priceListId Lista de preço atual.
	 * @param customerId Id do cliente.
	 * @param context Este objeto irá usá-lo para propósitos visuais.
	 * @return Adapter para as condições de pagamento exibíveis.
	 */
	public final ScaledSpinnerAdapter loadPaymentTermsByPrice(
		final String conditionId,
		final String priceListId,
		final String customerId,
		final Context context
	) {
		double totAtu;
		// If conditionId is not found, 999 becomes the ceiling, so any condition with an average
		// term up to 999 passes.
		if (findByKeys(conditionId)) {
			totAtu = this.przMed.getNumber();
		} else {
			totAtu = 999d;
		}
		final ScaledSpinnerAdapter adapter = new ScaledSpinnerAdapter(context);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		final String customerArg = String.valueOf(customerId);
		// Uses the same filter as loadPaymentTermsForPriceList, but with bound arguments. The
		// customer id is bound twice, once for each subquery.
		final Cursor c = DatabaseHelper.database.rawQuery( "" +
			"select descricao, id, przmed from app_condpg " +
			"where (ifnull(id_lispre,'') = '' or id_lispre = ?) " +
			"and ((select count(*) cont from app_clientecondpg ccp " +
			"where ccp.id_cli = ?)=0 " +
			"or id in (select ccp.id_condpg from app_clientecondpg ccp " +
			"where ccp.id_cli = ?)) and " +
			"(select count(*) cont from app_tpped tpped where tpped.id_condpg = app_condpg.id)=0"
		, new String[] { String.valueOf(priceListId), customerArg, customerArg });
		final int iId = c.getColumnIndex("id");
		final int iDescri = c.getColumnIndex("descricao");
		final int iPrz = c.getColumnIndex("przmed");
		boolean eof = c.moveToFirst();
		adapter.add(new LabeledValue(null, ""));
		while (eof) {
			// przmed is parsed from text for each row, and a condition with an equal average term
			// is kept. Example: a current term of 30 keeps 28 and 30 but drops 45.
			if (FormatUtils.parseDouble(c.getString(iPrz)) <= totAtu) {
				adapter.add(new LabeledValue(
                    c.getString(iId),
                    c.getString(iDescri)));
			}
			eof = c.moveToNext();
		}
		c.close();
		adapter.sort(null);
		return adapter;
	}
}
