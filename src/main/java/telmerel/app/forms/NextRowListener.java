/*
 * Advances receivedIndex by one and calls b() on the form; PreviousRowListener steps the same
 * index back.
 */
package telmerel.app.forms;

import android.view.View;

final class NextRowListener implements android.view.View.OnClickListener
{
	@Override
	public void onClick(View argView)
	{
		mensagens.receivedIndex++;
		mensagens.b();
	}

	final frm_Mensagens mensagens;

    NextRowListener(frm_Mensagens host)
    {
        this.mensagens = host;
    }
}
