package telmerel.app.classes;

/**
 * Tabela de estado civil
 */
public final class MaritalStatusTable extends RecordSpinnerBase {

	public MaritalStatusTable() {
		tableName = "app_estadocivil";
	}
}
