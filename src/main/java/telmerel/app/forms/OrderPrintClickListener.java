/*
 * Prints a copy of the selected order after asking which printer to use. The printer list comes
 * from Printer.buildSpinner, preselected with the id stored under impressoraIdDefault in
 * AppGlobals.sequenceStore. A non-empty answer is saved back as the new default. Id 1 prints with
 * printOrder, ids 2 and 3 print with printOrderLogo using that id, and any other id prints
 * nothing.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.Printer;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

final class OrderPrintClickListener implements View.OnClickListener {
   final frm_Pedido f;
   OrderPrintClickListener( frm_Pedido f ){ this.f=f; }
   public final void onClick(View v){
                if(!frm_Pedido.orderList.hasSelection()){
                    FormatUtils.showMessage("Selecione o pedido.","Atenção",frm_Pedido.appContext);
                    return;
                }
                String pedidoId=frm_Pedido.orderList.getSelectedIconItem();
                AppGlobals.userSession.pedidoId.setText(pedidoId);
                f.orderDialog.cancel();
                Printer printers=new Printer();
                ScaledSpinnerAdapter adapter=printers.buildSpinner(frm_Pedido.appContext);
                String printerId = AppGlobals.sequenceStore.getValue("impressoraIdDefault");
                DialogHelper2 dialog=new DialogHelper2();
                // The answer is used as soon as the call returns, so the code takes the return
                // value as the chosen printer id, with an empty string meaning the user declined.
                String result=dialog.showComboDialog("Atenção", "Deseja imprimir cópia do pedido?", adapter,
                          "Impressora:", printerId, "Sim", "Não", frm_Pedido.appContext);
                // With an empty answer nothing is printed and the stored default stays as it was.
                if(!result.equals("")){
                        AppGlobals.sequenceStore.setValue("impressoraIdDefault",result);
                        if(result.equals("1")){
                            Pedido order=new Pedido();
                            order.printOrder(frm_Pedido.appContext,AppGlobals.userSession.pedidoId.get());
                        } else if(result.equals("2") || result.equals("3")) {
                            Pedido order=new Pedido();
                            order.printOrderLogo(frm_Pedido.appContext,AppGlobals.userSession.pedidoId.get(),result);
                        }
                }
   }
}
