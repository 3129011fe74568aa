/*
 * Shows printer settings in five spinners (codepage, cut, cash drawer, buzzer, feeds), each filled
 * from an array resource and given its own listener built with this activity. After the spinners
 * are wired, onCreate reads one stored string per key from an HPRTAndroidSDK.e made with the
 * application context. When that string is empty it writes a default first, then turns the string
 * into the spinner position to select. Codepage is stored as "index,label" and only the part
 * before the first comma is used; the other four are stored as bare index strings.
 */
package com.solvovel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class Activity_Setting extends Activity{
	private Spinner codepageSpinner = null,cutSpinner = null,cashdrawerSpinner = null,buzzerSpinner = null,feedsSpinner = null;
	private ArrayAdapter cutAdapter;
	private ArrayAdapter cashdrawerAdapter;
	private ArrayAdapter buzzerAdapter;
	private ArrayAdapter feedsAdapter;
	ArrayAdapter codepageAdapter;
	/**
	 * Built in onCreate from the application context; the code reads values with a(key) and writes
	 * them with a(key, value).
	 */
	HPRTAndroidSDK.e preferenceStore = null;
    private Context context = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
         setContentView(LayoutIds.activity_setting);
         codepageSpinner = (Spinner)findViewById(ViewIds.spnCodepage);
         codepageAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item);
         codepageAdapter = ArrayAdapter.createFromResource(this, ArrayResourceIds.codepage, android.R.layout.simple_spinner_item);
         codepageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         codepageSpinner.setAdapter(codepageAdapter);
         codepageSpinner.setOnItemSelectedListener(new CodepageSelectListener(this, (byte) 0));
         
         cutSpinner = (Spinner)findViewById(ViewIds.spnCut);
         cutAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item);
         cutAdapter = ArrayAdapter.createFromResource(this, ArrayResourceIds.cut_paper_list, android.R.layout.simple_spinner_item);
         cutAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         cutSpinner.setAdapter(cutAdapter);
         cutSpinner.setOnItemSelectedListener(new CutSelectListener(this, (byte) 0));	
         
         cashdrawerSpinner = (Spinner)findViewById(ViewIds.spnCashdrawer);  		
         cashdrawerAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item);
         cashdrawerAdapter = ArrayAdapter.createFromResource(this, ArrayResourceIds.open_cashdrawer_list, android.R.layout.simple_spinner_item);
         cashdrawerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         cashdrawerSpinner.setAdapter(cashdrawerAdapter);
         cashdrawerSpinner.setOnItemSelectedListener(new CashdrawerSelectListener(this, (byte) 0));	 
  		
         buzzerSpinner = (Spinner)findViewById(ViewIds.spnBuzzer);  		
         buzzerAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item);
         buzzerAdapter = ArrayAdapter.createFromResource(this, ArrayResourceIds.buzzer_list, android.R.layout.simple_spinner_item);
         buzzerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         buzzerSpinner.setAdapter(buzzerAdapter);
         buzzerSpinner.setOnItemSelectedListener(new BuzzerSelectListener(this, (byte) 0));	 
  		
         feedsSpinner = (Spinner)findViewById(ViewIds.spnFeeds);  		
         feedsAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item);
         feedsAdapter = ArrayAdapter.createFromResource(this, ArrayResourceIds.feeds_list, android.R.layout.simple_spinner_item);
         feedsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         feedsSpinner.setAdapter(feedsAdapter);
         feedsSpinner.setOnItemSelectedListener(new FeedsSelectListener(this, (byte) 0));	
         
         context = getApplicationContext();
         // Created only after all five spinners have adapters, so each setSelection call below has
         // entries to choose from.
         preferenceStore = new HPRTAndroidSDK.e(context);
         
         String codepage = preferenceStore.a("Codepage");
    	 // An empty stored value is treated as unset: the default is written back so later
    	 // launches read it, and the local copy becomes the position "0".
    	 if(codepage.equals("")){
    		preferenceStore.a("Codepage", "0,PC437(USA:Standard Europe)");
    		codepage = "0";
    	 }
         // split(",")[0] keeps the index, so "0,PC437(USA:Standard Europe)" selects position 0. An
         // index that is not an integer makes parseInt throw NumberFormatException out of
         // onCreate.
         codepageSpinner.setSelection(Integer.parseInt(codepage.split(",")[0]));
         
    	 String cut = preferenceStore.a("Cut");    	 
    	 // Cut, like the three settings after it, is stored as a bare position string with "0" as
    	 // its default.
    	 if(cut.equals("")){
    		 preferenceStore.a("Cut", "0");
    		 cut = "0";
    	 }
    	 // A stored "2" selects the third entry of cut_paper_list.
    	 cutSpinner.setSelection(Integer.parseInt(cut));
    	 
    	 String cashdrawer = preferenceStore.a("Cashdrawer");    	 
    	 if(cashdrawer.equals("")){
    		 preferenceStore.a("Cashdrawer", "0");
    		 cashdrawer = "0";
    	 }
    	 // Same default-then-select steps as cut, applied to the open_cashdrawer_list entries.
    	 cashdrawerSpinner.setSelection(Integer.parseInt(cashdrawer));
    	 
    	 String buzzer = preferenceStore.a("Buzzer");    	 
    	 if(buzzer.equals("")){
    		 preferenceStore.a("Buzzer", "0");
    		 buzzer = "0";
    	 }
    	 // The buzzer position indexes buzzer_list, starting from "0" when nothing is stored.
    	 buzzerSpinner.setSelection(Integer.parseInt(buzzer));
    	 
    	 String feeds = preferenceStore.a("Feeds");    	 
    	 if(feeds.equals("")){
    		 preferenceStore.a("Feeds", "0");
    		 feeds = "0";
    	 }
    	 // Last of the five restored selections; the stored feeds position indexes feeds_list.
    	 feedsSpinner.setSelection(Integer.parseInt(feeds));
    } 
}
