/*
 * Handles the button that confirms a price list. Without a selection it shows a warning. Otherwise
 * it stores the list id and the only-this-list flag, sets the adapter's display options and image
 * folder, rearranges the existing rows, and switches from the main panel to the filter panel. On
 * first use it also builds the filter icon spinner from the FiltroPedIte network value, which
 * other listeners later read through pendingValues.
 */
package telmerel.app.forms;

import android.os.Environment;
import android.view.View;

import telmerel.menu.R;
import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.IconSpinnerAdapter;
import drx.telmerel.ui.classes.LabeledCode;
import drx.telmerel.ui.classes.LayoutScale;

final class PrecoListClickListener implements View.OnClickListener {
	final frm_Precos screen;

	PrecoListClickListener(frm_Precos frm_precos) {
		screen = frm_precos;
	}

	public final void onClick(View view) {
		if (!screen.priceListCombo.hasSelection()) {
			DialogHelper.showMessageDialog("Selecione a Lista de Preços", "Atenção", screen.activity);
		} else {
			screen.priceListId = screen.priceListCombo.getSelectedText();
			screen.hasSelection = screen.onlyListCheck.isChecked();
			// Thumbnails are offered only in detailed mode; otherwise pack info and images are
			// both off.
			if (screen.detailedCheck.isChecked()) {
				screen.productList.adapter.showPackInfo = true;
				screen.productList.adapter.showImage = screen.thumbnailCheck.isChecked();
			} else {
				screen.productList.adapter.showPackInfo = false;
				screen.productList.adapter.showImage = false;
			}
			screen.productList.adapter.imageDir = Environment.getExternalStorageDirectory().getPath() + "/drx/"+LayoutScale.appFolder+"/imagens/produto";
			// The flags must be set before this call, because refreshItems passes them to
			// arrangeFields for every existing row.
			screen.productList.refreshItems();

			// The spinner adapter is built only once; later confirmations keep it and just reapply
			// the current choice.
			if (screen.filterIconCombo.getAdapter() == null) {
				IconSpinnerAdapter iconspinneradapter = new IconSpinnerAdapter(screen);
				iconspinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				iconspinneradapter.iconSize = 32;

				// First entry: enabled filter letters; second entry: filter selected by default
				screen.pendingValues = AppGlobals.networkState.getValue("FiltroPedIte").split(";", -1);

				iconspinneradapter.add(new LabeledCode(null, "", R.drawable.nulo));
				iconspinneradapter.add(new LabeledCode(
							"L",
							"  Localizar",
							R.drawable.search));
				if (screen.pendingValues[0].indexOf("G") >= 0) {
					iconspinneradapter.add(new LabeledCode(
								"G",
								"  Grupo",
								R.drawable.tree));
				}
				if (screen.pendingValues[0].indexOf("T") >= 0) {
					iconspinneradapter.add(new LabeledCode(
								"T",
								"  Todos",
								R.drawable.prods));
				}
				if (screen.pendingValues[0].indexOf("N") >= 0) {
					iconspinneradapter.add(new LabeledCode(
								"N",
								"  Localizar Numérico",
								R.drawable.number));
				}
				if (screen.pendingValues[0].indexOf("P") >= 0) {
					iconspinneradapter.add(new LabeledCode(
								"P",
								"  Promoção",
								R.drawable.promocao));
				}
				if (screen.pendingValues[0].indexOf("F") >= 0) {
					iconspinneradapter.add(new LabeledCode(
								"F",
								"  Fornecedor",
								R.drawable.flag));
				}
				screen.filterIconCombo.setAdapter(iconspinneradapter);
				if (screen.pendingValues.length > 1) {
					screen.filterIconCombo.setSelectedByText(screen.pendingValues[1]);
				}
			}
			else
			{
				screen.filterIconCombo.setSelectedByText(screen.filterIconCombo.getSelectedText());
			}
			screen.mainPanel.setVisibility(View.INVISIBLE);
			screen.filterPanel.setVisibility(View.VISIBLE);
			screen.activity.setContentView(screen.filterPanel);
		}
	}
}
