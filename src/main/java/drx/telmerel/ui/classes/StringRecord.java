/*
 * Plain holder for up to five string values.
 */
package drx.telmerel.ui.classes;

public final class StringRecord
{
	public String firstValue;
	public String secondValue;
	public String thirdValue;
	public String fourthValue;
	public String fifthValue;
}
