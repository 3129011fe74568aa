/*
 * Advances receivedPosition by one and calls a() on the form; PreviousPageListener steps the same
 * index back.
 */
package telmerel.app.forms;

import android.view.View;

final class NextPageListener implements android.view.View.OnClickListener
{
	final frm_Mensagens mensagens;

    NextPageListener(frm_Mensagens host)
    {
        this.mensagens = host;
    }

    @Override
    public final void onClick(View view)
    {
        mensagens.receivedPosition++;
        mensagens.a();
    }
}
