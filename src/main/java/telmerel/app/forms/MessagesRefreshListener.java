package telmerel.app.forms;

import android.view.View;

/**
 * Shows the message layout whose radio button is checked, through frm_Mensagens.showCheckedLayout.
 */
final class MessagesRefreshListener implements android.view.View.OnClickListener
{
    final frm_Mensagens owner;

    MessagesRefreshListener(frm_Mensagens mensagens)
    {
        super();
        owner = mensagens;
    }

    @Override
    public final void onClick(View view)
    {
        frm_Mensagens.showCheckedLayout(owner);
    }
}
