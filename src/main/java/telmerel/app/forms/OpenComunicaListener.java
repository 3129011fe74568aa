/*
 * Opens the frm_Comunica screen from the NFe form with a plain intent carrying no extras.
 */
package telmerel.app.forms;

import android.content.Intent;
import android.view.View;

final class OpenComunicaListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(this.nfe, frm_Comunica.class);
		nfe.startActivity(intent);
	}

	final frm_NFE nfe;

    OpenComunicaListener(frm_NFE host)
    {
        this.nfe = host;
    }
}
