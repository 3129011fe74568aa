package telmerel.app.classes;

/**
 * Only the table name differs from LookupTable.
 */
public final class Carrier extends LookupTable
{
	public Carrier() 
	{
		tableName = "app_portador";
	}
}
