/*
 * Loads customer rows from the local SQLite database into a SearchListAdapter, tagging each row
 * with the customer id and adding status icons. Each public load or search method builds a SELECT
 * on app_cliente, joined to addresses, routes or agenda when filtering. It appends the shared
 * status columns from clearFieldValues and, when multiEmpresa is set, limits rows to the current
 * company. fillList then walks the cursor and picks the icons, while searchCustomers runs its own
 * loop so it can also show which field matched the typed text. The status columns chosen in
 * clearFieldValues depend on AppConfig.ultimasCompras, and the row loops read those columns under
 * the same checks.
 */
package telmerel.app.classes;

import android.annotation.SuppressLint;
import android.database.Cursor;

import telmerel.menu.R;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FieldType;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.Row;
import drx.telmerel.ui.classes.SearchListAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * An instance describes one app_cliente record through the DataField members built in the
 * constructor. The static methods fill list adapters and use no instance state.
 */
public final class CustomerQuery extends RecordSpinnerBase {

	
	/**
	 * Column-bound fields set once in the constructor. Each passes this instance twice to
	 * DataField together with its column name in app_cliente and its FieldType.
	 */
	public DataField fantasyName;
	public DataField cnpj;
	public DataField stateRegistration;
	public DataField phone1;
	public DataField phone2;
	public DataField fax;
	public DataField extension1;
	public DataField extension2;
	public DataField faxExtension;
	public DataField email;
	public DataField paymentConditionId;
	public DataField notes;
	public DataField status;
	public DataField creditLimit;
	public DataField lastPurchaseDate;
	public DataField priceListId;
	public DataField paymentMethodId;
	public DataField carrierId;
	public DataField type;
	public DataField mobile;
	public DataField segmentId;
	public DataField portfolioId;
	public DataField registrationDate;
	public DataField salesChannelId;
	public DataField businessLineId;
	public DataField registrationType;
	public DataField calculatedSt;
	public DataField icmsContributor;
	public DataField mva;
	public DataField sumIpiBc;
	public DataField simpleNationalOption;
	public DataField lastNonPurchaseDate;
	public DataField gpsValidate;	
	public DataField latitude;
	public DataField longitude;
	public DataField updateRegistration;
	public DataField debitToleranceDays;
	public DataField validateStock;
	public DataField noRegistration;
	
	public CustomerQuery() {
		super();

		// Sets the table these DataField columns belong to before the fields are created.
		tableName = "app_cliente";

		fantasyName = new DataField(this, FieldType.Texto, "nomfant", this, (byte) 0);
		cnpj = new DataField(this, FieldType.Texto, "cnpj", this, (byte) 0);
		stateRegistration = new DataField(this, FieldType.Texto, "ie", this, (byte) 0);
		phone1 = new DataField(this, FieldType.Texto, "fone1", this, (byte) 0);
		phone2 = new DataField(this, FieldType.Texto, "fone2", this, (byte) 0);
		fax = new DataField(this, FieldType.Texto, "fax", this, (byte) 0);
		extension1 = new DataField(this, FieldType.Texto, "ramal1", this, (byte) 0);
		extension2 = new DataField(this, FieldType.Texto, "ramal2", this, (byte) 0);
		faxExtension = new DataField(this, FieldType.Texto, "ramalfax", this, (byte) 0);
		email = new DataField(this, FieldType.Texto, "email", this, (byte) 0);
		paymentConditionId = new DataField(this, FieldType.Texto, "id_condpg", this, (byte) 0);
		notes = new DataField(this, FieldType.Texto, "obs", this, (byte) 0);
		status = new DataField(this, FieldType.Texto, "situacao", this, (byte) 0);
		creditLimit = new DataField(this, FieldType.Double, "limcred", this, (byte) 0);
		lastPurchaseDate = new DataField(this, FieldType.Data, "dtultcomp", this, (byte) 0);
		priceListId = new DataField(this, FieldType.Texto, "id_lispre", this, (byte) 0);
		paymentMethodId = new DataField(this, FieldType.Texto, "id_formpg", this, (byte) 0);
		carrierId = new DataField(this, FieldType.Texto, "id_transp", this, (byte) 0);
		type = new DataField(this, FieldType.Texto, "tipo", this, (byte) 0);
		mobile = new DataField(this, FieldType.Texto, "celular", this, (byte) 0);
		segmentId = new DataField(this, FieldType.Texto, "id_segmer", this, (byte) 0);
		portfolioId = new DataField(this, FieldType.Texto, "id_port", this, (byte) 0);
		registrationDate = new DataField(this, FieldType.Data, "dtcad", this, (byte) 0);
		salesChannelId = new DataField(this, FieldType.Texto, "id_canvda", this, (byte) 0);
		businessLineId = new DataField(this, FieldType.Texto, "id_ramati", this, (byte) 0);
		registrationType = new DataField(this, FieldType.Texto, "tp_cad", this, (byte) 0);
		calculatedSt = new DataField(this, FieldType.Texto, "calculast", this, (byte) 0);
		icmsContributor = new DataField(this, FieldType.Texto, "contr_icms", this, (byte) 0);
		mva = new DataField(this, FieldType.Texto, "mva", this, (byte) 0);
		sumIpiBc = new DataField(this, FieldType.Texto, "somaipibc", this, (byte) 0);
		simpleNationalOption = new DataField(this, FieldType.Texto, "optsimples", this, (byte) 0);
		lastNonPurchaseDate = new DataField(this, FieldType.Texto, "dtultnaocomp", this, (byte) 0);
		gpsValidate = new DataField(this, FieldType.Texto, "gpsvalidar", this, (byte) 0);
		latitude = new DataField(this, FieldType.Double, "latitude", this, (byte) 0);
		longitude = new DataField(this, FieldType.Double, "longitude", this, (byte) 0);
		updateRegistration = new DataField(this, FieldType.Texto, "atualizacadastro", this, (byte) 0);
		debitToleranceDays = new DataField(this, FieldType.Numerico, "diastoleranciadebito", this, (byte) 0);
		validateStock = new DataField(this, FieldType.Texto, "valida_estoque", this, (byte) 0);	
		noRegistration = new DataField(this, FieldType.Texto, "semcadastro", this, (byte) 0);
	}



