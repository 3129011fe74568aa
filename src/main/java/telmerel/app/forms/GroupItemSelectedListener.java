/*
 * Once the family combo has a selection, takes the chosen item's value and starts a search
 * filtered by it. If the first pending filter field contains 'S', it first fills the sub-group
 * combo, shows it with its label, and resizes the product list to sit below it.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.SubGroup;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;

final class GroupItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final frm_Precos screen;

	GroupItemSelectedListener(frm_Precos frm_precos)
	{
		screen = frm_precos;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
	{
		if (screen.familyCombo.hasSelection())
		{
			String s = ((LabeledValue)adapterview.getSelectedItem()).value.toString();
			// Sub-group filter enabled
			if (screen.pendingValues[0].indexOf('S') >= 0)
			{
				// With hasSelection set, only the sub-groups of the chosen price list are loaded.
				if (screen.hasSelection)
					screen.subGroupCombo.setAdapter(new SubGroup().loadSubGroupSpinnerByPriceList(s, screen.priceListId, screen));
				else
					screen.subGroupCombo.setAdapter(new SubGroup().loadSubGroupSpinner(s, screen));
				screen.productList.setLayoutParams(LayoutScale.newLayoutParams(320, 365, 0, 90));
				screen.subGroupLabel.setVisibility(View.VISIBLE);
				screen.subGroupCombo.setVisibility(View.VISIBLE);
			}
			screen.startSearch(s, "", "", false);
		}
	}

	public final void onNothingSelected(AdapterView adapterview)
	{
	}
}
