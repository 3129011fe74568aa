/*
 * Builds a customer-address form as two stacked layers: a list layer with a title, an address list
 * and the Novo and Avancar buttons, and a detail layer of fields that starts invisible. The
 * constructor reads per-field access strings from AppGlobals.networkState, and arrangeFields uses
 * them through applyComboState and applyTextState to show, lock and stack the detail fields for a
 * mode. showAddresses fills the list for one customer and stores that customer, which goNext later
 * reads, so showAddresses has to run before goNext. Every listener is a helper object built with
 * this form.
 */
package telmerel.app.forms;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;

import telmerel.menu.R;
import telmerel.app.classes.AddressTable;
import telmerel.app.classes.AddressType;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.City;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.StateUf;
import drx.telmerel.esp.sincronizacao.EnderecoTable;
import drx.telmerel.ui.classes.BitmapLoader;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListView;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.ItemGroup;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

/**
 * A layout that holds both layers; callers switch between them by changing the visibility of
 * contentLayout, detailLayout and the form itself.
 */
public class frm_CliEnderecos extends AbsoluteLayout {
   public Context context;
   
   //controls
   public AbsoluteLayout contentLayout;
   private DLabel titleLabel;
   public DListView addressList;
   public DButton newButton;
   public Button nextButton;

   public AbsoluteLayout detailLayout;
   DLabel typeLabel;
   DComboBox typeCombo;
   DLabel addressLabel;
   DTextBox addressBox;
   DLabel numberLabel;
   DTextBox numberBox;
   DLabel complementLabel;
   DTextBox complementBox;
   DLabel neighborhoodLabel;
   DTextBox neighborhoodBox;
   DLabel cepLabel;
   DTextBox cepBox;
   DLabel phoneLabel;
   DTextBox phoneBox;
   DLabel ufLabel;
   DComboBox ufCombo;
   DLabel cityLabel;
   DComboBox cityCombo;
   DLabel referenceLabel;
   DTextBox referenceBox;
   public DButton mapButton;
   public DButton deleteButton;
   public DButton saveButton;
   
   /**
    * Null until showAddresses stores the customer; goNext dereferences it without a check.
    */
   CustomerQuery customer;
   AddressTable addressQuery = new AddressTable();
   EnderecoTable session = new EnderecoTable();
   
   String pendingState = "";
   
   /**
    * Setting parts split on ';'. Index 1 is the number of addresses goNext requires when
    * registering, and index 2 holds flags in which 'I' shows the Novo button. For example "x;2;I"
    * requires two addresses and shows Novo.
    */
   public String[] addressPartsCadastro;
   /**
    * Passed to applyComboState as the type combo's access flags ('I', 'A', 'C'), not as a value to
    * preselect.
    */
   public String addressTypeDefault;
   /**
    * Index 0 holds the access flags and index 1 holds the maximum length. The complement and
    * neighborhood parts below use the same layout.
    */
   public String[] addressPartsEnder;
   /**
    * Index 0 holds the access flags, index 1 a mask, index 2 "N" for integer-only input, and index
    * 4 the maximum length. phoneParts uses the same layout.
    */
   public String[] addressPartsNumero;
   public String[] addressPartsComplemento;
   public String[] addressPartsBairro;
   /**
    * Used as access flags for the CEP box ('I', 'A', 'C', 'M'). The box's actual mask is fixed in
    * the constructor.
    */
   public String cepMask;
   public String ufDefault;
   public String[] phoneParts;
   public String cityDefault;   
   /**
    * Index 0 holds the access flags and index 4 the maximum length, so "A;;;;60" allows edits of
    * up to 60 characters.
    */
   public String[] referencePointParts;
   
