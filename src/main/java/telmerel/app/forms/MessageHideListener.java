/*
 * Switches frm_Mensagens from the compose view back to the list view by showing the sent and radio
 * layouts and hiding the compose layout, the reverse of MessageShowListener.
 */
package telmerel.app.forms;

import android.view.View;

final class MessageHideListener implements android.view.View.OnClickListener
{
    final frm_Mensagens owner;

    MessageHideListener(frm_Mensagens mensagens)
    {
        super();
        owner = mensagens;
    }

    @Override
    public final void onClick(View view)
    {
        owner.sentLayout.setVisibility(View.VISIBLE);
        owner.radioLayout.setVisibility(View.VISIBLE);
        owner.composeLayout.setVisibility(View.INVISIBLE);
    }
}
