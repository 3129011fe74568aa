package telmerel.app.classes;

/**
 * Enumera os bancos.
 */
public enum DbType {

	/**
	 * DbDialect maps parameter values 2 to 6 onto these constants and falls back to Oracle.
	 */
	SQLServer,
	ODBC_PostgreSQL,
	Oracle,
	ODBC_Firebird,
	Firebird,
	MySQL;
}
