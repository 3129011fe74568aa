package boleto.core;

/**
 * Classe que mantem todas as caracteristicas do boleto.Esta classe nao deve ser
 * instanciada,mas sim estendida pelas classes de cada banco.
 * 
 */
public abstract class BoletoBase {
    /**
     * Gets the static sharedValue.
     * @return the static sharedValue
     */
    public static String getSharedValue() {
        // sharedValue is static, so every instance of every subclass sees this same value.
        return BoletoBase.sharedValue;
    }

    /**
     * Sets the static sharedValue.
     * @param sharedValue the new value for the static sharedValue
     */
    public static void setSharedValue(final String sharedValue) {
        // This replaces the value for all boletos at once, including those already built. It
        // accepts null, which then replaces the initial "".
        BoletoBase.sharedValue = sharedValue;
    }

    /** Header. */
    private String header;
    /** Codigo do banco. */
    private String codigoBanco = "";
    /** Nome do banco. */
    private String bancoNome = "";
    /** Agencia. */
    private String agencia = "";
    /** Conta. */
    private String conta = "";
    /** Digito da Conta. */
    private String contaDigito = "";
    /** Nosso numero. */
    private String nossoNumero = "";
    /** Cedente. */
    private String cedenteNome = "";
    /** CPF do cedente. */
    private String cedenteCpf = "";
    /** Moeda. */
    private String moeda = "";
    /** Especie. */
    private String especie = "";
    /** Aceite. */
    private String aceite = "";
    /** Data de emissao. */
    private String dataEmissao = "";
    /** Data de vencimento. */
    private String dataVencimento = "";
    /** Valor. */
    private String valor = "";
    /** Desconto/abatimento. */
    private String descontoAbatimento = "";
    /** Multa. */
    private String multa = "";
    /** Juros. */
    private String juros = "";
    /** Protesto. */
    private String protesto = "";
    /** Notas. */
    private String notas = "";
    /** Referencia. */
    private String referencia = "";

    /** Instrucao do cedente. */
    private String[] instrucaoCedente = new String[7];

    /** Valor estatico compartilhado. */
    private static String sharedValue = "";

    /** Segunda referencia. */
    private String referencia2 = "";
    /** Terceira referencia. */
    private String referencia3 = "";
    /** Quarta referencia. */
    private String referencia4 = "";
    /** Quinta referencia. */
    private String referencia5 = "";
    /** Observacao. */
    private String observacao = "";

    /** Pagador. */
    private String pagadorNome = "";
    /** CPF do pagador. */
    private String pagadorCpf = "";
    /** Endereco do pagador. */
    private String pagadorEndereco = "";
    /** Cidade do pagador. */
    private String pagadorCidade = "";
    /** Estado do pagador. */
    private String pagadorEstado = "";

    /** CEP do pagador. */
    private String pagadorCep = "";

    /** Campo adicional, sem acessores. */
    private String campoAdicional1 = "";
    /** Campo adicional, sem acessores. */
    private String campoAdicional2 = "";
    /** Linha digitavel, 47 digitos. */
    private String linhaDigitavel = "";
    /** Local de pagamento. */
    private String localPagamento = "";
    /** Local de pagamento opcional. */
    private String localPagamentoOp = "";
    /** Agencia / codigo do cedente. */
    private String codCedente = "";
    /** Numero do documento. */
    private String numDocumento = "";
    /** Data de processamento. */
    private String dataProcessamento = "";
    /** Uso do banco. */
    private String usoBanco = "";
    /** CIP. */
    private String cip = "";
    /** Carteira. */
    private String carteira = "";
    /** Quantidade. */
    private String quantidade = "";
    /** Valor do documento. */
    private String valorDoc = "";
    /** Outras deducoes. */
    private String deducoes = "";
    /** Outros acrescimos. */
    private String acrescimos = "";
    /** Valor cobrado. */
    private String valorCobrado = "";


    /**
     * Construtor.
     */
    public BoletoBase() {
        super();
    }

    /**
     * Gets a observacao.
     * @return the value of a observacao.
     */
    final public String getObservacao() {
        return this.observacao;
    }

    /**
     * Sets a pagadorNome, Nome do pagador.
     * @param pagadorNome The pagadorNome to set.
     */
    public final void setPagadorNome(final String pagadorNome) {
        // Setters here store the value exactly as given, with no trimming, format check or null
        // check. Passing null replaces the "" default, and the getter then returns null.
        this.pagadorNome = pagadorNome;
    }

