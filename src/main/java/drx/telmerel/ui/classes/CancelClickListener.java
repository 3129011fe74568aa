package drx.telmerel.ui.classes;

import android.view.View;

//LISTENER DA ACAO DE CANCELAR
final class CancelClickListener implements View.OnClickListener
{
    public void onClick(View view)
    {
        // Closes whichever dialog was last stored in FormatUtils.dialog.
        FormatUtils.dialog.cancel();
    }
}
