package drx.telmerel.ui.classes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import telmerel.menu.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Classe usada para mostrar as mensagens no programa. Ela especializa um
 * tipo de facilidade para codificar, que é a aplicação de um loop de mensagens
 * para continuar atendendo os eventos durante a execução da mensagem.
 */
public final class DialogHelper2
{
    /**
     * Set to true only by YesListener. showConfirm resets it before showing and returns it after
     * the loop ends.
     */
    boolean confirmed;
    /**
     * Exit flag of runMessageLoop. The button listeners set it to true from inside a message
     * dispatched by that same loop.
     */
    boolean done;
    EditText inputField;
    String typedText;
    /**
     * Left as "" when the combo dialog is cancelled.
     */
    public String selectedValue;
    DComboBox comboBox;
    Dialog dialog;
    /**
     * MessageQueue.next, looked up by initReflection before every dialog.
     */
    private Method nextMethod;
    /**
     * Message.target, read to find the handler that should receive each message.
     */
    private Field targetField;

    /**
     * Instancia o <code>DialogHelper2</code>
     */
    public DialogHelper2()
    {
        this.confirmed = false;
        this.done = false;
        this.typedText = "";
        this.nextMethod = null;
        this.targetField = null;
    }

    /**
     * Exibe um combo-box para seleção de alguma coisa
     * @param title Título exibido na barra
     * @param message Mensagem exibida
     * @param adapter Itens do combo-box
     * @param label Label para o combo-box
     * @param defaultText Texto do item selecionado inicialmente
     * @param okText Texto do botão de ok
     * @param yesText Texto do botão de cancelamento
     * @param context Contexto da Activity
     *@return String com o texto selecionado
     */
    public final String showComboDialog(String title, String message, ScaledSpinnerAdapter adapter, String label, String defaultText, String okText, String yesText, Context context)
    {
        // Without the reflected handles the nested loop cannot run, so "" is returned and no
        // dialog is shown.
        if (!initReflection())
        {
            return "";
        }

        // Reset so a value from an earlier call is never returned when this loop ends without a
        // choice.
        this.selectedValue = "";

        dialog = new Dialog(context);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) { done = true; }
        });
        dialog.setTitle(title);

        DPanel panel = new DPanel(context);
        panel.setLayoutParams(LayoutScale.newLayoutParams(320, 280, 0, 0));
        panel.setBackgroundResource(R.color.list_item);

        panel.setPadding(0, 0, 0, 4);

        TextView tv = new TextView(context);
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * LayoutScale.textScale);
        tv.setBackgroundResource(R.color.list_item);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(3, 0, 10, 0);
        panel.addView(tv, LayoutScale.newLayoutParams(300, 180, 0, 2));
        
        TextView tvCombo = new TextView(context);
        tvCombo.setText(label);
        tvCombo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * LayoutScale.textScale);
        tvCombo.setBackgroundResource(R.color.list_item);
        tvCombo.setGravity(Gravity.CENTER_VERTICAL);
        tvCombo.setPadding(3, 0, 10, 0);
        panel.addView(tvCombo, LayoutScale.newLayoutParams(100, 40, 0, 183));
        
        comboBox = new DComboBox(context);
        comboBox.setAdapter(adapter);
        // With exactly two entries, index 1 is selected and defaultText is ignored. Otherwise the
        // entry whose text matches defaultText is selected.
        if (adapter.getCount() == 2) {
            comboBox.setSelection(1);
        } else {
            comboBox.setSelectedByText(defaultText);
        }

        panel.addView(comboBox, LayoutScale.newLayoutParams(194, 42, 101, 183));
        
        Button btnOk = new Button(context);
        btnOk.setText(okText);
        btnOk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 * LayoutScale.textScale);
        // The listeners write selectedValue and done on this instance, and that is how the loop
        // below ends.
        btnOk.setOnClickListener(new ComboOkListener(this));
        panel.addView(btnOk, LayoutScale.newLayoutParams(145, 45, 3, 225));

        Button btnCancel = new Button(context);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 * LayoutScale.textScale);
        btnCancel.setText(yesText);
        btnCancel.setOnClickListener(new ComboCancelListener(this));
        panel.addView(btnCancel, LayoutScale.newLayoutParams(145, 45, 152, 225));

        dialog.getWindow().setBackgroundDrawableResource(R.color.bar);
        dialog.setContentView(panel);
        // show() returns at once. The call blocks in runMessageLoop, which must come after show so
        // the dialog's own messages get dispatched.
        dialog.show();

        runMessageLoop();

        return selectedValue;
    }

    /**
     * Exibe uma mensagem numa caixa de diálogo
     * @param message Mensagem exibida
     * @param title Título exibido na barra
     * @param context Contexto da Activity
     */
    public final void showAlert(String message, String title, Context context)
    {
        if (!initReflection())
        {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        // Not cancelable, so the back key cannot close it. Only the button that sets done ends the
        // loop.
        builder.setCancelable(false);
        builder.setIcon(BitmapLoader.loadScaledDrawable(context, R.drawable.warning, 36));

        builder.setPositiveButton("OK", new OkListener(this));

        AlertDialog alert = builder.create();

        // The message view is looked up after show(), because the dialog builds its views only
        // when it is shown.
        alert.show();

        TextView tv = (TextView) alert.findViewById(android.R.id.message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * LayoutScale.textScale);

        Button pnlBtn = (Button) alert.findViewById(android.R.id.button3);

        pnlBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 * LayoutScale.textScale);

        // Blocks until OkListener sets done.
        runMessageLoop();

    }

    /**
     * Exibe uma caixa de diálogo de confirmação
     * @param message Mensagem exibida
     * @param title Título exibido na barra
     * @param yesText O texto do botão da opção verdadeiro
     * @param noText O texto do botão da opção falso
     * @param context Contexto da Activity
     * @return Retorna verdadeiro se a opção selecionada foi o botão de resposta "Yes" (verdadeiro), enquanto falso
     *         retorna como entendimento de resposta "No". Caso o diálogo não possa ser exibido, retorna falso.
     */
    public final boolean showConfirm(String message, String title, String yesText, String noText, Context context)
    {
        if (!initReflection())
        {
            return false;
        }
        // Only YesListener sets this to true, so any other way out of the loop yields false.
        this.confirmed = false;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Not cancelable, so the loop ends only through the yes or no listener.
        builder.setCancelable(false);
        builder.setIcon(BitmapLoader.loadScaledDrawable(context, R.drawable.question, 36));

        builder.setPositiveButton(yesText, new YesListener(this));
        builder.setNegativeButton(noText, new NoListener(this));

        AlertDialog alert = builder.create();
        alert.show();

        TextView tvPrim = (TextView) alert.findViewById(android.R.id.message);
        tvPrim.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * LayoutScale.textScale);

        // button1 is the positive (yes) button and button2 is the negative (no) button.
        Button butYes = (Button) alert.findViewById(android.R.id.button1);
        butYes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 * LayoutScale.textScale);

        Button butNo = (Button) alert.findViewById(android.R.id.button2);
        butNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 * LayoutScale.textScale);

        runMessageLoop();

        return this.confirmed;
    }

    /**
     * Exibe uma entrada de dados
     * @param title Título exibido na barra
     * @param message Mensagem exibida
     * @param context Contexto da Activity
     *@return String com o texto digitado
     */
    public final String showInputDialog(String title, String message, Context context)
    {
        if (!initReflection())
        {
            return "";
        }
        // Reset so a cancelled or interrupted dialog returns "".
        this.typedText = "";

        dialog = new Dialog(context);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) { done = true; }
        });
        dialog.setTitle(title);

        AbsoluteLayout panel = new AbsoluteLayout(context);
        panel.setLayoutParams(LayoutScale.newLayoutParams(320, 250, 0, 0));
        panel.setBackgroundColor(Color.LTGRAY);

        TextView tv = new TextView(context);
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F * LayoutScale.textScale);
        tv.setBackgroundColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setPadding(3, 0, 10, 0);
        tv.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(context, R.drawable.warning, 32),
                null, null, null);
        panel.addView(tv, LayoutScale.newLayoutParams(300, 180, 0, 2));

        this.inputField = new EditText(context);
        panel.addView(this.inputField, LayoutScale.newLayoutParams(295, 42, 0, 180));
        this.inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F * LayoutScale.textScale);
        this.inputField.setText("");

        Button btnOk = new Button(context);
        btnOk.setText("OK");
        btnOk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F * LayoutScale.textScale);
        btnOk.setCompoundDrawablesWithIntrinsicBounds(BitmapLoader.loadScaledDrawable(context, R.drawable.tick, 32),
                null, null, null);
        // Copies the text into typedText and sets done before dismissing.
        btnOk.setOnClickListener(new InputOkListener(this));
        panel.addView(btnOk, LayoutScale.newLayoutParams(145, 45, 0, 225));

        Button btnCancel = new Button(context);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F * LayoutScale.textScale);
        btnCancel.setText("Cancelar");
        btnCancel.setCompoundDrawablesWithIntrinsicBounds(null, null, BitmapLoader.loadScaledDrawable(context,
                R.drawable.cancel, 32), null);
        btnCancel.setOnClickListener(new InputCancelListener(this));
        panel.addView(btnCancel, LayoutScale.newLayoutParams(145, 45, 145, 225));

        dialog.setContentView(panel);
        dialog.show();

        // Returns after InputOkListener or InputCancelListener sets done.
        runMessageLoop();

        return this.typedText;
    }

    // obtém por reflexão MessageQueue.next() e Message.target, usados pelo loop de mensagens
    private boolean initReflection()
    {
        Class<?> loop;
        Class<?> msg;
        try
        {
            // The lookups run again on every dialog. Any failure returns false, and the caller
            // then shows nothing.
            loop = Class.forName("android.os.MessageQueue");
            msg = Class.forName("android.os.Message");
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }

        try
        {
            this.nextMethod = loop.getDeclaredMethod("next");
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
            return false;
        }
        // next() and target are not public, so access must be granted before invoke and get.
        this.nextMethod.setAccessible(true);
        try
        {
            this.targetField = msg.getDeclaredField("target");
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
            return false;
        }
        this.targetField.setAccessible(true);

        return true;
    }

    /**
     * Nested message loop: it takes messages from the current thread's queue and dispatches them
     * itself. UI events keep being handled while the calling show method waits. The calling thread
     * must have a Looper.
     */
    private void runMessageLoop()
    {
        // Reset on entry because one instance can run several dialogs in sequence.
        this.done = false;
        MessageQueue messageQueue = Looper.myQueue();
        while (!this.done)
        {
            Message message = null;
            try
            {
                // next() blocks until a message is due.
                message = (Message) this.nextMethod.invoke(messageQueue);
            }
            catch (IllegalArgumentException e2)
            {
                e2.printStackTrace();
            }
            catch (IllegalAccessException e2)
            {
                e2.printStackTrace();
            }
            catch (InvocationTargetException e2)
            {
                e2.printStackTrace();
            }

            // A failed reflective call leaves message null, and the loop simply tries again.
            if (message == null)
            {
                continue;
            }

            Handler target = null;
            try
            {
                target = (Handler) this.targetField.get(message);
            }
            catch (IllegalArgumentException e1)
            {
                e1.printStackTrace();
            }
            catch (IllegalAccessException e1)
            {
                e1.printStackTrace();
            }
            // A message without a target handler is not dispatched. It ends the loop instead.
            if (target == null)
            {
                this.done = true;
            }
            else
            {
                // Dispatched and then recycled, as the regular Looper does. The message must not
                // be touched after recycle().
                target.dispatchMessage(message);
                message.recycle();
            }
        }
    }
}
