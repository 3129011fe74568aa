/*
 * Lists the kinds of column a DataField can be declared with.
 */
package drx.telmerel.ui.classes;

public enum FieldType
{
    Numerico,
    Texto,
    Data,
    Hora,
    DataHora,
    Double,
    Memo
}
