/*
 * Runs a client's market research screen with four panels: a brand combo with a product list, a
 * numeric keypad for quantity, price and position, a detail panel of extra survey counts and
 * checks, and a merchandising material checklist. onCreate builds all four panels and reads
 * per-field flags from AppGlobals.networkState. It lays out only the enabled fields, moving later
 * rows up when earlier ones are hidden. User actions go to listener objects built with a reference
 * to this activity. Panels are swapped by visibility and setContentView, as showMerchMaterials
 * does with the merch panel.
 */
package telmerel.app.forms;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.BrandTable;
import drx.telmerel.esp.sincronizacao.ShoppingPrecoTable;
import telmerel.app.classes.MaterialMerchTable;
import telmerel.app.classes.MerchSearchTable;
import telmerel.app.classes.ShopPreco;
import drx.telmerel.esp.sincronizacao.PesquisaMercadoTable;
import telmerel.app.classes.MerchandisingSurvey;
import drx.telmerel.esp.forms.obr.pnl_ExtPesqMercado;
import drx.telmerel.esp.forms.obr.pnl_ExtShopPreco;
import drx.telmerel.ui.classes.LabeledFlag;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DCheckBox;
import drx.telmerel.ui.classes.DCheckListBox;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListView;
import drx.telmerel.ui.classes.DPanel;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.LayoutScale;

public class frm_PesqConc extends Activity {

    /**
     * Carrega os materiais de merchandising da marca informada e exibe o painel de seleção
     */
    static void showMerchMaterials(frm_PesqConc form, String brandId) {
        // Does nothing unless Cad_MatMerchPsq is exactly "S". The checklist is cleared first so
        // that reopening the panel for another brand does not keep the previous rows.
        if (form.cadMatMerchFlag.equals("S")) {
            form.merchCheckList.adapter.clear();
            MaterialMerchTable materials = new MaterialMerchTable();
            materials.openAllAndLoad();
            while (materials.hasCurrentRow) {
                // One shopPrecoQuery lookup per material. The item starts checked when a record
                // already exists for this client, brand and material. Every value passes through
                // quoteSql before it is spliced into the filter.
                form.shopPrecoQuery.selectWhere("Id_Cli = '" + quoteSql(form.clientId) + "' and id_marca = '"
                        + quoteSql(brandId) + "' and matmerc_id = '" + quoteSql(materials.id.getString()) + "'");
                form.merchCheckList.adapter.add(new LabeledFlag(materials.id.getString(),
                        materials.description.getString(), form.shopPrecoQuery.hasCurrentRow));
                // Advancing here is what ends the loop once hasCurrentRow turns false.
                materials.next();
            }
            materials.close();
            // The filled adapter is attached again after the loop, so the list is bound to the
            // rows just added.
            form.merchCheckList.setAdapter(form.merchCheckList.adapter);
            // The detail panel is hidden and the merch panel becomes the content view; its Cancel
            // and Gravar buttons use listeners set in onCreate.
            form.merchPanel.setVisibility(View.VISIBLE);
            form.detailPanel.setVisibility(View.INVISIBLE);
            form.setContentView(form.merchPanel);
        }
    }