    /**
     * Gets a pagadorNome.
     * @return the value of a pagadorNome.
     */
    public final String getPagadorNome() {
        return this.pagadorNome;
    }

    /**
     * Sets a pagadorCpf, CPF do pagador.
     * @param pagadorCpf The pagadorCpf to set.
     */
    public final void setPagadorCpf(final String pagadorCpf) {
        this.pagadorCpf = pagadorCpf;
    }

    /**
     * Gets a pagadorCpf.
     * @return the value of a pagadorCpf.
     */
    public final String getPagadorCpf() {
        return this.pagadorCpf;
    }

    /**
     * Sets a pagadorEndereco, Endereco do pagador.
     * @param pagadorEndereco The pagadorEndereco to set.
     */
    public final void setPagadorEndereco(final String pagadorEndereco) {
        this.pagadorEndereco = pagadorEndereco;
    }

    /**
     * Gets a pagadorEndereco.
     * @return the value of a pagadorEndereco.
     */
    public final String getPagadorEndereco() {
        return this.pagadorEndereco;
    }

    /**
     * Sets a pagadorCidade. Cidade do pagador.
     * @param pagadorCidade The pagadorCidade to set.
     */
    public final void setPagadorCidade(final String pagadorCidade) {
        this.pagadorCidade = pagadorCidade;
    }

    /**
     * Gets a pagadorEstado.
     * @return the value of a pagadorEstado.
     */
    public final String getPagadorEstado() {
        return this.pagadorEstado;
    }

    /**
     * Sets a pagadorEstado. Estado do pagador.
     * @param pagadorEstado The pagadorEstado to set.
     */
    public final void setPagadorEstado(final String pagadorEstado) {
        this.pagadorEstado = pagadorEstado;
    }

    /**
     * Gets a pagadorCep.
     * @return the value of a pagadorCep.
     */
    public final String getPagadorCep() {
        return this.pagadorCep;
    }

    /**
     * Sets a pagadorCep. CEP do pagador.
     * @param pagadorCep The pagadorCep to set.
     */
    public final void setPagadorCep(final String pagadorCep) {
        this.pagadorCep = pagadorCep;
    }

    /**
     * Gets a header.
     * @return the value of a header.
     */
    final public String getHeader() {
        // header has no initializer, so this returns null until setHeader is called. The other
        // text fields start as "".
        return this.header;
    }

    /**
     * Sets a header.
     * @param header Value for header.
     */
    final public void setHeader(final String header) {
        this.header = header;
    }

    /**
     * Sets a instrucaoCedente.
     * @param instrucaoCedente listas de strings conendo as instrs.
     * @exception IllegalArgumentException Erro em InstrucaoCedente: ...
     */
    final public void setInstrucaoCedente(final String[] instrucaoCedente) {
        // The array must have at least seven entries, or this throws
        // ArrayIndexOutOfBoundsException; a null array throws NullPointerException. Entries past
        // the seventh are neither normalized nor length-checked.
        for (int i = 0; i < 7; i++) {
            if (instrucaoCedente[i] == null) {
                // Nulls are replaced in the caller's own array. This happens even when the length
                // check below later throws, and the stored field then stays as it was.
                instrucaoCedente[i] = "";
            }
        }
        // This runs after the null pass so that length() never meets a null. Each line may have 0
        // to 88 characters. The message counts lines from 1, so index 6 is reported as "linha 7".
        for (int i = 0; i < 7; i++) {
            if (instrucaoCedente[i].length() > 88) {
                throw new IllegalArgumentException("Erro em InstrucaoCedente: " + "linha " + (i + 1)
                        + " nao pode ter mais que 88 caracteres");
            }
        }
        // The caller's array is kept by reference, not copied. Later writes through the caller's
        // reference show up in this boleto and do not go through the length check again.
        this.instrucaoCedente = instrucaoCedente;
    }

    /**
     * Gets a codigoBanco.
     * @return a codigoBanco
     */
    final public String getCodigoBanco() {
        return this.codigoBanco;
    }

    /**
     * Sets a codigoBanco.
     * @param codigoBanco the new value for codigoBanco
     */
    final public void setCodigoBanco(final String codigoBanco) {
        this.codigoBanco = codigoBanco;
    }

    /**
     * Gets a bancoNome.
     * @return a bancoNome
     */
    final public String getBancoNome() {
        return this.bancoNome;
    }

