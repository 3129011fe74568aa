/*
 * Adapts LabeledValue items to list rows drawn as DLabelListbox views. Rows are white on black,
 * the row at selectedPosition is blue, and a HighlightTouchListener turns a touched row dark gray
 * until it is redrawn. When filterText is not empty, every case-insensitive match of it in the
 * label is shown in bold yellow through HTML. setSelectedPosition redraws the list.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class ComboAdapter extends ArrayAdapter
{
    /**
     * -1 means nothing is selected, so no row turns blue.
     */
    private int selectedPosition = -1;
    /**
     * Empty turns highlighting off; it is uppercased in place the first time a row is drawn with
     * it.
     */
    public String filterText = "";

    public ComboAdapter(Context context)
    {
        super(context, android.R.layout.simple_list_item_1);
    }

    public final int getSelectedPosition()
    {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(int position)
    {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        int highlightColor;
        DLabelListbox tv2 = null;
        // A new row is built only when no recycled view is given; recycled views must be
        // DLabelListbox rows made here.
        if (convertView == null)
        {
            tv2 = new DLabelListbox(getContext());
            tv2.highlightColor = Color.BLACK;
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int) (17 * LayoutScale.textScale));
            tv2.setGravity(Gravity.CENTER_VERTICAL);
            tv2.setMinHeight((int) (36 * LayoutScale.heightScale));
            tv2.setPadding(0, 0, 0, 0);
            tv2.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            tv2.setBackgroundColor(Color.BLACK);
            tv2.setTextColor(Color.WHITE);
            tv2.setOnTouchListener(new HighlightTouchListener(this));
        }
        else
        {
            tv2 = (DLabelListbox) convertView;
        }

        // Recomputed for every row, so a reused view drops a stale blue or dark gray color.
        highlightColor = (this.selectedPosition == position) ? Color.BLUE : Color.BLACK;
        tv2.setBackgroundColor(highlightColor);
        tv2.highlightColor = highlightColor;

        // Items must be LabeledValue or the cast throws ClassCastException.
        LabeledValue obj = (LabeledValue) this.getItem(position);
        String temp      = obj.label;

        if (!this.filterText.equals(""))
        {
            this.filterText = this.filterText.toUpperCase();
            // Matching compares uppercase copies, but text is cut from temp so the label keeps its
            // own case.
            String temp1    = temp.toUpperCase();
            String string   = "";
            int ini         = 0;
            
            int pos         = temp1.indexOf(this.filterText, ini);

            // highlights every occurrence of the filter text
            while (pos != -1)
            {
                // htmlEncode keeps characters such as < or & in labels from being read as markup;
                // e.g. label "Abacate", filter "A": A, b, a, c, a, te with each A or a in bold
                // yellow.
                string = string + TextUtils.htmlEncode(temp.substring(ini, pos)) + "<font color='yellow'><b>"
                        + TextUtils.htmlEncode(temp.substring(pos, pos + this.filterText.length())) + "</b></font>";
                ini    = pos + this.filterText.length();
                pos    = temp1.indexOf(this.filterText, ini);
            }
            string = string + TextUtils.htmlEncode(temp.substring(ini, temp.length()));
            tv2.setText(Html.fromHtml(string), TextView.BufferType.SPANNABLE);
        }
        else
        {
            tv2.setText(temp);
        }

        return (View) tv2;
    }

}