	// Builds the status columns (overdue titles, orders, last invoice, visit result, situation) shared by the list queries
	private static String clearFieldValues() {
		String sql = "";
		// Sets the day window for the visit-result subquery from the fourth ultimasCompras entry.
		// It stays 0 when the array has fewer entries, which leaves only visits dated today or
		// later.
		int diastoleranciadebito = 0;
		if (AppConfig.ultimasCompras.length >= 4)
			diastoleranciadebito = FormatUtils.parseInt(AppConfig.ultimasCompras[3]);
		Date date = new Date(); 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(date);
		
		// dtultnf, the latest invoice emission date, is selected only when the second
		// ultimasCompras entry is non-empty. fillList and searchCustomers read that column under
		// the same test, so the two checks must change together.
		if (!AppConfig.ultimasCompras[1].equals("")) {
			// atraso is the earliest due date among the customer's titles and is null when there
			// are none. ped is a count(*), so it comes back as "0" rather than null.
			sql = "(select min(t.dtvcto) from app_titulo t " + 
	    			" where t.id_cli = c.id) atraso, " + 
	    			"(select count(*) ped from app_pedido p where p.id_cli = c.id) ped," +
	    			" (select max(nf.dtemis) dtultnf from app_nfs nf where nf.id_cli = c.id) dtultnf," 
			      ;
	    }
		else {
			sql = "" + 
	    			"(select min(t.dtvcto) from app_titulo t " + 
	    			" where t.id_cli = c.id) atraso, " + 
	    			"(select count(*) ped from app_pedido p where p.id_cli = c.id) ped," 
			      ;			
		}		
		String dtultnaocomp = "c.dtultnaocomp";  

		// Starts from today and steps back by the window. With a window of 15 days, dataVisita is
		// the yyyy-MM-dd date fifteen days ago.
		Calendar ultimaVisita = Calendar.getInstance();
		ultimaVisita.add(Calendar.DAY_OF_MONTH, -diastoleranciadebito);
		SimpleDateFormat sdfVisita = new SimpleDateFormat("yyyy-MM-dd");
		String dataVisita = sdfVisita.format(ultimaVisita.getTime());
		// Compares the first ten characters of the stored visit date with dataVisita as plain
		// strings. When several visits fall in the window, SQLite's scalar subquery returns the
		// first row it finds.
		String resultado = "(select cv.resultado from app_visita cv where cv.id_cli = c.id " +
				"and substr(cv.data,1,10) >= '" + dataVisita + "')";
		
		String situacao = "c.situacao" ;

		// Both branches above end in a comma, so these columns join them into one select list. The
		// list ends with no comma because callers append " from ..." directly after it.
		sql = sql + dtultnaocomp + " dtultnaocomp, " + resultado + " resultado,"+situacao+" situacao";
		return sql;
	}

	
	/**
	 * Lists every customer with no row filter apart from the company restriction, sorted by
	 * fillList.
	 */
	static public void loadAll(SearchListAdapter list, boolean mostraNomeFantasia) {
		String sql = "select c.descricao descricao, c.nomfant nomfant, c.id,"; 
		sql = sql + clearFieldValues() + "  from app_cliente c";
		// In multi-company mode, keeps customers with an empty or null id_emp and those of the
		// current company. companyId is concatenated into the SQL text rather than bound.
		if (AppConfig.multiEmpresa)
			sql = sql + " where (ifnull(c.id_emp,'') = '' or c.id_emp = '" + AppGlobals.companyId + "')";
		fillList(list, mostraNomeFantasia, sql, true);
	}

	
	
