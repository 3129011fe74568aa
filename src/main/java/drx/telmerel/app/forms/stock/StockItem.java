/*
 * One branch's row: ids and stock text from the query, plus the debit quantity loaded or typed.
 */
package drx.telmerel.app.forms.stock;

public final class StockItem {
    public String branchId;
    public String branchName;
    public String stockQty;
    public double debitQty;
}
