-- Stand-in data: the company's sync server database as the app's remote SQL and the screens use it
-- (H2, opened in MSSQLServer mode; SyncServer switches the mode per request).

-- Sequences: SQL Server/MySQL tables, Oracle sequences
create table SEQUENCES (TABELA varchar(60) primary key, NEXTVAL int);
insert into SEQUENCES values ('SEQ_app_COMUNICACOES', 1);
create table t_telmerel_app_sequence (tabela varchar(60) primary key, nextval int);
insert into t_telmerel_app_sequence values ('t_telmerel_app_clientenovo', 1), ('t_telmerel_app_contatonovo', 1),
  ('t_telmerel_app_endereconovo', 1), ('t_telmerel_app_refcomercialnovo', 1), ('t_telmerel_app_refpessoalnovo', 1),
  ('t_telmerel_app_pedido', 101), ('t_telmerel_app_pedidoitem', 1001), ('t_telmerel_app_pedidoitemvariacao', 1),
  ('t_telmerel_app_pedidopgto', 1);
create sequence SEQ_app_COMUNICACOES;
create sequence seq_app_clientenovo;
create sequence seq_telmerel_app_contatonovo;
create sequence seq_telmerel_app_endereconovo;
create sequence seq_telmerel_app_refcomercialnovo;
create sequence seq_telmerel_app_refpessoalnovo;
create sequence seq_telmerel_app_pedidopgto;
create sequence t_telmerel_app_PEDIDOSITENS;
create sequence seq_telmerel_app_pedido start with 101;
create sequence SEQ_app_PEDIDOSITENS start with 1001;

-- Orders sent by the app (stock validation) and read by the NF-e screen
create table t_telmerel_app_pedido (
  id_app_pedido varchar(20) primary key, id_app_sinc varchar(20), id_app_emp varchar(20), id_app_clientenovo varchar(20),
  id_app_cliente varchar(20), id_app_condpgto varchar(20), id_app_listapre varchar(20), ordcompra varchar(60),
  dthrini datetime, dthrfim datetime, cnpj varchar(20), id_app_tpped varchar(20), total decimal(15,2),
  nropedrep varchar(20), dtentrega datetime, obs varchar(500), id_app_rep varchar(20), obsnfs varchar(500),
  exportado char(1), dtinclusao datetime, id_app_formpgto varchar(20), id_app_transp varchar(20), tpfrete varchar(5),
  preposto varchar(20), vlrfrete decimal(15,2), vlripi decimal(15,2), vlrst decimal(15,2), percdesc decimal(9,4),
  percacre decimal(9,4), dsaleversion varchar(20),
  gpsinidthr datetime, gpsinilati decimal(12,8), gpsinilong decimal(12,8), gpsinitipo varchar(10),
  gpsfimdthr datetime, gpsfimlati decimal(12,8), gpsfimlong decimal(12,8), gpsfimtipo varchar(10),
  atugpscliente varchar(5), id_app_filial varchar(20), parceladatas varchar(500),
  descricaoemp varchar(100), descricaocliente varchar(100), descricaocondpgto varchar(100), descricaolistapre varchar(100),
  descricaotpped varchar(100), descricaorep varchar(100), descricaoformpgto varchar(100), descricaotransp varchar(100),
  descricaofilial varchar(100),
  cpt char(1), faturado char(1), nfe_codigo_status varchar(10), nfe_descricao_status varchar(200),
  nfe_pasta_download varchar(200), nfe_email varchar(200));
insert into t_telmerel_app_pedido (id_app_pedido, id_app_emp, id_app_cliente, id_app_condpgto, id_app_listapre, ordcompra,
  dthrini, dthrfim, id_app_tpped, total, nropedrep, dtentrega, id_app_rep, exportado, dtinclusao, id_app_formpgto,
  id_app_transp, tpfrete, percdesc, descricaocliente, descricaocondpgto, descricaoformpgto, cpt, faturado,
  nfe_codigo_status, nfe_descricao_status, nfe_pasta_download, nfe_email) values
  ('90', '1', '1', '1', '1', 'OC-77', getdate(), getdate(), '1', 125.50, '12', getdate() + 2, '1', 'S', getdate(), '3',
   '1', 'C', 0, 'MERCADO BOA VISTA LTDA', '30 DIAS', 'BOLETO', 'T', 'S', '100', 'Autorizado o uso da NF-e', 'nfe\90',
   'compras@boavista.example'),
  ('91', '1', '2', '2', '1', '', getdate(), getdate(), '1', 48.00, '13', null, '1', 'S', getdate(), '1',
   null, 'F', 0, 'PADARIA SAO JORGE', 'A VISTA', 'DINHEIRO', 'N', 'N', '', 'Aguardando faturamento', '', '');

