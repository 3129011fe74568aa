/*
 * Shows a tapped grid photo from frm_Foto at full panel size. It loads the file
 * photoDir/photoFiles[position] into photoView when the file exists, then makes photoPanel the
 * content view and shows it. If the file is missing, the panel is still shown with whatever image
 * it held before.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.BitmapLoader;

import java.io.File;

final class PhotoClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final frm_Foto owner;

    PhotoClickListener(frm_Foto foto)
    {
        super();
        owner = foto;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if(new File((new StringBuilder(String.valueOf(owner.photoDir))).append("/").append(owner.photoFiles[position]).toString()).exists())
        {
            owner.photoView.setImageBitmap(BitmapLoader.decodeSampledBitmap(new File((new StringBuilder(String.valueOf(owner.photoDir))).append("/").append(owner.photoFiles[position]).toString()), 1));
        }
        owner.setContentView(owner.photoPanel);
        owner.photoPanel.setVisibility(View.VISIBLE);
    }
}
