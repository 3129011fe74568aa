/*
 * LinearLayout that shows an adapter's rows as plain child views without scrolling or recycling.
 * setAdapter and setOnItemClickListener only store their arguments; rebuildViews must be called
 * afterwards to create the rows.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class DListViewLinearLayout extends LinearLayout {

    BaseAdapter adapter;
    AdapterView.OnItemClickListener itemClickListener;

    public DListViewLinearLayout(Context context) {
        super(context);
    }

    public DListViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void rebuildViews()
    {
        removeAllViews();
        // Throws NullPointerException if setAdapter was not called first.
        int adapterViewCount = adapter.getCount();
        for (int i = 0; i < adapterViewCount; i++)
        {
            View view = adapter.getView(i, null, this);
            // The tag holds the row's position for the ItemClickListener, which gets this layout.
            view.setTag(i);
            view.setOnClickListener(new ItemClickListener(this));
            this.addView(view);
        }
    }
    
    public void setAdapter(BaseAdapter adapter)
    {
      this.adapter = adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
    {
        this.itemClickListener = onItemClickListener;
    }
    
}
