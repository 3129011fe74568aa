/*
 * Plain holder pairing a string key and value with an amount.
 */
package telmerel.app.classes;

public final class KeyValue 
{
	public String key;
	public String value;
	public double amount;
}
