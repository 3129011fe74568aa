/*
 * Hosts the login panel and the main menu grid, and holds the static state the menu listeners
 * share. onCreate derives the LayoutScale factors from the display, builds both panels, opens the
 * database and starts MenuInitTask behind a progress dialog. A login runs LoginClickListener,
 * optionally resetSession, then checkPasswordChange. A successful login ends in finishLogin, which
 * loads session values from sequenceStore, swaps the login panel for the grid, and schedules the
 * version or startup checks. Back returns from the grid to the login panel.
 */
package telmerel.menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.MenuNavigator;
import telmerel.app.classes.ServicoLocalizacao;
import drx.telmerel.ui.classes.DActivity;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DCheckBox;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.VersionTable;

import java.util.ArrayList;

public class frm_Menu extends Activity {

	/**
	 * Saved credentials copied from sequenceStore by LoginClickListener. senha is compared with
	 * the typed password in checkPasswordChange.
	 */
	String usuario;
	String preposto;
	String senha;

	/**
	 * Set by onCreateOptionsMenu and null before it, which is why finishLogin and onBackPressed
	 * test it.
	 */
	public static Menu optionsMenu;
	/**
	 * Static so LoginClickListener and finishLogin can reach it without an instance. It is
	 * assigned in onCreate.
	 */
	public static DPanel loginPanel;
	public GridView menuGrid;
	public DPanel mainPanel;
	public static DComboBox empresaCombo;
	public static DLabel empresaLabel;
	public DTextBox userField;
	public DTextBox passwordField;
	public DTextBox prepostoField;
	public DButton loginButton;
	public DCheckBox savePasswordCheck;

	/**
	 * Set in onCreate and used by every listener, and by newOrder, for dialogs and intents.
	 * onDestroy exits the process, which discards them too.
	 */
	public static Context context;
	public static frm_Menu instance;
	public TextView messageView;

	@Override
	public void onBackPressed() {
		// With the grid showing and the login panel hidden, back logs out to the login panel
		// instead of closing. From the login panel, back finishes the Activity.
		if (loginPanel != null) {
			if (loginPanel.getVisibility() == View.INVISIBLE) {
				loginPanel.setVisibility(View.VISIBLE);
				menuGrid.setVisibility(View.INVISIBLE);
				// The password is refilled only when SalvarSenha is "S". The options menu is
				// emptied so no form can be opened from the login panel.
				if (AppGlobals.sequenceStore.getValue("SalvarSenha").equals("S")) {
					passwordField.setText(AppGlobals.sequenceStore.getValue("senha"));
				} else {
					passwordField.setText("");
				}
				if (optionsMenu != null) {
					optionsMenu.clear();
				}
			} else {
				this.finish();
			}
		} else {
			this.finish();
		}
	}

	public ArrayList list = new ArrayList<>();
	ProgressDialog progressDialog;

	/**
	 * These listeners are field initializers that receive this Activity, so they exist before
	 * onCreate runs.
	 */
	public View.OnClickListener loginClickListener = new LoginClickListener(this);

	public DialogInterface.OnClickListener passwordChangeListener = new ChangePasswordPromptListener(this);

	public DialogInterface.OnClickListener userChangeListener = new ChangeUserPromptListener(this);

	public View.OnClickListener userPasswordListener = new ValidateUserPasswordListener(this);

	public View.OnClickListener prepostoPasswordListener = new ValidatePrepostoPasswordListener(this);

	public DialogInterface.OnClickListener updateAlertListener = new OpenCommunicationListener(this);

	public DialogInterface.OnCancelListener cancelListener = new MenuCancelListener(this);

