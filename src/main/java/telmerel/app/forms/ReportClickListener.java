/*
 * Builds a price list PDF from the rows currently in the adapter. The store name, the
 * representative name and the price list description form the header, and each item adds its code,
 * description and price. PriceListPdf.generate then receives the activity and the filled data.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.PriceListTable;
import drx.telmerel.app.classes.reports.pricelist.PriceListData;
import drx.telmerel.app.classes.reports.pricelist.PriceListItem;
import drx.telmerel.app.classes.reports.pricelist.PriceListPdf;
import drx.telmerel.ui.classes.FormatUtils;

import java.util.ArrayList;

final class ReportClickListener implements View.OnClickListener
{
	final frm_Precos screen;

	ReportClickListener(frm_Precos frm_precos)
	{
		screen = frm_precos;
	}

	public final void onClick(View view)
	{
		PriceListPdf pricelistpdf = new PriceListPdf();
		PriceListData pricelistdata = new PriceListData();
		pricelistdata.storeName = CompanyTable.getCompanyDescription(AppGlobals.companyId);
		if(pricelistdata.storeName.equals(""))
		{
			// Fall back to the first registered company
			CompanyTable company = new CompanyTable();
			company.openAllAndLoad();
			pricelistdata.storeName = company.description.asString();
			company.close();
		}
		pricelistdata.repName = AppGlobals.sequenceStore.getValue("Rep_Descri");
		// The title uses the list id that was stored when the price list was confirmed.
		pricelistdata.title = new PriceListTable().getDescription(screen.priceListId);
		pricelistdata.items = new ArrayList();
		// Only the loaded rows are included, so the report matches the current search.
		for(int i = 0; i < screen.productList.adapter.items.size(); i++)
		{
			PrecoItem localitem = (PrecoItem)screen.productList.adapter.items.get(i);
			PriceListItem pricelistitem = new PriceListItem();
			pricelistitem.code = localitem.code;
			pricelistitem.description = localitem.description;
			// A zero price prints blank; other prices are formatted with the "C" pattern.
			if(FormatUtils.toDouble(localitem.price) == 0.0D)
				pricelistitem.price = "";
			else
				pricelistitem.price = FormatUtils.formatWithPattern(FormatUtils.toDouble(localitem.price), "C");
			pricelistdata.items.add(pricelistitem);
		}
		pricelistpdf.generate(screen.activity, pricelistdata);
	}
}