    /**
     * Duplica as aspas simples para uso do valor dentro de um literal SQL
     */
    private static String quoteSql(String value) {
        // String.valueOf turns null into the text "null" instead of throwing. Example: a'b becomes
        // a''b, which SQL reads back as a'b inside quotes.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Controls are created first, then the flags are read, then only the enabled fields are added
     * and positioned, and finally rootPanel is shown. The id_cli and cliecampoexib extras are read
     * at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras;
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, which this method calls near its end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /** - Cria os paineis de entrada - */
        rootPanel = new DPanel(this);

        /** - Cria o label de título - */
        brandNameLabel = new DLabel(this);
        brandNameLabel.setBackgroundColor(Color.WHITE);
        brandNameLabel.setTextColor(Color.BLACK);
        brandNameLabel.setTextSize(16.0f);
        brandNameLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // Arguments read as width, height, left, top: this label is 38 high at the top and the
        // next row starts at 40.
        rootPanel.addView(brandNameLabel, LayoutScale.newLayoutParams(320, 38, 0, 0));

        /** - Cria a combo com as marcas - */
        brandLabel = new DLabel(this);
        brandLabel.setText("Marca");
        brandLabel.setTextSize(18);

        rootPanel.addView(brandLabel, LayoutScale.newLayoutParams(100, 22, 0, 40));

        brandComboBox = new DComboBox(this);

        rootPanel.addView(brandComboBox, LayoutScale.newLayoutParams(320, 42, 0, 62));

        brandComboBox.setAdapter(new BrandTable().buildSpinner(this));
        // The listener field is already set because field initializers run when the activity is
        // constructed, before onCreate.
        brandComboBox.setOnItemSelectedListener(brandSelectedListener);

        // Cria a lista de produtos
        itemsListView = new DListView(this);
        // First column of each row, full width; the quantity, price and position columns are added
        // later, only when their flags enable them.
        itemsListView.items.add(new ColumnSpec(320, 25, 0, 0, 16, true, 3));
        itemsListView.setOnItemClickListener(itemClickListener);
        itemsListView.adapter.highlight = true;
        rootPanel.addView(itemsListView, LayoutScale.newLayoutParams(320, 350, 0, 104));

        // Cria o painel de entrada de dados
        keypadPanel = new DPanel(this);
        // The keypad panel starts hidden; rootPanel is the only panel shown when the screen opens.
        keypadPanel.setVisibility(View.INVISIBLE);

        // Label do nome do produto
        keypadTitleLabel = new DLabel(this);
        keypadTitleLabel.setBackgroundColor(Color.WHITE);
        keypadTitleLabel.setTextColor(Color.BLACK);
        keypadTitleLabel.setTextSize(16.0f);
        keypadTitleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        keypadPanel.addView(keypadTitleLabel, LayoutScale.newLayoutParams(320, 38, 0, 0));
        // Label da quantidade
        quantityLabel = new DLabel(this);
        quantityLabel.setText("Qtde");
        quantityLabel.setGravity(Gravity.RIGHT);
        // Quantity, price and position labels and boxes are created here but added to keypadPanel
        // later, only for the flags that are on.
        quantityLabel.setTextSize(18);

        // Caixa de texto da quantidade
        quantityTextBox = new DTextBox(this);
        // All three entry boxes share textBoxFocusListener, and the keypad buttons feeding them
        // share keypadClickListener.
        quantityTextBox.setOnFocusChangeListener(textBoxFocusListener);
        quantityTextBox.setTextSize(20);
        quantityTextBox.setBackgroundColor(Color.WHITE);
        quantityTextBox.setTextColor(Color.BLACK);
        quantityTextBox.setPadding(2, 0, 0, 0);
        quantityTextBox.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        quantityTextBox.setSingleLine();
        quantityTextBox.setBloqueado(true);
        quantityTextBox.setBloqueadoCaretVisible(true);

        // Label do preço
        priceLabel = new DLabel(this);
        priceLabel.setText("Preço");
        priceLabel.setGravity(Gravity.RIGHT);
        priceLabel.setTextSize(18);

        // Caixa de texto do preço
        priceTextBox = new DTextBox(this);
        priceTextBox.setOnFocusChangeListener(textBoxFocusListener);
        priceTextBox.setTextSize(20);
        priceTextBox.setBackgroundColor(Color.WHITE);
        priceTextBox.setTextColor(Color.BLACK);
        priceTextBox.setPadding(2, 0, 0, 0);
        priceTextBox.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        priceTextBox.setSingleLine();
        priceTextBox.setBloqueado(true);
        priceTextBox.setBloqueadoCaretVisible(true);

        // Label da posição
        positionLabel = new DLabel(this);
        positionLabel.setText("Posição");
        positionLabel.setGravity(Gravity.RIGHT);
        positionLabel.setTextSize(18);

        // Caixa de texto da posição
        positionTextBox = new DTextBox(this);
        positionTextBox.setOnFocusChangeListener(textBoxFocusListener);
        positionTextBox.setTextSize(20);
        positionTextBox.setBackgroundColor(Color.WHITE);
        positionTextBox.setTextColor(Color.BLACK);
        positionTextBox.setPadding(2, 0, 0, 0);
        positionTextBox.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        positionTextBox.setSingleLine();
        positionTextBox.setBloqueado(true);
        positionTextBox.setBloqueadoCaretVisible(true);

        // Cria os botões do teclado numérico
        digit1Button = new Button(this);
        digit1Button.setText("1");
        digit1Button.setTextSize(24);
        // Keypad grid: columns at left 185, 230 and 275, rows at top 55, 100, 145 and 190, with 0,
        // the decimal separator and backspace on the last row.
        keypadPanel.addView(digit1Button, LayoutScale.newLayoutParams(47, 47, 185, 55));
        digit1Button.setOnClickListener(keypadClickListener);

        digit2Button = new Button(this);
        digit2Button.setText("2");
        digit2Button.setTextSize(24);
        keypadPanel.addView(digit2Button, LayoutScale.newLayoutParams(47, 47, 230, 55));
        digit2Button.setOnClickListener(keypadClickListener);

        digit3Button = new Button(this);
        digit3Button.setText("3");
        digit3Button.setTextSize(24);
        keypadPanel.addView(digit3Button, LayoutScale.newLayoutParams(47, 47, 275, 55));
        digit3Button.setOnClickListener(keypadClickListener);

        digit4Button = new Button(this);
        digit4Button.setText("4");
        digit4Button.setTextSize(24);
        keypadPanel.addView(digit4Button, LayoutScale.newLayoutParams(47, 47, 185, 100));
        digit4Button.setOnClickListener(keypadClickListener);

        digit5Button = new Button(this);
        digit5Button.setText("5");
        digit5Button.setTextSize(24);
        keypadPanel.addView(digit5Button, LayoutScale.newLayoutParams(47, 47, 230, 100));
        digit5Button.setOnClickListener(keypadClickListener);

        digit6Button = new Button(this);
        digit6Button.setText("6");
        digit6Button.setTextSize(24);
        keypadPanel.addView(digit6Button, LayoutScale.newLayoutParams(47, 47, 275, 100));
        digit6Button.setOnClickListener(keypadClickListener);

        digit7Button = new Button(this);
        digit7Button.setText("7");
        digit7Button.setTextSize(24);
        keypadPanel.addView(digit7Button, LayoutScale.newLayoutParams(47, 47, 185, 145));
        digit7Button.setOnClickListener(keypadClickListener);

        digit8Button = new Button(this);
        digit8Button.setText("8");
        digit8Button.setTextSize(24);
        keypadPanel.addView(digit8Button, LayoutScale.newLayoutParams(47, 47, 230, 145));
        digit8Button.setOnClickListener(keypadClickListener);

        digit9Button = new Button(this);
        digit9Button.setText("9");
        digit9Button.setTextSize(24);
        keypadPanel.addView(digit9Button, LayoutScale.newLayoutParams(47, 47, 275, 145));
        digit9Button.setOnClickListener(keypadClickListener);

        digit0Button = new Button(this);
        digit0Button.setText("0");
        digit0Button.setTextSize(24);
        digit0Button.setOnClickListener(keypadClickListener);
        keypadPanel.addView(digit0Button, LayoutScale.newLayoutParams(47, 47, 185, 190));

        decimalButton = new Button(this);
        // The key's text comes from LayoutScale.decimalSeparator rather than a fixed character.
        decimalButton.setText(Character.toString(LayoutScale.decimalSeparator));
        decimalButton.setTextSize(24);
        decimalButton.setOnClickListener(keypadClickListener);
        keypadPanel.addView(decimalButton, LayoutScale.newLayoutParams(47, 47, 230, 190));

        backspaceButton = new Button(this);
        backspaceButton.setText("<");
        backspaceButton.setTextSize(24);
        backspaceButton.setOnClickListener(keypadClickListener);
        keypadPanel.addView(backspaceButton, LayoutScale.newLayoutParams(47, 47, 275, 190));

        backButton = new Button(this);
        backButton.setText("Voltar");
        backButton.setTextSize(22);
        backButton.setOnClickListener(backClickListener);
        // Back, delete and save are first added at the same spot; setLayoutParams moves them into
        // one row after the flags are read.
        keypadPanel.addView(backButton, LayoutScale.newLayoutParams(100, 40, 0, 415));

        deleteButton = new Button(this);
        deleteButton.setText("Excluir");
        deleteButton.setTextSize(22);
        deleteButton.setOnClickListener(deleteClickListener);
        keypadPanel.addView(deleteButton, LayoutScale.newLayoutParams(100, 40, 0, 415));

        saveButton = new Button(this);
        saveButton.setText("Gravar");
        saveButton.setTextSize(22);
        saveButton.setOnClickListener(saveClickListener);
        keypadPanel.addView(saveButton, LayoutScale.newLayoutParams(100, 40, 0, 415));

        // Cria o painel de informações adicionais
        detailPanel = new DPanel(this);
        detailPanel.setVisibility(View.INVISIBLE);

        // Título do painel
        detailTitleLabel = new DLabel(this);
        detailTitleLabel.setBackgroundColor(Color.WHITE);
        detailTitleLabel.setTextColor(Color.BLACK);
        detailTitleLabel.setTextSize(16.0f);
        detailTitleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        detailPanel.addView(detailTitleLabel, LayoutScale.newLayoutParams(320, 38, 0, 0));

        // Label e caixa de texto de número de ilhas
        islandsLabel = new DLabel(this);
        islandsLabel.setText("Ilhas");
        islandsLabel.setGravity(Gravity.RIGHT);
        islandsLabel.setTextSize(18);

        islandsTextBox = new DTextBox(this);
        islandsTextBox.setTextSize(20);
        islandsTextBox.setBackgroundColor(Color.WHITE);
        islandsTextBox.setTextColor(Color.BLACK);
        islandsTextBox.setPadding(2, 0, 0, 0);
        islandsTextBox.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // The islands, extra point and baskets boxes share the Nro_Inteiro format.
        islandsTextBox.setFormato(InputFormat.Nro_Inteiro);
        islandsTextBox.setSingleLine();

        // Label e caixa de texto de pontos extras
        extraPointLabel = new DLabel(this);
        extraPointLabel.setText("Ponto Extra");
        extraPointLabel.setGravity(Gravity.RIGHT);
        extraPointLabel.setTextSize(18);

        extraPointTextBox = new DTextBox(this);
        extraPointTextBox.setTextSize(20);
        extraPointTextBox.setBackgroundColor(Color.WHITE);
        extraPointTextBox.setTextColor(Color.BLACK);
        extraPointTextBox.setPadding(2, 0, 0, 0);
        extraPointTextBox.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        extraPointTextBox.setFormato(InputFormat.Nro_Inteiro);
        extraPointTextBox.setSingleLine();

        // Label e caixa de texto de cestos utilizados
        basketsLabel = new DLabel(this);
        basketsLabel.setText("Cestos");
        basketsLabel.setGravity(Gravity.RIGHT);
        basketsLabel.setTextSize(18);

        basketsTextBox = new DTextBox(this);
        basketsTextBox.setTextSize(20);
        basketsTextBox.setBackgroundColor(Color.WHITE);
        basketsTextBox.setTextColor(Color.BLACK);
        basketsTextBox.setPadding(2, 0, 0, 0);
        basketsTextBox.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        basketsTextBox.setFormato(InputFormat.Nro_Inteiro);
        basketsTextBox.setSingleLine();

        // Checkbox de abordagem
        approachCheckBox = new DCheckBox(this);

        // Checkbox de degustação
        tastingCheckBox = new DCheckBox(this);

        // Botão de cancelar a edição do detalhe
        cancelDetailButton = new Button(this);
        cancelDetailButton.setText("Cancelar");
        cancelDetailButton.setTextSize(20);
        cancelDetailButton.setOnClickListener(cancelDetailClickListener);
        // This position is replaced by setLayoutParams once the detail fields are laid out.
        detailPanel.addView(cancelDetailButton, LayoutScale.newLayoutParams(160, 45, 0,
                407));

        // Botão de gravar
        saveDetailButton = new Button(this);
        saveDetailButton.setText("Gravar");
        saveDetailButton.setTextSize(20);
        saveDetailButton.setOnClickListener(saveDetailClickListener);
        detailPanel.addView(saveDetailButton, LayoutScale.newLayoutParams(160, 45, 160, 407));

        // Cria o painel de merchandising
        merchPanel = new DPanel(this);
        merchPanel.setVisibility(View.INVISIBLE);

        // Label de merchandising
        merchTitleLabel = new DLabel(this);
        merchTitleLabel.setText("Materiais Merchandising");
        merchTitleLabel.setTextSize(18);
        merchPanel.addView(merchTitleLabel, LayoutScale.newLayoutParams(320, 23, 0, 0));

        // Check List de Materiais
        merchCheckList = new DCheckListBox(this);
        merchPanel.addView(merchCheckList, LayoutScale.newLayoutParams(320, 380, 0, 25));

        cancelMerchButton = new Button(this);
        cancelMerchButton.setText("Cancelar");
        cancelMerchButton.setTextSize(22);
        cancelMerchButton.setOnClickListener(cancelMerchClickListener);
        merchPanel.addView(cancelMerchButton, LayoutScale.newLayoutParams(160, 45, 0, 407));

        saveMerchButton = new Button(this);
        saveMerchButton.setText("Gravar");
        saveMerchButton.setTextSize(22);
        saveMerchButton.setOnClickListener(saveMerchClickListener);
        merchPanel.addView(saveMerchButton, LayoutScale.newLayoutParams(160, 45, 160, 407));

        // Salva na memória as configurações de exibição dos campos
        shopQtdeFlag = AppGlobals.networkState.getValue("ShP_Qtde");
        shopPrecoFlag = AppGlobals.networkState.getValue("ShP_Preco");
        shopPosicaoFlag = AppGlobals.networkState.getValue("ShP_Posicao");
        cestoFlag = AppGlobals.networkState.getValue("PsM_Cesto");
        ilhaFlag = AppGlobals.networkState.getValue("PsM_Ilha");
        pontoFlag = AppGlobals.networkState.getValue("PsM_Ponto");
        abordaFlag = AppGlobals.networkState.getValue("PsM_Aborda");
        degustFlag = AppGlobals.networkState.getValue("PsM_Degust");
        cadShopPrecoFlag = AppGlobals.networkState.getValue("Cad_ShopPreco");
        cadPesqMercadoFlag = AppGlobals.networkState.getValue("Cad_PesqMercado");
        cadMatMerchFlag = AppGlobals.networkState.getValue("Cad_MatMerchPsq");

        // Posição inicial dos campos de quantidade, preço e posição (mutáveis)
        int secondLineY = 80;
        int textBoxLeft = 0;

        // Exibe os campos de entrada conforme o tipo
        if (shopQtdeFlag.indexOf("S") >= 0) {
            itemsListView.items.add(new ColumnSpec(100, 22, 0, 25, 16, false, 3));
            keypadPanel.addView(quantityLabel, LayoutScale.newLayoutParams(75, 42, 0, 80));
            keypadPanel.addView(quantityTextBox, LayoutScale.newLayoutParams(110, 42, 75, 80));
            // Quantity occupies top 80 with height 42, so the next field starts at 123, one unit
            // below it.
            secondLineY = 123;
            textBoxLeft += 107;
        }
        if (shopPrecoFlag.indexOf("S") >= 0) {
            itemsListView.items.add(new ColumnSpec(100, 22, textBoxLeft, 25, 16, false, 3));
            keypadPanel.addView(priceLabel, LayoutScale.newLayoutParams(75, 42, 0, secondLineY));
            keypadPanel.addView(priceTextBox,
                    LayoutScale.newLayoutParams(110, 42, 75, secondLineY));
            // With all three enabled: quantity at 80, price at 123, position at 166, leaving
            // secondLineY at 209; the list columns sit at left 0, 107 and 214.
            secondLineY += 43;
            textBoxLeft += 107;
        }
        if (shopPosicaoFlag.indexOf("S") >= 0) {
            itemsListView.items.add(new ColumnSpec(100, 22, textBoxLeft, 25, 16, false, 3));
            keypadPanel.addView(positionLabel, LayoutScale.newLayoutParams(75, 42, 0, secondLineY));
            keypadPanel.addView(positionTextBox,
                    LayoutScale.newLayoutParams(110, 42, 75, secondLineY));
            secondLineY += 43;
        }

        int thirdLineY = secondLineY;
        // With no fields enabled secondLineY stays 80 and this raises it to 188; with all three it
        // is 209 and is left as is.
        if (thirdLineY < 188) // Limita a posição mínima do terceira linha
            thirdLineY = 188;

        // Painel de pesquisa por preço
        shopPrecoPanel = new pnl_ExtShopPreco(this);
        shopPrecoPanel.searchForm = this;
        // The shop preço extension panel is given this form through searchForm before it is added
        // below the entry fields.
        keypadPanel.addView(shopPrecoPanel, LayoutScale.newLayoutParams(160, 0, 0, thirdLineY));

        int fourthLineY = thirdLineY;
        // thirdLineY is at most 209 here, so fourthLineY always ends up 255 and the button row
        // sits there whatever the flags are.
        if (fourthLineY < 255) // Limita a altura da quarta linha
            fourthLineY = 255;

        // Posiciona a linha de botões
        backButton.setLayoutParams(LayoutScale.newLayoutParams(100, 45, 0, fourthLineY));
        deleteButton.setLayoutParams(LayoutScale.newLayoutParams(100, 45, 100, fourthLineY));
        // Buttons sit at left 0, 100 and 200; save is 120 wide, so the row ends at 320, the full
        // panel width.
        saveButton.setLayoutParams(LayoutScale.newLayoutParams(100 + 20, 45, 200, fourthLineY));

        // Posição inicial dos campos do painel de informações adicionais (mutável)
        thirdLineY = 40;

        // Posiciona os campos do painel de informações adicionais conforme a configuração
        if (ilhaFlag.indexOf("S") >= 0) {
            // thirdLineY is reused for the detail panel and was reset to 40, just below the title.
            // Islands takes the first row when enabled and moves the next row to 83; otherwise
            // extra point starts at 40. Each later enabled row adds 43.
            detailPanel.addView(islandsLabel, LayoutScale.newLayoutParams(160, 42, 0, 40));
            detailPanel.addView(islandsTextBox, LayoutScale.newLayoutParams(160, 42, 160, 40));
            thirdLineY = 83;
        }
        if (pontoFlag.indexOf("S") >= 0) {
            detailPanel.addView(extraPointLabel,
                    LayoutScale.newLayoutParams(160, 42, 0, thirdLineY));
            detailPanel.addView(extraPointTextBox,
                    LayoutScale.newLayoutParams(160, 42, 160, thirdLineY));
            thirdLineY += 43;
        }
        if (cestoFlag.indexOf("S") >= 0) {
            detailPanel.addView(basketsLabel, LayoutScale.newLayoutParams(160, 42, 0, thirdLineY));
            detailPanel.addView(basketsTextBox,
                    LayoutScale.newLayoutParams(160, 42, 160, thirdLineY));
            thirdLineY += 43;
        }
        if (abordaFlag.indexOf("S") >= 0) {
            detailPanel
                    .addView(approachCheckBox, LayoutScale.newLayoutParams(160, 42, 0, thirdLineY));
            thirdLineY += 43;
        }
        if (degustFlag.indexOf("S") >= 0) {
            detailPanel
                    .addView(tastingCheckBox, LayoutScale.newLayoutParams(160, 42, 0, thirdLineY));
            thirdLineY += 43;
        }

        //Painel de concorrência
        marketSearchPanel = new pnl_ExtPesqMercado(this);
        marketSearchPanel.searchForm = this;
        // The market search panel goes right after the last enabled row; with all five rows on
        // they sit at 40, 83, 126, 169 and 212, and the panel at 255.
        detailPanel.addView(marketSearchPanel, LayoutScale.newLayoutParams(320, 0, 0, thirdLineY));

        // Cancel and save leave their earlier 407 position and sit 10 below the start of the
        // market search panel; with only islands enabled that is 93.
        cancelDetailButton.setLayoutParams(LayoutScale.newLayoutParams(160, 42, 0, thirdLineY + 10));

        saveDetailButton.setLayoutParams(LayoutScale.newLayoutParams(160, 42, 160, thirdLineY + 10));

        // Exibe ou oculta a lista e os botões conforme o cadastro de shop preço
        if (cadShopPrecoFlag.equals("S")) {
            // When Cad_ShopPreco is not exactly "S", the product list, keypad title, delete and
            // save are made INVISIBLE, so they still take their layout space; back stays visible.
            itemsListView.setVisibility(View.VISIBLE);
            keypadTitleLabel.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            itemsListView.setVisibility(View.INVISIBLE);
            keypadTitleLabel.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            saveButton.setVisibility(View.INVISIBLE);
        }

        // Exibe o painel principal
        setContentView(rootPanel);

        // getExtras returns null when the intent carries no extras, and a missing cliecampoexib
        // makes the equals call below throw, so callers must supply both extras.
        extras = getIntent().getExtras();
        clientId = extras.getString("id_cli");

        // cliecampoexib "N" shows syncManager.description in the title; any other value shows
        // fantasyName.
        if (extras.getString("cliecampoexib").equals("N"))
            brandNameLabel.setText(AppGlobals.syncManager.description.getValue());
        else
            brandNameLabel.setText(AppGlobals.syncManager.fantasyName.getValue());
    }

