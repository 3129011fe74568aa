package drx.telmerel.ui.classes;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

// TRATA UMA ACAO COM UMA TELA SENSIVEL AO TOQUE, MUDA A COR DO FUNDO
final class TouchHighlightListener implements View.OnTouchListener
{

    final HighlightListAdapter adapter;

    TouchHighlightListener( HighlightListAdapter adapter )
    {
        this.adapter = adapter;
    }

    //AO TOCAR A TELA ( NA LISTA ), ALTERA A COR E EXIBE O MOVIMENTO COMO SE CLICASSE
    public boolean onTouch(View view, MotionEvent event)
    {
        DLabelListbox listbox;

        // Only the press is handled; the gray stays until the adapter draws the row again.
        if ( event.getAction() == MotionEvent.ACTION_DOWN )
        {
            //A IDEIA É SOMENTE SIMULAR UM CLICK DO MOVIMENTO, ENTAO ATUALIZA APENAS A COR
            //DA LISTA
            view.setBackgroundColor( Color.DKGRAY );
            listbox = (DLabelListbox) view;
            listbox.highlightColor=Color.DKGRAY;
       }
        // Returning false leaves the event unconsumed, so the list still handles the click and
        // scrolling.
        return false;
    }
}
