/*
 * Manages a customer's personal references: a scaled, absolutely positioned panel with a list view
 * and, in the same parent, an initially hidden edit form. The constructor reads four
 * semicolon-separated settings from AppGlobals.networkState and builds both layouts, but leaves
 * the form fields unplaced. setupFields later decides which of name, phone and notes are shown and
 * stacks them from the top. loadClient must run before concluir, because it stores the customer
 * that concluir reads and fills the list from that customer's rows.
 */
package telmerel.app.forms;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.ClientRefPessoalTable;
import telmerel.app.classes.CustomerQuery;
import drx.telmerel.ui.classes.ColumnSpec;
import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DLabel;
import drx.telmerel.ui.classes.DListView;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.ItemGroup;
import drx.telmerel.ui.classes.LayoutScale;

public class frm_CliRefPessoal extends AbsoluteLayout {
   private DLabel title;
   /**
    * Each handler is built with this form during field initialization; the constructor attaches
    * all but dialogListener to the list and buttons.
    */
   private AdapterView.OnItemClickListener itemClickListener = new RefPessoalItemClick(this);
   private OnClickListener novoListener = new RefPessoalAddClick(this);
   private OnClickListener excluirListener = new RefPessoalDeleteClick(this);
   DialogInterface.OnClickListener dialogListener = new RefPessoalDeleteConfirm(this);
   private OnClickListener salvarListener = new PessoalSaveClickListener(this);
   private OnClickListener concluirListener = new PessoalShowClickListener(this);
   public Button btnConcluir;
   public DListView list;
   public AbsoluteLayout listLayout;
   public DButton btnNovo;
   public AbsoluteLayout formLayout;
   DLabel nomeLabel;
   DTextBox nomeBox;
   DLabel foneLabel;
   DTextBox foneBox;
   DLabel obsLabel;
   DTextBox obsBox;
   public DButton btnExcluir;
   public DButton btnSalvar;
   /**
    * Positions used by the code: cadastro [1] is the minimum reference count and [2] holds flags;
    * nome [0] flags and [1] max length; fone [0] flags, [1] mask, [2] "N" for integer input and
    * [4] max length; obs [0] flags and [4] max length.
    */
   public String[] cadastroConfig;
   public String[] nomeConfig;
   public String[] foneConfig;
   public String[] obsConfig;
   ClientRefPessoalTable query = new ClientRefPessoalTable();
   public Context context;
   CustomerQuery cliente;