    /**
     * Painel principal
     */
    DPanel rootPanel;

    /**
     * Label de título
     */
    DLabel brandNameLabel;

    /**
     * Lista de produtos
     */
    DListView itemsListView;

    /**
     * Label e combo de marcas
     */
    DLabel brandLabel;
    DComboBox brandComboBox;

    /**
     * Painel contendo o teclado numérico e o campo de inclusão
     */
    DPanel keypadPanel;
    /**
     * Label com o nome do produto
     */
    DLabel keypadTitleLabel;

    DLabel quantityLabel;
    DTextBox quantityTextBox;

    DLabel priceLabel;
    DTextBox priceTextBox;

    DLabel positionLabel;
    DTextBox positionTextBox;

    /**
     * Botões do teclado.
     */
    public Button digit1Button;
    public Button digit2Button;
    public Button digit3Button;
    public Button digit4Button;
    public Button digit5Button;
    public Button digit6Button;
    public Button digit7Button;
    public Button digit8Button;
    public Button digit9Button;
    public Button digit0Button;
    public Button backspaceButton;
    /**
     * Static, unlike the other keys, so each onCreate overwrites the one shared reference.
     */
    public static Button decimalButton;

    /**
     * Botões de tela
     */
    Button backButton;
    Button deleteButton;
    Button saveButton;

