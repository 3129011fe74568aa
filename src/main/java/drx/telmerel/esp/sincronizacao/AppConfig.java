/*
 * Holds application-wide static state: shared order and order-item table objects, the module
 * version, the device id and a ParametroDb preference store. init must run before deviceId is
 * filled, and isNetworkConnected tells whether any network is up.
 */
package drx.telmerel.esp.sincronizacao;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import drx.telmerel.esp.parametro.ParametroDb;
import drx.telmerel.ui.classes.FormatUtils;

public final class AppConfig
{
    public static PedidoTable pedido = new PedidoTable();
    public static PedidoItemTable pedidoItem = new PedidoItemTable();

    /**
     * Appended after AppGlobals.version in the return file header and in each order record written
     * by ReturnExporter.
     */
    public static String version = "00.42";
    public static String deviceId = "";
    
    public static ParametroDb prefs = new ParametroDb();

    public static boolean isReady()
    {
        return true;
    }

    /**
     * Limpa a pasta FTP quando nao ha servidor configurado e guarda o
     * identificador do dispositivo.
     * @param context
     * @return sempre verdadeiro
     */
    public static boolean init(Context context)
    {
    	if (prefs.getValor("FTP_Server").equals(""))
    		prefs.setValor("FTP_Pasta", "");
        // deviceId stays empty until init reaches this line.
        deviceId = FormatUtils.getDeviceId(context);
        return true;
    }

    public static void reset()
    {
    }

    public static boolean isNetworkConnected(Context context)
    {
        boolean ret = false;
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr != null)
        {
            // Returns true at the first network in CONNECTED state, and false when the manager or
            // array is null or none is connected.
            NetworkInfo networks[] = conMgr.getAllNetworkInfo();
            if(networks == null)  
                	return ret;      
            for(int i = 0; i<networks.length; i++)
                if(networks[i].getState() == android.net.NetworkInfo.State.CONNECTED)
                    return true;
        }
        return ret;
    }
}