	/**
	 * Loads one customer by id into the list. The id is bound to the ? placeholder through the
	 * args array.
	 */
	static public void loadById(SearchListAdapter list, boolean mostraNomeFantasia, String customerId) {
		String sql = "select c.nomfant nomfant, c.descricao descricao, c.id id,";
		sql = sql + clearFieldValues() + "  from app_cliente c";
		sql = sql + " " + "where c.id = ?";
		if (AppConfig.multiEmpresa)
			sql = sql + " and (ifnull(c.id_emp,'') = '' or c.id_emp = '" + AppGlobals.companyId + "')";
		fillList(list, mostraNomeFantasia, sql, true, new String[] { customerId });
	}

	
	
	/**
	 * Loads customers with an address in the given city id and neighborhood.
	 */
	static public void loadByCityNeighborhood(SearchListAdapter list,
			boolean mostraNomeFantasia, String cid, String bairro) {
		// distinct stops a customer with several matching addresses from appearing more than once.
		String sql = "select distinct c.nomfant nomfant, c.descricao descricao, c.id id,";
		sql = sql + clearFieldValues() + "  from app_endereco e, app_cliente c" + " where e.id_cli = c.id ";
		sql = sql + "  and e.id_cidade = ?" + "   and e.bairro = ?";
		if (AppConfig.multiEmpresa)
			sql = sql + " and (ifnull(c.id_emp,'') = '' or c.id_emp = '" + AppGlobals.companyId + "')";
		fillList(list, mostraNomeFantasia, sql, true, new String[] { cid, bairro });
	}

	/**
	 * Convenience overload for queries without placeholders. Android's rawQuery accepts null
	 * selection arguments.
	 */
	static private void fillList(SearchListAdapter list,
			boolean mostraNomeFantasia, String sql, boolean ordenar) {
		fillList(list, mostraNomeFantasia, sql, ordenar, (String[]) null);
	}

