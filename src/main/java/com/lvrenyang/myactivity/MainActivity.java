/*
 * Shows a four-tab screen whose buttons open the printing, command and connection screens, and
 * prints content shared into the app through a send intent. onCreate builds the tabs and registers
 * a MainWorkHandler with WorkService so that status messages move the progress bar. It starts that
 * service when it has no work thread, then passes the launching intent to handleSendIntent;
 * onNewIntent does the same for later intents. Shared text or images become Bundles posted to
 * PrinterThread under numeric codes, and then the activity finishes. onDestroy closes an open
 * printer connection while the service thread exists, and unregisters the handler.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.R;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements OnClickListener {
	
	public static double scale = 1.0;
	
	static String logTag = "MainActivity"; //debug  
	
	static int pendingWidth; 
	static int pendingHeight;
	static int pendingDensity;
	
	ProgressBar statusBar;
	ImageView cursorImage; //手动选项卡部分
	
	/**
	 * Width in pixels of the page0 drawable, used as the cursor's width when centering it under a
	 * tab.
	 */
	int cursorWidth;//游标的宽度   
	/**
	 * Left margin that centers the cursor under the first tab; onCreate sets it once, and the page
	 * change listener reads it.
	 */
	int cursorOffset = 0;// 动画图片偏移量
	/**
	 * Tab the cursor last moved to. onPageSelected reads it as the animation's start, then
	 * overwrites it.
	 */
	int pageIndex = 0;// 当前页卡编号

	private TextView tabTitle1;//页卡头标
	private TextView tabTitle2;
	private TextView tabTitle3;
	private TextView tabTitle4;
	
	ViewPager viewPager;//页卡内容
	/**
	 * Must match the number of views added to pageViews and the titles wired in onCreate, since
	 * the cursor math divides the screen width by it.
	 */
	private final int tabCount = 4; //页卡数量
	private List pageViews;//Tab页面列表
	
	View page1View; //pageView1
	private View page2View; //pageView2
	private View page3View;
	private View page4View;
	
	/**
	 * Static, so each new activity replaces it; onCreate registers it with WorkService and
	 * onDestroy removes and clears it.
	 */
	private static Handler workHandler = null;
	
	/**
	 * Only ACTION_SEND intents that carry a MIME type are handled: plain text goes to
	 * printTextStream and any image type to printImageStream. Everything else, including a normal
	 * launch, leaves the activity open.
	 */
	private void handleSendIntent(Intent intent)
	{
		String action = intent.getAction();
	    String type = intent.getType();

	    if (Intent.ACTION_SEND.equals(action) && type != null) {
	    	if ("text/plain".equals(type)) {   
	            printTextStream(intent);   
	        } else if (type.startsWith("image/")) {    
	        	printImageStream(intent); 	
	        }
	    }
	}
	
	private void printTextStream(Intent intent)
	{		
		// With no stream extra nothing is printed and the activity stays open.
		Uri stream = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);  
        if (stream != null) {  
        	
        	Uri videoUri = stream;  
            // The Uri's path is read directly as a file path, with no content resolver lookup.
            String STORE_DIRECTORY = videoUri.getPath();   
        	
        	// Files inside this app's data directory are never printed; the activity just closes.
        	if (isAppPrivatePath(STORE_DIRECTORY)) {
        		finish();
        		return;
        	}
        	
        	// The fixed command bytes are posted ahead of the text message; intpara2 of 7 equals
        	// the array's length.
        	if(PrinterThread.isAnyConnected())
        	{
    			byte[] bytes = {0x1b,0x40,0x1c,0x26,0x1b,0x39,0x01};
    			Bundle data = new Bundle();
    			data.putByteArray("bytespara1", bytes);
    			data.putInt("intpara1", 0);
    			data.putInt("intpara2", 7);
    			PrinterThread.postMessage(100100, data);
	    	}
	    	
	    	if(PrinterThread.isAnyConnected())
			{
				// Connection is checked again here, so the file is read only when there is a
				// connection to send it to.
				String contend = FileUtils.readTextFile(STORE_DIRECTORY);
				
		    	// getBytes uses the platform default charset, so the bytes sent depend on the
		    	// device's encoding.
		    	byte[] bytes = contend.getBytes();   
		    	
		    	Bundle data = new Bundle();
				data.putByteArray("bytespara1", bytes);
				data.putInt("intpara2", bytes.length);
				data.putInt("intpara1", 0);
				data.putInt("intpara3", 256);
				
				// The whole text goes in one message: intpara1 is 0 and intpara2 is the full byte
				// count.
				PrinterThread.postMessage(100307, data);
			}
		    else
		    {
		    	Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
		    }
	    	    	
	    	// Reached whether or not a printer was connected, so a text share closes after one
	    	// attempt.
	    	finish();
        }
	}
	
	/**
	 * 构建Bitmap时的压缩
	 */
	private void printImageStream(Intent intent) {

		// With no stream extra the method returns without finishing, leaving the tabs on screen.
		Uri videoUri = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if(videoUri!=null)
		{ 			
			// A content Uri is turned into a file path through MediaStore so that BitmapFactory
			// can decode the file.
			String path = getRealPathFromUri(videoUri);
			if (isAppPrivatePath(path)) {
				finish();
				return;
			}
			// The first pass only fills outWidth and outHeight without allocating pixels. The flag
			// is cleared before the second, real decode.
			BitmapFactory.Options options = new BitmapFactory.Options();			
			options.inJustDecodeBounds = true;			
			BitmapFactory.decodeFile(path, options);
			options.inJustDecodeBounds = false;
	        
	        // 计算比例值（宽度阀值 1200）
	        if ((options.outWidth > 1200)) {
	            // Integer division: a 2500 px width gives a sample size of 2, and 1300 px gives 1.
	            // Widths up to 1200 keep the default.
	            int sampleSize = (options.outWidth / 1200);
	            // 设置比例值
	            options.inSampleSize = sampleSize;
	        }
	        
	        // Returns null for an unreadable or non-image file; then nothing is printed, but the
	        // activity still finishes.
	        Bitmap bm = BitmapFactory.decodeFile(path, options);	        
	        
	        if(bm!=null)
	        {  
	        	if (PrinterThread.isAnyConnected()) {
	    			Bundle data = new Bundle();
	    			data.putParcelable("parce1", bm);
	    			// The values 384 and 0 travel unchanged with the bitmap under code 100108.
	    			data.putInt("intpara1", 384);
	    			data.putInt("intpara2", 0);
	    			PrinterThread.postMessage(100108, data);
	    		}else {
	    			Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
	    		}
	        }	        
			finish();
		}
	}

	/**
	 * Null counts as not private. Both paths are made canonical, so symbolic links and ".."
	 * segments cannot hide a file in the data directory. Appending the separator keeps a sibling
	 * such as the base name plus "x" from matching. If either path cannot be resolved the answer
	 * is true, so the caller refuses the file.
	 */
	private boolean isAppPrivatePath(String path) {
		if (path == null) {
			return false;
		}
		try {
			String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	private String getRealPathFromUri(Uri contentUri) {  
        String[] proj = { MediaStore.Images.Media.DATA };  
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);  
        // Calling loadInBackground directly runs the query on the calling thread, here the UI
        // thread, until it returns.
        Cursor cursor = loader.loadInBackground();  
        // A file Uri has no provider to ask, so its own path is the file's.
        if (cursor == null) {
        	return contentUri.getPath();
        }
        // A provider without the data column, or without the row, gives no path.
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);  
        String result = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;  
        cursor.close();  
        return result;  
    } 
	
	ProgressDialog progressDialog;
	/**
	 * Finishes the activity if the startup dialog is cancelled; onCreate attaches it to
	 * progressDialog.
	 */
	public DialogInterface.OnCancelListener cancelListener = new OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface arg0) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.myprinter_main);
		
		//设置游标部分
		cursorImage = (ImageView)findViewById(R.id.cursor);  
        // Decodes the drawable only to learn its width; the bitmap is not kept.
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.page0).getWidth();
        
        //initCursorPos：   
        DisplayMetrics dm = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
        int screenW = dm.widthPixels;//获取分辨率宽度 	
        // Centers the cursor in the first of tabCount equal slots: a 1080 px screen and a 60 px
        // cursor give ((1080/4)-60)/2 = 105.
        cursorOffset = ((screenW / tabCount) - cursorWidth ) / 2; 
        Matrix matrix = new Matrix(); 
        matrix.postTranslate(cursorOffset, 0);   
        cursorImage.setImageMatrix(matrix);
        
        //设置页卡标题
        tabTitle1 = (TextView)findViewById(R.id.text1);
        tabTitle2 = (TextView)findViewById(R.id.text2);
        tabTitle3 = (TextView)findViewById(R.id.text3);
        tabTitle4 = (TextView)findViewById(R.id.text4);
        // Each title switches the pager to its own tab index; the page change listener then moves
        // the cursor.
        tabTitle1.setOnClickListener(new MyOnClickListener(0));
        tabTitle2.setOnClickListener(new MyOnClickListener(1));
        tabTitle3.setOnClickListener(new MyOnClickListener(2));
        tabTitle4.setOnClickListener(new MyOnClickListener(3));
        
        //设置ViewPager       
        viewPager = (ViewPager) findViewById(R.id.vPager);
        
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        page1View = inflater.inflate(R.layout.lay1, null);
        page2View = inflater.inflate(R.layout.lay2, null);
        page3View = inflater.inflate(R.layout.lay3, null);
        page4View = inflater.inflate(R.layout.lay4, null);
        
        // This button gets its own anonymous listener, which opens PictureActivity directly.
        page1View.findViewById(R.id.btPicture).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
	    		Intent intent = new Intent(MainActivity.this, PictureActivity.class);
				
				startActivity(intent);
			}
        	
        });
        // Buttons given this listener are dispatched by view id in onClick.
        page1View.findViewById(R.id.btBWPicture).setOnClickListener(this);
        page1View.findViewById(R.id.btCurve).setOnClickListener(this);
        // Format text goes through formatClickListener, which opens the same screen as onClick's
        // btFormatText branch.
        page1View.findViewById(R.id.btFormatText).setOnClickListener(formatClickListener);
        page1View.findViewById(R.id.btPlainText).setOnClickListener(this);
        page1View.findViewById(R.id.btForm).setOnClickListener(this);
        page1View.findViewById(R.id.btBarcode).setOnClickListener(this);
        page1View.findViewById(R.id.btQrcode).setOnClickListener(this);
        
        page2View.findViewById(R.id.btWebPrint).setOnClickListener(this);
        page2View.findViewById(R.id.btBrowserPrint).setOnClickListener(this);
        
        page3View.findViewById(R.id.btSendCmd).setOnClickListener(this);
        page3View.findViewById(R.id.btCutterCmd).setOnClickListener(this);
        page3View.findViewById(R.id.btTC03).setOnClickListener(this);
              
        
        page4View.findViewById(R.id.btConnectPrinterMac).setOnClickListener(this);
        page4View.findViewById(R.id.btConnectPrinterPaired).setOnClickListener(this);
        page4View.findViewById(R.id.btConnectPrinterSearched).setOnClickListener(this);
        page4View.findViewById(R.id.btConnectIP).setOnClickListener(this);
        page4View.findViewById(R.id.btConnectUSB).setOnClickListener(this);
        page4View.findViewById(R.id.btSetPrinterPara).setOnClickListener(this);
        page4View.findViewById(R.id.btUpdateProgram).setOnClickListener(this);
        page4View.findViewById(R.id.btSetKey).setOnClickListener(this);
        page4View.findViewById(R.id.btCheckKey).setOnClickListener(this);

        pageViews.add(page1View);   
        pageViews.add(page2View);   
        pageViews.add(page3View);
        pageViews.add(page4View);
        // The adapter keeps this list, so the order of adds is the tab order and must match the
        // title indices 0 to 3.
        viewPager.setAdapter(new MyPagerAdapter(pageViews));        
        
        viewPager.setCurrentItem(0); 
        // The listener is created after cursorOffset and cursorWidth are set, because it computes
        // its offsets when constructed.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        
		statusBar = (ProgressBar)findViewById(R.id.progressBarStatus);
		// MainWorkHandler writes MSG_STATUS arg1 values against this maximum of 100.
		statusBar.setMax(100);
		
		// Filled before handleSendIntent runs, so the connect prompt toast that the share methods
		// may show has text.
		PrintStatusStrings.doneText = getString(R.string.toast_success);
		PrintStatusStrings.failText = getString(R.string.toast_fail);
		PrintStatusStrings.connectPrompt= getString(R.string.toast_notconnect);
		PrintStatusStrings.usbPermitPrompt = getString(R.string.toast_usbpermit);
		
		workHandler = new MainWorkHandler();
		WorkService.addHandler(workHandler);
		// The service is started only when it has no work thread, so a running one is reused.
		if(WorkService.workThread == null)
		{
			startService(new Intent(this, WorkService.class));
		}
		
		handleSendIntent(getIntent());
		// A share that has been handled finishes the activity, which then shows no dialog.
		if (isFinishing()) {
			return;
		}
		
		progressDialog = new ProgressDialog(MainActivity.this);
		// The user cannot cancel the dialog; the posted Runnable dismisses it 400 ms later.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Aguarde...");
		progressDialog.setOnCancelListener(cancelListener);
		progressDialog.show();
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				progressDialog.dismiss();
			}
		}, 400);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Distance between the cursor's positions on neighbouring tabs: two margins plus its
		 * width, which is one tab width (270 px in the 1080 px example). Fields two and three are
		 * the multiples for the third and fourth tabs.
		 */
		int one = cursorOffset * 2 + cursorWidth;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3;// 页卡1 -> 页卡4 偏移量
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
	        // Each case takes its start from the current pageIndex and ends at the selected tab's
	        // position; the first tab is reached at 0 and left from cursorOffset.
	        Animation animation = null;
			switch(arg0)
			{
			case 0:
				if(pageIndex == 1){
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				else if(pageIndex == 2){
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				else if(pageIndex == 3){
					animation = new TranslateAnimation(three, 0, 0, 0);
				}
				break;
			case 1:
				if(pageIndex == 0){
					animation = new TranslateAnimation(cursorOffset, one, 0, 0);
				}
				else if(pageIndex == 2){
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				else if(pageIndex == 3){
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				break;
			case 2:
				if(pageIndex == 0){
					animation = new TranslateAnimation(cursorOffset, two, 0, 0);
				}
				else if(pageIndex == 1){
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				else if(pageIndex == 3){
					animation = new TranslateAnimation(three, two, 0, 0);
				}
				break;
			case 3:
				if(pageIndex == 0){
					animation = new TranslateAnimation(cursorOffset, three, 0, 0);
				}
				else if(pageIndex == 1){
					animation = new TranslateAnimation(one, three, 0, 0);
				}
				else if(pageIndex == 2){
					animation = new TranslateAnimation(two, three, 0, 0);
				}
				break;
			}
			// Updated only after the switch, because the cases read the old value as the start
			// position.
			pageIndex = arg0;
			animation.setFillAfter(true);//True:图片停在动画结束位置
			animation.setDuration(300);
			cursorImage.startAnimation(animation);
		}
	}
	private class MyOnClickListener implements OnClickListener{
		private int index=0;
		public MyOnClickListener(int i){
			index=i;
		}
		public void onClick(View v) {
			 // Triggers onPageSelected, which animates the cursor to this tab.
			 viewPager.setCurrentItem(index);
		}
	}
	
	/**
	 * Serves the four prebuilt views instead of creating pages, so each page keeps the listeners
	 * wired in onCreate.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private List views;
		
		public MyPagerAdapter(List views) {
			this.views = views;
		}
			
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the key, so identity is the match.
			return arg0 == arg1;
		}
		
		@Override
		public int getCount() {
			return views.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; the list keeps it, so instantiateItem can add it back
			// later.
			container.removeView((View)views.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView((View)views.get(position));
			return views.get(position);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 处理信息
	 * 
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Stored so that later getIntent calls return this intent rather than the launching one.
		setIntent(intent);
		handleSendIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			// While PrinterThread.isConnected reports true, every menu item, exit included, is
			// answered only with a toast.
			if (PrinterThread.isConnected()) {
				Toast.makeText(MainActivity.this, "please waiting for connecting finished!", Toast.LENGTH_SHORT).show();
				return true;
			}
			int id = item.getItemId();
			if(id == R.id.menu_exit){
				// 停掉后台服务
				stopService(new Intent(this, WorkService.class));
				finish();
				return true;
			}
			return super.onOptionsItemSelected(item);

	}

	@Override
	public void onClick(View v) {
		// Each id opens one screen. The paired and searched Bluetooth branches also switch the
		// pager back to the first tab.
		int id = v.getId();
		if(id == R.id.btPicture){
			Intent intent = new Intent(this, PictureActivity.class);
			startActivity(intent);
			return;
		}
		else if(id == R.id.btBWPicture){
			Intent intent = new Intent(this, BWPicActivity.class);
			startActivity(intent);
			return;
		}
		else if(id == R.id.btCurve){
			Intent intent = new Intent(this, CurveActivity.class);
			startActivity(intent);
			return;
		}
		else if(id == R.id.btFormatText){
			Intent intent = new Intent(this, FormatTextActivity.class);
			startActivity(intent);
			return;
		}
		else if(id == R.id.btPlainText){
			Intent intent = new Intent(this, PlainTextActivity.class);
			startActivity(intent);
			return;
		}  
		else if(id == R.id.btForm){
			Intent intent = new Intent(this, FormActivity.class);
			startActivity(intent);
			return;
		}
		else if(id == R.id.btBarcode){
			Intent intent = new Intent(this, BarcodeActivity.class);
			startActivity(intent);
			return;
		}
		else if(id == R.id.btQrcode){
			Intent intent = new Intent(this, QrcodeActivity.class);
			startActivity(intent);
			return;
		}
		else if(id == R.id.btWebPrint){
			Intent intent = new Intent(this, JSAndroidActivity.class);
			startActivity(intent);
			return;
		}
		else if(id == R.id.btSendCmd){
			Intent intent = new Intent(this, CmdActivity.class);
			startActivity(intent);
			return;
		}
		else if(id == R.id.btCutterCmd){
			Intent intent = new Intent(this, CutterActivity.class);
			startActivity(intent);
			return;
		} 
		else if(id == R.id.btTC03){
			Intent intent = new Intent(this, TC03Activity.class);
			startActivity(intent);
			return;
		} 
		else if(id == R.id.btConnectPrinterMac){ 
			Intent intent = new Intent(this, ConnectBTMacActivity.class);
			startActivity(intent);
			return;
		}
		else if(id == R.id.btConnectPrinterPaired){
			Intent intent = new Intent(this, ConnectBTPairedActivity.class);
			startActivity(intent);
			viewPager.setCurrentItem(0);
			return;
		} 
		else if(id == R.id.btConnectPrinterSearched){
			Intent intent = new Intent(this, SearchBTActivity.class);
			startActivity(intent);
			viewPager.setCurrentItem(0);
			return;
		} 
		else if(id == R.id.btConnectIP){
			Intent intent = new Intent(this, ConnectIPActivity.class);
			startActivity(intent);
			return;
		} 
		else if(id == R.id.btConnectUSB){
			Intent intent = new Intent(this, ConnectUSBActivity.class);
			startActivity(intent);
			return;
		}
		else if(id == R.id.btSetPrinterPara){
		}
		else if(id == R.id.btUpdateProgram){
			Intent intent = new Intent(this, UpdateProgramActivity.class);
			startActivity(intent);
			return;
		}
		else if(id == R.id.btSetKey){
			Intent intent = new Intent(this, SetKeyActivity.class);
			startActivity(intent);
			return;
		}
		else if(id == R.id.btCheckKey){
			Intent intent = new Intent(this, CheckKeyActivity.class);
			startActivity(intent);
			return;
		}
	}
	public OnClickListener formatClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(MainActivity.this, FormatTextActivity.class);
			startActivity(intent);
		}
	};
	
	
	
	/**
	 * Created in onCreate on the main thread, so it runs there and can update statusBar directly.
	 */
	class MainWorkHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			// Only MSG_STATUS is acted on, and its arg1 becomes the progress value; other codes
			// are ignored.
			switch (msg.what) {
			case PrinterThread.MSG_STATUS:
				statusBar.setProgress(msg.arg1);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The driver is closed only when the service thread exists and a connection is open.
		if(WorkService.workThread != null && PrinterThread.isAnyConnected())
		{
			PrinterThread.closeDriverD();
		}
		
		// Unregistered so that WorkService no longer delivers status to this destroyed activity;
		// the static field is cleared too.
		WorkService.removeHandler(workHandler);
		workHandler = null;
	}
	
}
