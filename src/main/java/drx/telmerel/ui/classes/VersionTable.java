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
		return (AppGlobals.version + "." + drx.telmerel.esp.sincronizacao.AppConfig.version).compareTo(AppGlobals.sequenceStore.getValue("VersaoApkServer")) < 0;
	}
}
