/*
 * Creating the object does the whole wipe: each ext table class is constructed and told to delete
 * all its rows, one after another. The constructor returns nothing and reports no errors of its
 * own.
 */
package drx.telmerel.esp.sincronizacao;

/**
 * The remote wipe ("zeradados") of the esp layer: after AppGlobals.initDatabase() has emptied the app
 * tables, this empties the ext_* tables that extend them.
 */
public final class DataReset
{
    public DataReset()
    {
        new ClienteTable().deleteAll();
        new ContatoTable().deleteAll();
        new EnderecoTable().deleteAll();
        new PedidoTable().deleteAll();
        new PedidoItemTable().deleteAll();
        new PedidoEnvioTable().deleteAll();
        new PedidoEnvioItemTable().deleteAll();
        new PesquisaMercadoTable().deleteAll();
        new ShoppingPrecoTable().deleteAll();
    }
}