	public AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the grid when returning from another screen. The adapter is null until one has
		// been set.
		if (menuGrid.getAdapter() != null) {
			((MenuAdapter) menuGrid.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutScale.listSelectColor = this.getResources().getColor(R.color.list_select);
		LayoutScale.packageName = this.getPackageName();
		// The package name is split on dots and its second segment becomes appFolder, so "a.b.c"
		// gives "b".
		String[] pack = LayoutScale.packageName.split("\\.", -1);
		LayoutScale.appFolder = pack[1];

		Display display = getWindowManager().getDefaultDisplay();
		// Width is divided by 320 and usable height by 457. A 720-pixel width gives scaleX 2.25; a
		// 1280 height with a 50-pixel status bar gives scaleY 1230 / 457 ≈ 2.69.
		LayoutScale.scaleX = ((double) display.getWidth()) / 320.000;
		int sch = 0;

		// The status bar height comes from the platform dimen resource. When the lookup fails,
		// resourceId is 0 and nothing is subtracted.
		int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			sch = this.getResources().getDimensionPixelSize(resourceId);
		}
		LayoutScale.scaleY = ((double) (display.getHeight() - sch)) / 457.000;

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		float ydpi = metrics.ydpi;

		// On API levels 20 to 22 the bitmap and icon scale is just the height factor. Elsewhere it
		// is multiplied by (ydpi / 160 + 0.5) / 1.5, so ydpi 320 multiplies it by about 1.67 and
		// ydpi 160 leaves it unchanged.
		if (android.os.Build.VERSION.SDK_INT > 19 && android.os.Build.VERSION.SDK_INT < 23) {
			BitmapLoader.scaleFactor = ((double) (display.getHeight() - sch)) / 457.000;
			LayoutScale.iconScale = (float) (((double) (display.getHeight() - sch)) / 457.000);
		} else {
			BitmapLoader.scaleFactor = ((double) (display.getHeight() - sch)) / 457.000 * ((ydpi / 160.000 + 0.500) / 1.500);
			LayoutScale.iconScale = (float) (((double) (display.getHeight() - sch)) / 457.000 * ((ydpi / 160.000 + 0.500) / 1.500));
		}

		int width=metrics.widthPixels;
		int height=metrics.heightPixels;

		int density=metrics.densityDpi;
		// Screen diagonal in inches from pixel size over densityDpi. For example, 1080 x 1920 at
		// 480 dpi gives 2.25 by 4, a diagonal of about 4.59.
		double wi = (double)width / (double)density;
		double hi = (double)height / (double)density;
		double x = Math.pow(wi,2);
		double y = Math.pow(hi, 2);
		double screenInches = Math.sqrt(x+y);

		// A 4.59-inch diagonal gives (1.15 + 0.5) / 1.5 ≈ 1.10, and a 4-inch screen gives exactly
		// 1.
		LayoutScale.textScale = (float) (((screenInches / 4.000) + 0.500) / 1.500);

		// scaleY is damped the same way, so 2.69 becomes about 2.13.
		LayoutScale.heightScale = (float) ((LayoutScale.scaleY + 0.500) / 1.500);

		LayoutScale.gapScale = 1.8f;
		// Fixed iconScale values replace the computed one for the listed width, height and density
		// combinations. The first matching width and height branch wins, and a density not listed
		// inside it keeps the computed iconScale.
		if (display.getWidth() == 800 && (display.getHeight() == 1232) && getResources().getDisplayMetrics().densityDpi == 160) {
			LayoutScale.iconScale = (float) 2.000;
		} else if (display.getWidth() == 600 && (display.getHeight() >= 900 && display.getHeight() <= 1024)) {
			if (getResources().getDisplayMetrics().densityDpi == 160) {
				LayoutScale.iconScale = (float) 1.800;
			}
		} else if (display.getWidth() == 480 && (display.getHeight() >= 764 && display.getHeight() <= 854)) {
			if (getResources().getDisplayMetrics().densityDpi == 160) {
				LayoutScale.iconScale = (float) 1.200;
			} else if (getResources().getDisplayMetrics().densityDpi == 240) {

			} else if (getResources().getDisplayMetrics().densityDpi == 120) {
				LayoutScale.iconScale = (float) 1.000;
			}
		} else if (display.getWidth() == 720 && (display.getHeight() >= 1184 && display.getHeight() <= 1280)) {
			if (getResources().getDisplayMetrics().densityDpi == 320) {
				LayoutScale.iconScale = (float) 4.000;
				if (android.os.Build.VERSION.SDK_INT > 19) {
					LayoutScale.iconScale = (float) 2.000;
				}
			}
		} else if (display.getWidth() == 800 && (display.getHeight() >= 1184 && display.getHeight() <= 1280)) {
			if (getResources().getDisplayMetrics().densityDpi == 320) {
				LayoutScale.iconScale = (float) 4.000;
			}
		} else if (display.getWidth() == 480 && (display.getHeight() >= 764 && display.getHeight() <= 800)) {
			if (getResources().getDisplayMetrics().densityDpi == 120) {
				LayoutScale.iconScale = (float) 1.000;
			}
		} else if (display.getWidth() == 240 && (display.getHeight() == 320)) {
			if (getResources().getDisplayMetrics().densityDpi == 120) {
				LayoutScale.iconScale = (float) 1.000;
			}
		} else if (display.getWidth() == 1080 && (display.getHeight() >= 1776 && display.getHeight() <= 1920)) {
			if (getResources().getDisplayMetrics().densityDpi == 480) {
				LayoutScale.iconScale = (float) 8.000;
				if (android.os.Build.VERSION.SDK_INT > 19) {
					LayoutScale.iconScale = (float) 7.000;
				}
			}
		} else if (display.getWidth() == 480 && (display.getHeight() == 640)) {
			if (getResources().getDisplayMetrics().densityDpi == 225) {
				LayoutScale.iconScale = (float) 1.000;
			}
		} else if (display.getWidth() == 540 && (display.getHeight() == 888 || display.getHeight() == 960 )) {
			if (getResources().getDisplayMetrics().densityDpi == 240) {
				LayoutScale.iconScale = (float) 2.100;
			}
		} else if (display.getWidth() >= 1440 && display.getWidth() <= 1600 && (display.getHeight() >= 2300 && display.getHeight() <= 2560)) {
			if (getResources().getDisplayMetrics().densityDpi == 320) {
				LayoutScale.iconScale = (float) 1.000;
			} else if (getResources().getDisplayMetrics().densityDpi == 480) {
				LayoutScale.iconScale = (float) 2.000;
			} else if (getResources().getDisplayMetrics().densityDpi == 560) {
				LayoutScale.iconScale = (float) 1.000;
			} else if (getResources().getDisplayMetrics().densityDpi == 640) {
				LayoutScale.iconScale = (float) 1.000;
			}
		}

		DActivity.styleTitleBar(this);

		mainPanel = new DPanel(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainPanel.setLayoutParams(params);

		Environment.getExternalStorageDirectory().getPath();

		// Menu

		menuGrid = new GridView(this);
		// The grid and the login panel share the panel's origin and both start hidden. finishLogin
		// and onBackPressed swap them.
		mainPanel.addView(menuGrid, LayoutScale.newLayoutParams(320, 430, 0, 0));
		menuGrid.setVisibility(View.INVISIBLE);
		menuGrid.setNumColumns(4);
		menuGrid.setGravity(Gravity.CENTER);
		menuGrid.setHorizontalSpacing(2);
		menuGrid.setVerticalSpacing(2);
		menuGrid.setBackgroundColor(Color.BLACK);
		menuGrid.setOnItemClickListener(itemClickListener);

		// Painel de Login

		loginPanel = new DPanel(this);
		loginPanel.setBackgroundColor(Color.BLACK);
		mainPanel.addView(loginPanel, LayoutScale.newLayoutParams(320, 460, 0, 0));
		loginPanel.setVisibility(View.INVISIBLE);

		empresaLabel = new DLabel(this);
		empresaLabel.setText("Empresa");
		empresaLabel.setTextSize(18);
		loginPanel.addView(empresaLabel, LayoutScale.newLayoutParams(90, 25, 5, 0));

		empresaCombo = new DComboBox(this);
		loginPanel.addView(empresaCombo, LayoutScale.newLayoutParams(320, 45, 0, 25));

		userField = new DTextBox(this);
		userField.setTextSize(20);
		userField.setSingleLine();
		userField.setHint("usuário");
		userField.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		userField.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this, R.drawable.user, 32), null);
		loginPanel.addView(userField, LayoutScale.newLayoutParams(220, 45, 60, 70));

