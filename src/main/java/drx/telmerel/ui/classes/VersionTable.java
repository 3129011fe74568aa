/*
 * Maps the ger_versao table through DataTable and DataField, and compares dotted version strings.
 * requireApkUpgrade joins two version constants and checks them against a server value read from
 * AppGlobals.sequenceStore.
 */
package drx.telmerel.ui.classes;

import telmerel.app.classes.AppGlobals;

//---------------------------------------------------------------------------------//
// Classe de gerenciamento versao
//---------------------------------------------------------------------------------//
public final class VersionTable extends DataTable
{
	public DataField nameColumn;
	public DataField valueColumn;

	public VersionTable()
	{
		this.tableName = "ger_versao";

		this.nameColumn = new DataField(this, FieldType.Texto, "nome", this);
		this.valueColumn = new DataField(this, FieldType.Texto, "valor", this, (byte) 0);
	}

	public static boolean requireApkUpgrade()
	{
		// The app version is the two constants joined by a dot; e.g. "2.3" and "7" give "2.3.7".
		return isOlder(AppGlobals.version + "." + drx.telmerel.esp.sincronizacao.AppConfig.version,
				AppGlobals.sequenceStore.getValue("VersaoApkServer"));
	}

	public static boolean isOlder(String version, String newVersion)
	{
		// Parte a parte, como numeros: "1.10" e mais nova que "1.9". Sem versao nova, nada muda.
		String[] app = version.split("\\.");
		String[] server = newVersion.split("\\.");
		// Runs over the server parts only: missing app parts count as 0 and extra app parts are
		// ignored. E.g. "1.2" against "1.2.1" gives true at the third part (0 < 1), while "1.2.5"
		// against "1.2" gives false.
		for (int i = 0; i < server.length; i++)
		{
			int a = i < app.length ? FormatUtils.toInt(app[i]) : 0;
			if (a != FormatUtils.toInt(server[i]))
				return a < FormatUtils.toInt(server[i]);
		}
		return false;
	}
}
