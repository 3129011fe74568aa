/*
 * Imports a caret-separated sync file from the app's data directory into the local SQLite database
 * and the app's key-value stores, then deletes the file. importData reads the file one line at a
 * time in ISO-8859-1 and uses field 0 to pick a record type. On the first line of each type it
 * empties the matching table and commits, then inserts a row for every line through one reusable
 * table object per type. The rowCount field and commitBatch are shared: each section start, and
 * each run of 100 lines, commits the open transaction and starts a new one, so a failure caught in
 * the loop rolls back only the work since the last commit. The header line can stop the import and
 * decides whether customer lines are applied, and parameter lines update stored settings that are
 * reloaded at the end.
 */
package drx.telmerel.esp.sincronizacao;

import android.os.Environment;
import android.os.Handler;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AddressTable;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.Carrier;
import telmerel.app.classes.Carrier2;
import telmerel.app.classes.City;
import telmerel.app.classes.ClientCondPgTable;
import telmerel.app.classes.ClientContact;
import telmerel.app.classes.ClientFormPgTable;
import telmerel.app.classes.ContactType;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.AddressType;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.GroupTable;
import telmerel.app.classes.Itinerary;
import telmerel.app.classes.DbDialect;
import telmerel.app.classes.NfsItem;
import telmerel.app.classes.NotaFiscalTable;
import telmerel.app.classes.OrderType;
import telmerel.app.classes.PackagingTable;
import telmerel.app.classes.PaymentFormTable;
import telmerel.app.classes.PaymentTermFormPgTable;
import telmerel.app.classes.PaymentTermTable;
import telmerel.app.classes.PriceListTable;
import telmerel.app.classes.PriceTable;
import telmerel.app.classes.Product;
import telmerel.app.classes.ProductPackaging;
import telmerel.app.classes.Receivable;
import telmerel.app.classes.Representative;
import telmerel.app.classes.RouteCustomer;
import telmerel.app.classes.SubGroup;
import telmerel.app.classes.SupplierTable;
import telmerel.app.classes.BranchTable;
import telmerel.app.classes.BrandTable;
import telmerel.app.classes.BusinessBranch;
import telmerel.app.classes.CanvdaTable;
import telmerel.app.classes.Circular;
import telmerel.app.classes.MaritalStatusTable;
import telmerel.app.classes.MarketSegment;
import telmerel.app.classes.MaterialMerchTable;
import telmerel.app.classes.MotivoTable;
import telmerel.app.classes.NonPurchaseHistory;
import telmerel.app.classes.PaymentRule;
import telmerel.app.classes.PaymentTermInstallmentTable;
import telmerel.app.classes.PendingOrder;
import telmerel.app.classes.PendingOrderItem;
import telmerel.app.classes.PriceGuideline;
import telmerel.app.classes.ProductCode;
import telmerel.app.classes.ProductVariation;
import telmerel.app.classes.Profession;
import telmerel.app.classes.ReceivedMessageTable;
import telmerel.app.classes.RemoteDestination;
import telmerel.app.classes.Report;
import telmerel.app.classes.ReportLine;
import telmerel.app.classes.SalesTotal;
import telmerel.app.classes.StateUf;
import telmerel.app.classes.StockTable;
import telmerel.app.classes.SubstTrib;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.WebServiceClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Holds one counter shared by importData and commitBatch. An instance can be reused across calls
 * because importData zeroes the counter through commitBatch before it reads any line.
 */
public final class DataImporter {

	/**
	 * Counts lines handled since the last commit. importData increments it after every line,
	 * whatever its record code, and commits when it reaches 100. commitBatch sets it back to 0, so
	 * starting a section also restarts the count.
	 */
	int rowCount = 0;
	
	// Commits the current transaction and immediately starts a new one
	private void commitBatch(){
		// Resetting the counter here makes the 100-line batch in importData restart at each
		// section boundary instead of carrying on from the previous section.
		rowCount = 0;
		// Needs an open transaction on DatabaseHelper.database, because Android's SQLiteDatabase
		// throws IllegalStateException from setTransactionSuccessful when none is open. importData
		// always opens one before its first call.
		DatabaseHelper.database.setTransactionSuccessful();
		DatabaseHelper.database.endTransaction();
		// Starting the next transaction at once keeps importData working inside an open
		// transaction, so its later setTransactionSuccessful and endTransaction calls have a
		// transaction to act on.
		DatabaseHelper.database.beginTransaction();
	}
	
