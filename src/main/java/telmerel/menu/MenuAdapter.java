/*
 * Loads every menu row once, in the constructor, and keeps each as {codigo, descricao, formulario,
 * tipo}. getView renders one as a white centred label with its section icon above, and getItemId
 * is the numeric codigo. The static formOf looks a code up in the database directly, without the
 * loaded list.
 */
package telmerel.menu;

import android.database.Cursor;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

/**
 * The main menu's grid: the active app_menu and esp_menu rows of the sections CADASTRO, CONSULTA
 * and UTILITÁRIOS, each item {codigo, descricao, formulario} under its section's icon.
 */
final class MenuAdapter extends BaseAdapter {

	/**
	 * Indexed by tipo minus one: tipo "1" is CADASTRO, "3" is UTILITÁRIOS.
	 */
	static final String[] SECTIONS = { "CADASTRO", "CONSULTA", "UTILITÁRIOS" };

	final frm_Menu menu;
	final ArrayList<String[]> items = new ArrayList<String[]>();

	MenuAdapter(frm_Menu menu) {
		this.menu = menu;
		// order by 4, 5 sorts the union by tipo and then ordem, so app_menu and esp_menu rows
		// interleave inside a section; ordem is used only for sorting and is not kept.
		Cursor cursor = DatabaseHelper.database.rawQuery("select codigo, descricao, formulario, tipo, ordem from app_menu where tipo in ('1','2','3') and ativo = 'S'"
				+ " union all select codigo, descricao, formulario, tipo, ordem from esp_menu where tipo in ('1','2','3') and ativo = 'S' order by 4, 5", null);
		for (boolean hasMore = cursor.moveToFirst(); hasMore; hasMore = cursor.moveToNext()) {
			items.add(new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3) });
		}
		cursor.close();
	}

	/** The form id of a menu item (app_menu first, then esp_menu), "" when no row has that code. */
	static String formOf(int codigo) {
		String[] args = { String.valueOf(codigo) };
		for (String table : new String[] { "app_menu", "esp_menu" }) {
			Cursor cursor = DatabaseHelper.database.rawQuery("select formulario from " + table + " where codigo = ?", args);
			// A missing row and a null formulario both give null, which moves the lookup on to
			// esp_menu.
			String formId = cursor.moveToFirst() ? cursor.getString(0) : null;
			cursor.close();
			if (formId != null)
				return formId;
		}
		return "";
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A non-numeric codigo makes parseLong throw NumberFormatException.
		return Long.parseLong(items.get(position)[0]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused; anything else is replaced by a new one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(menu);
		String[] item = items.get(position);
		// Each cell is 100 units high, multiplied by LayoutScale.scaleY.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (100 * LayoutScale.scaleY)));
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setTextSize(14 * LayoutScale.textScale);
		view.setText(item[1]);
		view.setCompoundDrawablesWithIntrinsicBounds(null,
				menu.getResources().getDrawable(FormatUtils.getMenuIcon(SECTIONS[Integer.parseInt(item[3]) - 1])), null, null);
		return view;
	}
}