create table t_telmerel_app_pedidoitem (
  id_app_pedidoitem varchar(20) primary key, id_app_pedido varchar(20), id_app_produto varchar(20), qtde decimal(15,4),
  qtdeboni decimal(15,4), qtdetroca decimal(15,4), preco decimal(15,4), precotab decimal(15,4), percdesc decimal(9,4),
  percacre decimal(9,4), descricao varchar(200), vlripi decimal(15,2), vlrst decimal(15,2), precosuge decimal(15,4),
  id_app_listapre varchar(20), id_app_embalagem varchar(20), precoseq varchar(20), obs varchar(500),
  descricaolistapre varchar(100), descricaoembal varchar(100));
insert into t_telmerel_app_pedidoitem (id_app_pedidoitem, id_app_pedido, id_app_produto, qtde, qtdeboni, qtdetroca, preco,
  precotab, percdesc, percacre, descricao, vlripi, vlrst, precosuge) values
  ('901', '90', '1', 10, 0, 0, 8.50, 8.50, 0, 0, 'ARROZ TIPO 1 5KG', 0, 0, 8.50),
  ('902', '90', '2', 5, 0, 0, 8.10, 8.10, 0, 0, 'FEIJAO CARIOCA 1KG', 0, 0, 8.10),
  ('911', '91', '3', 12, 0, 0, 4.00, 4.00, 0, 0, 'CAFE TORRADO 500G', 0, 0, 4.00);

create table t_telmerel_app_pedidoitemvariacao (id_app_pedidoitemvariacao varchar(20), id_app_pedidoitem varchar(20),
  id_app_produto varchar(20), id_app_variacao varchar(20), descricaovariacao varchar(100), qtde decimal(15,4));
create table t_telmerel_app_pedidopgto (id_app_pedidopgto varchar(20), id_app_pedido varchar(20), sequencia varchar(10),
  id_app_formpgto varchar(20), descricaoformpgto varchar(100), dtpgto datetime, valor decimal(15,2));

-- New customers and their contacts, addresses and references sent with an order
create table t_telmerel_app_clientenovo (id_app_clientenovo varchar(20), id_app_sinc varchar(20), id_app_emp varchar(20),
  id_app_cliente varchar(20), razaosocial varchar(100), nomefantasia varchar(100), cnpj varchar(20), ie varchar(20),
  telefone1 varchar(20), telefone2 varchar(20), fax varchar(20), email varchar(100), id_app_rep varchar(20), obs varchar(500),
  exportado char(1), dtinclusao datetime, acao char(1), celular varchar(20), id_app_ramativ varchar(20), tipo varchar(5),
  descricaoemp varchar(100), descricaorep varchar(100), descricaocondpgto varchar(100), descricaolistapre varchar(100),
  descricaoformpgto varchar(100), descricaotransp varchar(100), descricaoportador varchar(100), descricaoramativ varchar(100));
create table t_telmerel_app_contatonovo (id_app_contatonovo varchar(20), id_app_sinc varchar(20), id_app_clientenovo varchar(20),
  id_app_cliente varchar(20), id_app_contato varchar(20), nome varchar(100), cpf varchar(20), dtnasc datetime,
  telefone varchar(20), ramal varchar(10), area varchar(60), email varchar(100), id_app_tpcont varchar(20), celular varchar(20),
  acao char(1), exportado char(1), dtinclusao datetime, clinovo char(1), descricaoemp varchar(100), id_app_rep varchar(20),
  descricaorep varchar(100), descricaocliente varchar(100), descricaotpcont varchar(100), nomepai varchar(100),
  nomemae varchar(100), id_app_estadocivil varchar(20), id_app_ufnatural varchar(20), id_app_cidnatural varchar(20),
  cidnaturaltexto varchar(100), id_app_profissao varchar(20), local_trabalho varchar(100), tempo_trabalho varchar(60),
  ender_trabalho varchar(200), fone_trabalho varchar(20), salario decimal(15,2), nome_conjuge varchar(100),
  id_app_profissao_conjuge varchar(20), local_trabalho_conjuge varchar(100), num_dependentes varchar(10),
  salario_conjuge decimal(15,2));
