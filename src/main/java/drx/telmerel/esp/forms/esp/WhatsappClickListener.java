/*
 * Opens a WhatsApp chat with a prefilled, URL-encoded greeting when the About screen's WhatsApp
 * label is clicked. If the app isn't installed, it shows a short toast instead.
 */
package drx.telmerel.esp.forms.esp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class WhatsappClickListener implements View.OnClickListener {
    final frm_EspSobre form;

    WhatsappClickListener(frm_EspSobre sobre) {
        form = sobre;
    }

    @Override
    public final void onClick(View view) {
        try {
            String url = "https://api.whatsapp.com/send?phone=+55 11900000000&text=" + URLEncoder.encode("Ola, gostaria de adicioná-lo.", "UTF-8");
            // This call serves only as an installed check: it throws NameNotFoundException when
            // the package is missing, which skips the intent and reaches the toast.
            form.getPackageManager().getPackageInfo("com.whatsapp", 1);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            form.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(form, "Whatsapp não  instalado", 0).show();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
