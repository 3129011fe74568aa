/*
 * Hosts the pending-orders screen by switching one activity between two panels: the client list
 * (pendingView) and one client's order detail (clientForm), whose top, items and bottom layouts
 * act as nested views. onCreate picks the starting panel from the "form_call" extra. onBackPressed
 * steps back one level per press. The options menu changes the client name field and the sort
 * order, then reloads whichever panel is visible. The static fields hold the current instance and
 * its panels, so they are shared and overwritten by each onCreate, which must run before the menu
 * or back handling dereference them.
 */
package telmerel.app.forms;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;

import telmerel.app.classes.AppConfig;
import drx.telmerel.ui.classes.DActivity;

public class frm_PedPendForms extends DActivity {

    /**
     * Static, so one copy is shared by every instance of this screen; onCreate replaces all three
     * each time the activity is created.
     */
    public static frm_PedPend pendingView;
    public static frm_PedPendForms activeForm;
    public static PedPendDetailPanel clientForm;
    public Context context;

    /**
     * Flag indicando se esta tela foi aberta através do menu
     */
    private boolean openedFromMenu;

    /**
     * Kept as fields so later handlers can change their checked and visible state; they stay null
     * until onCreateOptionsMenu runs.
     */
    public MenuItem razaoSocialItem, nomeFantasiaItem;
    public MenuItem alfabeticaItem, totPedDescItem, totFatDescItem;
    /**
     * Shows or hides the three sort items together. Only alfabeticaItem is null-checked because
     * onCreateOptionsMenu creates all three in one pass, so before the menu exists the call does
     * nothing.
     */
    public final void setOrderItemsVisible(boolean value) {
        if (alfabeticaItem != null) {
            alfabeticaItem.setVisible(value);
            totPedDescItem.setVisible(value);
            totFatDescItem.setVisible(value);
        }
    }