   public frm_CliRefPessoal(Context context) {
      super(context);
      this.context = context;
      // The -1 limit keeps trailing empty entries, so "I;2;" yields three elements and later
      // positional indexes stay aligned.
      this.cadastroConfig = AppGlobals.networkState.getValue("RefPes_Cadastro").split(";", -1);
      this.nomeConfig = AppGlobals.networkState.getValue("RefPes_Nome").split(";", -1);
      this.foneConfig = AppGlobals.networkState.getValue("RefPes_Fone").split(";", -1);
      this.obsConfig = AppGlobals.networkState.getValue("RefPes_Obs").split(";", -1);
      this.listLayout = new AbsoluteLayout(this.context);
      this.addView(this.listLayout);
      this.title = new DLabel(this.context);
      this.title.setText("Referências Pessoais");
      this.title.setTextSize(16.0F);
      // -12303292 is 0xFF444444, a dark gray, with white (-1) text; style 1 below is bold.
      this.title.setBackgroundColor(-12303292);
      this.title.setTextColor(-1);
      this.title.setPadding(5, 0, 0, 0);
      this.title.setTypeface(Typeface.DEFAULT, 1);
      this.listLayout.addView(this.title, LayoutScale.newLayoutParams(320, 23, 0, 0));
      this.list = new DListView(this.context);
      // The three row lines sit at offsets 0, 42 and 65 (0+42, 42+23), one per string that
      // loadClient adds to each item.
      this.list.items.add(new ColumnSpec(320, 42, 0, 0, 16, true, 3));
      this.list.items.add(new ColumnSpec(320, 23, 0, 42, 14, false, 3));
      this.list.items.add(new ColumnSpec(320, 23, 0, 65, 14, false, 3));
      this.list.setOnItemClickListener(this.itemClickListener);
      // The list starts at y 24, just under the 23-high title, and ends at 404, above the buttons
      // at 415.
      this.listLayout.addView(this.list, LayoutScale.newLayoutParams(320, 380, 0, 24));
      this.btnNovo = new DButton(this.context);
      this.btnNovo.setText("Novo");
      this.btnNovo.setTextSize(18.0F);
      this.btnNovo.setOnClickListener(this.novoListener);
      this.listLayout.addView(this.btnNovo, LayoutScale.newLayoutParams(107, 40, 107, 415));
      this.btnConcluir = new DButton(this.context);
      this.btnConcluir.setText("Concluir");
      this.btnConcluir.setTextSize(18.0F);
      this.btnConcluir.setOnClickListener(this.concluirListener);
      this.listLayout.addView(this.btnConcluir, LayoutScale.newLayoutParams(107, 40, 214, 415));
      this.formLayout = new AbsoluteLayout(this.context);
      // Visibility 4 is INVISIBLE and 0 is VISIBLE throughout this class.
      this.formLayout.setVisibility(4);
      this.addView(this.formLayout);
      this.nomeLabel = new DLabel(this.context);
      this.nomeLabel.setText("Nome:");
      this.nomeLabel.setTextSize(16.0F);
      // Labels and boxes are added without positions; setupFields assigns their layout params once
      // the operation type is known.
      this.formLayout.addView(this.nomeLabel);
      this.nomeBox = new DTextBox(this.context);
      this.nomeBox.setTextSize(18.0F);
      this.nomeBox.setSingleLine();
      this.nomeBox.setPadding(1, 0, 0, 0);
      this.formLayout.addView(this.nomeBox);
      this.foneLabel = new DLabel(this.context);
      this.foneLabel.setText("Fone:");
      this.foneLabel.setTextSize(16.0F);
      // Gravity 21 combines center-vertical (16) and right (5).
      this.foneLabel.setGravity(21);
      this.formLayout.addView(this.foneLabel);
      this.foneBox = new DTextBox(this.context);
      this.foneBox.setTextSize(18.0F);
      this.formLayout.addView(this.foneBox);
      this.obsLabel = new DLabel(this.context);
      this.obsLabel.setText("Obs:");
      this.obsLabel.setTextSize(16.0F);
      this.obsLabel.setGravity(21);
      this.formLayout.addView(this.obsLabel);
      this.obsBox = new DTextBox(this.context);
      this.obsBox.setTextSize(18.0F);
      this.obsBox.setSingleLine();
      this.formLayout.addView(this.obsBox);
      this.btnExcluir = new DButton(this.context);
      this.btnExcluir.setText("Excluir");
      this.btnExcluir.setTextSize(20.0F);
      this.btnExcluir.setOnClickListener(this.excluirListener);
      // Excluir and Salvar use the same slots as Novo and Concluir in the list layout.
      this.formLayout.addView(this.btnExcluir, LayoutScale.newLayoutParams(107, 45, 107, 415));
      this.btnSalvar = new DButton(this.context);
      this.btnSalvar.setText("Salvar");
      this.btnSalvar.setTextSize(20.0F);
      this.btnSalvar.setOnClickListener(this.salvarListener);
      this.formLayout.addView(this.btnSalvar, LayoutScale.newLayoutParams(107, 45, 214, 415));
   }

   // Shows and stacks the form fields enabled for the given operation type.
   static void setupFields(frm_CliRefPessoal form, String regType) {
      // Name reads its max length from index 1, while phone and notes use index 4. A missing entry
      // becomes "" and setupField then sets no limit. Index 0 always exists because split returns
      // at least one element.
      String nomeMax = form.nomeConfig.length > 1 ? form.nomeConfig[1] : "";
      int top;
      if (setupField(regType, form.nomeBox, form.nomeConfig[0], nomeMax)) {
         form.nomeLabel.setVisibility(0);
         form.nomeBox.setVisibility(0);
         form.nomeLabel.setLayoutParams(LayoutScale.newLayoutParams(90, 35, 0, 0));
         form.nomeBox.setLayoutParams(LayoutScale.newLayoutParams(320, 38, 0, 23));
         // The next visible row starts at y 58; with name hidden it starts at 0.
         top = 58;
      } else {
         form.nomeLabel.setVisibility(4);
         form.nomeBox.setVisibility(4);
         top = 0;
      }

      // The phone's format is set after setupField runs, so an "N" flag overrides the uppercase
      // format that an "M" flag set.
      String foneMax = form.foneConfig.length > 4 ? form.foneConfig[4] : "";
      if (setupField(regType, form.foneBox, form.foneConfig[0], foneMax)) {
         form.foneLabel.setVisibility(0);
         form.foneBox.setVisibility(0);
         form.foneLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
         form.foneBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
         if (form.foneConfig.length > 1) {
            if (!form.foneConfig[1].equals("")) {
               form.foneBox.setMascara(form.foneConfig[1]);
            }
            if (form.foneConfig.length > 2 && form.foneConfig[2].equals("N")) {
               form.foneBox.setFormato(InputFormat.Nro_Inteiro);
            }
         }
         // Notes follow 35 below phone; with name and phone shown, phone sits at 58 and notes at
         // 93, and a hidden phone lets notes take its place.
         top += 35;
      } else {
         form.foneLabel.setVisibility(4);
         form.foneBox.setVisibility(4);
      }

      String obsMax = form.obsConfig.length > 4 ? form.obsConfig[4] : "";
      if (setupField(regType, form.obsBox, form.obsConfig[0], obsMax)) {
         form.obsLabel.setVisibility(0);
         form.obsBox.setVisibility(0);
         form.obsLabel.setLayoutParams(LayoutScale.newLayoutParams(70, 35, 0, top));
         form.obsBox.setLayoutParams(LayoutScale.newLayoutParams(250, 38, 70, top));
      } else {
         form.obsLabel.setVisibility(4);
         form.obsBox.setVisibility(4);
      }
   }

