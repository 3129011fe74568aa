/*
 * Report input for PriceListPdf; items must hold only PriceListItem objects.
 */
package drx.telmerel.app.classes.reports.pricelist;

import java.util.ArrayList;

public final class PriceListData {

    public ArrayList items;
	public String title;
	public String repName;
	public String storeName;


	
}
