-- Banco local do aplicativo: tabelas app_* e seus dados iniciais.
-- Lido por DatabaseHelper.runScriptIfNewer("app", R.raw.app): cada bloco começa numa linha
-- versao=<versão>; roda-se, até o fim do arquivo, a partir do primeiro bloco cuja versão é maior
-- que a gravada em ger_versao (nome = 'app'). Um comando por linha ou por várias linhas, sempre
-- terminado por ';' no fim da linha; linhas de comentário começam com '--'. Texto em ISO-8859-1.
-- app_config, app_parametro e ger_versao são criadas por DatabaseHelper.openDatabase.

versao=1.10.93

CREATE TABLE app_agenda (
	id     TEXT,
	id_cli TEXT,
	data   TEXT,
	hora   TEXT,
	tp_cad TEXT
);
CREATE INDEX idx_app_agenda_pk ON app_agenda (id);

CREATE TABLE app_canvda (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_canvda_pk ON app_canvda (id);

CREATE TABLE app_cidade (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT,
	id_uf     TEXT
);
CREATE INDEX idx_app_cidade_pk ON app_cidade (id);

CREATE TABLE app_circular (
	id       TEXT,
	assunto  TEXT,
	conteudo TEXT,
	dtval    TEXT,
	dtcad    TEXT,
	id_emp   TEXT
);
CREATE INDEX idx_app_circular_pk ON app_circular (id);

CREATE TABLE app_cliente (
	id                   TEXT,
	id_emp               TEXT,
	codigo               TEXT,
	descricao            TEXT,
	nomfant              TEXT,
	cnpj                 TEXT,
	ie                   TEXT,
	fone1                TEXT,
	fone2                TEXT,
	fax                  TEXT,
	ramal1               TEXT,
	ramal2               TEXT,
	ramalfax             TEXT,
	email                TEXT,
	id_condpg            TEXT,
	obs                  TEXT,
	situacao             TEXT,
	limcred              NUMERIC,
	dtultcomp            TEXT,
	id_lispre            TEXT,
	id_formpg            TEXT,
	id_transp            TEXT,
	tipo                 TEXT,
	celular              TEXT,
	id_segmer            TEXT,
	id_port              TEXT,
	dtcad                TEXT,
	id_canvda            TEXT,
	id_ramati            TEXT,
	tp_cad               TEXT,
	calculast            TEXT,
	contr_icms           TEXT,
	mva                  TEXT,
	somaipibc            TEXT,
	optsimples           TEXT,
	dtultnaocomp         TEXT,
	gpsvalidar           TEXT,
	latitude             NUMERIC,
	longitude            NUMERIC,
	atualizacadastro     TEXT,
	diastoleranciadebito INTEGER,
	valida_estoque       TEXT,
	semcadastro          TEXT
);
CREATE INDEX idx_app_cliente_pk ON app_cliente (id);

CREATE TABLE app_clientecondpg (
	id        TEXT,
	id_cli    TEXT,
	id_condpg TEXT
);
CREATE INDEX idx_app_clientecondpg_pk ON app_clientecondpg (id);

CREATE TABLE app_clienteformpg (
	id        TEXT,
	id_cli    TEXT,
	id_formpg TEXT
);
CREATE INDEX idx_app_clienteformpg_pk ON app_clienteformpg (id);

CREATE TABLE app_clienterefcomercial (
	id          TEXT,
	id_emp      TEXT,
	codigo      TEXT,
	descricao   TEXT,
	id_cli      TEXT,
	id_uf       TEXT,
	id_cidade   TEXT,
	cidadetexto TEXT,
	contato     TEXT,
	fone        TEXT,
	tp_cad      TEXT
);
CREATE INDEX idx_app_clienterefcomercial_pk ON app_clienterefcomercial (id);

CREATE TABLE app_clienterefpessoal (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT,
	id_cli    TEXT,
	fone      TEXT,
	obs       TEXT,
	tp_cad    TEXT
);
CREATE INDEX idx_app_clienterefpessoal_pk ON app_clienterefpessoal (id);

CREATE TABLE app_condpg (
	id           TEXT,
	id_emp       TEXT,
	codigo       TEXT,
	descricao    TEXT,
	przmed       NUMERIC,
	qtdparc      NUMERIC,
	vlrminped    NUMERIC,
	indaju       NUMERIC,
	descmax      NUMERIC,
	acremax      NUMERIC,
	id_lispre    TEXT,
	id_formpgdef TEXT,
	parcdtdig    TEXT,
	parcdias     TEXT,
	parcdiasmax  TEXT
);
CREATE INDEX idx_app_condpg_pk ON app_condpg (id);

CREATE TABLE app_condpgformpg (
	id        TEXT,
	id_condpg TEXT,
	id_formpg TEXT
);
CREATE INDEX idx_app_condpgformpg_pk ON app_condpgformpg (id);

CREATE TABLE app_condpgparc (
	id        TEXT,
	id_condpg TEXT,
	sequencia INTEGER,
	id_formpg TEXT,
	dias      INTEGER
);
CREATE INDEX idx_app_condpgparc_pk ON app_condpgparc (id);

CREATE TABLE app_contato (
	id                     TEXT,
	id_emp                 TEXT,
	codigo                 TEXT,
	descricao              TEXT,
	id_cli                 TEXT,
	cpf                    TEXT,
	dtnasc                 TEXT,
	fone                   TEXT,
	ramal                  TEXT,
	area                   TEXT,
	email                  TEXT,
	id_tpcont              TEXT,
	celular                TEXT,
	tp_cad                 TEXT,
	nomemae                TEXT,
	nomepai                TEXT,
	id_estadocivil         TEXT,
	id_ufnatural           TEXT,
	id_cidnatural          TEXT,
	cidnaturaltexto        TEXT,
	id_profissao           TEXT,
	local_trabalho         TEXT,
	tempo_trabalho         TEXT,
	ender_trabalho         TEXT,
	fone_trabalho          TEXT,
	salario                NUMERIC,
	nome_conjuge           TEXT,
	id_profissao_conjuge   TEXT,
	local_trabalho_conjuge TEXT,
	num_dependentes        TEXT,
	salario_conjuge        NUMERIC
);
CREATE INDEX idx_app_contato_pk ON app_contato (id);

CREATE TABLE app_embalagem (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_embalagem_pk ON app_embalagem (id);

CREATE TABLE app_empresa (
	id              TEXT,
	codigo          TEXT,
	descricao       TEXT,
	cnpj            TEXT,
	nomfant         TEXT,
	ie              TEXT,
	endereco        TEXT,
	bairro          TEXT,
	id_uf           TEXT,
	cep             TEXT,
	telefone        TEXT,
	fax             TEXT,
	email           TEXT,
	id_cidade       TEXT,
	urlsite         TEXT,
	urllogo         TEXT,
	mulatra         TEXT,
	juratra         TEXT,
	tppediddef      TEXT,
	lispreiddef     TEXT,
	tpfretedef      TEXT,
	filiddef        TEXT,
	saldoini        NUMERIC,
	saldodtger      TEXT,
	ativo           TEXT,
	permaxacre      NUMERIC,
	permaxdesc      NUMERIC,
	salmaxneg       NUMERIC,
	vlrminped       NUMERIC,
	saldoprev       NUMERIC,
	descricaocidade TEXT
);
CREATE INDEX idx_app_empresa_pk ON app_empresa (id);

CREATE TABLE app_endereco (
	id        TEXT,
	id_cli    TEXT,
	endereco  TEXT,
	numero    TEXT,
	compleme  TEXT,
	bairro    TEXT,
	cep       TEXT,
	id_uf     TEXT,
	id_tpend  TEXT,
	fone      TEXT,
	id_cidade TEXT,
	pontoref  TEXT,
	tp_cad    TEXT,
	id_emp    TEXT
);
CREATE INDEX idx_app_endereco_pk ON app_endereco (id);

CREATE TABLE app_estadocivil (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_estadocivil_pk ON app_estadocivil (id);

CREATE TABLE app_estoque (
	id        TEXT,
	id_filial TEXT,
	id_pro    TEXT,
	estoque   NUMERIC,
	id_emp    TEXT
);
CREATE INDEX idx_app_estoque_pk ON app_estoque (id);

CREATE TABLE app_filial (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT,
	cnpj      TEXT,
	nomfant   TEXT,
	ie        TEXT,
	endereco  TEXT,
	bairro    TEXT,
	id_uf     TEXT,
	pais      TEXT,
	cep       TEXT,
	telefone  TEXT,
	fax       TEXT,
	email     TEXT,
	id_cidade TEXT,
	urlsite   TEXT,
	urllogo   TEXT
);
CREATE INDEX idx_app_filial_pk ON app_filial (id);

CREATE TABLE app_formpg (
	id         TEXT,
	id_emp     TEXT,
	codigo     TEXT,
	descricao  TEXT,
	vlrminparc NUMERIC,
	przmedmax  NUMERIC,
	przmedmin  NUMERIC,
	nivel      INTEGER,
	tppes      TEXT
);
CREATE INDEX idx_app_formpg_pk ON app_formpg (id);

CREATE TABLE app_fornecedor (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_fornecedor_pk ON app_fornecedor (id);

CREATE TABLE app_gps (
	id        TEXT,
	datahora  TEXT,
	latitude  NUMERIC,
	longitude NUMERIC,
	tipo      TEXT
);
CREATE INDEX idx_app_gps_pk ON app_gps (id);

CREATE TABLE app_gpsdata (
	id_cli TEXT,
	data   TEXT
);
CREATE INDEX idx_app_gpsdata_pk ON app_gpsdata (id_cli);

CREATE TABLE app_grupo (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_grupo_pk ON app_grupo (id);

CREATE TABLE app_listapreco (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT,
	dtini     TEXT,
	dtfim     TEXT,
	id_tpped  TEXT
);
CREATE INDEX idx_app_listapreco_pk ON app_listapreco (id);

CREATE TABLE app_log (
	id    TEXT,
	tipo  TEXT,
	data  TEXT,
	log   TEXT,
	envia TEXT
);
CREATE INDEX idx_app_log_pk ON app_log (id);

CREATE TABLE app_marca (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_marca_pk ON app_marca (id);

CREATE TABLE app_marcprocon (
	id_marca  TEXT,
	id_procon TEXT
);

CREATE TABLE app_matmerch (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_matmerch_pk ON app_matmerch (id);

CREATE TABLE app_matmerchpsq (
	id         TEXT,
	id_cli     TEXT,
	data       TEXT,
	id_marca   TEXT,
	matmerc_id TEXT
);
CREATE INDEX idx_app_matmerchpsq_pk ON app_matmerchpsq (id);

CREATE TABLE app_mensenv (
	id        TEXT,
	id_remdes TEXT,
	datahora  TEXT,
	mensagem  TEXT,
	hist      TEXT,
	id_emp    TEXT
);
CREATE INDEX idx_app_mensenv_pk ON app_mensenv (id);

CREATE TABLE app_menshis (
	id        TEXT,
	id_remdes TEXT,
	datahora  TEXT,
	mensagem  TEXT,
	id_emp    TEXT
);
CREATE INDEX idx_app_menshis_pk ON app_menshis (id);

CREATE TABLE app_mensrec (
	id        TEXT,
	id_remdes TEXT,
	datahora  TEXT,
	mensagem  TEXT,
	lida      TEXT,
	id_emp    TEXT
);
CREATE INDEX idx_app_mensrec_pk ON app_mensrec (id);

CREATE TABLE app_menu (
	codigo     INTEGER,
	ordem      INTEGER,
	descricao  TEXT,
	tipo       TEXT,
	ativo      TEXT,
	formulario TEXT
);

CREATE TABLE app_motivo (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_motivo_pk ON app_motivo (id);

CREATE TABLE app_naocomprahis (
	id        TEXT,
	id_rep    TEXT,
	id_cli    TEXT,
	datahora  TEXT,
	id_motivo TEXT,
	obs       TEXT,
	id_emp    TEXT,
	gpslati   NUMERIC,
	gpslong   NUMERIC,
	gpstipo   TEXT
);
CREATE INDEX idx_app_naocomprahis_pk ON app_naocomprahis (id);

CREATE TABLE app_naoped (
	id        TEXT,
	id_cli    TEXT,
	datahora  TEXT,
	id_motivo TEXT,
	obs       TEXT,
	id_emp    TEXT,
	id_gps    TEXT
);
CREATE INDEX idx_app_naoped_pk ON app_naoped (id);

CREATE TABLE app_nfei (
	id_for       TEXT,
	clifordescri TEXT,
	qtde         NUMERIC,
	preco        NUMERIC,
	dtemis       TEXT
);

CREATE TABLE app_nfs (
	id        TEXT,
	id_cli    TEXT,
	numero    TEXT,
	dtemis    TEXT,
	id_condpg TEXT,
	ordcomp   TEXT,
	vlrdesc   NUMERIC,
	vlracre   NUMERIC,
	vlrfrete  NUMERIC,
	vlrtotal  NUMERIC,
	vlripi    NUMERIC,
	vlrprod   NUMERIC,
	obs       TEXT,
	id_transp TEXT,
	id_tpped  TEXT,
	id_emp    TEXT,
	tiponota  TEXT,
	clidescri TEXT
);
CREATE INDEX idx_app_nfs_pk ON app_nfs (id);

CREATE TABLE app_nfsi (
	id           TEXT,
	id_nfs       TEXT,
	id_pro       TEXT,
	preco        NUMERIC,
	qtde         NUMERIC,
	id_cli       TEXT,
	dtemis       TEXT,
	descricao    TEXT,
	id_for       TEXT,
	clifordescri TEXT
);
CREATE INDEX idx_app_nfsi_pk ON app_nfsi (id);

CREATE TABLE app_nrocomu (
	nrocomu TEXT,
	tabela  TEXT,
	id_reg  TEXT
);

CREATE TABLE app_pauta (
	id     TEXT,
	id_pro TEXT,
	id_uf  TEXT,
	valor  NUMERIC,
	dtini  TEXT,
	dtfim  TEXT,
	id_emp TEXT
);
CREATE INDEX idx_app_pauta_pk ON app_pauta (id);

CREATE TABLE app_pedenv (
	id           TEXT,
	numero       TEXT,
	id_cli       TEXT,
	id_condpg    TEXT,
	id_lispre    TEXT,
	ordcomp      TEXT,
	dtemis       TEXT,
	clie_descr   TEXT,
	id_tpped     TEXT,
	total        NUMERIC,
	dtentre      TEXT,
	obs          TEXT,
	obsnota      TEXT,
	id_formpg    TEXT,
	id_endentr   TEXT,
	id_endcob    TEXT,
	id_transp    TEXT,
	tpfrete      TEXT,
	vlrfrete     NUMERIC,
	desconto     NUMERIC,
	acrescimo    NUMERIC,
	peso         NUMERIC,
	id_filial    TEXT,
	vlrst        NUMERIC,
	calculast    TEXT,
	id_emp       TEXT,
	turnoentrega TEXT
);
CREATE INDEX idx_app_pedenv_pk ON app_pedenv (id);

CREATE TABLE app_pedenvite (
	id        TEXT,
	id_pedenv TEXT,
	seq       TEXT,
	id_pro    TEXT,
	preco     NUMERIC,
	qtde      NUMERIC,
	qtdeboni  NUMERIC,
	qtdetroca NUMERIC,
	desconto  NUMERIC,
	acrescimo NUMERIC,
	prelista  NUMERIC,
	presuge   NUMERIC,
	ipi       NUMERIC,
	dtentre   TEXT,
	descricao TEXT,
	vlrst     NUMERIC,
	id_cli    TEXT,
	dtped     TEXT,
	id_lispre TEXT,
	obs       TEXT
);
CREATE INDEX idx_app_pedenvite_pk ON app_pedenvite (id, seq);

CREATE TABLE app_pedenvitevariacao (
	id_pedenvite      TEXT,
	id_pedenv         TEXT,
	id_pro            TEXT,
	id_variacao       TEXT,
	descricaovariacao TEXT,
	qtde              TEXT
);
CREATE INDEX idx_app_pedenvitevariacao_pk ON app_pedenvitevariacao (id_pedenvite);

CREATE TABLE app_pedido (
	id           TEXT,
	numero       TEXT,
	id_cli       TEXT,
	id_condpg    TEXT,
	id_lispre    TEXT,
	ordcomp      TEXT,
	dthrini      TEXT,
	dthrfim      TEXT,
	contato      TEXT,
	clinovo      TEXT,
	id_tpped     TEXT,
	total        NUMERIC,
	peso         NUMERIC,
	desconto     NUMERIC,
	acrescimo    NUMERIC,
	dtentre      TEXT,
	obs          TEXT,
	obsnota      TEXT,
	id_formpg    TEXT,
	id_endentr   TEXT,
	id_endcob    TEXT,
	id_transp    TEXT,
	tpfrete      TEXT,
	vlrfrete     NUMERIC,
	envia        TEXT,
	valest       TEXT,
	id_filial    TEXT,
	opersaldo    TEXT,
	vallimcred   TEXT,
	vlrst        NUMERIC,
	vlripi       NUMERIC,
	vlrsaldo     TEXT,
	id_emp       TEXT,
	vlrsalprev   TEXT,
	id_gps_ini   TEXT,
	id_gps_fim   TEXT,
	normal       TEXT,
	atugps       TEXT,
	id_pedvinc   TEXT,
	parcdatas    TEXT,
	turnoentrega TEXT,
	tppessoa     TEXT,
	cpfcnpj      TEXT
);
CREATE INDEX idx_app_pedido_pk ON app_pedido (id);

CREATE TABLE app_pedidopgto (
	id_ped    TEXT,
	sequencia INTEGER,
	id_formpg TEXT,
	dtpg      TEXT,
	valor     TEXT
);

CREATE TABLE app_pedite (
	id         TEXT,
	id_ped     TEXT,
	seq        TEXT,
	id_pro     TEXT,
	preco      NUMERIC,
	qtde       NUMERIC,
	qtdeboni   NUMERIC,
	qtdetroca  NUMERIC,
	desconto   NUMERIC,
	acrescimo  NUMERIC,
	prelista   NUMERIC,
	presuge    NUMERIC,
	ipi        NUMERIC,
	dtentre    TEXT,
	descricao  TEXT,
	prelstmin  NUMERIC,
	prelstmax  NUMERIC,
	vlrst      NUMERIC,
	vlrsaldo   NUMERIC,
	vlrsalprev NUMERIC,
	id_lispre  TEXT,
	preqtdemin NUMERIC,
	id_emb     TEXT,
	promocao   TEXT,
	preseq     TEXT,
	obs        TEXT,
	estoquedeb NUMERIC
);
CREATE INDEX idx_app_pedite_pk ON app_pedite (id);

CREATE TABLE app_pediteestoque (
	id_pedite TEXT,
	id_ped    TEXT,
	id_pro    TEXT,
	id_filial TEXT,
	qtde      NUMERIC
);
CREATE INDEX idx_app_pediteestoque_pk ON app_pediteestoque (id_pedite);

CREATE TABLE app_peditevariacao (
	id_pedite         TEXT,
	id_ped            TEXT,
	id_pro            TEXT,
	id_variacao       TEXT,
	descricaovariacao TEXT,
	qtde              TEXT
);
CREATE INDEX idx_app_peditevariacao_pk ON app_peditevariacao (id_pedite);

CREATE TABLE app_pedpen (
	id        TEXT,
	id_cli    TEXT,
	numero    TEXT,
	dtemis    TEXT,
	id_condpg TEXT,
	vlrfat    NUMERIC,
	vlrtotal  NUMERIC,
	obs       TEXT,
	situacao  TEXT,
	id_emp    TEXT,
	id_rep    TEXT
);
CREATE INDEX idx_app_pedpen_pk ON app_pedpen (id);

CREATE TABLE app_pedpenite (
	id        TEXT,
	id_ped    TEXT,
	id_pro    TEXT,
	preco     NUMERIC,
	qtde      NUMERIC,
	qtdeatend NUMERIC,
	descricao TEXT,
	dtentre   TEXT
);
CREATE INDEX idx_app_pedpenite_pk ON app_pedpenite (id);

CREATE TABLE app_pesqmerc (
	id         TEXT,
	id_cli     TEXT,
	data       TEXT,
	id_marca   TEXT,
	cesto      INTEGER,
	ilha       INTEGER,
	pontoextra INTEGER,
	abordagem  TEXT,
	degustacao TEXT
);
CREATE INDEX idx_app_pesqmerc_pk ON app_pesqmerc (id);

CREATE TABLE app_portador (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_portador_pk ON app_portador (id);

CREATE TABLE app_preco (
	id        TEXT,
	id_lispre TEXT,
	id_pro    TEXT,
	preco     NUMERIC,
	precomin  NUMERIC,
	precomax  NUMERIC,
	qtdemin   NUMERIC,
	id_emp    TEXT,
	id_emb    TEXT,
	promocao  TEXT,
	seq       TEXT
);
CREATE INDEX idx_app_preco_pk ON app_preco (id);

CREATE TABLE app_prodconc (
	id        TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_prodconc_pk ON app_prodconc (id);

CREATE TABLE app_prodemb (
	id              TEXT,
	id_emp          TEXT,
	id_pro          TEXT,
	id_emb          TEXT,
	multiplo        NUMERIC,
	tpemb           TEXT,
	multiploestoque NUMERIC,
	descricao       TEXT
);
CREATE INDEX idx_app_prodemb_pk ON app_prodemb (id);

CREATE TABLE app_produto (
	id           TEXT,
	id_emp       TEXT,
	codigo       TEXT,
	descricao    TEXT,
	oferta       TEXT,
	um           TEXT,
	qtdemb       NUMERIC,
	perdescmax   NUMERIC,
	peracremax   NUMERIC,
	percipi      NUMERIC,
	vlripi       NUMERIC,
	id_grupo     TEXT,
	id_subgru    TEXT,
	id_forn      TEXT,
	estoque      NUMERIC,
	peso         NUMERIC,
	classifi     TEXT,
	referencia   TEXT,
	multiplo     NUMERIC,
	ativo        TEXT,
	id_emb_def   TEXT,
	qtdefrac     TEXT,
	caracteri    TEXT,
	lancamento   TEXT,
	codigobarras TEXT
);
CREATE INDEX idx_app_produto_pk ON app_produto (id);

CREATE TABLE app_produtocodigo (
	id     TEXT,
	id_emp TEXT,
	id_pro TEXT,
	codigo TEXT
);
CREATE INDEX idx_app_produtocodigo_pk ON app_produtocodigo (id);

CREATE TABLE app_produtovariacao (
	id_pro            TEXT,
	id_variacao       TEXT,
	descricaovariacao TEXT
);

CREATE TABLE app_profissao (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_profissao_pk ON app_profissao (id);

CREATE TABLE app_ramativ (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_ramativ_pk ON app_ramativ (id);

CREATE TABLE app_regrapg (
	id        TEXT,
	id_condpg TEXT,
	id_formpg TEXT
);
CREATE INDEX idx_app_regrapg_pk ON app_regrapg (id);

CREATE TABLE app_relatlinha (
	id       TEXT,
	id_relat TEXT,
	valores  TEXT
);
CREATE INDEX idx_app_relatlinha_pk ON app_relatlinha (id);

CREATE TABLE app_relatorio (
	id          TEXT,
	descricao   TEXT,
	col_ord_def TEXT,
	colunas     TEXT
);
CREATE INDEX idx_app_relatorio_pk ON app_relatorio (id);

CREATE TABLE app_remedest (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_remedest_pk ON app_remedest (id);

CREATE TABLE app_rep (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT,
	senha     TEXT
);
CREATE INDEX idx_app_rep_pk ON app_rep (id);

CREATE TABLE app_rotcli (
	id     TEXT,
	id_rot TEXT,
	id_cli TEXT,
	seq    INTEGER,
	id_emp TEXT
);
CREATE INDEX idx_app_rotcli_pk ON app_rotcli (id);

CREATE TABLE app_roteiro (
	id        TEXT,
	codigo    TEXT,
	diasemana TEXT,
	id_emp    TEXT
);
CREATE INDEX idx_app_roteiro_pk ON app_roteiro (id);

CREATE TABLE app_scriptbd (
	linha TEXT
);

CREATE TABLE app_segmerc (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_segmerc_pk ON app_segmerc (id);

CREATE TABLE app_shoppreco (
	id         TEXT,
	id_cli     TEXT,
	data       TEXT,
	id_procon  TEXT,
	id_marca   TEXT,
	qtdfrentes NUMERIC,
	preco      NUMERIC,
	posicao    TEXT
);
CREATE INDEX idx_app_shoppreco_pk ON app_shoppreco (id);

CREATE TABLE app_subgru (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT,
	id_grupo  TEXT
);
CREATE INDEX idx_app_subgru_pk ON app_subgru (id);

CREATE TABLE app_substrib (
	id         TEXT,
	classifi   TEXT,
	mva        NUMERIC,
	mva_nc     NUMERIC,
	r_icms     NUMERIC,
	r_icms_nc  NUMERIC,
	id_ufo     TEXT,
	id_ufd     TEXT,
	aliqicmso  NUMERIC,
	aliqicmsd  NUMERIC,
	reducao    NUMERIC,
	id_pro     TEXT,
	optsimples TEXT,
	id_emp     TEXT
);
CREATE INDEX idx_app_substrib_pk ON app_substrib (id);

CREATE TABLE app_titulo (
	id      TEXT,
	id_cli  TEXT,
	numero  TEXT,
	parcela TEXT,
	dtemis  TEXT,
	dtvcto  TEXT,
	valor   NUMERIC,
	id_port TEXT,
	id_emp  TEXT
);
CREATE INDEX idx_app_titulo_pk ON app_titulo (id);

CREATE TABLE app_totalvda (
	id     TEXT,
	id_cli TEXT,
	anomes TEXT,
	qtde   NUMERIC,
	valor  NUMERIC
);
CREATE INDEX idx_app_totalvda_pk ON app_totalvda (id);

CREATE TABLE app_tpcont (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_tpcont_pk ON app_tpcont (id);

CREATE TABLE app_tpend (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_tpend_pk ON app_tpend (id);

CREATE TABLE app_tpped (
	id                      TEXT,
	id_emp                  TEXT,
	codigo                  TEXT,
	descricao               TEXT,
	altpreco                TEXT,
	vallimcred              TEXT,
	id_condpg               TEXT,
	id_formpg               TEXT,
	calcst                  TEXT,
	precouni                TEXT,
	opersaldo               TEXT,
	tpemb                   TEXT,
	id_tppedvinc            TEXT,
	debitaestoque           TEXT,
	valida_estoque          TEXT,
	codigo_modelo_documento TEXT
);
CREATE INDEX idx_app_tpped_pk ON app_tpped (id);

CREATE TABLE app_transp (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_transp_pk ON app_transp (id);

CREATE TABLE app_uf (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT
);
CREATE INDEX idx_app_uf_pk ON app_uf (id);

CREATE TABLE app_visita (
	id        TEXT,
	id_cli    TEXT,
	data      TEXT,
	resultado TEXT,
	id_emp    TEXT
);
CREATE INDEX idx_app_visita_pk ON app_visita (id);

CREATE TABLE impressora (
	id        TEXT,
	id_emp    TEXT,
	codigo    TEXT,
	descricao TEXT,
	ativo     TEXT
);
CREATE INDEX idx_impressora_pk ON impressora (id);

-- Configurações (app_config): cada chave que AppConfig.load e as telas leem; a sincronização
-- (registros 199) substitui estes valores. Opções S/N vêm desligadas (N), como o código as trata
-- quando a chave falta, e as listas têm tantas partes separadas por ';' quantas as telas leem.
INSERT INTO app_config (nome, valor) VALUES ('ExibIPI', 'N;N;N');
INSERT INTO app_config (nome, valor) VALUES ('ExibPeso', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ExibQtdVol', 'N');
INSERT INTO app_config (nome, valor) VALUES ('CamposQtde', '');
INSERT INTO app_config (nome, valor) VALUES ('ExibTpPed', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ExibLisPre', 'N;N;N;N;N;N;N;N');
INSERT INTO app_config (nome, valor) VALUES ('ExibCoPgIni', 'N;N;N;N');
INSERT INTO app_config (nome, valor) VALUES ('ExibCoPgFim', 'N;N;N;N');
INSERT INTO app_config (nome, valor) VALUES ('ExibForPg', 'N;N;N');
INSERT INTO app_config (nome, valor) VALUES ('ExibTpFrete', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ExibVlrFrete', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ExibTransp', 'N;N;N');
INSERT INTO app_config (nome, valor) VALUES ('ExibObsNF', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ContrCoPgPrz', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ContrCoPgDeMax', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ContrCoPgAcMax', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ContrCoPgVlMi', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ExibDescPed', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ExibAcrePed', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ExibSelEnvPed', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ContrVlMiPe', 'N');
INSERT INTO app_config (nome, valor) VALUES ('PermQtdeFrac', 'N');
INSERT INTO app_config (nome, valor) VALUES ('PermAltClie', 'N');
INSERT INTO app_config (nome, valor) VALUES ('PermPedCliNovo', 'N');
INSERT INTO app_config (nome, valor) VALUES ('PermAltPreco', 'N');
INSERT INTO app_config (nome, valor) VALUES ('PermRepetProd', 'N');
INSERT INTO app_config (nome, valor) VALUES ('SaldoCons', 'N;N;N');
INSERT INTO app_config (nome, valor) VALUES ('SaldoContr', 'N;N;N;N');
INSERT INTO app_config (nome, valor) VALUES ('ValidaEstoque', 'N;N;N;N');
INSERT INTO app_config (nome, valor) VALUES ('FimPedComu', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ClieCampoExib', 'R');
INSERT INTO app_config (nome, valor) VALUES ('TitulosContr', 'N;0');
INSERT INTO app_config (nome, valor) VALUES ('TitulosOrdList', '');
INSERT INTO app_config (nome, valor) VALUES ('ExibDtEntre', 'N');
INSERT INTO app_config (nome, valor) VALUES ('LimCredContr', 'N;;N');
INSERT INTO app_config (nome, valor) VALUES ('ObsItem', 'N;N');
INSERT INTO app_config (nome, valor) VALUES ('ExibFilial', 'N');
INSERT INTO app_config (nome, valor) VALUES ('FilEstoque', 'N;');
INSERT INTO app_config (nome, valor) VALUES ('AvisAnivCont', 'N');
INSERT INTO app_config (nome, valor) VALUES ('PedEnvEmail', 'N;N');
INSERT INTO app_config (nome, valor) VALUES ('CamposProdPed', 'N;N;N;N;N;N;N;N;N');
INSERT INTO app_config (nome, valor) VALUES ('CamposDecimais', '2');
INSERT INTO app_config (nome, valor) VALUES ('MaxDiSeCoRe', ';');
INSERT INTO app_config (nome, valor) VALUES ('UltimasCompras', ';;;;');
INSERT INTO app_config (nome, valor) VALUES ('EnviaDados', 'N');
INSERT INTO app_config (nome, valor) VALUES ('DescAcreContr', 'N;N');
INSERT INTO app_config (nome, valor) VALUES ('MultiEmpresa', 'N');
INSERT INTO app_config (nome, valor) VALUES ('UtiGPS', 'N;N;N;N;N;N;N;N');
INSERT INTO app_config (nome, valor) VALUES ('ExibPedNormal', 'N');
INSERT INTO app_config (nome, valor) VALUES ('SincImagens', 'N;;');
INSERT INTO app_config (nome, valor) VALUES ('EnviaOcorrencia', 'N');
INSERT INTO app_config (nome, valor) VALUES ('TipoIntegracao', '');
INSERT INTO app_config (nome, valor) VALUES ('RetornoGeraDescri', 'N');
INSERT INTO app_config (nome, valor) VALUES ('RetornoCallPrc', ';');
INSERT INTO app_config (nome, valor) VALUES ('ExibPreMinLisPro', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ExibTurnoEntrega', 'N');
INSERT INTO app_config (nome, valor) VALUES ('GerarNFE', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ImpressaoPedido', 'N;N');
INSERT INTO app_config (nome, valor) VALUES ('Ped_OrdCompExib', 'S');
INSERT INTO app_config (nome, valor) VALUES ('Ped_PgtoMultiplo', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ExibPromoDeOutrasLisPre', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ExibEntSis', 'N;N');
INSERT INTO app_config (nome, valor) VALUES ('GPSMonitorar', 'N');
INSERT INTO app_config (nome, valor) VALUES ('SenhaAltUser', 'N');
INSERT INTO app_config (nome, valor) VALUES ('TipoBDComu', '');
INSERT INTO app_config (nome, valor) VALUES ('FiltroCli', '');
INSERT INTO app_config (nome, valor) VALUES ('SelCliDefault', '');
INSERT INTO app_config (nome, valor) VALUES ('FiltroPedIte', ';;N;N');
INSERT INTO app_config (nome, valor) VALUES ('PermCompartLisPre', 'N');
INSERT INTO app_config (nome, valor) VALUES ('TotaisVdaCampos', 'N;N');
INSERT INTO app_config (nome, valor) VALUES ('SincDocs', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ShP_Qtde', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ShP_Preco', 'N');
INSERT INTO app_config (nome, valor) VALUES ('ShP_Posicao', 'N');
INSERT INTO app_config (nome, valor) VALUES ('PsM_Cesto', 'N');
INSERT INTO app_config (nome, valor) VALUES ('PsM_Ilha', 'N');
INSERT INTO app_config (nome, valor) VALUES ('PsM_Ponto', 'N');
INSERT INTO app_config (nome, valor) VALUES ('PsM_Aborda', 'N');
INSERT INTO app_config (nome, valor) VALUES ('PsM_Degust', 'N');
INSERT INTO app_config (nome, valor) VALUES ('Cad_ShopPreco', 'N');
INSERT INTO app_config (nome, valor) VALUES ('Cad_PesqMercado', 'N');
INSERT INTO app_config (nome, valor) VALUES ('Cad_MatMerchPsq', 'N');

-- Campos do cadastro de clientes: IA = mostrado e editável na inclusão e na alteração, seguido
-- das partes que as telas leem (tamanho, máscara...). *_Cadastro = máximo;mínimo;operações;
-- RefCom_Cadastro e RefPes_Cadastro vazios = cadastro sem as etapas de referências.
INSERT INTO app_config (nome, valor) VALUES ('Clie_RazSoc', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Clie_NomFant', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Clie_Tipo', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Clie_CNPJ', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Clie_IE', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Clie_Fone1', 'IA;;;;');
INSERT INTO app_config (nome, valor) VALUES ('Clie_Fone2', 'IA;;;;');
INSERT INTO app_config (nome, valor) VALUES ('Clie_Fax', 'IA;;;;');
INSERT INTO app_config (nome, valor) VALUES ('Clie_Ramal1', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Clie_Ramal2', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Clie_RamalFax', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Clie_Email', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Clie_CondPgto', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Clie_Obs', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Clie_Situacao', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Clie_LimCred', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Clie_DtUltComp', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Clie_FormPag', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Clie_Transp', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Clie_Celular', 'IA;;;;');
INSERT INTO app_config (nome, valor) VALUES ('Clie_SegMer', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Clie_CanaVda', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Clie_RamAti', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Ende_TipoEnd', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Ende_Ender', 'IA;;');
INSERT INTO app_config (nome, valor) VALUES ('Ende_Numero', 'IA;;;;');
INSERT INTO app_config (nome, valor) VALUES ('Ende_Compleme', 'IA;;');
INSERT INTO app_config (nome, valor) VALUES ('Ende_Bairro', 'IA;;');
INSERT INTO app_config (nome, valor) VALUES ('Ende_CEP', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Ende_UF', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Ende_Fone', 'IA;;;;');
INSERT INTO app_config (nome, valor) VALUES ('Ende_Cidade', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Ende_PontoRef', 'IA;;;;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_Nome', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_CPF', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Cont_DtNasc', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Cont_Fone', 'IA;;;;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_Ramal', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_Area', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_EMail', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_ContTp', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Cont_Celular', 'IA;;;;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_EstadoCivil', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Cont_UFNatural', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Cont_CidNatural', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Cont_CidNaturalTexto', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_NomeMae', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_NomePai', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_Profissao', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Cont_LocalTrab', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_TempoTrab', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_EnderTrab', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_FoneTrab', 'IA;;;;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_Salario', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_NomeConjuge', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_Profissao_Conjuge', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('Cont_LocalTrabConjuge', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_NumDependentes', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('Cont_Salario_Conjuge', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('RefCom_Descricao', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('RefCom_Contato', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('RefCom_UF', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('RefCom_Fone', 'IA;;;;');
INSERT INTO app_config (nome, valor) VALUES ('RefCom_Cidade', 'IA');
INSERT INTO app_config (nome, valor) VALUES ('RefCom_CidadeTexto', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('RefPes_Nome', 'IA;');
INSERT INTO app_config (nome, valor) VALUES ('RefPes_Fone', 'IA;;;;');
INSERT INTO app_config (nome, valor) VALUES ('RefPes_Obs', 'IA;;;;');
INSERT INTO app_config (nome, valor) VALUES ('Ende_Cadastro', '9;0;IAE');
INSERT INTO app_config (nome, valor) VALUES ('Cont_Cadastro', '9;0;IAE');
INSERT INTO app_config (nome, valor) VALUES ('RefCom_Cadastro', '');
INSERT INTO app_config (nome, valor) VALUES ('RefPes_Cadastro', '');

-- Menu principal (tipos 1 a 3: CADASTRO, CONSULTA, UTILITÁRIOS) e menu de frm_Pedido
-- (tipos 4 e 5: INFORMAÇÕES, AÇÕES). codigo é o id do item; formulario, a tela que ele abre.
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (101, 1, 'Clientes', '1', 'S', 'frm_Cliente');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (102, 2, 'Agenda', '1', 'S', 'frm_Agenda');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (201, 1, 'Pedidos não Enviados', '2', 'S', 'frm_Pedido');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (202, 2, 'Pedidos Enviados', '2', 'S', 'frm_PedEnv');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (203, 3, 'Pedidos Pendentes', '2', 'S', 'frm_PedPend');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (204, 4, 'Histórico de Vendas', '2', 'S', 'frm_NotFis');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (205, 5, 'Títulos', '2', 'S', 'frm_Titulos');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (206, 6, 'Preços', '2', 'S', 'frm_Precos');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (207, 7, 'Saldo Flex', '2', 'S', 'frm_Saldo');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (208, 8, 'Relatórios', '2', 'S', 'frm_Relatorios');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (209, 9, 'Histórico de Não Compra', '2', 'S', 'frm_NaoCompraHis');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (210, 10, 'NF-e', '2', 'S', 'frm_NFE');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (301, 1, 'Comunicação', '3', 'S', 'frm_Comunica');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (302, 2, 'Parâmetros de E-mail', '3', 'S', 'frm_ParMail');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (303, 3, 'Arquivos', '3', 'S', 'frm_FileList');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (304, 4, 'Suporte', '3', 'S', 'frm_Suporte');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (305, 5, 'Sobre', '3', 'S', 'frm_About');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (306, 6, 'Mensagens', '3', 'S', 'frm_Mensagens');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (307, 7, 'Circulares', '3', 'S', 'frm_Circulares');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (308, 8, 'Utilitários', '3', 'S', 'frm_Utilitarios');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (401, 1, 'Notas Fiscais', '4', 'S', 'frm_NotFisForms');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (402, 2, 'Pedidos Pendentes', '4', 'S', 'frm_PedPendForms');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (403, 3, 'Títulos', '4', 'S', 'frm_TitForms');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (404, 4, 'Pedidos Enviados', '4', 'S', 'frm_PedEnvForms');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (405, 5, 'Dados do Cliente', '4', 'S', 'frm_CliForms');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (406, 6, 'Totais de Vendas', '4', 'S', 'frm_TotaisVda');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (501, 1, 'Motivo de não Venda', '5', 'S', 'frm_NaoAtend');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (502, 2, 'Enviar Pedido por E-mail', '5', 'S', 'frm_Email');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (503, 3, 'Pesquisa de Concorrência', '5', 'S', 'frm_PesqConc');
INSERT INTO app_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (504, 4, 'Novo Cliente', '5', 'S', 'frm_CliForms');

INSERT INTO impressora (id, id_emp, codigo, descricao, ativo) VALUES ('1', '', '1', 'Impressora A7', 'S');
INSERT INTO impressora (id, id_emp, codigo, descricao, ativo) VALUES ('2', '', '2', 'Impressora com Logo (negrito)', 'S');
INSERT INTO impressora (id, id_emp, codigo, descricao, ativo) VALUES ('3', '', '3', 'Impressora com Logo', 'S');

DELETE FROM ger_versao WHERE nome = 'app';
INSERT INTO ger_versao (nome, valor) VALUES ('app', '1.10.93');
