/*
 * Shows a progress dialog that cannot be cancelled by the user, with either a default or a
 * caller-given message, and keeps the latest one in the static dialog field. Each call replaces
 * that reference without closing a dialog already shown.
 */
package drx.telmerel.ui.classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.TextView;

public final class ProgressDialogs{
	public static ProgressDialog dialog;
	
	// Mostrar mensagem "Carregando. Aguarde..." padrao
	public static void showProgress (Context context, DialogInterface.OnCancelListener cancelListener) {
		dialog = new ProgressDialog (context);
		// With cancelling off, the back key does not cancel, so the cancel listener runs only if
		// code calls cancel on the dialog.
		dialog.setCancelable (false); // Nao pode cancelar!
		dialog.setMessage ("Carregando. Aguarde...");
		dialog.setOnCancelListener (cancelListener); // Listener cancelar
		dialog.show();
		
		// Atualizar tamanho do texto tb
		((TextView)dialog.findViewById (android.R.id.message)).setTextSize (TypedValue.COMPLEX_UNIT_DIP, 16.0F*LayoutScale.textScale);
	}
	
	// Mostrar mensagem personalizada
	public static void showProgressMessage (Context context, DialogInterface.OnCancelListener cancelListener, String message) {
		dialog = new ProgressDialog (context);
		dialog.setCancelable (false);
		dialog.setMessage (message);
		dialog.setOnCancelListener (cancelListener);
		// The message view is looked up after show, once the dialog's layout exists, and its size
		// is 16 dip scaled by LayoutScale.textScale.
		dialog.show();
		
		// Atualizar tamanho do texto tb
		((TextView)dialog.findViewById (android.R.id.message)).setTextSize (TypedValue.COMPLEX_UNIT_DIP, 16.0F*LayoutScale.textScale);
	}
}
