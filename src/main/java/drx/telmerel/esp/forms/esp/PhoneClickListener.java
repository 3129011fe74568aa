/*
 * Keeps the About form so that a tap can start the dialer from it; ACTION_DIAL only fills in the
 * number, and the user still places the call.
 */
package drx.telmerel.esp.forms.esp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the support number shown on the About screen.
 */
final class PhoneClickListener implements View.OnClickListener {
    final frm_EspSobre form;

    PhoneClickListener(frm_EspSobre sobre) {
        form = sobre;
    }

    @Override
    public final void onClick(View view) {
        form.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1130000000")));
    }
}
