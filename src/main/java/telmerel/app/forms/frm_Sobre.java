package telmerel.app.forms;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;

import telmerel.menu.R;
import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.LayoutScale;

import java.util.regex.Pattern;

public class frm_Sobre extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		panel = new DPanel(this);
		setContentView(panel);
		
		versionLabel = new DLabel(this);
		versionLabel.setTextSize(18);
		// The version joins AppGlobals.version and the sync module's AppConfig.version with a dot,
		// so "2" and "5" read "2.5".
		versionLabel.setText(
				 "  TelmeRel - Força de Vendas \n"
				+"  Versão: "+AppGlobals.version+"."+drx.telmerel.esp.sincronizacao.AppConfig.version);
		versionLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon) , null, null, null);
	
		panel.addView(versionLabel, LayoutScale.newLayoutParams(300, 40, 20, 100));
		
		copyrightLabel = new DLabel(this);
		copyrightLabel.setText(
				  " (c) Copyright ExampleCorp \n"
				 +" visite: "
				 +Html.fromHtml("<a href=\"http://www.vendor.example\">www.vendor.example</a>"));
		Pattern pattern;
		pattern = Pattern.compile("www.vendor.example");
		Linkify.addLinks(copyrightLabel, pattern, "http://");

		copyrightLabel.setGravity(Gravity.CENTER_VERTICAL);

		copyrightLabel.setTextSize(18);
		copyrightLabel.setPadding(10, 0, 0, 0);
		
		panel.addView(copyrightLabel, LayoutScale.newLayoutParams(260, 60, 60, 160));
	}
	
	private DPanel panel;
	
	private DLabel versionLabel;

	private DLabel copyrightLabel;
}