    /**
     * Painel de informações adicionais
     */
    DPanel detailPanel;
    DLabel detailTitleLabel;

    DLabel islandsLabel;
    DTextBox islandsTextBox;

    DLabel extraPointLabel;
    DTextBox extraPointTextBox;

    DLabel basketsLabel;
    DTextBox basketsTextBox;

    DCheckBox approachCheckBox;
    DCheckBox tastingCheckBox;

    //Painel de concorrência
    pnl_ExtPesqMercado marketSearchPanel;

    Button cancelDetailButton;
    Button saveDetailButton;

    /**
     * Painel de extensão do shop preço
     */
    pnl_ExtShopPreco shopPrecoPanel;

    DPanel merchPanel;
    DLabel merchTitleLabel;
    DCheckListBox merchCheckList;
    Button cancelMerchButton;
    Button saveMerchButton;

    /**
     * Record and table objects created once per activity. shopPrecoQuery is queried again for
     * every material in showMerchMaterials, so its current row reflects only the latest
     * selectWhere.
     */
    ShopPreco productRecord = new ShopPreco();
    MerchSearchTable shopPrecoQuery = new MerchSearchTable();
    ShoppingPrecoTable marketQuery = new ShoppingPrecoTable();
    PesquisaMercadoTable marketTermsQuery = new PesquisaMercadoTable();
    MerchandisingSurvey merchRecord = new MerchandisingSurvey();

