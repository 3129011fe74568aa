/*
 * Attaches the form's single dateSetListener to both the start and end date buttons, so either
 * date change is handled the same way.
 */
package telmerel.app.forms;

final class ConsAbcCidadesInitRunnable implements Runnable
{
	final frm_ConsAbcCidades consAbcCidadesForm;
	ConsAbcCidadesInitRunnable( frm_ConsAbcCidades ref ) {
		consAbcCidadesForm = ref;
	}

	public final void run ( ) {
		consAbcCidadesForm.startDateBtn.setOnDateSetListener( consAbcCidadesForm.dateSetListener );
		consAbcCidadesForm.endDateBtn.setOnDateSetListener( consAbcCidadesForm.dateSetListener );
	}
}
