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
		// Parte a parte, como numeros: "1.10" e mais nova que "1.9". Sem versao no servidor, nada muda.
		String[] app = (AppGlobals.version + "." + drx.telmerel.esp.sincronizacao.AppConfig.version).split("\\.");
		String[] server = AppGlobals.sequenceStore.getValue("VersaoApkServer").split("\\.");
		for (int i = 0; i < server.length; i++)
		{
			int a = i < app.length ? FormatUtils.toInt(app[i]) : 0;
			if (a != FormatUtils.toInt(server[i]))
				return a < FormatUtils.toInt(server[i]);
		}
		return false;
	}
}
