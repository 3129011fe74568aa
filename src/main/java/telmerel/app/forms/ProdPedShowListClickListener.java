/*
 * Click handler that keeps only the frm_ProdPed it was made for and changes that form's panels and
 * filter combo in place; it uses the form's package-private fields historyPanel, productList,
 * filterPanel, filterCombo and filterParams.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.IconSpinnerAdapter;

/**
 * Switches from the history panel to the product list with its filter panel.
 */
final class ProdPedShowListClickListener implements android.view.View.OnClickListener
{
    final frm_ProdPed form;

    ProdPedShowListClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final View v)
    {
        form.historyPanel.setVisibility(View.INVISIBLE);
        form.productList.setVisibility(View.VISIBLE);
        form.filterPanel.setVisibility(View.VISIBLE);
        // The filter adapter is built only on the first opening. It preselects filterParams[1]
        // when that exists, otherwise it lays the list out with 0.
        if (form.filterCombo.getAdapter() == null)
        {
            IconSpinnerAdapter adapter = form.buildFilterAdapter();

            form.filterCombo.setAdapter(adapter);
            // Index 1 is read only when filterParams has at least two entries; a shorter array
            // selects no key and only sets the list top.
            if (form.filterParams.length > 1)
            {
                form.filterCombo.selectKey(form.filterParams[1]);
            }
            else
            {
                form.setListTop(0);
            }
        }
        else
        {
            // Later openings only refresh the list and show the keyboard if needed.
            form.productList.adapter.notifyDataSetChanged();
            form.focusNumericSearch();
        }
    }
}
