/*
 * Shows a message with the highest and lowest price allowed for the current item. Both bounds
 * start at the item's price, and that price is what is shown when the session's comment is "N".
 * Otherwise the minimum comes from calcularPrecoComDesconto and the maximum from
 * calcularPrecoLimite. Each is given an absolute cap and a percent cap that stay null when they
 * are not configured, along with the form's bound and the session's extraTotal.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.FormatUtils;

final class PriceRangeClickListener implements android.view.View.OnClickListener
{
    final frm_ProdPed form;

    PriceRangeClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final View v)
    {
        double precoMinimo = AppGlobals.dbHelper.dados.preco;
        double precoMaximo = AppGlobals.dbHelper.dados.preco;

        if (!AppGlobals.userSession.comment.equals("N"))
        {
            Double nu_descmax = null;
            Double nu_acrmax = null;
            Double em_descmax = null;
            Double em_acrmax = null;

            // The session's max discount is passed only when contrCoPgDeMax is "I". Otherwise null
            // goes to calcularPrecoComDesconto.
            if (AppConfig.contrCoPgDeMax.equals("I"))
            {
                nu_descmax = AppGlobals.userSession.extraAmount;
            }
            // maxDiscountPercent is passed only when it is not blank. Otherwise null goes to
            // calcularPrecoComDesconto.
            if (!AppGlobals.cacheManager.maxDiscountPercent.isEmpty())
            {
                em_descmax = Double.valueOf(AppGlobals.cacheManager.maxDiscountPercent.asDouble());
            }

            boolean[] block = {false};

            precoMinimo = (!block[0]) ? AppGlobals.dbHelper.dados.calcularPrecoComDesconto(em_descmax, form.discountMin, nu_descmax, AppGlobals.userSession.extraTotal) : 0.0;

            block[0] = false;

            // The surcharge caps follow the same rules as the discount caps: altAmount is passed
            // only when contrCoPgAcMax is "I", and the percent only when maxSurchargePercent is
            // not blank.
            if (AppConfig.contrCoPgAcMax.equals("I"))
            {
                nu_acrmax = AppGlobals.userSession.altAmount;
            }
            if (!AppGlobals.cacheManager.maxSurchargePercent.isEmpty())
            {
                em_acrmax = Double.valueOf(AppGlobals.cacheManager.maxSurchargePercent.asDouble());
            }

            precoMaximo = (!block[0]) ? AppGlobals.dbHelper.dados.calcularPrecoLimite(em_acrmax, form.discountMax, nu_acrmax, AppGlobals.userSession.extraTotal) : 9.9999999E7;

        }
        // Both prices are formatted with the first entry of camposDecimais, so they always share
        // one decimal setting.
        FormatUtils.showMessage("Pre M\u00e1x:  " +
        FormatUtils.format(precoMaximo, AppConfig.camposDecimais[0]) + "\n" +
        "Pre Min:  " +
        FormatUtils.format(precoMinimo, AppConfig.camposDecimais[0]),
        "Pre\u00e7o",
        form.context);
    }
}