	/**
	 * Runs the given query, replaces the adapter's rows and adds one Row per cursor row. Each row
	 * gets a result icon, a debit icon, an invoice icon when dtultnf was selected, and a lock
	 * icon, in that order. Rows therefore carry three or four images depending on
	 * ultimasCompras[1]. It sorts only when ordenar is true.
	 */
	@SuppressLint("SimpleDateFormat")
	static private void fillList(SearchListAdapter list,
			boolean mostraNomeFantasia, String sql, boolean ordenar, String[] args) {
		int diastoleranciadebito = 0;
		Calendar atual = Calendar.getInstance();
		// Takes the second ";"-separated field of titulosContr as a day count. If that field is 5,
		// dataFiltro is the date five days before today.
		atual.add(Calendar.DAY_OF_MONTH, -FormatUtils.parseInt(AppConfig.titulosContr.split(";",-1)[1]));
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	    String dataFiltro = sdf1.format(atual.getTime());
		// List loads clear the search text, while searchCustomers stores the text it was given.
		list.searchText = "";		
		int col;
		int col0;

		Date atualNaoCodum = new Date();

		Cursor cursor = DatabaseHelper.database.rawQuery(sql, args);
		col0 = cursor.getColumnIndex("id");
		// Chooses which column fills the row's single text cell.
		if (mostraNomeFantasia)
			col = cursor.getColumnIndex("nomfant");
		else
			col = cursor.getColumnIndex("descricao");

		int col3 = -1;
		int col4 = -1;
		int col5 = -1;
		int col6 = -1;
		int col7 = -1;
		int col8 = -1;
		col3 = cursor.getColumnIndex("atraso");
		col4 = cursor.getColumnIndex("ped");
		col5 = cursor.getColumnIndex("resultado");
		col7 = cursor.getColumnIndex("situacao");

		// The tolerance for days since the last invoice comes from the second ultimasCompras
		// entry. It is fetched only when that column was selected, and otherwise col8 stays -1 and
		// the invoice icon is skipped.
		if (!AppConfig.ultimasCompras[1].equals("")) {
			diastoleranciadebito = FormatUtils.parseInt(AppConfig.ultimasCompras[1]);
			col8 = cursor.getColumnIndex("dtultnf");
		}
			
		int diastoleranciadebitonaovenda = 0;
		// The non-sale tolerance comes from the third entry, together with the dtultnaocomp column
		// index.
		if (!AppConfig.ultimasCompras[2].equals("")) {
			diastoleranciadebitonaovenda = FormatUtils.parseInt(AppConfig.ultimasCompras[2]);			
			col6 = cursor.getColumnIndex("dtultnaocomp");
		}

		boolean moveToFirst = cursor.moveToFirst();

		list.clearRows();
		while (moveToFirst) {
			Row row = new Row();
			row.tag = cursor.getString(col0);

			row.cells.add(cursor.getString(col));

			// With no visit in the window the icon is nulo. Result "P" picks pedenv1 when the
			// customer has no orders and pednenv1 otherwise. Result "M" picks menos, and any other
			// value picks nulo.
			if (cursor.getString(col5) == null) {
				row.images.add(R.drawable.nulo);
			} else {
				if (cursor.getString(col5).equals("P"))
					if (cursor.getString(col4).equals("0")) {
						row.images.add(R.drawable.pedenv1);	
					} else {
						row.images.add(R.drawable.pednenv1);
					}
				else {
					if (cursor.getString(col5).equals("M"))
						row.images.add(R.drawable.menos);
					else
						row.images.add(R.drawable.nulo);
				}
			}
			
			//Trecho para trativa da data de dtvcto
			if (cursor.getString(col3)== null){
				row.images.add(R.drawable.nulo);
			} else {
				// Compares the earliest due date with dataFiltro as strings. This follows date
				// order only while both are yyyy-MM-dd. A due date earlier than dataFiltro gets
				// debit, and a later one gets debit_yello.
				if (cursor.getString(col3).compareTo(dataFiltro) < 0) {
					row.images.add(R.drawable.debit);			
				}
				else {				
					row.images.add(R.drawable.debit_yello);
				}			
			}

			// Icon from days since last invoice and since last non-purchase
			if (col8 != -1) {
				// A missing or unparsable date leaves 9999 days. The customer then counts as far
				// past any tolerance.
				long x = 9999;
				try {
					x = FormatUtils.daysBetween(new SimpleDateFormat("yyyy-MM-dd").parse(cursor.getString(col8)),
							atualNaoCodum);
				} catch (Exception e) {
				}

				long z2 = 9999;
				try {
					z2 = FormatUtils.daysBetween(new SimpleDateFormat(
							"yyyy-MM-dd").parse(cursor.getString(col6)),
							atualNaoCodum);
				} catch (Exception e) {
				}
				
				// First matching branch wins. With a tolerance of 30 and a non-sale tolerance of
				// 7: x=3 gives result_green, x=40 with z2=40 gives result_neg, x=40 with z2=5
				// gives fist_red, and x=10 with z2=3 gives fist_green. x=10 with z2=20, or x
				// exactly 30, falls through to -1.
				if (x < diastoleranciadebitonaovenda) {
					row.images.add(R.drawable.result_green);
				} else if (x > diastoleranciadebito && z2 > diastoleranciadebito) {				
					row.images.add(R.drawable.result_neg);
				}  else if (x > diastoleranciadebito && z2 < diastoleranciadebito){
					row.images.add(R.drawable.fist_red);
				}  else if (x < diastoleranciadebito && z2 < diastoleranciadebitonaovenda){
					row.images.add(R.drawable.fist_green);
				} else {
					// Adds -1 instead of an icon id so the image positions stay the same on every
					// row that has this slot.
					row.images.add(-1);
				}
				
			}

			
			
			// situacao "A" shows lock_yellow, "B" shows lock_red, and null or any other value
			// shows nulo.
			if (cursor.getString(col7) == null) {
				row.images.add(R.drawable.nulo);
			}
			else {
				if (cursor.getString(col7).equals("A"))
					row.images.add(R.drawable.lock_yellow);
				else if (cursor.getString(col7).equals("B"))
					row.images.add(R.drawable.lock_red);
				else
					row.images.add(R.drawable.nulo);
			}								

			list.rows.add(row);

			moveToFirst = cursor.moveToNext();
		}
		// The cursor is closed before sorting and notifying, so only the built Row objects reach
		// the adapter.
		cursor.close();
		// Callers whose SQL has its own order by pass false so sortRows does not replace that
		// order.
		if (ordenar)
			list.sortRows();
		list.notifyDataSetChanged();
	}

	
	
