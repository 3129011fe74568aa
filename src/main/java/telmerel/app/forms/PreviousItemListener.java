/*
 * Steps draftIndex back by one and calls c() on the form, the counterpart of NextItemListener.
 */
package telmerel.app.forms;

import android.view.View;

final class PreviousItemListener implements View.OnClickListener {
    final frm_Mensagens mensagens;

    PreviousItemListener(frm_Mensagens host) {
        this.mensagens = host;
    }

    @Override
    public final void onClick(View view) {
        mensagens.draftIndex--;
        mensagens.c();
    }
}
