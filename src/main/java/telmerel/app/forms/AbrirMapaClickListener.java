/*
 * Opens the device's map app on the address currently loaded in the address form. The click
 * handler checks connectivity first and shows a message when offline. Otherwise it joins street,
 * number, city name and state from addressQuery into one search text and starts a VIEW intent on a
 * "geo:0,0?q=" URI.
 */
package telmerel.app.forms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import telmerel.app.classes.City;
import drx.telmerel.esp.sincronizacao.AppConfig;
import drx.telmerel.ui.classes.FormatUtils;

final class AbrirMapaClickListener implements android.view.View.OnClickListener {

    final frm_CliEnderecos enderecos;

    AbrirMapaClickListener(frm_CliEnderecos frmcliendereco) {
        enderecos = frmcliendereco;
    }

    @Override
    public final void onClick(View view) {
        if (!AppConfig.isNetworkConnected(enderecos.context)) {
            FormatUtils.showMessage("Sem conexão com a internet.", "Atenção", enderecos.context);
        } else {
            // The number is appended only when it is non-blank, so the text reads "street, number
            // - city - state", or "street - city - state" without a number.
            String mapAddress = "";
            mapAddress = enderecos.addressQuery.address.getValue().trim();
            if (!enderecos.addressQuery.number.getValue().trim().equals("")){
                mapAddress = mapAddress + ", " + enderecos.addressQuery.number.getValue().trim();
            }
            // cityId holds a key, not a name, so City.getDescriptionById looks up the description
            // that goes into the search text.
            City city = new City();
            mapAddress = mapAddress + " - " + city.getDescriptionById(enderecos.addressQuery.cityId.getValue()).trim();
            mapAddress = mapAddress + " - " + enderecos.addressQuery.stateId.getValue().trim();
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q=".concat(String.valueOf(mapAddress.toString()))));

            try{

                // startActivity throws ActivityNotFoundException when no installed app handles a
                // geo VIEW intent; the catch turns that into a toast instead of a crash.
                enderecos.context.startActivity(intent);

            } catch (ActivityNotFoundException ex) {
                Toast.makeText(enderecos.context, "Please install a maps application", 1).show();
            }
        }
    }

}
