/*
 * Modes read by DTextBox.applyInputType and FormatTextWatcher; Nenhum applies no filtering.
 */
package drx.telmerel.ui.classes;

public enum InputFormat 
{
	  Nenhum,
	  Nro_Letras,
	  Nro_Letras_Upper,
	  Nro_Inteiro,
	  Nro_Decimal
}
