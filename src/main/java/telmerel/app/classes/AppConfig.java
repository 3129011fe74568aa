/*
 * Loads the app's settings from AppGlobals.networkState into public static fields, so other code
 * reads them without a database lookup. load() must run before any field is read, because until
 * then the arrays and strings are null and the booleans are false. Multi-valued settings are split
 * on ';' with a limit of -1, which keeps empty trailing entries: "S;" gives two entries, "S" and
 * "". Some arrays are padded during load so callers can read fixed positions without a length
 * check. Flags become true only when the stored value is exactly "S", except ordCompExib.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.FormatUtils;

public final class AppConfig extends Parameter {

	/**
	 * Exibir IPI.
	 */
	public static String[] exibIpi;

	/**
	 * Visualiza o peso do item.
	 */
	public static String exibPeso;

	/**
	 * Exibe a quantidade de volumes.
	 */
	public static String exibQtdVol;

	/**
	 * Exibe os campos de quantidades nos itens.
	 */
	public static String camposQtde;

	/**
	 * Exibe o(s) tipo(s) de pedido.
	 */
	public static String exibTpPed;

	public static String[] exibLisPre;

	public static String[] exibCoPgIni;

	public static String[] exibCoPgFim;

	public static String[] exibForPg;

	public static String exibTpFrete;

	public static String exibVlrFrete;

	public static String[] exibTransp;

	public static String exibObsNf;

	public static String contrCoPgPrz;

	public static String contrCoPgDeMax;

	public static String contrCoPgAcMax;

	/**
	 *  Controlar o valor mínimo da condição de pagamento.
	 */
	public static String contrCoPgVlMi;

	public static String exibDescPed;

	public static String exibAcrePed;

	public static String exibSelEnvPed;

	/**
	 * Controlar o valor mínimo para pedido.
	 */
	public static String contrVlMiPe;

	/**
	 * flag de permissão de frações de quantidade nos pedidos.
	 */
	public static String permQtdeFrac;

	/**
	 * Permite que cliente seja editado.
	 */
	public static String permAltClie;

	/**
	 *  permite o usuário lançar pedidos para clientes novos.
	 */
	public static String permPedCliNovo;

	/**
	 * Permite editar o preço de um item de pedido.
	 */
	public static String permAltPreco;

	/**
	 * Habilita a repetição do mesmo produto no pedido.
	 */
	public static String permRepetProd;

	public static String[] saldoContr;

	public static String saldoCons;

	public static String validaEstoque;

	public static String fimPedComu;

	public static String clieCampoExib;

	public static String titulosContr;

	public static String titulosOrdList;

	/**
	 * Define se o campo data de entrega  será exibido nos  pedidos
	 */
	public static String exibDtEntre;

	public static String[] limCredContr;

	public static String[] obsItem;

	/**
	 * Filled from the UsaPreposto key, not from a key spelled like the field.
	 */
	public static String extraConfig;

	public static String[] exibFilial;

	public static String[] filEstoque;

	public static String avisAnivCont;

	public static String[] sincImagens;

	public static String[] camposProdPed;

	/**
	 * Quantidade de decimais; a primeira posição vira o formato numérico.
	 */
	public static String[] camposDecimais;

	/**
	 * Enviar o pedido por e-mail.
	 */
	public static String[] pedEnvEmail;

	public static String[] maxDiSeCoRe;

	/**
	 * After load() this holds at least three entries, because ";;" is appended before the split.
	 */
	public static String[] ultimasCompras;

	public static boolean enviaDados;

	public static String[] descAcreContr;

	/**
	 * Multi empresa.
	 */
	public static boolean multiEmpresa;

	/**
	 * After load() this holds at least two entries: a value with no ';' is replaced by "N;N".
	 */
	public static String[] utiGps;

	public static String exibPedNormal;

	/**
	 * After load() this holds at least two entries: a value with no ';' gets a trailing empty
	 * entry.
	 */
	public static String[] retornoCallPrc;

	public static String tipoIntegracao;

	/**
	 * S/N -  Indica se envia ou não as descrições de empresa, representante e cliente.
	 */
	public static String retornoGeraDescri;

	public static boolean enviaOcorrencia;

	public static boolean exibPreMinLisPro;

    public static boolean exibTurnoEntrega;

    public static boolean gerarNfe;

	public static boolean ordCompExib;

	/**
	 * Built in load() by padding the stored text toward TAM (2) entries before it is split.
	 */
	public static String[] impressaoPedido;

	public static boolean pedPgtoMultiplo;

	/**
	 * Exibe todas as promoções independente da tab.preço
	 */
	public static boolean exibPromoDeOutrasLisPre;

	/**
	 * Reads every key in a fixed order and overwrites all earlier values, so calling it again
	 * after the settings change refreshes every field.
	 */
	public static void load() {

        // Target entry count for impressaoPedido.
        int TAM = 2;

		exibIpi = AppGlobals.networkState.getValue("ExibIPI").split(";", -1);
		exibPeso = AppGlobals.networkState.getValue("ExibPeso");
		exibQtdVol = AppGlobals.networkState.getValue("ExibQtdVol");
		camposQtde = AppGlobals.networkState.getValue("CamposQtde");
		exibTpPed = AppGlobals.networkState.getValue("ExibTpPed");
		exibLisPre = AppGlobals.networkState.getValue("ExibLisPre").split(";", -1);
		exibCoPgIni = AppGlobals.networkState.getValue("ExibCoPgIni").split(";", -1);
		exibCoPgFim = AppGlobals.networkState.getValue("ExibCoPgFim").split(";", -1);
		exibForPg = AppGlobals.networkState.getValue("ExibForPg").split(";", -1);
		exibTpFrete = AppGlobals.networkState.getValue("ExibTpFrete");
		exibVlrFrete = AppGlobals.networkState.getValue("ExibVlrFrete");
		exibTransp = AppGlobals.networkState.getValue("ExibTransp").split(";", -1);
		exibObsNf = AppGlobals.networkState.getValue("ExibObsNF");
		contrCoPgPrz = AppGlobals.networkState.getValue("ContrCoPgPrz");
		contrCoPgDeMax = AppGlobals.networkState.getValue("ContrCoPgDeMax");
		contrCoPgAcMax = AppGlobals.networkState.getValue("ContrCoPgAcMax");
		exibDescPed = AppGlobals.networkState.getValue("ExibDescPed");
		exibAcrePed = AppGlobals.networkState.getValue("ExibAcrePed");
		exibSelEnvPed = AppGlobals.networkState.getValue("ExibSelEnvPed");
		contrVlMiPe = AppGlobals.networkState.getValue("ContrVlMiPe");
		contrCoPgVlMi = AppGlobals.networkState.getValue("ContrCoPgVlMi");
		permQtdeFrac = AppGlobals.networkState.getValue("PermQtdeFrac");
		permAltClie = AppGlobals.networkState.getValue("PermAltClie");
		permPedCliNovo = AppGlobals.networkState.getValue("PermPedCliNovo");
		permAltPreco = AppGlobals.networkState.getValue("PermAltPreco");
		permQtdeFrac = AppGlobals.networkState.getValue("PermQtdeFrac");
		permRepetProd = AppGlobals.networkState.getValue("PermRepetProd");
		saldoCons = AppGlobals.networkState.getValue("SaldoCons");
		saldoContr = AppGlobals.networkState.getValue("SaldoContr").split(";", -1);
		validaEstoque = AppGlobals.networkState.getValue("ValidaEstoque");
		fimPedComu = AppGlobals.networkState.getValue("FimPedComu");
		clieCampoExib = AppGlobals.networkState.getValue("ClieCampoExib");
		titulosContr = AppGlobals.networkState.getValue("TitulosContr");
		titulosOrdList = AppGlobals.networkState.getValue("TitulosOrdList");
		exibDtEntre = AppGlobals.networkState.getValue("ExibDtEntre");
		limCredContr = AppGlobals.networkState.getValue("LimCredContr").split(";", -1);
		obsItem = AppGlobals.networkState.getValue("ObsItem").split(";", -1);
		extraConfig = AppGlobals.networkState.getValue("UsaPreposto");
		exibFilial = AppGlobals.networkState.getValue("ExibFilial").split(";", -1);
		filEstoque = AppGlobals.networkState.getValue("FilEstoque").split(";", -1);
		avisAnivCont = AppGlobals.networkState.getValue("AvisAnivCont");
		pedEnvEmail = AppGlobals.networkState.getValue("PedEnvEmail").split(";", -1);
		camposProdPed = AppGlobals.networkState.getValue("CamposProdPed").split(";", -1);
		// The first entry is replaced by a number format, and the entries after it are kept as
		// stored.
		camposDecimais = AppGlobals.networkState.getValue("CamposDecimais").split(";", -1);
		// For example, a stored "3;…" becomes "0.000" in position 0, while "2;…" becomes "F2".
		if (camposDecimais[0].equals("3")) {
			camposDecimais[0] = "0.000";
		}
		else {
			camposDecimais[0] = "F" + camposDecimais[0];
		}
		maxDiSeCoRe = AppGlobals.networkState.getValue("MaxDiSeCoRe").split(";", -1);
		// Appending ";;" guarantees indexes 0 to 2 exist: "S" becomes ["S", "", ""], and "S;1"
		// becomes ["S", "1", "", ""].
		ultimasCompras = (AppGlobals.networkState.getValue("UltimasCompras")+";;").split(";", -1);
		enviaDados = AppGlobals.networkState.getValue("EnviaDados").equals("S");
		descAcreContr = AppGlobals.networkState.getValue("DescAcreContr").split(";", -1);
		multiEmpresa = AppGlobals.networkState.getValue("MultiEmpresa").equals("S");
		utiGps = AppGlobals.networkState.getValue("UtiGPS").split(";", -1);
		// A value without ';' (including an empty one) splits into a single entry. That whole
		// value is then discarded in favour of two "N" entries, so a lone "S" also becomes ["N",
		// "N"].
		if (utiGps.length ==1 )
		{
			utiGps = "N;N".split(";", -1);
		}
		exibPedNormal = AppGlobals.networkState.getValue("ExibPedNormal");
		sincImagens = AppGlobals.networkState.getValue("SincImagens").split(";", -1);
		enviaOcorrencia = AppGlobals.networkState.getValue("EnviaOcorrencia").equals("S");
		tipoIntegracao = AppGlobals.networkState.getValue("TipoIntegracao");
		retornoGeraDescri = AppGlobals.networkState.getValue("RetornoGeraDescri");
		retornoCallPrc = AppGlobals.networkState.getValue("RetornoCallPrc").split(";", -1);
		// A value without ';' is read again with ";" appended, so "X" becomes ["X", ""] and index
		// 1 is always present.
		if (retornoCallPrc.length ==1 ) {
			retornoCallPrc = (AppGlobals.networkState.getValue("RetornoCallPrc")+";").split(";", -1);
		}
        exibPreMinLisPro = AppGlobals.networkState.getValue("ExibPreMinLisPro").equals("S");
        exibTurnoEntrega = AppGlobals.networkState.getValue("ExibTurnoEntrega").equals("S");
        gerarNfe = AppGlobals.networkState.getValue("GerarNFE").equals("S");
        String printers = AppGlobals.networkState.getValue("ImpressaoPedido");
        // The count passed to pad is TAM minus the current entry count. For "A" that is 2 - 1 = 1;
        // for "A;B" it is 0; for three entries it goes negative.
        printers += FormatUtils.pad("", TAM - printers.split(";",-1).length,';');
        impressaoPedido = printers.split(";",-1);
		// Negated comparison: this flag is true for every value other than exactly "N", including
		// an empty one.
		ordCompExib = !AppGlobals.networkState.getValue("Ped_OrdCompExib").equals("N");
		pedPgtoMultiplo = AppGlobals.networkState.getValue("Ped_PgtoMultiplo").equals("S");
		exibPromoDeOutrasLisPre = AppGlobals.networkState.getValue("ExibPromoDeOutrasLisPre").equals("S");
	}

	/**
	 * Only sets the table name; the static settings are filled by load(), not by the constructor.
	 */
	public AppConfig() {
		this.tableName = "app_config";
	}
}
