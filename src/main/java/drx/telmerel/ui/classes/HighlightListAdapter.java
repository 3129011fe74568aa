package drx.telmerel.ui.classes;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

//////////////////////////////////////////////////////////////////////////////
//LISTA DE OBJETOS DINAMICOS E PERSONALIZADOS COM UM ADAPTADOR
//PARA UTILIZAR UMA LISTA COM OS NOSSOS PROPRIOS ELEMENTOS
public final class HighlightListAdapter extends ArrayAdapter
{
    /**
     * -1 means no row is highlighted, because adapter positions start at 0.
     */
    private int selectedPosition;
    public String filter;
    public int iconSize;

    public HighlightListAdapter( Context context )
    {
        super( context, android.R.layout.simple_list_item_1 );
        selectedPosition=-1;
        filter="";
        iconSize=-1;
    }

    public void setSelectedPosition( int selectedPosition )
    {
        this.selectedPosition = selectedPosition;
        // Redraws every row, so the old selection goes back to black and the new one turns blue.
        notifyDataSetChanged(); //ATUALIZA A LISTA
    }

    LabeledCode currentItem;

    public View getView( int position, View convertView, ViewGroup parent )
    {
        DLabelListbox listbox;
        int filterPosition;
        int lastPosition;
        String label; //TEXTO PERSONALIZADO
        String upperLabel;
        String outLabel;


        //VERIFICA SE O OBJETO PERSONALIZADO ANDROID ANTIGO JA FOI INICIALIZADO
        if ( convertView == null )
        {
            //INICIALIZAR E PERSONALIZAR NOSSO OBJETO
            listbox = new DLabelListbox( getContext() );
            listbox.highlightColor= Color.BLACK;

            listbox.setTextSize( TypedValue.COMPLEX_UNIT_DIP, (int) ( 17.0F * LayoutScale.textScale ) );
            listbox.setGravity( Gravity.CENTER_VERTICAL );
            listbox.setMinHeight( (int) ( 36.0F * LayoutScale.scaleY ) );
            listbox.setPadding( 0, 0, 0, 0 );

            listbox.setLayoutParams( new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );

            listbox.setBackgroundColor( Color.BLACK );
            listbox.setTextColor( Color.WHITE );
            // The listener is attached only when the view is created; recycled views keep the one
            // they already have.
            listbox.setOnTouchListener( new TouchHighlightListener( this ) );
        }
        else //OBJETO JA EXISTE, ENTAO REAPROVEITA O DA CACHE
        {
            listbox = (DLabelListbox) convertView;
        }

        //TRATA O FUNDO DO ELEMENTO
        if ( selectedPosition == position )
        {
            // Both colors are set on every call because a recycled view may still carry another
            // row's blue or the dark gray from a touch.
            listbox.setBackgroundColor( Color.BLUE );
            listbox.highlightColor=Color.BLUE;
        }
        else //ITEM NAO ESCOLHIDO PELO OBJETO DA UI, ATRIBUI O FUNDO PRETO
        {
            listbox.setBackgroundColor( Color.BLACK );
            listbox.highlightColor= Color.BLACK;
        }

        //CARREGA O CODIGO E O VALOR
        currentItem = (LabeledCode) getItem( position );
        //TRATA ALINHAMENTO E IMAGEM
        if ( currentItem.code != -1 )
        {
            // iconSize -1 draws the resource at its own size; any other value is passed to the
            // loader for scaling.
            if ( iconSize != -1 )
            {
                listbox.setCompoundDrawablesWithIntrinsicBounds(
                        BitmapLoader.loadScaledDrawable( getContext(), currentItem.code, iconSize ),
                        null, null, null);
            }
            else
            {
                listbox.setCompoundDrawablesWithIntrinsicBounds( getContext().getResources().getDrawable( currentItem.code ),null, null, null );
            }
        }
        else
        {
            // Clears any icon left on a recycled view by an earlier row.
            listbox.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
        }

        label = ( (LabeledCode) getItem( position ) ).label;

        //BLOCO DE FORMATACAO DE TEXTO :
        //SE O FILTRO DIGITADO NOS CONTROLS FOR DIFERENTE DE VAZIO, ENTAO DESTACA
        //AS OCORRENCIAS DO FILTRO NO TEXTO
        if (  ! filter.equals( "" ) )
        {
            outLabel="";
            //CONVERTE O FILTRO E UMA COPIA DO TEXTO PARA CAIXA ALTA; A SAIDA MANTEM O TEXTO ORIGINAL
            filter = filter.toUpperCase();
            // Matching runs on uppercased copies, but the pieces are cut from the original label,
            // so the shown text keeps its case. For example, label "Caixa" with filter "ai" gives
            // "C" + highlighted "ai" + "xa".
            upperLabel = label.toUpperCase();
            lastPosition = 0;
            //FILTRO VERIFICADO COM POSICAO 0
            filterPosition = upperLabel.indexOf( filter, 0 );
            //FILTRO ENCONTRADO
            while ( filterPosition != -1 )
            {
               outLabel = outLabel + label.substring( lastPosition, filterPosition ) //ATUALIZA TEXTO COM A POSICAO DO FILTRO
					+ "<font color='yellow'><b>" + label.substring( filterPosition, filterPosition + filter.length() ) //ATUALIZA
					+ "</b></font>";
               //A POSICAO SE INICIA APOS A POSICAO FILTRO + O TAMANHO DO FILTRO
               lastPosition = filterPosition + filter.length();
               //ATUALIZA A POSICAO ATUAL DO FILTRO COM A PROXIMA OCORRENCIA
               filterPosition = upperLabel.indexOf( filter, lastPosition );
            }
            //AGREGA O RESTANTE
            outLabel = outLabel + label.substring( lastPosition, label.length() );
            // The font and bold tags become spans, which is why the SPANNABLE buffer type is used.
            listbox.setText( Html.fromHtml( outLabel ), TextView.BufferType.SPANNABLE );
        }
        else //FILTRO NAO INDICADO, ENTAO JOGA O TEXTO BRUTO
        {
            listbox.setText( ( (LabeledCode) getItem( position ) ).label );
        }

        return listbox;
    }

}
