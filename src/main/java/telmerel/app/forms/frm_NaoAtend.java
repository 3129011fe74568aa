/*
 * Records why a client did not buy. It lists every reason from MotivoTable and marks with X each
 * reason already stored in NonOrder for the client id passed as the intent extra id_cli. A black
 * observation panel holding textObs can overlay the list. onCreate builds all views first and then
 * calls a(), which fills the list, the selected row, the note text and the delete button's
 * visibility. Saving, deleting and opening or closing the panel are handled by listener objects
 * that receive this activity.
 */
package telmerel.app.forms;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;

import telmerel.app.classes.MotivoTable;
import telmerel.app.classes.NonOrder;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DActivity;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListView;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ItemGroup;
import drx.telmerel.ui.classes.LayoutScale;

public class frm_NaoAtend extends DActivity {

	public Context context;
	/**
	 * Set by a() from the intent's client id; it has no access modifier, so it can be used from
	 * this package.
	 */
	String idCliente;

	// Externs
	DListView motivoList;
	/**
	 * motivoList and textObs have no access modifier, so listener classes in this package can read
	 * the selection and the note.
	 */
	DTextBox textObs;

	// UI
	public AbsoluteLayout obsLayout;
	private AbsoluteLayout rootLayout;
	AbsoluteLayout mainLayout;
	private Button buttonObs, buttonOk, buttonGravar, buttonExcluir;
	private DLabel labelObs;

	private AdapterView.OnItemClickListener motivoItemClickListener = new NaoAtendItemClickListener(this);
	private View.OnClickListener gravarListener = new NaoAtendSaveClick(this);
	private View.OnClickListener obsListener = new NaoAtendShowKeyboardClick(this);
	private View.OnClickListener excluirListener = new NaoAtendDeleteClick(this);
	private View.OnClickListener okListener = new NaoAtendHideKeyboardClick(this);

	//////////////////////////////////////////////////////////////////////////
	
	private void a(String clientId) {
		// Keeps the client id on the activity, in addition to using it for the NonOrder lookups
		// below.
		this.idCliente = clientId;
		MotivoTable recordQuery = new MotivoTable();
		recordQuery.openAllAndLoad();

		NonOrder nonorder = new NonOrder();
		// Hidden first, so it is shown only when at least one reason has a stored record for this
		// client.
		buttonExcluir.setVisibility(View.INVISIBLE);

		// Quotes are doubled so the id cannot break out of the SQL literal
		String escapedClientId = clientId == null ? null : clientId.replace("'", "''");

		while (recordQuery.hasCurrentRow) {
			// One group per reason: tag holds the reason id, item 0 is the X marker or an empty
			// string, and item 1 is the description.
			ItemGroup group = new ItemGroup();

			group.tag = recordQuery.idField.getValue();

			// One NonOrder query per reason on the same object, closed again at the end of each
			// pass.
			nonorder.openWhereAndMoveLoad("id_cli = '" + escapedClientId
					+ "' and id_motivo = '" + recordQuery.idField.getValue()
					+ "'");
			if (nonorder.hasCurrentRow) {
				group.items.add("X");
				// If several reasons match, textObs ends up with the note of the last one read.
				textObs.setText(nonorder.note.getValue());

				buttonExcluir.setVisibility(View.VISIBLE);
			} else
				group.items.add("");

			nonorder.closeCursor();

			group.items.add(recordQuery.descriptionField.getValue());
			motivoList.sortedItems.add(group);
			recordQuery.moveNextAndLoad();
		}

		recordQuery.closeCursor();

		// Sorting runs before the scan below, so selectedIndex refers to positions in the sorted
		// list. Example: reasons A, B and C with a stored record only for B give the rows (blank,
		// A), (X, B) and (blank, C), and selectedIndex becomes B's index after sorting.
		motivoList.sortItems();

		// With several X rows the last one wins; with none, selectedIndex is not set here.
		for (int i = 0; i < motivoList.sortedItems.size(); i++) {
			String id = (String) ((ItemGroup) motivoList.sortedItems.get(i)).items.get(0);

			if (id.equals("X"))
				motivoList.adapter.selectedIndex = i;
		}

		// The adapter is set again so the list picks up the groups and the selection filled above.
		motivoList.setAdapter(motivoList.adapter);
	}