	/**
	 * Lists only customers whose tp_cad is 'I'.
	 */
	static public void loadIndividuals(SearchListAdapter list,
			boolean mostraNomeFantasia) {
		String sql = "select c.descricao descricao, c.nomfant nomfant, c.id id,";
		sql = sql + clearFieldValues() + "  from app_cliente c where c.tp_cad = 'I'";
		if (AppConfig.multiEmpresa)
			sql = sql + " and (ifnull(c.id_emp,'') = '' or c.id_emp = '" + AppGlobals.companyId + "')";
		fillList(list, mostraNomeFantasia, sql, true);
	}

	/**
	 * Lists customers considered inactive since the given yyyy-MM-dd date. The test depends on the
	 * first ultimasCompras entry.
	 */
	static public void loadInactiveSince(SearchListAdapter list,
			boolean mostraNomeFantasia, String date) {		
		// When that entry is "2", the stored last-purchase date must be earlier than the date.
		// Otherwise a customer is kept when no invoice has an emission date on or after it. Both
		// forms already contain a where, so the company filter is appended with and.
		String sql = ((AppConfig.ultimasCompras[0].equals("2"))) ? "select c.descricao descricao, c.nomfant nomfant, c.id id," +
						 clearFieldValues() + "  from app_cliente c where c.dtultcomp < ?"
						 :

						 "select c.descricao descricao, c.nomfant nomfant, c.id id,"
						+ clearFieldValues() + "  from app_cliente c"
						+ " where c.id not in (select nf.id_cli"
						+ " from app_nfs nf where nf.id_cli = c.id " + "  and nf.dtemis >= ?)";
		if (AppConfig.multiEmpresa)
			sql = sql + " and (ifnull(c.id_emp,'') = '' or c.id_emp = '" + AppGlobals.companyId + "')";			
		fillList(list, mostraNomeFantasia, sql, true, new String[] { date });
	}

