/*
 * Touch listener for list rows. On finger-down it paints the row with the list_scroll colour and
 * sets the panel's highlightColor to dark grey, and it never consumes the event.
 */
package drx.telmerel.ui.classes;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import telmerel.menu.R;

/**
 * Sets the scroll color on a row when a finger goes down.
 */
final class RowListTouchHighlightListener implements View.OnTouchListener {
	final RowListAdapter adapter;
	
	RowListTouchHighlightListener(RowListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		// The cast assumes the touched view is a DPanelLSW; any other row view throws
		// ClassCastException.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN is handled; later events in the same touch leave the row as it is.
			view.setBackgroundColor (adapter.context.getResources().getColor (R.color.list_scroll));
			((DPanelLSW)view).highlightColor = Color.DKGRAY;
		}
		// Returns false, so the list and its click handling still get the touch.
		return false;
	}
}