   // Applies the length, format and lock flags of a field; returns whether the field is shown.
   static boolean setupField(String regType, DTextBox dTextBox, String field, String param) {
      // The max length is applied even when the field ends up hidden.
      boolean exsitem = false;
      if (!param.trim().equals("")) {
         dTextBox.setMaxLength(FormatUtils.toInt(param.trim()));
      }

      if (field.indexOf("M") >= 0) {
         dTextBox.setFormato(InputFormat.Nro_Letras_Upper);
      }

      // For regType "I" only the "I" flag matters, and a field without it is locked as well as
      // hidden.
      if (regType.equals("I")) {
         if (field.indexOf("I") >= 0) {
            exsitem = true;
         } else {
            exsitem = false;
         }

         dTextBox.setBloqueado(!exsitem);
      } else if (field.indexOf("A") >= 0) {
         dTextBox.setBloqueado(false);
         exsitem = true;
      } else if (field.indexOf("C") >= 0) {
         dTextBox.setBloqueado(true);
         exsitem = true;
      }

      return exsitem;
   }

   public final void concluir() {
      // The minimum applies only to type "I". With cadastro "x;2;I" and one listed item, the
      // message asks for 2 and the panel stays open.
      if (this.cliente.registrationType.getValue().equals("I") && this.list.sortedItems.size() < FormatUtils.toInt(this.cadastroConfig[1])) {
         FormatUtils.showMessage("Informe " + this.cadastroConfig[1] + " Referência(s).", "Atenção", this.context);
      } else if (this.btnConcluir.getVisibility() == 0) {
         frm_CliForms.refPessoal.setVisibility(4);
         frm_CliForms.instance.finish();
      } else {
         frm_CliForms.dados.setVisibility(0);
         frm_CliForms.refPessoal.setVisibility(4);
      }

   }

   public final void loadClient(CustomerQuery cli, boolean finalizing) {
      this.setVisibility(0);
      if (finalizing) {
         this.btnConcluir.setVisibility(0);
      } else {
         this.btnConcluir.setVisibility(4);
      }

      this.cliente = cli;
      ClientRefPessoalTable consulta = new ClientRefPessoalTable();
      // The loop below reads rows while hasCurrentRow holds, advancing with moveNextAndLoad, so a
      // customer with no rows leaves the list empty.
      consulta.openWhereAndMoveLoad("id_cli = '" + cli.idField.getValue() + "'");
      // Clearing first keeps a repeated load from duplicating entries.
      this.list.sortedItems.clear();

      while(consulta.hasCurrentRow) {
         ItemGroup item = new ItemGroup();
         // The tag keeps the row id next to the three display strings.
         item.tag = consulta.idField.getValue();
         item.items.add(consulta.descriptionField.getValue().trim());
         item.items.add("  Fone: " + consulta.fone.getValue());
         item.items.add("  Obs: " + consulta.obs.getValue());
         this.list.sortedItems.add(item);
         consulta.moveNextAndLoad();
      }

      // The query object is released only after every row is copied into sortedItems.
      consulta.release();
      // Setting the adapter again makes the list rebind to the refilled sortedItems.
      this.list.setAdapter(this.list.adapter);
      // 73 is the character code of 'I'. Cadastro needs at least three entries, which means two
      // semicolons, for this index to exist.
      if (this.cadastroConfig[2].indexOf(73) >= 0) {
         this.btnNovo.setVisibility(0);
      } else {
         this.btnNovo.setVisibility(4);
      }

   }
}
