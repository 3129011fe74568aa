/*
 * Steps receivedIndex back by one and calls b() on the form; NextRowListener moves the same index
 * forward.
 */
package telmerel.app.forms;

import android.view.View;

final class PreviousRowListener implements android.view.View.OnClickListener
{
	@Override
	public void onClick(View argView)
	{
		mensagens.receivedIndex--;
		mensagens.b();
	}

	final frm_Mensagens mensagens;

    PreviousRowListener(frm_Mensagens host)
    {
        this.mensagens = host;
    }
}
