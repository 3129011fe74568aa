/*
 * Plain GridView subclass that adds only a context constructor.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.widget.GridView;

public class DCale extends GridView {

	public DCale(Context context)
  {
    super(context);
  }
	
}
