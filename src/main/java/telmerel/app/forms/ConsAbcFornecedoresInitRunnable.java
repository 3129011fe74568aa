package telmerel.app.forms;

/**
 * Both date buttons use the form's setListener as their date listener, so either date
 * reloads alike.
 */
final class ConsAbcFornecedoresInitRunnable implements Runnable
{
	final frm_ConsAbcFornecedores consAbcFornecedoresForm;

	ConsAbcFornecedoresInitRunnable ( frm_ConsAbcFornecedores ref ) {
		consAbcFornecedoresForm = ref;
	}

	public final void run () {
		consAbcFornecedoresForm.dateStart.setOnDateSetListener( consAbcFornecedoresForm.setListener );
		consAbcFornecedoresForm.dateEnd.setOnDateSetListener( consAbcFornecedoresForm.setListener );
	}
}