	/**
	 * Free-text search across name, trade name, document and code. The loop repeats fillList's
	 * icon rules and also builds a label that shows which other field matched.
	 */
	@SuppressLint("SimpleDateFormat")
	static public void searchCustomers(SearchListAdapter list,
			boolean mostraNomeFantasia, String searchText) {
		int diastoleranciadebito = 0;
		Calendar atual = Calendar.getInstance();
		atual.add(Calendar.DAY_OF_MONTH, -FormatUtils.parseInt(AppConfig.titulosContr.split(";",-1)[1]));
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	    String dataFiltro = sdf1.format(atual.getTime());
		list.clearRows();
		// Stores the text as typed before it is uppercased below.
		list.searchText = searchText;
		Date atualNaoCodum = new Date();
				
		// Uppercased so the Java indexOf checks match uppercased column values. SQLite's LIKE
		// already ignores case for ASCII letters.
		searchText = searchText.toUpperCase();
		String sql = "select c.nomfant nomfant, c.descricao descricao, c.id id, c.cnpj cnpj, c.codigo codigo, c.tipo tipo,";
		sql = sql + clearFieldValues() + "  from app_cliente c where (c.nomfant like ?"
				+ "    or c.descricao like ?"
				+ "    or c.cnpj like ?"
				+ "    or c.codigo like ?)";
		if (AppConfig.multiEmpresa)
			sql = sql + " and (ifnull(c.id_emp,'') = '' or c.id_emp = '" + AppGlobals.companyId + "')";
		// The same %text% pattern is bound to all four LIKE placeholders, so any field containing
		// the text matches.
		String pattern = "%" + searchText + "%";
		Cursor cursor = DatabaseHelper.database.rawQuery(sql, new String[] { pattern, pattern, pattern, pattern });
		int col0 = cursor.getColumnIndex("id");
		int col1 = cursor.getColumnIndex("nomfant");
		int col2 = cursor.getColumnIndex("descricao");
		int col3 = cursor.getColumnIndex("cnpj");
		int col4 = cursor.getColumnIndex("codigo");
		int col5 = cursor.getColumnIndex("tipo");
		int col6 = -1;
		int col7 = -1;
		int col8 = -1;
		int col9 = -1;
		int col11 = -1;
		int col12 = -1;
		col6 = cursor.getColumnIndex("atraso");
		col7 = cursor.getColumnIndex("ped");
		col8 = cursor.getColumnIndex("resultado");
		col9 = cursor.getColumnIndex("situacao");
		
		if (!AppConfig.ultimasCompras[1].equals("")) {
			cursor.getColumnIndex("nf"); 
		}		
		
		// Same rule as fillList: the invoice-age icon is added only when dtultnf was selected.
		if (!AppConfig.ultimasCompras[1].equals("")) {
			diastoleranciadebito = FormatUtils.parseInt(AppConfig.ultimasCompras[1]);
			col11 = cursor.getColumnIndex("dtultnf");			
		}
		
		int diastoleranciadebitonaovenda = 0;
		if (!AppConfig.ultimasCompras[2].equals("")) {
			diastoleranciadebitonaovenda = FormatUtils.parseInt(AppConfig.ultimasCompras[2]);			
			col12 = cursor.getColumnIndex("dtultnaocomp");
		}
		
		boolean moveToFirst = cursor.moveToFirst();
		while (moveToFirst) {
			String et0 = "";

			// Show the matching secondary name, code or document next to the main name
			if (mostraNomeFantasia) {
				// Example: nomfant "ALFA", descricao "ALFA COMERCIO", search "COMERCIO". descricao
				// matches and is not already in the label, so the label becomes "ALFA" plus a new
				// line with "(ALFA COMERCIO)". The toUpperCase call needs descricao to be
				// non-null.
				et0 = cursor.getString(col1) != null ? cursor.getString(col1) : "";
				if (cursor.getString(col2).toUpperCase().indexOf(searchText) >= 0){
					if (et0.indexOf(cursor.getString(col2)) == -1)
						et0 += "\n(" + cursor.getString(col2) + ")";
				}					
					
			} else {
				et0 = cursor.getString(col2);
				if (cursor.getString(col1) != null && cursor.getString(col1).toUpperCase().indexOf(searchText) >= 0){
					if (et0.indexOf(cursor.getString(col1)) == -1)
						et0 += "\n(" + cursor.getString(col1) + ")";
				}					
			}
			// Appends the customer code on its own line when the code contains the search text.
			if (cursor.getString(col4) != null)
				if (cursor.getString(col4).toUpperCase().indexOf(searchText) >= 0)
					et0 += "\nCódigo=" + cursor.getString(col4);

			// When the document contains the search text, it is added with a "CPF=" label if tipo
			// is "F" and "CNPJ=" otherwise.
			if (cursor.getString(col3) != null && cursor.getString(col3).indexOf(searchText) >= 0) {
				if ("F".equals(cursor.getString(col5)))
					et0 += "\nCPF="; 
				else
					et0 += "\nCNPJ=";
				et0 += cursor.getString(col3);
			}


			Row row = new Row();
			row.tag = cursor.getString(col0);

			row.cells.add(et0);

			// Result, debit, invoice and lock icons follow the same rules and order as in
			// fillList.
			if (cursor.getString(col8) == null) {
				row.images.add(R.drawable.nulo);
			} else {
				if (cursor.getString(col8).equals("P"))
					if (cursor.getString(col7).equals("0")) {
						row.images.add(R.drawable.pedenv1);	
					} else {
						row.images.add(R.drawable.pednenv1);
					}
				else {
					if (cursor.getString(col8).equals("M"))
						row.images.add(R.drawable.menos);
					else
						row.images.add(R.drawable.nulo);
				}
			}

			if (cursor.getString(col6)== null){
				row.images.add(R.drawable.nulo);
			} else {
				if (cursor.getString(col6).compareTo(dataFiltro)<0){
					row.images.add(R.drawable.debit);			
				}
				else {
					row.images.add(R.drawable.debit_yello);
				}			
			}
			

			// Icon from days since last invoice and since last non-purchase
			if (col11 != -1) {
				// A missing or unparsable date leaves 9999 days, and the same branch thresholds as
				// fillList decide the icon.
				long x = 9999;
				try {
					x = FormatUtils.daysBetween(new SimpleDateFormat("yyyy-MM-dd").parse(cursor.getString(col11)),
							atualNaoCodum);
				} catch (Exception e) {
				}

				long z2 = 9999;
				try {
					z2 = FormatUtils.daysBetween(new SimpleDateFormat(
							"yyyy-MM-dd").parse(cursor.getString(col12)),
							atualNaoCodum);
				} catch (Exception e) {
				}
				
				if (x < diastoleranciadebitonaovenda) {
					row.images.add(R.drawable.result_green);
				} else if (x > diastoleranciadebito && z2 > diastoleranciadebito) {				
					row.images.add(R.drawable.result_neg);
				}  else if (x > diastoleranciadebito && z2 < diastoleranciadebito){
					row.images.add(R.drawable.fist_red);
				}  else if (x < diastoleranciadebito && z2 < diastoleranciadebitonaovenda){
					row.images.add(R.drawable.fist_green);
				} else {
					row.images.add(-1);
				}
				
			}

			
			if (cursor.getString(col9) == null) {
				row.images.add(R.drawable.nulo);
			}
			else {
				if (cursor.getString(col9).equals("A"))
					row.images.add(R.drawable.lock_yellow);
				else if (cursor.getString(col9).equals("B"))
					row.images.add(R.drawable.lock_red);
				else
					row.images.add(R.drawable.nulo);
			}
			
			list.rows.add(row);

			moveToFirst = cursor.moveToNext();
		}
		cursor.close();
		// Search results are always sorted, since the query has no order by.
		list.sortRows();
		list.notifyDataSetChanged();		
	}
	
