/*
 * Opens the app's SQLite database, creating the base tables when app_config cannot be queried,
 * then runs the "app" and "esp" raw scripts from the first version line that is newer than the
 * value stored in ger_versao. The static fields context and database are shared, so openDatabase
 * must run first, since runScriptIfNewer and queryString use both. backupDatabase and
 * restoreDatabase copy the database file to and from a folder on external storage that is named
 * from LayoutScale.appFolder.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import telmerel.menu.R;

//-----------------------------------------------------------------------------//
//Auxilir no gerenciamento de banco de dados
//-----------------------------------------------------------------------------//
public final class DatabaseHelper
{
	/**
	 * Set by openDatabase; runScriptIfNewer reads raw resources through it.
	 */
	static Context context;

	/**
	 * Null after a failed open; the other methods use it without checking.
	 */
	public static SQLiteDatabase database;

	/**
	 * Message of the last script failure in runScriptIfNewer.
	 */
	public static String lastError = "";


	public static void openDatabase(Context currentContext)
	{
		context = currentContext;

		// Abre ou cria o banco de dados
		try
		{
			database = context.openOrCreateDatabase("telmerel.db", 0x10000000, null);

			try
			{
				// Probe: a missing app_config table throws SQLiteException, and that exception is
				// what triggers creation of the base schema.
				database.rawQuery("select * from app_config", null);				
			}
			catch(SQLiteException err)
			{
				try 
				{
					ArrayList<String> tables = new ArrayList<String>();
					tables.add("CREATE TABLE app_config (nome varchar (20),valor varchar (50),comentario varchar (200))");
					tables.add("CREATE INDEX [idx_app_config_pk] ON [app_config] ([nome])");
					tables.add("CREATE TABLE app_parametro (nome varchar (20),valor varchar (50))");
					tables.add("CREATE INDEX [idx_app_parametro_pk] ON [app_parametro] ([nome])");
					tables.add("CREATE TABLE ger_versao (nome varchar (10),valor varchar (10))");
					tables.add("CREATE INDEX [idx_ger_versao_pk] ON [ger_versao] ([nome])");
					// Seed rows give ger_versao a row for each script key, so the version lookups
					// in runScriptIfNewer find a value to compare.
					tables.add("insert into ger_versao (nome, valor) values ('app',' .  .  ')");
					tables.add("insert into ger_versao (nome, valor) values ('esp','  .  ')");
					runStatements(tables);
				}
				catch (Exception e) 
				{
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			// Runs after schema creation, so the ger_versao lookup finds its row.
			runScriptIfNewer("app", R.raw.app);
			runScriptIfNewer("esp", R.raw.esp);
		}
		catch(Exception e)
		{
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			// Cleared so callers can see that the open failed.
			database = null;
		}		
	}

	//-----------------------------------------------------------------------------//
	// Gerenciamento do SQLite (private)
	//-----------------------------------------------------------------------------//
	private static void runStatements(ArrayList<String> sqllist)
	{		
		// Executa os comandos da lista
		for(int i=0; i < sqllist.size(); i++)
		{
			// Executa somente se não for nulo
			if (sqllist.get(i) != null)
			{
				// Null entries are skipped rather than executed.
				database.execSQL(sqllist.get(i).toString());
			}
		}
	}

	public static boolean runScriptIfNewer(String resource, int codeVersion)
	{
		boolean failed = false;

		// Stored version for this key, with quotes doubled before it is embedded in the SQL
		// literal; it is "" if there is no row.
		String codeOldVer = queryString("select valor from ger_versao where nome = '" + String.valueOf(resource).replace("'", "''") + "'");

		BufferedReader reader = null;

		try
		{
			// Commits any transaction left open, so the script runs in its own transaction.
			if (database.inTransaction())
			{
				database.setTransactionSuccessful();
				database.endTransaction();
			}

			database.beginTransaction();

			InputStream is = context.getResources().openRawResource(codeVersion);

			// The script is read as ISO-8859-1 text.
			reader = new BufferedReader(new InputStreamReader(is, "8859_1"));

			String line = reader.readLine();
			String lineData;

			boolean applyVersion = false;

			// Verifica versão
			while (line != null && applyVersion == false)
			{												
				lineData = line.trim();

				// Skips lines until a "versao=X" line whose X sorts after the stored version under
				// String.compareTo; commands before that line are never run. E.g. with "1.0"
				// stored, a line "versao=1.1" compares greater, and execution starts with the next
				// line.
				if (lineData.split("=", -1)[0].toLowerCase().equals("versao") && lineData.split("=", -1)[1].compareTo(codeOldVer) > 0)
				{
					applyVersion = true;
				}
				line = reader.readLine(); // Ler proxima linha
			}

			// Executa os comandos restantes do script
			String sql = "";

			while (line != null)
			{
				lineData = line.trim();

				// Lines starting with "--" are skipped; lines of one character pass, since
				// substring(0, 2) would throw on them.
				if (lineData.length() <= 1 || !lineData.substring(0, 2).equals("--")) // Ignora comentário
				{
					// Later versao lines are skipped, so every block after the first newer one
					// runs.
					if (!lineData.split("=", -1)[0].toLowerCase().equals("versao"))
					{
						if (lineData.length() > 0)
						{
							// Testa fim de comando (principal)
							if (lineData.substring(lineData.length() - 1, lineData.length()).equals(";"))
							{
								// Statements can span lines: fragments build up until a line
								// ending in ';', whose text without the ';' is appended before the
								// statement runs. A lone ";" runs the text gathered so far.
								if (lineData.length() > 1) sql += " " + lineData.substring(0, lineData.length() - 1);							

								database.execSQL(sql);
								sql = "";
							}
							else
							{									
								sql += " " + lineData;
							}
						}
					}
				}

				line = reader.readLine(); // Ler proxima linha
			}

			reader.close();

			// The whole script commits at once, so any failure rolls all of it back.
			database.setTransactionSuccessful();
			database.endTransaction();				
		}
		catch (Exception e)
		{
			lastError = e.getMessage();
			// Without setTransactionSuccessful, endTransaction rolls back.
			database.endTransaction();
			if (reader != null) try { reader.close(); } catch (IOException e1) { }
			failed = true;
		}

		return !failed;
	}

	public static String queryString(String cmd)
	{
		Cursor c = database.rawQuery(cmd, null);
		String res = "";
		// First column of the first row, or "" when there are no rows.
		if (c.moveToFirst()) res = c.getString(0);
		c.close();

		return res;
	}

	public static void backupDatabase(Context context)
	{
		try
		{
			File sd = Environment.getExternalStorageDirectory();

			if (sd.canWrite())
			{
				File tempdir = new File(sd, "/drx/" + LayoutScale.appFolder + "/");

				// The folder tree is created before the copy, so FileOutputStream can create the
				// backup file.
				if (!tempdir.exists()) tempdir.mkdirs();

				String backupDBPath = "/drx/" + LayoutScale.appFolder + "/telmerel_bkp.db";
				File currentDB = context.getDatabasePath("telmerel.db");
				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists())
				{
					FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupDB).getChannel();
					// Copies the whole file through channels; a failure at any step is swallowed.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
			}
		}
		catch (Exception e)
		{

		}
	}

	public static void restoreDatabase(Context context)
	{
		try
		{
			File sd = Environment.getExternalStorageDirectory();

			if (sd.canWrite())
			{
				String backupDBPath = "/drx/" + LayoutScale.appFolder + "/telmerel_restore.db";
				File currentDB = context.getDatabasePath("telmerel.db");
				File backupDB = new File(sd, backupDBPath);

				// Acts only when a telmerel_restore.db file is in the folder; it overwrites the
				// live file and is deleted after the copy, so each restore runs once.
				if (backupDB.exists())
				{
					FileChannel src = new FileInputStream(backupDB).getChannel();
					FileChannel dst = new FileOutputStream(currentDB).getChannel();
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
					backupDB.delete();
				}
			}
		}
		catch (Exception e)
		{

		}
	}	
}
