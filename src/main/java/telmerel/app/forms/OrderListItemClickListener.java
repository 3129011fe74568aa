/*
 * Fills the pending-order detail panel for the tapped row and switches the screen to that panel.
 * The row's tag gives the order id. PendingOrder loads the header fields, lookup tables turn the
 * representative and payment ids into descriptions, and each PendingOrderItem becomes a list row.
 * At the end the list and the top layout are hidden, and the bottom layout becomes the content of
 * frm_PedPendForms.activeForm.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.PaymentTermTable;
import telmerel.app.classes.PendingOrder;
import telmerel.app.classes.PendingOrderItem;
import telmerel.app.classes.Product;
import telmerel.app.classes.Representative;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.Row;

final class OrderListItemClickListener implements AdapterView.OnItemClickListener {
   final PedPendDetailPanel f;
   OrderListItemClickListener( PedPendDetailPanel f ){ this.f=f; }
   public final void onItemClick(AdapterView av,View view,int pos,long id){
            // The tapped position indexes itemList.items directly, and the tag of each row holds
            // the order id.
            String pedidoId=((Row)f.itemList.items.get(pos)).tag.toString();
            PendingOrder pedido=new PendingOrder();
            pedido.load(pedidoId);
            f.numeroValue.setText(pedido.number.get());
            f.dtEmisValue.setText(pedido.issueDate.format());
            // The representative description is looked up only when AppGlobals.initialized is
            // true; otherwise repValue keeps its earlier text.
            if(AppGlobals.initialized){
		        Representative rep=new Representative();
                f.repValue.setText(rep.getDescription(pedido.repId.get()));
            }
            PaymentTermTable cp=new PaymentTermTable();
            f.condPagValue.setText(cp.getDescription(pedido.paymentConditionId.get()));
            // The status codes are mapped as follows: P shows PENDENTE, PA shows PARCIAL ATENDIDO
            // and A shows ATENDIDO. Any other code leaves the field empty.
            f.situacaoValue.setText(pedido.status.get().equals("P")?"PENDENTE"
                  :pedido.status.get().equals("PA")?"PARCIAL ATENDIDO":pedido.status.get().equals("A")?"ATENDIDO":"");
            f.totPedDetailValue.setText(FormatUtils.formatValue(pedido.totalAmount.value(),"C"));
            f.totFatDetailValue.setText(FormatUtils.formatValue(pedido.invoiceAmount.value(),"C"));
            // The weight totals appear only when exibPeso is "S". Element 0 of the array goes to
            // the ordered-weight field and element 1 to the invoiced-weight field.
            if(AppConfig.exibPeso.equals("S")){
			   double[] totais=PendingOrder.sumOrderQuantities(pedidoId);
               f.altPesoPedValue.setText(FormatUtils.formatNumber(totais[0]));
               f.altPesoFatValue.setText(FormatUtils.formatNumber(totais[1]));
            }
            // The items section repeats the same order and invoice totals as the header.
            f.itemsTotPedValue.setText(FormatUtils.formatValue(pedido.totalAmount.value(),"C"));
            f.itemsTotFatValue.setText(FormatUtils.formatValue(pedido.invoiceAmount.value(),"C"));
            f.obsValue.setText(pedido.notes.get());
	        Product produto=new Product();
            PendingOrderItem itemPedido=new PendingOrderItem();
            // Loads this order's items ordered by id. Quotes in the id are doubled so it stays
            // inside the SQL literal.
            itemPedido.openWhereOrderedAndLoad("id_ped = '"+pedidoId.replace("'","''")+"'","id");
            // The list is cleared first so that rows from a previously tapped order do not remain.
            f.itemsList.items.clear();
            while(itemPedido.hasCurrentRow){
                Row row=new Row();
                row.tag=itemPedido.productId.get();
                // When the product cannot be loaded, the row shows the raw product id after
                // "id_pro - " instead of a name.
                if(produto.load(itemPedido.productId.get())) row.cells.add(produto.name.get());
                else row.cells.add("id_pro - "+itemPedido.productId.get());
                row.cells.add(FormatUtils.formatNumber(itemPedido.quantity.value()));
                row.cells.add("x");
                row.cells.add("R$ "+FormatUtils.formatValue(itemPedido.price.value(),"N2"));
                row.cells.add("=");
                // The line total is price times quantity; for example, quantity 3 at price 2.50
                // gives 7.50 before N2 formatting.
                row.cells.add("R$ "+FormatUtils.formatValue(itemPedido.price.value()*itemPedido.quantity.value(),"N2"));
                row.cells.add("Qtd Fat: "+FormatUtils.formatNumber(itemPedido.deliveredQuantity.value()));
                row.cells.add("Dt Entr: "+itemPedido.deliveryDate.format());
                f.itemsList.items.add(row);
                itemPedido.moveNextAndLoad();
            }
            // The item cursor is released once the loop has moved past the last row.
            itemPedido.release();
            // Setting the same adapter again makes the list rebuild from the refilled items.
            f.itemsList.setAdapter(f.itemsList.adapter);
            f.itemList.setVisibility(View.INVISIBLE);
            f.topLayout.setVisibility(View.INVISIBLE);
            f.bottomLayout.setVisibility(View.VISIBLE);
            frm_PedPendForms.activeForm.setContentView(f.bottomLayout);
   }
}
