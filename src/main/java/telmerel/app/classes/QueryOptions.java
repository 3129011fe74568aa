/*
 * Holds options for building SQL as public mutable fields: the database type defaults to Oracle,
 * the scope to Total, and every numeric field to zero.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.StringOutputStream;

/** 
 * Opções para montar sql
 */
public final class QueryOptions {

	public QueryOptions() {
	}

	/**
	 * Only the database type changes here; every other field keeps its declared default.
	 */
	public QueryOptions(final DbType databaseType) {
		this.databaseType = databaseType;
	}
	
	public DbType databaseType = DbType.Oracle;
	
	/** 
	 * Indica a parte selecionada (ex.: total)
	 */
	public SyncScope filterKind = SyncScope.Total;
	
	public String filterText;

	public String sortField;

	public StringOutputStream helper = new StringOutputStream();

	public int rowCount = 0;

	public int pageIndex = 0;

	public int pageSize = 0;

	public int offset = 0;
	
	public int limit = 0;
	
	public int extraFilter = 0;
	
	public int secondaryFilter = 0;
	
	public int minValue = 0;
	
	public int maxValue = 0;
}
