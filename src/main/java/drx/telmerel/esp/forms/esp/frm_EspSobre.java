/*
 * Activity showing an About screen: a version line, a logo, a website link, a phone number and a
 * WhatsApp number, placed on a DPanel at fixed design coordinates. The version text joins
 * AppGlobals.version and AppConfig.version with a dot. Clicks on the phone label go to
 * PhoneClickListener and clicks on the WhatsApp label go to WhatsappClickListener, and both are
 * given this activity.
 */
package drx.telmerel.esp.forms.esp;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.widget.ImageView;

import telmerel.menu.R;
import telmerel.app.classes.AppGlobals;
import drx.telmerel.esp.sincronizacao.AppConfig;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.LayoutScale;

import java.util.regex.Pattern;

public class frm_EspSobre extends Activity {
    ImageView logoView;
    private DPanel panel;
    private DLabel versionLabel;
    private DLabel siteLabel;
    private DLabel phoneLabel;
    private DLabel whatsappLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panel = new DPanel(this);
        // The panel is shown first and filled afterwards. Views added later still appear because
        // they join the hierarchy that is already displayed.
        setContentView(panel);
        versionLabel = new DLabel(this);
        versionLabel.setTextSize(16.0f);
        versionLabel.setText("  Empresa Exemplo LTDA \n  Versão: " + AppGlobals.version + "." + AppConfig.version);
        // The app icon is drawn to the left of the two-line text.
        versionLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon), null, null, null);
        panel.addView(versionLabel, LayoutScale.newLayoutParams(300, 45, 20, 20));
        logoView = new ImageView(this);
        logoView.setPadding(0, 0, 0, 0);
        logoView.setImageDrawable(getResources().getDrawable(R.drawable.logo_sismais));
        panel.addView(logoView, LayoutScale.newLayoutParams(320, 300, 0, 30));
        siteLabel = new DLabel(this);
        // Html.fromHtml turns the anchor into a clickable span that carries its link target.
        siteLabel.setText(Html.fromHtml("<a href=\"http://www.empresa-exemplo.example\">www.empresa-exemplo.example</a>"));
        siteLabel.setGravity(16);
        siteLabel.setTextSize(16.0f);
        siteLabel.setPadding(5, 0, 0, 0);
        Pattern pattern = Pattern.compile("www.empresa-exemplo.example");
        Linkify.addLinks(this.siteLabel, pattern, "http://");
        siteLabel.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this, R.drawable.www, 32), null, null, null);
        panel.addView(siteLabel, LayoutScale.newLayoutParams(310, 30, 10, 330));
        phoneLabel = new DLabel(this);
        phoneLabel.setText("(11) 3000-0000");
        phoneLabel.setGravity(16);
        phoneLabel.setTextSize(16.0f);
        phoneLabel.setPadding(5, 0, 0, 0);
        phoneLabel.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this, R.drawable.telephone, 32), null, null, null);
        phoneLabel.setOnClickListener(new PhoneClickListener(this));
        panel.addView(phoneLabel, LayoutScale.newLayoutParams(310, 30, 10, 360));
        whatsappLabel = new DLabel(this);
        whatsappLabel.setText("(11) 9 0000-0000");
        whatsappLabel.setGravity(16);
        // This row uses smaller text (14 against 16), a smaller icon (28 against 32) and a
        // narrower 155-wide slot than the phone row's 310.
        whatsappLabel.setTextSize(14.0f);
        whatsappLabel.setPadding(5, 0, 0, 0);
        whatsappLabel.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this, R.drawable.whatsapp, 28), null, null, null);
        whatsappLabel.setOnClickListener(new WhatsappClickListener(this));
        panel.addView(whatsappLabel, LayoutScale.newLayoutParams(155, 30, 10, 390));
    }
}