    /**
     * Sets a bancoNome.
     * @param bancoNome the new value for bancoNome
     */
    final public void setBancoNome(final String bancoNome) {
        this.bancoNome = bancoNome;
    }

    /**
     * Gets a agencia.
     * @return a agencia
     */
    final public String getAgencia() {
        return this.agencia;
    }

    /**
     * Sets a agencia.
     * @param agencia the new value for agencia
     */
    final public void setAgencia(final String agencia) {
        this.agencia = agencia;
    }

    /**
     * Gets a conta.
     * @return a conta
     */
    final public String getConta() {
        return this.conta;
    }

    /**
     * Sets a conta.
     * @param conta the new value for conta
     */
    final public void setConta(final String conta) {
        this.conta = conta;
    }

    /**
     * Gets a contaDigito.
     * @return a contaDigito
     */
    final public String getContaDigito() {
        return this.contaDigito;
    }

    /**
     * Sets a contaDigito.
     * @param contaDigito the new value for contaDigito
     */
    final public void setContaDigito(final String contaDigito) {
        this.contaDigito = contaDigito;
    }

    /**
     * Gets a nossoNumero.
     * @return a nossoNumero
     */
    final public String getNossoNumero() {
        return this.nossoNumero;
    }

    /**
     * Sets a nossoNumero.
     * @param nossoNumero the new value for nossoNumero
     */
    final public void setNossoNumero(final String nossoNumero) {
        this.nossoNumero = nossoNumero;
    }

    /**
     * Gets a cedenteNome.
     * @return a cedenteNome
     */
    final public String getCedenteNome() {
        return this.cedenteNome;
    }

    /**
     * Sets a cedenteNome.
     * @param cedenteNome the new value for cedenteNome
     */
    final public void setCedenteNome(final String cedenteNome) {
        this.cedenteNome = cedenteNome;
    }

    /**
     * Gets a cedenteCpf.
     * @return a cedenteCpf
     */
    final public String getCedenteCpf() {
        return this.cedenteCpf;
    }

    /**
     * Sets a cedenteCpf.
     * @param cedenteCpf the new value for cedenteCpf
     */
    final public void setCedenteCpf(final String cedenteCpf) {
        this.cedenteCpf = cedenteCpf;
    }

    /**
     * Gets a moeda.
     * @return a moeda
     */
    final public String getMoeda() {
        return this.moeda;
    }

    /**
     * Sets a moeda.
     * @param moeda the new value for moeda
     */
    final public void setMoeda(final String moeda) {
        this.moeda = moeda;
    }

    /**
     * Gets a especie.
     * @return a especie
     */
    final public String getEspecie() {
        return this.especie;
    }

    /**
     * Sets a especie.
     * @param especie the new value for especie
     */
    final public void setEspecie(final String especie) {
        this.especie = especie;
    }

    /**
     * Gets a aceite.
     * @return a aceite
     */
    final public String getAceite() {
        return this.aceite;
    }

    /**
     * Sets a aceite.
     * @param aceite the new value for aceite
     */
    final public void setAceite(final String aceite) {
        this.aceite = aceite;
    }

    /**
     * Gets a dataEmissao.
     * @return a dataEmissao
     */
    final public String getDataEmissao() {
        return this.dataEmissao;
    }

