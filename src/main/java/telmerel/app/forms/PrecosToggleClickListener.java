/*
 * Shows separatorLine and thumbnailCheck when detailedCheck is checked and makes them INVISIBLE
 * otherwise, so their layout space is kept either way.
 */
package telmerel.app.forms;

import android.view.View;

final class PrecosToggleClickListener implements View.OnClickListener {
    final frm_Precos form;

    PrecosToggleClickListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        if (form.detailedCheck.isChecked()) {
            form.separatorLine.setVisibility(0);
            form.thumbnailCheck.setVisibility(0);
        } else {
            form.separatorLine.setVisibility(4);
            form.thumbnailCheck.setVisibility(4);
        }
    }
}
