/*
 * Collects QR code text and settings and hands them to the printer worker thread. The type, width
 * and error-correction buttons each open a list dialog handled by a separate listener. The chosen
 * positions live in static indexes, so they outlast any single activity instance. On print, the
 * width and error positions become numeric parameters, and the check box picks one of two message
 * codes. A handler is added to the work service in onCreate and removed in onDestroy.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.PrintParamIds;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.StringIds;
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;

/*
 * 本Activity负责打印参数的设置、传递，同部分数据的存储，采取的是静态变量的方式
*/
public class QrcodeActivity extends Activity implements View.OnClickListener{
	
	private static Handler serviceHandler = null;
	static String TAG = "QrcodeActivity";
	
    private Button printButton;   //打印按钮  
    private EditText contentEditText;   //二维码内容编辑框
	Button qrcodeTypeButton; //"二维码类型选择"按钮
	Button qrcodeWidthButton; //"二维码宽度选择"按钮
	Button errorCorrectionButton; //"二维码容错等级"按钮
	private CheckBox useEpsonCheckBox; //是否使用EPSON二维码指令
	
	//记录各个参数在选择框中的位置，初始化给定默认值
	public static int qrcodeTypeIndex=0;
	/**
	 * These defaults are positions in the matching string arrays, and onResume indexes those
	 * arrays with them. Each must therefore stay below its array's length.
	 */
	public static int qrcodeWidthIndex=4;
	public static int errorCorrectionIndex=3;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == ViewIds.buttonPrintQRCode){
				String qrcodedata = contentEditText.getText().toString();
				// Only empty text is rejected; any non-empty text, even a single space, is sent.
				if(qrcodedata.length() == 0){ //只判断空
					return;
				}

				// Positions become parameters by fixed offsets: width position 4 gives size 6, and
				// error position 3 gives level 4.
				int size = qrcodeWidthIndex+2;
				int err = errorCorrectionIndex+1;
				//传递打印参数和要打印的数据，工作线程会根据这些数据执行打印内容
				
				if(WorkService.workThread.isAnyConnected()){
					Bundle data = new Bundle();
					data.putString("strpara1",qrcodedata);
					data.putInt("intpara1",size);
					data.putInt("intpara2",err);
					
					// A checked box posts code 100123, otherwise code 100122. Both carry the same
					// bundle.
					if(useEpsonCheckBox.isChecked()){
						WorkService.workThread.postMessage(100123, data);
					}else{
						WorkService.workThread.postMessage(100122, data);
					}
				}
				else{
                    Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();					
				}
		}else if(id == ViewIds.buttonQrcodetype){
				AlertDialog.Builder qrcodetypeBuilder = new AlertDialog.Builder(this)
		    	.setTitle(StringIds.qrcodetype)
		    	.setItems(PrintParamIds.qrcodetype, new QrcodeTypeListener(this));
		  
				Dialog qrcodetypeDialog = qrcodetypeBuilder.create();
				qrcodetypeDialog.show();
		}else if(id == ViewIds.buttonQrcodeWidth){
			    AlertDialog.Builder qrcodeWidthBuilder = new AlertDialog.Builder(this)
	        	.setTitle(StringIds.qrcodewidth)
	        	.setItems(PrintParamIds.qrcodewidth, new QrcodeWidthListener(this));
			  
	    		Dialog qrcodeWidthDialog = qrcodeWidthBuilder.create();
	    		qrcodeWidthDialog.show();
		}else if(id == ViewIds.buttonErrorCorrectionLevel){
		    AlertDialog.Builder errorcorrectionBuilder = new AlertDialog.Builder(this)
        	.setTitle(StringIds.errorcorrectionlevel)
        	.setItems(PrintParamIds.errorcorrectionlevel, new QrcodeErrorLevelListener(this));
    		Dialog errorcorrectionDialog = errorcorrectionBuilder.create();
    		errorcorrectionDialog.show();
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_qrcode);
		findViewById(ViewIds.qrcode_solvovel).setVisibility(View.GONE);
		
		//组件
		printButton = (Button)findViewById(ViewIds.buttonPrintQRCode);
		printButton.setOnClickListener(this);
		contentEditText = (EditText)findViewById(ViewIds.editTextQrcode);

		qrcodeTypeButton = (Button)findViewById(ViewIds.buttonQrcodetype);
		qrcodeTypeButton.setOnClickListener(this);	
		
		qrcodeWidthButton = (Button)findViewById(ViewIds.buttonQrcodeWidth);
		qrcodeWidthButton.setOnClickListener(this);

	
		errorCorrectionButton = (Button)findViewById(ViewIds.buttonErrorCorrectionLevel);
		errorCorrectionButton.setOnClickListener(this);

		useEpsonCheckBox = (CheckBox) findViewById(ViewIds.checkBoxUseEpsonQRCmd);
		
		// Stored so that onDestroy removes the same handler instance that was added here.
		serviceHandler = new QrcodeActivityHandler(this);
		WorkService.addHandler(serviceHandler);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WorkService.removeHandler(serviceHandler);
		serviceHandler = null;
	}
	
	/**
	 * Relabels the three buttons from the static indexes each time the activity comes to the
	 * foreground, including right after onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		//更新
		qrcodeTypeButton.setText(getResources().getStringArray(PrintParamIds.qrcodetype)[qrcodeTypeIndex]);
		qrcodeWidthButton.setText(getResources().getStringArray(PrintParamIds.qrcodewidth)[qrcodeWidthIndex]);
		errorCorrectionButton.setText(getResources().getStringArray(PrintParamIds.errorcorrectionlevel)[errorCorrectionIndex]);
	}
}
