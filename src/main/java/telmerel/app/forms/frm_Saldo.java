/*
 * Shows the company's balances: the initial balance, the current balance and, when the fourth
 * saldoContr setting is "S", a forecast balance. onCreate lays out a title and label/value pairs
 * on an absolute panel. Labels are right-aligned at x 0 and values sit at x 160, with rows 40
 * apart starting at y 100. Values come from CompanyTable and the user session for
 * AppGlobals.companyId and are formatted with the "C" format.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.CompanyTable;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

public class frm_Saldo extends Activity {
	/**
	 * Holds this activity. It is set at the start of onCreate and used as the context for every
	 * view.
	 */
	public frm_Saldo self;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		self = this;
		panel = new DPanel(self);
		setContentView(panel);

		titleLabel = new DLabel(self);
		titleLabel.setText("Saldo");
		titleLabel.setTextSize(16);
		titleLabel.setBackgroundColor(Color.DKGRAY);
		titleLabel.setTextColor(Color.WHITE);
		titleLabel.setPadding(5, 0, 0, 0);
		titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		panel.addView(titleLabel, LayoutScale.newLayoutParams(320, 23, 0, 0));
		
		saldoInicialLabel = new DLabel(self);
		saldoInicialLabel.setText("Saldo Inicial");
		saldoInicialLabel.setTextSize(20);
		saldoInicialLabel.setGravity(Gravity.RIGHT);
		panel.addView(saldoInicialLabel, LayoutScale.newLayoutParams(155, 35, 0, 100));
		
		saldoInicialValue = new DLabel(self);
		saldoInicialValue.setBackgroundColor(Color.WHITE);
		saldoInicialValue.setTextColor(Color.BLACK);
		saldoInicialValue.setPadding(0, 0, 5, 0);
		saldoInicialValue.setTextSize(20);
		saldoInicialValue.setGravity(Gravity.RIGHT);
		// Each value starts 5 px right of its 155-wide label (155 + 5 = 160). Its right padding
		// keeps the right-aligned text off the edge.
		panel.addView(saldoInicialValue, LayoutScale.newLayoutParams(155, 35, 160, 100));
		
		
		saldoAtualLabel = new DLabel(self);
		saldoAtualLabel.setText("Saldo Atual");
		saldoAtualLabel.setTextSize(20);
		saldoAtualLabel.setGravity(Gravity.RIGHT);
		panel.addView(saldoAtualLabel, LayoutScale.newLayoutParams(155, 35, 0, 140));
		
		saldoAtualValue = new DLabel(self);
		saldoAtualValue.setBackgroundColor(Color.WHITE);
		saldoAtualValue.setTextColor(Color.BLACK);
		saldoAtualValue.setPadding(0, 0, 5, 0);
		saldoAtualValue.setTextSize(20);
		saldoAtualValue.setGravity(Gravity.RIGHT);
		panel.addView(saldoAtualValue, LayoutScale.newLayoutParams(155, 35, 160, 140));		
	
		double d = AppGlobals.userSession.sumBalanceExcept(AppGlobals.companyId, "");
		CompanyTable cmp = new CompanyTable();
		saldoInicialValue.setText(FormatUtils.format(cmp.getInitialBalance(AppGlobals.companyId), "C"));
		// The current balance is the session sum plus the stored initial balance. For example, an
		// initial balance of 100 and a session sum of -30 show 70.
		saldoAtualValue.setText(FormatUtils.format(d+ cmp.getInitialBalance(AppGlobals.companyId), "C"));

		// The forecast row is added only when saldoContr[3] is "S". Otherwise the panel has just
		// the two rows.
		if(AppConfig.saldoContr[3].equals("S")){
			saldoPrevistoLabel = new DLabel(self);
			saldoPrevistoLabel.setText("Saldo Previsto");
			saldoPrevistoLabel.setTextSize(20);
			saldoPrevistoLabel.setGravity(Gravity.RIGHT);
			panel.addView(saldoPrevistoLabel, LayoutScale.newLayoutParams(155, 35, 0, 180));
			
			saldoPrevistoValue = new DLabel(self);
			saldoPrevistoValue.setBackgroundColor(Color.WHITE);
			saldoPrevistoValue.setTextColor(Color.BLACK);
			saldoPrevistoValue.setPadding(0, 0, 5, 0);
			saldoPrevistoValue.setTextSize(20);
			saldoPrevistoValue.setGravity(Gravity.RIGHT);
			panel.addView(saldoPrevistoValue, LayoutScale.newLayoutParams(155, 35, 160, 180));
			
			if(AppConfig.saldoContr[3].equals("S")){	
				// The forecast adds the session sum from sumBalanceExceptOrder to the company's
				// forecast balance, not to the initial balance used above.
				double p = AppGlobals.userSession.sumBalanceExceptOrder(AppGlobals.companyId, "");
				saldoPrevistoValue.setText(FormatUtils.format(p+ cmp.getForecastBalance(AppGlobals.companyId), "C"));
			}
		}
		
		
	}
	
	/**
	 * These view fields are only assigned in onCreate. The forecast pair stays null unless that
	 * row is built.
	 */
	private DPanel panel;
	private DLabel titleLabel;
	private DLabel saldoInicialLabel;
	private DLabel saldoInicialValue;
	private DLabel saldoAtualLabel;
	private DLabel saldoAtualValue;
	private DLabel saldoPrevistoLabel;
	private DLabel saldoPrevistoValue;
}