create table t_telmerel_app_endereconovo (id_app_endereconovo varchar(20), id_app_sinc varchar(20), id_app_clientenovo varchar(20),
  id_app_cliente varchar(20), id_app_endereco varchar(20), endereco varchar(200), numero varchar(20), complemento varchar(100),
  bairro varchar(100), cep varchar(10), uf varchar(5), id_app_tpender varchar(20), telefone varchar(20), id_app_cidade varchar(20),
  pontoref varchar(200), acao char(1), exportado char(1), dtinclusao datetime, clinovo char(1), descricaoemp varchar(100),
  id_app_rep varchar(20), descricaorep varchar(100), descricaocliente varchar(100), descricaouf varchar(100),
  descricaotpender varchar(100), descricaocidade varchar(100));
create table t_telmerel_app_refcomercialnovo (id_app_refcomercialnovo varchar(20), id_app_sinc varchar(20),
  id_app_clientenovo varchar(20), id_app_cliente varchar(20), id_app_refcomercial varchar(20), descricao varchar(100),
  id_app_uf varchar(20), id_app_cidade varchar(20), cidadetexto varchar(100), contato varchar(100), telefone varchar(20),
  acao char(1), exportado char(1), dtinclusao datetime, clinovo char(1), descricaoemp varchar(100), id_app_rep varchar(20),
  descricaorep varchar(100), descricaocliente varchar(100), descricaouf varchar(100), descricaocidade varchar(100));
create table t_telmerel_app_refpessoalnovo (id_app_refpessoalnovo varchar(20), id_app_sinc varchar(20),
  id_app_clientenovo varchar(20), id_app_cliente varchar(20), id_app_refpessoal varchar(20), descricao varchar(100),
  telefone varchar(20), obs varchar(500), acao char(1), exportado char(1), dtinclusao datetime, clinovo char(1),
  descricaoemp varchar(100), id_app_rep varchar(20), descricaorep varchar(100), descricaocliente varchar(100));

-- Occurrences (GPS, visits) sent by OccurrenceLog
create table t_telmerel_app_ocorrencia (tipo varchar(20), descricao varchar(200), valor decimal(15,4),
  id_app_cliente varchar(20), descricaoCliente varchar(100), id_app_info varchar(20), descricaoInfo varchar(200),
  imei varchar(40), id_app_rep varchar(20), descricaorep varchar(100), localizacaoTipo varchar(20),
  latitude decimal(12,8), longitude decimal(12,8), datahora datetime, dtinclusao datetime);

-- Representatives, agents and their messages
create table app_REPRESENTANTES (app_REPRESENTANTE_ID varchar(20) primary key, PDAPEDNROATU int, PDANROCOMUNICACAO int,
  DSALEVERSAO varchar(20));
insert into app_REPRESENTANTES values ('1', 0, 0, '');
create table app_PREPOSTOS (app_REPRESENTANTE_ID varchar(20), PREPOSTO varchar(20), PDAPEDNROATU int,
  PDANROCOMUNICACAO int, DSALEVERSAO varchar(20));
insert into app_PREPOSTOS values ('1', '1', 0, 0, '');
create table app_repmsg (app_mensagem_id varchar(20), app_representante_id varchar(20), mensagem varchar(2000), lida char(1));
insert into app_repmsg values ('1', '1', 'Campanha de cafe ate o fim do mes.', 'N');

-- Stock checked when orders are validated (Oracle names; the SQL Server query reads the plural views)
create table app_produto (app_produto_id varchar(20) primary key, estoque decimal(15,4));
insert into app_produto values ('1', 40), ('2', 3), ('3', 100);
create table app_pedido (app_pedido_id varchar(20) primary key, gerado char(1));
insert into app_pedido values ('500', 'N');
create table app_pedidositens (app_pedido_id varchar(20), app_produto_id varchar(20), qtde decimal(15,4));
insert into app_pedidositens values ('500', '1', 4);
create view app_produtos as select * from app_produto;
create view app_pedidos as select * from app_pedido;

