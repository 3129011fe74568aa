/*
 * Takes the tapped item as the String[] that MenuAdapter stores and opens it through MenuNavigator
 * with its formulario (item[2]) and descricao (item[1]); any other adapter item type fails the
 * cast.
 */
package telmerel.menu;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.MenuNavigator;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final frm_Menu menu;

	MenuItemClickListener(frm_Menu menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] item = (String[]) parent.getAdapter().getItem(position);
		new MenuNavigator().openForm(menu, frm_Menu.context, item[2], item[1]);
	}
}