		prepostoField = new DTextBox(this);
		prepostoField.setTextSize(20);
		prepostoField.setHint("preposto");
		prepostoField.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		prepostoField.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this, R.drawable.user, 32), null);
		loginPanel.addView(prepostoField, LayoutScale.newLayoutParams(220, 45, 60, 115));

		passwordField = new DTextBox(this);
		passwordField.setTextSize(20);
		passwordField.setSingleLine();
		passwordField.setHint("senha");
		passwordField.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		passwordField.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this, R.drawable.key, 32), null);
		loginPanel.addView(passwordField, LayoutScale.newLayoutParams(220, 45, 60, 160));

		savePasswordCheck = new DCheckBox(this);
		savePasswordCheck.setTextSize(18);
		// Hidden with GONE, so the user cannot change it. LoginClickListener still reads isChecked
		// to write SalvarSenha.
		savePasswordCheck.setVisibility(View.GONE);
		savePasswordCheck.setGravity(Gravity.CENTER_VERTICAL);
		savePasswordCheck.setText("Salvar Senha");
		loginPanel.addView(savePasswordCheck, LayoutScale.newLayoutParams(220, 45, 95, 160));

		loginButton = new DButton(this);
		loginButton.setText("Login");
		loginButton.setTextSize(20);
		loginPanel.addView(loginButton, LayoutScale.newLayoutParams(220, 50, 60, 240));
		loginButton.setOnClickListener(loginClickListener);
		loginButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(this, R.drawable.login, 32), null);

		messageView = new TextView(this);
		messageView.setTextSize(20);
		messageView.setBackgroundColor(Color.RED);
		mainPanel.addView(messageView, LayoutScale.newLayoutParams(320, 400, 0, 0));
		messageView.setVisibility(View.INVISIBLE);

		// Restore, backup and open run in this order on the UI thread, all before MenuInitTask is
		// started below.
		DatabaseHelper.restoreDatabase(this);
		DatabaseHelper.backupDatabase(this);
		DatabaseHelper.openDatabase(this);

		frm_Menu.instance = this;
		frm_Menu.context = this;
		this.setContentView(mainPanel);
		// The title joins app_name with AppGlobals.version and the sincronizacao
		// AppConfig.version.
		this.setTitle(this.getResources().getString(R.string.app_name) + " " + AppGlobals.version + "." + drx.telmerel.esp.sincronizacao.AppConfig.version);

		// Detects the decimal separator used by the number formatter
		String test = FormatUtils.formatNumber(1.23456789E06, "0.00");
		// Any other output, such as "1234567,89", selects the comma.
		if (test.equals("1234567.89")) {
			LayoutScale.decimalSeparator = '.';
		} else {
			LayoutScale.decimalSeparator = ',';
		}

		ServicoLocalizacao.imei = FormatUtils.getDeviceId(this);

		// Exibe mensagem de carregamento
		progressDialog = new ProgressDialog(this);
		// The user cannot cancel this dialog, so cancelListener runs only if code cancels it.
		// MenuInitTask runs on its own thread while the dialog is up.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Carregando. Aguarde...");
		progressDialog.setOnCancelListener(cancelListener);
		progressDialog.show();
		// The message view is looked up after show(), when the dialog's views exist, and sized by
		// textScale.
		TextView messageView = (TextView) progressDialog.findViewById(android.R.id.message);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * LayoutScale.textScale);
		new Thread(new MenuInitTask(this)).start();

		mainPanel.setOnLongClickListener(new OptionsMenuLongClickListener(this));

		drx.telmerel.esp.sincronizacao.AppConfig.reset();

	}

	/**
	 * Used after a confirmed user or preposto change. It runs initDatabase on a new AppGlobals and
	 * constructs a sincronizacao AppConfig without keeping it. It then makes the typed credentials
	 * the saved ones. Setting senha to the typed password makes the following checkPasswordChange
	 * go straight to finishLogin.
	 */
	public final void resetSession() {
		AppGlobals appGlobals = new AppGlobals();
		appGlobals.initDatabase();

		new drx.telmerel.esp.sincronizacao.AppConfig();

		AppGlobals.sequenceStore.setValue("usuario", AppGlobals.channel);
		AppGlobals.sequenceStore.setValue("senha", AppGlobals.dataPath);
		AppGlobals.sequenceStore.setValue("Preposto", AppGlobals.companyCode);
		senha = AppGlobals.dataPath;
	}

	/**
	 * Compares the saved senha with the typed dataPath. A difference asks for confirmation, which
	 * ChangePasswordPromptListener handles; otherwise the login completes.
	 */
	public final void checkPasswordChange() {
		if (!senha.equals(AppGlobals.dataPath)) {
			FormatUtils.showConfirmOptions("Nova Senha informada! Continuar?", "Atenção!", "Sim", passwordChangeListener, "Não", frm_Menu.context);
		} else {
			finishLogin();
		}
	}

	/**
	 * The typed password and preposto become the saved ones and AppConfig.load runs. The session
	 * globals are then read back from sequenceStore before the grid replaces the login panel.
	 */
	public final void finishLogin() {
		AppGlobals.sequenceStore.setValue("senha", AppGlobals.dataPath);
		AppGlobals.sequenceStore.setValue("Preposto", AppGlobals.companyCode);

		AppConfig.load();

		AppGlobals.baseUrl = AppGlobals.sequenceStore.getValue("RepCod");
		AppGlobals.token = AppGlobals.sequenceStore.getValue("Rep_Id");
		AppGlobals.companyCode = AppGlobals.sequenceStore.getValue("Preposto");
		AppGlobals.initialized = AppGlobals.sequenceStore.getValue("UsuIsSup").equals("S");

		// Without multiEmpresa, the company id comes from the saved id_emp. With it,
		// LoginClickListener has already set companyId from the combo when there was a choice.
		if (AppConfig.multiEmpresa == false) {
			AppGlobals.companyId = AppGlobals.sequenceStore.getValue("id_emp");
		}

		AppGlobals.lastSyncDate = AppGlobals.sequenceStore.getValue("DtUltReme");

		frm_Menu.loginPanel.setVisibility(View.INVISIBLE);
		menuGrid.setVisibility(View.VISIBLE);
		// When the menu already exists, it was built while the grid was hidden and so holds no
		// sections; they are added now.
		if (optionsMenu != null) {
			MenuNavigator menuNavigator = new MenuNavigator();
			menuNavigator.addMenuSections(frm_Menu.optionsMenu);
		}

        VersionTable versiontable = new VersionTable();
        // When requireApkUpgrade reports a newer version, the confirm leads to frm_Comunica and
        // scheduleStartupChecks is skipped for this login.
        boolean changeVersion = VersionTable.requireApkUpgrade();

        if (changeVersion) {
            FormatUtils.showConfirm("Nova versao de sistema disponivel (" + AppGlobals.sequenceStore.getValue("VersaoApkServer") + "). Efetue um processo de comunicação!","Atencao", updateAlertListener,frm_Menu.context);
        } else {
            scheduleStartupChecks();
        }

		// Runs on both branches above, 200 ms later, through a Handler on the calling thread.
		new Handler().postDelayed(new HideKeyboardAndOpenMenuTask(this), 200);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps the Menu for finishLogin and onBackPressed. Sections are added only while the grid
		// is visible, so the login panel shows an empty menu.
		optionsMenu = menu;
		if (menuGrid.getVisibility() == View.VISIBLE) {
			MenuNavigator.addMenuSections(menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// formOf maps the item id to a form name. An empty name leaves the item to the default
		// handling.
		String formId = MenuAdapter.formOf(item.getItemId());
		if (formId.equals("")) {
			return super.onOptionsItemSelected(item);
		}
		new MenuNavigator().openForm(this, this, formId, item.getTitle().toString());
		return true;
	}

	// Novo pedido: a tela de clientes do pedido
	public static void newOrder() {
		// Relies on instance and context, which stay null until onCreate has run.
		new MenuNavigator().openForm(instance, context, "frm_Cliente", "");
	}

	public static void scheduleStartupChecks() {
		// The message check is posted 400 ms later, so AppConfig.init below runs first. new
		// Handler() needs a thread with a Looper, which the UI-thread call from finishLogin
		// provides.
		new Handler().postDelayed(new StartupMessageCheckTask(), 400);
		drx.telmerel.esp.sincronizacao.AppConfig.init(frm_Menu.context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the whole process after destroy, which also discards every static field of this
		// class and the others.
		System.exit(0);
	}
}
