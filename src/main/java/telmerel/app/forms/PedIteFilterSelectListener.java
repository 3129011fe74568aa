/*
 * Reacts to a choice in the product filter combo by laying out the search area for that filter.
 * The chosen key is saved under "FiltroPedIteSave". For T and P the list is hidden, the group,
 * category and subgroup controls are hidden, the search controls are shown and the list is
 * reloaded on a background thread behind a progress dialog. G, F, L and N hand off to the form's
 * own filter or search views.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.ViewHelper;

final class PedIteFilterSelectListener implements android.widget.AdapterView.OnItemSelectedListener
{
    final frm_ProdPed form;
    
    PedIteFilterSelectListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View v, final int pos, final long id)
    {
        // The search field loses its input format on every selection, before any check, so even a
        // selection that is otherwise ignored leaves it with no format.
        form.searchText.setFormato(InputFormat.Nenhum);
        // While the combo is disabled, a selection is swallowed: the else branch only re-enables
        // the combo, so the next selection is handled normally.
        if (form.filterCombo.isEnabled())
        {
            if (form.filterCombo.hasSelection())
            {
                final String filterStr = form.filterCombo.getSelectedKey();

                // The key is stored before branching, so it is saved even when it matches none of
                // the keys handled below.
                AppGlobals.sequenceStore.setValue("FiltroPedIteSave", filterStr);

                // T and P build the same layout and differ only in the runnable that reloads the
                // list: ProdPedReloadRunnable for T and ProdPedReloadAllRunnable for P.
                if (filterStr.equals("T"))
                {
                    final InputMethodManager imm = (InputMethodManager)form.context.getSystemService(Context.INPUT_METHOD_SERVICE);

                    // getSystemService may return null, so the keyboard is hidden only when a
                    // manager was obtained.
                    if (imm != null)
                    {
                        imm.hideSoftInputFromWindow(form.searchText.getWindowToken(), 0);
                    }
                    form.productList.setVisibility(View.GONE);
                    ViewHelper.reset(form.context, form.filterPanel);
                    form.subgroupPanel.setVisibility(View.INVISIBLE);
                    form.groupCombo.setVisibility(View.INVISIBLE);
                    form.categoryCombo.setVisibility(View.INVISIBLE);
                    form.subgroupLabel.setVisibility(View.INVISIBLE);
                    form.subgroupCombo.setVisibility(View.INVISIBLE);
                    form.searchText.setVisibility(View.VISIBLE);
                    form.barcodeButton.setVisibility(View.VISIBLE);
                    form.startButton.setVisibility(View.VISIBLE);
                    form.setListTop(45);
                    // The progress dialog is shown before the thread starts, and the form's
                    // dialogCancelListener is passed to it; the reload then runs off the UI
                    // thread.
                    ProgressDialogs.showProgress(form.context, form.dialogCancelListener);
                    new Thread(new ProdPedReloadRunnable(form)).start();
                }
                else if ( filterStr.equals("P"))
                {
                    final InputMethodManager imm = (InputMethodManager)form.context.getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm != null)
                    {
                        imm.hideSoftInputFromWindow(form.searchText.getWindowToken(), 0);
                    }
                    form.productList.setVisibility(View.GONE);
                    ViewHelper.reset(form.context, form.filterPanel);
                    form.subgroupPanel.setVisibility(View.INVISIBLE);
                    form.groupCombo.setVisibility(View.INVISIBLE);
                    form.categoryCombo.setVisibility(View.INVISIBLE);
                    form.subgroupLabel.setVisibility(View.INVISIBLE);
                    form.subgroupCombo.setVisibility(View.INVISIBLE);
                    form.searchText.setVisibility(View.VISIBLE);
                    form.barcodeButton.setVisibility(View.VISIBLE);
                    form.startButton.setVisibility(View.VISIBLE);
                    form.setListTop(45);
                    ProgressDialogs.showProgress(form.context, form.dialogCancelListener);
                    new Thread(new ProdPedReloadAllRunnable(form)).start();
                }
                else if ( filterStr.equals("G"))
                {
                    form.showGroupFilter();
                }
                else if ( filterStr.equals("F"))
                {
                    form.showCategoryFilter();
                }
                else if ( filterStr.equals("L"))
                {
                    frm_ProdPed.showTextSearch(form);
                }
                else if ( filterStr.equals("N"))
                {
                    frm_ProdPed.showNumericSearch(form);
                }
            }
        }
        else
        {
            form.filterCombo.setEnabled(true);
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent)
    {
    }
}
