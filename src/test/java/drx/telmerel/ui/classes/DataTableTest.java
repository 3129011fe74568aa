/*
 * Exercises DataTable and DataField against the ger_versao table of the app database. Versions
 * declares the table name and two text fields; one test inserts, finds by key, updates, walks a
 * cursor and deletes, and the other backs the database file up to external storage and restores it
 * from a file placed there. The database is opened in open() before each test.
 */
package drx.telmerel.ui.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Environment;

/**
 * DataTable and DataField over the SQLite file that DatabaseHelper opens (its own ger_versao table).
 */
@RunWith(RobolectricTestRunner.class)
public class DataTableTest {

	/**
	 * findByKeys and deleteByKeyFields below match on nome, so name is the field they use as the
	 * key.
	 */
	static final class Versions extends DataTable {
		final DataField name;
		final DataField value;

		Versions() {
			tableName = "ger_versao";
			name = new DataField(FieldType.Texto, "nome", this, true);
			value = new DataField(this, FieldType.Texto, "valor", this, (byte) 0);
		}
	}

	Context context;

	@Before
	public void open() {
		context = RuntimeEnvironment.getApplication();
		DatabaseHelper.openDatabase(context);
	}

	@Test
	public void insertFindUpdateWalkDelete() {
		Versions t = new Versions();
		t.name.setText("pdf");
		// A number stored in a text column; getNumber reads it back as 1.5.
		t.value.setNumber(1.5);
		t.insertRow();

		Versions found = new Versions();
		assertTrue(found.findByKeys("pdf"));
		assertEquals(1.5, found.value.getNumber(), 0);
		// saveRecord updates the found row in place, and findFirst with a where clause confirms
		// the new text.
		found.value.setText("2.0");
		found.saveRecord();
		assertTrue(found.findFirst("nome = 'pdf'"));
		assertEquals("2.0", found.value.getValue());

		// rows walked through the cursor: the other names read the cursor row while it is open
		Versions walk = new Versions();
		// An empty where selects every row, ordered by nome, so the seeded app and esp rows come
		// before pdf.
		walk.openWhereOrdered("", "nome");
		StringBuilder names = new StringBuilder();
		while (walk.hasCurrentRow) {
			names.append(walk.name.asString()).append(';');
			walk.moveNext();
		}
		// The cursor is closed before the row is deleted.
		walk.closeCursor();
		assertEquals("app;esp;pdf;", names.toString());

		found.deleteByKeyFields();
		assertFalse(new Versions().existsByKeys("pdf"));
	}

	@Test
	public void backupAndRestoreUnderTheFolderThatTheUploadReads() throws Exception {
		// With appFolder set to telmerel, backup and restore both use drx/telmerel under external
		// storage.
		LayoutScale.appFolder = "telmerel";
		File folder = new File(Environment.getExternalStorageDirectory(), "drx/telmerel");
		DatabaseHelper.backupDatabase(context);
		File backup = new File(folder, "telmerel_bkp.db");
		assertTrue(backup.length() > 0);

		File restore = new File(folder, "telmerel_restore.db");
		FileOutputStream out = new FileOutputStream(restore);
		out.write("restored".getBytes());
		out.close();
		// The open database is closed so its file can be replaced; restore consumes
		// telmerel_restore.db and copies its 8 bytes ("restored") over telmerel.db.
		DatabaseHelper.database.close();
		DatabaseHelper.restoreDatabase(context);
		assertFalse(restore.exists());
		assertEquals(8, context.getDatabasePath("telmerel.db").length());
	}
}
