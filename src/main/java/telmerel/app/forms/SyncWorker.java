/*
 * Runs a whole sync on a background thread in a fixed order: connect and check the license,
 * validate the user on the repository, post pending orders for stock checking, send local data,
 * check for a new app version and possibly download it, then receive server data. Progress text
 * goes into the shared DbDialect.message, and progressHandler gets an empty message, so the screen
 * reads the text from there. Each failure sets the message, cancels progressDialog and returns.
 * Only a full pass sets form.busy, and a stock shortage sets form.running; ComunicaCancelListener
 * reads both flags.
 */
package telmerel.app.forms;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import telmerel.menu.frm_Menu;
import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppFlags;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.DbDialect;
import telmerel.app.classes.DbType;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.PedidoSyncUtils;
import telmerel.app.classes.QueryOptions;
import telmerel.app.classes.RecordMark;
import telmerel.app.classes.SyncScope;
import drx.telmerel.esp.sincronizacao.Sincronizador;
import drx.telmerel.ui.classes.CompressedDictionary;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.WebServiceClient;
import drx.telmerel.ui.classes.DatabaseType;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.VersionTable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class SyncWorker implements Runnable
{
// *********************************************************************************************
// 	Context
// *********************************************************************************************
	
	final ComunicaSyncClickListener controller;

// *********************************************************************************************
// 	Constructor
// *********************************************************************************************
	
	SyncWorker(ComunicaSyncClickListener content){ controller = content; }
	
// *********************************************************************************************
// 	Implementation
// *********************************************************************************************
	
	@Override
	public final void run()
	{
		Sincronizador sincronizador;		
		// The scope comes from the radio buttons: complete maps to Total, partial to Pacial and
		// anything else to Pedidos. The same radio choice picks the step-count key in
		// ComunicaCancelListener.
		SyncScope syncScope;
    	int q;
		
		// An exception not handled below lands in the outer catch, which reports it and still
		// reaches the final cancel of the progress dialog.
		try 
		{										
			// sinalizando processo			
			DbDialect.message = "Conectando Web Service"; Thread.sleep(10); controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());
					
			// abrindo conexao de servidor
			sincronizador = new Sincronizador();
			boolean[] sucessFlag = new boolean[]{false};
			sincronizador.enviarViaFtp(sucessFlag); 						

			// validando licencas
			if (!sucessFlag[0])
			{						
			  	// License checks run only when the FTP step failed. An empty servidorUrl selects
			  	// the current user check; otherwise the legacy check runs with the server URL,
			  	// default folder, channel and data path.
			  	if (sincronizador.servidorUrl.equals(""))
			  	{
			  		if (!WebServiceClient.validateUser())
			  			// verificando tolerancia			  		
			  			frm_Comunica.checkLicense("Verificando Licenca - tolerancia");
			  		else
			  		{							  			
				   		// salvando data da licenca valida
			  			String dtLicence = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			  			// A passing check stores today's date as yyyy-MM-dd under DtLicence; a
			  			// failing one goes through the tolerance check instead.
			  			AppGlobals.sequenceStore.setValue("DtLicence", dtLicence);			
			  		}													
			  	}				
			  	else
			  	{
			  		if (!WebServiceClient.validateUserLegacy(sincronizador.servidorUrl, sincronizador.pastaPadrao, AppGlobals.channel, AppGlobals.dataPath))
					{
						// verificando tolerancia
						frm_Comunica.checkLicense("Verificando Licenca - tolerancia");
				   		// salvando data da licenca
			  			String dtLicence = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			  			AppGlobals.sequenceStore.setValue("DtLicence", dtLicence);						
					}			  	
			  	}
			}		

			// definindo escopo da sincronizacao
			if (controller.form.completaRadio.isChecked()) // total
				syncScope = SyncScope.Total;
			else if (controller.form.parcialRadio.isChecked()) // parcial
				syncScope = SyncScope.Pacial;
			else // pedidos
				syncScope = SyncScope.Pedidos;		
			
			// sinalizando processo
			DbDialect.message = "Validando Aplicação"; Thread.sleep(10); controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());
				
			// validando usuário no repositório
			// ------------------------------------------------------------------------------------
			DbDialect.readyFlag = true;
			// readyFlag is static and is set to true just before the call. A false value
			// afterwards therefore means the call cleared it, and this is reported as the
			// forbidden sync time rather than as a user error.
			boolean erro = !Sincronizador.verificarRepositorio();
			if(erro)
			{
				if (DbDialect.readyFlag == false)
					DbDialect.message = "HORÁRIO PROIBIDO PARA SINCRONIZAÇÃO.";
				else
				{
					DbDialect.message = WebServiceClient.lastError + "Erro ao validar usuário de Aplicação. Tente novamente!";
				}
				Thread.sleep(10);
				controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());
				controller.form.progressDialog.cancel();			
				return;										
			}								
			// ------------------------------------------------------------------------------------
			
			PedidoSyncUtils.processPendingSync(AppGlobals.retryCount);
			
			// enviando pedidos de venda
			// -------------------------									
			if (AppConfig.validaEstoque.split(";", -1)[1].equals("S")) // obtendo pedidos a enviar
			{
				// Stock checking is on when the second ';'-separated field of validaEstoque is S,
				// as in N;S. A value without any ';' throws here and ends in the outer catch.
				Pedido pedidoLista = new Pedido();
				ArrayList<String> pedidosEnviar = pedidoLista.listPendingIds();
							
				// enviando pedidos de venda ao servidor para atualizacao de estoque
				String pedido;
				CompressedDictionary reader;
				
				// Each pending order id is posted on its own, and the loop ends early at the first
				// stock shortage.
				for (q=0; q < pedidosEnviar.size(); q++) 
				{
					// enviando pedido
					DbDialect.sendDelayedMessage(controller.form.progressHandler, "Enviando dados PDA -> Servidor...");
					pedido = pedidosEnviar.get(q);
					
					// obtendo conexao
					QueryOptions connectionData = new QueryOptions();
					// sortField carries the order id into buildSyncScripts, which leaves the
					// script text, its helper and the database type on the same QueryOptions.
					connectionData.sortField = pedido;
					PedidoSyncUtils.buildSyncScripts(connectionData);
							
					// executando postagem
					reader = new CompressedDictionary();				
					// The post runs only when the helper holds at least one string. The call used
					// depends on the database type: Oracle, SQL Server or ODBC Firebird, each with
					// its own connection name.
					if (connectionData.helper.getStringCount() > 0)
						if (connectionData.databaseType == DbType.Oracle)
							reader.rawData = WebServiceClient.executeQueryReader(connectionData.filterText, connectionData.helper);
						else if (connectionData.databaseType == DbType.SQLServer)
							reader.rawData = WebServiceClient.executeQueryReaderBE(connectionData.filterText, connectionData.helper, DatabaseType.SQLServer, "cnx_SQLServer");
						else if (connectionData.databaseType == DbType.ODBC_Firebird)
							reader.rawData = WebServiceClient.executeQueryReaderBE(connectionData.filterText, connectionData.helper, DatabaseType.ODBC, "cnx_Firebird");
					reader.parse();
					
					// tratando retorno
					if (!reader.hasError())
					{
						// atualizando pedido
						DbDialect.sendDelayedMessage(controller.form.progressHandler, "Atualizando pedido enviado...");
						// Only an answer without error deletes the local order; after a failed
						// post the order is kept locally.
						PedidoSyncUtils.deletePedido(pedido);
					}	
					
				    // retryCount rises once for each posted order, whatever the outcome, and the
				    // shortage cleanup below uses the value after this increase.
				    AppGlobals.retryCount++;
				    
				    if (reader.hasStockShortage()) // estoque insuficiente
				    {					        
				    	// limpando numero de comunicao
				    	new RecordMark();				    	
	                	// The app_nrocomu row that matches this count, the Pedido table name and
	                	// this order id is deleted before the shortage is reported.
	                	DatabaseHelper.database.execSQL("delete from app_nrocomu where nrocomu = ?" + 
           					"   and tabela = ?" +
           					"   and id_reg = ?",
           					new Object[] { FormatUtils.intToString(AppGlobals.retryCount), new Pedido().tableName, pedidosEnviar.get(q) });
	                	
	                	// exibindo mensagem
						DbDialect.sendDelayedMessage(controller.form.progressHandler, "Estoque insuficiente.");						
						
						// sinalizando estoque insuficiente
						controller.form.running = true;
									
				        // exibindo retorno
				    	final String pedidoSemEstoque = pedidosEnviar.get(q);
				    	// Final copies are needed for the anonymous Runnable, which fills the
				    	// order items on the UI thread because Android views may only be changed
				    	// there.
				    	final CompressedDictionary resposta = reader;
				    	controller.form.runOnUiThread(new Runnable() { public void run() { controller.form.fillOrderItems(pedidoSemEstoque, resposta); } });
				    	
				    	// fechando form
				    	controller.form.progressDialog.cancel();
						// running is now true and this path never sets busy, so the cancel
						// handling brings back the order panel together with the error dialog.
						return;
				    }
				}			
			}						
			// -------------------------			
			
			// sinalizando processo			
			DbDialect.message = "Enviando Dados..."; Thread.sleep(10); controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());

			// enviando comunicacoes
			if (!sincronizador.enviarDados(controller.form.progressHandler, syncScope))
			{
			    // A failed send puts WebServiceClient.lastError in front of the message and stops
			    // before the version check and the data receive.
			    DbDialect.message = WebServiceClient.lastError + ". Erro ao enviar dados PDA -> Servidor. Tente novamente!";
				Thread.sleep(10);
				controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());
				controller.form.progressDialog.cancel();							
				return;					
			}
			
			// sinalizando envio concluido
			frm_Pedido.pendingSelect = true;
			
	        // validando nova versao
			// ---------------------	
			DbDialect.message =  "Verificando atualização do sistema..."; Thread.sleep(10); controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());	
			
			// tentando obter nova versao
			if (WebServiceClient.downloadFileWithRetry(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName + "/version.inf", "upddroid\\version.inf"))
			{
				// The downloaded version.inf is read back from the app data folder. Its first line
				// is a '|'-separated header, the second is the update link, and an optional third
				// is a link used when a rule triggers the upgrade.
				File arquivo = new File(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName , "version.inf");
						
				// Read and write errors in this block are swallowed by the empty catch, and the
				// sync goes on to receive data. Errors of the package download are caught inside
				// and end the sync.
				try { 
					    BufferedReader leitor = new BufferedReader(new FileReader(arquivo));
		
						// obtendo informacoes
						String linha = leitor.readLine();
						if (linha != null)
						{
							// identificando e atualizando nova versao das informacoes
							String link1 = leitor.readLine();
							// link2 is the download link actually used; it starts as the second
							// line, or empty when the file has only one line.
							String link2;
							if (link1 == null) link2 = "";
							else link2 = link1;
							boolean upgrade = false;
							String descricao = "";
					
							// cabecalho: Versao | SubVersao | TipoRegra | Regra | ToleranciaDias | DtUltimaAtualizacao | Contador
					    	String[] cabecalho = linha.split("\\|", -1);			      	
					    	
							// testando build superior
					    	String version = AppGlobals.version + "." + drx.telmerel.esp.sincronizacao.AppConfig.version;
					      	// The -1 limit keeps empty fields. Field 0 is compared with the
					      	// running version, built from AppGlobals.version and the sync module
					      	// version, and a newer field 0 means an upgrade with no rule.
					      	String newVersion = cabecalho[0]; 
					    	
							if (VersionTable.isOlder(version, newVersion))
							{
							     upgrade = true;
							     descricao = cabecalho[0];								
							}
							
							// testando por regra se nao testou por build
							if (!upgrade && cabecalho.length > 1) 
							{
								// identificando versao a regra
								version = AppGlobals.version + "." + drx.telmerel.esp.sincronizacao.AppConfig.version; 
								// Field 1 is tested only when field 0 is not newer. A newer field
								// 1 makes the upgrade depend on the rule named in field 2, with
								// its parameter in field 3.
								newVersion = cabecalho[1];
								if (VersionTable.isOlder(version, newVersion))
								{									
									// atualizando link de versao
									linha = leitor.readLine();
									// A non-empty third line replaces the download link for a
									// rule-based upgrade; linha now holds that line, or null.
									if (linha != null && !linha.equals("")) link2 = linha;
									
									descricao = cabecalho[1];
									String aux = "_" + cabecalho[1];
								    
									// testando regras
									String ultimaAtualizacaoMm;
									String contadorMm;
									boolean gravar = false;
									// COUNT treats field 3 as the number of installs left: 3
									// becomes 2 and the file is rewritten, while a blank field or
									// 0 blocks the upgrade.
									if (cabecalho[2].toUpperCase().equals("COUNT"))
									{
										// verificando tolerancia
										if (!cabecalho[3].trim().equals("") && FormatUtils.stringToInt(cabecalho[3]) > 0)
										{
											cabecalho[3] = FormatUtils.intToString(FormatUtils.stringToInt(cabecalho[3])-1); // decrementando
											gravar = true;
										}						
									}					
									else if (cabecalho[2].toUpperCase().equals("USER"))
									{
							            // USER wraps both sides in ';' and compares in upper case.
							            // Field 3 a;b with channel B gives ;A;B;, which contains
							            // ;B;, so the upgrade runs without rewriting the file.
							            String user1 = (";" + cabecalho[3] + ";").toUpperCase(); 
							            String user2 = (";" + AppGlobals.channel + ";").toUpperCase();							            
							            if (user1.indexOf(user2) >= 0) upgrade = true;
									}
									else if (cabecalho[2].toUpperCase().equals("DAYCOUNT"))
									{
										if (!cabecalho[3].trim().equals(""))
										{
											// DAYCOUNT applies when field 3 is ALL or a list that
											// contains buildTag. Fields 5 and 6 hold the last day
											// key and its counter, where the key is the first ten
											// characters of AppGlobals.appFolder.
											if (cabecalho[3].equals("ALL") || (";" + cabecalho[3] + ";").toUpperCase().indexOf((";" + AppGlobals.buildTag + ";").toUpperCase()) >= 0)
											{
												ultimaAtualizacaoMm = cabecalho[5];
												contadorMm = cabecalho[6];												
										
												// verificando tolerancia
												if (!ultimaAtualizacaoMm.equals(AppGlobals.appFolder.substring(0, 10)))
		                                        {
		                                            // A new day key resets the counter to 1; the same
		                                            // key adds one, so 2 becomes 3.
		                                            ultimaAtualizacaoMm = AppGlobals.appFolder.substring(0, 10);
		                                            contadorMm = "1";
		                                        }
		                                        else
		                                            contadorMm = FormatUtils.intToString(FormatUtils.stringToInt(contadorMm) + 1);
												
												// The upgrade is allowed while the counter stays
												// within field 4. With field 4 equal to 2, the third
												// try on the same key is refused and nothing is
												// written.
												if (FormatUtils.stringToInt(contadorMm) <= FormatUtils.stringToInt(cabecalho[4]))
												{
													// salvando no arquivo
													cabecalho[5] = ultimaAtualizacaoMm;
													cabecalho[6] = contadorMm;
													gravar = true;
												}
											}
										}						
									}
									
									// atualizando versao.inf (local/servidor)
									if (gravar)
									{
							    		// salvando alteracoes no arquivo
						       			BufferedWriter escritor = new BufferedWriter(new FileWriter(new File(Environment.getDataDirectory(), "/data/" + LayoutScale.packageName + "/version1.inf")));
						       			// The header is joined back with '|' and written, with the
						       			// link lines, to version1.inf. That file is then uploaded
						       			// over the server's version.inf so the changed counters
						       			// reach other devices.
						       			escritor.write(TextUtils.join("|", cabecalho));
						       			if (link1 != null) escritor.write("\r\n" + link1);
						       			if (linha != null) escritor.write("\r\n" + linha);
						       			escritor.close();

									    // uploading do arquivo
										DbDialect.message =  "Atualizando versao.inf"; Thread.sleep(10); controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());
							    		// A failed upload ends the sync with the error message,
							    		// and no upgrade is started.
							    		if (!WebServiceClient.uploadFile(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName + "/version1.inf", "upddroid\\version.inf"))
							    		{
							    			DbDialect.message = WebServiceClient.lastError + "Enviando informações do sistema.";
											Thread.sleep(10);
											controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());
											controller.form.progressDialog.cancel();
											return;
							    		}
							    		upgrade = true;
									}
								}																												
							}
							
							// disparando atualizacao
							if (upgrade)
							{	
						    	// definindo fluxo de atualizacao		    				
								AppGlobals.sequenceStore.setValue("VersaoApkServer", cabecalho[0]);
								// Before the download, field 0 is stored as the server version,
								// DtUltReme is cleared and ObriComuni is set to S. Only a
								// completed sync sets ObriComuni back to N.
								AppGlobals.sequenceStore.setValue("DtUltReme", "");
								AppGlobals.sequenceStore.setValue("ObriComuni", "S");							

					    		// disparando atualizacao da versao do APP
		    		    		DbDialect.message = "Recebendo atualização do sistema (" + descricao + ")"; Thread.sleep(10); controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());		    		    	
								
				    	   		// With no link the flags above are still stored, but nothing is
				    	   		// downloaded and the sync goes on.
				    	   		if (!link2.equals(""))
				    	   		{
						    		try 
						    		{
								        // definindo o tempo limite para a conexão (em ms)
						    			URL url = new URL(link2); 
								        URLConnection conexao = url.openConnection();
								        // Only the connect timeout is set, to 180000 ms; reads
								        // keep the connection's default.
								        conexao.setConnectTimeout(180000); // 3 minutos

								        // getContentLength returns -1 when the size is unknown.
								        // The bytes are then still written, but no progress is
								        // reported.
								        int tamanhoTotalArquivo = conexao.getContentLength();							
								    	int progress;				    	

								    	// obtendo inputstream
								        int bytesLeitos;
								        byte[] bufferDownload = new byte[4096];
								        InputStream temp = conexao.getInputStream();
								   
								        // abrindo OutputStream
								        int bytesRecebidos = 0;
								        // The package goes to the download folder on external
								        // storage and is named after LayoutScale.appFolder, with
								        // .apk added.
								        OutputStream outPutStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/download/" + LayoutScale.appFolder + ".apk");										        
								        									        
								        // downloading
								        while ((bytesLeitos = temp.read(bufferDownload)) != -1)
								        {
								            if (bytesLeitos > 0)
								            {
								                // gravando bytes lidos
								            	outPutStream.write(bufferDownload, 0, bytesLeitos);								        	

								                // atualizando progresso
								                if (tamanhoTotalArquivo != -1)
								                {
								                    bytesRecebidos = bytesRecebidos+bytesLeitos;
								                    // Progress is a whole percentage: 2048 of 8192 bytes
								                    // gives 25, which is stored in form.progress along
								                    // with a bytes-received message.
								                    progress = bytesRecebidos*100 / tamanhoTotalArquivo; controller.form.progress = progress;
								                    DbDialect.message = "Recebendo atualização do sistema (" + descricao + ") : " + bytesRecebidos + " bytes"; Thread.sleep(1); controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());										                    
								                }
								            }																			
								        }
								        
								        // fechando arquivo download									        
							    	    outPutStream.close();
							    						    	    
					    		    	// finalizando sincronizacao							    	
										Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/download/" + LayoutScale.appFolder + ".apk")), "application/vnd.android.package-archive");
										// The installer is started with the package MIME type.
										// Then the menu and this form are finished, and the worker
										// returns without receiving data.
										controller.form.startActivity(promptInstall);
										frm_Menu.instance.finish();
										controller.form.finish();
					    				return;
								    } 
						    		catch (IOException e)
								    {
						    			// A progress of -1 marks the failed download, and the
						    			// error text is also kept in WebServiceClient.lastError.
						    			controller.form.progress = -1;
						    			WebServiceClient.lastError = e.getMessage();
						    			DbDialect.message = "Erro Recebendo atualização do sistema: " + WebServiceClient.lastError;
										Thread.sleep(10);
										controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());
										controller.form.progressDialog.cancel();
										return;
								    }
				    	   		}												
							}
						}					
						
						//close the file
						leitor.close(); 					
			    	}
				    catch (IOException e) { } // erro gracioso
			}
			else // nao foi possivel identificar nova versao
			{
				// When version.inf can't be downloaded, the version tolerance check runs and the
				// sync goes on.
				frm_Comunica.checkLicense("Verificando versao - tolerancia dias");
			}									
							
			// ----------------------    
				
			// marcando habilitacao
			AppFlags.enabledFlag = controller.form.docsCheck.isChecked();			
			// -----------------
			
			// -----------------------------------			
			if (!Sincronizador.receberDados(controller.form.progressHandler, controller.form.imagesCheck.isChecked()))
			{				
				// A failed receive reports WebServiceClient.lastError alone and returns without
				// marking the sync as done.
				DbDialect.message = WebServiceClient.lastError; 
				Thread.sleep(10);
				controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());
				controller.form.progressDialog.cancel();							
				return;					
			}
			// -----------------------------------			
			
			if (syncScope != SyncScope.Pedidos) frm_Pedido.pendingFilter = true; // solicitando refresh de pedidos
			
			// marcando operacao realizada
			DbDialect.message = "Sincronização efetuada com sucesso!"; Thread.sleep(10); controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());
			// Only this path clears ObriComuni, stores the sync times for the scope and sets busy.
			// The busy flag tells the cancel and OK handlers that the sync succeeded.
			AppGlobals.sequenceStore.setValue("ObriComuni", "N");
			DbDialect.saveSyncTimestamps(syncScope);// salvando datas de sincronizacao
			
			// permitindo menu
			controller.form.busy = true;			
		} 
		catch (Exception ex)
		{ 
			// An exception without text keeps the last progress message under an Erro: heading, so
			// the user sees the step that failed. The catch does not return, so the dialog is
			// cancelled below.
			if (ex.getMessage() != null)
				DbDialect.message = ex.getMessage();
			else
				DbDialect.message = "Erro: " + "\n" + DbDialect.message;
			
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) { } 
			
			// atualizando tela
			controller.form.progressHandler.sendMessage(controller.form.progressHandler.obtainMessage());			
		}
		
		// fechando progress bar
		controller.form.progressDialog.cancel();
	}
}