    /**
     * Sets a dataEmissao.
     * @param dataEmissao the new value for dataEmissao
     */
    final public void setDataEmissao(final String dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    /**
     * Gets a dataVencimento.
     * @return a dataVencimento
     */
    final public String getDataVencimento() {
        return this.dataVencimento;
    }

    /**
     * Sets a dataVencimento.
     * @param dataVencimento the new value for dataVencimento
     */
    final public void setDataVencimento(final String dataVencimento) {
        // Dates are held as plain strings. No format is enforced, and no order between issue and
        // due date is checked.
        this.dataVencimento = dataVencimento;
    }

    /**
     * Gets a valor.
     * @return a valor
     */
    final public String getValor() {
        return this.valor;
    }

    /**
     * Sets a valor.
     * @param valor the new value for valor
     */
    final public void setValor(final String valor) {
        // The amount is held as text and never parsed here, so any string is accepted and returned
        // unchanged.
        this.valor = valor;
    }

    /**
     * Gets a descontoAbatimento.
     * @return a descontoAbatimento
     */
    final public String getDescontoAbatimento() {
        return this.descontoAbatimento;
    }

    /**
     * Sets a descontoAbatimento.
     * @param descontoAbatimento the new value for descontoAbatimento
     */
    final public void setDescontoAbatimento(final String descontoAbatimento) {
        this.descontoAbatimento = descontoAbatimento;
    }

    /**
     * Gets a multa.
     * @return a multa
     */
    final public String getMulta() {
        return this.multa;
    }

    /**
     * Sets a multa.
     * @param multa the new value for multa
     */
    final public void setMulta(final String multa) {
        this.multa = multa;
    }

    /**
     * Gets a juros.
     * @return a juros
     */
    final public String getJuros() {
        return this.juros;
    }

    /**
     * Sets a juros.
     * @param juros the new value for juros
     */
    final public void setJuros(final String juros) {
        this.juros = juros;
    }

    /**
     * Gets a protesto.
     * @return a protesto
     */
    final public String getProtesto() {
        return this.protesto;
    }

    /**
     * Sets a protesto.
     * @param protesto the new value for protesto
     */
    final public void setProtesto(final String protesto) {
        this.protesto = protesto;
    }

    /**
     * Gets a notas.
     * @return a notas
     */
    final public String getNotas() {
        return this.notas;
    }

    /**
     * Sets a notas.
     * @param notas the new value for notas
     */
    final public void setNotas(final String notas) {
        this.notas = notas;
    }

    /**
     * Gets a referencia.
     * @return a referencia
     */
    final public String getReferencia() {
        return this.referencia;
    }

    /**
     * Sets a referencia.
     * @param referencia the new value for referencia
     */
    final public void setReferencia(final String referencia) {
        this.referencia = referencia;
    }

    /**
     * Sets a referencia2.
     * @param referencia2 the referencia2 a set
     */
    final public void setReferencia2(final String referencia2) {
        this.referencia2 = referencia2;
    }

    /**
     * Gets a instrucaoCedente.
     * @return a instrucaoCedente
     */
    final public String[] getInstrucaoCedente() {
        // This returns the internal array itself. Until setInstrucaoCedente is called, it holds
        // seven null entries.
        return this.instrucaoCedente;
    }

    /**
     * Gets a referencia2.
     * @return a referencia2
     */
    final public String getReferencia2() {
        return this.referencia2;
    }

    /**
     * Sets a referencia3.
     * @param referencia3 the referencia3 a set
     */
    final public void setReferencia3(final String referencia3) {
        this.referencia3 = referencia3;
    }

    /**
     * Gets a referencia3.
     * @return a referencia3
     */
    final public String getReferencia3() {
        return this.referencia3;
    }

    /**
     * Sets a referencia4.
     * @param referencia4 a referencia4 a set
     */
    final public void setReferencia4(final String referencia4) {
        this.referencia4 = referencia4;
    }

    /**
     * Gets a referencia4.
     * @return a referencia4
     */
    final public String getReferencia4() {
        return this.referencia4;
    }

    /**
     * Sets a referencia5.
     * @param referencia5 a referencia5 a set
     */
    final public void setReferencia5(final String referencia5) {
        this.referencia5 = referencia5;
    }

    /**
     * Gets a referencia5.
     * @return a referencia5
     */
    final public String getReferencia5() {
        return this.referencia5;
    }

    /**
     * Sets a observacao.
     * @param observacao a observacao to set
     */
    final public void setObservacao(final String observacao) {
        this.observacao = observacao;
    }

    /**
     * Gets a linhaDigitavel.
     * @return the value of a linhaDigitavel.
     */
    final public String getLinhaDigitavel() {
        return this.linhaDigitavel;
    }

    /**
     * Sets a linhaDigitavel. Linha digitavel, 47 digitos.
     * @param linhaDigitavel The linhaDigitavel to set.
     */
    final public void setLinhaDigitavel(final String linhaDigitavel) {
        this.linhaDigitavel = linhaDigitavel;
    }

    /**
     * Gets a localPagamento.
     * @return the value of a localPagamento.
     */
    final public String getLocalPagamento() {
        return this.localPagamento;
    }

    /**
     * Sets a localPagamento. Local de pagamento.
     * @param localPagamento The localPagamento to set.
     */
    final public void setLocalPagamento(final String localPagamento) {
        this.localPagamento = localPagamento;
    }

    /**
     * Gets a localPagamentoOp.
     * @return the value of a localPagamentoOp.
     */
    final public String getLocalPagamentoOp() {
        return this.localPagamentoOp;
    }

    /**
     * Sets a localPagamentoOp. Local de pagamento opcional.
     * @param localPagamentoOp The localPagamentoOp to set.
     */
    final public void setLocalPagamentoOp(final String localPagamentoOp) {
        this.localPagamentoOp = localPagamentoOp;
    }

    /**
     * Gets a codCedente.
     * @return the value of a codCedente.
     */
    final public String getCodCedente() {
        return this.codCedente;
    }

    /**
     * Sets a codCedente. Agencia / codigo do cedente.
     * @param codCedente The codCedente to set.
     */
    final public void setCodCedente(final String codCedente) {
        this.codCedente = codCedente;
    }

    /**
     * Gets a numDocumento.
     * @return the value of a numDocumento.
     */
    final public String getNumDocumento() {
        return this.numDocumento;
    }

    /**
     * Sets a numDocumento. Numero do documento.
     * @param numDocumento The numDocumento to set.
     */
    final public void setNumDocumento(final String numDocumento) {
        this.numDocumento = numDocumento;
    }

    /**
     * Gets a dataProcessamento.
     * @return the value of a dataProcessamento.
     */
    final public String getDataProcessamento() {
        return this.dataProcessamento;
    }

    /**
     * Sets a dataProcessamento. Data de processamento.
     * @param dataProcessamento The dataProcessamento to set.
     */
    final public void setDataProcessamento(final String dataProcessamento) {
        this.dataProcessamento = dataProcessamento;
    }

    /**
     * Gets a usoBanco.
     * @return the value of a usoBanco.
     */
    final public String getUsoBanco() {
        return this.usoBanco;
    }

    /**
     * Sets a usoBanco. Uso do banco.
     * @param usoBanco The usoBanco to set.
     */
    final public void setUsoBanco(final String usoBanco) {
        this.usoBanco = usoBanco;
    }

    /**
     * Gets a cip.
     * @return the value of a cip.
     */
    final public String getCip() {
        return this.cip;
    }

    /**
     * Sets a cip. CIP.
     * @param cip The cip to set.
     */
    final public void setCip(final String cip) {
        this.cip = cip;
    }

    /**
     * Gets a carteira.
     * @return the value of a carteira.
     */
    final public String getCarteira() {
        return this.carteira;
    }

    /**
     * Sets a carteira. Carteira.
     * @param carteira The carteira to set.
     */
    final public void setCarteira(final String carteira) {
        this.carteira = carteira;
    }

    /**
     * Gets a quantidade.
     * @return the value of a quantidade.
     */
    final public String getQuantidade() {
        return this.quantidade;
    }

    /**
     * Sets a quantidade. Quantidade.
     * @param quantidade The quantidade to set.
     */
    final public void setQuantidade(final String quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * Gets a valorDoc.
     * @return the value of a valorDoc.
     */
    final public String getValorDoc() {
        return this.valorDoc;
    }

    /**
     * Sets a valorDoc. Valor do documento.
     * @param valorDoc The valorDoc to set.
     */
    final public void setValorDoc(final String valorDoc) {
        this.valorDoc = valorDoc;
    }

    /**
     * Gets a deducoes.
     * @return the value of a deducoes.
     */
    final public String getDeducoes() {
        return this.deducoes;
    }

    /**
     * Sets a deducoes. Outras deducoes.
     * @param deducoes The deducoes to set.
     */
    final public void setDeducoes(final String deducoes) {
        this.deducoes = deducoes;
    }

    /**
     * Gets a acrescimos.
     * @return the value of a acrescimos.
     */
    final public String getAcrescimos() {
        return this.acrescimos;
    }

    /**
     * Sets a acrescimos. Outros acrescimos.
     * @param acrescimos The acrescimos to set.
     */
    final public void setAcrescimos(final String acrescimos) {
        this.acrescimos = acrescimos;
    }

    /**
     * Gets a valorCobrado.
     * @return the value of a valorCobrado.
     */
    final public String getValorCobrado() {
        return this.valorCobrado;
    }

    /**
     * Sets a valorCobrado. Valor cobrado.
     * @param valorCobrado The valorCobrado to set.
     */
    final public void setValorCobrado(final String valorCobrado) {
        this.valorCobrado = valorCobrado;
    }

    /**
     * Gets a pagadorCidade.
     * @return the value of a pagadorCidade.
     */
    public final String getPagadorCidade() {
        return this.pagadorCidade;
    }
}
