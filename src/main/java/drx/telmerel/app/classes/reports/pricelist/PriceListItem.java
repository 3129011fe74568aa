/*
 * One row of the PDF table: code, description and price text printed as is.
 */
package drx.telmerel.app.classes.reports.pricelist;

public final class PriceListItem {

	public String code;
	public String description;
	public String price;
	
}
