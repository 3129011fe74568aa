/*
 * Activity for editing FTP synchronization settings: server, user, password, start folder, and
 * whether sent and returned data are compressed. onCreate builds a fixed-coordinate AbsoluteLayout
 * of labels, text boxes and checkboxes, fills them from AppConfig.prefs, and wires the Save button
 * to FtpSaveClickListener. That listener reads the package-private widget fields directly, writes
 * them back under the same keys and finishes the activity. The widget fields must therefore keep
 * their names and package visibility.
 */
package drx.telmerel.esp.forms.esp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsoluteLayout;

import telmerel.menu.R;
import drx.telmerel.esp.sincronizacao.AppConfig;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DCheckBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.LayoutScale;

public class frm_EspParFTP extends Activity {
    private AbsoluteLayout layout;
    private DLabel addressLabel;
    DTextBox serverBox;
    private DLabel userLabel;
    DTextBox userBox;
    private DLabel passwordLabel;
    DTextBox passwordBox;
    private DLabel folderLabel;
    DTextBox folderBox;
    DCheckBox compressSendBox;
    DCheckBox compressReturnBox;
    private DButton saveButton;
    public Context context;
    /**
     * The listener is created at construction with this activity, before any widget exists. It
     * only touches the widgets when clicked, and by then onCreate has assigned them.
     */
    private View.OnClickListener saveListener = new FtpSaveClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new AbsoluteLayout(this);
        // Sizes and positions are given as width, height, x and y on a 320-wide design grid. For
        // example, the user label spans x 0 to 80 and its box spans x 80 to 320.
        layout.setLayoutParams(LayoutScale.newLayoutParams(320, 460, 0, 0));
        context = this;
        setTitle("Configuração de Sincronização FTP");
        addressLabel = new DLabel(context);
        addressLabel.setText("Endereço do FTP:");
        addressLabel.setTextSize(16.0f);
        // Gravity 19 is vertically centered and left-aligned. The 21 used for the user and
        // password labels is vertically centered and right-aligned, which places their text
        // against the boxes beside them.
        addressLabel.setGravity(19);
        addressLabel.setPadding(0, 0, 2, 0);
        layout.addView(addressLabel, LayoutScale.newLayoutParams(320, 30, 0, 15));
        serverBox = new DTextBox(context);
        serverBox.setTextSize(16.0f);
        layout.addView(serverBox, LayoutScale.newLayoutParams(320, 40, 0, 40));
        userLabel = new DLabel(context);
        userLabel.setText("Usuário:");
        userLabel.setTextSize(16.0f);
        userLabel.setGravity(21);
        userLabel.setPadding(0, 0, 2, 0);
        layout.addView(userLabel, LayoutScale.newLayoutParams(80, 40, 0, 80));
        userBox = new DTextBox(context);
        userBox.setTextSize(16.0f);
        layout.addView(userBox, LayoutScale.newLayoutParams(240, 40, 80, 80));
        passwordLabel = new DLabel(context);
        passwordLabel.setText("Senha:");
        passwordLabel.setTextSize(16.0f);
        passwordLabel.setGravity(21);
        passwordLabel.setPadding(0, 0, 2, 0);
        layout.addView(passwordLabel, LayoutScale.newLayoutParams(80, 40, 0, 120));
        passwordBox = new DTextBox(context);
        passwordBox.setTextSize(16.0f);
        // Input type 129 is text with the password variation, so typed characters are masked.
        passwordBox.setInputType(129);
        layout.addView(passwordBox, LayoutScale.newLayoutParams(240, 40, 80, 120));
        folderLabel = new DLabel(context);
        folderLabel.setText("Pasta Inicial:");
        folderLabel.setTextSize(16.0f);
        folderLabel.setGravity(19);
        folderLabel.setPadding(0, 0, 2, 0);
        layout.addView(folderLabel, LayoutScale.newLayoutParams(320, 40, 0, 160));
        folderBox = new DTextBox(context);
        folderBox.setTextSize(16.0f);
        layout.addView(folderBox, LayoutScale.newLayoutParams(320, 40, 0, 190));
        compressSendBox = new DCheckBox(context);
        compressSendBox.setTextSize(16.0f);
        compressSendBox.setText("Remessa Compactada");
        layout.addView(compressSendBox, LayoutScale.newLayoutParams(320, 40, 0, 230));
        compressReturnBox = new DCheckBox(context);
        compressReturnBox.setTextSize(16.0f);
        compressReturnBox.setText("Retorno Compactado");
        layout.addView(compressReturnBox, LayoutScale.newLayoutParams(320, 40, 0, 270));
        saveButton = new DButton(context);
        saveButton.setText("Salvar");
        saveButton.setTextSize(16.0f);
        saveButton.setOnClickListener(saveListener);
        saveButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(context, R.drawable.save, 36), null, null, null);
        layout.addView(saveButton, LayoutScale.newLayoutParams(160, 45, 80, 330));
        // Stored values are loaded only after every widget exists and before setContentView shows
        // the layout.
        serverBox.setText(AppConfig.prefs.getValor("FTP_Server"));
        userBox.setText(AppConfig.prefs.getValor("FTP_User"));
        passwordBox.setText(AppConfig.prefs.getValor("FTP_Senha"));
        folderBox.setText(AppConfig.prefs.getValor("FTP_Pasta"));
        // The box is checked only when the stored value is exactly "S", matching what the save
        // listener writes; any other value leaves it unchecked.
        compressSendBox.setChecked(AppConfig.prefs.getValor("FTP_RemCompact").equals("S"));
        compressReturnBox.setChecked(AppConfig.prefs.getValor("FTP_RetCompact").equals("S"));
        setContentView(layout);
    }
}
