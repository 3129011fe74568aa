/*
 * Saves the FTP settings screen's fields into AppConfig.prefs when Save is clicked, then closes
 * the screen. The keys it writes are the same ones frm_EspParFTP reads when it is created.
 */
package drx.telmerel.esp.forms.esp;

import android.view.View;

import drx.telmerel.esp.sincronizacao.AppConfig;

final class FtpSaveClickListener implements View.OnClickListener {
    final frm_EspParFTP screen;

    FtpSaveClickListener(frm_EspParFTP ftp) {
        screen = ftp;
    }

    @Override
    public final void onClick(View view) {
        AppConfig.prefs.setValor("FTP_Server", screen.serverBox.getTextString());
        AppConfig.prefs.setValor("FTP_User", screen.userBox.getTextString());
        AppConfig.prefs.setValor("FTP_Senha", screen.passwordBox.getTextString());
        AppConfig.prefs.setValor("FTP_Pasta", screen.folderBox.getTextString());
        // Checkboxes are stored as "S" or "N", and the screen shows a box as checked only when it
        // reads back "S".
        AppConfig.prefs.setValor("FTP_RemCompact", screen.compressSendBox.isChecked() ? "S" : "N");
        AppConfig.prefs.setValor("FTP_RetCompact", screen.compressReturnBox.isChecked() ? "S" : "N");
        screen.finish();
    }
}
