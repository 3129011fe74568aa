/*
 * Restyles the platform's default spinner views with LayoutScale factors. Text is 16 dip times
 * textScale and labels may wrap onto several lines. Padding is scaled by scaleX.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

public final class ScaledSpinnerAdapter extends ArrayAdapter
{

    public ScaledSpinnerAdapter( Context context )
    {
        super( context, android.R.layout.simple_spinner_item );
    }

    public View getDropDownView( int position, View convertView, ViewGroup parent )
    {
        View ctv;

        ctv = super.getDropDownView( position, convertView, parent );
        // Drop-down rows get a wrap-content height with a minimum of 43 times heightScale, so a
        // wrapped label makes its row taller.
        if ( ctv instanceof CheckedTextView )
        {
            ( (CheckedTextView) ctv ).setTextSize( TypedValue.COMPLEX_UNIT_DIP, 16.0F * LayoutScale.textScale );
            ( (CheckedTextView) ctv ).setSingleLine( false );
            ( (CheckedTextView) ctv ).setPadding( (int) ( 2.0 * LayoutScale.scaleX ), 0, 0, 0 );
            ( (CheckedTextView) ctv ).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ( (CheckedTextView) ctv ).setMinimumHeight( (int) ( 43.0 * LayoutScale.heightScale ) );
        }

        return ctv;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;

        view = super.getView( position, convertView, parent );
        if ( view instanceof TextView )
        {
            TextView tv = (TextView) view;
            // The int casts truncate: with scaleX 1.5 the left padding is 6 px and the right
            // padding is 30 px.
            tv.setPadding( (int) ( 4.0 * LayoutScale.scaleX ), 0,
                          (int) ( 20.0 * LayoutScale.scaleX ), 0 );

            tv.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 16.0F * LayoutScale.textScale );
            tv.setSingleLine( false );
        }
        return view;
    }

}
