/*
 * Edits the outgoing mail (SMTP) settings on one panel of fixed-position widgets. onCreate fills
 * every field from AppGlobals.sequenceStore under its "SMTP_" key, and ticks the two check boxes
 * when the stored value equals "S". Saving and cancelling are handled by ParEmailSaveClick and
 * ParEmailCancelClick, each built with this activity. The input widgets are package-private, so
 * those classes in the same package can read them.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import telmerel.menu.R;
import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.DCheckBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.LayoutScale;

//--------------------------------------------------------------------------------------------------
public class frm_ParEmail extends Activity {
    //==============================================================================================
    DTextBox serverBox;
    DTextBox userBox;
    DTextBox passwordBox;
    DCheckBox authCheck;
    DCheckBox sslCheck;
    DTextBox fromBox;
    DTextBox ccBox;

    private DLabel serverLabel;
    private DLabel userLabel;
    private DLabel passwordLabel;
    private DLabel fromLabel;
    private DLabel ccLabel;
    private DPanel panel;
    private Button saveButton;
    private Button cancelButton;
    /**
     * Holds this activity, assigned at the start of onCreate and used as the Context for the
     * widgets.
     */
    public frm_ParEmail self;
    //==============================================================================================
    private View.OnClickListener saveListener = new ParEmailSaveClick(this);
    private View.OnClickListener cancelListener = new ParEmailCancelClick(this);
    //==============================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        self = this;

        panel = new DPanel(self);
        // The panel becomes the content view before it has children. The widgets added below
        // appear in it because the panel itself is already attached.
        setContentView(panel);

        //----------------------------------------------------------------------------------------------
        serverLabel = new DLabel(self);
        serverLabel.setText("Servidor SMTP");
        serverLabel.setTextSize(17);
        panel.addView(serverLabel, LayoutScale.newLayoutParams(320, 23, 0, 0));

        serverBox = new DTextBox(self);
        serverBox.setTextSize(17);
        // Each text box starts with the value stored under its key, so reopening this screen shows
        // the last saved settings.
        serverBox.setText(AppGlobals.sequenceStore.getValue("SMTP_Servidor"));
        panel.addView(serverBox, LayoutScale.newLayoutParams(320, 40, 0, 23));

        //----------------------------------------------------------------------------------------------
        userLabel = new DLabel(self);
        userLabel.setText("Usuário");
        userLabel.setTextSize(17);
        panel.addView(userLabel, LayoutScale.newLayoutParams(80, 25, 0, 63));

        userBox = new DTextBox(self);
        userBox.setTextSize(17);
        userBox.setText(AppGlobals.sequenceStore.getValue("SMTP_Usuario"));
        panel.addView(userBox, LayoutScale.newLayoutParams(240, 40, 80, 63));

        //----------------------------------------------------------------------------------------------
        passwordLabel = new DLabel(self);
        passwordLabel.setText("Senha");
        passwordLabel.setTextSize(17);
        panel.addView(passwordLabel, LayoutScale.newLayoutParams(80, 25, 0, 103));

        passwordBox = new DTextBox(self);
        passwordBox.setTextSize(17);
        // The password variation masks the typed characters. The stored password is still placed
        // in the box as its initial text.
        passwordBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordBox.setText(AppGlobals.sequenceStore.getValue("SMTP_Senha"));
        panel.addView(passwordBox, LayoutScale.newLayoutParams(240, 40, 80, 103));

        //----------------------------------------------------------------------------------------------
        fromLabel = new DLabel(self);
        fromLabel.setText("De (Email)");
        fromLabel.setTextSize(17);
        panel.addView(fromLabel, LayoutScale.newLayoutParams(320, 23, 0, 143));

        fromBox = new DTextBox(self);
        fromBox.setTextSize(17);
        fromBox.setText(AppGlobals.sequenceStore.getValue("SMTP_De"));
        panel.addView(fromBox, LayoutScale.newLayoutParams(320, 40, 0, 166));

        //----------------------------------------------------------------------------------------------
        ccLabel = new DLabel(self);
        ccLabel.setText("Cópia (Email)");
        ccLabel.setTextSize(17);
        panel.addView(ccLabel, LayoutScale.newLayoutParams(320, 23, 0, 206));

        ccBox = new DTextBox(self);
        ccBox.setTextSize(17);
        ccBox.setText(AppGlobals.sequenceStore.getValue("SMTP_CC"));
        panel.addView(ccBox, LayoutScale.newLayoutParams(320, 40, 0, 229));

        //----------------------------------------------------------------------------------------------
        authCheck = new DCheckBox(this);
        authCheck.setText("Requer autenticação");
        authCheck.setTextSize(17);
        // Only the stored value "S" ticks the box, so any other stored value starts it unchecked.
        authCheck.setChecked(AppGlobals.sequenceStore.getValue("SMTP_ReqAut").equals("S"));
        panel.addView(authCheck, LayoutScale.newLayoutParams(320, 42, 0, 269));

        sslCheck = new DCheckBox(this);
        sslCheck.setText("Conexão Criptografada (SSL)");
        sslCheck.setTextSize(17);
        sslCheck.setChecked(AppGlobals.sequenceStore.getValue("SMTP_SSL").equals("S"));
        panel.addView(sslCheck, LayoutScale.newLayoutParams(320, 42, 0, 309));

        cancelButton = new Button(this);
        cancelButton.setText("Cancelar");
        cancelButton.setTextSize(17);
        cancelButton.setOnClickListener(cancelListener);
        // The cancel icon is drawn left of the text and the save icon right of it, scaled to 32.
        // The two buttons split the bottom row at y 410, each 160 wide.
        cancelButton.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(this, R.drawable.cancel, 32), null, null, null);
        panel.addView(cancelButton, LayoutScale.newLayoutParams(160, 45, 0, 410));

        saveButton = new Button(this);
        saveButton.setText("Salvar");
        saveButton.setTextSize(17);
        saveButton.setOnClickListener(saveListener);
        saveButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this, R.drawable.save, 32), null);
        panel.addView(saveButton, LayoutScale.newLayoutParams(160, 45, 160, 410));
    }
}
//--------------------------------------------------------------------------------------------------