	/**
	 * Loads customers with any address in the given city id. distinct removes duplicates when a
	 * customer has several addresses there.
	 */
	public static void loadByCity(SearchListAdapter list, boolean mostraNomeFantasia, String cod) {
		String sql = "select distinct c.nomfant nomfant, c.descricao descricao, c.id id,";
		sql = sql + clearFieldValues() + "  from app_endereco e, app_cliente c where e.id_cli = c.id ";
		sql = sql + "  and e.id_cidade = ?";
		
		if (AppConfig.multiEmpresa)
			sql = sql + " and (ifnull(c.id_emp,'') = '' or c.id_emp = '" + AppGlobals.companyId + "')";		
		fillList(list, mostraNomeFantasia, sql, true, new String[] { cod });        
	}

	/**
	 * Loads the customers on a route in route sequence order.
	 */
	public static void loadByRoute(SearchListAdapter list,
			boolean mostraNomeFantasia, String codRot) {
		String sql = "select c.descricao descricao, c.nomfant nomfant, c.id id,";
		sql = sql + clearFieldValues() + "  from app_cliente c, app_rotcli rc where c.id = rc.id_cli ";
		sql = sql + "  and rc.id_rot = ?";	
		
		if (AppConfig.multiEmpresa)
			sql = sql + " and (ifnull(c.id_emp,'') = '' or c.id_emp = '" + AppGlobals.companyId + "')";	
		
		// Casting seq to integer puts "10" after "9". The false passed to fillList keeps this
		// order instead of re-sorting.
		sql = sql + " order by CAST(rc.seq as integer) ";	
		fillList(list, mostraNomeFantasia, sql, false, new String[] { codRot });
	}

	
	/**
	 * Loads customers with an agenda entry on the given date, ordered by hour. There is one row
	 * per agenda entry, so a customer booked twice that day appears twice.
	 */
	public static void loadByAgendaDate(SearchListAdapter list,
			boolean mostraNomeFantasia, String date) {
		String sql = "select c.descricao descricao, c.nomfant nomfant, c.id id, a.hora hora,";
		sql = sql + clearFieldValues() + "  from app_cliente c, app_agenda a where c.id = a.id_cli";
		
		if (AppConfig.multiEmpresa)
			sql = sql + " " + "  and (ifnull(c.id_emp,'') = '' or c.id_emp = '" + AppGlobals.companyId + "')";
		
		// a.hora is selected only for this ordering, and fillList does not read it.
		sql = sql + " " + "  and a.data = ?"
		+ " order by a.hora";
		fillList(list, mostraNomeFantasia, sql, false, new String[] { date });
	}

											
}
