/*
 * Links a DDateBtn to a listener that writes picked dates back to it.
 */
package drx.telmerel.ui.classes;

public final class DateBtnBinder {
	DDateBtn dateBtn;
	
	public final void bind(DDateBtn dateBtn) {
		this.dateBtn = dateBtn;
		dateBtn.onDateSetListener = new DateBtnDateSetListener(this);
	}
}