-- NF-e and boleto data of invoiced orders, read through the three functions below
create table t_telmerel_app_nfe (id_app_pedido varchar(20), emitenteEmpresa varchar(100), emitenteEndereco varchar(200),
  emitenteCidade varchar(100), emitenteUf varchar(2), emitenteCep varchar(10), emitenteFone varchar(20),
  emitenteCnpj varchar(20), emitenteIe varchar(20), numeroNf varchar(10), serieNf varchar(5), chave varchar(44),
  naturezaOperacao varchar(60), destinatarioNome varchar(100), destinatarioEndereco varchar(200),
  destinatarioCidade varchar(100), destinatarioUf varchar(2), destinatarioFone varchar(20), destinatarioCnpj varchar(20),
  destinatarioIe varchar(20), destinatarioCep varchar(10), dataEmissao varchar(10), dataSaida varchar(10),
  horaSaida varchar(5), total varchar(20));
insert into t_telmerel_app_nfe values ('90', 'DISTRIBUIDORA EXEMPLO LTDA', 'RUA DAS FLORES, 100', 'SAO PAULO', 'SP',
  '01000-000', '(11) 3000-0000', '00.000.000/0001-91', '111.111.111.111', '4512', '1',
  '35261200000000000191550010000045121000045127', 'VENDA DE MERCADORIA', 'MERCADO BOA VISTA LTDA',
  'AV. BRASIL, 2000', 'CAMPINAS', 'SP', '(19) 3200-0000', '11.222.333/0001-81', '222.222.222.222', '13000-000',
  '14/12/2026', '14/12/2026', '10:30', '125.50');
create table t_telmerel_app_nfeitem (id_app_pedido varchar(20), produto varchar(100), unidade varchar(5), qtde varchar(20),
  valorUnit varchar(20), valorTotal varchar(20));
insert into t_telmerel_app_nfeitem values ('90', 'ARROZ TIPO 1 5KG', 'UN', '10', '8.50', '85.00'),
  ('90', 'FEIJAO CARIOCA 1KG', 'UN', '5', '8.10', '40.50');
create table t_telmerel_app_boleto (id_app_pedido varchar(20), LinhaDigitavel varchar(60), NomeBanco varchar(60),
  CodBanco varchar(10), LocalPagamento varchar(100), LocalOpcionalPagamento varchar(100), Vencimento varchar(10),
  Cedente varchar(100), AgenciaCodigoCedente varchar(30), Datadocumento varchar(10), NumeroDocumento varchar(20),
  EspecieDoc varchar(10), Aceite varchar(5), DataProcessameto varchar(10), NossoNumero varchar(30), UsoDoBanco varchar(20),
  Cip varchar(10), Carteira varchar(10), EspecieMoeda varchar(10), Quantidade varchar(10), Valor varchar(20),
  ValorDocumento varchar(20), Desconto varchar(20), Deducoes varchar(20), Multa varchar(20), Acrescimos varchar(20),
  ValorCobrado varchar(20), SacadoNome varchar(100), SacadoEndereco varchar(200), SacadoCep varchar(10),
  SacadoCidade varchar(100), SacadoUF varchar(2), SacadoCnpj varchar(20));
insert into t_telmerel_app_boleto values ('90', '00190.00009 01234.567897 01234.567178 7 99500000012550',
  'BANCO DO BRASIL', '001-9', 'PAGAVEL EM QUALQUER BANCO ATE O VENCIMENTO', '', '21/02/2025',
  'DISTRIBUIDORA EXEMPLO LTDA', '1234-5/00012345-6', '14/12/2026', '4512/1', 'DM', 'N', '14/12/2026',
  '12345678901234567', '', '', '17', 'R$', '', '', '125.50', '', '', '', '', '', 'MERCADO BOA VISTA LTDA',
  'AV. BRASIL, 2000', '13000-000', 'CAMPINAS', 'SP', '11.222.333/0001-81');

create alias f_telmerel_pedidonfe for 'stubs.server.SyncServer.pedidoNfe';
create alias f_telmerel_pedidonfeitem for 'stubs.server.SyncServer.pedidoNfeItem';
create alias f_telmerel_pedidoboleto for 'stubs.server.SyncServer.pedidoBoleto';
