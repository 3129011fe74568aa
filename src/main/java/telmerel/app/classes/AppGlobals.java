/*
 * Holds process-wide mutable state as public statics: session strings such as token and companyId,
 * and single shared table objects that other classes use directly, as ShopPreco does with
 * sequenceStore for its id counter. initDatabase empties local data by calling deleteAll on a new
 * instance of each listed table class, then removes a folder under external storage. Because
 * everything is static, values last until the process ends or code overwrites them; initDatabase
 * does not reset these string fields or the shared instances.
 */
package telmerel.app.classes;

import drx.dsale.app.classes.Pedido;
import android.os.Environment;

import java.io.File;

import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;

public final class AppGlobals {

	public static String version = "1.10.93";

	public static String buildTag = "";
	public static String channel = "";

	public static String dataPath = "";
	
	public static String baseUrl = "";

	public static String token = "";
	public static String userName = "";
	public static String companyCode = "";
	/**
	 * Bound by StateUf.loadStateSpinner as the company filter when AppConfig.multiEmpresa is set;
	 * an empty value then matches only states whose id_emp is null or empty.
	 */
	public static String companyId = "";
	
	public static String lastSyncDate;
	
	public static int retryCount = 0;
	
	public static CustomerQuery syncManager = new CustomerQuery();
	public static Product cacheManager = new Product();

	public static Pedido userSession = new Pedido();
	public static PedidoItem dbHelper = new PedidoItem();
	public static PedidoItemVariacao printQueue = new PedidoItemVariacao();
	public static ProductVariation cardStore = new ProductVariation();
	public static PedidoItemEstoque logger = new PedidoItemEstoque();

	
	/**
	 * Shared Parameter store that ShopPreco.getCode reads and writes for its sequence counter, so
	 * every caller advances the same counter.
	 */
	public static Parameter sequenceStore = new Parameter();
	public static AppConfig networkState = new AppConfig();
	
	public static String licenseKey = null;
	public static String appFolder;
	
	public static LogTable authManager = new LogTable();
	
	
	public static boolean initialized = false;

	
	// Clears the local tables and removes the app's folder on external storage
	public static boolean initDatabase() {
		
			// Each table is emptied through a fresh instance; the shared static instances above
			// are not touched.
			new CanvdaTable().deleteAll();
		
			new City().deleteAll();
			new Circular().deleteAll();
			new Visit().deleteAll();
			new CustomerQuery().deleteAll();
			new PaymentTermTable().deleteAll();
			new ClientContact().deleteAll();
			new AddressTable().deleteAll();
			new PaymentFormTable().deleteAll();
			new SupplierTable().deleteAll();
			new GroupTable().deleteAll();
			new OrderItem().deleteAll();
			new OrderHeader().deleteAll();
			new PriceListTable().deleteAll();
			new SentMessageTable().deleteAll();
			new ReceivedMessageTable().deleteAll();
			new MotivoTable().deleteAll();
			new Profession().deleteAll();
			new NotaFiscalTable().deleteAll();
			new NfsItem().deleteAll();
			new Parameter().deleteAll();
			new PedidoItem().deleteAll();
			new PedidoItemEstoque().deleteAll();
			new Pedido().deleteAll();
			new PendingOrder().deleteAll();
			new PendingOrderItem().deleteAll();
			new Carrier().deleteAll();
			new PriceTable().deleteAll();
			new Product().deleteAll();
			new BusinessBranch().deleteAll();
			new RemoteDestination().deleteAll();
			new RouteCustomer().deleteAll();
			new Itinerary().deleteAll();
			new MarketSegment().deleteAll();
			new SubGroup().deleteAll();
			new Receivable().deleteAll();
			new OrderType().deleteAll();
			new Carrier2().deleteAll();
			
			
			
		
			File root = Environment.getExternalStorageDirectory();
			// The folder path is built from LayoutScale.appFolder, not the appFolder field of this
			// class, and deleteFolder runs only when that folder exists.
			File printFolder = new File( root, "/drx/" + LayoutScale.appFolder + "/");
			
			if (printFolder.exists()){
				FormatUtils.deleteFolder( printFolder);
			}			
		
		
		// The result is true whenever the method completes, so callers cannot use it to detect a
		// partial wipe.
		return true;
		
	}
	
}
