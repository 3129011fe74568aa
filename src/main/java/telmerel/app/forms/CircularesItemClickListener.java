/*
 * Opens the detail view of a tapped circular. The item's tag is the key for loading a Circular.
 * When the load succeeds, the title, date and body fill the form, the list panel hides and the
 * detail panel shows.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.Circular;
import drx.telmerel.ui.classes.ItemGroup;

final class CircularesItemClickListener implements AdapterView.OnItemClickListener
{
    final frm_Circulares form;
    CircularesItemClickListener(frm_Circulares form)
    {
        this.form = form;
    }

    public final void onItemClick(AdapterView<?> param1, View param2, int param3, long param4)
    {
        // The position indexes the list's sortedItems, so it refers to the displayed order.
        String str = ((ItemGroup) form.listView.sortedItems.get(param3)).tag.toString();
        Circular circular = new Circular();
        if (circular.load(str))
        {
            form.titleValue.setText(circular.subject.getText());
            form.dateValue.setText(circular.createdDate.toDisplayString());
            form.detailBox.setText(circular.content.getText());
            form.contentPanel.setVisibility(View.INVISIBLE);
            form.detailPanel.setVisibility(View.VISIBLE);
        }
    }
}
