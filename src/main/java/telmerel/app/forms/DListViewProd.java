/*
 * Product list view that owns the item list and passes that same ArrayList to its ProductAdapter,
 * so the adapter reads whatever the list holds. Touch releases clear the selected mark on visible
 * panels, and setSelectedPosition stores the chosen row in the adapter and asks it to rebind.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import telmerel.menu.R;

import java.util.ArrayList;

public class DListViewProd extends ListView
{
    public ProductAdapter adapter;
    public ArrayList items = new ArrayList();

    public DListViewProd(Context context)
    {
        super(context);
        this.setDivider(new android.graphics.drawable.ColorDrawable(this.getResources().getColor(R.color.list_divider)));
        this.setDividerHeight(1);
        this.adapter = new ProductAdapter(context, this.items);
        this.setAdapter(this.adapter);
        this.setBackgroundColor(this.getResources().getColor(R.color.list));
        this.setPadding(0, 1, 0, 1);
    }

    public final ProductItem getProduct(int index)
    {
        return (ProductItem)this.items.get(index);
    }

    /**
     * Reads adapter.selectedPosition, which starts at -1 and returns to -1 after
     * ProductAdapter.clear; at -1, get throws IndexOutOfBoundsException.
     */
    public final String getSelectedId()
    {
        return ((ProductItem)this.items.get(this.adapter.selectedPosition)).id;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Action 1 is MotionEvent.ACTION_UP. Every child is cast to DPanelLSWProd, the only row
        // type ProductAdapter creates.
        if (event.getAction() == 1)
        {
            for (int i = 0; i < this.getChildCount(); i++)
            {
                DPanelLSWProd panel = (DPanelLSWProd)this.getChildAt(i);

                if (panel.selected)
                {
                    panel.selected = false;
                    panel.setBackgroundColor(this.getContext().getResources().getColor(R.color.list_item));
                }
            }
        }

        return super.onTouchEvent(event);
    }

    public void setSelectedPosition(int position)
    {
        this.adapter.selectedPosition = position;
        this.adapter.notifyDataSetChanged();
    }
}
