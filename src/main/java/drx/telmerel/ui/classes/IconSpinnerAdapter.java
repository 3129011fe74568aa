/*
 * A spinner adapter for LabeledCode items. The closed spinner shows only the selected item's icon,
 * and the drop-down rows show label plus icon. Icons come from BitmapLoader.loadScaledDrawable
 * with the item's code, and a code of -1 means no icon. Text size is scaled by
 * LayoutScale.textScale.
 */
package drx.telmerel.ui.classes;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

//CAIXA ICONIZADA CONTROL, UMA LISTA ROLAVEL SENSIVEL AO TOQUE
public final class IconSpinnerAdapter extends ArrayAdapter
{
    /**
     * -1 means no size was set; both views then pass 30 to loadScaledDrawable.
     */
    public int iconSize; //TAMANHO DOS ICONES

    public IconSpinnerAdapter( Context context )
    {

        //CONSTRUTOR DA CLASSE + CHAMADAS SUPER DE API ANDROID
        super(context, android.R.layout.simple_spinner_item);
        iconSize=-1; //NAO DEFINIDO, USA O TAMANHO PADRAO
    }

    public View getDropDownView( int position, View convertView, ViewGroup parent)
    {
        View ctv;

        ctv = super.getDropDownView( position, convertView, parent );

        // Only CheckedTextView rows are restyled; any other view from super is returned unchanged.
        if ( ctv instanceof CheckedTextView )
        {
            ((CheckedTextView) ctv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 * LayoutScale.textScale);

            // Recycled rows may still carry the previous item's icon, so the -1 branch clears all
            // compound drawables instead of just skipping.
            if ( ( (LabeledCode) getItem( position ) ).code != - 1 )
            {
                if ( this.iconSize != -1 )
                {
                    ( (CheckedTextView) ctv).setCompoundDrawablesWithIntrinsicBounds(
                            BitmapLoader.loadScaledDrawable( getContext(),
                                                       ( (LabeledCode) getItem( position ) ).
                                                                         code, iconSize ),
							null, null, null);
                }
                else
                {
                    ( (CheckedTextView) ctv).setCompoundDrawablesWithIntrinsicBounds(
                            BitmapLoader.loadScaledDrawable( getContext(),
                                                       ( (LabeledCode) getItem( position ) ).
                                                                         code, 30 ),
							null, null, null);
				}
            }
            else
            {
                ((CheckedTextView) ctv).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        return ctv;
    }


    public View getView( int position, View convertView, ViewGroup parent)
    {
        View view;
        view = super.getView( position, convertView, parent );
        if ( view instanceof TextView )
        {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 * LayoutScale.textScale);
            // This clears the label text that super.getView filled in, so the closed spinner shows
            // only the icon.
            tv.setText( "" );
            if ( ( (LabeledCode) getItem( position ) ).code != -1)
            {
                if ( this.iconSize != -1 )
                {
                    tv.setCompoundDrawablesWithIntrinsicBounds(
                            BitmapLoader.loadScaledDrawable( getContext(),
                                                            ( (LabeledCode) getItem( position )).
                                                                  code, iconSize ), null, null,
							null);
                }
                else
                {
                    tv.setCompoundDrawablesWithIntrinsicBounds(
                            BitmapLoader.loadScaledDrawable( getContext(),
                                    ( (LabeledCode) getItem( position )).
                                            code, 30 ), null, null,
                            null);
                }
            }
            else
            {
                // Clearing is needed here too, because convertView can be reused from an item that
                // had an icon.
                tv.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
            }
        }
        return view;
    }
}