	/**
	 * Imports a caret-separated text file line by line, where field 0 picks the record type.
	 * Returns true only after the whole file is read and committed. On any failure it returns
	 * false and leaves the reason in WebServiceClient.lastError.
	 */
	public final boolean importData(Handler handler){
		// The file name depends on AppGlobals.baseUrl. For example, a baseUrl value of 12 gives
		// rep12.txt.
		String reqFileName = "rep" + AppGlobals.baseUrl + ".txt";

		// Progress texts reach the caller's handler through DbDialect.sendDelayedMessage. This
		// first one names the file, and each section below sends one more when its first line
		// appears.
		DbDialect.sendDelayedMessage(handler, "Importando " + reqFileName);
		
		// The path is Environment.getDataDirectory() followed by /data/, the package name and the
		// file name. The reader below builds the same string again to open the stream, so both
		// places must change together.
		File file = new File(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName + "/" + reqFileName);
		// If the file is missing, the else branch returns false with a not-found message and no
		// transaction is touched.
		if (file.exists()){
			// A transaction left open by earlier work is committed first. That work is kept, and a
			// failure during this import cannot roll it back.
			if (DatabaseHelper.database.inTransaction()){
				DatabaseHelper.database.setTransactionSuccessful();
				DatabaseHelper.database.endTransaction();
			}				
			// Opened before the table objects are created. The commitBatch call just before
			// reading commits it while still empty and opens the transaction that the first lines
			// go into.
			DatabaseHelper.database.beginTransaction();
			
			// Indexed by record code, 0 to 57; 198 and 199 use their own flags.
			boolean processedSections[] = new boolean[58];

			// One reusable object per target table. Each line of a record type fills fields of the
			// same object with setValue and calls insertRow, and the first line of that type calls
			// deleteAll on it.
			City city = new City();
			CustomerQuery customer = new CustomerQuery();
			AddressTable address = new AddressTable();
			ClientContact contact = new ClientContact();
			Product product = new Product();
			SubGroup subgroup = new SubGroup();
			PriceTable price = new PriceTable();
			PaymentTermTable payment = new PaymentTermTable();
			Receivable receivable = new Receivable();
			OrderType orderType = new OrderType();
			RouteCustomer routeCustomer = new RouteCustomer();
			Itinerary itinerary = new Itinerary();
			PaymentFormTable paymentForm = new PaymentFormTable();
			GroupTable group = new GroupTable();
			PriceListTable priceList = new PriceListTable();
			NotaFiscalTable notaFiscal = new NotaFiscalTable();
			NfsItem nfsItem = new NfsItem();
			CompanyTable company = new CompanyTable();
			Carrier2 carrier2 = new Carrier2();
			Carrier carrier = new Carrier();
			SupplierTable supplier = new SupplierTable();
			ContactType contactType = new ContactType();
			AddressType addressType = new AddressType();

			PackagingTable packaging = new PackagingTable();
			ProductPackaging productPackaging = new ProductPackaging();
			
			Representative representative = new Representative();
			ClientCondPgTable clienteCondPg = new ClientCondPgTable();
			ClientFormPgTable clienteFormPg = new ClientFormPgTable();
			PaymentTermFormPgTable condPgFormPg = new PaymentTermFormPgTable();
			StateUf stateUf = new StateUf();
			MaritalStatusTable maritalStatus = new MaritalStatusTable();
			Profession profession = new Profession();
			CanvdaTable salesChannel = new CanvdaTable();
			MarketSegment marketSegment = new MarketSegment();
			BusinessBranch businessBranch = new BusinessBranch();
			MotivoTable reason = new MotivoTable();
			BranchTable branch = new BranchTable();
			StockTable stock = new StockTable();
			BrandTable brand = new BrandTable();
			MaterialMerchTable materialMerch = new MaterialMerchTable();
			SubstTrib substTrib = new SubstTrib();
			PriceGuideline priceGuideline = new PriceGuideline();
			PaymentRule paymentRule = new PaymentRule();
			PaymentTermInstallmentTable termInstallment = new PaymentTermInstallmentTable();
			ProductVariation productVariation = new ProductVariation();
			ProductCode productCode = new ProductCode();
			PendingOrder pendingOrder = new PendingOrder();
			PendingOrderItem pendingOrderItem = new PendingOrderItem();
			SalesTotal salesTotal = new SalesTotal();
			Report report = new Report();
			ReportLine reportLine = new ReportLine();
			NonPurchaseHistory nonPurchaseHistory = new NonPurchaseHistory();
			RemoteDestination remoteDestination = new RemoteDestination();
			ReceivedMessageTable receivedMessage = new ReceivedMessageTable();
			Circular circular = new Circular();
			

			for (int i=0;i<58;i++)
				processedSections[i] = false;

			// Starts as an empty string rather than null. If opening the file fails before any
			// line is read, the error texts built in the catch blocks end with an empty line part.
			String linha = "";

			// Generation stamp saved by the last import that read the file to its end. The header
			// line compares its own stamp with this one to decide whether customer lines are
			// imported.
			String DtGeracao = AppGlobals.sequenceStore.getValue("DtGeracao");
			// Set by the first parameter line, code 198 or 199. When true, AppConfig.load runs
			// after the final commit so the new values are picked up.
			boolean screenRefreshRequired = false;
			// Tracks only whether the email-parameter section has started, so its progress message
			// and its commit happen once.
			boolean emailParamsUpdated = false;

			// Commits the still-empty transaction, opens a new one and zeroes rowCount. A count
			// left over from an earlier call on this instance therefore cannot shorten the first
			// batch.
			commitBatch();
			try {
				// Decodes the file as ISO-8859-1 through the 8859_1 charset alias. The
				// InputStreamReader constructor can throw UnsupportedEncodingException and
				// FileInputStream can throw FileNotFoundException; because this statement is
				// outside the inner try, the outer handlers catch both.
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName + "/" +  reqFileName),"8859_1"));
				try {
					linha = in.readLine();
				    // Defaults to true, so customer lines that come before any header line are
				    // imported. The header sets it to false when its stamp matches the stored one.
				    boolean processadoDtGeracao  = true;
				    // Stays empty if the file has no header line, and in that case an empty stamp
				    // is saved at the end.
				    String novaDtGeracao = "";
					// Each pass handles one line and then reads the next. When an exception
					// reaches the catch blocks, linha therefore still holds the line that was
					// being processed.
					while (linha != null){
						// Four carets are appended so that every line splits into at least five
						// parts, and the -1 limit keeps trailing empty strings. Example: 9^5^1^A
						// becomes 9^5^1^A^^^^ and splits into 9, 5, 1, A and four empty strings,
						// eight parts in all. Every apostrophe in the line becomes a space before
						// the split. A line with too few fields for its record type still throws
						// ArrayIndexOutOfBoundsException, which the general catch handles.
						String campos[] = (linha + "^^^^").replace("'", " ").split("\\^", -1);
						
						// Field 0 picks the record type. A code with no matching case inserts
						// nothing but still counts toward the 100-line batch below.
						switch(FormatUtils.toInt(campos[0])) {
							case 198: //Parâmetros de Email
								// Email settings: the first such line sends a progress message and
								// commits. Every 198 line writes fields 1 to 7 under the same
								// seven keys in sequenceStore, so the last one in the file wins.
								if (!emailParamsUpdated) {
									DbDialect.sendDelayedMessage(handler, "Importando Parametros E-mail");
									commitBatch();
									emailParamsUpdated = true;
								}
								AppGlobals.sequenceStore.setValue("SMTP_Servidor",campos[1]);
								AppGlobals.sequenceStore.setValue("SMTP_Usuario",campos[2]);
								AppGlobals.sequenceStore.setValue("SMTP_Senha",campos[3]);
								AppGlobals.sequenceStore.setValue("SMTP_De",campos[4]);
								AppGlobals.sequenceStore.setValue("SMTP_CC",campos[5]);												
								AppGlobals.sequenceStore.setValue("SMTP_ReqAut",campos[6]);
								AppGlobals.sequenceStore.setValue("SMTP_SSL",campos[7]);
								// no break: the line is also handled as a general parameter
								
							case 199: //Parametros
								// Generic parameters: field 1 is the key and field 2 the value
								// written to AppGlobals.networkState. Because code 198 falls
								// through to here, an email line also writes its field 1 as a key
								// with field 2 as the value, and it also sets
								// screenRefreshRequired.
								if (!screenRefreshRequired) {
									DbDialect.sendDelayedMessage(handler, "Importando Parametros");
									screenRefreshRequired = true;
								}
								// Lines with an empty key are skipped, but they have already set
								// screenRefreshRequired above.
								if (!campos[1].equals("")){
									AppGlobals.networkState.setValue(campos[1], campos[2]);
								}
								break;
							case  0: //Cabecalho
								// Header line: field 6 is checked first and can end the import.
								// Only after that check are the generation stamp and fields 2 to 8
								// stored.
								if (!processedSections[0]) {
									DbDialect.sendDelayedMessage(handler, "Importando Parâmetros de Sincronização");
									processedSections[0] = true;
								}
								// A blank field 6 skips both checks, so the header is accepted
								// without any comparison against AppGlobals.dataPath.
								if (!campos[6].trim().equals("")){
									// The reset keyword is compared after lowercasing but without
									// trimming. With spaces around it, the value fails this test
									// and goes to the dataPath comparison instead.
									if (campos[6].toLowerCase().equals("zeradados")){
										// Rebuilds the globals, reinitialises the database and
										// runs DataReset, then commits and returns false with a
										// deactivated-user message. On this path the sync file is
										// not deleted.
										new AppGlobals();
										AppGlobals.initDatabase();
										new DataReset();
										// The transaction is marked successful before it ends, so
										// its contents are kept rather than rolled back.
										DatabaseHelper.database.setTransactionSuccessful();
										DatabaseHelper.database.endTransaction();
										WebServiceClient.lastError = "Usuário Desativado";
										return false;
									}
									// Any other non-blank field 6 must equal AppGlobals.dataPath
									// after trimming. On a mismatch the transaction ends without
									// being marked successful, so rows inserted since the last
									// commit are rolled back while batches committed earlier stay.
									if (!campos[6].trim().equals(AppGlobals.dataPath)){
										WebServiceClient.lastError = "Senha inválida. Corrija a senha de entrada do aplicativo";
										DatabaseHelper.database.endTransaction();
										return false;
									}
								}

						    	// Field 1 is the file's generation stamp. It is written to
						    	// sequenceStore only after the whole file has been read.
						    	novaDtGeracao = campos[1];
						    	// Example: a stored stamp A and a header stamp A give false, so
						    	// every later customer line is skipped and the customer table is
						    	// left as it was. A header stamp B gives true, and the customers
						    	// are replaced.
						    	processadoDtGeracao = ! novaDtGeracao.equals(DtGeracao); 
						    	
								// Fields 2 to 8 go to sequenceStore under fixed keys. A header
								// needs at least five caret-separated fields so that index 8
								// exists after the padding.
								AppGlobals.sequenceStore.setValue("Tipo",campos[2]);
								AppGlobals.sequenceStore.setValue("VersaoLayout",campos[3]);
								AppGlobals.sequenceStore.setValue("DtNFInicial",campos[4]);
								AppGlobals.sequenceStore.setValue("DtNFFinal",campos[5]);						
								AppGlobals.sequenceStore.setValue("Senha",campos[6]);
								AppGlobals.sequenceStore.setValue("DropBoxAcessToken",campos[7]);
								AppGlobals.sequenceStore.setValue("DropBoxSincImgProduto",campos[8]);
								break;
							case 1: //Representante
								// Every record type follows this pattern on its first line. It
								// sends one progress message, empties the table and commits, so
								// the deletion survives even if a later line fails. It then sets
								// the flag, so later lines of that code only insert, even when
								// they appear in a separate block further down the file.
								if (!processedSections[1]) {
									DbDialect.sendDelayedMessage(handler, "Importando Representante");
									representative.deleteAll();
									commitBatch();
									processedSections[1] = true;
									// Rep_Descri is taken from the first representative line only,
									// because it is set inside the first-line block.
									AppGlobals.sequenceStore.setValue("Rep_Descri",campos[2]);
								}
								// The same object is refilled for every representative line, and
								// insertRow writes its current field values as a new row.
								representative.codeField.setValue(campos[1]);
								representative.descriptionField.setValue(campos[2]);
								representative.password.setValue(campos[3]);
								representative.idField.setValue(campos[4]);
								representative.companyIdField.setValue(campos[5]);
								representative.insertRow();
								break;
							case 2: //Cidade
								if (!processedSections[2]) {
									DbDialect.sendDelayedMessage(handler, "Importando Cidades");
									city.deleteAll();
									commitBatch();
									processedSections[2] = true;
								}
								city.idField.setValue(campos[1]);
								city.companyIdField.setValue(campos[2]);
								city.codeField.setValue(campos[3]);
								city.descriptionField.setValue(campos[4]);
								city.stateId.setValue(campos[5]);
								city.insertRow();
								break;
							case 3: //Cliente
								// Customer lines depend on the header's stamp check. When the
								// check gives false the table is neither cleared nor filled, and
								// processedSections[3] stays false.
								if (processadoDtGeracao) {
									if (!processedSections[3]) {
										DbDialect.sendDelayedMessage(handler, "Importando Clientes");
										customer.deleteAll();
										commitBatch();
										processedSections[3] = true;
									}
									customer.idField.setValue(campos[1]);
									customer.companyIdField.setValue(campos[2]);
									customer.codeField.setValue(campos[3]);
									customer.descriptionField.setValue(campos[4]);
									customer.fantasyName.setValue(campos[5]);
									customer.cnpj.setValue(campos[6]);
									customer.stateRegistration.setValue(campos[7]);
									customer.phone1.setValue(campos[8]);
									customer.phone2.setValue(campos[9]);
									customer.fax.setValue(campos[10]);
									customer.extension1.setValue(campos[11]);
									customer.extension2.setValue(campos[12]);
									customer.faxExtension.setValue(campos[13]);
									customer.email.setValue(campos[14]);
									customer.paymentConditionId.setValue(campos[15]);
									customer.notes.setValue(campos[16]);
									customer.status.setValue(campos[17]);
									// Decimal fields arrive with a dot, and replace swaps it for
									// LayoutScale.decimalSeparator. With a comma separator,
									// 1500.75 becomes 1500,75; with a dot separator the text is
									// unchanged.
									customer.creditLimit.setValue(campos[18].replace('.',LayoutScale.decimalSeparator));
									customer.lastPurchaseDate.setValue(campos[19]);
									customer.priceListId.setValue(campos[20]);
									customer.paymentMethodId.setValue(campos[21]);
									customer.carrierId.setValue(campos[22]);
									customer.type.setValue(campos[23]);
									customer.mobile.setValue(campos[24]);
									customer.portfolioId.setValue(campos[25]);
									customer.registrationDate.setValue(campos[26]);
									customer.businessLineId.setValue(campos[27]);
									customer.calculatedSt.setValue(campos[28]);
									customer.icmsContributor.setValue(campos[29]);
									customer.mva.setValue(campos[30]);									
									customer.sumIpiBc.setValue(campos[31]);
									customer.simpleNationalOption.setValue(campos[32]);
									// A customer line needs at least 29 caret-separated fields so
									// that index 32 exists after the four padding parts.
									customer.insertRow();
								}
								break;
							case 4: //Condição de Pagamento
								if (!processedSections[4]) {
									DbDialect.sendDelayedMessage(handler, "Importando Cond Pgto");
									payment.deleteAll();
									commitBatch();
									processedSections[4] = true;
								}
								payment.idField.setValue(campos[1]);
								payment.companyIdField.setValue(campos[2]);
								payment.codeField.setValue(campos[3]);
								payment.descriptionField.setValue(campos[4]);
								// Fields 5 to 10 of the payment term are converted to the local
								// decimal separator. The ids and day fields after them are stored
								// as read.
								payment.przMed.setValue(campos[5].replace('.',LayoutScale.decimalSeparator));
								payment.qtdParc.setValue(campos[6].replace('.',LayoutScale.decimalSeparator));
								payment.vlrMinPed.setValue(campos[7].replace('.',LayoutScale.decimalSeparator));
								payment.indAju.setValue(campos[8].replace('.',LayoutScale.decimalSeparator));
								payment.descMax.setValue(campos[9].replace('.',LayoutScale.decimalSeparator));
								payment.acreMax.setValue(campos[10].replace('.',LayoutScale.decimalSeparator));
								payment.idLisPre.setValue(campos[11]);
								payment.idFormPgDef.setValue(campos[12]);
								payment.parcDtDig.setValue(campos[13]);
								payment.parcDias.setValue(campos[14]);
								payment.parcDiasMax.setValue(campos[15]);
								payment.insertRow();
								break;
							case 5: //Contato
								if (!processedSections[5]) {
									DbDialect.sendDelayedMessage(handler, "Importando Contatos");
									contact.deleteAll();
									commitBatch();
									processedSections[5] = true;
								}
								contact.idField.setValue(campos[1]);
								contact.companyIdField.setValue(campos[2]);
								contact.codeField.setValue(campos[3]);
								contact.descriptionField.setValue(campos[4]);
								contact.idCli.setValue(campos[5]);
								contact.cpf.setValue(campos[6]);
								contact.birthDate.setValue(campos[7]);
								contact.phone.setValue(campos[8]);
								contact.extension.setValue(campos[9]);
								contact.areaCode.setValue(campos[10]);
								contact.email.setValue(campos[11]);
								contact.contactTypeId.setValue(campos[12]);
								contact.cellPhone.setValue(campos[13]);
								contact.insertRow();
								break;
							case 6: //Empresa
								if (!processedSections[6]) {
									DbDialect.sendDelayedMessage(handler, "Importando Empresas");
									company.deleteAll();
									commitBatch();
									processedSections[6] = true;
								}
								// Company lines read fields 1 to 30, so a line needs at least 27
								// fields. The money and percentage fields are converted to the
								// local decimal separator, and the rest are stored as read.
								company.id.setValue(campos[1]);
								company.code.setValue(campos[2]);
								company.description.setValue(campos[3]);
								company.cnpj.setValue(campos[4]);
								company.tradeName.setValue(campos[5]);
								company.stateRegistration.setValue(campos[6]);
								company.address.setValue(campos[7]);
								company.neighborhood.setValue(campos[8]);
								company.stateId.setValue(campos[9]);
								company.zip.setValue(campos[10]);
								company.phone.setValue(campos[11]);
								company.fax.setValue(campos[12]);
								company.email.setValue(campos[13]);
								company.cityId.setValue(campos[14]);
								company.websiteUrl.setValue(campos[15]);
								company.logoUrl.setValue(campos[16]);
								company.mulatra.setValue(campos[17].replace('.',LayoutScale.decimalSeparator));
								company.juratra.setValue(campos[18].replace('.',LayoutScale.decimalSeparator));
								company.defaultOrderType.setValue(campos[19]);
								company.defaultPriceList.setValue(campos[20]);
								company.defaultFreightType.setValue(campos[21]);
								company.defaultBranchId.setValue(campos[22]);
								company.initialBalance.setValue(campos[23].replace('.',LayoutScale.decimalSeparator));
								company.balanceDate.setValue(campos[24]);
								company.active.setValue(campos[25]);
								company.maxDiscountPercent.setValue(campos[26].replace('.',LayoutScale.decimalSeparator));
								company.maxSurchargePercent.setValue(campos[27].replace('.',LayoutScale.decimalSeparator));
								company.maxNegativeBalance.setValue(campos[28].replace('.',LayoutScale.decimalSeparator));
								company.minOrderValue.setValue(campos[29].replace('.',LayoutScale.decimalSeparator));
								company.forecastBalance.setValue(campos[30].replace('.',LayoutScale.decimalSeparator));
								company.insertRow();
								break;
							case 7: //Enderecos
								if (!processedSections[7]) {
									DbDialect.sendDelayedMessage(handler, "Importando Enderecos");
									address.deleteAll();
									commitBatch();
									processedSections[7] = true;
								}
								address.id.setValue(campos[1]);
								address.companyId.setValue(campos[2]);
								address.clientId.setValue(campos[3]);
								address.address.setValue(campos[4]);
								address.number.setValue(campos[5]);
								address.complement.setValue(campos[6]);
								address.neighborhood.setValue(campos[7]);
								address.zip.setValue(campos[8]);
								address.stateId.setValue(campos[9]);
								address.addressType.setValue(campos[10]);
								address.phone.setValue(campos[11]);
								address.cityId.setValue(campos[12]);
								address.landmark.setValue(campos[13]);
								address.insertRow();
								break;
							case 8: //Forma Pgto
								if (!processedSections[8]) {
									DbDialect.sendDelayedMessage(handler, "Importando Formas de Pagamento");
									paymentForm.deleteAll();
									commitBatch();
									processedSections[8] = true;
								}
								paymentForm.idField.setValue(campos[1]);
								paymentForm.companyIdField.setValue(campos[2]);
								paymentForm.codeField.setValue(campos[3]);
								paymentForm.descriptionField.setValue(campos[4]);
								paymentForm.minInstallmentValue.setValue(campos[5].replace('.',LayoutScale.decimalSeparator));
								paymentForm.maxAvgTerm.setValue(campos[6].replace('.',LayoutScale.decimalSeparator));
								paymentForm.minAvgTerm.setValue(campos[7].replace('.',LayoutScale.decimalSeparator));
								paymentForm.level.setValue(campos[8]);
								paymentForm.insertRow();
								break;
							case 9: //Grupo
								if (!processedSections[9]) {
									DbDialect.sendDelayedMessage(handler, "Importando Grupos");
									group.deleteAll();
									commitBatch();
									processedSections[9] = true;
								}
								group.idField.setValue(campos[1]);
								group.companyIdField.setValue(campos[2]);
								group.codeField.setValue(campos[3]);
								group.descriptionField.setValue(campos[4]);
								group.insertRow();
								break;
							case 10: //Lista de Precos
								if (!processedSections[10]) {
									DbDialect.sendDelayedMessage(handler, "Importando Listas de Preço");
									priceList.deleteAll();
									commitBatch();
									processedSections[10] = true;
								}
								priceList.idField.setValue(campos[1]);
								priceList.companyIdField.setValue(campos[2]);
								priceList.codeField.setValue(campos[3]);
								priceList.descriptionField.setValue(campos[4]);
								priceList.startDate.setValue(campos[5]);
								priceList.endDate.setValue(campos[6]);
								priceList.insertRow();
								break;
							case 11: //Nota Fiscal
								if (!processedSections[11]) {
									DbDialect.sendDelayedMessage(handler, "Importando Notas Fiscais");
									notaFiscal.deleteAll();
									commitBatch();
									processedSections[11] = true;
								}
								notaFiscal.campoId.setValue(campos[1]);
								notaFiscal.idEmpresa.setValue(campos[2]);
								notaFiscal.idCliente.setValue(campos[3]);
								notaFiscal.numero.setValue(campos[4]);
								notaFiscal.dataEmissao.setValue(campos[5]);
								notaFiscal.idCondPagamento.setValue(campos[6]);
								notaFiscal.ordemCompra.setValue(campos[7]);
								// The value fields 8 to 13 of the invoice are converted to the
								// local decimal separator. The ids, number, dates and notes are
								// stored as read.
								notaFiscal.valorDesconto.setValue(campos[8].replace('.',LayoutScale.decimalSeparator));
								notaFiscal.valorAcrescimo.setValue(campos[9].replace('.',LayoutScale.decimalSeparator));
								notaFiscal.valorFrete.setValue(campos[10].replace('.',LayoutScale.decimalSeparator));
								notaFiscal.valorTotal.setValue(campos[11].replace('.',LayoutScale.decimalSeparator));
								notaFiscal.valorIpi.setValue(campos[12].replace('.',LayoutScale.decimalSeparator));
								notaFiscal.valorProdutos.setValue(campos[13].replace('.',LayoutScale.decimalSeparator));
								notaFiscal.observacao.setValue(campos[14]);
								notaFiscal.idTransportadora.setValue(campos[15]);
								notaFiscal.idTipoPedido.setValue(campos[16]);
								notaFiscal.insertRow();
								break;
							case 12: //Nota Fiscal - Itens
								if (!processedSections[12]) {
									DbDialect.sendDelayedMessage(handler, "Importando Notas Fiscais - Itens");
									nfsItem.deleteAll();
									commitBatch();
									processedSections[12] = true;
								}
								// Item lines do not read field 2. The reused object is filled from
								// field 1 and from fields 3 to 9, and only price and quantity are
								// converted.
								nfsItem.id.setValue(campos[1]);
								nfsItem.nfsId.setValue(campos[3]);
								nfsItem.productId.setValue(campos[4]);
								nfsItem.price.setValue(campos[5].replace('.',LayoutScale.decimalSeparator));
								nfsItem.quantity.setValue(campos[6].replace('.',LayoutScale.decimalSeparator));
								nfsItem.clientId.setValue(campos[7]);
								nfsItem.issueDate.setValue(campos[8]);
								nfsItem.description.setValue(campos[9]);
								nfsItem.insertRow();
								break;								
							case 13: // Preco
								if (!processedSections[13]) {
									DbDialect.sendDelayedMessage(handler, "Importando Precos");
									price.deleteAll();
									commitBatch();
									processedSections[13] = true;
								}
								price.id.setValue(campos[1]);
								price.companyId.setValue(campos[2]);
								price.priceListId.setValue(campos[3]);
								price.productId.setValue(campos[4]);
								// The price, the minimum and maximum price and the minimum
								// quantity are converted to the local decimal separator. The
								// packaging id, promotion flag and sequence are stored as read.
								price.price.setValue(campos[5].replace('.',LayoutScale.decimalSeparator));
								price.minPrice.setValue(campos[6].replace('.',LayoutScale.decimalSeparator));
								price.maxPrice.setValue(campos[7].replace('.',LayoutScale.decimalSeparator));
								price.minQuantity.setValue(campos[8].replace('.',LayoutScale.decimalSeparator));
								price.packagingId.setValue(campos[9]);
								price.promotion.setValue(campos[10]);
								price.sequence.setValue(campos[11]);
								price.insertRow();
								break;
							case 14: //Produto
								if (!processedSections[14]) {
									DbDialect.sendDelayedMessage(handler, "Importando Produtos");
									product.deleteAll();
									commitBatch();
									processedSections[14] = true;
								}
								product.idField.setValue(campos[1]);
								product.companyIdField.setValue(campos[2]);
								product.codeField.setValue(campos[3]);
								product.descriptionField.setValue(campos[4]);
								product.offer.setValue(campos[5]);
								product.unit.setValue(campos[6]);
								product.packQuantity.setValue(campos[7]);
								// Percentages, IPI, stock, weight and multiple are converted to
								// the local decimal separator, while codes, flags and ids are kept
								// as received.
								product.maxDiscountPercent.setValue(campos[8].replace('.',LayoutScale.decimalSeparator));
								product.maxSurchargePercent.setValue(campos[9].replace('.',LayoutScale.decimalSeparator));
								product.ipiPercent.setValue(campos[10].replace('.',LayoutScale.decimalSeparator));
								product.ipiValue.setValue(campos[11].replace('.',LayoutScale.decimalSeparator));
								product.groupId.setValue(campos[12]);
								product.subgroupId.setValue(campos[13]);
								product.supplierId.setValue(campos[14]);
								product.stock.setValue(campos[15].replace('.',LayoutScale.decimalSeparator));
								product.weight.setValue(campos[16].replace('.',LayoutScale.decimalSeparator));
								product.classification.setValue(campos[17]);
								product.reference.setValue(campos[18]);
								product.multiple.setValue(campos[19].replace('.',LayoutScale.decimalSeparator));
								product.active.setValue(campos[20]);
								product.defaultPackageId.setValue(campos[21]);
								product.fractionQuantity.setValue(campos[22]);
								// Only the barcode is trimmed, so spaces around the other product
								// fields are stored as received. A product line needs at least 20
								// fields for index 23 to exist.
								product.barcode.setValue(campos[23].trim());
								product.insertRow();
								break;
							case 15: //SubGrupo
								if (!processedSections[15]) {
									DbDialect.sendDelayedMessage(handler, "Importando SubGrupos");
									subgroup.deleteAll();
									commitBatch();
									processedSections[15] = true;
								}
								subgroup.idField.setValue(campos[1]);
								subgroup.companyIdField.setValue(campos[2]);
								subgroup.codeField.setValue(campos[3]);
								subgroup.descriptionField.setValue(campos[4]);
								subgroup.groupId.setValue(campos[5]);
								subgroup.insertRow();
								break;
							case 16: //Titulos a Receber
								if (!processedSections[16]) {
									DbDialect.sendDelayedMessage(handler, "Importando Titulos");
									receivable.deleteAll();
									commitBatch();
									processedSections[16] = true;
								}
								receivable.id.setValue(campos[1]);
								receivable.companyId.setValue(campos[2]);
								receivable.clientId.setValue(campos[3]);
								receivable.number.setValue(campos[4]);
								receivable.installment.setValue(campos[5]);
								receivable.issueDate.setValue(campos[6]);
								receivable.dueDate.setValue(campos[7]);
								// Only the amount is converted to the local decimal separator.
								// Dates and the installment number are stored as read.
								receivable.amount.setValue(campos[8].replace('.',LayoutScale.decimalSeparator));
								receivable.portfolioId.setValue(campos[9]);
								receivable.insertRow();
								break;
							case 17: //Tipo Contato
								if (!processedSections[17]) {
									DbDialect.sendDelayedMessage(handler, "Importando Tipos de Contatos");
									contactType.deleteAll();
									commitBatch();
									processedSections[17] = true;
								}
								contactType.idField.setValue(campos[1]);
								contactType.companyIdField.setValue(campos[2]);
								contactType.codeField.setValue(campos[3]);
								contactType.descriptionField.setValue(campos[4]);
								contactType.insertRow();
								break;
							case 18: //Tipo Endereco
								if (!processedSections[18]) {
									DbDialect.sendDelayedMessage(handler, "Importando Tipos de Endereço");
									addressType.deleteAll();
									commitBatch();
									processedSections[18] = true;
								}
								addressType.idField.setValue(campos[1]);
								addressType.companyIdField.setValue(campos[2]);
								addressType.codeField.setValue(campos[3]);
								addressType.descriptionField.setValue(campos[4]);
								addressType.insertRow();
								break;
							case 19: //Tipo de Pedido
								if (!processedSections[19]) {
									DbDialect.sendDelayedMessage(handler, "Importando Tipos de Pedido");
									orderType.deleteAll();
									commitBatch();
									processedSections[19] = true;
								}
								orderType.idField.setValue(campos[1]);
								orderType.companyIdField.setValue(campos[2]);
								orderType.codeField.setValue(campos[3]);
								orderType.descriptionField.setValue(campos[4]);
								// Order-type options from fields 5 to 15 are stored as read, with
								// no decimal conversion.
								orderType.priceChange.setValue(campos[5]);
								orderType.creditLimitValue.setValue(campos[6]);
								orderType.paymentTermId.setValue(campos[7]);
								orderType.paymentMethodId.setValue(campos[8]);
								orderType.stCalc.setValue(campos[9]);
								orderType.unitPrice.setValue(campos[10]);
								orderType.balanceOperation.setValue(campos[11]);
								orderType.packagingType.setValue(campos[12]);
								orderType.linkedOrderTypeId.setValue(campos[13]);
								orderType.debitsStock.setValue(campos[14]);
								orderType.validatesStock.setValue(campos[15]);
								orderType.insertRow();
								break;
							case 20: //Transportadora
								if (!processedSections[20]) {
									DbDialect.sendDelayedMessage(handler, "Importando Transportadoras");
									carrier2.deleteAll();
									commitBatch();
									processedSections[20] = true;
								}
								carrier2.idField.setValue(campos[1]);
								carrier2.companyIdField.setValue(campos[2]);
								carrier2.codeField.setValue(campos[3]);
								carrier2.descriptionField.setValue(campos[4]);
								carrier2.insertRow();
								break;
							case 21: //Portador
								if (!processedSections[21]) {
									DbDialect.sendDelayedMessage(handler, "Importando Portador");
									carrier.deleteAll();
									commitBatch();
									processedSections[21] = true;
								}
								carrier.idField.setValue(campos[1]);
								carrier.companyIdField.setValue(campos[2]);
								carrier.codeField.setValue(campos[3]);
								carrier.descriptionField.setValue(campos[4]);
								carrier.insertRow();
								break;
							case 22: //Fornecedor
								if (!processedSections[22]) {
									DbDialect.sendDelayedMessage(handler, "Importando Fornecedores");
									supplier.deleteAll();
									commitBatch();
									processedSections[22] = true;
								}
								supplier.idField.setValue(campos[1]);
								supplier.companyIdField.setValue(campos[2]);
								supplier.codeField.setValue(campos[3]);
								supplier.descriptionField.setValue(campos[4]);
								supplier.insertRow();
								break;
							case 23: //Roteiro
								if (!processedSections[23]) {
									DbDialect.sendDelayedMessage(handler, "Importando Roteiros");
									itinerary.deleteAll();
									commitBatch();
									processedSections[23] = true;
								}
								// Itinerary lines do not read field 4, and field 5 fills the
								// weekday.
								itinerary.itineraryId.setValue(campos[1]);
								itinerary.companyId.setValue(campos[2]);
								itinerary.code.setValue(campos[3]);
								itinerary.weekday.setValue(campos[5]);
								itinerary.insertRow();
								break;
							case 24: //Cliente X Roteiro
								if (!processedSections[24]) {
									DbDialect.sendDelayedMessage(handler, "Importando Clientes por Roteiro");
									routeCustomer.deleteAll();
									commitBatch();
									processedSections[24] = true;
								}
								routeCustomer.routeCustomerId.setValue(campos[1]);
								routeCustomer.companyId.setValue(campos[2]);
								routeCustomer.routeId.setValue(campos[3]);
								routeCustomer.customerId.setValue(campos[4]);
								routeCustomer.sequence.setValue(campos[5]);
								routeCustomer.insertRow();
								break;	
							case 25: //Embalagem
								if (!processedSections[25]) {
									DbDialect.sendDelayedMessage(handler, "Importando Embalagens");
									packaging.deleteAll();
									commitBatch();
									processedSections[25] = true;
								}
								packaging.idField.setValue(campos[1]);
								packaging.companyIdField.setValue(campos[2]);
								packaging.codeField.setValue(campos[3]);
								packaging.descriptionField.setValue(campos[4]);
								packaging.insertRow();
								break;
							case 26: //ProdEmb
								if (!processedSections[26]) {
									DbDialect.sendDelayedMessage(handler, "Importando ProdEmb");
									productPackaging.deleteAll();
									commitBatch();
									processedSections[26] = true;
								}
								productPackaging.id.setValue(campos[1]);
								productPackaging.companyId.setValue(campos[2]);
								productPackaging.productId.setValue(campos[3]);
								productPackaging.packagingId.setValue(campos[4]);
								// The packaging multiple is the only converted field of this
								// record.
								productPackaging.multiple.setValue(campos[5].replace('.',LayoutScale.decimalSeparator));
								productPackaging.insertRow();
								break;

							// Codes 39 to 41 sit here, between 26 and 27. Case order in a switch
							// does not change which case runs.
							case 39: //Cliente X Cond Pg
								if (!processedSections[39]) {
									DbDialect.sendDelayedMessage(handler, "Importando Cliente X Cond Pg");
									clienteCondPg.deleteAll();
									commitBatch();
									processedSections[39] = true;
								}
								clienteCondPg.idField.setValue(campos[1]);
								clienteCondPg.idCliField.setValue(campos[2]);
								clienteCondPg.idCondPgField.setValue(campos[3]);
								clienteCondPg.insertRow();
								break;
							case 40: //Cliente X Form Pg
								if (!processedSections[40]) {
									DbDialect.sendDelayedMessage(handler, "Importando Cliente X Form Pg");
									clienteFormPg.deleteAll();
									commitBatch();
									processedSections[40] = true;
								}
								clienteFormPg.idField.setValue(campos[1]);
								clienteFormPg.idCliField.setValue(campos[2]);
								clienteFormPg.idFormPgField.setValue(campos[3]);
								clienteFormPg.insertRow();
								break;
							case 41: //CondPg X Form Pg
								if (!processedSections[41]) {
									DbDialect.sendDelayedMessage(handler, "Importando Cond Pg X Form Pg");
									condPgFormPg.deleteAll();
									commitBatch();
									processedSections[41] = true;
								}
								condPgFormPg.id.setValue(campos[1]);
								condPgFormPg.idCondPg.setValue(campos[2]);
								condPgFormPg.idFormPg.setValue(campos[3]);
								condPgFormPg.insertRow();
								break;
							case 27: //UF
								if (!processedSections[27]) {
									DbDialect.sendDelayedMessage(handler, "Importando UFs");
									stateUf.deleteAll();
									commitBatch();
									processedSections[27] = true;
								}
								stateUf.idField.setValue(campos[1]);
								stateUf.companyIdField.setValue(campos[2]);
								stateUf.codeField.setValue(campos[3]);
								stateUf.descriptionField.setValue(campos[4]);
								stateUf.insertRow();
								break;
							case 28: //Estado Civil
								if (!processedSections[28]) {
									DbDialect.sendDelayedMessage(handler, "Importando Estados Civis");
									maritalStatus.deleteAll();
									commitBatch();
									processedSections[28] = true;
								}
								maritalStatus.idField.setValue(campos[1]);
								maritalStatus.companyIdField.setValue(campos[2]);
								maritalStatus.codeField.setValue(campos[3]);
								maritalStatus.descriptionField.setValue(campos[4]);
								maritalStatus.insertRow();
								break;
							case 29: //Profissao
								if (!processedSections[29]) {
									DbDialect.sendDelayedMessage(handler, "Importando Profissões");
									profession.deleteAll();
									commitBatch();
									processedSections[29] = true;
								}
								profession.idField.setValue(campos[1]);
								profession.companyIdField.setValue(campos[2]);
								profession.codeField.setValue(campos[3]);
								profession.descriptionField.setValue(campos[4]);
								profession.insertRow();
								break;
							case 30: //Canal de Venda
								if (!processedSections[30]) {
									DbDialect.sendDelayedMessage(handler, "Importando Canais de Venda");
									salesChannel.deleteAll();
									commitBatch();
									processedSections[30] = true;
								}
								salesChannel.idField.setValue(campos[1]);
								salesChannel.companyIdField.setValue(campos[2]);
								salesChannel.codeField.setValue(campos[3]);
								salesChannel.descriptionField.setValue(campos[4]);
								salesChannel.insertRow();
								break;
							case 31: //Segmento de Mercado
								if (!processedSections[31]) {
									DbDialect.sendDelayedMessage(handler, "Importando Segmentos de Mercado");
									marketSegment.deleteAll();
									commitBatch();
									processedSections[31] = true;
								}
								marketSegment.idField.setValue(campos[1]);
								marketSegment.companyIdField.setValue(campos[2]);
								marketSegment.codeField.setValue(campos[3]);
								marketSegment.descriptionField.setValue(campos[4]);
								marketSegment.insertRow();
								break;
							case 32: //Ramo de Atividade
								if (!processedSections[32]) {
									DbDialect.sendDelayedMessage(handler, "Importando Ramos de Atividade");
									businessBranch.deleteAll();
									commitBatch();
									processedSections[32] = true;
								}
								businessBranch.idField.setValue(campos[1]);
								businessBranch.companyIdField.setValue(campos[2]);
								businessBranch.codeField.setValue(campos[3]);
								businessBranch.descriptionField.setValue(campos[4]);
								businessBranch.insertRow();
								break;
							case 33: //Motivo
								if (!processedSections[33]) {
									DbDialect.sendDelayedMessage(handler, "Importando Motivos");
									reason.deleteAll();
									commitBatch();
									processedSections[33] = true;
								}
								reason.idField.setValue(campos[1]);
								reason.companyIdField.setValue(campos[2]);
								reason.codeField.setValue(campos[3]);
								reason.descriptionField.setValue(campos[4]);
								reason.insertRow();
								break;
							case 34: //Filial
								if (!processedSections[34]) {
									DbDialect.sendDelayedMessage(handler, "Importando Filiais");
									branch.deleteAll();
									commitBatch();
									processedSections[34] = true;
								}
								branch.idField.setValue(campos[1]);
								branch.companyIdField.setValue(campos[2]);
								branch.codeField.setValue(campos[3]);
								branch.descriptionField.setValue(campos[4]);
								// Branch lines read up to field 18, so they need at least 15
								// caret-separated fields.
								branch.cnpj.setValue(campos[5]);
								branch.tradeName.setValue(campos[6]);
								branch.stateRegistration.setValue(campos[7]);
								branch.address.setValue(campos[8]);
								branch.district.setValue(campos[9]);
								branch.stateId.setValue(campos[10]);
								branch.country.setValue(campos[11]);
								branch.zipCode.setValue(campos[12]);
								branch.phone.setValue(campos[13]);
								branch.fax.setValue(campos[14]);
								branch.email.setValue(campos[15]);
								branch.cityId.setValue(campos[16]);
								branch.siteUrl.setValue(campos[17]);
								branch.logoUrl.setValue(campos[18]);
								branch.insertRow();
								break;
							case 35: //Estoque
								if (!processedSections[35]) {
									DbDialect.sendDelayedMessage(handler, "Importando Estoques");
									stock.deleteAll();
									commitBatch();
									processedSections[35] = true;
								}
								stock.id.setValue(campos[1]);
								stock.branchId.setValue(campos[2]);
								stock.productId.setValue(campos[3]);
								// The stock quantity is converted to the local decimal separator,
								// and the ids are stored as read.
								stock.quantity.setValue(campos[4].replace('.',LayoutScale.decimalSeparator));
								stock.companyId.setValue(campos[5]);
								stock.insertRow();
								break;
							case 36: //Marca
								if (!processedSections[36]) {
									DbDialect.sendDelayedMessage(handler, "Importando Marcas");
									brand.deleteAll();
									commitBatch();
									processedSections[36] = true;
								}
								brand.idField.setValue(campos[1]);
								brand.companyIdField.setValue(campos[2]);
								brand.codeField.setValue(campos[3]);
								brand.descriptionField.setValue(campos[4]);
								brand.insertRow();
								break;
							case 37: //Material de Merchandising
								if (!processedSections[37]) {
									DbDialect.sendDelayedMessage(handler, "Importando Materiais de Merchandising");
									materialMerch.deleteAll();
									commitBatch();
									processedSections[37] = true;
								}
								materialMerch.idField.setValue(campos[1]);
								materialMerch.companyIdField.setValue(campos[2]);
								materialMerch.codeField.setValue(campos[3]);
								materialMerch.descriptionField.setValue(campos[4]);
								materialMerch.insertRow();
								break;
							case 38: //Produto Concorrente
								if (!processedSections[38]) {
									DbDialect.sendDelayedMessage(handler, "Importando Produtos Concorrentes");
									// This section writes through SQL directly instead of a table
									// object. A delete with a null where clause removes every row
									// of app_prodconc, and each line then inserts id and
									// description from fields 1 and 2 as bound arguments.
									DatabaseHelper.database.delete("app_prodconc", null, null);
									commitBatch();
									processedSections[38] = true;
								}
								DatabaseHelper.database.execSQL("insert into app_prodconc (id, descricao) values (?, ?)", new Object[] { campos[1], campos[2] });
								break;
							case 42: //Marca X Produto Concorrente
								if (!processedSections[42]) {
									DbDialect.sendDelayedMessage(handler, "Importando Marca X Produto Concorrente");
									// Same direct-SQL pattern: app_marcprocon is cleared once,
									// then each line stores the pair of ids from fields 1 and 2.
									DatabaseHelper.database.delete("app_marcprocon", null, null);
									commitBatch();
									processedSections[42] = true;
								}
								DatabaseHelper.database.execSQL("insert into app_marcprocon (id_marca, id_procon) values (?, ?)", new Object[] { campos[1], campos[2] });
								break;
							case 43: //Substituicao Tributaria
								if (!processedSections[43]) {
									DbDialect.sendDelayedMessage(handler, "Importando Substituição Tributária");
									substTrib.deleteAll();
									commitBatch();
									processedSections[43] = true;
								}
								substTrib.id.setValue(campos[1]);
								substTrib.classification.setValue(campos[2]);
								// MVA, ICMS, rate and reduction fields are converted to the local
								// decimal separator. The state codes, product id and option flag
								// are stored as read.
								substTrib.mva.setValue(campos[3].replace('.',LayoutScale.decimalSeparator));
								substTrib.mvaNc.setValue(campos[4].replace('.',LayoutScale.decimalSeparator));
								substTrib.rIcms.setValue(campos[5].replace('.',LayoutScale.decimalSeparator));
								substTrib.rIcmsNc.setValue(campos[6].replace('.',LayoutScale.decimalSeparator));
								substTrib.ufOrigin.setValue(campos[7]);
								substTrib.ufDest.setValue(campos[8]);
								substTrib.aliqOrigin.setValue(campos[9].replace('.',LayoutScale.decimalSeparator));
								substTrib.aliqDest.setValue(campos[10].replace('.',LayoutScale.decimalSeparator));
								substTrib.reduction.setValue(campos[11].replace('.',LayoutScale.decimalSeparator));
								substTrib.productId.setValue(campos[12]);
								substTrib.simplesOption.setValue(campos[13]);
								substTrib.companyId.setValue(campos[14]);
								substTrib.insertRow();
								break;
							case 44: //Pauta
								if (!processedSections[44]) {
									DbDialect.sendDelayedMessage(handler, "Importando Pautas");
									priceGuideline.deleteAll();
									commitBatch();
									processedSections[44] = true;
								}
								priceGuideline.id.setValue(campos[1]);
								priceGuideline.productId.setValue(campos[2]);
								priceGuideline.ufId.setValue(campos[3]);
								// Only the guideline price is converted. Start and end dates are
								// stored exactly as they appear in the file.
								priceGuideline.price.setValue(campos[4].replace('.',LayoutScale.decimalSeparator));
								priceGuideline.startDate.setValue(campos[5]);
								priceGuideline.endDate.setValue(campos[6]);
								priceGuideline.companyId.setValue(campos[7]);
								priceGuideline.insertRow();
								break;
							case 45: //Regra de Pagamento
								if (!processedSections[45]) {
									DbDialect.sendDelayedMessage(handler, "Importando Regras de Pagamento");
									paymentRule.deleteAll();
									commitBatch();
									processedSections[45] = true;
								}
								paymentRule.paymentRuleId.setValue(campos[1]);
								paymentRule.paymentConditionId.setValue(campos[2]);
								paymentRule.paymentMethodId.setValue(campos[3]);
								paymentRule.insertRow();
								break;
							case 46: //Cond Pg - Parcelas
								if (!processedSections[46]) {
									DbDialect.sendDelayedMessage(handler, "Importando Parcelas das Cond Pg");
									termInstallment.deleteAll();
									commitBatch();
									processedSections[46] = true;
								}
								// Installment lines carry no company field. The term id, sequence,
								// payment form and days come from fields 2 to 5.
								termInstallment.id.setValue(campos[1]);
								termInstallment.idCondPg.setValue(campos[2]);
								termInstallment.sequencia.setValue(campos[3]);
								termInstallment.idFormPg.setValue(campos[4]);
								termInstallment.dias.setValue(campos[5]);
								termInstallment.insertRow();
								break;
							case 47: //Produto - Variacao
								if (!processedSections[47]) {
									DbDialect.sendDelayedMessage(handler, "Importando Variações de Produto");
									productVariation.deleteAll();
									commitBatch();
									processedSections[47] = true;
								}
								// Variation lines carry no id or company field. The product id,
								// variation id and description come from fields 1 to 3.
								productVariation.productId.setValue(campos[1]);
								productVariation.variationId.setValue(campos[2]);
								productVariation.variationDescription.setValue(campos[3]);
								productVariation.insertRow();
								break;
							case 48: //Produto - Codigo
								if (!processedSections[48]) {
									DbDialect.sendDelayedMessage(handler, "Importando Códigos de Produto");
									productCode.deleteAll();
									commitBatch();
									processedSections[48] = true;
								}
								productCode.codeId.setValue(campos[1]);
								productCode.companyId.setValue(campos[2]);
								productCode.productId.setValue(campos[3]);
								productCode.code.setValue(campos[4]);
								productCode.insertRow();
								break;
							case 49: //Pedido Pendente
								if (!processedSections[49]) {
									DbDialect.sendDelayedMessage(handler, "Importando Pedidos Pendentes");
									pendingOrder.deleteAll();
									commitBatch();
									processedSections[49] = true;
								}
								pendingOrder.id.setValue(campos[1]);
								pendingOrder.clientId.setValue(campos[2]);
								pendingOrder.number.setValue(campos[3]);
								pendingOrder.issueDate.setValue(campos[4]);
								pendingOrder.paymentConditionId.setValue(campos[5]);
								// The invoice and total amounts are converted to the local decimal
								// separator, and the other fields are stored as read.
								pendingOrder.invoiceAmount.setValue(campos[6].replace('.',LayoutScale.decimalSeparator));
								pendingOrder.totalAmount.setValue(campos[7].replace('.',LayoutScale.decimalSeparator));
								pendingOrder.notes.setValue(campos[8]);
								pendingOrder.status.setValue(campos[9]);
								pendingOrder.companyId.setValue(campos[10]);
								pendingOrder.repId.setValue(campos[11]);
								pendingOrder.insertRow();
								break;
							case 50: //Pedido Pendente - Itens
								if (!processedSections[50]) {
									DbDialect.sendDelayedMessage(handler, "Importando Pedidos Pendentes - Itens");
									pendingOrderItem.deleteAll();
									commitBatch();
									processedSections[50] = true;
								}
								pendingOrderItem.id.setValue(campos[1]);
								pendingOrderItem.orderId.setValue(campos[2]);
								pendingOrderItem.productId.setValue(campos[3]);
								// Price, quantity and delivered quantity are converted to the
								// local decimal separator. The description and delivery date are
								// kept as received.
								pendingOrderItem.price.setValue(campos[4].replace('.',LayoutScale.decimalSeparator));
								pendingOrderItem.quantity.setValue(campos[5].replace('.',LayoutScale.decimalSeparator));
								pendingOrderItem.deliveredQuantity.setValue(campos[6].replace('.',LayoutScale.decimalSeparator));
								pendingOrderItem.description.setValue(campos[7]);
								pendingOrderItem.deliveryDate.setValue(campos[8]);
								pendingOrderItem.insertRow();
								break;
							case 51: //Totais de Venda
								if (!processedSections[51]) {
									DbDialect.sendDelayedMessage(handler, "Importando Totais de Venda");
									salesTotal.deleteAll();
									commitBatch();
									processedSections[51] = true;
								}
								salesTotal.id.setValue(campos[1]);
								salesTotal.clientId.setValue(campos[2]);
								salesTotal.yearMonth.setValue(campos[3]);
								// Monthly quantity and amount are converted, and the year-month
								// key is stored as read.
								salesTotal.quantity.setValue(campos[4].replace('.',LayoutScale.decimalSeparator));
								salesTotal.amount.setValue(campos[5].replace('.',LayoutScale.decimalSeparator));
								salesTotal.insertRow();
								break;
							case 52: //Relatorio
								if (!processedSections[52]) {
									DbDialect.sendDelayedMessage(handler, "Importando Relatórios");
									report.deleteAll();
									commitBatch();
									processedSections[52] = true;
								}
								report.reportId.setValue(campos[1]);
								report.description.setValue(campos[2]);
								report.defaultSortColumn.setValue(campos[3]);
								// Field 4 is stored as one text value without any further
								// splitting.
								report.columns.setValue(campos[4]);
								report.insertRow();
								break;
							case 53: //Relatorio - Linhas
								if (!processedSections[53]) {
									DbDialect.sendDelayedMessage(handler, "Importando Relatórios - Linhas");
									reportLine.deleteAll();
									commitBatch();
									processedSections[53] = true;
								}
								reportLine.reportLineId.setValue(campos[1]);
								reportLine.reportId.setValue(campos[2]);
								// Field 3 is stored whole. Because carets split fields, this value
								// can never contain a caret.
								reportLine.values.setValue(campos[3]);
								reportLine.insertRow();
								break;
							case 54: //Historico de Nao Compra
								if (!processedSections[54]) {
									DbDialect.sendDelayedMessage(handler, "Importando Histórico de Não Compra");
									nonPurchaseHistory.deleteAll();
									commitBatch();
									processedSections[54] = true;
								}
								nonPurchaseHistory.id.setValue(campos[1]);
								nonPurchaseHistory.repId.setValue(campos[2]);
								nonPurchaseHistory.clientId.setValue(campos[3]);
								nonPurchaseHistory.dateTime.setValue(campos[4]);
								nonPurchaseHistory.reasonId.setValue(campos[5]);
								nonPurchaseHistory.note.setValue(campos[6]);
								nonPurchaseHistory.companyId.setValue(campos[7]);
								// GPS coordinates are converted to the local decimal separator,
								// like the other numeric fields.
								nonPurchaseHistory.gpsLatitude.setValue(campos[8].replace('.',LayoutScale.decimalSeparator));
								nonPurchaseHistory.gpsLongitude.setValue(campos[9].replace('.',LayoutScale.decimalSeparator));
								nonPurchaseHistory.gpsType.setValue(campos[10]);
								nonPurchaseHistory.insertRow();
								break;
							case 55: //Remetentes/Destinatarios
								if (!processedSections[55]) {
									DbDialect.sendDelayedMessage(handler, "Importando Remetentes/Destinatários");
									remoteDestination.deleteAll();
									commitBatch();
									processedSections[55] = true;
								}
								remoteDestination.idField.setValue(campos[1]);
								remoteDestination.companyIdField.setValue(campos[2]);
								remoteDestination.codeField.setValue(campos[3]);
								remoteDestination.descriptionField.setValue(campos[4]);
								remoteDestination.insertRow();
								break;
							case 56: //Mensagens Recebidas
								if (!processedSections[56]) {
									DbDialect.sendDelayedMessage(handler, "Importando Mensagens Recebidas");
									receivedMessage.deleteAll();
									commitBatch();
									processedSections[56] = true;
								}
								receivedMessage.id.setValue(campos[1]);
								receivedMessage.remDesId.setValue(campos[2]);
								receivedMessage.dateTime.setValue(campos[3]);
								// Like every other field, the message text has had its apostrophes
								// turned into spaces by the split step.
								receivedMessage.message.setValue(campos[4]);
								receivedMessage.read.setValue(campos[5]);
								receivedMessage.empId.setValue(campos[6]);
								receivedMessage.insertRow();
								break;
							case 57: //Circular
								if (!processedSections[57]) {
									DbDialect.sendDelayedMessage(handler, "Importando Circulares");
									circular.deleteAll();
									commitBatch();
									processedSections[57] = true;
								}
								circular.id.setValue(campos[1]);
								circular.subject.setValue(campos[2]);
								circular.content.setValue(campos[3]);
								circular.validUntil.setValue(campos[4]);
								circular.createdDate.setValue(campos[5]);
								circular.companyId.setValue(campos[6]);
								circular.insertRow();
								break;
								
						}				
						// commit every 100 lines to keep transactions small
						rowCount++;
						// Every line is counted, including headers, parameter lines and unknown
						// codes. Example: when a section starts, commitBatch sets the count to 0
						// and the increment above makes it 1, so the next commit comes after that
						// first line plus 99 more.
						if (rowCount == 100){
							rowCount = 0;
							// inTransaction is checked so that a commit is attempted only on an
							// open transaction. A new transaction is always begun afterwards for
							// the following lines.
							if (DatabaseHelper.database.inTransaction()){
								DatabaseHelper.database.setTransactionSuccessful();
								DatabaseHelper.database.endTransaction();
							}
							DatabaseHelper.database.beginTransaction();
						}
						// readLine returns null at the end of the file, and that ends the loop.
						linha = in.readLine();
					}
					// The file is closed and deleted only after every line has been handled. On
					// any failure it stays in place for a later run.
					in.close();
					file.delete();
					// The new stamp is written before the final commit below. If the file has no
					// header line, the empty string is saved.
					AppGlobals.sequenceStore.setValue("DtGeracao", novaDtGeracao);
				} catch (IOException eea) {
					// The message is followed by the line being processed. A null exception
					// message appears as the text null, because Java string concatenation renders
					// null that way.
					WebServiceClient.lastError = eea.getMessage() + "\n" + linha; 
					// Ending without setTransactionSuccessful rolls back only the rows since the
					// last commit. Deletes and inserts committed by earlier batches remain, so
					// some tables may already be refreshed while others are not.
					if (DatabaseHelper.database.inTransaction())
						DatabaseHelper.database.endTransaction();
					return false;
				} catch (Exception eee) {
					// Catches everything else thrown while handling a line, such as a field index
					// past the end of a short line or a failure from insertRow, and reports it the
					// same way.
					WebServiceClient.lastError = eee.getMessage() + "\n" + linha;
					if (DatabaseHelper.database.inTransaction())
						DatabaseHelper.database.endTransaction();
					return false;
				}
			} catch (UnsupportedEncodingException e) {
				// Reached when the reader cannot be created. No line has been read yet at this
				// point, so linha is still empty.
				WebServiceClient.lastError = e.getMessage() + "\n" + linha;
				if (DatabaseHelper.database.inTransaction())
					DatabaseHelper.database.endTransaction();
				return false;
			} catch (FileNotFoundException e) {
				// The file existed when it was checked but could not be opened. This case is
				// handled the same way as the encoding failure.
				WebServiceClient.lastError = e.getMessage() + "\n" + linha;
				if (DatabaseHelper.database.inTransaction())
					DatabaseHelper.database.endTransaction();
				return false;
			}

			// Commits the last partial batch. This point is reached only when the whole file was
			// read without an exception.
			DatabaseHelper.database.setTransactionSuccessful();
			DatabaseHelper.database.endTransaction();

			// Settings written by parameter lines are reloaded only if at least one 198 or 199
			// line appeared.
			if (screenRefreshRequired){
				AppConfig.load();
			}
			
			// true means every line was read, the file was deleted and every batch was committed.
			return true;
		}
		else{
			// No transaction has been started on this path, so only the error text is set.
			WebServiceClient.lastError = "Arquivo " + reqFileName + " não encontrado!";
			return false;
		}
	}
}