   @SuppressWarnings("deprecation")
   public frm_CliEnderecos(Context osContext) {
      super(osContext);
      context = osContext;
      
      // An absent key reads as "". arrangeFields, goNext and the save check index these fields directly, so the keys
      // are expected to be present before the form is used.
      addressPartsCadastro = AppGlobals.networkState.getValue("Ende_Cadastro").split(";",-1);
      addressTypeDefault = AppGlobals.networkState.getValue("Ende_TipoEnd");
      addressPartsEnder = AppGlobals.networkState.getValue("Ende_Ender").split(";",-1);
      addressPartsNumero = AppGlobals.networkState.getValue("Ende_Numero").split(";",-1);
      addressPartsComplemento = AppGlobals.networkState.getValue("Ende_Compleme").split(";",-1);
      addressPartsBairro = AppGlobals.networkState.getValue("Ende_Bairro").split(";",-1);
      cepMask = AppGlobals.networkState.getValue("Ende_CEP");
      ufDefault = AppGlobals.networkState.getValue("Ende_UF");
      phoneParts = AppGlobals.networkState.getValue("Ende_Fone").split(";",-1);
      cityDefault = AppGlobals.networkState.getValue("Ende_Cidade");
      referencePointParts = AppGlobals.networkState.getValue("Ende_PontoRef").split(";",-1);
      
      //contentLayout
      contentLayout = new AbsoluteLayout(context);
      // contentLayout is added before detailLayout, so the detail layer draws over the list when
      // it is visible.
      addView(contentLayout);
      
      //titleLabel
      titleLabel = new DLabel(context);
      titleLabel.setText("Endereços");
      titleLabel.setTextSize(16);
      titleLabel.setBackgroundColor(Color.DKGRAY);
      titleLabel.setTextColor(Color.WHITE);
      titleLabel.setPadding(5, 0, 0, 0);
      titleLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
      contentLayout.addView(titleLabel,LayoutScale.newLayoutParams(320, 23, 0, 0));

      //addressList
      addressList = new DListView(context);
      // Five rows at offsets 0, 42, 65, 88 and 111. showAddresses puts exactly five strings in
      // each ItemGroup, one for each spec.
      addressList.items.add(new ColumnSpec(320,42,0,0,16,true,Gravity.LEFT));
      addressList.items.add(new ColumnSpec(320,23,0,42,14,false,Gravity.LEFT));
      addressList.items.add(new ColumnSpec(320,23,0,65,14,false,Gravity.LEFT));
      addressList.items.add(new ColumnSpec(320,23,0,88,14,false,Gravity.LEFT));
      addressList.items.add(new ColumnSpec(320,23,0,111,12,false,Gravity.LEFT));
      addressList.setOnItemClickListener(onItemClickListener);
      contentLayout.addView(addressList,LayoutScale.newLayoutParams(320, 380, 0, 24));
      
      //newButton
      newButton = new DButton(context);
      newButton.setText("Novo");
      newButton.setTextSize(18);
      newButton.setOnClickListener(onNewClickListener);
      contentLayout.addView(newButton,LayoutScale.newLayoutParams(107, 40, 107, 415));
      
      //nextButton
      nextButton = new DButton(context);
      nextButton.setText("Avancar");
      nextButton.setTextSize(18);
      nextButton.setOnClickListener(onNextClickListener);
      contentLayout.addView(nextButton,LayoutScale.newLayoutParams(107, 40, 214, 415));

      //detailLayout
      detailLayout = new AbsoluteLayout(context);
      // Hidden at start; nothing in this class makes it visible, so the listener helpers must
      // reveal it.
      detailLayout.setVisibility(View.INVISIBLE);
      addView(detailLayout);
      
      //typeLabel
      typeLabel = new DLabel(context);
      typeLabel.setText("Tipo");
      typeLabel.setTextSize(18);
      typeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      detailLayout.addView(typeLabel);

      //typeCombo
      typeCombo = new DComboBox(context);
      typeCombo.setAdapter(new AddressType().buildSpinner(context));
      detailLayout.addView(typeCombo);
      
      //addressLabel
      addressLabel = new DLabel(context);
      addressLabel.setText("Endereço");
      addressLabel.setTextSize(18);
      detailLayout.addView(addressLabel);

      //addressBox
      addressBox = new DTextBox(context);
      addressBox.setTextSize(16);
      addressBox.setSingleLine();
      addressBox.setPadding(1, 0, 0, 0);
      detailLayout.addView(addressBox);
      
      //numberLabel
      numberLabel = new DLabel(context);
      numberLabel.setText("Nro");
      numberLabel.setTextSize(18);
      detailLayout.addView(numberLabel);

      //numberBox
      numberBox = new DTextBox(context);
      numberBox.setTextSize(16);
      numberBox.setSingleLine();
      detailLayout.addView(numberBox);
      
      //complementLabel
      complementLabel = new DLabel(context);
      complementLabel.setText("Comple");
      complementLabel.setTextSize(18);
      detailLayout.addView(complementLabel);

      //complementBox
      complementBox = new DTextBox(context);
      complementBox.setTextSize(16);
      complementBox.setSingleLine();
      detailLayout.addView(complementBox);
      
      //neighborhoodLabel
      neighborhoodLabel = new DLabel(context);
      neighborhoodLabel.setText("Bairro");
      neighborhoodLabel.setTextSize(18);
      neighborhoodLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      detailLayout.addView(neighborhoodLabel);

      //neighborhoodBox
      neighborhoodBox = new DTextBox(context);
      neighborhoodBox.setTextSize(16);
      neighborhoodBox.setSingleLine();
      detailLayout.addView(neighborhoodBox);
      
      //cepLabel
      cepLabel = new DLabel(context);
      cepLabel.setText("CEP");
      cepLabel.setTextSize(18);
      cepLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      detailLayout.addView(cepLabel);

      //cepBox
      cepBox = new DTextBox(context);
      cepBox.setTextSize(16);
      cepBox.setFormato(InputFormat.Nro_Inteiro);
      // Digits only, with a fixed mask. arrangeFields switches the box to upper-case letters and
      // digits when cepMask contains 'M'.
      cepBox.setMascara("#####-###");
      detailLayout.addView(cepBox);
      
      //phoneLabel
      phoneLabel = new DLabel(context);
      phoneLabel.setText("Fone");
      phoneLabel.setTextSize(18);
      phoneLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      detailLayout.addView(phoneLabel);

      //phoneBox
      phoneBox = new DTextBox(context);
      phoneBox.setTextSize(16);
      detailLayout.addView(phoneBox);
      
      //ufLabel
      ufLabel = new DLabel(context);
      ufLabel.setText("UF");
      ufLabel.setTextSize(18);
      detailLayout.addView(ufLabel);

      //ufCombo
      ufCombo = new DComboBox(context);
      ufCombo.setAdapter(new StateUf().loadStateSpinner(context));
      // Only the UF combo has a selection listener. The city combo below starts with an empty
      // ScaledSpinnerAdapter, and nothing in this class adds cities to it.
      ufCombo.setOnItemSelectedListener(onCityItemSelectedListener);
      detailLayout.addView(ufCombo);
      
      //cityLabel
      cityLabel = new DLabel(context);
      cityLabel.setText("Cidade");
      cityLabel.setTextSize(18);
      detailLayout.addView(cityLabel);

      //cityCombo
      cityCombo = new DComboBox(context);
      cityCombo.setAdapter(new ScaledSpinnerAdapter(context));
      detailLayout.addView(cityCombo);
      
      //referenceLabel
      referenceLabel = new DLabel(context);
      referenceLabel.setText("P. Ref");
      referenceLabel.setTextSize(18);
      referenceLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      detailLayout.addView(referenceLabel);

      //referenceBox
      referenceBox = new DTextBox(context);
      referenceBox.setTextSize(16);
      referenceBox.setSingleLine();
      detailLayout.addView(referenceBox);
      
      //mapButton
      mapButton = new DButton(context);
      mapButton.setText("Exibir Mapa");
      mapButton.setTextSize(16);
      mapButton.setOnClickListener(onMapClickListener);
      // Scales the map drawable to 36 and places it to the left of the button text.
      Drawable mapIcon = BitmapLoader.loadScaledDrawable(context, R.drawable.maps, 36);
      mapButton.setCompoundDrawablesWithIntrinsicBounds(mapIcon, null, null, null);
      detailLayout.addView(mapButton,LayoutScale.newLayoutParams(160, 45, 80, 360));

      //deleteButton
      deleteButton = new DButton(context);
      deleteButton.setText("Excluir");
      deleteButton.setTextSize(18);
      deleteButton.setOnClickListener(onDeleteClickListener);
      detailLayout.addView(deleteButton,LayoutScale.newLayoutParams(107, 45, 107, 415));
      
      //saveButton
      saveButton = new DButton(context);
      saveButton.setText("Salvar");
      saveButton.setTextSize(18);
      saveButton.setOnClickListener(onSaveClickListener);
      detailLayout.addView(saveButton,LayoutScale.newLayoutParams(107, 45, 214, 415));
   }
   
