/*
 * Drives the order-entry screen as a single activity that stacks the order settings view, the
 * product view and the order-closing view in one absolute layout and keeps them in static fields,
 * so other forms and the static menu helpers can reach them. The back key is a small state
 * machine. It checks which panel is visible, from the closing view down to the product panels,
 * hides that panel and shows the one behind it, and leaves the activity only when no product view
 * exists and the session is unchanged. The options menu is captured on creation so the static
 * helpers can rebuild its two check-style entries whenever the product view switches between its
 * list and consult panels.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsoluteLayout;

import telmerel.menu.R;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.HelpLauncher;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.PedidoSyncUtils;
import telmerel.app.classes.StringPair;
import telmerel.app.classes.Visit;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.LayoutScale;

import java.util.Date;

public class frm_PedForms extends Activity {
	/**
	 * Set in onCreate so the static helpers and other forms can reach the running activity.
	 */
	public static frm_PedForms instance;
	/**
	 * Stays null until onCreateOptionsMenu runs, and the update helpers do nothing until then.
	 */
	public static Menu optionsMenu;
	public static SubMenu detalhadaMenu;
	public static SubMenu resumidaMenu;
	public static AbsoluteLayout layout;
	/**
	 * Reassigned on every onCreate, while the product and closing views are reset to null there.
	 */
	public static frm_ConfigPed configView;
	public static frm_ProdPed prodView;
	public static frm_FimPedido fimPedidoView;
	public Context context;
	/**
	 * Wired to the "Excluir pedido" button of the dialog shown when a changed order with items is
	 * left.
	 */
	public DialogInterface.OnClickListener deleteListener = new PedFormsCancelClick(this);
	/**
	 * Wired to the "Sim" button of the dialog that confirms cancelling a changed order that has no
	 * items.
	 */
	public DialogInterface.OnClickListener cancelListener = new PedFormsExitClick(this);

	/**
	 * Empties the options menu for screens that offer no view choice, and is a no-op before the
	 * menu exists.
	 */
	public static void clearMenu() {
		if (optionsMenu != null) {
			optionsMenu.clear();
		}
	}
	
	/**
	 * Rebuilds the menu for the product list with ids 10 and 11, which onOptionsItemSelected
	 * relies on. The entries appear only when exibLisPre[3] is "S", and otherwise the menu is left
	 * empty. The checked icon follows the adapter's current showDiscount flag rather than the
	 * stored preference.
	 */
	public static void updateProdMenu() {
		if (optionsMenu != null) {
			optionsMenu.clear();
			if (AppConfig.exibLisPre[3].equals("S")) {
				detalhadaMenu = optionsMenu.addSubMenu(Menu.FIRST, 10, Menu.FIRST, "DETALHADA");
				resumidaMenu = optionsMenu.addSubMenu(Menu.FIRST, 11, Menu.FIRST, "RESUMIDA");
				if (prodView.productList.adapter.showDiscount) {
					detalhadaMenu.setIcon(R.drawable.btn_check_on);
					resumidaMenu.setIcon(R.drawable.btn_check_off);
				} else {
					detalhadaMenu.setIcon(R.drawable.btn_check_off);
					resumidaMenu.setIcon(R.drawable.btn_check_on);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the menu for the consult panel with ids 20 and 21. The checked icon comes from the
	 * stored "ConsPedIte" value, so "D" marks DETALHADA and any other value marks RESUMIDA.
	 */
	public static void updateConsMenu() {
		if (optionsMenu != null) {
			optionsMenu.clear();
			detalhadaMenu = optionsMenu.addSubMenu(Menu.FIRST, 20, Menu.FIRST, "DETALHADA");
			resumidaMenu = optionsMenu.addSubMenu(Menu.FIRST, 21, Menu.FIRST, "RESUMIDA");
			if (AppGlobals.sequenceStore.getValue("ConsPedIte").equals("D")) {
				detalhadaMenu.setIcon(R.drawable.btn_check_on);
				resumidaMenu.setIcon(R.drawable.btn_check_off);
			} else {
				detalhadaMenu.setIcon(R.drawable.btn_check_off);
				resumidaMenu.setIcon(R.drawable.btn_check_on); 
			}
		}
	}
	
	/**
	 * When the session is valid, removes the current order id from the database helper, the sync
	 * utilities, the sync-side order and the session, then clears the session items. If no order
	 * number exists for the synced id, it records a visit dated now. Both branches return true.
	 */
	public static boolean finalizePedido() {
		int i;
		
		if (AppGlobals.userSession.isValid()) {
			// Walks the stored order's items alongside the session's items
			for (i = 0; i <= drx.telmerel.esp.sincronizacao.AppConfig.pedido.itens.size() - 1; i++) {
				drx.telmerel.esp.sincronizacao.AppConfig.pedido.itens.get(i);
				AppGlobals.userSession.items.get(i);
			}
			// The same pedidoId is passed to all four removal calls, so they have to run before
			// clearItems, which resets the session.
			AppGlobals.dbHelper.filtrarPorIdPedido(AppGlobals.userSession.pedidoId.getValue());
			PedidoSyncUtils.filterPedidoById(AppGlobals.userSession.pedidoId.getValue());
			drx.telmerel.esp.sincronizacao.AppConfig.pedido.deleteByKeys(AppGlobals.userSession.pedidoId.getValue());	
			AppGlobals.userSession.deleteByKeys(AppGlobals.userSession.pedidoId.getValue());
			AppGlobals.userSession.clearItems();
			// The visit is saved only when the Pedido lookup finds no order for this id, so a
			// visit is not recorded again for an id that already has one.
			if (! new Pedido().existsOrderNumber(AppGlobals.syncManager.id.getValue())) {
				new Visit().saveVisit(
						AppGlobals.syncManager.id.getValue(),
						new Date(),
						"");
			}
			// frm_Pedido.instance must already exist, because the order list of the calling form
			// is refreshed in place.
			frm_Pedido.refreshVisitIcon();				
			frm_Pedido.instance.refreshOrderList(AppGlobals.syncManager.id.getValue());			
			return true;
		} else {
			return true;
		}
	}
	
	/**
	 * Handles a scanner result only while the product view is alive and in SelProd mode, and
	 * ignores it in every other state. The first string of the parsed pair is trimmed and used to
	 * look up the product.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		StringPair scannerResult;
		String prodCode = "";
		
		if (FormatUtils.isAlive(frm_PedForms.prodView)) {
			if (frm_PedForms.prodView.selectionMode == ProdPedListMode.SelProd) {
				scannerResult = HelpLauncher.parseActivityResult(requestCode, resultCode, data);
				if (scannerResult != null) {
					prodCode = scannerResult.getFirst();
					if (prodCode != null) {
						frm_PedForms.prodView.findProductByCode(prodCode.trim());
					}
				}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The menu is kept so that the static update helpers can rebuild it later as panels
		// change.
		optionsMenu = menu;
		// The consult panel takes precedence over the filter panel when both are alive.
		if (FormatUtils.isAlive(prodView)) {
			if (FormatUtils.isAlive(prodView.consultPanel)) {
				updateConsMenu();
			} else if (FormatUtils.isAlive(prodView.filterPanel)) {
				updateProdMenu();
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The branch is chosen by which panel of the product view is alive. In the filter branch,
		// id 10 selects the detailed layout, and any other id, such as 11, selects the summary
		// layout.
		if (FormatUtils.isAlive(frm_PedForms.prodView.filterPanel)) {
			if (item.getItemId() == 10) {
				// The choice is stored under "LisSelProd" and also applied to the adapter's
				// showDiscount flag, which drives the detailed layout.
				AppGlobals.sequenceStore.setValue("LisSelProd", "D");
				detalhadaMenu.setIcon(R.drawable.btn_check_on);
				resumidaMenu.setIcon(R.drawable.btn_check_off);
				frm_PedForms.prodView.productList.adapter.showDiscount = true;
			} else {
				AppGlobals.sequenceStore.setValue("LisSelProd", "R");
				detalhadaMenu.setIcon(R.drawable.btn_check_off);
				resumidaMenu.setIcon(R.drawable.btn_check_on);
				frm_PedForms.prodView.productList.adapter.showDiscount = false;
			}
			// Re-applies the chosen layout to every product panel
			DListViewProd productList = frm_PedForms.prodView.productList;
			boolean detailed = productList.adapter.showDiscount;
			for (int i = 0; i < productList.adapter.panels.size(); i++) {
				((DPanelLSWProd) productList.adapter.panels.get(i)).layoutInfo(
						detailed, productList.adapter.showStock, productList.adapter.showImages);
			}
			// The layouts are recomputed before the adapter is notified, so the list redraws with
			// the new per-panel layout.
			frm_PedForms.prodView.productList.adapter.notifyDataSetChanged();
		} else if (FormatUtils.isAlive(frm_PedForms.prodView.consultPanel)) {
			// Id 20 stores "D" and any other id stores "R" under "ConsPedIte", which
			// updateConsMenu reads back to place the check icon.
			if (item.getItemId() == 20) {
				AppGlobals.sequenceStore.setValue("ConsPedIte", "D");
				detalhadaMenu.setIcon(R.drawable.btn_check_on);
				resumidaMenu.setIcon(R.drawable.btn_check_off);
			} else {
				AppGlobals.sequenceStore.setValue("ConsPedIte", "R");
				detalhadaMenu.setIcon(R.drawable.btn_check_off);
				resumidaMenu.setIcon(R.drawable.btn_check_on);
			}
			// The consult list is refilled so that it picks up the new "ConsPedIte" value.
			frm_PedForms.prodView.fillConsultList();
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// The closing view is checked first and unwinds one layer per press: supplier, details,
		// notes, then back to the product list.
		if (FormatUtils.isAlive(fimPedidoView)) {
			if (fimPedidoView.supplierPanel.getVisibility() == View.VISIBLE) {
				fimPedidoView.supplierPanel.setVisibility(View.INVISIBLE);
				fimPedidoView.detailsPanel.setVisibility(View.VISIBLE);
			} else if (fimPedidoView.detailsPanel.getVisibility() == View.VISIBLE) {
				fimPedidoView.detailsPanel.setVisibility(View.INVISIBLE);
				fimPedidoView.mainLayout.setVisibility(View.VISIBLE);
			} else if (fimPedidoView.notesPanel.getVisibility() == View.VISIBLE) {
				// Passing null to the notes OK listener closes the notes panel the same way its OK
				// button does.
				fimPedidoView.notesOkClickListener.onClick(null);
			} else {
				prodView.productList.setVisibility(View.VISIBLE);
				prodView.setVisibility(View.VISIBLE);
				fimPedidoView.setVisibility(View.INVISIBLE);			
				updateProdMenu();
				prodView.focusNumericSearch();
			}
		} else if (FormatUtils.isAlive(frm_PedForms.prodView)) {
			// From the item panel, the user returns to the view the item was opened from, which is
			// chosen by selectionMode: the product list for SelProd, the history list for
			// UltVendas, and the consult panel for any other mode.
			if (frm_PedForms.prodView.itemPanel.getVisibility() == View.VISIBLE) {
				if (frm_PedForms.prodView.selectionMode == ProdPedListMode.SelProd) {
					frm_PedForms.prodView.itemPanel.setVisibility(View.INVISIBLE);
					frm_PedForms.prodView.productList.setVisibility(View.VISIBLE);
					frm_PedForms.prodView.filterPanel.setVisibility(View.VISIBLE);
					updateProdMenu();
					frm_PedForms.prodView.focusNumericSearch();
				} else if (frm_PedForms.prodView.selectionMode == ProdPedListMode.UltVendas) {
					frm_PedForms.prodView.itemPanel.setVisibility(View.INVISIBLE);
					frm_PedForms.prodView.historyPanel.setVisibility(View.VISIBLE);
					frm_PedForms.prodView.historyList.setVisibility(View.VISIBLE);
				} else {
					frm_PedForms.prodView.itemPanel.setVisibility(View.INVISIBLE);
					frm_PedForms.prodView.consultPanel.setVisibility(View.VISIBLE);
					updateConsMenu();
				}
				
			} else if (FormatUtils.isAlive(frm_PedForms.prodView.totalsPanel)) {
				frm_PedForms.prodView.totalsPanel.setVisibility(View.INVISIBLE);
				frm_PedForms.prodView.consultPanel.setVisibility(View.VISIBLE);
				updateConsMenu();
			} else if (FormatUtils.isAlive(frm_PedForms.prodView.consultPanel)) {
				// The consult panel returns to the product list only in SelProd_Cons mode, and
				// otherwise goes back to the history list with an empty menu.
				if (frm_PedForms.prodView.selectionMode == ProdPedListMode.SelProd_Cons) {
					frm_PedForms.prodView.consultPanel.setVisibility(View.INVISIBLE);
					frm_PedForms.prodView.filterPanel.setVisibility(View.VISIBLE);
					frm_PedForms.prodView.productList.setVisibility(View.VISIBLE);					
					updateProdMenu();
					frm_PedForms.prodView.focusNumericSearch();
				} else {
					frm_PedForms.prodView.consultPanel.setVisibility(View.INVISIBLE);
					frm_PedForms.prodView.historyPanel.setVisibility(View.VISIBLE);
					frm_PedForms.prodView.historyList.setVisibility(View.VISIBLE);
					clearMenu();
				}
			} else if (FormatUtils.isAlive(frm_PedForms.prodView.observationLayout)) {
				frm_PedForms.prodView.observationLayout.setVisibility(View.INVISIBLE);
				frm_PedForms.prodView.itemPanel.setVisibility(View.VISIBLE);
			} else {
				// Leaving the product view goes back to the settings view. If the order already
				// has items, the order type is locked, and the price table stays editable only
				// when camposProdPed[7] is "S" and the synced id is empty. With no items, the same
				// rules as a new order in onCreate apply.
				if (AppGlobals.userSession.items.size() > 0) {
					if ((AppConfig.camposProdPed[7].equals("S")) && (AppGlobals.syncManager.id.getValue().equals(""))) {
						frm_PedForms.configView.priceTableCombo.setEnabled(true);
					} else {
						frm_PedForms.configView.priceTableCombo.setEnabled(false);
					}
					frm_PedForms.configView.tipoPedCombo.setEnabled(false);
				} else {
					if (!AppGlobals.syncManager.id.getValue().equals("")) {
						frm_PedForms.configView.priceTableCombo.setEnabled(
							AppConfig.exibLisPre[1].equals("S"));
					} else {
						frm_PedForms.configView.priceTableCombo.setEnabled(true);
					}
					frm_PedForms.configView.tipoPedCombo.setEnabled(true);
				}
	
				if (AppConfig.exibCoPgIni[0].equals("S")) {
					// The currently selected payment term is compared with the session's
					// paymentTermId, and the combo is re-selected by that value only when the two
					// match.
					if (((LabeledValue) frm_PedForms.configView.paymentTermCombo.getSelectedItem()).value
							.toString().equals(AppGlobals.userSession.paymentTermId.getValue())
					) {
						FormatUtils.selectByValue(
								frm_PedForms.configView.paymentTermCombo,
								AppGlobals.userSession.paymentTermId.getValue());
					}
				}
				
				clearMenu();
				frm_PedForms.prodView.productList.setVisibility(View.INVISIBLE);
				frm_PedForms.prodView.setVisibility(View.INVISIBLE);
				
				// The product views are hidden first, and PedFormsShowRunnable is then run after a
				// 10 ms delay on the main thread's queue.
				Handler mHandler = new Handler();				
				mHandler.postDelayed(new PedFormsShowRunnable(this), 10);				
			}
		} else if (AppGlobals.userSession.changed) {
			if (AppGlobals.userSession.items.size() == 0) {
				FormatUtils.showDialog("Confirma o cancelamento do pedido?", "Cancelar", "Sim", cancelListener, "Não", context);
			} else {
				FormatUtils.showDialog("O pedido foi alterado e deve ser finalizado!", "Atenção", "Excluir pedido", deleteListener, "OK", context);
			}
		} else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, which runs at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		layout = new AbsoluteLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		this.context = this;
		instance = this;

		configView = new frm_ConfigPed(this);	
		configView.setOnLongClickListener(new PedFormsLongClick(this));
		// The size 320x460 at 0,0 is passed through LayoutScale, so it is given in the layout's
		// base units.
		layout.addView(configView, LayoutScale.newLayoutParams(320, 460, 0, 0));
		configView.setVisibility(View.VISIBLE);

		// Clearing the static views keeps references from an earlier run from steering the back
		// handling and the menus.
		prodView = null;
		fimPedidoView = null;

		// The caller must supply a "form_call" extra. Only "frm_Pedido.Novo" and
		// "frm_Pedido.Alterar" refresh the settings view.
		Bundle extras = getIntent().getExtras();
		if (extras.getString("form_call").equals("frm_Pedido.Novo")) {
			configView.refresh();

			// A new order with a synced id enables the price table only when exibLisPre[1] is "S",
			// and with an empty id the table is always enabled.
			if (!AppGlobals.syncManager.id.getValue().equals("")) {
				configView.priceTableCombo.setEnabled(AppConfig.exibLisPre[1].equals("S"));
			} else {
				configView.priceTableCombo.setEnabled(true);
			}
			configView.tipoPedCombo.setEnabled(true);
			configView.extConfigPanel.refreshLimit();
		} else if (extras.getString("form_call").equals("frm_Pedido.Alterar")) {
			configView.refresh();

			// An edited order locks the order type and allows a price table change only when
			// camposProdPed[7] is "S" and the synced id is empty.
			if ((AppConfig.camposProdPed[7].equals("S")) && (AppGlobals.syncManager.id.getValue().equals(""))) {
				configView.priceTableCombo.setEnabled(true);
			} else {
				configView.priceTableCombo.setEnabled(false);
			}
			configView.tipoPedCombo.setEnabled(false);
			configView.extConfigPanel.refreshLimit();
		}

		setContentView(layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The character map of the sending device lets the default case accept keys whose number
		// character is a digit, even when their key code is not KEYCODE_0 to KEYCODE_9.
		KeyCharacterMap keyCharacterMap = KeyCharacterMap.load(event.getDeviceId());
		
		// Platforms below SDK 5 do not dispatch onBackPressed, so the first, non-repeated BACK
		// press is routed there by hand.
		if ((Integer.parseInt(android.os.Build.VERSION.SDK) < 5)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
			result = true;
		} else {
			// Hardware keys drive the item panel's keypad
			if (FormatUtils.isAlive(prodView) && (prodView.itemPanel.getVisibility() == View.VISIBLE)) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_DEL:
						prodView.digitClickListener.onClick(prodView.backspaceButton);
						break;
					case KeyEvent.KEYCODE_0:
						prodView.digitClickListener.onClick(prodView.digit0Button);
						break;
					case KeyEvent.KEYCODE_1:
						prodView.digitClickListener.onClick(prodView.digit1Button);
						break;
					case KeyEvent.KEYCODE_2:
						prodView.digitClickListener.onClick(prodView.digit2Button);
						break;
					case KeyEvent.KEYCODE_3:
						prodView.digitClickListener.onClick(prodView.digit3Button);
						break;
					case KeyEvent.KEYCODE_4:
						prodView.digitClickListener.onClick(prodView.digit4Button);
						break;
					case KeyEvent.KEYCODE_5:
						prodView.digitClickListener.onClick(prodView.digit5Button);
						break;
					case KeyEvent.KEYCODE_6:
						prodView.digitClickListener.onClick(prodView.digit6Button);
						break;
					case KeyEvent.KEYCODE_7:
						prodView.digitClickListener.onClick(prodView.digit7Button);
						break;
					case KeyEvent.KEYCODE_8:
						prodView.digitClickListener.onClick(prodView.digit8Button);
						break;
					case KeyEvent.KEYCODE_9:
						prodView.digitClickListener.onClick(prodView.digit9Button);
						break;
					case KeyEvent.KEYCODE_COMMA:
						// Comma and period both map to the separator button, and only while that
						// button is enabled, so a separator is refused when the keypad disallows
						// it.
						if (prodView.separatorButton.isEnabled()) {
							prodView.digitClickListener.onClick(prodView.separatorButton);
						}
						break;
					case KeyEvent.KEYCODE_PERIOD:
						if (prodView.separatorButton.isEnabled()) {
							prodView.digitClickListener.onClick(prodView.separatorButton);
						}
						break;
						
					default:
						switch (keyCharacterMap.getNumber(keyCode)) {
						case '0':
							prodView.digitClickListener.onClick(prodView.digit0Button);
							break;
						case '1':
							prodView.digitClickListener.onClick(prodView.digit1Button);
							break;
						case '2':
							prodView.digitClickListener.onClick(prodView.digit2Button);
							break;
						case '3':
							prodView.digitClickListener.onClick(prodView.digit3Button);
							break;
						case '4':
							prodView.digitClickListener.onClick(prodView.digit4Button);
							break;
						case '5':
							prodView.digitClickListener.onClick(prodView.digit5Button);
							break;
						case '6':
							prodView.digitClickListener.onClick(prodView.digit6Button);
							break;
						case '7':
							prodView.digitClickListener.onClick(prodView.digit7Button);
							break;
						case '8':
							prodView.digitClickListener.onClick(prodView.digit8Button);
							break;
						case '9':
							prodView.digitClickListener.onClick(prodView.digit9Button);
							break;
						}
						break;
				}
			}
			// The event still reaches the default handling after being forwarded to the keypad.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
