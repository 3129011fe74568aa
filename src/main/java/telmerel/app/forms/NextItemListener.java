/*
 * Advances draftIndex by one and calls c() on the form, the counterpart of PreviousItemListener.
 */
package telmerel.app.forms;

import android.view.View;

final class NextItemListener implements View.OnClickListener
{
	final frm_Mensagens mensagens;

    NextItemListener(frm_Mensagens host)
    {
        this.mensagens = host;
    }

    @Override
    public final void onClick(View view)
    {
        mensagens.draftIndex++;
        mensagens.c();
    }
}
