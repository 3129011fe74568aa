/*
 * Array adapter that renders FileItem entries into the file_view row layout, filling name, size,
 * date and an icon found by name among the package's drawable resources. getItem returns the same
 * typed FileItem as getFile, and both read the list also handed to the superclass, so positions
 * and count stay in step.
 */
package telmerel.app.forms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telmerel.menu.R;

import java.util.List;

public final class FileListAdapter extends ArrayAdapter {
   private Context context;
   private int layoutRes;
   /**
    * Same list passed to the superclass, so getFile and the adapter's count read one list.
    */
   private List files;

   public FileListAdapter(Context context, List files) {
      super(context, R.layout.file_view, files);
      this.context = context;
      this.layoutRes = R.layout.file_view;
      this.files = files;
   }

   public final FileItem getFile(int i) {
      return (FileItem)this.files.get(i);
   }

   @Override
   public final Object getItem(int pos) {
      return this.getFile(pos);
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      // A recycled row is reused as is; only when none is given is a new row inflated, without a
      // parent view.
      if (view == null) {
         LayoutInflater li = (LayoutInflater)this.context.getSystemService("layout_inflater");
         view = li.inflate(this.layoutRes, null);
      }

      FileItem file = (FileItem)this.files.get(position);
      if (file != null) {
         TextView txtFileName = (TextView)view.findViewById(R.id.txtFileName);
         TextView txtFileSize = (TextView)view.findViewById(R.id.txtFileSize);
         TextView txtFileDate = (TextView)view.findViewById(R.id.txtFileDate);
         ImageView imgIconFile = (ImageView)view.findViewById(R.id.imgIconFile);
         // The icon is resolved by name, e.g. an icon name N looks up drawable/N in this package;
         // the name must match an existing drawable resource.
         String drawableUri = "drawable/" + file.getIconName();
         int imageResource = this.context.getResources().getIdentifier(drawableUri, null, this.context.getPackageName());
         Drawable iconImage = this.context.getResources().getDrawable(imageResource);
         imgIconFile.setImageDrawable(iconImage);
         // Each text view is null-checked, so a layout lacking one of these fields still renders
         // the rest.
         if (txtFileName != null) {
            txtFileName.setText(file.getName());
         }

         if (txtFileSize != null) {
            txtFileSize.setText(file.getSize());
         }

         if (txtFileDate != null) {
            txtFileDate.setText(file.getDate());
         }
      }

      return view;
   }
}
