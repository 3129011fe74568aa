/*
 * Deletes the history record at the current draftIndex by its id, then calls c() on the form.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.MessageHistoryTable;

final class DeleteItemListener implements View.OnClickListener {
    final frm_Mensagens mensagens;

    DeleteItemListener(frm_Mensagens host) {
        this.mensagens = host;
    }

    @Override
    public final void onClick(View view) {
        MessageHistoryTable tbl = new MessageHistoryTable();
        tbl.openAll();
        // draftIndex is 1-based, hence the -1. The id is read before release, and the row is
        // deleted by that key afterwards.
        tbl.cursor.moveToPosition(mensagens.draftIndex - 1);
        String s = tbl.id.getCursorText();
        tbl.release();
        tbl.deleteByKeys(s);
        mensagens.c();
    }
}
