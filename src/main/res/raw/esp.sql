-- Banco local da parte específica: esp_parametro, esp_menu e as marcas de envio ext_*.
-- Lido por DatabaseHelper.runScriptIfNewer("esp", R.raw.esp), no mesmo formato de app.sql, com
-- a versão gravada em ger_versao (nome = 'esp').

versao=00.42

CREATE TABLE esp_menu (
	codigo     INTEGER,
	ordem      INTEGER,
	descricao  TEXT,
	tipo       TEXT,
	ativo      TEXT,
	formulario TEXT
);

CREATE TABLE esp_parametro (
	nome  TEXT,
	valor TEXT
);
CREATE INDEX idx_esp_parametro_pk ON esp_parametro (nome);

CREATE TABLE ext_cliente (
	id_cli TEXT
);
CREATE INDEX idx_ext_cliente_pk ON ext_cliente (id_cli);

CREATE TABLE ext_contato (
	id_cont TEXT
);
CREATE INDEX idx_ext_contato_pk ON ext_contato (id_cont);

CREATE TABLE ext_endereco (
	id_ender TEXT
);
CREATE INDEX idx_ext_endereco_pk ON ext_endereco (id_ender);

CREATE TABLE ext_pedenv (
	id_pedenv TEXT
);
CREATE INDEX idx_ext_pedenv_pk ON ext_pedenv (id_pedenv);

CREATE TABLE ext_pedenvite (
	id_pedenvite TEXT
);
CREATE INDEX idx_ext_pedenvite_pk ON ext_pedenvite (id_pedenvite);

CREATE TABLE ext_pedido (
	id_ped TEXT
);
CREATE INDEX idx_ext_pedido_pk ON ext_pedido (id_ped);

CREATE TABLE ext_pedite (
	id_pedite TEXT,
	id_ped    TEXT
);
CREATE INDEX idx_ext_pedite_pk ON ext_pedite (id_pedite);

CREATE TABLE ext_pesqmercado (
	id_pesqmer TEXT
);
CREATE INDEX idx_ext_pesqmercado_pk ON ext_pesqmercado (id_pesqmer);

CREATE TABLE ext_shoppreco (
	id_shoppre TEXT
);
CREATE INDEX idx_ext_shoppreco_pk ON ext_shoppreco (id_shoppre);

-- Itens do menu principal abertos pela parte específica (MenuNavigator.openForm).
INSERT INTO esp_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (311, 11, 'Configuração de Sincronização', '3', 'S', 'frm_EspParFTP');
INSERT INTO esp_menu (codigo, ordem, descricao, tipo, ativo, formulario) VALUES (312, 12, 'Sobre a Empresa', '3', 'S', 'frm_EspAbout');

DELETE FROM ger_versao WHERE nome = 'esp';
INSERT INTO ger_versao (nome, valor) VALUES ('esp', '00.42');
