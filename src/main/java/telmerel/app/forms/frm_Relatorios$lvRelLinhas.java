/*
 * List view for report lines. The constructor builds a RelatoriosAdapter over the public items
 * list, so rows added to items appear once that adapter is notified.
 */
package telmerel.app.forms;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

public class frm_Relatorios$lvRelLinhas extends ListView {
    final frm_Relatorios owner;
    public ArrayList items = new ArrayList();
    public RelatoriosAdapter adapter;

    public frm_Relatorios$lvRelLinhas(frm_Relatorios relatorios, Context c) {
        super(c);
        owner = relatorios;
        adapter = new RelatoriosAdapter(relatorios, c, items);
        setAdapter(adapter);
    }
}
