package telmerel.app.forms;

/**
 * The start and end pickers share the form's setListener, so both are handled the same way.
 */
final class ConsAbcClientesInitRunnable implements Runnable
{
	final frm_ConsAbcClientes consAbcClientesForm;

	ConsAbcClientesInitRunnable ( frm_ConsAbcClientes ref ) {
		consAbcClientesForm = ref;
	}

	public final void run () {
		this.consAbcClientesForm.dateStart.setOnDateSetListener( this.consAbcClientesForm.setListener );
		this.consAbcClientesForm.dateEnd.setOnDateSetListener( this.consAbcClientesForm.setListener );
	}
}
