/*
 * Supplies the photo grid of frm_Foto with one cell for each entry of the owner's photoFiles
 * array. Each cell is a new DPanel holding a thumbnail decoded from photoDir. getItem returns null
 * and getItemId returns 0, so click handling depends on the position alone, as in
 * PhotoClickListener.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.LayoutScale;

import java.io.File;

public final class PhotoGridAdapter extends BaseAdapter
{
    private Context context;
    final frm_Foto owner;

    public PhotoGridAdapter(frm_Foto foto, Context context)
    {
        super();
        owner = foto;
        this.context = context;
    }

    @Override
    public final int getCount()
    {
        // The count reads the owner's current array, so photoFiles must be assigned before the
        // grid asks for views.
        return owner.photoFiles.length;
    }

    @Override
    public final Object getItem(int i)
    {
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent)
    {
        // A new panel is built on every call and the passed-in view is not reused, so each call
        // decodes the bitmap again.
        DPanel panel = new DPanel(context);
        ImageView imageView = new ImageView(context);
        // A missing file leaves an empty panel, which keeps the grid cells aligned with their
        // positions in photoFiles.
        if(new File((new StringBuilder(String.valueOf(owner.photoDir))).append("/").append(owner.photoFiles[i]).toString()).exists())
        {
            imageView.setImageBitmap(BitmapLoader.decodeSampledBitmap(new File((new StringBuilder(String.valueOf(owner.photoDir))).append("/").append(owner.photoFiles[i]).toString()), owner.photoFiles.length));
            panel.addView(imageView, LayoutScale.newLayoutParams(105, 105, 0, 0));
        }
        return panel;
    }
}
