/*
 * Turns the TipoBDComu setting into a DbType and produces per-database SQL text for the current
 * date, the current timestamp, and date or timestamp literals. It also holds static state shared
 * with UI code: the last message sent through a Handler, and the busy and ready flags.
 * saveSyncTimestamps records sync markers through Parameter.
 */
package telmerel.app.classes;

import android.os.Handler;

public final class DbDialect {

	public DbType dbType = DbType.Oracle;

	/**
	 * Set by sendDelayedMessage just before the Handler is signalled, so the receiver can read the
	 * text from here.
	 */
	public static String message = "";

    public static boolean busyFlag = false;

    public static boolean readyFlag = true;

	public static String pendingText = "";

	/**
	 * Codes "2" to "6" select SQL Server, ODBC Firebird, Firebird, MySQL and ODBC PostgreSQL; any
	 * other value, including "1" or empty, keeps Oracle.
	 */
	public DbDialect() {
		// Qual banco?
		String strDb = AppGlobals.networkState.getValue("TipoBDComu");
		if (strDb.equals("2")) {
			this.dbType = DbType.SQLServer;
		}
		else if (strDb.equals("3")){
			this.dbType = DbType.ODBC_Firebird;
		}
		else if (strDb.equals("4")){
			this.dbType = DbType.Firebird;
		}
		else if (strDb.equals("5")){
			this.dbType = DbType.MySQL;
		}
		else if (strDb.equals("6")){
			this.dbType = DbType.ODBC_PostgreSQL;
		}
		else
			this.dbType = DbType.Oracle;

	}
	
	/**
	 * Retorna o comando/função para pegar a data atual do servidor.
	 */
	public static String currentDateSql(DbType dbType) {
		// Each of the six DbType values maps to a keyword, and Firebird, PostgreSQL and MySQL
		// share current_date. A null dbType falls through and returns the empty string.
		String literal  = "";
		if (dbType == DbType.Oracle) {
			literal = "sysdate";
		}
		else if (dbType == DbType.SQLServer) {
			literal =  "getdate()";
		}
		else if (dbType == DbType.ODBC_Firebird || dbType == DbType.Firebird) {
			literal =  "current_date";
		}
		else if (dbType == DbType.ODBC_PostgreSQL) {
			literal =  "current_date";
		}
		else if (dbType == DbType.MySQL) {
			literal =  "current_date";
		}
		return literal;
	}

	/**
	 * dateStr is placed inside quotes without escaping and is expected in year-month-day form,
	 * matching the patterns given to TO_DATE, to_timestamp and STR_TO_DATE. A null dbType returns
	 * "".
	 */
	public static String dateLiteral(String dateStr, DbType dbType) {
		String literal  = "";
		if (dbType == DbType.Oracle) {
			literal = "TO_DATE('" + dateStr + "','YYYY-MM-DD')";
		}
		else if (dbType == DbType.SQLServer) {
			literal = "convert(datetime,'" + dateStr + "',120)";
		}
		else if (dbType == DbType.ODBC_Firebird || dbType == DbType.Firebird) {
			literal = "cast('" + dateStr + "' as timestamp)";
		}
		else if (dbType == DbType.ODBC_PostgreSQL) {
			literal = "to_timestamp('" + dateStr + "', 'YYYY-MM-DD')";
		}
		else if (dbType == DbType.MySQL) {
			literal = "STR_TO_DATE('" + dateStr + "', '%Y-%m-%d')";
		}
		return literal;
	}

	/**
	 * The message is stored in the static field first, then the thread pauses 10 ms before an
	 * empty Message is sent. An interrupt during the pause is ignored, and the message is still
	 * sent.
	 */
	public static void sendDelayedMessage(Handler handler, String message)
	{
		DbDialect.message = message;
		try {
			//noinspection MagicNumber
			Thread.sleep(10);
		}
		catch (InterruptedException e) {
			// Essa vai ficar assim mesmo.
		}
		handler.sendMessage(handler.obtainMessage());
	}

	/**
	 * DtUltComu is always written with AppGlobals.appFolder. Every scope except Pedidos also
	 * copies that value into AppGlobals.lastSyncDate and DtUltReme, and only Total also writes
	 * DtUltRemeTot. The method returns true in every case.
	 */
	public static boolean saveSyncTimestamps(SyncScope s) {
		Parameter parameters = new Parameter();
		parameters.setValue("DtUltComu", AppGlobals.appFolder);
		if (s != SyncScope.Pedidos) {
            AppGlobals.lastSyncDate = AppGlobals.appFolder;
			parameters.setValue("DtUltReme", AppGlobals.lastSyncDate);
			if (s == SyncScope.Total) {
				parameters.setValue("DtUltRemeTot", AppGlobals.lastSyncDate);
			}
		}
		return true;
	}

	/**
	 * Retorna o comando/função para pegar a data e hora atuais do servidor.
	 */
	public static String currentTimestampSql(DbType dbType) {
		// This works like currentDateSql but uses current_timestamp for Firebird, PostgreSQL and
		// MySQL. Oracle and SQL Server keep the same functions.
		String literal  = "";
		if (dbType == DbType.Oracle) {
			literal = "sysdate";
		}
		else if (dbType == DbType.SQLServer) {
			literal =  "getdate()";
		}
		else if (dbType == DbType.ODBC_Firebird || dbType == DbType.Firebird) {
			literal =  "current_timestamp";
		}
		else if (dbType == DbType.ODBC_PostgreSQL) {
			literal =  "current_timestamp";
		}
		else if (dbType == DbType.MySQL) {
			literal =  "current_timestamp";
		}
		return literal;
	}

	/**
	 * This works like dateLiteral but expects a time part after the date. SQL Server uses style
	 * 120 for both the date and the timestamp variants.
	 */
	public static String timestampLiteral(String dateStr, DbType dbType) {
		String literal  = "";
		if (dbType == DbType.Oracle) {
			literal = "TO_DATE('" + dateStr + "','YYYY-MM-DD hh24:mi:ss')";
		}
		else if (dbType == DbType.SQLServer) {
			literal = "convert(datetime,'" + dateStr + "',120)";
		}
		else if (dbType == DbType.ODBC_Firebird || dbType == DbType.Firebird) {
			literal = "cast('" + dateStr + "' as timestamp)";
		}
		else if (dbType == DbType.ODBC_PostgreSQL) {
			literal = "to_timestamp('" + dateStr + "', 'YYYY-MM-DD HH24:MI:SS')";
		}
		else if (dbType == DbType.MySQL) {
			literal = "STR_TO_DATE('" + dateStr + "', '%Y-%m-%d %T')";
		}
		return literal;
	}
}
