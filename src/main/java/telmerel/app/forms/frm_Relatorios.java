/*
 * Lists the available reports and keeps a second, hidden panel holding the report-lines list.
 * onCreate walks every Report row and adds one list row per report, showing its description and
 * carrying its id as the tag, then shows the main panel. Clicks on a report go to
 * RelatoriosItemClickListener, which receives this activity. onBackPressed goes from the lines
 * panel back to the main one, and closes the activity only when the lines panel is not visible.
 */
package telmerel.app.forms;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.Report;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DActivity;
import drx.telmerel.ui.classes.DListViewIconColor;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.Row;

public class frm_Relatorios extends DActivity {

	DPanel mainPanel;

	DListViewIconColor listView;

	DPanel linesPanel;
	frm_Relatorios$lvRelLinhas linhasList;
	
	private AdapterView.OnItemClickListener itemClickListener = new RelatoriosItemClickListener(this);

	@Override
	public void onBackPressed(){
		// Back while the lines panel shows restores the report list and its title instead of
		// leaving the activity.
		if(linesPanel.getVisibility() == View.VISIBLE ){
			mainPanel.setVisibility(View.VISIBLE);
			linesPanel.setVisibility(View.INVISIBLE);
			setContentView(mainPanel);
			setTitle("Relatórios");
		}else
			finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Relatórios");
		DActivity.styleTitleBar(this);
		mainPanel = new DPanel(this);

		listView = new DListViewIconColor(this);
		listView.labels.add(new ColumnSpec(320,
				60, 0, 0, 20, true, Gravity.CENTER, Color.WHITE, (byte) 0));		
		
		listView.adapter.highlightSelected = true;
		listView.setOnItemClickListener(itemClickListener);
		mainPanel.addView(listView, LayoutScale.newLayoutParams(320, 390, 0, 0));
		
		linesPanel = new DPanel(this);
		linesPanel.setVisibility(View.INVISIBLE);
		linhasList = new frm_Relatorios$lvRelLinhas(this, this);
		linesPanel.addView(linhasList, LayoutScale.newLayoutParams(320, 390, 0, 0));

		Report report = new Report();
		report.openAllAndMove();
		// hasCurrentRow is checked before each row and moveNext advances to the next one. With no
		// reports the list stays empty.
		while(report.hasCurrentRow){
			Row row = new Row();
			row.tag = report.reportId.asString();
			row.cells.add(report.description.asString());
			listView.items.add(row);
			report.moveNext();
		}
		// The adapter is notified once, after all rows are added. The report is released only
		// after the last row is read.
		listView.adapter.notifyDataSetChanged();
		report.release();
		
		setContentView(mainPanel);
	}

}
