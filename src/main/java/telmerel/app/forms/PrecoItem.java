/*
 * Plain holder filled field by field; stock is the only numeric value, and price is kept as text.
 */
package telmerel.app.forms;

/**
 * One product row of the price list in frm_Precos (PrecosLoadTask, PrecosSearchTask fill it;
 * PrecoListAdapter shows it).
 */
final class PrecoItem {
	String id;
	String code;
	String description;
	String unit;
	String packQty;
	double stock;
	String price;
	boolean promo;

	PrecoItem(frm_Precos form, Object source) {
	}
}
