/*
 * Runs DatabaseHelper.openDatabase on a new database and on a hand-built older one to check that
 * the raw/app and raw/esp scripts run only when ger_versao holds an older version, and that a
 * second open adds neither tables, rows nor errors.
 */
package drx.telmerel.ui.classes;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The schema scripts raw/app and raw/esp as DatabaseHelper.openDatabase runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	/**
	 * The Robolectric application, which each test receives new, so each test starts without the
	 * database file.
	 */
	Context context = RuntimeEnvironment.getApplication();

	/**
	 * Prefixes "select count(*) from", so callers pass a table name with an optional where clause.
	 */
	static String count(String sql) {
		return DatabaseHelper.queryString("select count(*) from " + sql);
	}

	@Test
	public void freshDatabaseGetsTablesAndSeedRowsOnce() {
		DatabaseHelper.openDatabase(context);
		// each script writes its version last, in the transaction that creates its tables
		assertEquals("1.10.93", DatabaseHelper.queryString("select valor from ger_versao where nome = 'app'"));
		assertEquals("00.42", DatabaseHelper.queryString("select valor from ger_versao where nome = 'esp'"));
		// Menu codes 401–406 and 501–504 are seeded by the scripts, ten rows in all.
		assertEquals("10", count("app_menu where codigo between 401 and 406 or codigo between 501 and 504"));
		assertEquals("2", count("esp_menu"));
		String tables = count("sqlite_master where type = 'table'");
		String menus = count("app_menu");

		// Cleared so the second open can be shown to report no error.
		DatabaseHelper.lastError = "";
		DatabaseHelper.openDatabase(context);
		assertEquals("", DatabaseHelper.lastError);
		assertEquals(tables, count("sqlite_master where type = 'table'"));
		assertEquals(menus, count("app_menu"));
		// Still two rows, one per script, so a repeated open does not add version rows.
		assertEquals("2", count("ger_versao"));
	}

	@Test
	public void olderVersionIsUpgradedAndCurrentOneSkipped() {
		// Builds the file before openDatabase, with app already at the current version and esp one
		// version behind.
		SQLiteDatabase db = context.openOrCreateDatabase("telmerel.db", 0, null);
		db.execSQL("CREATE TABLE app_config (nome varchar (20),valor varchar (50),comentario varchar (200))");
		db.execSQL("CREATE TABLE ger_versao (nome varchar (10),valor varchar (10))");
		db.execSQL("insert into ger_versao (nome, valor) values ('app','1.10.93')");
		db.execSQL("insert into ger_versao (nome, valor) values ('esp','00.41')");
		db.close();

		DatabaseHelper.openDatabase(context);
		assertEquals("00.42", DatabaseHelper.queryString("select valor from ger_versao where nome = 'esp'"));
		assertEquals("2", count("esp_menu"));
		// The app script was skipped because its version was current, so app_menu was never
		// created.
		assertEquals("0", count("sqlite_master where name = 'app_menu'"));
	}
}
