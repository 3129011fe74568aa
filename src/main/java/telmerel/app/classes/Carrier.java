package telmerel.app.classes;

/**
 * Only the table name differs from RecordSpinnerBase.
 */
public final class Carrier extends RecordSpinnerBase
{
	public Carrier() 
	{
		tableName = "app_portador";
	}
}
