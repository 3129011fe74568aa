/*
 * Sets the PDF417 activity's pdfType to 72 or 73, depending on which of its two type radio buttons
 * was checked; any other id leaves pdfType unchanged.
 */
package com.solvovel;

import android.widget.RadioGroup;

final class PdfTypeListener implements RadioGroup.OnCheckedChangeListener {
    final Activity_PDF417 ma;

    PdfTypeListener(Activity_PDF417 ma) {
        this.ma = ma;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == this.ma.firstTypeButton.getId()) {
            this.ma.pdfType = 72;
        } else if (checkedId == this.ma.secondTypeButton.getId()) {
            this.ma.pdfType = 73;
        }
    }
}
