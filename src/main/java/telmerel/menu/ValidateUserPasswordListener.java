/*
 * Checks the release code typed after ChangeUserPromptListener asks for it, against
 * DateChecksum.computeCheckDigit of the typed user name. A match resets the session and continues
 * to the password-change check. A blank or different code shows an alert and stops the flow.
 */
package telmerel.menu;

import android.view.View;

import telmerel.app.classes.DateChecksum;
import drx.telmerel.ui.classes.FormatUtils;

final class ValidateUserPasswordListener implements View.OnClickListener {

    final frm_Menu menu;

    ValidateUserPasswordListener(frm_Menu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        String text = FormatUtils.inputField.getText().toString();
        FormatUtils.dialog.cancel();
        // Only this blank test trims. The comparison below is exact, so a correct code typed with
        // a trailing space still fails.
        if (text.trim().equals("")) {
            FormatUtils.showAlert("Senha Inválida!", "Atenção", frm_Menu.context);
            return;
        }
        DateChecksum check = new DateChecksum();
        String pwd = check.computeCheckDigit("0", menu.userField.getTextString(), "");

        if (!text.equals(pwd)) {
            FormatUtils.showAlert("Senha Inválida!", "Atenção", frm_Menu.context);
        } else {
            menu.resetSession();
            menu.checkPasswordChange();
        }
    }

}
