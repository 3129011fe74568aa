/*
 * Makes the receivable detail layout visible. TitulosCliItemClickListener posts it 10 ms after
 * hiding the main layout.
 */
package telmerel.app.forms;

import android.view.View;

final class ShowDetailsRunnable implements Runnable {
	final TitulosCliItemClickListener listener;

	ShowDetailsRunnable(TitulosCliItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.form.detailLayout.setVisibility(View.VISIBLE);
	}
}
