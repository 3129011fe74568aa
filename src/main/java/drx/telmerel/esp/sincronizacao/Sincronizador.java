/*
 * Runs the device's exchange with the remote service. verificarRepositorio splits
 * AppGlobals.channel into a license key and a rep code, checks that the rep's import file is on
 * the server and sets the sync sequence. It must run before receberDados, which downloads and
 * imports that file and can then pull product images and documents. enviarDados reports usage to
 * licencaUrl, exports return data and clears synced records, and enviarViaFtp hands the stored FTP
 * settings to a legacy validation call. Shared state lives in AppGlobals and its sequenceStore,
 * and progress reaches the UI through the Handler passed in.
 */
package drx.telmerel.esp.sincronizacao;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import telmerel.app.classes.AppFlags;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.DbDialect;
import telmerel.app.classes.DbType;
import telmerel.app.classes.PedidoSyncUtils;
import telmerel.app.classes.Product;
import telmerel.app.classes.QueryOptions;
import telmerel.app.classes.SyncScope;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.DropBoxClient;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.StringRecord;
import drx.telmerel.ui.classes.WebServiceClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Sincronizador {
	/**
	 * Used only by the legacy validation in enviarViaFtp.
	 */
	public String servidorUrl, pastaPadrao;
	public static DbType dbType;
	public static String mensagemAnterior, ultimoArquivo, ultimoDiretorio;
	// Endereco da consulta de licenca/uso; estatico, pode ser apontado para outro servidor
	public static String licencaUrl = "http://www.servidor.example/uollic101/default.aspx";
    DbDialect servicoArquivos;
	
	public Sincronizador() {
		this.servidorUrl = "http://www.servidor.example/uolwsl1/service.asmx";
	    this.pastaPadrao = "interprise";
	    this.servicoArquivos = new DbDialect();
	}
	
	// Devolve os dois primeiros campos (separados por ^) da primeira linha da resposta
	private static String lerRespostaUrl(String endereco) {
		// An empty reply, a first line of "<html>" or a bare "^" all return the default "OK". So
		// does any bad address or read error, because both exceptions are swallowed. Only the
		// first line is read.
		URL url;
		URLConnection connection;
		InputStream inputStream;
		BufferedReader bufferedReader;
		String inputLine;
		StringBuilder stringBuild;
		String urlRetorno = "OK";
		
		try {
			url = new URL(endereco);
			connection = url.openConnection();
			
			inputStream = connection.getInputStream();
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));				
			
			inputLine = bufferedReader.readLine();
			
			if(inputLine == null || inputLine.equals("<html>")) {
				urlRetorno = "OK";
			} else {
				if(inputLine.toString().equals("^")) {
					urlRetorno = "OK";
					
				} else {
					// Appending "^^" guarantees that split yields at least three tokens, so
					// token[1] exists even without a separator. "A^B^C" gives "A^B", and "A" gives
					// "A^".
					stringBuild = new StringBuilder(String.valueOf(inputLine));
					stringBuild.append("^^");		
					String[] token = stringBuild.toString().split("\\^", -1);

					stringBuild = new StringBuilder(String.valueOf(token[0]));
					stringBuild.append("^");
					stringBuild.append(token[1]);
					
					urlRetorno = stringBuild.toString();					
				}					
			}
			
		} catch (MalformedURLException malformedUrlException) {
            
		} catch (IOException ioException) {
            
		}
		
		return urlRetorno;
	}
	
	// Indica se o arquivo fica dentro da pasta informada
	private static boolean dentroDaPasta(File pasta, File arquivo) {
		// Canonical paths resolve ".." and links, so a remote name such as "../x.jpg" falls
		// outside the folder. The appended separator stops a sibling such as "produto2" from
		// matching the prefix "produto". An IOException returns false, so that entry is skipped.
		try {
			String base = pasta.getCanonicalPath() + File.separator;
			return arquivo.getCanonicalPath().startsWith(base);
		} catch (IOException ioException) {
			return false;
		}
	}
	
	/**
	 * Sets licenseKey and baseUrl, which receberDados and the image sync use to build their paths.
	 * A missing imp folder or import file returns false with WebServiceClient.lastError set here;
	 * the other false returns do not set it here.
	 */
	public static boolean verificarRepositorio() {
		String fileName, arquivoUltRecebimento;
		List sequences;
		boolean insidiraFileName;
		JSONObject jSObj;
	    boolean existe;
		
		AppGlobals.appFolder = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		AppGlobals.lastSyncDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		AppGlobals.companyId = "1";
		AppGlobals.licenseKey = AppGlobals.channel.split("@", -1)[0];
		// Appending "@" guarantees a second token. The license key is the text before the first
		// "@" and baseUrl is the text up to the next one: "abc@12" gives "abc" and "12", so the
		// import file becomes "rep12.txt".
		AppGlobals.baseUrl = new StringBuilder(String.valueOf(AppGlobals.channel)).append("@").toString().split("@", -1)[1];
		
		fileName = "rep" + AppGlobals.baseUrl + ".txt";
	
		sequences = WebServiceClient.listDirectoryWithRetry("usuarios\\" + AppGlobals.licenseKey + "\\imp\\");				

		if(sequences == null) {
			WebServiceClient.lastError = "Pasta usuarios\\" + AppGlobals.licenseKey + "\\imp\\ n\u00e3o encontrada no endere\u00e7o do WebService";
			return false;
		} else {
			insidiraFileName = false;

			// Only entries whose first value is "F" are compared, by their third value. The first
			// exact, case-sensitive match ends the scan.
			for(int i = 0; i < sequences.size(); i++) {
				if(((StringRecord)sequences.get(i)).firstValue.equals("F")) {
					if(((StringRecord)sequences.get(i)).thirdValue.equals(fileName)) {
						insidiraFileName = true;
						break;				
					}
				}
			}
			
			if(!insidiraFileName) {
				WebServiceClient.lastError = "Arquivo " + fileName + " n\u00e3o encontrado ";
				return false;
			} else {
				// FileUltRet holds a file name that is looked up first under exp and then under
				// exp_bkp. When it is empty, the sequence is simply SeqSinc plus one.
				arquivoUltRecebimento = AppGlobals.sequenceStore.getValue("FileUltRet");
			
				if(arquivoUltRecebimento.equals("")) {
					AppGlobals.retryCount = FormatUtils.toInt(AppGlobals.sequenceStore.getValue("SeqSinc")) + 1;
				} else {
					try {
						jSObj = WebServiceClient.fetchFileInfo("usuarios\\" + AppGlobals.licenseKey + "\\exp\\" + arquivoUltRecebimento);
					
						if(jSObj == null) {
							return false;
						}
					
						// A missing "exists" key throws JSONException, which returns false just as
						// a null reply does.
						if(jSObj.getBoolean("exists")) {
							existe = true;
						} else {
							jSObj = WebServiceClient.fetchFileInfo("usuarios\\" + AppGlobals.licenseKey + "\\exp_bkp\\" + arquivoUltRecebimento);
						
							if(jSObj == null) {
								return false;
							}
						
							existe = jSObj.getBoolean("exists");
						}
					} catch (JSONException ex) {
						return false;
					}
				
					// The sequence advances by two when that file is still on the server and by
					// one otherwise. With SeqSinc "7" that gives 9 or 8.
					if(!existe) {
						AppGlobals.retryCount = FormatUtils.toInt(AppGlobals.sequenceStore.getValue("SeqSinc")) + 1;
					} else {
						AppGlobals.retryCount = FormatUtils.toInt(AppGlobals.sequenceStore.getValue("SeqSinc")) + 2;
					}
				}            
			
				// token takes baseUrl, so RepCod and Rep_Id store the same value.
				AppGlobals.token = AppGlobals.baseUrl;
			
				AppGlobals.sequenceStore.setValue("RepCod", AppGlobals.baseUrl);
				AppGlobals.sequenceStore.setValue("Rep_Id", AppGlobals.token);
				AppGlobals.sequenceStore.setValue("id_emp", AppGlobals.companyId);
			
				return true;
			}
		}
	}

	/**
	 * Returns false only when a web service download fails. When a Dropbox token is stored it
	 * defers to sincronizarArquivos and returns true whatever that does. A storage root that
	 * cannot be written, or a missing listing, also returns true with nothing fetched.
	 */
	private static boolean sincronizarImagens(Handler messageHandler) {
		List fileList;
		String diretorio, fileName, arquivoLocal, codigo;
		int idx2, idx3;
		File storagePath, pasta, arquivo;
		Product produto;
		
		if(!AppGlobals.sequenceStore.getValue("DropBoxAcessToken").equals("")) {
			// Images come from Dropbox only when DropBoxSincImgProduto is "S"; any other value
			// skips them.
			if(AppGlobals.sequenceStore.getValue("DropBoxSincImgProduto").equals("S")) {
				sincronizarArquivos(messageHandler, "I");
			}
		} else {
			DbDialect.sendDelayedMessage(messageHandler, "Sincronizando Imagens...");
	        
	        storagePath = Environment.getExternalStorageDirectory();
	        
	        produto = new Product();
	        
	        if(storagePath.canWrite()) {
	            // Files land in <external storage>/drx/<LayoutScale.appFolder>/imagens/produto,
	            // which is created on first use.
	            pasta = new File(storagePath, "/drx/" + LayoutScale.appFolder + "/imagens/produto" );
	            
	            if(!pasta.exists()){
	                pasta.mkdirs();
	            }
	            
	            diretorio = pasta.getPath();
	            
	            fileName = "\\" + AppGlobals.licenseKey + "\\imagens\\produto\\";
	            
	            if(!"usuarios".equals("")) {
	                fileName = "\\usuarios".concat(String.valueOf(fileName));
	            }
	            
	            fileList = WebServiceClient.listDirectory(fileName);
	            
	            if(fileList == null) {
	                return true;
	            }
	            
	            for(int i = 0; i < fileList.size(); i++)
	            {
	                // Only entries whose first value is "F" are handled. Their name is lowercased
	                // in the record itself, so the local file and the download path use the same
	                // name.
	                if(((StringRecord)fileList.get(i)).firstValue.equals("F"))
	                {
	                    ((StringRecord)fileList.get(i)).thirdValue = ((StringRecord)fileList.get(i)).thirdValue.toLowerCase();
	                    
	                    arquivoLocal = new StringBuilder(String.valueOf(diretorio)).append("/").append(((StringRecord)fileList.get(i)).thirdValue).toString();
	
	                    arquivo = new File(arquivoLocal);
	                    
	                    if(!dentroDaPasta(pasta, arquivo))
	                    {
	                        continue;
	                    }
	                    
	                    // idx2 is 1 when the file must be fetched: either it is missing locally,
	                    // or its local modification time formats to a string that sorts before the
	                    // listing's fifth value.
	                    if(!arquivo.exists())
	                    {
	                        idx2 = 1;
	                    }
	                    else
	                    {
	                        arquivo.lastModified();
	                        
	                        idx2 = 1;
	                    
	                        long lastModified = arquivo.lastModified();
	                                            
	                        Date date = new Date(lastModified);
	                                            
	                        // The comparison is on text, so it orders correctly only when the
	                        // fifth value uses the same "yyyy-MM-dd HH:mm:ss" layout. An equal or
	                        // later local time keeps the local file.
	                        if(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date).compareTo(((StringRecord)fileList.get(i)).fifthValue) >= 0)
	                        {
	                            idx2 = 0;
	                        }
	                    }
	                    
	                    if(idx2 == 1)
	                    {
	                        // The product key is the name with ".jpg", ".png" and
	                        // AppConfig.sincImagens[2] removed, cut at the first "(" or ",". For
	                        // "123(2).jpg", if that setting's text does not occur in the name, the
	                        // key is "123".
	                        codigo = ((StringRecord)fileList.get(i)).thirdValue.replace(".jpg", "").replace(".png", "").replace("(", ",").replace(telmerel.app.classes.AppConfig.sincImagens[2], "").toString().split(",", -1)[0];
	                            
	                        // When sincImagens[1] is "I" the key is matched against id, and
	                        // otherwise against codigo. The column is lowercased to match the
	                        // already lowercase name, and single quotes are doubled inside the
	                        // literal.
	                        if(telmerel.app.classes.AppConfig.sincImagens[1].equals("I")) {
	                            if(!produto.existsWhere("LOWER(id) = '" + codigo.replace("'", "''") + "'")) {
	                            	idx3 = 0;
	                            } else {
	                                idx3 = 1;
	                            }
	                        } else {
	                            if(!produto.existsWhere("LOWER(codigo) = '" + codigo.replace("'", "''") + "'")) {
	                            	idx3 = 0;
	                            } else {
	                                idx3 = 1;
	                            }
	                        }
	                        
	                        if(idx3 == 1) {
	                            DbDialect.sendDelayedMessage(messageHandler, "Recebendo " + ((StringRecord)fileList.get(i)).thirdValue);
	                            // A failed download returns false at once, so later files in the
	                            // listing are not fetched.
	                            if (!WebServiceClient.downloadFileWithRetry(arquivoLocal, new StringBuilder(String.valueOf(fileName)).append(((StringRecord)fileList.get(i)).thirdValue).toString())) {
		                            return false;
		                        }
	                        }
	                    }
	                }
	            }
	        }
		}
		
		return true;
	}

	/**
	 * Mirrors one Dropbox folder into local storage. "I" maps to the product image folder and
	 * applies the same product-key filter as the web service path. "D" maps to docs and fetches
	 * every new or newer entry. Any other code leaves the message, folder and remote path empty.
	 * Every path returns true; IO and JSON errors are only printed.
	 */
	private static boolean sincronizarArquivos(Handler messageHandler, String dropBoxCaminho) {
		boolean bExiste;
		String arquivoDestino, filePath, caminho;
		String inputLine, dropBoxAcessToken;
		JSONObject jObj;
		JSONArray entradas;
		int entradaCount, i;
		File storagePath, pasta, arquivo;
		Product produto;
		String mensagem, subDir;
		
		bExiste = false;
		arquivoDestino = "";
		filePath = "";
		subDir = "";
		mensagem = "";
		
		switch(dropBoxCaminho) {
		case "I":
			mensagem = "Imagens";
			subDir = "/imagens/produto";
			filePath = "//imagens//produto//";
			break;
		case "D":
			mensagem = "Documentos";
			subDir = "/docs";
			filePath = "//docs//";
			break;
		}
		
		DbDialect.sendDelayedMessage(messageHandler, "Sincronizando " + mensagem + "...");

       storagePath = Environment.getExternalStorageDirectory();
       	       
       produto = new Product();
       
       if(storagePath.canWrite()) {
           pasta = new File(storagePath, "/drx/" + LayoutScale.appFolder + subDir );
           
           if(!pasta.exists()){
               pasta.mkdirs();
           }
           
           caminho = pasta.getPath();
           
           dropBoxAcessToken = AppGlobals.sequenceStore.getValue("DropBoxAcessToken");
           
           DropBoxClient dbxClient = new DropBoxClient(dropBoxAcessToken);
           
           try {
               // listarPasta must return JSON with an "entries" array. Parsing stops at the first
               // error, so one bad reply or entry ends the whole sync, including entries not yet
               // processed.
               jObj = new JSONObject(dbxClient.listarPasta(filePath));
               
               entradas = jObj.getJSONArray("entries");
               
               entradaCount = entradas.length();
               
               for(i = 0; i < entradaCount; i++) {
                   jObj = entradas.getJSONObject(i);
                   
                   // getString throws JSONException when an entry lacks any of these keys, which
                   // ends the loop through the outer catch. The values are only printed.
                   System.out.println(jObj.getString(".tag"));
                   System.out.println(jObj.getString("name"));
                   System.out.println(jObj.getString("path_lower"));
                   System.out.println(jObj.getString("path_display"));
                   System.out.println(jObj.getString("id"));
                   System.out.println(jObj.getString("client_modified"));
                   System.out.println(jObj.getString("server_modified"));
                   System.out.println(jObj.getString("rev"));
                   System.out.println(jObj.getString("size"));
                   System.out.println(jObj.getString("content_hash"));
                   
                   arquivoDestino = new StringBuilder(String.valueOf(caminho)).append("/").append(jObj.getString("name")).toString();
                   arquivo = new File(arquivoDestino);
                   
                   if(!dentroDaPasta(pasta, arquivo)) {
                       continue;
                   }
                   
                   if(!arquivo.exists()) {
                       bExiste = true;
                   } else {
                       arquivo.lastModified();
                       
                       bExiste = true;
                       
                       long lastModified = arquivo.lastModified();
                       
                       Date date = new Date(lastModified);
                       
                       // Same text comparison as the web service path, here against
                       // server_modified: an equal or later local time keeps the local file.
                       if(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date).compareTo(jObj.getString("server_modified")) >= 0) {
                           bExiste = false;
                       }
                   }
                   
                   if(bExiste) {
                       if(dropBoxCaminho.equals("I")) {
                           // Same key derivation and product lookup as sincronizarImagens; images
                           // whose key matches no product are not downloaded.
                           inputLine = jObj.getString("name").replace(".jpg", "").replace(".png", "").replace("(", ",").replace(telmerel.app.classes.AppConfig.sincImagens[2], "").toString().split(",", -1)[0];
                               
                           if(telmerel.app.classes.AppConfig.sincImagens[1].equals("I"))
                           {
                               if(!produto.existsWhere("LOWER(id) = '" + inputLine.replace("'", "''") + "'"))
                               {
                                   bExiste = false;
                               }
                           }
                           else
                           {
                               if(!produto.existsWhere("LOWER(codigo) = '" + inputLine.replace("'", "''") + "'"))
                               {
                                   bExiste = false;
                               }                                       
                           }
                           
                           if(bExiste)
                           {
                               DbDialect.sendDelayedMessage(messageHandler, "Recebendo " + jObj.getString("name"));
                               dbxClient.baixarArquivo(jObj.getString("path_lower"), new StringBuilder(String.valueOf(caminho)).append("/").append(jObj.getString("name")).toString());
                           }
                       } else if(dropBoxCaminho.equals("D")) {
                           DbDialect.sendDelayedMessage(messageHandler, "Recebendo " + jObj.getString("name"));
                           dbxClient.baixarArquivo(jObj.getString("path_lower"), new StringBuilder(String.valueOf(caminho)).append("/").append(jObj.getString("name")).toString());
                       }
                   }
               }
           } catch (IOException ioException) {
               ioException.printStackTrace();
           } catch (JSONException jsonExcepton) {
               jsonExcepton.printStackTrace();
           }
       }
       
       return true;
	}

	/**
	 * Steps run in order and stop at the first failure, which returns false. Download and sync
	 * failures set WebServiceClient.lastError here.
	 */
	public static boolean receberDados(Handler messageHandler, boolean fotoFlag) {
		DataImporter dataImporter;
		boolean bNaoOk;
		String arquivo;
		
		bNaoOk = false;
		
		dataImporter = new DataImporter();
		
		// *******************************************
		// Recebe as informações
		// *******************************************			
		
		arquivo = "rep" + AppGlobals.baseUrl + ".txt";
		
		DbDialect.sendDelayedMessage(messageHandler, "Recebendo arquivo... (" + arquivo + ")");
		
		// The file is saved in the app's private data folder under the same name it has in the
		// server's imp folder.
		if (!WebServiceClient.downloadFileWithRetry(Environment.getDataDirectory() + "/data/" + LayoutScale.packageName + "/" + arquivo, "usuarios\\" + AppGlobals.licenseKey + "\\imp\\" + arquivo)) {
			WebServiceClient.lastError = "Erro ao receber arquivo " + AppGlobals.baseUrl + ".txt";
			bNaoOk = true;
		}
		
		if(!bNaoOk) {
			if(dataImporter.importData(messageHandler)) {
				// Images run only when fotoFlag is set. Documents run only after images succeeded,
				// and only when AppFlags.enabledFlag is on and a Dropbox token is stored.
				if(fotoFlag) {
					if(!sincronizarImagens(messageHandler)) {
						WebServiceClient.lastError = "Erro ao Sincronizar Fotos";
						bNaoOk = true;
					}
				}
				// documentos (opcao Docs da comunicacao): somente pelo Dropbox
				if(!bNaoOk && AppFlags.enabledFlag && !AppGlobals.sequenceStore.getValue("DropBoxAcessToken").equals("")) {
					if(!sincronizarArquivos(messageHandler, "D")) {
						WebServiceClient.lastError = "Erro ao Sincronizar Documentos";
						bNaoOk = true;
					}
				}
			} else {
				// a importacao recusada ou interrompida deixa sua transacao aberta nesta thread
				if(DatabaseHelper.database.inTransaction()) {
					DatabaseHelper.database.endTransaction();
				}
				bNaoOk = true;
			}
		}
		
		if(bNaoOk) {
			return false;			
		} else {
			return true;
		}
	}

	/**
	 * Reports usage to licencaUrl first, then exports return data through ReturnExporter. Only
	 * when that export succeeds does it signal the handler and clear synced records, so a failed
	 * export is the only false return.
	 */
	public final boolean enviarDados(Handler messageHandler,  SyncScope escopo) {
        String qtdePedidosAbertos;
        QueryOptions opcoesQuery;
        
        AppGlobals.buildTag = AppGlobals.licenseKey;
		
		// Counts orders still flagged envia = 'S'; the count is sent as pedcount.
		qtdePedidosAbertos = DatabaseHelper.queryString("select count(*) from app_pedido where envia = 'S'");
	
	    // Only the first line of the reply is read and it is then discarded, so the usage report
	    // never stops the send. Every value has single quotes doubled, and senha, cliente, imei
	    // and modelo are also URL-encoded.
	    lerRespostaUrl(licencaUrl + "?app=telmerel_interprise"	                + 
		                   "&id_user=" + AppGlobals.channel.replace("'", "''")	                	            			                	            		    				            
		                   + "&senha=" + FormatUtils.urlEncode(AppGlobals.dataPath.replace("'", "''"))
		                   + "&cliente=" + FormatUtils.urlEncode(AppGlobals.buildTag.replace("'", "''"))
		                   + "&imei=" + FormatUtils.urlEncode(AppConfig.deviceId.replace("'", "''"))
		                   + "&pedcount=" + qtdePedidosAbertos
		                   + "&appversao=" + AppGlobals.version + "." + AppConfig.version
		                   + "&resolucao=H=" + LayoutScale.baseHeight + "_W=" + LayoutScale.baseWidth + "_Dpi=" + LayoutScale.baseDensity
		                   + "&modelo=" + FormatUtils.urlEncode(FormatUtils.deviceModel().replace("'", "''"))
		                   + "&ioversao=" + Build.VERSION.RELEASE
		                   + "&info=" + "");		   	
        
        opcoesQuery = new QueryOptions(servicoArquivos.dbType);
        opcoesQuery.filterKind = escopo;
        
        new ReturnExporter();
        
        if(!ReturnExporter.exportReturn(messageHandler)) {
            return false;
        }

        // The text goes into DbDialect.message before the 100 ms pause and the empty message that
        // follows. An interrupt during the pause is printed and the send goes on.
        DbDialect.message = "Atualizando dados enviados...";
        
        try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        
        messageHandler.sendMessage(messageHandler.obtainMessage());
                
        PedidoSyncUtils.cleanupSyncedRecords();
		
		return true;
	}

	/**
	 * Combines the stored FTP settings into two pipe-separated strings and passes them, with
	 * servidorUrl and pastaPadrao, to WebServiceClient.validateUserLegacy. It returns true
	 * whatever that call does.
	 */
	public final boolean enviarViaFtp(boolean[] bExportPending) {
		String arquivoDestino;
		
		// The caller's flag is set before anything else and stays set on every path.
		bExportPending[0] = true;
            		
		String ftpServer = AppConfig.prefs.getValor("FTP_Server");
		String ftpUser = AppConfig.prefs.getValor("FTP_User");
		String ftpPath = AppConfig.prefs.getValor("FTP_Pasta");
		String ftpSenha = AppConfig.prefs.getValor("FTP_Senha");
		
		// buildTag is the FTP folder with every slash and backslash removed: "\pasta\" becomes
		// "pasta". It falls back to "interprise" when only spaces remain.
		AppGlobals.buildTag = ftpPath.replace("\\", "").replace("/", "");
		
		if(AppGlobals.buildTag.trim().equals("")) {
			AppGlobals.buildTag = "interprise"; 
		}
		
		String args = "";
		
		// Blank settings are skipped, and each kept setting is followed by "|". A server of
		// "ftp1", a blank user and a folder of "dir" give "ftp1|dir|" followed by the channel.
		if(!ftpServer.trim().equals("")) {
			args = args + ftpServer + "|";
		}
		
		if(!ftpUser.trim().equals("")) {
			args = args + ftpUser + "|";
		}
		
		if(!ftpPath.trim().equals("")) {
			args = args + ftpPath + "|";
		}
		
		arquivoDestino = args + AppGlobals.channel;
		
		// The second string is AppGlobals.dataPath, plus "|" and the FTP password when one is
		// stored.
		args = AppGlobals.dataPath;
		
		if(!ftpSenha.trim().equals("")) {
			args = args + "|" + ftpSenha;
		}
		
		WebServiceClient.validateUserLegacy(servidorUrl, pastaPadrao, arquivoDestino, args);
		
		return true;
	}
}
