package drx.telmerel.ui.classes;

//TIPOS DE BANCOS DE DADOS QUE PODEMOS PARAMETRIZAR
public enum DatabaseType
{
    SQLServer,
    ODBC,
    Firebird,
    MySql
}