    /**
     * Each press closes one level. The items or bottom layout returns to the order header. Only
     * when opened from the menu does the order header then return to the client list; otherwise
     * the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (clientForm.itemsLayout.getVisibility() == View.VISIBLE) {
            clientForm.itemsLayout.setVisibility(View.INVISIBLE);
            clientForm.itemList.setVisibility(View.VISIBLE);
            clientForm.topLayout.setVisibility(View.VISIBLE);
            // setContentView is called again because the header layout must replace whatever view
            // was last set; notifyDataSetChanged redraws rows that may have changed while the list
            // was hidden.
            frm_PedPendForms.activeForm.setContentView(frm_PedPendForms.clientForm.topLayout);
            clientForm.itemList.dataAdapter.notifyDataSetChanged();
        } else if (clientForm.bottomLayout.getVisibility() == View.VISIBLE) {
            clientForm.bottomLayout.setVisibility(View.INVISIBLE);
            clientForm.itemList.setVisibility(View.VISIBLE);
            clientForm.topLayout.setVisibility(View.VISIBLE);
            frm_PedPendForms.activeForm.setContentView(frm_PedPendForms.clientForm.topLayout);
            clientForm.itemList.dataAdapter.notifyDataSetChanged();
        } else {
            // When opened from an order there is no client list to return to, so back leaves the
            // screen.
            if (openedFromMenu) {
                if (clientForm.topLayout.getVisibility() == View.VISIBLE) {
                    clientForm.topLayout.setVisibility(View.INVISIBLE);
                    pendingView.setVisibility(View.VISIBLE);
                    activeForm.setContentView(pendingView);
                    pendingView.pendingList.dataAdapter.notifyDataSetChanged();
                    // Sort options only apply to the client list, so they reappear with it.
                    setOrderItemsVisible(true);
                } else {
                    this.finish();
                }
            } else {
                this.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras;

        super.onCreate(savedInstanceState);
        // Set first, so the static reference points at this instance before any panel is built.
        frm_PedPendForms.activeForm = this;
        context = this;

        DActivity.styleTitleBar(this);
        this.setTitle("Pedidos Pendentes");

        // Cria o painel de clientes pendentes
        frm_PedPendForms.pendingView = new frm_PedPend(this);
        pendingView.setOnLongClickListener(new PedPendLongClickListener(this));
        pendingView.setVisibility(View.INVISIBLE);
        // Cria o painel de itens do pedido
        clientForm = new PedPendDetailPanel(this);
        extras = getIntent().getExtras();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // form_call selects the entry path. From an order, the client id in id_cli loads that
        // client's orders directly and the sort items are hidden. From the menu, the client list
        // is shown using AppConfig.clieCampoExib. With any other value neither branch runs and no
        // content view is set. A missing extras bundle or form_call makes this line throw.
        if (extras.getString("form_call").equals("frm_Pedido.PedPend")) {
            pendingView.displayMode = extras.getString("cliecampoexib");
            openedFromMenu = false;
            clientForm.loadOrders(extras.getString("id_cli"), "");
            frm_PedPendForms.activeForm.setContentView(clientForm.topLayout);
            setOrderItemsVisible(false);
        } else if (extras.getString("form_call").equals("frm_Menu")) {
            pendingView.displayMode = AppConfig.clieCampoExib;
            openedFromMenu = true;
            pendingView.setVisibility(View.VISIBLE);
            frm_PedPendForms.this.setContentView(pendingView);
            setOrderItemsVisible(true);
            pendingView.refreshFilter();
        }
    }

    /**
     * Builds the EXIBIR submenu (ids 1 and 2, group 1) and the ORDEM submenu (ids 10 to 12, group
     * 2); onOptionsItemSelected dispatches on these ids, so the two must stay in step.
     * Alphabetical order starts checked. displayMode "N" checks Nome Fantasia and any other value
     * checks Razão Social. Sort items are visible only while the client list is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        SubMenu exibMenu = menu.addSubMenu("EXIBIR");
        razaoSocialItem = exibMenu.add(1, 1, 1, "Razão Social");
        nomeFantasiaItem = exibMenu.add(1, 2, 1, "Nome Fantasia");
        razaoSocialItem.setCheckable(true);
        nomeFantasiaItem.setCheckable(true);
        SubMenu ordemmenu = menu.addSubMenu("ORDEM");
        alfabeticaItem = ordemmenu.add(2, 10, 1, "Alfábetica");
        totPedDescItem = ordemmenu.add(2, 11, 1, "Tot Ped Desc");
        totFatDescItem = ordemmenu.add(2, 12, 1, "Tot Fat Desc");
        alfabeticaItem.setCheckable(true);
        totPedDescItem.setCheckable(true);
        totFatDescItem.setCheckable(true);
        alfabeticaItem.setChecked(true);
        totPedDescItem.setChecked(false);
        totFatDescItem.setChecked(false);

        if (!pendingView.displayMode.equals("N")) {
            razaoSocialItem.setChecked(true);
            nomeFantasiaItem.setChecked(false);
        } else {
            razaoSocialItem.setChecked(false);
            nomeFantasiaItem.setChecked(true);
        }
        activeForm.setOrderItemsVisible(pendingView.getVisibility() == View.VISIBLE);
        return true;
    }

    /**
     * Before Android 2.0 (Eclair, API 5) the framework does not route the back key to
     * onBackPressed, so the first, non-repeated back press is forwarded by hand. On later versions
     * the default handling already calls it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Caso a versão seja anterior a Android 2.0
        if (Integer.parseInt(Build.VERSION.SDK) < android.os.Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
                return true;
            } else
                return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Submenu headers are ignored. Ids 1 and 2 set displayMode to "R" or "N". Ids 10 to 12 clear
     * all three sort checks, check the chosen one and store its id in pendingView.pageSize; for
     * example, choosing Tot Ped Desc stores 11. Any handled item then reloads the visible panel:
     * the client list, or the order header when the detail is shown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!item.hasSubMenu()) {
            if (item.getItemId() == 1) {
                pendingView.displayMode = "R";
                razaoSocialItem.setChecked(true);
                nomeFantasiaItem.setChecked(false);
            } else if (item.getItemId() == 2) {
                pendingView.displayMode = "N";
                razaoSocialItem.setChecked(false);
                nomeFantasiaItem.setChecked(true);
            } else {
                // Reseta o estado dos mesmos
                alfabeticaItem.setChecked(false);
                totPedDescItem.setChecked(false);
                totFatDescItem.setChecked(false);
                // Configura o item selecionado
                if (item.getItemId() == 10) {
                    alfabeticaItem.setChecked(true);
                    pendingView.pageSize = 10;
                } else if (item.getItemId() == 11) {
                    totPedDescItem.setChecked(true);
                    pendingView.pageSize = 11;
                } else if (item.getItemId() == 12) {
                    totFatDescItem.setChecked(true);
                    pendingView.pageSize = 12;
                }
            }

            if (pendingView.getVisibility() == View.VISIBLE) {
                pendingView.loadPendingOrders();
            } else {
                clientForm.refreshHeader();
            }
        }
        return true;
    }

}
