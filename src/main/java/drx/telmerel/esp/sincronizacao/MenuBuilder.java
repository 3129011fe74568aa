package drx.telmerel.esp.sincronizacao;

import android.database.Cursor;
import android.view.SubMenu;

import drx.telmerel.ui.classes.DatabaseHelper;

public final class MenuBuilder {
	
	/**
	 * Adiciona aos submenus os itens ativos de esp_menu dos tipos 4 e 5.
	 * @param sm - Menu que receberá os subitens, SubMenu
	 * @param sm1 - Menu que receberá os subitens, SubMenu
	 */
	public static void addTwoMenuGroups(SubMenu sm, SubMenu sm1)
	{
		addMenuItems(sm, "4");
		addMenuItems(sm1, "5");
	}
	
	/**
	 * Adiciona aos submenus os itens ativos de esp_menu dos tipos 1, 2 e 3.
	 * @param sm - Menu que receberá os subitens, SubMenu
	 * @param sm1 - Menu que receberá os subitens, SubMenu
	 * @param sm2 - Menu que receberá os subitens, SubMenu
	 */
	public static void addThreeMenuGroups(SubMenu sm, SubMenu sm1, SubMenu sm2)
	{
		addMenuItems(sm, "1");
		addMenuItems(sm1, "2");
		addMenuItems(sm2, "3");
	}
	
	/**
	 * Adds active esp_menu rows of type s under group 1, using codigo as item id and ordem as
	 * order. Both must hold integer text, or parseInt throws.
	 */
	private static void addMenuItems(SubMenu sm, String s)
	{
		Cursor cursor = DatabaseHelper.database.rawQuery(
				(new StringBuilder("select * from esp_menu where tipo = '"))
				.append(s).append("' and ativo = 'S'").toString(), null);
		for (boolean flag = cursor.moveToFirst(); flag; flag = cursor
				.moveToNext())
			sm.add(
					1, 
					Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("codigo"))), 
					Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("ordem"))),
					cursor.getString(cursor.getColumnIndex("descricao")));
		cursor.close();
	}
}
