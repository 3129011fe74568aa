/*
 * Shows printer status in a single text view. onCreate reads the "StatusMode" intent extra and
 * runs one refresh, and the Refresh button runs another. Each refresh queries
 * HPRTAndroidSDK.PrinterStatus and turns the status bits it gets back into localized lines. The
 * queries that run depend on statusMode. statusView and context must be assigned before
 * refreshStatus runs.
 */
package com.solvovel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class Activity_Status extends Activity {

	private TextView statusView = null;
	private Context context;
	/**
	 * Only a value of exactly 1 runs the transmit query. Any value with bit 0x02 set runs the
	 * real-time queries. A mode of 3 therefore runs only the real-time block, because the first
	 * test checks equality, not a bit.
	 */
	private int statusMode = 1;
	/**
	 * Kept between refreshes. Each branch that runs assigns it again before appending, so old
	 * lines never pile up.
	 */
	private String statusMessage = "";

	/**
	 * Fills statusMessage from the printer, then shows it. At each failed query it shows the error
	 * text instead, with a digit prefix from 1 to 6 that marks which step failed, and it stops
	 * there.
	 */
	private void refreshStatus(){
		try{
			if(statusMode == 1){ // 传送状态
				byte[] status = new byte[1];

				// A result of zero or less counts as a failure. A one-byte buffer is enough
				// because only status[0] is read.
				int result = HPRTAndroidSDK.PrinterStatus.getTransmitStatus(status);
				if(result <= 0){
					statusView.setText("1" + context.getText(StringIds.activity_status_error));
					return;
				}

				// A zero byte maps to the has-paper text. Any non-zero byte maps to no-paper.
				if(status[0] == 0){
					statusMessage = context.getString(StringIds.activity_status_transmit_status_has_paper);
				}else{
					statusMessage = context.getString(StringIds.activity_status_transmit_status_no_paper);
				}
			}

			if((statusMode & 0x02) > 0){ // 实时状态
				byte[] status = new byte[1];
				int result = HPRTAndroidSDK.PrinterStatus.getRealTimeStatus((byte) 4, status);
				if(result <= 0){
					statusView.setText("2" + context.getText(StringIds.activity_status_error));
					return;
				}

				// Assigning here, rather than appending, starts the real-time message fresh. Bit
				// 0x08 picks the near-end or adequate line, and bit 0x04 then adds the no-paper or
				// has-paper line.
				if((status[0] & 0x08) > 0){
					statusMessage = context.getString(StringIds.activity_status_real_time_status_paper_near_end);
				}else{
					statusMessage = context.getString(StringIds.activity_status_real_time_status_paper_adquate);
				}

				if((status[0] & 0x04) > 0){
					statusMessage += "\n" + context.getString(StringIds.activity_status_transmit_status_no_paper);
				}else{
					statusMessage += "\n" + context.getString(StringIds.activity_status_transmit_status_has_paper);
				}

				// A new buffer for each query keeps a failed call from leaving the previous
				// query's byte in place.
				status = new byte[1];
				result = HPRTAndroidSDK.PrinterStatus.getRealTimeStatus((byte) 1, status);
				if(result <= 0){
					statusView.setText("3" + context.getText(StringIds.activity_status_error));
					return;
				}

				// Query 2 runs only when bit 0x08 of the query 1 byte is set. Otherwise none of
				// the cover, button, stopped or error lines can appear.
				if((status[0] & 0x08) > 0){
					status = new byte[1];
					result = HPRTAndroidSDK.PrinterStatus.getRealTimeStatus((byte) 2, status);
					if(result <= 0){
						statusView.setText("4" + context.getText(StringIds.activity_status_error));
						return;
					}

					if((status[0] & 0x04) > 0){
						statusMessage += "\n" + context.getString(StringIds.activity_status_real_time_status_cover_is_open);
					}

					if((status[0] & 0x08) > 0){
						statusMessage += "\n" + context.getString(StringIds.activity_status_real_time_status_pressed_feed_button);
					}

					if((status[0] & 0x20) > 0){
						statusMessage += "\n" + context.getString(StringIds.activity_status_real_time_status_stopped_no_paper);
					}

					if((status[0] & 0x40) > 0){
						statusMessage += "\n" + context.getString(StringIds.activity_status_real_time_status_has_error);
					}
				}

				// Query 3 adds the cutter, unrecoverable and auto-recoverable lines from bits
				// 0x08, 0x20 and 0x40. Only a negative result stops it.
				status = new byte[1];
				result = HPRTAndroidSDK.PrinterStatus.getRealTimeStatus((byte) 3, status);
				if(result < 0){
					statusView.setText("5" + context.getText(StringIds.activity_status_error));
					return;
				}

				if((status[0] & 0x08) > 0){
					statusMessage += "\n" + context.getString(StringIds.activity_status_real_time_status_cutter_error);
				}

				if((status[0] & 0x20) > 0){
					statusMessage += "\n" + context.getString(StringIds.activity_status_real_time_status_unrecoverable_error);
				}

				if((status[0] & 0x40) > 0){
					statusMessage += "\n" + context.getString(StringIds.activity_status_real_time_status_auto_recoverable_error);
				}
			}

			// This happens when no branch matched on the first call, for example with mode 0 or 4.
			// statusMessage is still "", so the prefix-6 error text is shown.
			if(statusMessage.equals("")){
				statusView.setText("6" + context.getText(StringIds.activity_status_error));
			}else{
				statusView.setText(statusMessage);
			}
		}catch(Exception ex){
			String msg = "Activity_Status --> Refresh ";
			msg += ex.getMessage();
		}
	}

	/** 刷新状态处理 */
	public void onClickRefresh(View v) {
		// Returns without refreshing when ClickThrottle.isAllowed() is false, so rapid taps do not
		// send repeated status queries.
		if (!ClickThrottle.isAllowed())
			return;
		try {
			refreshStatus();   //刷新状态
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, as Android requires.
		requestWindowFeature(android.view.Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.activity_status);

		// context, statusView and statusMode are all set before the refreshStatus call below,
		// which uses all three. A missing extra falls back to mode 1, the transmit query.
		context = getApplicationContext();
		statusView = (TextView) findViewById(ViewIds.txtStatus);
		statusMode = getIntent().getIntExtra("StatusMode",1);

		refreshStatus();

	}

}
