/*
 * Maps app_produtovariacao rows, each a variation id and description under a product id, and loads
 * a product's variations into a VariacaoAdapter.
 */
package telmerel.app.classes;

import drx.telmerel.app.forms.produtovariacao.VariacaoAdapter;
import drx.telmerel.app.forms.produtovariacao.VariationItem;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class ProductVariation extends DataTable {
    public DataField productId;
    public DataField variationDescription;
    public DataField variationId;

    public ProductVariation() {
        this.tableName = "app_produtovariacao";
        this.productId = new DataField(this, FieldType.Texto, "id_pro", this, (byte) 0);
        this.variationId = new DataField(this, FieldType.Texto, "id_variacao", this, (byte) 0);
        this.variationDescription = new DataField(this, FieldType.Texto, "descricaovariacao", this, (byte) 0);
    }

    /**
     * Replaces the adapter's items with this product's variations sorted by descricaovariacao and
     * sets posicaoSelecionada to -1, so no stale selection outlives the old list. Each
     * VariationItem gets an empty third argument, and the table is released once every row has
     * been read.
     */
    public final void loadVariations(VariacaoAdapter itemAdapter, String productId) {
        itemAdapter.itens.clear();
        itemAdapter.posicaoSelecionada = -1;
        openWhereOrdered("id_pro = '" + productId + "'", "descricaovariacao");
        while (hasCurrentRow) {
            final String id = variationId.getCursorText();
            final VariationItem item = new VariationItem(id, variationDescription.getCursorText(), "");
            itemAdapter.itens.add(item);
            moveNext();
        }
        release();
    }
}
