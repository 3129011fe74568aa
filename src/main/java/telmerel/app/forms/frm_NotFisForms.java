/*
 * Hosts the invoice screens: a title bar over two overlapping panels, notFisPanel and cliPanel,
 * kept in static fields so frm_NotFisCli can read notFisPanel.displayField. onCreate reads the
 * launching intent's extras to choose the start. A "frm_Pedido.NotFis" call opens cliPanel on all
 * of one client's invoices, and a "frm_Menu" call shows notFisPanel. The options menu switches
 * displayField between "R" and "N" and refreshes whichever panel is visible. Back steps out of the
 * nested panels before finishing.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import telmerel.app.classes.AppConfig;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

//--------------------------------------------------------------------------------------------------
public class frm_NotFisForms extends Activity {
    //==============================================================================================
    private DLabel titleLabel;
    /**
     * Static so other classes can reach the current panels. Each onCreate replaces them with new
     * instances.
     */
    public static AbsoluteLayout rootLayout;
    public static frm_NotFis notFisPanel;
    public static frm_NotFisCli cliPanel;

    public MenuItem razaoItem;
    public MenuItem nomeItem;

    public Context context;

    /**
     * True only when launched from the menu. In that case back from the client list returns to
     * notFisPanel instead of closing the activity.
     */
    private boolean showingClient;

    @Override
    public void onBackPressed() {
        if (FormatUtils.isAlive(cliPanel) && cliPanel.getVisibility() == View.VISIBLE)
            if (cliPanel.itemDetailPanel.getVisibility() == View.VISIBLE) {
                cliPanel.itemDetailPanel.setVisibility(View.INVISIBLE);
                cliPanel.mainPanel.setVisibility(View.VISIBLE);
            } else if (cliPanel.detailPanel.getVisibility() == View.VISIBLE) {
                cliPanel.detailPanel.setVisibility(View.INVISIBLE);
                cliPanel.mainPanel.setVisibility(View.VISIBLE);
            } else if (showingClient == true) {
                cliPanel.setVisibility(View.INVISIBLE);
                notFisPanel.setVisibility(View.VISIBLE);
            } else
                finish();
        else
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootLayout = new AbsoluteLayout(this);

        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        context = this;

        //----------------------------------------------------------------------------------------------
        titleLabel = new DLabel(context);
        titleLabel.setText("Notas Fiscais");
        titleLabel.setTextSize(16);
        titleLabel.setBackgroundColor(0xFF444444);
        titleLabel.setTextColor(0xFFFFFFFF);
        titleLabel.setPadding(5, 0, 0, 0);
        titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        rootLayout.addView(titleLabel, LayoutScale.newLayoutParams(320, 23, 0, 0));

        //----------------------------------------------------------------------------------------------
        notFisPanel = new frm_NotFis(this);
        notFisPanel.setOnLongClickListener(new NotFisFormsLongClick(this));
        notFisPanel.setVisibility(View.INVISIBLE);
        rootLayout.addView(notFisPanel, LayoutScale.newLayoutParams(320, 435, 0, 23));

        //----------------------------------------------------------------------------------------------
        cliPanel = new frm_NotFisCli(this);
        cliPanel.mainPanel.setOnLongClickListener(new NotFisFormsMenuLongClick(this));
        cliPanel.setVisibility(View.INVISIBLE);
        rootLayout.addView(cliPanel, LayoutScale.newLayoutParams(320, 435, 0, 23));

        //==============================================================================================
        Bundle extras = getIntent().getExtras();//get the extras
        // A "MenuDescri" extra replaces the default title text.
        if (extras.containsKey("MenuDescri"))
            titleLabel.setText(extras.getString("MenuDescri"));

        if (extras.getString("form_call").equals("frm_Pedido.NotFis")) {
            notFisPanel.displayField = extras.getString("cliecampoexib");
            showingClient = false;
            cliPanel.showClient(extras.getString("id_cli"), "", "1900-01-01", "9999-12-31", "TODOS", "TODOS");

        } else if (extras.getString("form_call").equals("frm_Menu")) {
            // When opened from the menu, the display choice comes from the app configuration, and
            // only notFisPanel is shown.
            notFisPanel.displayField = AppConfig.clieCampoExib;
            showingClient = true;
            notFisPanel.setVisibility(View.VISIBLE);
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //==========================================================================================
        setContentView(rootLayout);
        //==========================================================================================
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        //==========================================================================================
        SubMenu submenu = menu.addSubMenu("EXIBIR");

        razaoItem = submenu.add(1, 1, 1, "Razão Social");
        nomeItem = submenu.add(1, 2, 1, "Nome Fantasia");
        razaoItem.setCheckable(true);
        nomeItem.setCheckable(true);
        //==========================================================================================

        if (!notFisPanel.displayField.equals("N")) {
            razaoItem.setChecked(true);
            nomeItem.setChecked(false);
        } else {
            razaoItem.setChecked(false);
            nomeItem.setChecked(true);

        }
        //==========================================================================================
        return true;
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = true;

        // Routes a first Back press to onBackPressed only on SDK levels below 5, where the
        // framework does not call onBackPressed itself. Repeated key events and all other keys go
        // to the default handling.
        if (Integer.parseInt(Build.VERSION.SDK) < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                } else
                    processed = super.onKeyDown(keyCode, event);
            } else
                processed = super.onKeyDown(keyCode, event);
        } else
            processed = super.onKeyDown(keyCode, event);

        return processed;
    }
    //----------------------------------------------------------------------------------------------


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        FormatUtils.logEvent("onLowMemory", "onLowMemory", context);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The "EXIBIR" entry itself has a submenu and is ignored. Item id 1 sets "R", and any
        // other leaf item (id 2) sets "N".
        if (!item.hasSubMenu()) {
            int menuid = item.getItemId();
            if (menuid == 1) {
                notFisPanel.displayField = "R";
                razaoItem.setChecked(true);
                nomeItem.setChecked(false);
            } else {
                notFisPanel.displayField = "N";
                razaoItem.setChecked(false);
                nomeItem.setChecked(true);
            }

            // Only the visible panel is refreshed. notFisPanel reloads its results, while cliPanel
            // only re-labels the client name.
            if (notFisPanel.getVisibility() == View.VISIBLE)
                notFisPanel.loadResults();
            else
                cliPanel.refreshClientName();
        }

        return true;
    }
    //----------------------------------------------------------------------------------------------
}
//--------------------------------------------------------------------------------------------------