	//////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onBackPressed() {
		// Back first closes the observation panel and shows the list again; only when the panel is
		// hidden does it close the activity.
		if (FormatUtils.isViewShowing(obsLayout)) {
			obsLayout.setVisibility(View.INVISIBLE);
			mainLayout.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootLayout = new AbsoluteLayout(this);
		rootLayout
				.setLayoutParams(LayoutScale.newLayoutParams(320, 460, 0, 0));

		context = this;

		mainLayout = new AbsoluteLayout(this);
		mainLayout
				.setLayoutParams(LayoutScale.newLayoutParams(320, 460, 0, 0));
		rootLayout.addView(mainLayout, LayoutScale.newLayoutParams(320, 460,
				0, 0));

		styleTitleBar(this);
		setTitle("Motivo n\u00e3o Compra");

		motivoList = new DListView(context);
		motivoList.items.add(new ColumnSpec(20, 45, 0, 0, 22, true,
				Gravity.CENTER_VERTICAL | Gravity.LEFT));
		motivoList.items.add(new ColumnSpec(300, 45, 20, 0, 18, false,
				Gravity.CENTER_VERTICAL | Gravity.LEFT));
		motivoList.setOnItemClickListener(motivoItemClickListener);
		motivoList.adapter.highlight = true;

		FormatUtils.initialize();
		mainLayout.addView(motivoList, LayoutScale.newLayoutParams(320, 380, 0,
				0));

		buttonObs = new Button(context);
		buttonObs.setTextSize(20);
		buttonObs.setText("Obs...");
		buttonObs.setOnClickListener(obsListener);
		mainLayout.addView(buttonObs, LayoutScale.newLayoutParams(107, 42, 0,
				385));

		buttonExcluir = new Button(context);
		buttonExcluir.setText("Excluir");
		buttonExcluir.setTextSize(20);
		buttonExcluir.setOnClickListener(excluirListener);
		mainLayout.addView(buttonExcluir, LayoutScale.newLayoutParams(106, 42,
				108, 385));

		buttonGravar = new Button(context);
		buttonGravar.setText("Gravar");
		buttonGravar.setTextSize(20);
		mainLayout.addView(buttonGravar, LayoutScale.newLayoutParams(107, 42,
				213, 385));
		buttonGravar.setOnClickListener(gravarListener);

		obsLayout = new AbsoluteLayout(context);
		obsLayout.setVisibility(View.INVISIBLE);
		obsLayout.setBackgroundColor(Color.BLACK);
		// Black overlay on top of mainLayout, 465 high so it covers the whole 460-high root, and
		// hidden until shown.
		rootLayout.addView(obsLayout, LayoutScale.newLayoutParams(320, 465, 0,
				0));

		labelObs = new DLabel(context);
		labelObs.setText("Obs");
		labelObs.setTextSize(20);
		obsLayout.addView(labelObs, LayoutScale.newLayoutParams(80, 30, 0, 0));

		textObs = new DTextBox(context);
		textObs.setGravity(Gravity.TOP);
		// Limits the note to 254 characters.
		textObs.setMaxLength(254);
		obsLayout.addView(textObs, LayoutScale.newLayoutParams(320, 90, 0, 25));

		buttonOk = new Button(context);
		buttonOk.setText("OK");
		buttonOk.setTextSize(20);
		buttonOk.setOnClickListener(okListener);
		obsLayout.addView(buttonOk, LayoutScale.newLayoutParams(120, 42, 100,
				180));

		Bundle extras = getIntent().getExtras();
		// a() runs only here, after motivoList, buttonExcluir and textObs exist, because it writes
		// to all three.
		String idCli = extras.getString("id_cli");

		a(idCli);

		setContentView(rootLayout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The SDK string is parsed to compare the API level; below 5, Back is handled here on its
		// first key-down and consumed by returning true.
		int sdk = Integer.parseInt(Build.VERSION.SDK);

		if (sdk < 5) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				// Take care of calling onBackPressed for pre Eclair platforms
				//
				onBackPressed();

				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
