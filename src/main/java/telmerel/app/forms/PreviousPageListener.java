/*
 * Steps receivedPosition back by one and calls a() on the form; NextPageListener moves the same
 * index forward.
 */
package telmerel.app.forms;

import android.view.View;

final class PreviousPageListener implements View.OnClickListener {
    final frm_Mensagens mensagens;

    PreviousPageListener(frm_Mensagens host) {
        this.mensagens = host;
    }

    @Override
    public final void onClick(View view) {
        mensagens.receivedPosition--;
        mensagens.a();
    }
}
