/*
 * Holds one report column's display settings. RelatoriosItemClickListener fills them from the
 * report definition, and RelatoriosAdapter reads them when it draws a line.
 */
package telmerel.app.forms;

public final class ColumnSpec {
	final frm_Relatorios form;
	public String text;
	public String type;
	public String format;
	public boolean visible;
	public int textSize;
	public int textColor;

	public ColumnSpec(frm_Relatorios form) {
		this.form = form;
	}
}
