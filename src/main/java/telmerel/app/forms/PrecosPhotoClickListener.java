/*
 * Starts the frm_Foto activity from frm_Precos on click, using an Intent with no extras.
 */
package telmerel.app.forms;

import android.content.Intent;
import android.view.View;

final class PrecosPhotoClickListener implements View.OnClickListener {
    final frm_Precos form;

    PrecosPhotoClickListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        Intent photoActivity = new Intent(form, frm_Foto.class);
        form.startActivity(photoActivity);
    }
}
