/*
 * Plain holder with public mutable fields and no behaviour; only the two price strings have a
 * starting value, empty, so a new row carries no price text until one is set.
 */
package telmerel.app.forms;

/**
 * One row of the product list (ProductAdapter/DListViewProd), filled by Product, OrderItem and NfsItem.
 * priceText and minPriceText are computed by ProductAdapter; the loaders clear them.
 */
public final class ProductItem {

	public String id;
	public String code;
	public String description;
	public String unit;
	public String packQuantity;
	public String defaultPackageId;
	public String priceText = "";
	public String minPriceText = "";
	public boolean launch;
	public boolean promotion;
}