   // The list, its buttons and the detail buttons are handled by the helper classes, which
   // read and write app_endereco through addressQuery and ext_endereco through session.
   private OnItemClickListener onItemClickListener = new EnderecoItemClickListener(this);
   private OnClickListener onNewClickListener = new NovoEnderecoClickListener(this);
   private OnItemSelectedListener onCityItemSelectedListener = new UfSelectedListener(this);
   private OnClickListener onMapClickListener = new AbrirMapaClickListener(this);
   private OnClickListener onDeleteClickListener = new ExcluirEnderecoClickListener(this);
   /**
    * Not attached to any control here; it is package-visible so a confirmation dialog built
    * elsewhere can use it.
    */
   DialogInterface.OnClickListener onDialogClickListener = new ExcluirEnderecoDialogListener(this);
   private OnClickListener onSaveClickListener = new EnderecoSaveClick(this);
   private OnClickListener onNextClickListener = new EnderecoRunClick(this);
   
   // Shows and stacks the detail fields allowed for the mode ("I" = insert)
   void arrangeFields(String mode) {
      // Running vertical offset: each visible row adds its height, so hidden fields leave no gap.
      int top;
      // The type row always sits at offset 1. Showing it starts the next rows at 40, and hiding it
      // starts them at 0.
      if (applyComboState(mode, typeCombo, addressTypeDefault)) {
         typeLabel.setVisibility(View.VISIBLE);
         typeCombo.setVisibility(View.VISIBLE);
         typeLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, 1));
         typeCombo.setLayoutParams(LayoutScale.newLayoutParams(250, 40, 70, 1));
         top = 40;
      } else {
         typeLabel.setVisibility(View.INVISIBLE);
         typeCombo.setVisibility(View.INVISIBLE);
         top = 0;
      }
      
      // The length part is optional, so a short split falls back to "" and applyTextState then
      // leaves the length unchanged.
      String addressLength = addressPartsEnder.length > 1 ? addressPartsEnder[1] : "";
      if (applyTextState(mode, addressBox, addressPartsEnder[0], addressLength)) {
         addressLabel.setVisibility(View.VISIBLE);
         addressBox.setVisibility(View.VISIBLE);
         // The label sits on its own line and the box 23 below it, so this row takes 58. With the
         // type row shown, the label lands at 40, the box at 63, and top becomes 98.
         addressLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, top));
         top += 23;
         addressBox.setLayoutParams(LayoutScale.newLayoutParams(320, 38, 0, top));
         top += 35;
      } else {
         addressLabel.setVisibility(View.INVISIBLE);
         addressBox.setVisibility(View.INVISIBLE);
      }
      
      String numberLength = addressPartsNumero.length > 4 ? addressPartsNumero[4] : "";
      // Both states are computed before any layout so the two fields can share one row: 100 plus
      // 220 wide when both show, or a single 70-plus-250 row otherwise.
      boolean showNumber = applyTextState(mode, numberBox, addressPartsNumero[0], numberLength);
      String complementLength = addressPartsComplemento.length > 1 ? addressPartsComplemento[1] : "";
      boolean showComplement = applyTextState(mode, complementBox, addressPartsComplemento[0], complementLength);
      if (showNumber) {
         numberLabel.setVisibility(View.VISIBLE);
         numberBox.setVisibility(View.VISIBLE);
      } else {
         numberLabel.setVisibility(View.INVISIBLE);
         numberBox.setVisibility(View.INVISIBLE);
      }
      if (showComplement) {
         complementLabel.setVisibility(View.VISIBLE);
         complementBox.setVisibility(View.VISIBLE);
      } else {
         complementLabel.setVisibility(View.INVISIBLE);
         complementBox.setVisibility(View.INVISIBLE);
      }
      if (showNumber && showComplement) {
         numberLabel.setLayoutParams(LayoutScale.newLayoutParams(100, 35, 0, top));
         complementLabel.setLayoutParams(LayoutScale.newLayoutParams(220, 35, 100, top));
         top += 23;
         numberBox.setLayoutParams(LayoutScale.newLayoutParams(100, 38, 0, top));
         complementBox.setLayoutParams(LayoutScale.newLayoutParams(220, 38, 100, top));
         top += 35;
      } else if (showNumber) {
         numberLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
         numberBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
         top += 35;
      } else if (showComplement) {
         complementLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
         complementBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
         top += 35;
      }
      // The mask and integer format come from the number parts and are applied even when the box
      // is hidden. "A;##;N;;5" gives mask "##", integer input and length 5.
      if (addressPartsNumero.length > 1) {
         if (!addressPartsNumero[1].equals("")) {
            numberBox.setMascara(addressPartsNumero[1]);
         }
         if (addressPartsNumero.length > 2 && addressPartsNumero[2].equals("N")) {
            numberBox.setFormato(InputFormat.Nro_Inteiro);
         }
      }
      
      String neighborhoodLength = addressPartsBairro.length > 1 ? addressPartsBairro[1] : "";
      if (applyTextState(mode, neighborhoodBox, addressPartsBairro[0], neighborhoodLength)) {
         neighborhoodLabel.setVisibility(View.VISIBLE);
         neighborhoodBox.setVisibility(View.VISIBLE);
         neighborhoodLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
         neighborhoodBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
         top += 35;
      } else {
         neighborhoodLabel.setVisibility(View.INVISIBLE);
         neighborhoodBox.setVisibility(View.INVISIBLE);
      }
      
      // CEP keeps its fixed mask, so no length is applied here
      if (cepMask.indexOf("M") >= 0) {
         cepBox.setFormato(InputFormat.Nro_Letras_Upper);
      }
      boolean showCep;
      if (mode.equals("I")) {
         showCep = cepMask.indexOf("I") >= 0;
         cepBox.setBloqueado(!showCep);
      } else if (cepMask.indexOf("A") >= 0) {
         cepBox.setBloqueado(false);
         showCep = true;
      } else if (cepMask.indexOf("C") >= 0) {
         cepBox.setBloqueado(true);
         showCep = true;
      } else {
         showCep = false;
      }
      if (showCep) {
         cepLabel.setVisibility(View.VISIBLE);
         cepBox.setVisibility(View.VISIBLE);
         cepLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
         cepBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
         top += 35;
      } else {
         cepLabel.setVisibility(View.INVISIBLE);
         cepBox.setVisibility(View.INVISIBLE);
      }
      
      // Unlike the number box, the phone mask and integer format are applied only when the row is
      // visible.
      String phoneLength = phoneParts.length > 4 ? phoneParts[4] : "";
      if (applyTextState(mode, phoneBox, phoneParts[0], phoneLength)) {
         phoneLabel.setVisibility(View.VISIBLE);
         phoneBox.setVisibility(View.VISIBLE);
         phoneLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
         phoneBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
         if (phoneParts.length > 1) {
            if (!phoneParts[1].equals("")) {
               phoneBox.setMascara(phoneParts[1]);
            }
            if (phoneParts.length > 2 && phoneParts[2].equals("N")) {
               phoneBox.setFormato(InputFormat.Nro_Inteiro);
            }
         }
         top += 35;
      } else {
         phoneLabel.setVisibility(View.INVISIBLE);
         phoneBox.setVisibility(View.INVISIBLE);
      }
      
      // UF and city share one row: labels at top and combos at top + 23, with UF at x 0 (90 wide)
      // and city at x 90 (230 wide). From top 98, the labels sit at 98, the combos at 121, and top
      // becomes 159.
      boolean showUf = applyComboState(mode, ufCombo, ufDefault);
      if (showUf) {
         ufLabel.setVisibility(View.VISIBLE);
         ufCombo.setVisibility(View.VISIBLE);
         ufLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, top));
         ufCombo.setLayoutParams(LayoutScale.newLayoutParams(90, 40, 0, top + 23));
      } else {
         ufLabel.setVisibility(View.INVISIBLE);
         ufCombo.setVisibility(View.INVISIBLE);
      }
      boolean showCity = applyComboState(mode, cityCombo, cityDefault);
      if (showCity) {
         cityLabel.setVisibility(View.VISIBLE);
         cityCombo.setVisibility(View.VISIBLE);
         cityLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 90, top));
         cityCombo.setLayoutParams(LayoutScale.newLayoutParams(230, 40, 90, top + 23));
      } else {
         cityLabel.setVisibility(View.INVISIBLE);
         cityCombo.setVisibility(View.INVISIBLE);
      }
      // Added once for the shared row, so top grows by 61 even when only one of the two combos
      // shows.
      if (showUf || showCity) {
         top += 61;
      }
      
      // Last row, so top is not advanced after it.
      String referenceLength = referencePointParts.length > 4 ? referencePointParts[4] : "";
      if (applyTextState(mode, referenceBox, referencePointParts[0], referenceLength)) {
         referenceLabel.setVisibility(View.VISIBLE);
         referenceBox.setVisibility(View.VISIBLE);
         referenceLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
         referenceBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
      } else {
         referenceLabel.setVisibility(View.INVISIBLE);
         referenceBox.setVisibility(View.INVISIBLE);
      }
   }
   
   /**
    * While registering (registrationType "I"), the form blocks leaving until the list holds at
    * least addressPartsCadastro[1] entries. With "2" and one address it shows "Informe 2
    * endereço(s)." and stays. Otherwise, when Avancar is visible, it opens the contacts form and
    * hides this one; when it is not, it returns to the data form.
    */
   public final void goNext() {
      if (customer.registrationType.getValue().equals("I") && addressList.sortedItems.size() < FormatUtils.parseLength(addressPartsCadastro[1])) {
         FormatUtils.showMessage("Informe " + addressPartsCadastro[1] + " endereço(s).", "Atenção", context);
         return;
      }
      if (nextButton.getVisibility() == View.VISIBLE) {
         // The contacts form is created and added to the shared frm_CliForms.layout only on the
         // first advance; later advances reuse it.
         if (frm_CliForms.contatos == null) {
            frm_CliForms.contatos = new frm_CliContatos(context);
            frm_CliForms.layout.addView(frm_CliForms.contatos, LayoutScale.newLayoutParams(320, 460, 0, 0));
         }
         // The second argument is always true here, because this branch already checked the
         // visibility.
         frm_CliForms.contatos.loadContacts(customer, nextButton.getVisibility() == View.VISIBLE);
         frm_CliForms.enderecos.setVisibility(View.INVISIBLE);
      } else {
         frm_CliForms.dados.setVisibility(View.VISIBLE);
         frm_CliForms.enderecos.setVisibility(View.INVISIBLE);
      }
   }
   
   /**
    * Stores the customer for goNext. showNext controls Avancar, and the Novo button depends on
    * flag 'I' in addressPartsCadastro[2].
    */
   public final void showAddresses(CustomerQuery customer, boolean showNext) {
      setVisibility(View.VISIBLE);
      if (showNext) {
         nextButton.setVisibility(View.VISIBLE);
      } else {
         nextButton.setVisibility(View.INVISIBLE);
      }
      this.customer = customer;
      AddressType addressType = new AddressType();
      AddressTable addresses = new AddressTable();
      
      // Loads the first matching row; hasCurrentRow then tells the loop whether a row is loaded.
      addresses.openWhereAndMoveLoad("Id_Cli = '" + customer.id.getValue() + "'");
      addressList.sortedItems.clear();
      while (addresses.hasCurrentRow) {
         ItemGroup group = new ItemGroup();
         // The address id goes on the group's tag so a clicked entry can be mapped back to its
         // row.
         group.tag = addresses.id.getValue();
         // The number and complement are joined only when non-blank. "Rua A", "12" and "B" become
         // "Rua A, 12 - B", and with no number the line reads "Rua A - B".
         String address = addresses.address.getValue().trim();
         if (!addresses.number.getValue().trim().equals("")) {
            address = address + ", " + addresses.number.getValue().trim();
         }
         if (!addresses.complement.getValue().trim().equals("")) {
            address = address + " - " + addresses.complement.getValue().trim();
         }
         group.items.add(address);
         group.items.add("  Bairro: " + addresses.neighborhood.getValue());
         // The CEP is always shown with the fixed mask, whatever cepMask says.
         group.items.add("  Cep: " + FormatUtils.applyMask(addresses.zip.getValue(), "#####-###"));
         group.items.add("  Cidade: " + 
               new City().getDescriptionById(addresses.cityId.getValue()) + "-" + 
               new StateUf().getDescriptionById(addresses.stateId.getValue()));
         if (addressType.findByKeys(addresses.addressType.getValue())) {
            group.items.add("  Tipo: " + addressType.description.getValue());
         } else {
            // An unknown type still adds a string, so every group keeps five items.
            group.items.add("");
         }
         addressList.sortedItems.add(group);
         // Advancing is what ends the loop; without this call the same row would be read forever.
         addresses.moveNextAndLoad();
      }
      addresses.release();
      // Re-attaches the list's own adapter after sortedItems was cleared and refilled.
      addressList.setAdapter(addressList.adapter);
      if (addressPartsCadastro[2].indexOf('I') >= 0) {
         newButton.setVisibility(View.VISIBLE);
      } else {
         newButton.setVisibility(View.INVISIBLE);
      }
   }
   
   /**
    * Returns whether the combo is shown. In insert mode it is shown and enabled only when access
    * contains 'I'; otherwise it is disabled. In other modes, 'A' shows it enabled and 'C' shows it
    * disabled; with neither, it is hidden and its enabled state is not touched. For example "IC"
    * in edit mode gives true and disabled.
    */
   static boolean applyComboState(String mode, DComboBox comboBox, String access) {
      boolean result = true;
      
      if (mode.equals("I")) {
         result = access.indexOf("I") >= 0;
         comboBox.setEnabled(result);
      } else {
         if (access.indexOf("A") >= 0) {
            result = true;
            comboBox.setEnabled(true);
         } else {
            if (access.indexOf("C") >= 0 ){
               comboBox.setEnabled(false);
            } else {
               result = false;               
            }
         }
      }
      return result;
   }
   
   /**
    * Same rules as applyComboState, except that the box is locked rather than disabled. The length
    * and the 'M' upper-case format are applied before the visibility decision, so they hold even
    * for hidden boxes.
    */
   static boolean applyTextState(String mode, DTextBox textBox, String access, String maxLenString) {
      boolean result = true;
      
      // A blank length leaves the box's current maximum as it was. A value such as " 40 " is
      // trimmed before parsing.
      if (!maxLenString.trim().equals("")) {
         textBox.setMaxLength(FormatUtils.parseLength(maxLenString.trim()));
      }
      if (access.indexOf("M") >= 0) {
         textBox.setFormato(InputFormat.Nro_Letras_Upper);
      }
      if (mode.equals("I")) {
         result = access.indexOf("I") >= 0;
         textBox.setBloqueado(!result);
      } else {
         if (access.indexOf("A") >= 0) {
            result = true;
            textBox.setBloqueado(false);
         } else {
            if (access.indexOf("C") >= 0 ){
               textBox.setBloqueado(true);
            } else {
               result = false;               
            }
         }
      }
      return result;
   }

}
