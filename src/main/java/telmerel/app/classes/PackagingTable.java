package telmerel.app.classes;

/**
 * Tabela de Embalagem produtos
 */
public final class PackagingTable extends RecordSpinnerBase {

	/**
	 * Only the table name is set here; everything else comes from RecordSpinnerBase.
	 */
	public PackagingTable() {
		tableName = "app_embalagem";
	}
}