    /**
     * Empty until onCreate copies id_cli; showMerchMaterials quotes it into every lookup.
     */
    String clientId = "";

    /**
     * Set once in onCreate; the layout tests the display flags with indexOf and the Cad_ flags
     * with equals.
     */
    String shopQtdeFlag, shopPrecoFlag, shopPosicaoFlag;
    String cestoFlag, ilhaFlag, pontoFlag;
    private String abordaFlag, degustFlag;
    String cadShopPrecoFlag, cadPesqMercadoFlag, cadMatMerchFlag;

    /**
     * Each listener is built with this activity when the activity is constructed, so it exists
     * before onCreate attaches it to its view.
     */
    private AdapterView.OnItemSelectedListener brandSelectedListener = new PesqConcItemSelectedListener(
            this);

    private AdapterView.OnItemClickListener itemClickListener = new PesqConcItemClickListener(this);

    /**
     * One listener serves all twelve keypad buttons: the ten digits, the decimal separator and
     * backspace.
     */
    private View.OnClickListener keypadClickListener = new PesqConcButtonInsertListener(this);

    private View.OnFocusChangeListener textBoxFocusListener = new PesqConcFocusListener(this);

    private View.OnClickListener backClickListener = new PesqConcCancelListener(this);

    private View.OnClickListener deleteClickListener = new PesqConcDeleteListener(this);

    private View.OnClickListener saveClickListener = new PesqConcSaveListener(this);

    private View.OnClickListener saveDetailClickListener = new ConcSaveClickListener(this);

    private View.OnClickListener saveMerchClickListener = new ConcSelectClickListener(this);

    private View.OnClickListener cancelMerchClickListener = new PesqConcHideListener(this);

    private View.OnClickListener cancelDetailClickListener = new PesqConcKeyboardCloseListener(this);

    private AdapterView.OnItemClickListener merchItemClickListener = new PesqConcNoOpItemClickListener(this);

    /**
     * Static, so one value is shared by all instances of this screen.
     */
    public static DTextBox activeTextBox;

}
