/*
 * Dark gray ListView that builds a CheckListAdapter tied to itself and keeps it in the public
 * adapter field.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

public class DCheckListBox extends ListView {

	public CheckListAdapter adapter;

    public DCheckListBox(Context context) {
        super(context);
        adapter = new CheckListAdapter(this, context);
        setBackgroundColor(Color.DKGRAY);
    }

}
