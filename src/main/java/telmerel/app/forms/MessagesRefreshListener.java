package telmerel.app.forms;

import android.view.View;

/**
 * Reloads the message list through frm_Mensagens.refreshMessages.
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
